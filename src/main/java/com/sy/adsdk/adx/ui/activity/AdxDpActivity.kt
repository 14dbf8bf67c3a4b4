package com.sy.adsdk.adx.ui.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.sy.adsdk.internal.DeepLinkRegistry
import com.sy.adsdk.internal.Logger

/**
 * Opens an ad's deep link (dp_url) or launches an installed app (pkg_name), then finishes. The
 * result goes to the callback registered in DeepLinkRegistry under get_info_key: true and 0 when
 * the target was started, false and 1 when nothing handles it, false and 2 when starting threw.
 */
class AdxDpActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val key = intent.getIntExtra("get_info_key", 0)
        val dp = intent.getStringExtra("dp_url")
        val pkg = intent.getStringExtra("pkg_name")
        var code = 1
        try {
            val target = if (!dp.isNullOrEmpty()) {
                Intent(Intent.ACTION_VIEW, Uri.parse(dp))
            } else if (!pkg.isNullOrEmpty()) {
                packageManager.getLaunchIntentForPackage(pkg)
            } else null
            if (target != null && target.resolveActivity(packageManager) != null) {
                target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(target)
                code = 0
            }
        } catch (e: Throwable) {
            Logger.logException(e)
            code = 2
        }
        Logger.log("dp result=$code caller=${intent.getStringExtra("caller_pkg_name")}")
        DeepLinkRegistry.ads.remove(key)
        try {
            DeepLinkRegistry.callbacks.remove(key)?.onResult(code == 0, code)
        } catch (e: Throwable) {
            Logger.logException(e)
        }
        finish()
    }
}
