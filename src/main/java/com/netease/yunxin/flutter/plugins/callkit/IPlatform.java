/*
 * Lifecycle contract matching FlutterPlugin's engine attach and detach callbacks, so
 * implementations can set up and release resources alongside the engine.
 */
package com.netease.yunxin.flutter.plugins.callkit;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

import androidx.annotation.NonNull;

public interface IPlatform {
    void onAttachedToEngine(@NonNull FlutterPlugin.FlutterPluginBinding binding);
    void onDetachedFromEngine(@NonNull FlutterPlugin.FlutterPluginBinding binding);
}
