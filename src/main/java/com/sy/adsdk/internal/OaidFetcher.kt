/*
 * Reads the device's OAID by binding to a maker-specific system service, querying it on a worker
 * through the matching binder proxy, then unbinding. fetch picks a Vendor by the lowercased maker
 * name and binds its intent. Results and failures both go through one guarded answer function, so
 * the listener hears at most once. lastOaid keeps the last non-empty id across calls.
 */
package com.sy.adsdk.internal

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.os.Build
import android.os.IBinder
import java.security.MessageDigest
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Asks the phone maker's OAID service (chosen by Build.MANUFACTURER) through the binder proxies in
 * this package. The listener is answered once: the OAID, or null when the maker has no known
 * service, the service cannot be bound or gives none. The caller times the wait (DeviceIdManager: 1 s).
 */
object OaidFetcher {
    /** The last OAID a service gave. */
    @JvmField
    var lastOaid: String? = null

    /**
     * Pairs the intent to bind with the way to read the id from the connected binder. read also
     * gets the application context, for services whose query needs the package name or signature.
     */
    private class Vendor(val intent: Intent, val read: (IBinder, Context) -> String?)

    /**
     * Cases grouping several brands share one service. Readers that check isSupported give null
     * when the service reports no support.
     */
    private fun vendorFor(maker: String): Vendor? = when (maker) {
        "samsung" -> Vendor(service("com.samsung.android.deviceidservice", "com.samsung.android.deviceidservice.DeviceIdService")) { b, _ ->
            IOaidInterface.Stub.Proxy(b).oaid
        }
        "lenovo", "motorola" -> Vendor(service("com.zui.deviceidservice", "com.zui.deviceidservice.DeviceidService")) { b, _ ->
            OaidService2.OaidStub.OaidProxy(b).let { if (it.isSupported) it.oaid else null }
        }
        "asus" -> Vendor(service("com.asus.msa.SupplementaryDID", "com.asus.msa.SupplementaryDID.SupplementaryDIDService")
            .setAction("com.asus.msa.action.ACCESS_DID")) { b, _ ->
            IOAIDInterface.Stub.Proxy(b).let { if (it.isSupported) it.oaid else null }
        }
        "coolpad" -> Vendor(service("com.coolpad.deviceidsupport", "com.coolpad.deviceidsupport.DeviceIdService")) { b, ctx ->
            IDeviceIdManager.Stub.Proxy(b).query(ctx.packageName)
        }
        "freeme" -> Vendor(Intent("android.service.action.msa").setPackage("com.android.creator")) { b, _ ->
            IOaidService.OaidStub.OaidProxy(b).oaid
        }
        "oppo", "oneplus", "realme" -> Vendor(service("com.coloros.mcs", "com.oplus.stdid.IdentifyService")
            .setAction("action.com.oplus.stdid.ID_SERVICE")) { b, ctx ->
            OplusStdIdService.OplusStdIdStub.OplusStdIdProxy(b).queryStdId(ctx.packageName, signatureSha1(ctx), "OUID")
        }
        "zte", "nubia", "meizu" -> Vendor(service("com.mdid.msa", "com.mdid.msa.service.MsaIdService")
            .setAction("com.bun.msa.action.bindto.service")) { b, _ ->
            OaidService.OaidServiceStub.OaidServiceProxy(b).let { if (it.isSupported) it.oaid else null }
        }
        else -> null
    }

    /**
     * An explicit component intent, so the bind targets exactly that package and class.
     */
    private fun service(pkg: String, cls: String) = Intent().setComponent(ComponentName(pkg, cls))

    /**
     * Hex SHA-1 of the app's first signing certificate. The !! throws when there are no
     * signatures, and the read's catch turns that into a null answer.
     */
    private fun signatureSha1(ctx: Context): String {
        @Suppress("DEPRECATION")
        val sig = ctx.packageManager.getPackageInfo(ctx.packageName, PackageManager.GET_SIGNATURES).signatures!![0]
        return LogCipher.toHex(MessageDigest.getInstance("SHA1").digest(sig.toByteArray()))
    }

    fun fetch(ctx: Context, listener: OaidListener) {
        // compareAndSet lets only the first call of answer through, so a later connection callback
        // or bind error cannot reach the listener a second time.
        val answered = AtomicBoolean(false)
        val answer = { oaid: String? ->
            if (answered.compareAndSet(false, true)) {
                // An empty id is not stored and reaches the listener as null, so lastOaid keeps
                // the previous non-empty value.
                if (!oaid.isNullOrEmpty()) lastOaid = oaid
                listener.onResult(oaid?.ifEmpty { null })
            }
        }
        val vendor = vendorFor(Build.MANUFACTURER.orEmpty().lowercase())
        if (vendor == null) {
            // answer(null) runs only when the handler invokes this block.
            UnsupportedFeatureHandler().reportUnsupported { answer(null) }
            return
        }
        // Binding through the application context keeps the connection off any short-lived
        // activity. ctx is used when there is no application context.
        val app = ctx.applicationContext ?: ctx
        val connection = object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
                // onServiceConnected arrives on the main thread, and proxy calls are blocking
                // binder transactions, so the read runs on the worker executor.
                TaskDispatcher.runOnWorkerExecutor {
                    val oaid = try {
                        if (binder == null) null else vendor.read(binder, app)
                    } catch (e: Throwable) {
                        Logger.logException(e)
                        null
                    }
                    answer(oaid)
                    // Unbinds whether or not the read succeeded. Here this is the
                    // ServiceConnection, not the lambda.
                    app.unbindService(this)
                }
            }

            override fun onServiceDisconnected(name: ComponentName?) {
            }
        }
        try {
            // A false return means the system could not bind, so the listener gets null at once
            // instead of waiting for the caller's timeout.
            if (!app.bindService(vendor.intent, connection, Context.BIND_AUTO_CREATE)) answer(null)
        } catch (e: Throwable) {
            Logger.logException(e)
            answer(null)
        }
    }
}
