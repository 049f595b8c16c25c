/*
 * Robolectric tests of the orders tab, review screen, insurance calculator, purchase screen and
 * exact search, each fragment hosted in a bare `FragmentActivity` by `host`. Orders and cars are
 * seeded straight into `backend` through `booking` and `car`. The tests then check what the
 * screens show and what `backend` records after a commit. The calculator quote is recomputed step
 * by step in the test, and `round` brings both sides to the same two-decimal text. Review photos
 * go through `album`, which serves PNG bytes at a content URI and feeds the picker result back to
 * the activity.
 */
package com.example.administrator.jtxcapp;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.administrator.jtxcapp.Activity.ActivityExactSearch;
import com.example.administrator.jtxcapp.Activity.ActivityLijitoubao;
import com.example.administrator.jtxcapp.Activity.Activity_oders_Pingjia;
import com.example.administrator.jtxcapp.Beans.Calculators;
import com.example.administrator.jtxcapp.Fragment.Fragment_calculator2;
import com.example.administrator.jtxcapp.Fragment.Fragment_oders;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import standin.Backend;
import standin.Cars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrdersTest extends AppCase {

    @Test
    public void ordersTabListsTheUsersOrdersWithAFinishedBooking() throws Exception {
        // Two bookings are seeded, one for another user. Only the logged-in user's order may
        // appear, so the row count must reach exactly 1.
        Backend.User u = loggedIn("13800000010");
        booking(u, "YY1001");
        booking(user("13800000011", "pw"), "YY2002");
        FragmentActivity host = host(new Fragment_oders());
        ListView lv = (ListView) host.findViewById(R.id.lv_oders);
        waitFor(() -> lv.getAdapter().getCount() == 1);
        View row = row(lv, 0);
        // The project shows `sub_class` with `sub_order` in parentheses, and the bill shows
        // `sub_money` 30 as "-30元".
        assertEquals("洗车(YY1001)", text(row, R.id.tv_oders_item_project));
        assertEquals("好洗车店", text(row, R.id.tv_oders_item_mname));
        assertEquals("待评价", text(row, R.id.tv_oders_item_daipingjia));
        assertEquals("-30元", text(row, R.id.tv_oders_item_bill));
    }

    @Test
    public void reviewWithStarsTextAndPhotoShowsAmongTheMerchantsComments() throws Exception {
        Backend.User u = loggedIn("13800000010");
        booking(u, "YY1001");
        FragmentActivity host = host(new Fragment_oders());
        ListView lv = (ListView) host.findViewById(R.id.lv_oders);
        waitFor(() -> lv.getAdapter().getCount() == 1);
        row(lv, 0).findViewById(R.id.tv_oders_item_daipingjia).performClick();
        Activity_oders_Pingjia review = next(host, Activity_oders_Pingjia.class);

        // With storage mounted, the camera option starts a capture activity whose result is
        // replayed next.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        click(review, R.id.iv_pingjia_img1);
        review.bt_popupwindow_paizhao.performClick();
        ShadowActivity.IntentForResult camera = shadowOf(review).getNextStartedActivityForResult();
        // The camera result carries its bitmap in the "data" extra, as the standard image capture
        // does.
        shadowOf(review).receiveResult(camera.intent, android.app.Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        // a large photo from the album comes in at no more than the screen's size
        album(review, R.id.iv_pingjia_img2, Backend.png(0x88aa33, 2000, 3000));
        Bitmap shown = ((BitmapDrawable) ((ImageView) review.findViewById(R.id.iv_pingjia_img2)).getDrawable()).getBitmap();
        DisplayMetrics screen = review.getResources().getDisplayMetrics();
        // The album photo is 2000 by 3000 pixels. Only its fitting within the screen is checked,
        // not its exact size.
        assertTrue(shown.getWidth() <= screen.widthPixels && shown.getHeight() <= screen.heightPixels);
        ((RatingBar) review.findViewById(R.id.rb_pingjia_sudu)).setRating(5);
        ((RatingBar) review.findViewById(R.id.rb_pingjia_taidu)).setRating(4);
        ((RatingBar) review.findViewById(R.id.rb_pingjia_zhiliang)).setRating(3);
        type(review, R.id.et_pingjia_content, "洗得很干净");
        click(review, R.id.bt_pingjia_commit);
        waitFor(review::isFinishing);

        // The review is the last one stored. The speed rating of 5 is stored as "5.0", and the
        // photo as a non-empty string.
        JSONObject comment = backend.reviews.get(backend.reviews.size() - 1);
        assertEquals("M1", comment.getString("mid"));
        assertEquals("洗得很干净", comment.getString("content"));
        assertEquals("5.0", comment.getString("ser_spd"));
        assertFalse(comment.getString("ord_img_one").isEmpty());
        // Submitting also marks the order's `con_id` as "已评价" on `backend`.
        assertEquals("已评价", backend.orders.get(0).getString("con_id"));
        // Calling `onResume` directly makes the tab reload its orders. Rows are rebuilt from the
        // adapter until the new status shows.
        host.getSupportFragmentManager().getFragments().get(0).onResume();
        waitFor(() -> "已评价".equals(text(row(lv, 0), R.id.tv_oders_item_daipingjia)));
    }

    @Test
    public void anAlbumPhotoWithoutAnSDCardIsToldOfAndAReviewWithoutStarsIsNotSent() throws Exception {
        Backend.User u = loggedIn("13800000010");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_oders_Pingjia.class)
                .putExtra("oders", com.alibaba.fastjson.JSON.parseObject(booking(u, "YY1001").toJSONString(),
                        com.example.administrator.jtxcapp.Beans.Odres.class));
        Activity_oders_Pingjia review = Robolectric.buildActivity(Activity_oders_Pingjia.class, intent).setup().get();
        // With storage removed, picking from the album is refused with a toast instead of loading
        // the photo.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        album(review, R.id.iv_pingjia_img1, Backend.png(0x3366cc, 8, 8));
        assertEquals("请确认已经插入SD卡", ShadowToast.getTextOfLatestToast());
        // Only one of the three ratings gets set below, which is enough to make commit refuse with
        // "请评分后再提交". After settling, the review count must be unchanged.
        int comments = backend.reviews.size();
        ((RatingBar) review.findViewById(R.id.rb_pingjia_sudu)).setRating(5);
        type(review, R.id.et_pingjia_content, "不错");
        click(review, R.id.bt_pingjia_commit);
        assertEquals("请评分后再提交", ShadowToast.getTextOfLatestToast());
        settle();
        assertEquals(comments, backend.reviews.size());
    }

    @Test
    public void quoteFollowsTheCalculatorsFormulas() throws Exception {
        loggedIn("13800000010").rebate = 300;
        FragmentActivity host = host(new Fragment_calculator2());
        // The quote depends on rates fetched for the logged-in user. The test waits until the
        // rebate label is filled before entering anything.
        waitFor(() -> !text(host, R.id.cal_fandian).isEmpty());
        type(host, R.id.fragment_calcullator2_usercarprice, "200000");
        click(host, R.id.fragment_calcullator2_qiangzhibaoxian_rdb2);
        click(host, R.id.fra_cal_datePick);
        Calendar c = Calendar.getInstance();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // A registration date three years back gives 36 months of depreciation in the formula
        // below.
        date.updateDate(c.get(Calendar.YEAR) - 3, c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        date.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        click(host, R.id.fragment_calcullator2_chuxiancishu);
        pick(2);                                   // 上年不出险: 0.85
        coverage(host, 0);                         // 第三者 (50万)
        coverage(host, 1);                         // 车辆损失
        coverage(host, 5);                         // 不计免赔
        click(host, R.id.fragment_calcullator2_baoxian);
        pick(3);                                   // 中国平安, row 6: 返30%, 0.75

        // 200000 × (1 − 0.006 × 36) = 156800, truncated to an int.
        double price = (int) (200000 * (1 - 0.006 * 36));
        // The constants are float literals widened to double. 0.01088 × 156800 + 549.7987 ≈
        // 2255.78.
        double chesun = 0.01088f * price + 549.7987f;
        double mianpei = (chesun + 1094) * 0.20f;
        double shangye = (1094 + chesun + mianpei) * 0.75 * 0.85;
        double fanli = 300 * 0.92;                 // 商业 2000-3000, rebate 200-300
        double pay = round(1100 + shangye - fanli);
        assertEquals("返30%", text(host, R.id.cal_fandian));
        // Before the discount, 2562.58 / 0.7 + 1100 ≈ 4760.83.
        assertEquals(String.valueOf(round(shangye / 0.7 + 1100)), text(host, R.id.fragment_calcullator2_resultprice));
        assertEquals(String.valueOf(round(fanli)), text(host, R.id.tv_cal_fanli));
        assertEquals(String.valueOf(pay), text(host, R.id.tv_cal_shijizhifu));
        assertEquals(String.valueOf((int) (pay - 1100)), text(host, R.id.tv_cal_huodejifen));

        // the quote keeps the seats and the origin that the user picked
        Calculators quote = Calculators.getInstance();
        // `Calculators.getInstance()` returns the shared quote state, which records the origin as
        // the user set it.
        assertEquals("进口", quote.getBool_jinkouOrguochan());
        // Switching to `rdb1` shows 950 on screen and stores the same value in the shared quote.
        click(host, R.id.fragment_calcullator2_qiangzhibaoxian_rdb1);
        assertEquals("950", text(host, R.id.fragment_calcullator2_qiangzhibaoxian_price));
        assertEquals("950", quote.getQingzhibaoxianprice());
    }

    @Test
    public void leavingTheCalculatorBeforeItsRatesArriveIsQuiet() throws Exception {
        loggedIn("13800000010");
        CountDownLatch left = new CountDownLatch(1);
        // The rate request blocks on the latch until the fragment has been removed, and only then
        // fails with 499.
        backend.route("Ins/ins_com", r -> {
            left.await();
            throw new Backend.Fail(499, "登录已失效");
        });
        List<Throwable> crashes = new ArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Any uncaught exception on any thread is collected in `crashes`, so a late response
        // crashing the removed fragment fails the assertion.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crashes.add(e));
        try {
            Fragment_calculator2 calculator = new Fragment_calculator2();
            FragmentActivity host = host(calculator);
            host.getSupportFragmentManager().beginTransaction().remove(calculator).commitNow();
            left.countDown();
            settle();
            assertTrue(crashes.toString(), crashes.isEmpty());
        } finally {
            // Counting down again releases a request still blocked if the body threw early. The
            // original handler is put back so later tests are unaffected.
            left.countDown();
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    @Test
    public void eachCoveragesExplanationShowsBesideItAndOpensItsOwn() throws Exception {
        FragmentActivity host = host(new Fragment_calculator2());
        LinearLayout rows = (LinearLayout) host.findViewById(R.id.fragment_calcullator2_kuanxiangcontent);
        int[] helps = {R.id.fragment_calcullator2_disanzhehelp, R.id.fragment_calcullator2_cheliangsunshihelp,
                R.id.fragment_calcullator2_quanchehelp, R.id.fragment_calcullator2_bolihelp,
                R.id.fragment_calcullator2_ziransunhelp, R.id.fragment_calcullator2_bujihelp,
                R.id.fragment_calcullator2_wuguohelp, R.id.fragment_calcullator2_cheshangrenyuanhelp,
                R.id.fragment_calcullator2_cheshenghuahenhelp};
        for (int i = 0; i < helps.length; i++) {
            // Row i of the coverage layout must pair with `helps[i]`. The popup title must end
            // with that row's checkbox label, and its content must equal the row image's content
            // description.
            View row = rows.getChildAt(i);
            row.findViewById(helps[i]).performClick();
            View help = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            assertTrue(text(help, R.id.cal_popup_title).endsWith(((TextView) row.findViewWithTag("fragment_calcullator2_kuanxiang_cb")).getText().toString()));
            assertEquals(row.findViewWithTag("fragment_calcullator2_kuanxiang_iv").getContentDescription(), text(help, R.id.cal_popup_content));
        }
        click(host, R.id.fragment_calcullator2_cheliangnianfenhelp);
        assertEquals("车辆年份", text(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), R.id.cal_popup_title));
    }

    @Test
    public void quoteWithoutALoggedInUserOrWithRatesRefusedSaysTheRatesAreMissing() throws Exception {
        FragmentActivity host = host(new Fragment_calculator2());
        type(host, R.id.fragment_calcullator2_usercarprice, "100000");
        // With no logged-in user, the rates were never fetched, so entering a price at once gives
        // the missing-rates toast.
        assertEquals("相关参数请求失败", ShadowToast.getTextOfLatestToast());

        loggedIn("13800000010");
        // Every rate request for this user is now refused.
        backend.route("Ins/ins_com", r -> {
            throw new Backend.Fail("暂无报价");
        });
        // Resetting ensures that the toast checked below comes from the refused request, not the
        // first fragment.
        ShadowToast.reset();
        FragmentActivity refused = host(new Fragment_calculator2());
        settle();
        type(refused, R.id.fragment_calcullator2_usercarprice, "100000");
        assertEquals("相关参数请求失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void buyTheQuotedInsuranceShowsAsAnOrder() throws Exception {
        Backend.User u = loggedIn("13800000010");
        u.rebate = 300;
        FragmentActivity host = host(new Fragment_calculator2());
        waitFor(() -> !text(host, R.id.cal_fandian).isEmpty());
        type(host, R.id.fragment_calcullator2_usercarprice, "150000");
        coverage(host, 1);
        String pay = text(host, R.id.tv_cal_shijizhifu);
        click(host, R.id.cal_lijitoubao);
        ActivityLijitoubao buy = next(host, ActivityLijitoubao.class);
        // The purchase screen must show the same amount the calculator displayed.
        assertEquals(pay, text(buy, R.id.tv_toubao_shijizhifu));
        type(buy, R.id.et_toubao_name, "张三");
        type(buy, R.id.et_toubao_plate, "京A12345");
        click(buy, R.id.bt_toubao_commit);
        waitFor(buy::isFinishing);
        // The user's rebate goes down by the rebate shown on the calculator, within 0.01.
        assertEquals(300 - Double.parseDouble(text(host, R.id.tv_cal_fanli)), u.rebate, 0.01);

        FragmentActivity tab = host(new Fragment_oders());
        ListView lv = (ListView) tab.findViewById(R.id.lv_oders);
        waitFor(() -> lv.getAdapter().getCount() == 1);
        View row = row(lv, 0);
        // The new order's project carries a number in "(BX" form, and its bill equals the quoted
        // amount. Its status is "待支付".
        assertTrue(text(row, R.id.tv_oders_item_project).contains("(BX"));
        assertEquals("京A12345", text(row, R.id.tv_oders_item_carNum));
        assertEquals(pay, text(row, R.id.tv_oders_item_bill));
        assertEquals("待支付", text(row, R.id.tv_oders_item_daipingjia));
    }

    @Test
    public void exactSearchFillsPlateAndVinFromMyCars() throws Exception {
        Backend.User u = loggedIn("13800000010");
        FragmentActivity host = host(new Fragment_calculator2());
        click(host, R.id.cal_exactSearch);
        android.app.Activity none = next(host, ActivityExactSearch.class);
        // Settling lets the car list request finish before the pickers are opened.
        settle();
        // with no car yet, confirming either picker fills nothing in
        click(none, R.id.tv_choose_chepaihao);
        latestPopup().findViewById(R.id.tv_popupwindow_yuyue_sure).performClick();
        click(none, R.id.tv_vhoose_chejiahao);
        latestPopup().findViewById(R.id.tv_popupwindow_yuyue_sure).performClick();
        assertEquals("", text(none, R.id.et_exact_chepai));
        assertEquals("", text(none, R.id.et_exact_chejia));

        car(u, "沪B11111", "VIN0000000000001");
        car(u, "粤C22222", "VIN0000000000002");
        click(host, R.id.cal_exactSearch);
        android.app.Activity search = next(host, ActivityExactSearch.class);
        settle();
        click(search, R.id.tv_choose_chepaihao);
        choose(1, R.id.tv_popupwindow_yuyue_sure);
        // Choosing row 1, "粤C22222", puts its first character in the spinner and the rest in the
        // plate field.
        assertEquals("粤", ((android.widget.Spinner) search.findViewById(R.id.sp_exact)).getSelectedItem());
        assertEquals("C22222", text(search, R.id.et_exact_chepai));
        click(search, R.id.tv_vhoose_chejiahao);
        choose(0, R.id.tv_popupwindow_yuyue_sure);
        assertEquals("VIN0000000000001", text(search, R.id.et_exact_chejia));
    }

    // ---- helpers

    // picks the photo for a slot of the review from the album
    private static void album(Activity_oders_Pingjia review, int slot, byte[] png) {
        // Each slot gets its own URI. `registerInputStreamSupplier` makes the content resolver
        // return the given PNG bytes for it.
        Uri photo = Uri.parse("content://media/external/images/media/" + slot);
        shadowOf(review.getContentResolver()).registerInputStreamSupplier(photo, () -> new ByteArrayInputStream(png));
        click(review, slot);
        // The album option starts a picker. Its result carries the URI as data, and the activity
        // reads the bytes through the resolver.
        review.bt_popupwindow_xiance.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(review).getNextStartedActivityForResult();
        shadowOf(review).receiveResult(pick.intent, android.app.Activity.RESULT_OK, new Intent().setData(photo));
    }

    /**
     * Adds a finished, unreviewed order for the user straight to `backend.orders` and returns it
     * so a caller can turn it into an `Odres`. `JSONObject(true)` keeps the keys in insertion
     * order.
     */
    private JSONObject booking(Backend.User u, String order) {
        JSONObject o = new JSONObject(true);
        o.put("uid", u.uid);
        o.put("sub_id", backend.newId());
        o.put("sub_class", "洗车");
        o.put("sub_order", order);
        o.put("mname", "好洗车店");
        o.put("close_date", "2024-05-01 10:00:00");
        o.put("pay_class", "零钱支付");
        o.put("car_num", "京A12345");
        o.put("con_id", "待评价");
        o.put("sub_money", "30");
        o.put("mid", "M1");
        // The merchant image is served by `backend`, and the order stores what `serve` returns.
        o.put("m_img_one", backend.serve("m1.png", Backend.png(0x3366cc, 8, 8)));
        o.put("mtel", "01012345678");
        o.put("m_address", "北京市朝阳区");
        o.put("grade", "4.5");
        backend.orders.add(o);
        return o;
    }

    /**
     * Adds a car with `car_id` equal to its new id to the user's cars.
     */
    private void car(Backend.User u, String plate, String vin) {
        JSONObject car = new JSONObject(true);
        car.put("id", backend.newId());
        car.put("car_id", car.getString("id"));
        car.put("uid", u.uid);
        car.put("Plate_num", plate);
        car.put("VIN_NO", vin);
        car.put("Engine_No", "E1");
        car.put("Regdate", "2020-01-01");
        car.put("Brand", "大众");
        car.put("Model", "朗逸");
        Cars.of(backend).add(car);
    }

    /**
     * Attaches the fragment synchronously, then idles so its posted work, such as the first
     * requests, has started before the test continues.
     */
    private static FragmentActivity host(Fragment fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * Builds a fresh row from the adapter's current data. A later call therefore reflects changes,
     * as the review test relies on.
     */
    private static View row(ListView lv, int position) {
        return lv.getAdapter().getView(position, null, lv);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Coverage rows are addressed by their position in the layout. Their checkbox is found by tag.
     */
    private static void coverage(android.app.Activity host, int index) {
        LinearLayout rows = (LinearLayout) host.findViewById(R.id.fragment_calcullator2_kuanxiangcontent);
        ((CheckBox) rows.getChildAt(index).findViewWithTag("fragment_calcullator2_kuanxiang_cb")).performClick();
        ShadowLooper.idleMainLooper();
    }

    // picks a row of the latest popup list or grid
    private static void pick(int position) {
        // The latest popup's content must be an `AdapterView`, either a list or a grid.
        PopupWindow pw = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        AdapterView<?> list = (AdapterView<?>) pw.getContentView();
        list.performItemClick(null, position, position);
        ShadowLooper.idleMainLooper();
    }

    private static View latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    // picks a row of the latest car popup and confirms it
    private static void choose(int position, int sure) {
        // Clicks the row in the popup's list, then the confirm view, and idles so the chosen
        // values are shown.
        View content = latestPopup();
        ListView lv = (ListView) content.findViewById(R.id.lv_popupwindow_yuyue);
        lv.performItemClick(null, position, position);
        content.findViewById(sure).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * `DecimalFormat` "#.00" rounds half-even to two decimals, so 2562.584 becomes 2562.58. Parsed
     * back, a whole value such as 276 prints as "276.0", the text the screens must match.
     */
    private static double round(double d) {
        return Double.parseDouble(new DecimalFormat("#.00").format(d));
    }
}
