/*
 * Robolectric tests of the start flow, the permission screen and the home screen's tabs and "me"
 * page. launch() builds the splash from the launcher intent and idles it, next() from AppCase
 * builds whatever the given activity started, and home() chains MainActivity to Activity_homepage.
 * Within one test, app state such as the "setting" preferences carries over, which is how a second
 * launch can follow a different path from the first. Login comes from AppCase's loggedIn, and the
 * share checks read what the WeChat and QQ SDK classes recorded.
 */
package com.example.administrator.jtxcapp;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.example.administrator.jtxcapp.Activity.ActivityWelcome;
import com.example.administrator.jtxcapp.Activity.Activity_MyCar;
import com.example.administrator.jtxcapp.Activity.Activity_feedBack;
import com.example.administrator.jtxcapp.Activity.Activity_homepage;
import com.example.administrator.jtxcapp.Activity.Activity_login;
import com.example.administrator.jtxcapp.Activity.Activity_mailAdress;
import com.example.administrator.jtxcapp.Activity.Activity_online;
import com.example.administrator.jtxcapp.Activity.Activity_yuyue;
import com.example.administrator.jtxcapp.Activity.MainActivity;
import com.example.administrator.jtxcapp.Activity.PermissionsActivity;
import com.example.administrator.jtxcapp.Activity.StartAnimationActivity;
import com.example.administrator.jtxcapp.TuijianRen.Activity_tuijianren;
import com.example.administrator.jtxcapp.Zxing.Activity_ZxingCode;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import standin.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppCase {

    /**
     * Granting these lets MainActivity go straight to the home screen; the second test shows that
     * without them it opens PermissionsActivity.
     */
    static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.CALL_PHONE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the manifest's launcher activity and lets its splash animation run. */
    static Activity launch() {
        Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        // StartAnimationActivity is built by class with the launcher intent, so this assumes it is
        // the manifest's launcher activity.
        Activity splash = Robolectric.buildActivity(StartAnimationActivity.class, launcher).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        return splash;
    }

    /** Builds MainActivity from whoever started it and returns the home screen it opens. */
    static Activity_homepage home(Activity from) {
        MainActivity main = next(from, MainActivity.class);
        // MainActivity must finish itself when it starts the home screen; the assertion fails if
        // it would stay in the back stack.
        assertTrue(main.isFinishing());
        return next(main, Activity_homepage.class);
    }

    @Test
    public void firstStartShowsSplashWelcomeThenHomeAndTheNextStartSkipsTheWelcome() {
        shadowOf(app()).grantPermissions(PERMISSIONS);
        // With no "first" flag stored in the "setting" preferences, the splash opens the welcome
        // pages instead of MainActivity.
        ActivityWelcome welcome = next(launch(), ActivityWelcome.class);
        ViewPager pages = welcome.findViewById(R.id.vp_welcome);
        assertEquals(4, pages.getAdapter().getCount());
        // Each pass checks the button while still on the previous page, then moves on: page 0 is
        // checked before moving to 1, and page 2 before moving to 3. So the button is hidden on
        // pages 0 to 2 and visible on page 3.
        for (int page = 1; page < 4; page++) {
            assertEquals(View.GONE, welcome.findViewById(R.id.tv_welcome_btn).getVisibility());
            pages.setCurrentItem(page);
        }
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.tv_welcome_btn).getVisibility());
        click(welcome, R.id.tv_welcome_btn);
        Activity_homepage home = home(welcome);
        // Fragment 0 is the home tab, which is shown without any tab tap.
        assertTrue(home.getSupportFragmentManager().getFragments().get(0).isVisible());

        // A second launch in the same test must lead to MainActivity, so finishing the welcome
        // pages has to leave state that makes the splash skip them.
        home(launch());
    }

    @Test
    public void missingPermissionsLeadToThePermissionScreen() {
        // Writing the same first-run flag the splash reads skips the welcome pages without going
        // through them, while the permissions stay ungranted.
        app().getSharedPreferences("setting", Context.MODE_PRIVATE).edit().putBoolean("first", true).commit();
        MainActivity main = next(launch(), MainActivity.class);
        PermissionsActivity ask = next(main, PermissionsActivity.class);
        int[] denied = new int[PERMISSIONS.length];
        java.util.Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        // Denying every permission with request code 0 must set the result code to
        // PERMISSIONS_DENIED.
        ask.onRequestPermissionsResult(0, PERMISSIONS, denied);
        assertEquals(PermissionsActivity.PERMISSIONS_DENIED, shadowOf(ask).getResultCode());
        // Feeding that result back to MainActivity, as if from startActivityForResult, must make
        // it finish.
        shadowOf(main).receiveResult(ask.getIntent(), shadowOf(ask).getResultCode(), null);
        assertTrue(main.isFinishing());
        shadowOf(ask).getNextStartedActivity(); // the system's permission request
        assertNull(shadowOf(main).getNextStartedActivity()); // no home screen left open behind it

        shadowOf(app()).grantPermissions(PERMISSIONS);
        home(launch());
    }

    @Test
    public void tabsNeedALoginAndShowTheirContentWithOneAndBackAsksBeforeLeaving() throws Exception {
        shadowOf(app()).grantPermissions(PERMISSIONS);
        // The controller is kept so the screen can be recreated later, and no user is logged in
        // yet.
        ActivityController<Activity_homepage> screen = Robolectric.buildActivity(Activity_homepage.class).setup();
        Activity_homepage home = screen.get();
        // Orders, wallet and calculator each open Activity_login instead of their tab, so only the
        // home fragment exists afterwards.
        for (int tab : new int[]{R.id.ac_homepage_oders, R.id.ac_homepage_wallet, R.id.ac_homepage_calculator}) {
            click(home, tab);
            assertEquals(Activity_login.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
        assertEquals(1, home.getSupportFragmentManager().getFragments().size());

        // loggedIn from AppCase logs a user in on the backend. A change of 12.5 must show as
        // "12.50" once the wallet tab loads.
        loggedIn("13800000011").change = 12.5;
        for (int tab : new int[]{R.id.ac_homepage_oders, R.id.ac_homepage_wallet, R.id.ac_homepage_calculator}) {
            click(home, tab);
            // Once logged in, no screen is started and each tab adds its fragment: the home
            // fragment plus three gives 4.
            assertEquals(null, shadowOf(home).getNextStartedActivity());
        }
        assertEquals(4, home.getSupportFragmentManager().getFragments().size());
        waitFor(() -> "12.50".equals(text(home, R.id.tv_wallet_change)));

        // Recreating the screen, as on rotation, must restore all four fragments, keep the last
        // tab (calculator) shown and keep its label in the xiugai colour.
        Activity_homepage turned = screen.recreate().get();
        assertEquals(4, turned.getSupportFragmentManager().getFragments().size());
        assertTrue(turned.findViewById(R.id.fragment_calcullator2_usercarprice).isShown());
        assertEquals(turned.getResources().getColor(R.color.xiugai), ((android.widget.TextView) turned.findViewById(R.id.ac_calcultor_txt)).getCurrentTextColor());

        // Back on the home screen opens a confirmation dialog instead of closing the app.
        turned.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("是否退出程序", ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void meTabOffersLoginThenShowsTheUserOpensEachRowAndShares() throws Exception {
        Activity_homepage home = Robolectric.buildActivity(Activity_homepage.class).setup().get();
        // Without a login, the name field shows the login prompt, and the login row opens
        // Activity_login.
        click(home, R.id.ac_homepage_mine);
        assertEquals("立即登录", text(home, R.id.fra_mine_name));
        click(home, R.id.fra_mine_login);
        assertEquals(Activity_login.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        Backend.User u = loggedIn("13800000012");
        u.header = backend.serve("avatar.png", Backend.png(0x3366CC, 8, 8));
        com.example.administrator.jtxcapp.Beans.UserBean.getInstance().setHeader("http://" + u.header);
        // The bean is written to disk so a new home screen reads the logged-in user and its
        // header.
        com.example.administrator.jtxcapp.Utils.Tools.outputUserBeanDesk(
                com.example.administrator.jtxcapp.Beans.UserBean.getInstance(), home);
        home = Robolectric.buildActivity(Activity_homepage.class).setup().get();
        click(home, R.id.ac_homepage_mine);
        assertEquals(u.showName, text(home, R.id.fra_mine_name));
        final Activity_homepage screen = home;
        // The avatar is downloaded into the external cache as image.png; polling is needed because
        // the load runs off the test thread.
        waitFor(() -> new java.io.File(screen.getExternalCacheDir(), "image.png").exists());

        ListView rows = home.findViewById(R.id.fra_mine_listView);
        // Rows are mapped by position. Row 4 opens the share popup, which is checked after the
        // loop, and row 5 opens the market page, so neither starts an activity class.
        Class<?>[] opens = {Activity_MyCar.class, Activity_yuyue.class, Activity_tuijianren.class,
                Activity_mailAdress.class, null, null, Activity_feedBack.class, Activity_online.class};
        for (int row = 0; row < opens.length; row++) {
            rows.performItemClick(null, row, row);
            Intent started = shadowOf(home).getNextStartedActivity();
            if (opens[row] != null) {
                assertEquals(opens[row].getName(), started.getComponent().getClassName());
            } else if (row == 5) {
                // Row 5 links to this package's page through a market: URI.
                assertEquals("market://details?id=" + home.getPackageName(), started.getDataString());
            }
        }

        rows.performItemClick(null, 4, 4);
        View share = shadowOf(app()).getLatestPopupWindow().getContentView();
        assertEquals(u.invcode, ((android.widget.TextView) share.findViewById(R.id.tv_popop_tuijianma)).getText().toString());
        share.findViewById(R.id.tv_pop_weixin).performClick();
        // lastReq holds the request the share button sent; the friend-chat and timeline buttons
        // differ only in scene.
        assertEquals(SendMessageToWX.Req.WXSceneSession, ((SendMessageToWX.Req) WXAPIFactory.lastReq).scene);
        share.findViewById(R.id.tv_pop_pengyouquan).performClick();
        SendMessageToWX.Req moments = (SendMessageToWX.Req) WXAPIFactory.lastReq;
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, moments.scene);
        assertTrue(((WXWebpageObject) moments.message.mediaObject).webpageUrl.startsWith("http"));
        // Clearing the list first makes indices 0 and 1 the QQ and Qzone shares, in click order.
        Tencent.shared.clear();
        share.findViewById(R.id.tv_pop_qq).performClick();
        share.findViewById(R.id.tv_pop_qqkongjian).performClick();
        assertEquals("QQ", Tencent.shared.get(0).getString("target"));
        assertEquals("Qzone", Tencent.shared.get(1).getString("target"));
        share.findViewById(R.id.tv_pop_duanxin).performClick();
        assertEquals(Intent.ACTION_SENDTO, shadowOf(home).getNextStartedActivity().getAction());
        share.findViewById(R.id.ll_popup_tuijianma).performClick();
        Intent qr = shadowOf(home).getNextStartedActivity();
        assertEquals(Activity_ZxingCode.class.getName(), qr.getComponent().getClassName());
        // The recommendation-code row opens the QR screen with an int extra "code" of 1.
        assertEquals(1, qr.getIntExtra("code", 0));
    }
}
