/*
 * Drives the login, registration, forgotten-password and service-rule screens end to end under
 * Robolectric against the Backend from AppCase. It checks both what the screens show and what the
 * Backend stored. Each test builds its activities itself and follows the intent one screen starts
 * into the next. Activity results are handed back by hand with receiveResult, because each
 * activity is built on its own controller. Server answers arrive asynchronously, so every step
 * that depends on them goes through waitFor.
 */
package com.example.administrator.jtxcapp;

import android.content.Intent;
import android.hardware.Camera;
import android.widget.CheckBox;
import android.widget.ListView;

import com.example.administrator.jtxcapp.Activity.ActivityForget;
import com.example.administrator.jtxcapp.Activity.Activity_login;
import com.example.administrator.jtxcapp.Activity.Activity_register;
import com.example.administrator.jtxcapp.Activity.Activity_serviceRuler;
import com.example.administrator.jtxcapp.Beans.UserBean;
import com.example.administrator.jtxcapp.Setting.ActivitySetPassword;
import com.example.administrator.jtxcapp.Utils.Tools;
import com.example.administrator.jtxcapp.Zxing.CaptureActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import standin.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric lets activities, views and toasts run in a plain JVM; AppCase starts and stops the
 * Backend around each test.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AppCase {

    @Test
    public void registerWithScannedReferralCodeFillsTheLogin() throws Exception {
        // The inviter must exist first so that the scanned referral code, its invcode, belongs to
        // a uid the Backend can store as the new user's referrer.
        Backend.User inviter = user("13800000001", "pw1");
        Activity_login login = Robolectric.buildActivity(Activity_login.class).setup().get();
        click(login, R.id.ac_login_loginToResgi);
        // Registration is started for a result, and its intent is kept so the result can be routed
        // back to login at the end.
        ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        Activity_register register = Robolectric.buildActivity(Activity_register.class, started.intent).setup().get();

        type(register, R.id.ac_resgi_phoneNumber, "13900000002");
        click(register, R.id.tv_yanzhengma);
        // The code is read back from what the Backend recorded as sent to this phone, not typed
        // from a known value.
        waitFor(() -> backend.sms.last("13900000002", "5") != null);
        type(register, R.id.et_yanzhenggma, backend.sms.last("13900000002", "5"));
        type(register, R.id.ac_resgi_password, "newpass");

        click(register, R.id.iv_register_saoCode);
        ShadowActivity.IntentForResult scan = shadowOf(register).getNextStartedActivityForResult();
        // The scanner is built from the intent that register started and is fed a frame by hand,
        // because no real preview runs here.
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan.intent).setup().get();
        // The frame is sized to the preview size that onPreviewFrame reads from the camera it is
        // given, so the byte layout matches what it decodes.
        Camera camera = Camera.open();
        Camera.Size size = camera.getParameters().getPreviewSize();
        capture.onPreviewFrame(frame(inviter.invcode, size.width, size.height), camera);
        // Finishing shows the frame decoded; a frame with no code would leave the scanner open.
        assertTrue(capture.isFinishing());
        // Passes the scanner's result code and its "zxcode" intent back to register, as if the
        // scanner had returned.
        shadowOf(register).receiveResult(scan.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        assertEquals(inviter.invcode, text(register, R.id.ac_resgi_tuijianma));

        click(register, R.id.ac_resgi_resgi);
        waitFor(register::isFinishing);
        // Only after register finishes does its result, the new phone number and password, reach
        // login through the same hand-off.
        shadowOf(login).receiveResult(started.intent, shadowOf(register).getResultCode(), shadowOf(register).getResultIntent());
        assertEquals("13900000002", text(login, R.id.ac_login_userName));
        assertEquals("newpass", text(login, R.id.ac_login_password));
        // The stored referrer must be the inviter's uid, which shows the scanned code reached the
        // registration request.
        assertEquals(inviter.uid, backend.byPhone("13900000002").referrer);
    }

    @Test
    public void logInWithPasswordAndWithSmsCodeKeepsTheLogin() throws Exception {
        Backend.User u = user("13800000003", "pw3");
        Activity_login login = Robolectric.buildActivity(Activity_login.class).setup().get();
        type(login, R.id.ac_login_userName, u.tel);
        type(login, R.id.ac_login_password, "pw3");
        ((CheckBox) login.findViewById(R.id.cb_login)).setChecked(true);
        click(login, R.id.ac_login);
        waitFor(login::isFinishing);
        // Clearing the in-memory bean forces the next read to come from what the login saved on
        // the device. The uid check therefore shows the login was kept, not just held in memory.
        UserBean.setUserBean(null);
        assertEquals(u.uid, Tools.inputUserBeanDesk(login).getUID());
        // The token the app holds must map to this same user in the Backend's token table.
        assertEquals(u, backend.tokens.get(UserBean.getInstance().getAccess_token()));

        Activity_login bySms = Robolectric.buildActivity(Activity_login.class).setup().get();
        // Switches a fresh login screen to SMS-code mode before the phone number is entered.
        click(bySms, R.id.ac_login_yanzhengmadenglu);
        type(bySms, R.id.ac_login_userName, u.tel);
        click(bySms, R.id.tv_login_smscode);
        waitFor(() -> backend.sms.last(u.tel, "1") != null);
        type(bySms, R.id.et_login_smscode, backend.sms.last(u.tel, "1"));
        ((CheckBox) bySms.findViewById(R.id.cb_login)).setChecked(true);
        click(bySms, R.id.ac_login);
        waitFor(bySms::isFinishing);
        // Two tokens, one per login, show that the second login was issued its own token.
        assertEquals(2, backend.tokens.size());
    }

    @Test
    public void forgottenPasswordSetsANewOneThatLogsIn() throws Exception {
        Backend.User u = user("13800000004", "old");
        ActivityForget forget = Robolectric.buildActivity(ActivityForget.class).setup().get();
        type(forget, R.id.et_forget_phoneNumber, u.tel);
        click(forget, R.id.tv_forget_yanzhengma);
        waitFor(() -> backend.sms.last(u.tel, "7") != null);
        // Runs the looper a while longer after the code is recorded, so the screen has finished
        // handling the code request before the code is typed.
        settle();
        type(forget, R.id.et_forget_yanzhenggma, backend.sms.last(u.tel, "7"));
        click(forget, R.id.btn_forgetnext);
        // The next screen starts only after the code is accepted, so the test waits for the intent
        // instead of checking right after the click.
        waitFor(() -> shadowOf(forget).peekNextStartedActivity() != null);
        ActivitySetPassword set = next(forget, ActivitySetPassword.class);
        type(set, R.id.et_setpsw_newpsw, "fresh1");
        type(set, R.id.et_setypsw_confire_new_psw, "fresh1");
        click(set, R.id.btn_setpsw_sure);
        waitFor(set::isFinishing);

        // A fresh login with the new password that finishes is the proof that the password
        // changed.
        Activity_login login = Robolectric.buildActivity(Activity_login.class).setup().get();
        type(login, R.id.ac_login_userName, u.tel);
        type(login, R.id.ac_login_password, "fresh1");
        ((CheckBox) login.findViewById(R.id.cb_login)).setChecked(true);
        click(login, R.id.ac_login);
        waitFor(login::isFinishing);
    }

    @Test
    public void serviceRulesShowTheRuleImagesFromLoginAndRegister() throws Exception {
        Activity_register register = Robolectric.buildActivity(Activity_register.class).setup().get();
        // From register the test checks only which activity was started. From login it builds the
        // rules screen and waits until its list holds two entries.
        click(register, R.id.tv_serviceRuler);
        assertEquals(Activity_serviceRuler.class.getName(),
                shadowOf(register).getNextStartedActivity().getComponent().getClassName());
        Activity_login login = Robolectric.buildActivity(Activity_login.class).setup().get();
        click(login, R.id.tv_login_ruler);
        Activity_serviceRuler rules = next(login, Activity_serviceRuler.class);
        ListView list = rules.findViewById(R.id.lv_serruler);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
    }

    @Test
    public void wrongPasswordWrongCodeAndEmptyFieldsGiveTheirMessages() throws Exception {
        user("13800000005", "right");
        Activity_login login = Robolectric.buildActivity(Activity_login.class).setup().get();
        ((CheckBox) login.findViewById(R.id.cb_login)).setChecked(true);
        type(login, R.id.ac_login_userName, "13800000005");
        // The empty-password message is asserted straight after the click with no wait, so it must
        // come from a check made before any request.
        click(login, R.id.ac_login);
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        type(login, R.id.ac_login_password, "wrong");
        click(login, R.id.ac_login);
        // The wrong-password message arrives with the server's answer, so it needs waitFor; the
        // screen must stay open afterwards.
        waitForToast("密码错误");
        assertFalse(login.isFinishing());
        // This click skips the looper idle, so the dialog is caught while the request is in
        // flight; the test then waits for the answer to close it.
        login.findViewById(R.id.ac_login).performClick();
        assertTrue(login.dialog.isShowing());
        waitFor(() -> !login.dialog.isShowing());

        Activity_register register = Robolectric.buildActivity(Activity_register.class).setup().get();
        // Empty fields are caught on the screen, so the message is read at once.
        click(register, R.id.ac_resgi_resgi);
        assertEquals("用户名或密码不能为空", ShadowToast.getTextOfLatestToast());
        type(register, R.id.ac_resgi_phoneNumber, "13900000006");
        type(register, R.id.ac_resgi_password, "pw");
        type(register, R.id.et_yanzhenggma, "123456");
        click(register, R.id.ac_resgi_resgi);
        waitForToast("验证码错误");
        // The wrong code must leave no account behind for that phone.
        assertNull(backend.byPhone("13900000006"));
    }

    // a camera frame (NV21: luminance first) that shows the text as a QR code
    private static byte[] frame(String text, int width, int height) throws Exception {
        // The matrix is encoded at the full frame size, so the code fills the frame.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height);
        // NV21 holds width*height luminance bytes followed by half as many chroma bytes. Only the
        // luminance is filled (0 for dark modules, 255 for light) and the chroma stays zero. A
        // 640×480 preview gives 460,800 bytes, of which the first 307,200 are drawn.
        byte[] data = new byte[width * height * 3 / 2];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                data[y * width + x] = (byte) (matrix.get(x, y) ? 0 : 255);
            }
        }
        return data;
    }
}
