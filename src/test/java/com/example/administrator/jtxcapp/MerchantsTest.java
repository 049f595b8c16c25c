/*
 * Robolectric tests walk through the home tab, merchant list, merchant details, comment report,
 * navigation and voice search screens against `backend`, checking what each screen shows and which
 * activity it starts next. Most tests start from `home`, which attaches the home fragment after
 * simulating a GPS fix, then reach the merchant list through `nearby` and read rows and comments
 * straight from the adapters. `Fragment_homepage.doubles` and `RecognizerDialog.heard` are static,
 * so their values would carry from one test into the next unless `noPlace` clears them first.
 * Merchants, districts, comment pages and stored reports all come from `Merchants.of(backend)`.
 */
package com.example.administrator.jtxcapp;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.example.administrator.jtxcapp.Activity.ActivitySearchResult;
import com.example.administrator.jtxcapp.Activity.ActivityYuyin;
import com.example.administrator.jtxcapp.Activity.Activity_login;
import com.example.administrator.jtxcapp.Beans.Business;
import com.example.administrator.jtxcapp.Beans.PingLunData;
import com.example.administrator.jtxcapp.Daohang.GPSNaviActivity;
import com.example.administrator.jtxcapp.Fragment.Fragment_homepage;
import com.example.administrator.jtxcapp.Merchant.ActivityJuBao;
import com.example.administrator.jtxcapp.Merchant.ActivityJuBaoSuccess;
import com.example.administrator.jtxcapp.Merchant.Activity_Merchant_Details;
import com.example.administrator.jtxcapp.Merchant.Activity_Merchant_List;
import com.example.administrator.jtxcapp.Utils.OkHttpManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.cloud.ui.RecognizerDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import standin.Backend;
import standin.Merchants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MerchantsTest extends AppCase {

    // in Chengdu, near the stand-in's merchants there
    private static final double LAT = 30.6600, LNG = 104.0700;

    /**
     * Runs before every test. Without a fix, a tap on nearby gives the "正在定位，请稍后" toast at once,
     * and with `heard` null a tap on the voice button leaves the content text empty, as the last
     * test expects.
     */
    @Before
    public void noPlace() {
        Fragment_homepage.doubles = null;
        RecognizerDialog.heard = null;
    }

    @Test
    public void homeTabFindsTheMerchantsNearTheDeviceAndListsThem() throws Exception {
        FragmentActivity home = home(LAT, LNG);
        // The fix is simulated before the fragment is attached, so by the time `home` returns the
        // fragment has already recorded the exact coordinates.
        assertTrue(Arrays.equals(new double[]{LAT, LNG}, Fragment_homepage.doubles));
        Activity_Merchant_List list = nearby(home);

        assertEquals(Arrays.asList("蓝天洗车", "洁净汽车美容", "快捷洗车", "金牛汽车服务", "洁净养护中心"), names(list));
        // The list screen is started with the province and city of the fix as extras. The district
        // drop-down in later tests is built for that city.
        assertEquals("四川省", list.getIntent().getStringExtra("province"));
        assertEquals("成都市", list.getIntent().getStringExtra("city"));

        // `Activity_find` is checked by its class-name string rather than by class.
        click(home, R.id.fr_homepage_find);
        assertEquals("com.example.administrator.jtxcapp.Activity.Activity_find",
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        click(home, R.id.fr_homepage_yuyin);
        next(home, ActivityYuyin.class);
    }

    @Test
    public void merchantListFiltersByDistrictSortsFiveWaysAndOpensARow() throws Exception {
        Activity_Merchant_List list = nearby(home(LAT, LNG));
        // Each `sortBy` picks an order from the drop-down and checks the rows against a copy
        // re-sorted by the key. Descending orders negate the key. The copy is made from the
        // screen's own order and `List.sort` is stable, so ties never fail the check; only the key
        // order is tested.
        sortBy(list, "距离最近", Comparator.comparingDouble(b -> Double.parseDouble(b.getJuli())));
        sortBy(list, "价格最低", Comparator.comparingDouble(b -> Double.parseDouble(b.getMoney_one())));
        sortBy(list, "单量最多", Comparator.comparingInt(b -> -Integer.parseInt(b.getAll_num())));
        sortBy(list, "评价最高", Comparator.comparingDouble(b -> -Double.parseDouble(b.getGrade())));
        sortBy(list, "等待最短", Comparator.comparingInt(b -> Integer.parseInt(b.getWait_num())));

        // Filtering by 锦江区 keeps two of the five merchants. A later price sort must reorder only
        // those two.
        click(list, R.id.ll_mcl_total_chose_item);
        pick("锦江区");
        assertEquals("锦江区", text(list, R.id.tv_mcl_total));
        assertEquals(Arrays.asList("蓝天洗车", "快捷洗车"), names(list));
        sortBy(list, "价格最低", Comparator.comparingDouble(b -> Double.parseDouble(b.getMoney_one())));
        assertEquals(Arrays.asList("快捷洗车", "蓝天洗车"), names(list));
        // After the price sort, row 1 is 蓝天洗车. The details intent must therefore carry the
        // business at the shown position, not at its position in the unsorted data.
        row(list, 1);
        assertEquals("蓝天洗车", ((Business) next(list, Activity_Merchant_Details.class).getIntent()
                .getSerializableExtra("business")).getMname());

        click(list, R.id.ll_mcl_total_chose_item);
        pick("成华区"); // no merchants there, and a sort keeps none
        // On an empty list `sortBy` compares two empty lists and passes. The next assertion checks
        // that sorting did not bring back rows from other districts.
        sortBy(list, "价格最低", Comparator.comparingDouble(b -> Double.parseDouble(b.getMoney_one())));
        assertTrue(names(list).isEmpty());
    }

    @Test
    public void backToAllDistrictsARowOpensTheMerchantItShows() throws Exception {
        Activity_Merchant_List list = nearby(home(LAT, LNG));
        click(list, R.id.ll_mcl_total_chose_item);
        pick("锦江区");
        click(list, R.id.ll_mcl_total_chose_item);
        // Going back to 全部城区 after a filter must restore all five rows. Row 3 must then open
        // exactly the merchant displayed there.
        pick("全部城区");
        assertEquals(5, names(list).size());
        row(list, 3);
        assertEquals(names(list).get(3), ((Business) next(list, Activity_Merchant_Details.class).getIntent()
                .getSerializableExtra("business")).getMname());
    }

    @Test
    public void aCityMissingFromTheDistrictFileOffersNoDistricts() throws Exception {
        // Copies merchant 5 through a new `LinkedHashMap`, so editing the copy leaves the original
        // row untouched. Only the id, region and coordinates change before the copy is appended.
        com.alibaba.fastjson.JSONObject hk = new com.alibaba.fastjson.JSONObject(
                new java.util.LinkedHashMap<>(Merchants.of(backend).merchants.get(5)));
        hk.put("mid", "7");
        hk.put("province", "香港特别行政区");
        hk.put("city", "香港特别行政区");
        hk.put("area", "中西区");
        hk.put("lat", "22.2800");
        hk.put("lng", "114.1600");
        Merchants.of(backend).merchants.add(hk);
        // The fix is placed on the new merchant, so it is the one found nearby and the list opens
        // for its city.
        Activity_Merchant_List list = nearby(home(22.28, 114.16));
        click(list, R.id.ll_mcl_total_chose_item);
        PopupWindow pw = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The district popup for that city opens with zero rows rather than failing.
        assertEquals(0, ((ListView) pw.getContentView()).getAdapter().getCount());
    }

    @Test
    public void merchantDetailsShowPhotosDataAndPagedCommentsWithFullScreenPhotos() throws Exception {
        Activity_Merchant_Details d = openDetails("蓝天洗车");
        assertEquals(3, ((ViewPager) d.findViewById(R.id.vp_mcl_details_lunbo)).getAdapter().getCount());
        assertEquals("02885550001", text(d, R.id.tv_merchant_details_phonenum));
        assertEquals("锦江区春熙路12号", text(d, R.id.tv_merchant_details_add));
        assertEquals("3辆", text(d, R.id.tv_merchant_details_wait_car));
        assertEquals("00:30:00", text(d, R.id.tv_merchant_details_wait_time));

        // Comments arrive in pages of ten, newest first. With 12 comments, page one holds numbers
        // 12 down to 3. A pull up appends the last two, so the count becomes 12 and row 11 is
        // number 1. A pull down reloads from the top, so the list holds the first ten again.
        waitFor(() -> comments(d).getCount() == 10);
        assertEquals("洗得很干净 12", content(d, 0));
        refresh(d, false);
        waitFor(() -> comments(d).getCount() == 12);
        assertEquals("洗得很干净 1", content(d, 11));
        refresh(d, true);
        waitFor(() -> comments(d).getCount() == 10);
        assertEquals("洗得很干净 12", content(d, 0));

        // Passing a null convertView builds a fresh row from the adapter, so its click listeners
        // run without the list ever being laid out.
        View row = comments(d).getView(0, null, new ListView(d));
        // Tapping the second photo of comment 0 opens a full-screen popup. Its pager holds that
        // comment's two photos and starts on index 1, the photo that was tapped.
        row.findViewById(R.id.iv_item_pinglun_img2).performClick();
        PopupWindow pw = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pw.isShowing());
        ViewPager vp = pw.getContentView().findViewById(R.id.vp_popup_pinglun);
        assertEquals(2, vp.getAdapter().getCount());
        assertEquals(1, vp.getCurrentItem());
        // Page 1 is built directly through the adapter. Its label is 1-based, so it reads "2/2".
        // Tapping its image closes the popup.
        View page = (View) vp.getAdapter().instantiateItem(vp, 1);
        assertEquals("2/2", text(page, R.id.tv_item_vp_pinglun_index));
        page.findViewById(R.id.iv_viewpager_mcl_details).performClick();
        assertFalse(pw.isShowing());
    }

    @Test
    public void commentsThatCannotBeLoadedAreTold() throws Exception {
        Activity_Merchant_List list = nearby(home(LAT, LNG));
        // The server is changed only after the list has loaded. That way only the details screen's
        // comment request fails, and the toast must come from that failure.
        System.setProperty(OkHttpManager.SERVER, "http://127.0.0.1:1"); // the server is out of reach
        row(list, 0);
        next(list, Activity_Merchant_Details.class);
        waitForToast("无法连接到服务器");
    }

    @Test
    public void aMerchantWithoutPhotosOrWaitDataShowsThePlaceholders() throws Exception {
        Activity_Merchant_Details d = openDetails("快捷洗车");
        // A merchant with no photos still gets one placeholder page. Its missing wait time shows
        // as "00:00:00".
        assertEquals(1, ((ViewPager) d.findViewById(R.id.vp_mcl_details_lunbo)).getAdapter().getCount());
        assertEquals("00:00:00", text(d, R.id.tv_merchant_details_wait_time));
    }

    @Test
    public void reportACommentShowsSuccessAndTheStandInHoldsIt() throws Exception {
        Backend.User u = loggedIn("13900000005");
        Activity_Merchant_Details d = openDetails("蓝天洗车");
        waitFor(() -> comments(d).getCount() == 10);
        // The comment is read before its report link is clicked, so the stored report can be
        // matched by `con_id`.
        PingLunData comment = (PingLunData) comments(d).getItem(2);
        comments(d).getView(2, null, new ListView(d)).findViewById(R.id.tv_pingLun_item_jubao).performClick();
        ActivityJuBao jubao = next(d, ActivityJuBao.class);

        // Choosing the eydh option marks it and leaves the qt mark invisible, so only one option
        // is marked at a time.
        click(jubao, R.id.ll_jubao_eydh);
        assertEquals(View.VISIBLE, jubao.findViewById(R.id.iv_jubao_eydh).getVisibility());
        assertEquals(View.INVISIBLE, jubao.findViewById(R.id.iv_jubao_qt).getVisibility());
        // Confirming sends the user's uid, the comment's `con_id` and type "3" for the eydh
        // option. The report screen then finishes and opens the success screen.
        click(jubao, R.id.tv_jubao_sure);
        waitFor(jubao::isFinishing);
        next(jubao, ActivityJuBaoSuccess.class);
        List<com.alibaba.fastjson.JSONObject> reports = Merchants.of(backend).reports;
        assertEquals(1, reports.size());
        assertEquals(u.uid, reports.get(0).getString("uid"));
        assertEquals(comment.getCon_id(), reports.get(0).getString("con_id"));
        assertEquals("3", reports.get(0).getString("type"));

        // the next report screen starts at 其他 (5)
        comments(d).getView(3, null, new ListView(d)).findViewById(R.id.tv_pingLun_item_jubao).performClick();
        // This report screen is confirmed without choosing any option, so the stored type is "5".
        ActivityJuBao other = next(d, ActivityJuBao.class);
        click(other, R.id.tv_jubao_sure);
        waitFor(other::isFinishing);
        assertEquals("5", reports.get(1).getString("type"));
    }

    @Test
    public void reportingNeedsAValidLogin() throws Exception {
        Activity_Merchant_Details d = openDetails("蓝天洗车");
        waitFor(() -> comments(d).getCount() == 10);
        comments(d).getView(0, null, new ListView(d)).findViewById(R.id.tv_pingLun_item_jubao).performClick();
        ActivityJuBao jubao = next(d, ActivityJuBao.class);
        // With no login, confirming neither finishes the screen nor stores anything.
        click(jubao, R.id.tv_jubao_sure);
        settle();
        assertFalse(jubao.isFinishing());

        // The user logs in, then every token is cleared, so the token the screen sends is
        // rejected. The screen must then open `Activity_login`, and no report may be stored.
        loggedIn("13900000006");
        backend.tokens.clear();
        click(jubao, R.id.tv_jubao_sure);
        waitFor(() -> shadowOf(jubao).peekNextStartedActivity() != null);
        assertEquals(Activity_login.class.getName(), shadowOf(jubao).getNextStartedActivity().getComponent().getClassName());
        assertTrue(Merchants.of(backend).reports.isEmpty());
    }

    @Test
    public void navigationHandsTheRouteToTheDevicesNavigationApp() throws Exception {
        Activity_Merchant_Details d = openDetails("蓝天洗车");
        click(d, R.id.tv_mcl_detail_daohang);
        // The intent is kept with `peek` so it can start `GPSNaviActivity` a second time after an
        // app has been registered.
        Intent toNavi = shadowOf(d).peekNextStartedActivity();
        GPSNaviActivity none = next(d, GPSNaviActivity.class);
        // With nothing able to handle the route, `GPSNaviActivity` shows a toast and starts no
        // activity.
        assertEquals("没有可用的导航应用", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(none).getNextStartedActivity());

        ComponentName maps = new ComponentName("com.example.maps", "com.example.maps.Navigate");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(maps);
        // Implicit intents resolve only to activities whose filter lists the action,
        // `CATEGORY_DEFAULT` and the scheme. This filter is the one a "geo:" view intent can
        // match.
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("geo");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(maps, filter);
        GPSNaviActivity navi = Robolectric.buildActivity(GPSNaviActivity.class, toNavi).setup().get();
        Intent route = shadowOf(navi).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, route.getAction());
        // The device fix is the "geo:" point, and the merchant's coordinates with its encoded name
        // form the `q` part. The fix is concatenated as doubles, so 30.6600 prints as "30.66" and
        // the URI begins "geo:30.66,104.07?q=30.6570,104.0810(".
        assertEquals("geo:" + LAT + "," + LNG + "?q=30.6570,104.0810(" + Uri.encode("蓝天洗车") + ")",
                route.getData().toString());
        assertTrue(navi.isFinishing());
    }

    @Test
    public void voiceSearchListsTheMerchantsOfTheSpokenNameAndOpensOne() throws Exception {
        FragmentActivity home = home(LAT, LNG);
        click(home, R.id.fr_homepage_yuyin);
        ActivityYuyin yuyin = next(home, ActivityYuyin.class);
        // `heard` is what the recognizer dialog hands back. It appears verbatim, trailing full
        // stop included.
        RecognizerDialog.heard = "洁净。";
        click(yuyin, R.id.yuyin_btn);
        assertEquals("洁净。", text(yuyin, R.id.yuyin_content));
        click(yuyin, R.id.yuyin_content);
        ActivitySearchResult result = next(yuyin, ActivitySearchResult.class);
        // The search query drops the trailing "。", so "洁净。" is sent as "洁净", and two merchants
        // match.
        assertEquals("洁净", result.getIntent().getStringExtra("str"));
        ListView lv = result.findViewById(R.id.ac_search_result_list);
        waitFor(() -> lv.getAdapter().getCount() == 2);
        lv.performItemClick(null, 1, 1);
        Activity_Merchant_Details d = next(result, Activity_Merchant_Details.class);
        assertEquals("洁净养护中心", text(d, R.id.tv_merchant_details_name));
    }

    @Test
    public void nothingHeardOrNothingFoundOrNothingNearbyIsTold() throws Exception {
        // The fix at 0,0 is far from every merchant. The search finishes with "附近没有商家" instead of
        // opening the list.
        FragmentActivity far = home(0, 0);
        click(far, R.id.fr_homepage_nearby);
        waitForToast("附近没有商家");

        // With the coordinates cleared, the toast appears synchronously, so no `waitFor` is
        // needed.
        Fragment_homepage.doubles = null;
        click(far, R.id.fr_homepage_nearby);
        assertEquals("正在定位，请稍后", ShadowToast.getTextOfLatestToast());

        ActivityYuyin yuyin = Robolectric.buildActivity(ActivityYuyin.class).setup().get();
        click(yuyin, R.id.yuyin_btn);
        // Built without `home`, so `heard` is still null from `noPlace`, and the click leaves the
        // content text empty.
        assertEquals("", text(yuyin, R.id.yuyin_content));
        RecognizerDialog.heard = "加油站。";
        click(yuyin, R.id.yuyin_btn);
        click(yuyin, R.id.yuyin_content);
        next(yuyin, ActivitySearchResult.class);
        waitForToast("没有找到相关商家");
    }

    // the home tab in its activity, with the device at lat/lng
    private static FragmentActivity home(double lat, double lng) {
        // Permissions are granted before the fragment starts, so its location request is allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(lat);
        here.setLongitude(lng);
        here.setTime(System.currentTimeMillis());
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The shadow `LocationManager` records this as the last known location and hands it to
        // listeners.
        shadowOf((LocationManager) host.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        // `commitNow` attaches the fragment synchronously. Idling the main looper then runs work
        // it posted, such as the location callback.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new Fragment_homepage()).commitNow();
        ShadowLooper.idleMainLooper();
        return host;
    }

    /**
     * The list is started only after an asynchronous search, so the helper waits for the start
     * before taking the activity.
     */
    private static Activity_Merchant_List nearby(FragmentActivity home) throws Exception {
        click(home, R.id.fr_homepage_nearby);
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        return next(home, Activity_Merchant_List.class);
    }

    /**
     * Opens the details of the named merchant from the unsorted nearby list. The name must be
     * among the five found near the Chengdu fix.
     */
    private Activity_Merchant_Details openDetails(String name) throws Exception {
        Activity_Merchant_List list = nearby(home(LAT, LNG));
        row(list, names(list).indexOf(name));
        return next(list, Activity_Merchant_Details.class);
    }

    /**
     * Reads the rows from the adapter rather than from child views, so rows off screen or not laid
     * out are still included.
     */
    private static List<Business> shown(Activity_Merchant_List list) {
        ListAdapter adapter = ((ListView) list.findViewById(R.id.lv_mcl_main)).getAdapter();
        List<Business> out = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            out.add((Business) adapter.getItem(i));
        }
        return out;
    }

    private static List<String> names(Activity_Merchant_List list) {
        List<String> out = new ArrayList<>();
        for (Business b : shown(list)) {
            out.add(b.getMname());
        }
        return out;
    }

    /**
     * Clicks position `i`, using `i` as the id as well, with no row view.
     */
    private static void row(Activity_Merchant_List list, int i) {
        ((ListView) list.findViewById(R.id.lv_mcl_main)).performItemClick(null, i, i);
    }

    // picks the item of the open drop-down
    private static void pick(String item) {
        // Takes the latest popup, whose content is expected to be a `ListView` of strings compared
        // by `equals`. The test fails if no row matches.
        PopupWindow pw = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView ls = (ListView) pw.getContentView();
        for (int i = 0; i < ls.getAdapter().getCount(); i++) {
            if (item.equals(ls.getAdapter().getItem(i))) {
                ls.performItemClick(null, i, i);
                // Idling lets the list's posted update run before the caller reads the rows.
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        fail("no " + item);
    }

    /**
     * Also checks that the sort label `tv_mcl_saixuan` shows the chosen order.
     */
    private static void sortBy(Activity_Merchant_List list, String order, Comparator<Business> by) {
        click(list, R.id.ll_mcl_chose_chose_item);
        pick(order);
        assertEquals(order, text(list, R.id.tv_mcl_saixuan));
        List<Business> sorted = new ArrayList<>(shown(list));
        sorted.sort(by);
        assertEquals(sorted, shown(list));
    }

    /**
     * `ListView` wraps its adapter in a `HeaderViewListAdapter` once header or footer views are
     * added. Unwrapping it keeps positions counting comments only.
     */
    private static ListAdapter comments(Activity_Merchant_Details d) {
        ListAdapter a = ((PullToRefreshListView) d.findViewById(R.id.lv_mcl_details_pinglun)).getRefreshableView().getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    private static String content(Activity_Merchant_Details d, int i) {
        return ((PingLunData) comments(d).getItem(i)).getContent();
    }

    // pulls the comments down (from the top) or up (for the next page)
    @SuppressWarnings("unchecked")
    private static void refresh(Activity_Merchant_Details d, boolean down) throws Exception {
        PullToRefreshListView lv = d.findViewById(R.id.lv_mcl_details_pinglun);
        // No drag gesture is simulated. The private `mOnRefreshListener2` of `PullToRefreshBase`
        // is read by reflection and called directly.
        Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        f.setAccessible(true);
        PullToRefreshBase.OnRefreshListener2<ListView> l = (PullToRefreshBase.OnRefreshListener2<ListView>) f.get(lv);
        if (down) {
            l.onPullDownToRefresh(lv);
        } else {
            l.onPullUpToRefresh(lv);
        }
    }

    private static String text(View view, int id) {
        return ((android.widget.TextView) view.findViewById(id)).getText().toString();
    }
}
