/*
 * Drives the referral tree, mailing-address, address-entry and QR-code screens under Robolectric
 * against the Backend inherited from AppCase, asserting on what each screen renders and on what
 * Backend stored. Each test logs in with loggedIn, builds activities, and polls with waitFor until
 * asynchronous server answers reach the views. Helpers turn list adapters into compact strings
 * (nodes, rows), replay the add-address form (save, fill, select) and decode the QR bitmap with
 * ZXing, so assertions compare plain text. register talks to OkHttpManager directly and must
 * request the SMS code before registering with it.
 */
package com.example.administrator.jtxcapp;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.example.administrator.jtxcapp.Activity.Activity_addMail;
import com.example.administrator.jtxcapp.Activity.Activity_login;
import com.example.administrator.jtxcapp.Activity.Activity_mailAdress;
import com.example.administrator.jtxcapp.TuijianRen.Activity_tuijianren;
import com.example.administrator.jtxcapp.TuijianRen.Node;
import com.example.administrator.jtxcapp.Utils.Adress;
import com.example.administrator.jtxcapp.Utils.OkHttpManager;
import com.example.administrator.jtxcapp.Zxing.Activity_ZxingCode;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import standin.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ReferralsTest extends AppCase {

    /**
     * Trace: the user invites two phones directly and 13900000001 invites 13900000003, so the
     * count is 3 and the tree reads depth first: first invitee, its own invitee at level 1, then
     * the second invitee at level 0.
     */
    @Test
    public void treeShowsEveryoneTheUserBroughtIn() throws Exception {
        Backend.User me = loggedIn("13800000001");
        register("13900000001", me.invcode);
        register("13900000002", me.invcode);
        // This registration uses 13900000001's invitation code rather than the user's, which is
        // what puts 13900000003 one level deeper.
        register("13900000003", backend.byPhone("13900000001").invcode);

        Activity_tuijianren tree = Robolectric.buildActivity(Activity_tuijianren.class).setup().get();
        // The count label is filled only after the server answers, so the test waits for its exact
        // text instead of reading it right after setup.
        waitFor(() -> text(tree, R.id.tv_tuijianren_num).equals("已累计推荐：3人"));
        assertTrue(text(tree, R.id.tv_tuijianren_time).startsWith("截止到"));
        // PullToRefreshListView wraps the real ListView; clicks and adapter reads go to
        // getRefreshableView, whose positions include any header views.
        ListView list = ((PullToRefreshListView) tree.findViewById(R.id.id_tree)).getRefreshableView();
        assertEquals("13900000001/0 13900000003/1 13900000002/0", nodes(list));

        // a tap on a node with children closes it, another opens it
        int first = list.getHeaderViewsCount();
        // The position is offset by the header count so the click lands on 13900000001, the only
        // node with a child; its level 1 row hides and then comes back.
        list.performItemClick(null, first, 0);
        assertEquals("13900000001/0 13900000002/0", nodes(list));
        list.performItemClick(null, first, 0);
        assertEquals("13900000001/0 13900000003/1 13900000002/0", nodes(list));
    }

    /**
     * Two addresses are added, the second edited, made default, and then the first deleted, with
     * the list checked after each step.
     */
    @Test
    public void mailAddressesFollowEachStep() throws Exception {
        loggedIn("13800000001");
        ActivityController<Activity_mailAdress> controller = Robolectric.buildActivity(Activity_mailAdress.class).setup();
        Activity_mailAdress mail = controller.get();
        ListView list = mail.findViewById(R.id.ac_mail_list);
        // With no saved addresses the list is hidden, which shows the first load has finished
        // before any address is added.
        waitFor(() -> list.getVisibility() == View.GONE);

        // The sure button opens the add screen; save pauses this controller while that screen is
        // in front and resumes it afterwards, so the resume reloads the list.
        click(mail, R.id.ac_mail_sure);
        save(controller, 1, "张三", "13700000001", "广东", "深圳", "南山区", "科技园1号");
        click(mail, R.id.ac_mail_sure);
        save(controller, 2, "李四", "13700000002", "北京", "北京", "朝阳区", "建国路8号");
        // rows() joins name, phone and the address line; the four address parts appear run
        // together with no separator.
        assertEquals("张三 13700000001 广东深圳南山区科技园1号|李四 13700000002 北京北京朝阳区建国路8号", rows(list));

        // item_mail_ima1 opens the add screen in edit mode for that row, prefilled, which the
        // title and name assertions confirm.
        row(list, 1).findViewById(R.id.item_mail_ima1).performClick();
        // Pausing before next() matches the address screen being covered; the resume after the
        // edit finishes is what triggers the reload the next wait relies on.
        controller.pause();
        Activity_addMail edit = next(mail, Activity_addMail.class);
        assertEquals("修改地址", text(edit, R.id.ac_addmail_title));
        assertEquals("李四", text(edit, R.id.ac_addmail_editname));
        type(edit, R.id.ac_addmail_editPhone, "13700000009");
        fill(edit, "浙江", "杭州", "西湖区", "文三路2号");
        click(edit, R.id.ac_addmail_sure);
        waitFor(edit::isFinishing);
        controller.resume();
        waitFor(() -> rows(list).endsWith("李四 13700000009 浙江杭州西湖区文三路2号"));

        // Cleared so waitForToast can only match the toast from this click.
        ShadowToast.reset();
        row(list, 1).findViewById(R.id.item_sheweiren).performClick();
        waitForToast("成功");
        // Pause and resume force a reload, so the enabled states below come from the server's new
        // default rather than from the views just clicked.
        controller.pause().resume();
        // After row 1 was made default, its button is disabled and row 0's is enabled, so a
        // disabled button marks the current default.
        waitFor(() -> row(list, 0).findViewById(R.id.item_sheweiren).isEnabled()
                && !row(list, 1).findViewById(R.id.item_sheweiren).isEnabled());

        // item_mail_ima2 on row 0 removes the first address, leaving only the edited entry.
        row(list, 0).findViewById(R.id.item_mail_ima2).performClick();
        waitFor(() -> rows(list).equals("李四 13700000009 浙江杭州西湖区文三路2号"));
    }

    /**
     * Saving is refused first with only a phone, then with only a name, and the screen stays open
     * throughout.
     */
    @Test
    public void addressNeedsNameAndPhone() throws Exception {
        loggedIn("13800000001");
        Activity_addMail add = Robolectric.buildActivity(Activity_addMail.class).setup().get();
        type(add, R.id.ac_addmail_editPhone, "13700000001");
        click(add, R.id.ac_addmail_sure);
        waitForToast("请将信息填写完整");
        ShadowToast.reset();
        type(add, R.id.ac_addmail_editname, "张三");
        // Clearing the phone on the same screen keeps the name filled, so the second refusal comes
        // from the empty phone alone.
        type(add, R.id.ac_addmail_editPhone, "");
        click(add, R.id.ac_addmail_sure);
        waitForToast("请将信息填写完整");
        // settle runs remaining queued work so isFinishing also reflects callbacks posted after
        // the toast.
        settle();
        assertFalse(add.isFinishing());
    }

    @Test
    public void qrScreenShowsInvitationOrDownloadCode() throws Exception {
        Backend.User me = loggedIn("13800000001");
        // An int extra "code" of 1 selects the invitation-code mode; the second screen, built with
        // no intent, shows the download code.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_ZxingCode.class).putExtra("code", 1);
        Activity_ZxingCode invite = Robolectric.buildActivity(Activity_ZxingCode.class, intent).setup().get();
        assertEquals("推荐码", text(invite, R.id.tv_zxcode_title));
        assertEquals("推荐码：" + me.invcode, text(invite, R.id.tv_zxcode_tuijianma));
        assertEquals(View.VISIBLE, invite.findViewById(R.id.tv_zxcode_tuijianma).getVisibility());
        // decode reads the drawn bitmap back, so this checks the QR content itself and not just
        // the label beside it.
        assertEquals(me.invcode, decode(invite.findViewById(R.id.iv_zxcode)));

        Activity_ZxingCode download = Robolectric.buildActivity(Activity_ZxingCode.class).setup().get();
        assertEquals("下载码", text(download, R.id.tv_zxcode_title));
        assertEquals(View.VISIBLE, download.findViewById(R.id.tv_zxcode_downLoad).getVisibility());
        assertEquals(View.GONE, download.findViewById(R.id.tv_zxcode_tuijianma).getVisibility());
        // Only the path end is compared, so the check holds whatever host Adress uses.
        assertTrue(decode(download.findViewById(R.id.iv_zxcode)).endsWith("/jtxc_fx_web/fx_web_u.php"));
    }

    /**
     * Clearing Backend's tokens invalidates the stored login; both screens must toast and start
     * Activity_login.
     */
    @Test
    public void expiredLoginOnTreeOrAddressesAsksToLogIn() throws Exception {
        loggedIn("13800000001");
        backend.tokens.clear();
        Activity_tuijianren tree = Robolectric.buildActivity(Activity_tuijianren.class).setup().get();
        waitForToast("登录已失效，请重新登录");
        next(tree, Activity_login.class);

        // A second user logs in to obtain a fresh token, which is then cleared the same way for
        // the address screen.
        loggedIn("13800000002");
        backend.tokens.clear();
        ShadowToast.reset();
        Activity_mailAdress mail = Robolectric.buildActivity(Activity_mailAdress.class).setup().get();
        waitForToast("登录已失效，请重新登录");
        next(mail, Activity_login.class);
    }

    // registers a phone with an invitation code through User/reg, as the register screen does
    private void register(String tel, String invcode) throws Exception {
        OkHttpManager ok = OkHttpManager.getInstance(RuntimeEnvironment.getApplication());
        // Type "5" is the registration SMS purpose; register reuses the last code Backend recorded
        // for this phone and type, so it must be requested first.
        ok.sample("5", tel, DISCARD);
        // sample returns before the SMS is recorded; without this wait sms.last could still be
        // null when registering.
        waitFor(() -> backend.sms.last(tel, "5") != null);
        ok.register(Adress.URL_RESGISTER, tel, "secret1", backend.sms.last(tel, "5"), invcode, DISCARD);
        // Waiting until the user exists keeps a later registration from racing this one, since
        // 13900000003 needs 13900000001's invcode.
        waitFor(() -> backend.byPhone(tel) != null);
    }

    /**
     * Ignores every outcome, closing the response to release its connection; a failed request only
     * shows as a waitFor condition that never becomes true.
     */
    private static final Callback DISCARD = new Callback() {
        @Override
        public void onFailure(Call call, IOException e) {
        }

        @Override
        public void onResponse(Call call, Response response) {
            response.close();
        }
    };

    // the visible tree as "label/level ..."
    private static String nodes(ListView list) {
        List<String> out = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Only Node items are read, so other adapter entries are skipped; each becomes
            // name/level, for example 13900000003/1.
            if (adapter.getItem(i) instanceof Node) {
                Node n = (Node) adapter.getItem(i);
                out.add(n.getName() + "/" + n.getLevel());
            }
        }
        return String.join(" ", out);
    }

    // from the address screen that just opened the add screen: fills it, saves, and waits for the list
    private static void save(ActivityController<Activity_mailAdress> controller, int count, String name, String phone,
                             String province, String city, String county, String detail) throws Exception {
        controller.pause();
        // next() returns the add screen the address screen just started; the pause above matches
        // the address screen being covered.
        Activity_addMail add = next(controller.get(), Activity_addMail.class);
        type(add, R.id.ac_addmail_editname, name);
        type(add, R.id.ac_addmail_editPhone, phone);
        fill(add, province, city, county, detail);
        click(add, R.id.ac_addmail_sure);
        waitFor(add::isFinishing);
        controller.resume();
        ListView list = controller.get().findViewById(R.id.ac_mail_list);
        // count is the expected total after this save, 1 then 2, so the wait proves the list
        // reloaded from the server and not only that the add screen closed.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
    }

    private static void fill(Activity_addMail add, String province, String city, String county, String detail) {
        // Spinners are set in province, city, county order, and select runs the UI queue after
        // each, so every selection's posted work finishes before the next spinner's entries are
        // searched.
        select(add, R.id.sp_province, province);
        select(add, R.id.sp_city, city);
        select(add, R.id.sp_country, county);
        type(add, R.id.ac_addmail_xiangxi_adress, detail);
    }

    // selects the spinner's entry with that name
    private static void select(Activity_addMail add, int id, String name) {
        Spinner spinner = add.findViewById(id);
        int i = 0;
        while (!name.equals(spinner.getAdapter().getItem(i))) i++;
        spinner.setSelection(i);
        // The spinner reports its selection through posted work, which runs here so the selection
        // takes effect immediately.
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
    }

    private static View row(ListView list, int i) {
        // Builds a fresh row from the adapter with no convertView, so it shows the adapter's
        // current data and carries the click listeners getView sets.
        return list.getAdapter().getView(i, null, list);
    }

    // each row as "name phone address", joined by |
    private static String rows(ListView list) {
        List<String> out = new ArrayList<>();
        // The null check makes rows return an empty string before the list is first filled, which
        // lets polling callers call it early.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            View row = row(list, i);
            out.add(((TextView) row.findViewById(R.id.item_mail_name)).getText() + " "
                    + ((TextView) row.findViewById(R.id.item_mail_phone)).getText() + " "
                    + ((TextView) row.findViewById(R.id.item_mail_adress)).getText());
        }
        return String.join("|", out);
    }

    private static String decode(ImageView view) throws Exception {
        // Expects a BitmapDrawable; its ARGB pixels feed a luminance source that ZXing binarizes
        // and decodes, throwing when no QR code is found.
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }
}
