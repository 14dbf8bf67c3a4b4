package com.netease.nimlib.sdk;

/**
 * Stand-in for the IM SDK's status bar notification settings: a plain bean.
 */
public class StatusBarNotificationConfig {
}
