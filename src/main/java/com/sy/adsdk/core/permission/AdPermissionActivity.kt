/*
 * A transparent activity that asks for runtime permissions on behalf of a caller and reports the
 * outcome as a Boolean callback. start() stores the callback in callbackList under an incremented
 * key and puts that key and a type string into the launch intent. onCreate takes the callback back
 * out by key and checks which permissions of the matching TkPermission are missing. It then either
 * reports at once or calls requestPermissions, whose answer arrives in onRequestPermissionsResult.
 * The reporting paths go through grantAndFinish or denyAndFinish, which invoke the callback before
 * closing the activity.
 */
package com.sy.adsdk.core.permission

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.sy.adsdk.R
import com.sy.adsdk.internal.Logger
import com.sy.adsdk.internal.PermissionChecker
import com.sy.adsdk.internal.TkPermission

class AdPermissionActivity : Activity() {

    /**
     * Set in onCreate from callbackList; stays null when the key was 0 or had no entry, and the
     * invoke calls below then do nothing.
     */
    @JvmField
    var callback: ((Boolean) -> Unit)? = null

    /**
     * The callback runs first, and finish is skipped when the activity is already finishing or
     * destroyed.
     */
    fun denyAndFinish() {
        callback?.invoke(false)
        if (!isFinishing && !isDestroyed) {
            finish()
        }
    }

    fun grantAndFinish() {
        callback?.invoke(true)
        if (!isFinishing && !isDestroyed) {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // start() increments its counter before use, so its keys begin at 1; 0 means the intent
        // came from elsewhere, and that branch finishes without reporting.
        val index = intent.getIntExtra("index", 0)
        val type = intent.getStringExtra("type")
        Logger.log("type=$type, index=$index")
        if (index != 0) {
            this.callback = AdPermissionActivity.callbackList[index]
            // Each key is used once: the entry is dropped as soon as the activity takes its
            // callback.
            AdPermissionActivity.callbackList.remove(index)
            setContentView(R.layout.syad_activity_permission_request)
            findViewById<View?>(R.id.syad_ll_content)?.let {
                // The runnable is queued on the view and runs on the UI thread after onCreate
                // returns.
                it.post(ContentPostRunnable(it, this))
            }
            overridePendingTransition(0, 0)
            val version = Build.VERSION.SDK_INT
            window.statusBarColor = Color.TRANSPARENT
            window.navigationBarColor = Color.TRANSPARENT
            val decorView = window.decorView
            decorView.systemUiVisibility =
                (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
            if (version >= Build.VERSION_CODES.R) {
                window.setDecorFitsSystemWindows(false)
            }
            window.setBackgroundDrawableResource(android.R.color.transparent)
            // NOT_TOUCH_MODAL lets touches outside this window reach the windows behind it.
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)
            window.addFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH)
            val attributes = window.attributes
            // -1f leaves screen brightness to the system setting instead of overriding it.
            attributes.screenBrightness = -1f
            window.attributes = attributes
            var tkPermission: TkPermission? = null
            // type!! throws if the intent has no "type" extra; only "notify" maps to a
            // TkPermission, and every other value falls through to denyAndFinish.
            if (TextUtils.equals(type!!, "notify")) {
                tkPermission = TkPermission.NOTIFY_PERMISSION
            }
            if (tkPermission != null) {
                val permissions = tkPermission.tkPermissions
                val need_permissions = arrayListOf<String>()
                for (permission in permissions) {
                    // Any nonzero result from PermissionChecker counts as not granted.
                    if (PermissionChecker.check(this@AdPermissionActivity, permission) != 0) {
                        need_permissions.add(permission)
                    }
                }
                // When nothing is missing the callback gets true without a prompt; the texts below
                // are still set even though finish has been requested.
                if (need_permissions.isEmpty()) {
                    grantAndFinish()
                } else {
                    Logger.log("request permission =" + need_permissions)
                    // Request code 10000 must match the check in onRequestPermissionsResult.
                    requestPermissions(need_permissions.toTypedArray(), 10000)
                }
                val permission_title_v = findViewById<TextView?>(R.id.syad_tv_pers_title)
                permission_title_v?.text = tkPermission.mDescTitle
                val permission_desc_v = findViewById<TextView?>(R.id.syad_tv_pers_desc)
                permission_desc_v?.text = tkPermission.mDesc
                return
            }
            denyAndFinish()
        } else {
            finish()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Results for other request codes are ignored, and the callback is not invoked.
        if (requestCode == 10000) {
            var allGranted = grantResults.isNotEmpty()
            // An empty grantResults array leaves allGranted false, so the request is reported as
            // denied.
            for (result in grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false
                }
            }
            if (Logger.enabled) Logger.log("request permission=${permissions.contentToString()}, result=${allGranted}")
            if (allGranted) {
                grantAndFinish()
            } else {
                denyAndFinish()
            }
        }
    }

    companion object {
        @JvmField
        var requestCodeCounter = 0

        @JvmField
        val callbackList: MutableMap<Int, (Boolean) -> Unit> = mutableMapOf()

        fun start(context: Context?, type: String, callback: (Boolean) -> Unit) {
            // A null context returns before anything is stored, so that callback is never invoked.
            if (context == null) {
                return
            }
            val wrapped: (Boolean) -> Unit = { callback(it) }
            requestCodeCounter += 1
            callbackList.put(requestCodeCounter, wrapped)
            val intent = Intent(context, AdPermissionActivity::class.java)
            intent.putExtra("type", type)
            intent.putExtra("index", requestCodeCounter)
            // NEW_TASK is required when starting an activity from a non-Activity context such as
            // the application.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
