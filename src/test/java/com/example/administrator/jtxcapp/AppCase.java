/*
 * Gives every test its own Backend, started before and stopped after each test, plus the small
 * steps the tests are written in. These steps are typing, reading and clicking by view id,
 * following a started intent to the next activity, and waiting for asynchronous answers by pumping
 * the main looper. user puts an account straight into the Backend's tables without any request.
 * loggedIn goes further and fills and saves the app's UserBean with a fresh token, so a test can
 * start on a screen that needs a login.
 */
package com.example.administrator.jtxcapp;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.example.administrator.jtxcapp.Beans.UserBean;
import com.example.administrator.jtxcapp.Utils.OkHttpManager;
import com.example.administrator.jtxcapp.Utils.Tools;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.UUID;
import java.util.concurrent.Callable;

import standin.Backend;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: a fresh backend stand-in on a loopback port for each test, the app's
 * "jtxc.server" setting pointed at it, and nobody logged in.
 */
public abstract class AppCase {

    protected Backend backend;

    @Before
    public void startBackend() throws Exception {
        backend = Backend.start();
        // The property is set before any activity is built, so every request made during the test
        // goes to this test's Backend.
        System.setProperty(OkHttpManager.SERVER, backend.url());
        // Clearing the shared bean keeps one test's login from leaking into the next.
        UserBean.setUserBean(null);
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Runs the main looper until the condition holds (the app's requests answer on other threads). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // The wait has a ten-second limit. Each pass idles the looper to run the callbacks that
        // answers have posted, then sleeps 20 ms to give the request threads time.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            // A null result from the condition counts as not yet.
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            Thread.sleep(20);
        }
        // Reached only when the deadline passes without the condition holding, so the test fails
        // instead of hanging.
        fail("timed out");
    }

    /** Lets the app's requests answer for a while, for checks that nothing happened. */
    protected static void settle() throws Exception {
        // Fifty rounds of 20 ms, roughly one second of pumping, with no condition that could stop
        // it early.
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    protected static void waitForToast(final String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        // Idling once after the click runs whatever the click posted to the main thread, but not
        // answers still on the network.
        ShadowLooper.idleMainLooper();
    }

    /** Builds the activity that the given one started last, with its intent. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails when nothing started or the intent is for another class, and names what did start.
        // getNextStartedActivity also removes the intent, so each started activity can be taken
        // only once.
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            fail("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        return controller.setup().get();
    }

    /** A user known to the stand-in, with a login token (what User/reg and User/login make). */
    protected Backend.User user(String tel, String password) {
        Backend.User u = new Backend.User();
        // The uid comes from the Backend, so it is unique within the test. The invcode is derived
        // from it; for example, uid 7 gives "INV7".
        u.uid = backend.newId();
        u.tel = tel;
        u.password = password;
        // The display name starts out as the phone number.
        u.showName = tel;
        u.invcode = "INV" + u.uid;
        backend.users.put(u.uid, u);
        return u;
    }

    /** Logs the user in as Activity_login does: the shared UserBean, kept with outputUserBeanDesk. */
    protected Backend.User loggedIn(String tel) {
        Backend.User u = user(tel, "secret1");
        // A random token is entered in the Backend's token table, so requests that carry it
        // resolve to this user.
        String token = UUID.randomUUID().toString();
        backend.tokens.put(token, u);
        UserBean bean = UserBean.getInstance();
        bean.setUID(u.uid);
        bean.setUserName(tel);
        bean.setAccess_token(token);
        bean.setShow_name(u.showName);
        bean.setInvcode(u.invcode);
        // Holds a flag, not a password: "1" when the user has a pay password and "0" when not.
        bean.setPay_password(u.payPassword == null ? "0" : "1");
        bean.setHeader("http://");
        // Saving the bean as well as setting it means screens that read the login back from the
        // device also see it.
        Tools.outputUserBeanDesk(bean, RuntimeEnvironment.getApplication());
        return u;
    }
}
