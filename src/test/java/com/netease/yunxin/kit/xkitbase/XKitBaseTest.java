package com.netease.yunxin.kit.xkitbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.util.Log;

import com.netease.yunxin.kit.xkitbase.report.ActionEvent;
import com.netease.yunxin.kit.xkitbase.report.XKitReportService;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class XKitBaseTest {

    @Test
    public void logSplitsLinesAndLongTextThroughLogFallback() {
        assertFalse(XKitBaseLoader.isLoaded());
        XKitLog.i("SplitTag", "a".repeat(9000) + "\n\nb\n");
        List<Integer> lengths = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SplitTag")) {
            assertEquals(Log.INFO, item.type);
            lengths.add(item.msg.length());
        }
        assertEquals(List.of(4000, 4000, 1000, 1), lengths);

        XKitLog.e("ErrTag", "failed", new IllegalStateException("boom"));
        List<ShadowLog.LogItem> errors = ShadowLog.getLogsForTag("ErrTag");
        assertEquals("failed", errors.get(0).msg);
        assertEquals("java.lang.IllegalStateException: boom", errors.get(1).msg);
        assertEquals(Log.ERROR, errors.get(1).type);

        // with no tag, the calling file's name is the tag
        XKitLog.w("untagged");
        assertEquals("untagged", ShadowLog.getLogsForTag("XKitBaseTest").get(0).msg);
    }

    @Test
    public void initWritesPathLineWithoutNativeLibrary() {
        XKitLog.init(RuntimeEnvironment.getApplication(), XKitLog.LEVEL_ALL);
        assertEquals(1, ShadowLog.getLogsForTag("INIT_XKITLOG").size());
    }

    @Test
    public void reportServiceAnswersFalseWithoutNativeLibrary() {
        XKitReportService service = XKitReportService.INSTANCE.init(RuntimeEnvironment.getApplication());
        assertFalse(service.registerModule("im", "1.0", "key", null, null, true));
        assertFalse(service.reportEvent("im", null, ActionEvent.Companion.click("send", null)));
        assertFalse(service.reportEventWithModuleInfo("im", "1.0", "key", null, null, null,
                ActionEvent.Companion.click("send", null)));
    }
}
