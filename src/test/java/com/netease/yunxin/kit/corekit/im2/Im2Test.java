/*
 * Runs the IM core kit's providers, coroutine helpers, callback adapters and models under
 * Robolectric. Each FetchCallback outcome is captured by a Recorder. Asynchronous results are
 * awaited with waitFor, which pumps the main looper so work posted to the main thread can run.
 * LoginProvider and SettingProvider.INSTANCE hold static state shared across tests, so the login
 * test ends by logging out and removing its listener.
 */
package com.netease.yunxin.kit.corekit.im2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.v2.auth.V2NIMLoginListener;
import com.netease.nimlib.sdk.v2.auth.enums.V2NIMLoginStatus;
import com.netease.nimlib.sdk.v2.auth.option.V2NIMLoginOption;
import com.netease.nimlib.sdk.v2.friend.V2NIMFriend;
import com.netease.nimlib.sdk.v2.friend.enums.V2NIMFriendAddApplicationStatus;
import com.netease.nimlib.sdk.v2.setting.enums.V2NIMP2PMessageMuteMode;
import com.netease.nimlib.sdk.v2.setting.enums.V2NIMTeamMessageMuteMode;
import com.netease.nimlib.sdk.v2.team.enums.V2NIMTeamType;
import com.netease.nimlib.sdk.v2.user.V2NIMUser;
import com.netease.nimlib.sdk.v2.user.V2NIMUserService;
import com.netease.yunxin.kit.corekit.im2.extend.FetchCallback;
import com.netease.yunxin.kit.corekit.im2.model.BeenOperatedType;
import com.netease.yunxin.kit.corekit.im2.model.FriendAddApplicationInfo;
import com.netease.yunxin.kit.corekit.im2.model.FriendVerifyType;
import com.netease.yunxin.kit.corekit.im2.model.UserWithFriend;
import com.netease.yunxin.kit.corekit.im2.provider.LoginProvider;
import com.netease.yunxin.kit.corekit.im2.provider.SettingProvider;
import com.netease.yunxin.kit.corekit.im2.utils.CoroutineUtils;
import com.netease.yunxin.kit.corekit.im2.utils.V2ProviderExtends;
import com.netease.yunxin.kit.corekit.model.ErrorMsg;
import com.netease.yunxin.kit.corekit.model.ResultInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Im2Test {

    /**
     * Holds the one outcome of a callback: the data on success, or the code and message on error,
     * plus the thread that delivered it. The fields are volatile because delivery may happen on a
     * coroutine or main thread while the test thread polls done.
     */
    static final class Recorder<T> implements FetchCallback<T> {
        volatile boolean done;
        volatile T data;
        volatile int code;
        volatile String msg;
        volatile Thread thread;

        @Override
        public void onSuccess(T data) {
            this.data = data;
            finish();
        }

        @Override
        public void onError(int errorCode, String errorMsg) {
            code = errorCode;
            msg = errorMsg;
            finish();
        }

        /**
         * thread is written before the volatile done flag, so a poller that sees done also sees
         * thread and the data or error written before it.
         */
        private void finish() {
            thread = Thread.currentThread();
            done = true;
        }
    }

    /**
     * Tries up to 500 rounds with 10 ms sleeps, about 5 seconds in all. Each round idles the
     * Robolectric main looper so tasks posted to the main thread run. The last assertTrue fails
     * the test if the condition never held.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void loginFollowsAccountAndProfileUntilLogout() throws Exception {
        // The final assertion expects exactly LOGINED then LOGOUT, so the rejected login below
        // must add no status to this list.
        List<V2NIMLoginStatus> statuses = new ArrayList<>();
        V2NIMLoginListener listener = statuses::add;
        LoginProvider.addLoginListener(listener);
        Recorder<Void> rejected = new Recorder<>();
        // An empty token is rejected with code 414 before any account is set. The code is read
        // right away, so the rejection is delivered synchronously.
        LoginProvider.login("alice", "", null, rejected);
        assertEquals(414, rejected.code);
        assertNull(LoginProvider.currentAccount());

        V2NIMUserService users = NIMClient.getService(V2NIMUserService.class);
        // The profile is stored before login so that loading the current user finds it.
        users.putUser(new V2NIMUser("alice", "Alice"));
        Recorder<Void> ok = new Recorder<>();
        LoginProvider.login("alice", "token", new V2NIMLoginOption(), ok);
        // The login callback is checked without waiting, but currentUser is filled later, hence
        // the waitFor below.
        assertTrue(ok.done);
        assertEquals("alice", LoginProvider.currentAccount());
        assertEquals(V2NIMLoginStatus.LOGINED, LoginProvider.getLoginStatus());
        waitFor(() -> LoginProvider.currentUser() != null);
        assertEquals("Alice", LoginProvider.currentUser().getName());

        // An update to another account must leave currentUser alone, while the new profile for
        // alice shows up at once with no waiting.
        users.putUser(new V2NIMUser("bob", "Bob"));
        users.putUser(new V2NIMUser("alice", "Alice B"));
        assertEquals("Alice B", LoginProvider.currentUser().getName());

        Recorder<Void> out = new Recorder<>();
        LoginProvider.logout(out);
        // This update comes after logout, so currentUser must stay null rather than being filled
        // again.
        users.putUser(new V2NIMUser("alice", "Alice C"));
        assertTrue(out.done);
        assertNull(LoginProvider.currentAccount());
        assertNull(LoginProvider.currentUser());
        assertEquals(List.of(V2NIMLoginStatus.LOGINED, V2NIMLoginStatus.LOGOUT), statuses);
        LoginProvider.removeLoginListener(listener);
    }

    @Test
    public void muteModesRoundTripAndDriveConversationStatus() {
        // INSTANCE is a shared singleton, so the modes set here persist for any later test in the
        // same process.
        SettingProvider settings = SettingProvider.INSTANCE;
        Recorder<Void> ok = new Recorder<>();
        settings.setP2PMessageMuteMode("bob", V2NIMP2PMessageMuteMode.ON, ok);
        assertTrue(ok.done);
        assertEquals(V2NIMP2PMessageMuteMode.ON, settings.getP2PMessageMuteMode("bob"));
        // The conversation mute status is derived from the stored mode. P2P ON gives true, team
        // NORMAL_ON gives true, P2P OFF gives false, and an account with no mode, such as carol,
        // gives false.
        assertTrue(settings.getConversationMuteStatus("bob"));
        // A null callback is accepted; the mode is still stored, as the next line shows.
        settings.setTeamMessageMuteMode("t1", V2NIMTeamType.ADVANCED, V2NIMTeamMessageMuteMode.NORMAL_ON, null);
        assertEquals(V2NIMTeamMessageMuteMode.NORMAL_ON, settings.getTeamMessageMuteMode("t1", V2NIMTeamType.ADVANCED));
        assertTrue(settings.getConversationMuteStatus("t1"));
        settings.setP2PMessageMuteMode("bob", V2NIMP2PMessageMuteMode.OFF, null);
        assertFalse(settings.getConversationMuteStatus("bob"));
        assertFalse(settings.getConversationMuteStatus("carol"));

        Recorder<Void> failed = new Recorder<>();
        // An empty team id is rejected through the callback with code 414.
        settings.setTeamMessageMuteMode("", V2NIMTeamType.ADVANCED, V2NIMTeamMessageMuteMode.ON, failed);
        assertEquals(414, failed.code);

        StatusBarNotificationConfig config = new StatusBarNotificationConfig();
        // The config reaches NIMClient as the same instance, not a copy.
        SettingProvider.updateStatusBarNotificationConfig(config);
        assertSame(config, NIMClient.getStatusBarNotificationConfig());
    }

    @Test
    public void coroutineUtilsRunsWorkOffMainAndResultOnMain() throws Exception {
        // Single-element arrays let the anonymous callback write results that the
        // effectively-final rule would otherwise forbid.
        Thread[] threads = new Thread[2];
        String[] result = new String[1];
        CoroutineUtils.run(new CoroutineUtils.CoroutineCallback<String>() {
            @Override
            public String runIO() {
                threads[0] = Thread.currentThread();
                return "io";
            }

            @Override
            public void runMain(String r) {
                threads[1] = Thread.currentThread();
                result[0] = r;
            }
        });
        waitFor(() -> result[0] != null);
        assertEquals("io", result[0]);
        // runMain must run on the main looper thread and runIO on a different thread.
        assertSame(Looper.getMainLooper().getThread(), threads[1]);
        assertNotSame(threads[1], threads[0]);
    }

    @Test
    public void toDispatchInformV2DeliversOnMainLooper() throws Exception {
        // A successful ResultInfo holding 5 passes through the converter (v, k) -> "n" + v to give
        // "n5", delivered on the main thread.
        Recorder<String> ok = dispatch(new ResultInfo<>(5, true, null));
        assertEquals("n5", ok.data);
        assertSame(Looper.getMainLooper().getThread(), ok.thread);
        // An error with a null message reaches onError with its code 7 and an empty string as the
        // message.
        Recorder<String> failed = dispatch(new ResultInfo<>(0, false, new ErrorMsg(7, "lost", null)));
        assertEquals(List.of(7, ""), List.of(failed.code, failed.msg));
        // When the ErrorMsg carries a throwable, the code becomes -1 and the message is the
        // throwable's, so 7 is not used.
        Recorder<String> thrown = dispatch(new ResultInfo<>(0, false, new ErrorMsg(7, null, new IllegalStateException("boom"))));
        assertEquals(List.of(-1, "boom"), List.of(thrown.code, thrown.msg));

        // With a null callback the converter must never be invoked, even for a successful result.
        boolean[] converted = new boolean[1];
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> V2ProviderExtends.toDispatchInformV2(
                new ResultInfo<>(1, true, null), null, Dispatchers.getDefault(), Dispatchers.getMain(),
                (v, k) -> converted[0] = true, c));
        assertFalse(converted[0]);
    }

    /**
     * Launches toDispatchInformV2 in GlobalScope on the Default dispatcher, with Main as the
     * delivery dispatcher. Launching instead of blocking leaves the test thread free to idle the
     * main looper in waitFor, where the result is delivered.
     */
    private static Recorder<String> dispatch(ResultInfo<Integer> info) throws InterruptedException {
        Recorder<String> recorder = new Recorder<>();
        BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getDefault(), CoroutineStart.DEFAULT,
                (scope, c) -> V2ProviderExtends.toDispatchInformV2(info, recorder, Dispatchers.getDefault(),
                        Dispatchers.getMain(), (v, k) -> "n" + v, c));
        waitFor(() -> recorder.done);
        return recorder;
    }

    @Test
    public void toFetchCallbackMapsFutureOutcomes() {
        // Captures the RequestCallback that toFetchCallback registers on the future, so each
        // outcome can be fired by hand.
        List<RequestCallback<Integer>> callbacks = new ArrayList<>();
        AbortableFuture<Integer> future = new AbortableFuture<Integer>() {
            @Override
            public void setCallback(RequestCallback<Integer> callback) {
                callbacks.add(callback);
            }

            @Override
            public boolean abort() {
                return false;
            }
        };
        Recorder<String> recorder = new Recorder<>();
        V2ProviderExtends.toFetchCallback(future, (Function1<Integer, String>) v -> "v" + v, recorder);
        // Success maps through the function, so 3 becomes "v3".
        callbacks.get(0).onSuccess(3);
        assertEquals("v3", recorder.data);
        // The same callback is reused; each call overwrites the Recorder's fields. A failure code
        // 408 arrives with the fixed message "failed".
        callbacks.get(0).onFailed(408);
        assertEquals(List.of(408, "failed"), List.of(recorder.code, recorder.msg));
        // An exception maps to code -1 with the exception's message.
        callbacks.get(0).onException(new IllegalStateException("x"));
        assertEquals(List.of(-1, "x"), List.of(recorder.code, recorder.msg));
    }

    @Test
    public void modelsResolveNamesAndEquality() {
        V2NIMUser user = new V2NIMUser("acc", "Name");
        // A friend alias takes precedence in getName, while getUserName still gives the profile
        // name.
        UserWithFriend aliased = new UserWithFriend("acc", new V2NIMFriend("Ali", user));
        assertEquals(List.of("Ali", "Name"), List.of(aliased.getName(), aliased.getUserName()));
        // An empty alias counts as none: getAlias is null and the name falls back to the user's
        // name.
        UserWithFriend emptyAlias = new UserWithFriend("acc", new V2NIMFriend("", user));
        assertEquals("Name", emptyAlias.getName());
        assertNull(emptyAlias.getAlias());
        // With no friend and no user info, the name falls back to the account id.
        UserWithFriend bare = new UserWithFriend("acc", null);
        assertEquals("acc", bare.getName());
        bare.setUserInfo(new V2NIMUser("acc", "Own"));
        emptyAlias.setUserInfo(new V2NIMUser("acc", "Own"));
        // setUserInfo supplies the name both for the bare entry and for the entry with an empty
        // alias.
        assertEquals(List.of("Own", "Own"), List.of(bare.getAvatarName(), emptyAlias.getName()));
        // aliased and bare differ in friend and user info yet are equal with equal hashes, so
        // equality ignores those fields. The anonymous subclass is not equal, so the class must
        // match as well as the account.
        assertEquals(aliased, bare);
        assertEquals(aliased.hashCode(), bare.hashCode());
        assertNotEquals(bare, new UserWithFriend("acc", null) { });
        assertNotEquals(bare, new UserWithFriend("other", null));

        // Value 2 maps to VerifyRequest; an unmatched value such as 9 falls back to None.
        assertEquals(FriendVerifyType.VerifyRequest, FriendVerifyType.Companion.getFromValue(2));
        assertEquals(FriendVerifyType.None, FriendVerifyType.Companion.getFromValue(9));
        FriendAddApplicationInfo info = new FriendAddApplicationInfo("op", "app", null, null,
                V2NIMFriendAddApplicationStatus.INIT, 1L, null, false, BeenOperatedType.AGREE, 0x100, null);
        // Although AGREE is passed to the constructor, getBeenOperatedType returns null for this
        // set of arguments.
        assertNull(info.getBeenOperatedType());
        // With no user info passed in, getOperatorUserInfo still returns an object whose display
        // name is the operator account "op".
        assertEquals("op", info.getOperatorUserInfo().getUserInfoName());
    }
}
