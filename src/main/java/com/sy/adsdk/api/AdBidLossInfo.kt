/*
 * Carries a lost bid's numeric type, a price kept as a String that defaults to empty, and a
 * mutable adnName. AdLoseType holds integer codes 0, 100 and 200. AdLoseAdn holds lowercase name
 * strings with an "other" fallback.
 */
package com.sy.adsdk.api

data class AdBidLossInfo(var type: Int, var price: String = "") {
    /**
     * Declared in the body rather than the constructor, so it is excluded from equals, hashCode,
     * toString and copy.
     */
    var adnName = ""

    class AdLoseType {
        companion object {
            /**
             * 未知错误
             */
            val uknown: Int = 0

            /**
             * 广告展示超时
             */
            val timeout: Int = 200

            /**
             * 没有满足要求的渠道下发广告,底价过高
             */
            val lowEcpm: Int = 100
        }

    }

    class AdLoseAdn {
        companion object {

            val CSJ = "csj"

            val GDT = "gdt"

            val KS = "ks"

            val BD = "bd"

            val HW = "hw"

            val JD = "jd"

            val GM = "gm"

            val QM = "qm"

            val SIGMOB = "sigmob"

            val OCT = "oct"

            val MS = "ms"

            val BZ = "bz"

            val ASNP = "asnp"

            val OTHER = "other"
        }
    }
}
