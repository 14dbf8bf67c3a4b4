/*
 * Carries a slot id, a preload flag, an optional extra map and an orientation into read-only
 * properties. Builder collects the values, and build() passes the Builder to the private
 * constructor, which reads each value once.
 */
package com.sy.adsdk.api

/** What the host asks for when it loads an ad. Built with Builder. */
class SYAdLoadParams private constructor(builder: Builder) {
    val slotId: String = builder.slotId
    val isPreload: Boolean = builder.preload
    val ext: Map<String, Any?>? = builder.ext
    val orientation: Int = builder.orientation

    class Builder {
        internal var slotId = ""
        internal var preload = false
        internal var ext: Map<String, Any?>? = null
        /**
         * Defaults to AD_ORI_AUTO (0). setOrientation accepts any int, since nothing checks it
         * against the two constants.
         */
        internal var orientation = AD_ORI_AUTO

        fun setSlotId(slotId: String): Builder = apply { this.slotId = slotId }

        fun setPreload(preload: Boolean): Builder = apply { this.preload = preload }

        fun setExt(ext: Map<String, Any?>?): Builder = apply { this.ext = ext }

        fun setOrientation(orientation: Int): Builder = apply { this.orientation = orientation }

        fun build(): SYAdLoadParams = SYAdLoadParams(this)
    }

    companion object {
        const val AD_ORI_AUTO = 0
        const val AD_ORI_LANDSCAPE = 2
    }
}
