package com.sy.adsdk.internal

/**
 * Permission sets that AdPermissionActivity requests, with the title and text shown above the
 * system prompt.
 */
enum class TkPermission(
    val tkPermissions: Array<String>,
    val mDescTitle: String,
    val mDesc: String
) {
    NOTIFY_PERMISSION(
        arrayOf("android.permission.POST_NOTIFICATIONS"),
        "通知权限使用说明",
        "用于在下载应用时显示下载进度和安装提醒"
    )
}
