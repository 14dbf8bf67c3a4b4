package com.sy.adsdk.ui.view;

/**
 * Marker for the SDK's views that layouts and host code create by class name; it has no members.
 */
public interface KeepView {
}
