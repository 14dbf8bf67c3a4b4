/*
 * Holds SDK initialisation settings built through the nested Builder. Each setter stores one value
 * and returns the builder for chaining. build passes the builder to the constructor, which reads
 * its current values into properties. Builder calls made after build do not change an existing
 * config.
 */
package com.sy.adsdk.api

import org.json.JSONObject

class SYAdInitConfig(builder: Builder) {

    val appId = builder.appId
    val appSecret = builder.appSecret
    val controller = builder.controller
    val debug = builder.debug
    val allowShowNotification = builder.allowShowNotification
    /**
     * supportMultiProcess, ext and wxAppId are var and can be reassigned after construction; the
     * other properties are fixed.
     */
    var supportMultiProcess = builder.supportMultiProcess
    /**
     * A builder without ext yields a default Ext, which means age group 18 and gender 0.
     */
    var ext = builder.ext ?: Ext()
    var wxAppId = builder.wxAppId

    /**
     * Only appId, appSecret, debug, allowShowNotification and supportMultiProcess go into the
     * JSON; controller, ext and wxAppId are omitted.
     */
    override fun toString(): String {
        val json = JSONObject()
        json.put("appId", appId)
        json.put("appSecret", appSecret)
        json.put("debug", debug)
        json.put("allowShowNotification", allowShowNotification)
        json.put("supportMultiProcess", supportMultiProcess)
        return "SYAdInitConfig = $json"
    }

    data class Ext(
        // 受众年龄段 13-17 18-24 25-34 35-44 45-54 55-100
        var ageGroup: Int = 18,
        // 受众性别，未知=0，女=1，男=2
        var gender: Int = 0
    )

    class Builder {
        /**
         * Private setters let callers read these values but change them only through the chained
         * set methods. Defaults are null controller and ext, false flags except
         * allowShowNotification, and empty strings.
         */
        var controller: SYCustomController? = null
            private set
        var debug: Boolean = false
            private set
        var ext: Ext? = null
            private set
        var supportMultiProcess = false
            private set

        var appId = ""
            private set
        var appSecret = ""
            private set
        var allowShowNotification = true
            private set
        var wxAppId = ""
            private set

        /**
         * May be called repeatedly; each call creates a new config from the builder's state at
         * that moment.
         */
        fun build(): SYAdInitConfig {
            return SYAdInitConfig(this)
        }

        fun setAppId(appId: String): Builder {
            this.appId = appId
            return this
        }

        fun setAppSecret(appSecret: String): Builder {
            this.appSecret = appSecret
            return this
        }

        fun setWxAppId(appId: String): Builder {
            wxAppId = appId
            return this
        }

        fun setDebug(debug: Boolean): Builder {
            this.debug = debug
            return this
        }

        fun setAllowShowNotification(allowShowNotification: Boolean): Builder {
            this.allowShowNotification = allowShowNotification
            return this
        }

        fun setCustomController(controller: SYCustomController): Builder {
            this.controller = controller
            return this
        }

        fun setExt(ext: Ext): Builder {
            this.ext = ext
            return this
        }

        fun setSupportMultiProcess(value: Boolean): Builder {
            this.supportMultiProcess = value
            return this
        }
    }

}
