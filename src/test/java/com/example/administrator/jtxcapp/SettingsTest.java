/*
 * Exercises the profile, login-password, pay-password, phone-change, agreement, binding and
 * settings screens against Backend, checking both what screens show and what Backend and the saved
 * user now hold. Tests log in with loggedIn, drive views through AppCase helpers, and wait on
 * asynchronous results with waitFor and waitForToast. Persistence is checked by clearing UserBean
 * and rebuilding a screen, or by reading the saved user through stored(). logIn replays the login
 * screen to show which phone and password the server accepts after a change.
 */
package com.example.administrator.jtxcapp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.example.administrator.jtxcapp.Activity.Activity_homepage;
import com.example.administrator.jtxcapp.Activity.Activity_login;
import com.example.administrator.jtxcapp.Activity.Activity_modifyData;
import com.example.administrator.jtxcapp.Activity.Activity_setting;
import com.example.administrator.jtxcapp.Beans.UserBean;
import com.example.administrator.jtxcapp.Setting.ActivityBangDingDetail;
import com.example.administrator.jtxcapp.Setting.ActivityBangDingTotal;
import com.example.administrator.jtxcapp.Setting.ActivityFindPayPassword;
import com.example.administrator.jtxcapp.Setting.ActivityModifyPayPassword;
import com.example.administrator.jtxcapp.Setting.ActivitySetPayPassword;
import com.example.administrator.jtxcapp.Setting.Activity_Bangding_phone;
import com.example.administrator.jtxcapp.Setting.Activity_Service_Agreement;
import com.example.administrator.jtxcapp.Setting.Activity_ipayment;
import com.example.administrator.jtxcapp.Setting.Activity_modifyPassword;
import com.example.administrator.jtxcapp.Setting.ModifyPhoneActivity2;
import com.example.administrator.jtxcapp.Setting.ModifyPhoneActivity3;
import com.example.administrator.jtxcapp.Setting.ModifyPhoneActivity4;
import com.example.administrator.jtxcapp.Setting.ModifyPhoneActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import standin.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends AppCase {

    @Test
    public void profileAndAvatarShowAfterReopening() throws Exception {
        Backend.User u = loggedIn("13800000021");
        Activity_modifyData data = Robolectric.buildActivity(Activity_modifyData.class).setup().get();
        // The show name starts as the phone number; waiting for it shows the profile load has
        // finished before anything is changed.
        waitFor(() -> u.tel.equals(text(data, R.id.et_modifydata_showname)));

        // External storage is marked mounted before the avatar tap; the captured image is later
        // checked as image.png in the external cache.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        click(data, R.id.iv_modifydata_touxiang);
        // The avatar tap opens a PopupWindow, reached through the application shadow, whose camera
        // button starts an image capture for a result.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.bt_popupwindow_paizhao).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(data).getNextStartedActivityForResult();
        assertEquals("android.media.action.IMAGE_CAPTURE", camera.intent.getAction());
        // A camera result carries its bitmap in the "data" extra; an 8x8 bitmap is enough to go
        // through the upload.
        Intent shot = new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        shadowOf(data).receiveResult(camera.intent, Activity.RESULT_OK, shot);
        waitFor(() -> !u.header.isEmpty() && ("http://" + u.header).equals(UserBean.getInstance().getHeader()));

        type(data, R.id.et_modifydata_showname, "小明");
        type(data, R.id.et_modifydata_truename, "王明");
        type(data, R.id.et_modifydata_sex, "男");
        type(data, R.id.et_modifydata_info, "爱洗车");
        click(data, R.id.btn_modifydata_sure);
        waitFor(data::isFinishing);
        assertEquals("小明", u.showName);

        // Clearing the in-memory UserBean makes the rebuilt screen load its data afresh, so the
        // assertions below show the profile persisted.
        UserBean.setUserBean(null);
        Activity_modifyData again = Robolectric.buildActivity(Activity_modifyData.class).setup().get();
        assertEquals("小明", text(again, R.id.et_modifydata_showname));
        assertEquals("王明", text(again, R.id.et_modifydata_truename));
        assertEquals("男", text(again, R.id.et_modifydata_sex));
        assertEquals("爱洗车", text(again, R.id.et_modifydata_info));
        assertEquals("http://" + u.header, UserBean.getInstance().getHeader());
        assertTrue(new File(again.getExternalCacheDir(), "image.png").exists());
        assertNotNull(((ImageView) again.findViewById(R.id.iv_modifydata_touxiang)).getDrawable());

        // With personal_data failing, a new screen must still show the last saved name, so a
        // failed query leaves the fields unchanged.
        backend.route("User/personal_data", r -> {
            throw new Backend.Fail("查询失败");
        });
        Activity_modifyData refused = Robolectric.buildActivity(Activity_modifyData.class).setup().get();
        settle();
        assertEquals("小明", text(refused, R.id.et_modifydata_showname));
    }

    @Test
    public void changedLoginPasswordLogsInAndTheOldOneNoLonger() throws Exception {
        Backend.User u = loggedIn("13800000022");
        Activity_modifyPassword modify = Robolectric.buildActivity(Activity_modifyPassword.class).setup().get();
        assertEquals(u.tel, text(modify, R.id.tv_modifypwd_phone));
        type(modify, R.id.et_modifypsw_oldpsw, "secret1");
        type(modify, R.id.et_modifypsw_newpsw, "newer22");
        type(modify, R.id.et_modifypsw_confire_new_psw, "newer22");
        click(modify, R.id.tv_modifypsw_sure);
        waitFor(modify::isFinishing);

        // Each logIn builds a fresh login screen; the old password must now be refused and the new
        // one accepted.
        assertFalse(logIn(u.tel, "secret1"));
        assertTrue(logIn(u.tel, "newer22"));
    }

    @Test
    public void payPasswordIsSetChangedAndFoundAgainBySms() throws Exception {
        Backend.User u = loggedIn("13800000023");
        Activity_ipayment menu = Robolectric.buildActivity(Activity_ipayment.class).setup().get();
        click(menu, R.id.ll_ipayment_settingPayPassword);
        ActivitySetPayPassword set = next(menu, ActivitySetPayPassword.class);
        // The two entries differ (123456 and 123457), producing the mismatch toast; only the
        // confirm field is then retyped.
        type(set, R.id.et_setPaypsw_oldpsw, "123456");
        type(set, R.id.et_comfirmPaypsw_newpsw, "123457");
        click(set, R.id.btn_setPaypsw_sure);
        waitForToast("两次密码输入不一致");
        type(set, R.id.et_comfirmPaypsw_newpsw, "123456");
        click(set, R.id.btn_setPaypsw_sure);
        waitFor(set::isFinishing);
        assertEquals("123456", u.payPassword);
        // With a pay password now set, the same menu entry toasts instead of opening the set
        // screen.
        click(menu, R.id.ll_ipayment_settingPayPassword);
        waitForToast("你已经有了支付密码");

        click(menu, R.id.ll_ipayment_modifyPayPassword);
        ActivityModifyPayPassword change = next(menu, ActivityModifyPayPassword.class);
        // A wrong old pay password is refused with a toast and u.payPassword stays 123456;
        // retyping the old field alone is enough to succeed.
        type(change, R.id.et_modifyPaypsw_oldpsw, "000000");
        type(change, R.id.et_modifyPaypsw_newpsw, "654321");
        type(change, R.id.et_modifyPaypsw_confire_new_psw, "654321");
        click(change, R.id.btn_modifyPaypsw_sure);
        waitForToast("原支付密码错误");
        type(change, R.id.et_modifyPaypsw_oldpsw, "123456");
        click(change, R.id.btn_modifyPaypsw_sure);
        waitFor(change::isFinishing);
        assertEquals("654321", u.payPassword);

        click(menu, R.id.ll_ipayment_findPayPassword);
        ActivityFindPayPassword find = next(menu, ActivityFindPayPassword.class);
        // The find flow uses SMS type "3"; the code typed in is read back from Backend's SMS log
        // for this phone.
        click(find, R.id.tc_findpaypsw_getyanzhengma);
        waitFor(() -> backend.sms.last(u.tel, "3") != null);
        type(find, R.id.et_findpaypsw, backend.sms.last(u.tel, "3"));
        click(find, R.id.btn_findpaypsw);
        // The next screen starts only after the server accepts the code, so the test polls for it
        // before calling next.
        waitFor(() -> shadowOf(find).peekNextStartedActivity() != null);
        ActivitySetPayPassword reset = next(find, ActivitySetPayPassword.class);
        type(reset, R.id.et_setPaypsw_oldpsw, "111111");
        type(reset, R.id.et_comfirmPaypsw_newpsw, "111111");
        click(reset, R.id.btn_setPaypsw_sure);
        waitFor(reset::isFinishing);
        assertEquals("111111", u.payPassword);
    }

    @Test
    public void phoneIsChangedInFourStepsAndTheNewOneLogsIn() throws Exception {
        Backend.User u = loggedIn("13800000024");
        ModifyPhoneActivity step1 = Robolectric.buildActivity(ModifyPhoneActivity.class).setup().get();
        assertTrue(text(step1, R.id.tv_phone1_phone).contains(u.tel));
        click(step1, R.id.btn_phone1);
        ModifyPhoneActivity2 step2 = next(step1, ModifyPhoneActivity2.class);
        type(step2, R.id.tv_phone2_mima, "secret1");
        click(step2, R.id.btn_phone2);
        // Step 2 checks the login password with the server before starting step 3, hence the poll.
        waitFor(() -> shadowOf(step2).peekNextStartedActivity() != null);
        ModifyPhoneActivity3 step3 = next(step2, ModifyPhoneActivity3.class);
        type(step3, R.id.tv_phone3_phone, "13900000024");
        click(step3, R.id.btn_phone3);
        ModifyPhoneActivity4 step4 = next(step3, ModifyPhoneActivity4.class);
        click(step4, R.id.tc_modifyphone4_getyanzhengma);
        // The type "9" code goes to the new number, not the old one.
        waitFor(() -> backend.sms.last("13900000024", "9") != null);
        type(step4, R.id.et_modifyphone4, backend.sms.last("13900000024", "9"));
        click(step4, R.id.btn_modifyphone4);
        waitFor(step4::isFinishing);
        // Finishing step 4 also closes the three earlier steps.
        assertTrue(step1.isFinishing() && step2.isFinishing() && step3.isFinishing());
        // stored() reads the saved user, whose user name is now the new phone.
        assertEquals("13900000024", stored().getUserName());

        // The password is unchanged; only the phone it logs in with has moved.
        assertFalse(logIn("13800000024", "secret1"));
        assertTrue(logIn("13900000024", "secret1"));
    }

    @Test
    public void agreementAndBindingScreensOpen() throws Exception {
        // No login is done here; these screens open without one.
        Activity_Service_Agreement agreement = Robolectric.buildActivity(Activity_Service_Agreement.class).setup().get();
        assertTrue(text(agreement, R.id.ac_serviceagreement_text).contains("提现到您添加的支付宝账号"));
        click(agreement, R.id.ac_serviceagreement_back);
        assertTrue(agreement.isFinishing());
        ActivityBangDingTotal total = Robolectric.buildActivity(ActivityBangDingTotal.class).setup().get();
        click(total, R.id.ll_phonenum_bangding);
        ActivityBangDingDetail detail = next(total, ActivityBangDingDetail.class);
        assertEquals("绑定手机号", text(detail, R.id.tv_titlename));
        assertNotNull(Robolectric.buildActivity(Activity_Bangding_phone.class).setup().get());
    }

    @Test
    public void clearedCacheAndLogOutLeaveTheButtonDisabled() throws Exception {
        // The same settings class is built twice, before and after logging out.
        Class<? extends Activity> screen = Activity_setting.class;
        loggedIn("13800000026");
        // The homepage is built while logged in and later shows that the wallet tap leads to login
        // after logout.
        Activity_homepage home = Robolectric.buildActivity(Activity_homepage.class).setup().get();
        File avatar = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "image.png");
        // The avatar file is created so clearing the cache has something to delete.
        assertTrue(avatar.createNewFile());
        Activity settings = Robolectric.buildActivity(screen).setup().get();
        assertTrue(settings.findViewById(R.id.ac_settingr_confirm).isEnabled());
        click(settings, R.id.ll_clear);
        waitForToast("清除成功");
        assertFalse(avatar.exists());

        // Logging out finishes the screen and clears the UID both in memory and in the saved user.
        click(settings, R.id.ac_settingr_confirm);
        assertTrue(settings.isFinishing());
        assertNull(UserBean.getInstance().getUID());
        assertNull(stored().getUID());
        Activity again = Robolectric.buildActivity(screen).setup().get();
        // A settings screen opened after logout shows the logout button disabled.
        assertFalse(again.findViewById(R.id.ac_settingr_confirm).isEnabled());
        click(home, R.id.ac_homepage_wallet);
        assertEquals(Activity_login.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongOldPasswordWrongStepPasswordAndTakenPhoneAreRefused() throws Exception {
        Backend.User u = loggedIn("13800000025");
        // Another user owns 13900000025, so step 4 reaches the taken-phone case.
        user("13900000025", "other1");
        Activity_modifyPassword modify = Robolectric.buildActivity(Activity_modifyPassword.class).setup().get();
        type(modify, R.id.et_modifypsw_oldpsw, "wrong1");
        type(modify, R.id.et_modifypsw_newpsw, "newer25");
        type(modify, R.id.et_modifypsw_confire_new_psw, "newer25");
        click(modify, R.id.tv_modifypsw_sure);
        waitForToast("原密码错误");
        // The refused change leaves Backend's password as it was.
        assertEquals("secret1", u.password);

        ModifyPhoneActivity2 step2 = Robolectric.buildActivity(ModifyPhoneActivity2.class).setup().get();
        type(step2, R.id.tv_phone2_mima, "wrong1");
        click(step2, R.id.btn_phone2);
        waitForToast("密码错误");
        // A wrong password starts no next step.
        assertEquals(null, shadowOf(step2).peekNextStartedActivity());

        // Step 4 is built directly with the phone extra, skipping earlier steps; the code request
        // itself refuses the taken number.
        ModifyPhoneActivity4 step4 = Robolectric.buildActivity(ModifyPhoneActivity4.class,
                new Intent().putExtra("phone", "13900000025")).setup().get();
        click(step4, R.id.tc_modifyphone4_getyanzhengma);
        waitForToast("该手机号已注册");
        // Backend still holds the user's original phone.
        assertEquals(u.tel, backend.users.get(u.uid).tel);
    }

    private static UserBean stored() {
        return com.example.administrator.jtxcapp.Utils.Tools.inputUserBeanDesk(RuntimeEnvironment.getApplication());
    }

    // logs in through the login screen; true when it closes (the login was taken)
    private boolean logIn(String tel, String password) throws Exception {
        // Cleared so a toast from an earlier logIn cannot end this wait early.
        ShadowToast.reset();
        Activity_login login = Robolectric.buildActivity(Activity_login.class).setup().get();
        type(login, R.id.ac_login_userName, tel);
        type(login, R.id.ac_login_password, password);
        ((CheckBox) login.findViewById(R.id.cb_login)).setChecked(true);
        click(login, R.id.ac_login);
        // The wait ends on success or on either refusal toast; any other outcome keeps it waiting.
        waitFor(() -> login.isFinishing() || "密码错误".equals(ShadowToast.getTextOfLatestToast())
                || "该手机号尚未注册".equals(ShadowToast.getTextOfLatestToast()));
        // The screen closing is the only sign of success, so false means the login was refused.
        return login.isFinishing();
    }
}
