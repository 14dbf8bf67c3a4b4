package com.netease.nimlib.sdk.v2.auth.option;

/**
 * Stand-in for the IM SDK's login options: an empty bean.
 */
public class V2NIMLoginOption {
}
