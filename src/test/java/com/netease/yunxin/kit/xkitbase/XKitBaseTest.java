/*
 * Checks under Robolectric that XKitLog writes tagged lines to <dir>/<prefix>.log, and that
 * XKitReportService writes event lines into that same log. The log checks cover how long or
 * multi-line text is split, how errors are written, and which lines the level filters out. The
 * report check covers only modules that were registered or that pass their own module info. Each
 * test first calls XKitLog.init on a directory in a JUnit temporary folder. The texts helper then
 * reads the file back and keeps the message part of the lines that have a given level and tag
 * start.
 */
package com.netease.yunxin.kit.xkitbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.netease.yunxin.kit.xkitbase.report.ActionEvent;
import com.netease.yunxin.kit.xkitbase.report.XKitReportService;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class XKitBaseTest {

    /**
     * The rule gives each test a fresh directory that is removed afterwards, so one test's log
     * file never holds another test's lines.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    // the texts of the log lines in <dir>/<prefix>.log that start with start ("I/Tag ", "I/Tag [module] ")
    private static List<String> texts(File dir, String prefix, String start) throws Exception {
        List<String> texts = new ArrayList<>();
        // The whole file is re-read on every call, so lines written earlier in the same test are
        // included, which is why the error lines are read by position. A missing file makes
        // readAllLines throw.
        for (String line : Files.readAllLines(new File(dir, prefix + ".log").toPath())) {
            // Only the text after the first ": " is kept. A message that itself contains ": ",
            // such as an exception's string form, therefore survives whole, provided the line's
            // header ends at that first separator.
            if (line.startsWith(start)) texts.add(line.substring(line.indexOf(": ") + 2));
        }
        return texts;
    }

    @Test
    public void logSplitsLinesAndLongText() throws Exception {
        XKitLog.init(XKitLog.LEVEL_ALL, tmp.getRoot().getPath(), "split");
        // The text splits into the pieces "9000 a's", "", "b" and "". The expected lengths 4000,
        // 4000, 1000 and 1 show that a long piece is cut into 4000-character chunks (4000 + 4000 +
        // 1000 = 9000) and that empty pieces produce no line at all.
        XKitLog.i("SplitTag", "a".repeat(9000) + "\n\nb\n");
        List<Integer> lengths = new ArrayList<>();
        for (String text : texts(tmp.getRoot(), "split", "I/SplitTag ")) {
            lengths.add(text.length());
        }
        assertEquals(List.of(4000, 4000, 1000, 1), lengths);

        // The assertions expect the message first and then the throwable's string form as its own
        // line under the same tag and level.
        XKitLog.e("ErrTag", "failed", new IllegalStateException("boom"));
        List<String> errors = texts(tmp.getRoot(), "split", "E/ErrTag ");
        assertEquals("failed", errors.get(0));
        assertEquals("java.lang.IllegalStateException: boom", errors.get(1));

        // with no tag, the calling file's name is the tag
        XKitLog.w("untagged");
        assertEquals(List.of("untagged"), texts(tmp.getRoot(), "split", "W/XKitBaseTest "));
    }

    @Test
    public void initWritesLinesOfItsLevelToPrefixLogFile() throws Exception {
        // The nested directory does not exist yet, so reading the file afterwards only works if
        // init creates it.
        File dir = new File(tmp.getRoot(), "logs/xkit");
        // This overload takes the Application and logs an INIT_XKITLOG info line that names the
        // log path.
        XKitLog.init(RuntimeEnvironment.getApplication(), XKitLog.LEVEL_INFO, dir.getPath(), "app");
        // Debug is below LEVEL_INFO, so this line is dropped, and the later check finds no line
        // starting with "D/".
        XKitLog.d("Tag", "im", "below the level");
        XKitLog.i("Tag", "im", "written");
        assertEquals(List.of("Default log path is " + dir.getPath()), texts(dir, "app", "I/INIT_XKITLOG "));
        // When a module argument is passed, it appears in brackets after the tag.
        assertEquals(List.of("written"), texts(dir, "app", "I/Tag [im] "));
        assertEquals(List.of(), texts(dir, "app", "D/"));
    }

    @Test
    public void reportServiceWritesEventsOfRegisteredModules() throws Exception {
        // The assertion requires the base loader to report itself as loaded before this test calls
        // anything else.
        assertTrue(XKitBaseLoader.isLoaded());
        XKitLog.init(XKitLog.LEVEL_ALL, tmp.getRoot().getPath(), "report");
        // init returns the service, which is then used for registering and reporting.
        XKitReportService service = XKitReportService.INSTANCE.init(RuntimeEnvironment.getApplication());
        assertTrue(service.registerModule("im", "1.0", "key", null, null, true));
        assertTrue(service.reportEvent("im", null, ActionEvent.Companion.click("send", null)));
        // "other" was never registered, so the report is refused and nothing is written; the count
        // of two event lines below depends on this.
        assertFalse(service.reportEvent("other", null, ActionEvent.Companion.click("send", null)));
        // This call carries its own module name, version and app key, so it succeeds without a
        // prior registerModule.
        assertTrue(service.reportEventWithModuleInfo("call", "2.0", "key2", null, null, null,
                ActionEvent.Companion.click("dial", null)));

        // Event lines are matched on "event " at the very start of the raw line, not through
        // texts, because they carry no level and tag prefix.
        List<String> events = Files.readAllLines(new File(tmp.getRoot(), "report.log").toPath()).stream()
                .filter(line -> line.startsWith("event ")).collect(Collectors.toList());
        assertEquals(2, events.size());
        // Each assertion passes the line itself as the failure message, so a mismatch shows the
        // whole event line.
        assertTrue(events.get(0), events.get(0).startsWith("event module=im version=1.0 appKey=key id=XKit_Action_Event "));
        assertTrue(events.get(0), events.get(0).contains("\"actionName\":\"send\""));
        // The common block must start with the app's package name as packageId, which only the
        // Application given to init can supply.
        assertTrue(events.get(0), events.get(0).contains(
                "common={\"packageId\":\"" + RuntimeEnvironment.getApplication().getPackageName() + "\""));
        assertTrue(events.get(1), events.get(1).startsWith("event module=call version=2.0 appKey=key2 "));
    }
}
