/*
 * Robolectric tests that drive the app's screens against a local StubServer. The server's port is
 * written into NetworkRequestInterface.serverAddress before the sign-in screen is built. Replies
 * arrive on OkHttp threads and are posted to the main looper, so the tests poll with await, which
 * sleeps and then idles that looper until a condition holds. Helpers fill and submit forms, follow
 * a tapped link to the screen it would start, and build list screens for a scene. Each test then
 * checks toasts, titles, saved preferences, dialogs or playback state.
 */
package com.lanrilia.reduce_weight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.method.HideReturnsTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanrilia.reduce_weight.activity.ListActivity;
import com.lanrilia.reduce_weight.activity.LoginActivity;
import com.lanrilia.reduce_weight.activity.LogonActivity;
import com.lanrilia.reduce_weight.activity.OtherActivity;
import com.lanrilia.reduce_weight.activity.VideoActivity;
import com.lanrilia.reduce_weight.tools.AppSharedUtil;
import com.lanrilia.reduce_weight.tools.net.NetworkRequestInterface;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.function.BooleanSupplier;

import server.StubServer;
import xyz.doikki.videoplayer.ijk.IjkPlayerFactory;
import xyz.doikki.videoplayer.player.VideoView;
import xyz.doikki.videoplayer.player.VideoViewManager;

@RunWith(RobolectricTestRunner.class)
public class JobsTest {
    /**
     * Port 0 lets the system pick a free port, and port() reads the one chosen. JUnit makes a new
     * instance for every test, so each test gets a fresh server with no registrations or tokens
     * kept from another test.
     */
    private final StubServer server = new StubServer(0);
    private final LoginActivity login;

    public JobsTest() throws Exception {
        // serverAddress is static, so this also overwrites changes an earlier test made, such as
        // the "/none" suffix. It is set before the activity is built because building it may send
        // a request.
        NetworkRequestInterface.serverAddress = "http://localhost:" + server.port();
        // setup() already runs the screen through resume; pause().resume() then cycles it once
        // more.
        login = Robolectric.buildActivity(LoginActivity.class).setup().pause().resume().get();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Polls at most 200 times, 50 ms apart (about 10 seconds in all), idling the main looper after
     * each sleep so that posted callbacks run. It fails if the condition is still false after
     * that.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static void awaitToast(String text) throws InterruptedException {
        // Only the latest toast counts, so a matching toast is missed once a later toast has
        // replaced it.
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String title(Activity activity) {
        return text(activity.getWindow().getDecorView(), R.id.title_view);
    }

    /**
     * Fills and submits the sign-in form without waiting; callers await whatever outcome they
     * expect.
     */
    private void signIn(String phone, String password, boolean agree) {
        ((EditText) login.findViewById(R.id.login_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        ((CheckBox) login.findViewById(R.id.agr_checkBox)).setChecked(agree);
        login.findViewById(R.id.login_button).performClick();
    }

    /**
     * Here, signed in means the sign-in screen is finishing, a non-empty "token" is saved in the
     * FILE_NAME preferences, and the last dialog is no longer showing.
     */
    private void assertSignedIn() throws Exception {
        await(login::isFinishing);
        assertFalse(login.getSharedPreferences(AppSharedUtil.FILE_NAME, 0).getString("token", "").isEmpty());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Robolectric records the started intent instead of launching the screen, so callers build
     * that screen themselves from the returned intent.
     */
    private Intent open(Activity from, View link, Class<?> screen) {
        link.performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Waits for the screen to close, which LogonActivity does only when the reply's code is "200".
     * A refused registration or password change therefore fails await.
     */
    private void logon(int link, String phone, String password) throws Exception {
        Intent intent = open(login, login.findViewById(link), LogonActivity.class);
        LogonActivity logon = Robolectric.buildActivity(LogonActivity.class, intent).setup().get();
        ((EditText) logon.findViewById(R.id.logon_phone)).setText(phone);
        ((EditText) logon.findViewById(R.id.logon_password)).setText(password);
        logon.findViewById(R.id.logon_button).performClick();
        await(logon::isFinishing);
    }

    /**
     * Waits until the RecyclerView holds the given number of child rows, then checks which header
     * drawable the screen chose for this type.
     */
    private ListActivity awaitRows(String type, int header, int rows) throws Exception {
        ListActivity list = Robolectric.buildActivity(ListActivity.class, new Intent().putExtra("type", type)).setup().get();
        await(() -> ((RecyclerView) list.findViewById(R.id.recy)).getChildCount() == rows);
        assertEquals(header, shadowOf(((ImageView) list.findViewById(R.id.img)).getDrawable()).getCreatedFromResId());
        return list;
    }

    @Test
    public void applicationStartsFromTheManifest() {
        assertEquals("vivo", MyApplication.getChannel());
        assertEquals("1.0.0", MyApplication.getVersionName());
        assertEquals("1", MyApplication.getVersionCode());
        assertTrue(VideoViewManager.getConfig().mPlayerFactory instanceof IjkPlayerFactory);
        Intent launcher = login.getPackageManager().getLaunchIntentForPackage(BuildConfig.APPLICATION_ID);
        assertEquals(LoginActivity.class.getName(), launcher.getComponent().getClassName());
    }

    @Test
    public void topBarGetsDarkIconsAndItsArrowCloses() throws Exception {
        // Checks both the sign-in screen and a list screen: each must set the light-status-bar
        // flag, and each must finish when its left arrow is tapped.
        for (Activity activity : new Activity[]{login, awaitRows("tjkc", R.drawable.img_list_top, 3)}) {
            assertTrue((activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);
            activity.findViewById(R.id.img_left).performClick();
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void newPhoneRegistersResetsItsPasswordAndSignsIn() throws Exception {
        // Registers the phone and then replaces its password, so the first password must be
        // refused and the second accepted.
        logon(R.id.zc, "13900000009", "pass1");
        logon(R.id.wjmm, "13900000009", "pass2");
        signIn("13900000009", "pass1", true);
        // 密码错误 is the StubServer's refusal message for a wrong password.
        awaitToast("登录失败 :密码错误");
        assertFalse(login.isFinishing() || ShadowDialog.getLatestDialog().isShowing());
        signIn("13900000009", "pass2", true);
        assertSignedIn();
        assertEquals("13900000009", MyApplication.getPhonenumber());
        // StubServer registers new phones with memberFlag "0", and the test expects that to mean
        // the user is not a VIP.
        assertFalse(MyApplication.isVip());
    }

    @Test
    public void memberSignsInAsVip() throws Exception {
        // The users file must hold this phone and password as a member with the name and expiry
        // asserted below.
        signIn("13800000001", "123456", true);
        assertSignedIn();
        assertTrue(MyApplication.isVip());
        assertEquals("会员小李 2027-12-31", MyApplication.getUserName() + " " + MyApplication.getVipExpirationTime());
    }

    @Test
    public void noAnswerFailsTheSignIn() throws Exception {
        // With the server stopped the connection fails, so OkHttp's onFailure leads to the State's
        // onError.
        server.stop();
        signIn("13800000001", "123456", true);
        awaitToast("登录失败");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void checksStopTheSignInBeforeSending() {
        // Ten digits. This case, like the empty password and the unticked box below, must be
        // stopped before sending.
        signIn("1380000000", "123456", true);
        assertEquals("请正确填写手机号", ShadowToast.getTextOfLatestToast());
        signIn("13800000001", "", true);
        assertEquals("请填写密码", ShadowToast.getTextOfLatestToast());
        signIn("13800000001", "123456", false);
        assertEquals("请勾选 同意用户协议和隐私条约", ShadowToast.getTextOfLatestToast());
        // No dialog was ever created, which the test takes to mean that none of the three cases
        // began a request.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void seeTogglesThePassword() {
        ImageView see = login.findViewById(R.id.see);
        see.performClick();
        assertEquals(R.drawable.icon_login_display, shadowOf(see.getDrawable()).getCreatedFromResId());
        assertTrue(((EditText) login.findViewById(R.id.login_password)).getTransformationMethod()
                instanceof HideReturnsTransformationMethod);
        see.performClick();
        assertEquals(R.drawable.icon_login_hide, shadowOf(see.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void agreementLinksShowTheirTexts() {
        // Pairs each link id with the string resource that OtherActivity must show for the title
        // the link passes.
        int[][] links = {{R.id.yhxy, R.string.user_agreement}, {R.id.ysty, R.string.privacy_policy}};
        for (int[] link : links) {
            Intent intent = open(login, login.findViewById(link[0]), OtherActivity.class);
            OtherActivity other = Robolectric.buildActivity(OtherActivity.class, intent).setup().get();
            assertEquals(other.getString(link[1]), text(other.getWindow().getDecorView(), R.id.other_text));
        }
    }

    @Test
    public void sceneListsItsMaterialsAndATapPlaysOne() throws Exception {
        ListActivity list = awaitRows("tjkc", R.drawable.img_list_top, 3);
        assertEquals("推荐课程", title(list));
        // Index 1 is the scene's second material, in the order StubServer reads its materials.
        View row = ((RecyclerView) list.findViewById(R.id.recy)).getChildAt(1);
        assertEquals("腹部核心训练", text(row, R.id.text1));
        assertEquals("956人观看", text(row, R.id.text2));
        // The picture may be set after the row's text, so it is polled separately.
        await(() -> ((ImageView) row.findViewById(R.id.picture)).getDrawable() != null);

        Intent intent = open(list, row, VideoActivity.class);
        // This matches the materialUrl that StubServer builds for material "2". The address is
        // registered with ShadowMediaPlayer as 1000 ms of media with no preparation delay, so the
        // shadow player can play it although nothing is served there.
        String address = "http://localhost:" + server.port() + "/videos/2.mp4";
        // Registered before the screen is built, because building it sends the request whose reply
        // sets this URL and starts playback.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(address), new ShadowMediaPlayer.MediaInfo(1000, 0));
        var video = Robolectric.buildActivity(VideoActivity.class, intent).setup();
        VideoView videoView = video.get().findViewById(R.id.video_view);
        await(videoView::isPlaying);
        assertEquals("腹部核心训练", title(video.get()));
        // Destroying the screen runs onDestroy, whose release() must leave the player in
        // STATE_IDLE.
        video.destroy();
        assertEquals(VideoView.STATE_IDLE, videoView.getCurrentPlayState());
    }

    @Test
    public void otherSceneGetsTheSecondHeader() throws Exception {
        // As with "abc" below, a type other than "tjkc" must get the second header.
        assertEquals("女性瘦身", title(awaitRows("nxss", R.drawable.img_list_top2, 2)));
    }

    @Test
    public void refusalUnreadableReplyAndNoAnswerToast() throws Exception {
        // A scene with no materials must yield zero rows.
        awaitRows("abc", R.drawable.img_list_top2, 0);
        // Without a "type" extra, the screen must end with the 没有选择场景 toast.
        Robolectric.buildActivity(ListActivity.class).setup();
        awaitToast("没有选择场景");
        // Every path now starts with /none, so StubServer answers 404 with an empty body. OkHttp
        // still calls onResponse, and parsing the empty body fails, which reaches onError.
        NetworkRequestInterface.serverAddress += "/none";
        awaitRows("tjkc", R.drawable.img_list_top, 0);
        awaitToast("请求失败");
        // Now the connection itself fails and 请求失败 shows again. That repeat is why the test checks
        // a count of three toasts instead of the latest text.
        server.stop();
        awaitRows("tjkc", R.drawable.img_list_top, 0);
        await(() -> ShadowToast.shownToastCount() == 3);
    }
}
