/*
 * Enforces per-slot daily caps on ad requests and ad shows, plus a minimum gap since the last
 * show, using counters persisted through PrefsHelper as "<epochMillis>_<count>" strings. Each slot
 * ID has two such keys, one for requests and one for shows. getRequestRecord and getShowRecord
 * parse these strings into AdRecord objects and report a count of 0 when the stored time falls on
 * another calendar day. checkRequestAllowed reads both records, applies the limits from
 * AdCodeConfig and, only when it allows the request, writes the request count plus one.
 * incrementShowCount is the matching writer for the show key.
 */
package com.sy.adsdk.internal;

import android.content.Context;
import android.text.TextUtils;

import com.sy.adsdk.api.internal.AdCodeConfig;

import java.util.Calendar;
import java.util.List;

/**
 * 单例
 */
public final class AdFrequencyController {

    /**
     * Eager singleton with no fields of its own. All counts live in PrefsHelper.
     */
    public static final AdFrequencyController instance = new AdFrequencyController();


    /**
     * 定义数据结果
     */
    public static final class FrequencyResult {

        /**
         * 是否允许请求广告
         */
        public boolean allowed;

        /**
         * 请求次数
         */
        public int reqCount;

        /**
         * 展示次数
         */
        public int showCount;

    }


    /**
     * 广告记录
     */
    public static final class AdRecord {

        /**
         * The readers in this class fill only the last four fields: getShowRecord sets
         * slotLastShowTime and slotDayShowCount, and getRequestRecord sets slotLastReqTime and
         * slotDayReqCount. The slot-code fields keep whatever the constructor gave them.
         */
        public int slotCodeDayShowCount;
        public int slotCodeHourShowCount;
        public int slotCodeLastShowHour;
        public long slotCodeLastShowTime;
        /**
         * Epoch millis of the last stored show. It is kept even when the day's count is reset, and
         * it is 0 when nothing was stored.
         */
        public long slotLastShowTime;
        public long slotLastReqTime;
        /**
         * Requests counted on the current calendar day; 0 when the stored time belongs to an
         * earlier day.
         */
        public int slotDayReqCount;
        public int slotDayShowCount;

        /**
         * The mask 255 sets all eight low bits, so every argument is replaced by its default and
         * each field starts at zero.
         */
        public AdRecord() {
            this(0, 0, 0, 0L, 0L, 0L, 0, 0, 255);
        }


        public AdRecord(int slotCodeDayShowCount, int slotCodeHourShowCount, int slotCodeLastShowHour, long slotCodeLastShowTime, long slotLastShowTime, long slotLastReqTime, int slotDayReqCount, int slotDayShowCount) {
            this.slotCodeDayShowCount = slotCodeDayShowCount;
            this.slotCodeHourShowCount = slotCodeHourShowCount;
            this.slotCodeLastShowHour = slotCodeLastShowHour;
            this.slotCodeLastShowTime = slotCodeLastShowTime;
            this.slotLastShowTime = slotLastShowTime;
            this.slotLastReqTime = slotLastReqTime;
            this.slotDayReqCount = slotDayReqCount;
            this.slotDayShowCount = slotDayShowCount;
        }


        // i 中对应位为 1 的参数取默认值
        public AdRecord(int slotCodeDayShowCount, int slotCodeHourShowCount, int slotCodeLastShowHour, long slotCodeLastShowTime, long slotLastShowTime, long slotLastReqTime, int slotDayReqCount, int slotDayShowCount, int i) {
            // Bits 1 through 128 each guard one argument, in parameter order. For example, mask 5
            // (1+4) zeroes slotCodeDayShowCount and slotCodeLastShowHour and keeps the other six
            // arguments.
            this((i & 1) != 0 ? 0 : slotCodeDayShowCount, (i & 2) != 0 ? 0 : slotCodeHourShowCount, (i & 4) != 0 ? 0 : slotCodeLastShowHour, (i & 8) != 0 ? 0L : slotCodeLastShowTime, (i & 16) != 0 ? 0L : slotLastShowTime, (i & 32) != 0 ? 0L : slotLastReqTime, (i & 64) != 0 ? 0 : slotDayReqCount, (i & 128) == 0 ? slotDayShowCount : 0);
        }


        @Override
        public boolean equals(@org.jetbrains.annotations.Nullable Object obj) {
            // An identical reference is equal at once. Otherwise the object must be an AdRecord
            // whose eight fields all match.
            if (this != obj) {
                if (obj instanceof AdRecord) {
                    AdRecord adRecord = (AdRecord) obj;
                    if (this.slotCodeDayShowCount != adRecord.slotCodeDayShowCount || this.slotCodeHourShowCount != adRecord.slotCodeHourShowCount || this.slotCodeLastShowHour != adRecord.slotCodeLastShowHour || this.slotCodeLastShowTime != adRecord.slotCodeLastShowTime || this.slotLastShowTime != adRecord.slotLastShowTime || this.slotLastReqTime != adRecord.slotLastReqTime || this.slotDayReqCount != adRecord.slotDayReqCount || this.slotDayShowCount != adRecord.slotDayShowCount) {
                        return false;
                    }
                } else {
                    return false;
                }
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Folds the same eight fields that equals compares with the multiplier 31, so equal
            // records get equal hashes.
            return (((((((((((((Integer.hashCode(this.slotCodeDayShowCount) * 31) + Integer.hashCode(this.slotCodeHourShowCount)) * 31) + Integer.hashCode(this.slotCodeLastShowHour)) * 31) + Long.hashCode(this.slotCodeLastShowTime)) * 31) + Long.hashCode(this.slotLastShowTime)) * 31) + Long.hashCode(this.slotLastReqTime)) * 31) + Integer.hashCode(this.slotDayReqCount)) * 31) + Integer.hashCode(this.slotDayShowCount);
        }

        @Override
        @org.jetbrains.annotations.NotNull
        public String toString() {
            // Printed by the debug logging in checkRequestAllowed.
            return "AdRecord(slotCodeDayShowCount=" + this.slotCodeDayShowCount + ", slotCodeHourShowCount=" + this.slotCodeHourShowCount + ", slotCodeLastShowHour=" + this.slotCodeLastShowHour + ", slotCodeLastShowTime=" + this.slotCodeLastShowTime + ", slotLastShowTime=" + this.slotLastShowTime + ", slotLastReqTime=" + this.slotLastReqTime + ", slotDayReqCount=" + this.slotDayReqCount + ", slotDayShowCount=" + this.slotDayShowCount + ')';
        }
    }



    /**
     * 检查广告频次
     *
     * @param context Context
     * @param config AdCodeConfig
     * @return FrequencyResult
     */
    public final @org.jetbrains.annotations.NotNull FrequencyResult checkRequestAllowed(
            @org.jetbrains.annotations.Nullable Context context,
            @org.jetbrains.annotations.NotNull AdCodeConfig config
    ) {
        // This check runs before the try block, so a null config throws instead of becoming the
        // denied fallback result.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(config, "config");
        FrequencyResult result = null;
        try {
            // A limit of 0 or less turns its check off, because each test below is guarded by ">
            // 0".
            int impFreqByDay = config.getImpFreq();
            int reqFreqByDay = config.getReqFreq();
            // This value is compared, as milliseconds, with the time elapsed since the last show.
            int minImpInterval = config.getMinReqInterval();
            // Both records arrive with their day counts already reset to 0 if the stored time was
            // on another day.
            AdRecord reqRecord = getRequestRecord(context, config.getSlotId());
            AdRecord showRecord = getShowRecord(context, config.getSlotId());
            if (Logger.enabled) {
                Logger.INSTANCE.log("adType=" + config.getAdType() + ", slotId=" + config.getSlotId() + ", impFreqByDay=" + impFreqByDay + ", reqFreq=" + reqFreqByDay + ", minImpInterval=" + minImpInterval + ", ");
                Logger.INSTANCE.log("reqRecord=" + reqRecord);
                Logger.INSTANCE.log("showRecord=" + showRecord);
            }

            // 判断请求频次
            if (reqFreqByDay > 0) {
                // Denial happens once today's count reaches the cap. With reqFreq 5 and 5 requests
                // already counted, 5 >= 5 blocks the sixth. Denied requests are not added to the
                // count.
                if (reqRecord.slotDayReqCount >= reqFreqByDay) {
                    result = new FrequencyResult();
                    result.allowed = false;
                    result.reqCount = reqRecord.slotDayReqCount;
                    result.showCount = showRecord.slotDayShowCount;
                    return result;
                }
            }

            // 判断展示频次
            if (impFreqByDay > 0) {
                // Same rule for shows. With impFreq 3 and 3 shows recorded today, every further
                // request is denied until the date changes.
                if (showRecord.slotDayShowCount >= impFreqByDay) {
                    result = new FrequencyResult();
                    result.allowed = false;
                    result.reqCount = reqRecord.slotDayReqCount;
                    result.showCount = showRecord.slotDayShowCount;
                    return result;
                }
            }

            // 判断展示间隔时间
            if (minImpInterval > 0) {
                // Example: minImpInterval 30000 and a last show 10 s ago give 10000 < 30000, so
                // the request is denied. With no stored show, slotLastShowTime is 0, the
                // difference is the whole epoch time, and the check passes.
                if (System.currentTimeMillis() - showRecord.slotLastShowTime < minImpInterval) {
                    result = new FrequencyResult();
                    result.allowed = false;
                    result.reqCount = reqRecord.slotDayReqCount;
                    result.showCount = showRecord.slotDayShowCount;
                    return result;
                }
            }

            // Reached only after every check passes, so only allowed requests count toward the
            // cap. The key must match the one built in getRequestRecord, and the new time becomes
            // the anchor for the next same-day test.
            String keyReq = "ad_slot_req_count_" + config.getSlotId(); // 每个广告位每天请求数
            PrefsHelper.put(
                    context,
                    keyReq, System.currentTimeMillis() + "_" + (reqRecord.slotDayReqCount + 1)
            );

            result = new FrequencyResult();
            result.allowed = true;
            // Reports the count including this request, the same value just written.
            result.reqCount = reqRecord.slotDayReqCount + 1;
            result.showCount = showRecord.slotDayShowCount;
            return result;
        } catch (Throwable t) {
            // Any failure lands here and falls through to the denial below, for example a stored
            // value whose parts are not numbers.
            Logger.INSTANCE.logException(t);
        }

        // On failure the request is denied with fixed counts of 1 and 0, not values read from
        // storage.
        result = new FrequencyResult();
        result.allowed = false;
        result.reqCount = 1;
        result.showCount = 0;
        return result;
    }


    /**
     * 获取广告显示记录
     *
     * @param context Context
     * @param slotId String
     * @return AdRecord
     */
    public final @org.jetbrains.annotations.NotNull AdRecord getShowRecord(
            @org.jetbrains.annotations.Nullable Context context,
            @org.jetbrains.annotations.NotNull String slotId
    ) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(slotId, "slotId");
        String keyShow = "ad_slot_show_count_" + slotId;
        // A missing key returns the empty default, which skips parsing and leaves both values at
        // 0.
        String value = PrefsHelper.get(context, keyShow, "");
        // Starts all-zero; only slotLastShowTime and slotDayShowCount are overwritten below.
        AdRecord record = new AdRecord(0, 0, 0, 0L, 0L, 0L, 0, 0, 255);
        long currentTimeMillis = System.currentTimeMillis();

        Integer num = 0;
        Long l = 0L;
        // 获取广告展示次数和展示时间
        if (!TextUtils.isEmpty(value)) {
            kotlin.jvm.internal.Intrinsics.checkNotNull(value);
            if (kotlin.text.StringsKt.contains(value, "_", false)) {
                // The value needs exactly two parts. A value with extra underscores is ignored.
                // "123_" splits into two parts, but parsing the empty count throws out of this
                // method.
                List collection = kotlin.text.StringsKt.split(value, new String[]{"_"}, false, 0);
                if (collection.size() == 2) {
                    Long valueOf = Long.parseLong((String) collection.get(0));
                    l = valueOf;
                    Integer valueOf2 = Integer.parseInt((String) collection.get(1));
                    num = valueOf2;

                    Calendar calendar = Calendar.getInstance(); // 获取日历来比较如果不是同一天就清零
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(calendar, "oneDate");
                    calendar.setTimeInMillis(currentTimeMillis);


                    Calendar calendar2 = Calendar.getInstance();
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(calendar2, "twoDate");
                    calendar2.setTimeInMillis(l);

                    // The same-day test compares YEAR, MONTH and DAY_OF_MONTH in the default time
                    // zone. A show stored at 23:59 and read at 00:01 the next day differs in
                    // DAY_OF_MONTH, so the count becomes 0.
                    if (calendar.get(1) != calendar2.get(1)) {
                        num = 0;
                    } else if (calendar.get(2) != calendar2.get(2)) {
                        num = 0;
                    } else if (calendar.get(5) != calendar2.get(5)) {
                        num = 0;
                    }
                }

            }
        }

        // The raw stored time is returned even when the count was reset, so the interval check
        // still sees a show from just before midnight.
        record.slotLastShowTime = l;
        record.slotDayShowCount = num;

        return record;
    }


    /**
     * 更新广告效果展示次数和展示时间
     *
     * @param context Context
     * @param slotId String
     */
    public final void incrementShowCount(
            @org.jetbrains.annotations.Nullable Context context,
           @org.jetbrains.annotations.NotNull String slotId
    ) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(slotId, "slotId");
        String keyShow = "ad_slot_show_count_" + slotId;
        long currentTimeMillis = System.currentTimeMillis();
        String value = PrefsHelper.get(context, keyShow, "");

        // Starts at 1, so an absent value, or one without exactly two parts, records this show as
        // the day's first.
        int todayLastShowCount = 1;

        long todayLastShowTime = 0L;

        if (!TextUtils.isEmpty(value)) {
            kotlin.jvm.internal.Intrinsics.checkNotNull(value);
            if (kotlin.text.StringsKt.contains(value, "_", false)) {
                List collection = kotlin.text.StringsKt.split(value, new String[]{"_"}, false, 0);

                if (collection.size() == 2) {
                    Long valueOf = Long.parseLong((String) collection.get(0));
                    todayLastShowTime = valueOf;
                    Integer valueOf2 = Integer.parseInt((String) collection.get(1));
                    todayLastShowCount = valueOf2;


                    Calendar calendar = Calendar.getInstance(); // 获取日历来比较如果不是同一天就清零
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(calendar, "oneDate");
                    calendar.setTimeInMillis(currentTimeMillis);

                    Calendar calendar2 = Calendar.getInstance();
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(calendar2, "twoDate");
                    calendar2.setTimeInMillis(todayLastShowTime);

                    // Another day restarts the count at 1. The same day adds one, so "<t>_3"
                    // becomes 4.
                    if (calendar.get(1) != calendar2.get(1)) {
                        todayLastShowCount = 1;
                    }else if (calendar.get(2) != calendar2.get(2)) {
                        todayLastShowCount = 1;
                    }else if (calendar.get(5) != calendar2.get(5)) {
                        todayLastShowCount = 1;
                    } else {
                        todayLastShowCount++;
                    }
                }
            }

        }


        // Overwrites the key with the current time and the new count. A parse error above throws
        // before this write, so the stored value stays as it was.
        PrefsHelper.put(context, keyShow, currentTimeMillis + "_" + todayLastShowCount);
    }

    /**
     * 获取广告请求记录
     *
     * @param context Context
     * @param slotId String
     * @return AdRecord
     */
    public final @org.jetbrains.annotations.NotNull AdRecord getRequestRecord(
            @org.jetbrains.annotations.Nullable Context context,
            @org.jetbrains.annotations.NotNull String slotId
    ) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(slotId, "slotId");
        // Same format and day-reset rule as getShowRecord, applied to the request key; the raw
        // string is logged when logging is on.
        String keyReq = "ad_slot_req_count_" + slotId;
        String value = PrefsHelper.get(context, keyReq, "");
        AdRecord adRecord = new AdRecord(0, 0, 0, 0L, 0L, 0L, 0, 0, 255);
        if (Logger.enabled) {
            Logger.INSTANCE.log("value=" + value);
        }

        long currentTimeMillis = System.currentTimeMillis();

        Integer num = 0;
        Long l = 0L;
        // 获取之前的数据
        if (!TextUtils.isEmpty(value)) {
            kotlin.jvm.internal.Intrinsics.checkNotNull(value);
            if (kotlin.text.StringsKt.contains(value, "_", false)) {
                List collection = kotlin.text.StringsKt.split(value, new String[]{"_"}, false, 0);
                // A count or time that is not a number throws out of here; inside
                // checkRequestAllowed that ends in the failure result.
                if (collection.size() == 2) {
                    Long valueOf = Long.parseLong((String) collection.get(0));
                    l = valueOf;
                    Integer valueOf2 = Integer.parseInt((String) collection.get(1));
                    num = valueOf2;


                    /*
                    判断是否是同一天，如果不是同一天就重置为0
                     */
                    Calendar calendar = Calendar.getInstance(); // 获取日历来比较如果不是同一天就清零
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(calendar, "oneDate");
                    calendar.setTimeInMillis(currentTimeMillis); // 设置成当前日期

                    Calendar calendar2 = Calendar.getInstance();
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(calendar2, "twoDate");
                    calendar2.setTimeInMillis(l); // 上次请求时间


                    /*
                    第一个参数（index 1）是 Calendar.YEAR，这是一个常量，表示取出日历中的年份。

                    第二个参数（index 2）是 Calendar.MONTH，这也是一个常量，表示取出日历中的月份。但需要注意的是，在 Java 的 Calendar 类中，月份是从 0 开始计数的，也就是说，0 代表一月，1 代表二月，以此类推。

                    第三个参数（index 5）是 Calendar.DAY_OF_MONTH，这表示取出日历中的日期（即月中的第几天）。
                     */
                    if (calendar.get(1) != calendar2.get(1)) {
                        // Only the count is reset; l still holds the stored time and is returned
                        // as slotLastReqTime.
                        num = 0;
                    } else if (calendar.get(2) != calendar2.get(2)) {
                        num = 0;
                    } else if (calendar.get(5) != calendar2.get(5)) {
                        num = 0;
                    }
                }

            }
        }

        adRecord.slotLastReqTime = l;
        adRecord.slotDayReqCount = num;

        return adRecord;

    }

}
