/*
 * Robolectric tests of the wallet: the balance tab, recharge by Alipay and WeChat, withdrawal, the
 * change and card detail lists, member card purchase and input errors. Each test logs in a backend
 * user through AppCase's loggedIn, sets its balances directly on the Backend.User fields, and
 * asserts those fields after the UI flow. Provider.paying decides whether a payment succeeds or
 * reports a user cancellation. Because screens load and pay asynchronously, the tests poll with
 * waitFor and waitForToast. The helpers open the recharge screen, order a card, read the detail
 * list and call the API directly.
 */
package com.example.administrator.jtxcapp;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.administrator.jtxcapp.Activity.ActivityBianJiZhangHao;
import com.example.administrator.jtxcapp.Activity.ActivityBuyMemberCard;
import com.example.administrator.jtxcapp.Activity.ActivityChongZhiDetal;
import com.example.administrator.jtxcapp.Activity.ActivityHowToGetPoints;
import com.example.administrator.jtxcapp.Activity.ActivityTiXian;
import com.example.administrator.jtxcapp.Activity.ActivityTiXianDetal;
import com.example.administrator.jtxcapp.Activity.ActivityWalletDetal;
import com.example.administrator.jtxcapp.Activity.Activity_lingqian;
import com.example.administrator.jtxcapp.Activity.Activity_memberCard;
import com.example.administrator.jtxcapp.Fragment.Fragment_wallet;
import com.example.administrator.jtxcapp.Utils.OkHttpManager;
import com.example.administrator.jtxcapp.helper.Base64Utils;
import com.example.administrator.jtxcapp.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import standin.Backend;
import standin.pay.Provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WalletTest extends AppCase {

    @After
    public void unpaid() {
        // paying is static and shared across tests, so it is reset after each one; otherwise a
        // test that turned it on would make later payments succeed.
        Provider.paying = false;
    }

    @Test
    public void walletTabShowsTotalsAndEachWayIn() throws Exception {
        Backend.User u = loggedIn("13800000001");
        u.change = 12.5;
        u.integral = 30;
        // A bare FragmentActivity hosts the wallet fragment on its own. commitNow makes its views
        // exist before polling.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new Fragment_wallet()).commitNow();
        waitFor(() -> "12.50".equals(text(host, R.id.tv_wallet_change)));
        assertEquals("12.50", text(host, R.id.tv_wallet_balance));
        assertEquals("30", text(host, R.id.tv_wallet_integral));
        // No card has been bought, so the card total is zero.
        assertEquals("0.00", text(host, R.id.tv_wallet_vipcard));

        click(host, R.id.ll_wallet_lingqian);
        Activity_lingqian lingqian = next(host, Activity_lingqian.class);
        // The change screen loads the balance itself, so it is polled separately.
        waitFor(() -> "12.50".equals(text(lingqian, R.id.lingqian_number)));
        click(host, R.id.ll_wallet_membercard);
        next(host, Activity_memberCard.class);
        click(host, R.id.ll_wallet_integral);
        next(host, ActivityHowToGetPoints.class);
    }

    @Test
    public void rechargeThroughAlipayIsPaidOnlyWhenTheStandInPays() throws Exception {
        Backend.User u = loggedIn("13800000001");
        Activity_chongzhi chongzhi = openRecharge();
        type(chongzhi, R.id.et_chongzhi_money, "40");
        click(chongzhi, R.id.tv_chongzhi_botton);
        // With paying off, Alipay reports a cancellation. settle lets pending requests finish
        // before checking that the balance is still 0.
        waitForToast("用户取消");
        settle();
        assertEquals(0, u.change, 0);

        Provider.paying = true;
        type(chongzhi, R.id.et_chongzhi_money, "50"); // another amount after the cancelled one
        click(chongzhi, R.id.tv_chongzhi_botton);
        // The detail screen is started only after the asynchronous payment completes, so the test
        // waits for a started intent.
        waitFor(() -> shadowOf(chongzhi).peekNextStartedActivity() != null);
        ActivityChongZhiDetal detal = next(chongzhi, ActivityChongZhiDetal.class);
        assertEquals("充值成功", text(detal, R.id.tv_czxq_success));
        assertEquals("50.00", text(detal, R.id.tv_czdetal_money));
        assertEquals(50, u.change, 0);

        click(detal, R.id.tv_czdetal_wancheng);
        // The finish button on the detail screen also closes the recharge screen behind it.
        assertTrue(detal.isFinishing() && chongzhi.isFinishing());
        // the screen restored after the app restarted, when no pay screen is kept: back still closes it
        ActivityChongZhiDetal restored = Robolectric.buildActivity(ActivityChongZhiDetal.class, detal.getIntent()).setup().get();
        click(restored, R.id.view_czdetal_back);
        assertTrue(restored.isFinishing());
    }

    @Test
    public void rechargeThroughWeChatIsPaidOnlyWhenTheStandInPays() throws Exception {
        Backend.User u = loggedIn("13800000001");
        Activity_chongzhi chongzhi = openRecharge();
        type(chongzhi, R.id.et_chongzhi_money, "19.99");
        click(chongzhi, R.id.tv_chongzhi_botton); // Alipay, cancelled
        waitForToast("用户取消");
        // The type picker is a popup ListView whose position 0 switches the method to WeChat.
        click(chongzhi, R.id.ll_chongzhi_chosetype);
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) picker.getContentView();
        list.performItemClick(null, 0, 0);
        assertEquals("微信", text(chongzhi, R.id.tv_chongzhi_zhanghao));
        click(chongzhi, R.id.tv_chongzhi_botton);
        waitFor(() -> shadowOf(chongzhi).peekNextStartedActivity() != null);
        // With paying off, the WeChat entry screen reports the cancellation as a toast.
        next(chongzhi, WXPayEntryActivity.class);
        assertEquals("用户取消", ShadowToast.getTextOfLatestToast());
        settle();
        assertEquals(0, u.change, 0);

        Provider.paying = true;
        click(chongzhi, R.id.tv_chongzhi_botton);
        waitFor(() -> shadowOf(chongzhi).peekNextStartedActivity() != null);
        // The server address is a system property read by OkHttpManager; port 1 on loopback
        // refuses connections. It is set back before the next payment so later requests reach the
        // backend.
        System.setProperty(OkHttpManager.SERVER, "http://127.0.0.1:1"); // no server when the payment is checked
        WXPayEntryActivity unchecked = next(chongzhi, WXPayEntryActivity.class);
        waitForToast("无法连接到服务器");
        assertTrue(unchecked.isFinishing());
        System.setProperty(OkHttpManager.SERVER, backend.url());
        assertEquals(0, u.change, 0);

        click(chongzhi, R.id.tv_chongzhi_botton);
        waitFor(() -> shadowOf(chongzhi).peekNextStartedActivity() != null);
        WXPayEntryActivity entry = next(chongzhi, WXPayEntryActivity.class);
        // The entry screen finishes only after the backend confirms the payment, and then it
        // starts the detail screen.
        waitFor(entry::isFinishing);
        ActivityChongZhiDetal detal = next(entry, ActivityChongZhiDetal.class);
        assertEquals("充值成功", text(detal, R.id.tv_czxq_success));
        assertEquals("微信", text(detal, R.id.tv_czdetal_zhanghao));
        assertEquals("19.99", text(detal, R.id.tv_czdetal_money));
        // 19.99 has no exact double, hence the 0.001 tolerance.
        assertEquals(19.99, u.change, 0.001);
    }

    @Test
    public void withdrawToTheAlipayAccountSetFirst() throws Exception {
        Backend.User u = loggedIn("13800000001");
        u.change = 100;
        Activity_lingqian lingqian = Robolectric.buildActivity(Activity_lingqian.class).setup().get();
        waitFor(() -> "100.00".equals(text(lingqian, R.id.lingqian_number)));
        click(lingqian, R.id.lingqian_tixian);
        // The controller is kept so the screen can be paused and resumed after the account is
        // edited.
        ActivityController<ActivityTiXian> controller = Robolectric.buildActivity(ActivityTiXian.class,
                shadowOf(lingqian).getNextStartedActivity()).setup();
        ActivityTiXian tixian = controller.get();
        type(tixian, R.id.et_tixian_money, "30");
        click(tixian, R.id.tv_tixian_commit);
        waitForToast("请先添加支付宝账号");

        click(tixian, R.id.tv_tixian_zhanghao);
        ActivityBianJiZhangHao edit = next(tixian, ActivityBianJiZhangHao.class);
        type(edit, R.id.et_bjzh_zhifubao, "pay@example.com");
        type(edit, R.id.et_bjzh_zhifubaoName, "张三");
        click(edit, R.id.tv_bjzh_commit);
        waitFor(edit::isFinishing);
        // Pausing and resuming reloads the account on the screen's resume path, so the new Alipay
        // account shows.
        controller.pause().resume();
        waitFor(() -> text(tixian, R.id.tv_tixian_zhanghao).equals("支付宝(pay@example.com)"));

        // 100.01 is more than the 100 balance and is refused. 30 is accepted, leaving 100 − 30 =
        // 70.
        type(tixian, R.id.et_tixian_money, "100.01");
        click(tixian, R.id.tv_tixian_commit);
        waitForToast("提现金额不能大于零钱余额");
        type(tixian, R.id.et_tixian_money, "30");
        click(tixian, R.id.tv_tixian_commit);
        waitFor(tixian::isFinishing);
        ActivityTiXianDetal detal = next(tixian, ActivityTiXianDetal.class);
        assertEquals("¥ 30元", text(detal, R.id.tv_tixian_detal_money));
        assertEquals("支付宝(pay@example.com)", text(detal, R.id.tv_tixian_detal_zhangHao));
        assertEquals(70, u.change, 0);
    }

    @Test
    public void changeAndCardDetailsListWhatHappened() throws Exception {
        Backend.User u = loggedIn("13800000001");
        u.change = 300;
        u.payPassword = "123456";
        u.aliAccount = "pay@example.com";
        // The API calls set up history without the UI: 300 − 50 withdrawn leaves 250, and the
        // type-1 card bought from change leaves the 150 shown on row 0. The newest entry comes
        // first, so the withdrawal is row 1.
        api("alipay/withdrawals", "money", "50");
        String order = api("pay/createVipcardOrder", "vipCardType", "1");
        // The regex keeps only the out_trade_no value from the order's answer JSON.
        api("pay/payOrderInVipcard", "out_trade_no", order.replaceAll(".*\"out_trade_no\":\"(\\w+)\".*", "$1"),
                "pay_password", "123456");

        Activity_lingqian lingqian = Robolectric.buildActivity(Activity_lingqian.class).setup().get();
        click(lingqian, R.id.ac_lingqian_detal);
        ActivityWalletDetal change = next(lingqian, ActivityWalletDetal.class);
        waitFor(() -> rows(change) == 2);
        assertTrue(row(change, 0, R.id.tv_wallet_item_type).startsWith("购买会员卡("));
        assertEquals("余额：150.00元", row(change, 0, R.id.tv_wallet_item_rest));
        assertEquals("-50.00元", row(change, 1, R.id.tv_wallet_item_bill));

        // The card's detail list holds only the card purchase, not the withdrawal.
        Activity_memberCard cards = Robolectric.buildActivity(Activity_memberCard.class).setup().get();
        click(cards, R.id.ac_memcard_detal);
        ActivityWalletDetal card = next(cards, ActivityWalletDetal.class);
        waitFor(() -> rows(card) == 1);
        assertTrue(row(card, 0, R.id.tv_wallet_item_type).startsWith("购买普通卡("));
    }

    @Test
    public void buyMemberCardWithTheChangeOrThroughWeChat() throws Exception {
        Backend.User u = loggedIn("13800000001");
        u.change = 150;
        u.payPassword = "123456";
        Activity_memberCard cards = Robolectric.buildActivity(Activity_memberCard.class).setup().get();
        click(cards, R.id.buy_membercard);
        ActivityBuyMemberCard buy = next(cards, ActivityBuyMemberCard.class);
        // The normal card costs 100 here: 150 in change leaves 50 after the purchase. A second
        // normal card then fails for lack of change.
        ActivityPayVipcardSure sure = order(buy, R.id.iv_ptk);
        assertEquals("普通卡", text(sure, R.id.tv_payvip_card));
        click(sure, R.id.tv_payvip_commit);
        assertEquals(View.VISIBLE, sure.findViewById(R.id.ll_payvip_password).getVisibility());
        // Typing six digits triggers the password check with no further tap. Commit is tapped
        // again before the correct password is typed.
        type(sure, R.id.et_payvip_password, "111111");
        waitForToast("支付密码错误");
        click(sure, R.id.tv_payvip_commit);
        type(sure, R.id.et_payvip_password, "123456");
        waitFor(() -> shadowOf(sure).peekNextStartedActivity() != null);
        ActivityChongZhiDetal detal = next(sure, ActivityChongZhiDetal.class);
        assertEquals("零钱", text(detal, R.id.tv_czdetal_zhanghao));
        assertEquals("普通卡", text(detal, R.id.tv_czdetal_huiyuanka));
        assertEquals(50, u.change, 0);

        ActivityPayVipcardSure again = order(buy, R.id.iv_ptk);
        click(again, R.id.tv_payvip_commit);
        type(again, R.id.et_payvip_password, "123456");
        waitForToast("零钱余额不足");

        // The gold card goes through WeChat, so with paying on, the change stays 50 and the card
        // list then holds both cards.
        Provider.paying = true;
        ActivityPayVipcardSure gold = order(buy, R.id.iv_jk);
        click(gold, R.id.rb_payvip_weixin);
        click(gold, R.id.tv_payvip_commit);
        waitFor(() -> shadowOf(gold).peekNextStartedActivity() != null);
        WXPayEntryActivity entry = next(gold, WXPayEntryActivity.class);
        waitFor(entry::isFinishing);
        assertEquals("金卡", text(next(entry, ActivityChongZhiDetal.class), R.id.tv_czdetal_huiyuanka));
        assertEquals(50, u.change, 0);

        Activity_memberCard list = Robolectric.buildActivity(Activity_memberCard.class).setup().get();
        waitFor(() -> ((ListView) list.findViewById(R.id.lv_memberCard)).getCount() == 2);
    }

    @Test
    public void emptyOrWrongInputsGiveTheirMessages() throws Exception {
        loggedIn("13800000001");
        Activity_chongzhi chongzhi = openRecharge();
        // An empty amount is refused locally, while "0" passes that check and then fails when the
        // order is created.
        click(chongzhi, R.id.tv_chongzhi_botton);
        waitForToast("充值金额不可为空");
        type(chongzhi, R.id.et_chongzhi_money, "0");
        click(chongzhi, R.id.tv_chongzhi_botton);
        waitForToast("生成订单失败！请重试！");

        ActivityBianJiZhangHao edit = Robolectric.buildActivity(ActivityBianJiZhangHao.class).setup().get();
        type(edit, R.id.et_bjzh_zhifubao, "pay@example.com");
        click(edit, R.id.tv_bjzh_commit);
        waitForToast("账号或姓名不可为空");
        // The name is missing, so the account must not have been stored on the backend user.
        assertNull(backend.byPhone("13800000001").aliAccount);
    }

    /**
     * Opens the recharge screen through the change screen's recharge button, as the user would.
     */
    private Activity_chongzhi openRecharge() {
        Activity_lingqian lingqian = Robolectric.buildActivity(Activity_lingqian.class).setup().get();
        click(lingqian, R.id.lingqian_chongzhi);
        return next(lingqian, Activity_chongzhi.class);
    }

    /**
     * The confirm screen is started only after the order request returns, hence the wait for a
     * started intent.
     */
    private ActivityPayVipcardSure order(ActivityBuyMemberCard buy, int card) throws Exception {
        click(buy, card);
        waitFor(() -> shadowOf(buy).peekNextStartedActivity() != null);
        return next(buy, ActivityPayVipcardSure.class);
    }

    /**
     * Returns -1 while no adapter is set, so polling can tell "not loaded" from an empty list.
     */
    private static int rows(Activity activity) {
        ListView list = (ListView) activity.findViewById(R.id.lv_walletdetal);
        return list.getAdapter() == null ? -1 : list.getAdapter().getCount();
    }

    /**
     * Builds the row from the adapter with no view to reuse, so the text does not depend on rows
     * being laid out on screen.
     */
    private static String row(Activity activity, int position, int id) {
        ListView list = (ListView) activity.findViewById(R.id.lv_walletdetal);
        View view = list.getAdapter().getView(position, null, list);
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    // a request of the logged-in user straight to the stand-in; the answer's JSON
    private String api(String path, String... pairs) throws Exception {
        // The JSON is concatenated without escaping, so values must not contain quotes, and pairs
        // must come in key/value order with an even length.
        StringBuilder json = new StringBuilder("{\"uid\":\"" + com.example.administrator.jtxcapp.Beans.UserBean.getInstance().getUID() + "\"");
        for (int i = 0; i < pairs.length; i += 2) {
            json.append(",\"").append(pairs[i]).append("\":\"").append(pairs[i + 1]).append('"');
        }
        // The JSON goes Base64-encoded in paramJson, with the bean's access token, to the same
        // path the app uses.
        String url = backend.url() + "/jtxc/api.php/" + path + "?paramJson=" + Base64Utils.getBase64(json + "}")
                + "&access_token=" + com.example.administrator.jtxcapp.Beans.UserBean.getInstance().getAccess_token();
        String body = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string();
        String answer = com.example.administrator.jtxcapp.Utils.ParseData.base64Parse(body);
        // Any answer without code 200 fails the test, with the decoded answer as the message.
        assertTrue(answer, answer.contains("\"code\":200"));
        return answer;
    }
}
