package com.netease.yunxin.flutter.plugins.callkit;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

import annotations.NonNull2;

/**
 * Hooks run as the Flutter plugin attaches to and detaches from an engine.
 */
public interface IPlatform {
    void onAttachedToEngine(@NonNull2 FlutterPlugin.FlutterPluginBinding binding);
    void onDetachedFromEngine(@NonNull2 FlutterPlugin.FlutterPluginBinding binding);
}
