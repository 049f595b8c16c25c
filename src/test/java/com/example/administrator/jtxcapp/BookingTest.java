/*
 * Drives the booking flow under Robolectric, from the merchant's booking screen to payment and
 * then the list of the user's appointments. bookingScreen seeds one car for the user in Cars and
 * opens ActivityChooseYuYue with merchant 1 as its "business" extra. pickTomorrow and book then
 * work its date picker, time picker, plate field and commit button in that order, and book returns
 * the ActivityPaySure the commit started. Payment is checked both from the account's change behind
 * a pay password and through WXPayEntryActivity, whose outcome follows the static Provider.paying
 * flag. The last test puts paid bookings straight into Bookings and drives Activity_yuyue's rows.
 */
package com.example.administrator.jtxcapp;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DataSetObserver;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.administrator.jtxcapp.Activity.ActivityChongZhiDetal;
import com.example.administrator.jtxcapp.Activity.ActivityChooseYuYue;
import com.example.administrator.jtxcapp.Activity.Activity_yuyue;
import com.example.administrator.jtxcapp.Beans.Business;
import com.example.administrator.jtxcapp.wxapi.WXPayEntryActivity;
import com.example.administrator.jtxcapp.Daohang.GPSNaviActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import standin.Backend;
import standin.Bookings;
import standin.Cars;
import standin.Merchants;
import standin.pay.Provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BookingTest extends AppCase {

    /**
     * Provider.paying is static, so a test that sets it would otherwise leave it on for every
     * later test in the same run.
     */
    @After
    public void unpaid() {
        Provider.paying = false;
    }

    // the stand-in's merchant 1 (洗车 小车 25, 越野 40, 保养 60), as the merchant screens hand it on
    private Business merchant() {
        // JSON.toJavaObject maps the first merchant's JSON fields onto a Business bean, the type
        // the booking screen reads from its "business" extra.
        return JSON.toJavaObject(Merchants.of(backend).merchants.get(0), Business.class);
    }

    // the booking screen of merchant 1, with one car of the user
    private ActivityChooseYuYue bookingScreen(Backend.User u) throws Exception {
        // The car's plate 川A12345 is what the car popup later splits into the province spinner
        // value 川 and the field text A12345; it is added before the screen is built so the
        // screen's car list can contain it.
        JSONObject car = new JSONObject();
        car.put("id", "5");
        car.put("uid", u.uid);
        car.put("Plate_num", "川A12345");
        car.put("Brand", "大众");
        Cars.of(backend).add(car);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityChooseYuYue.class);
        intent.putExtra("business", merchant());
        // setup() takes the screen through create, start and resume; it is handed back only after
        // settle().
        ActivityChooseYuYue choose = Robolectric.buildActivity(ActivityChooseYuYue.class, intent).setup().get();
        settle();
        return choose;
    }

    // picks tomorrow in the booking screen's date picker
    private static void pickTomorrow(ActivityChooseYuYue choose) {
        click(choose, R.id.chooseyuyue_date);
        // Calendar.getInstance() is the current moment; adding one day rolls over month and year
        // ends, so on 31 December the picker gets 1 January of the next year.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, 1);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar.MONTH and DatePickerDialog both count months from 0, so the value passes over
        // with no shift.
        date.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        // The positive button delivers the picked date to the screen's own listener; updateDate
        // alone only moves the picker.
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    // a booking made on the booking screen, open on the pay screen
    private ActivityPaySure book(Backend.User u) throws Exception {
        ActivityChooseYuYue choose = bookingScreen(u);
        // Only the part after the province is typed and the spinner is left as it is, which is why
        // the pay screen later shows 京A12345.
        type(choose, R.id.et_chooseyuyue_carMember, "A12345");
        pickTomorrow(choose);
        click(choose, R.id.chooseyuyue_time);
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // With tomorrow's date this puts the booking at 10:30 on the next day, always in the
        // future.
        time.updateTime(10, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        click(choose, R.id.chooseyuyue_commit);
        // The commit is answered asynchronously, so the test polls for the started intent; peek
        // leaves it in place for next to read.
        waitFor(() -> shadowOf(choose).peekNextStartedActivity() != null);
        return next(choose, ActivityPaySure.class);
    }

    @Test
    public void bookPicksServiceCarTimeAndPlateThenThePayScreenShowsIt() throws Exception {
        Backend.User u = loggedIn("13900000011");
        ActivityChooseYuYue choose = bookingScreen(u);
        // The price follows the picked service: merchant 1's default service is 25, and tapping
        // chooseyuyue_yueye switches it to 40.
        assertEquals("25元", text(choose, R.id.chooseyuyue_price));
        click(choose, R.id.chooseyuyue_yueye);
        assertEquals("40元", text(choose, R.id.chooseyuyue_price));

        click(choose, R.id.tv_chooseyuyue_xuanzeCar);
        PopupWindow cars = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(cars.isShowing());
        ListView list = cars.getContentView().findViewById(R.id.lv_carchoose);
        // Row 0 is the one car seeded by bookingScreen; the choice only reaches the form once the
        // popup's confirm is pressed.
        list.performItemClick(null, 0, 0);
        cars.getContentView().findViewById(R.id.tv_carchoose_sure).performClick();
        assertEquals("A12345", text(choose, R.id.et_chooseyuyue_carMember));
        assertEquals("川", ((Spinner) choose.findViewById(R.id.sp_chooseyuyue)).getSelectedItem());

        click(choose, R.id.ac_yuyue_ruler);
        PopupWindow rules = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(rules.isShowing());
        assertEquals(ActivityChooseYuYue.HELP, ((TextView) rules.getContentView().findViewById(R.id.cal_popup_content)).getText().toString());
        // Dismissed so the rules popup is not left showing over the booking screen that book opens
        // next.
        rules.dismiss();

        // book opens a fresh booking screen and never changes the service, so the pay screen shows
        // the default 25元 rather than the 40 picked above.
        ActivityPaySure pay = book(u);
        assertEquals("蓝天洗车", text(pay, R.id.tv_paysure_name));
        assertEquals("京A12345", text(pay, R.id.tv_paysure_carnum));
        assertEquals("25元", text(pay, R.id.tv_paysure_money));
    }

    @Test
    public void anUnsetOrShortPlateOrAnUnsetTimeIsRefused() throws Exception {
        ActivityChooseYuYue choose = bookingScreen(loggedIn("13900000012"));
        click(choose, R.id.chooseyuyue_commit);
        // Without a plate the commit is refused before any date or time is checked.
        waitForToast("车牌号输入有误");
        // Cleared so the next wait needs a new toast of the same text instead of passing on the
        // first one.
        ShadowToast.reset();
        // Four characters after the province are too few, so this is refused with the same
        // message.
        type(choose, R.id.et_chooseyuyue_carMember, "A123");
        click(choose, R.id.chooseyuyue_commit);
        waitForToast("车牌号输入有误");
        // a date but no time picked
        type(choose, R.id.et_chooseyuyue_carMember, "A12345");
        pickTomorrow(choose);
        click(choose, R.id.chooseyuyue_commit);
        waitForToast("请选择预约时间");
        // settle() first, so a booking sent late by a refused commit would still show in Bookings.
        settle();
        assertTrue(Bookings.bookings(backend).isEmpty());
    }

    @Test
    public void payFromTheChangeAskingThePayPassword() throws Exception {
        Backend.User u = loggedIn("13900000013");
        u.payPassword = "123456";
        // 30 of change against the 25 booking leaves 5, which is checked after the first payment.
        u.change = 30;
        ActivityPaySure pay = book(u);
        click(pay, R.id.tv_paysure_pay);
        // A wrong password is refused with a toast and no screen is started.
        type(pay, R.id.et_paysure_password, "654321");
        waitForToast("支付密码错误");
        click(pay, R.id.tv_paysure_pay);
        type(pay, R.id.et_paysure_password, "123456");
        waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
        ActivityChongZhiDetal detal = next(pay, ActivityChongZhiDetal.class);
        assertEquals("蓝天洗车", text(detal, R.id.tv_czdetal_shoukuanfang));
        assertEquals("京A12345", text(detal, R.id.tv_czdetal_chepaihao));
        // 30 − 25 = 5 was taken from the user's change.
        assertEquals(5, u.change, 0.001);

        ActivityPaySure again = book(u);
        click(again, R.id.tv_paysure_pay);
        type(again, R.id.et_paysure_password, "123456");
        // The second 25 booking cannot be paid from the 5 left, and the change is left untouched.
        waitForToast("零钱余额不足");
        assertEquals(5, u.change, 0.001);
    }

    @Test
    public void payThroughAPaidWeChatStandIn() throws Exception {
        Backend.User u = loggedIn("13900000014");
        ActivityPaySure pay = book(u);
        // Set only after the booking exists and before pay is pressed, so the WeChat path sees a
        // paid result.
        Provider.paying = true;
        click(pay, R.id.rb_paysure_weixin);
        click(pay, R.id.tv_paysure_pay);
        waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
        WXPayEntryActivity entry = next(pay, WXPayEntryActivity.class);
        // The entry screen finishes itself and has started the detail screen, which next then
        // reads from it.
        waitFor(entry::isFinishing);
        assertEquals("京A12345", text(next(entry, ActivityChongZhiDetal.class), R.id.tv_czdetal_chepaihao));
        // book ran once in this test, so the first value is the only booking.
        assertTrue(Bookings.bookings(backend).values().iterator().next().getBooleanValue("paid"));
    }

    // a paid booking of the user, hoursAhead from now
    private JSONObject booking(Backend.User u, int hoursAhead, String money) {
        // A booking written straight into Bookings, skipping the booking screens; mid "1" ties it
        // to merchant 1, whose name and phone the appointment rows show.
        JSONObject s = new JSONObject();
        s.put("sub_id", backend.newId());
        s.put("uid", u.uid);
        s.put("mid", "1");
        s.put("sub_class", "洗车");
        s.put("car_num", "沪A12345");
        s.put("sub_money", money);
        s.put("sub_order", "YY" + s.getString("sub_id"));
        // The L suffix makes the product long: in int arithmetic 600 hours would be 2,160,000,000
        // ms, above the int maximum of 2,147,483,647.
        s.put("chose_date", Bookings.date(System.currentTimeMillis() + hoursAhead * 3600000L));
        s.put("paid", true);
        s.put("pay_class", "零钱支付");
        s.put("state", "open");
        Bookings.bookings(backend).put(s.getString("sub_id"), s);
        return s;
    }

    private static View row(ListView list, int i, int id) {
        // getView with a null convertView inflates a fresh row for position i, so its views carry
        // the adapter's listeners whether or not that row is on screen.
        return list.getAdapter().getView(i, null, list).findViewById(id);
    }

    private static void confirm() {
        // The latest dialog is the confirmation that the row's button opened, and its positive
        // button carries out the action.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void myAppointmentsCountDownCancelFinishCallAndNavigate() throws Exception {
        Backend.User u = loggedIn("13900000010");
        // The 50-hour booking comes first in the list and the 2-hour one second, so rows 0 and 1
        // are first and second.
        JSONObject first = booking(u, 50, "30");
        JSONObject second = booking(u, 2, "40");
        ActivityController<Activity_yuyue> screen = Robolectric.buildActivity(Activity_yuyue.class).setup();
        Activity_yuyue yuyue = screen.get();
        ListView list = yuyue.findViewById(R.id.yuyue_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals("蓝天洗车", ((TextView) row(list, 0, R.id.yuyue_name)).getText().toString());
        // 50 hours is 2 days 2 hours; once a few seconds have passed the countdown reads
        // 2天1小时59分…, so either hour digit is accepted.
        assertTrue(((TextView) row(list, 0, R.id.yuyue_daojishi)).getText().toString().matches("2天[12]小时\\d+分\\d+秒"));

        row(list, 0, R.id.yuyue_phone).performClick();
        Intent call = shadowOf(yuyue).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:02885550001", call.getDataString());

        row(list, 0, R.id.yuyue_daohang).performClick();
        assertEquals(GPSNaviActivity.class.getName(), shadowOf(yuyue).getNextStartedActivity().getComponent().getClassName());

        // Zeroed so the refund shows as exactly the cancelled booking's 30.
        u.change = 0;
        row(list, 0, R.id.yuyue_cancel).performClick();
        confirm();
        // The cancelled booking leaves the list, so row 0 is now the 2-hour booking.
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("cancelled", first.getString("state"));
        assertEquals(30.0, u.change, 0.001);

        row(list, 0, R.id.yuyue_wancheng).performClick();
        confirm();
        // Finishing removes the booking from the list and adds one order to backend.orders
        // carrying its sub_order.
        waitFor(() -> list.getAdapter().getCount() == 0);
        assertEquals("finished", second.getString("state"));
        assertEquals(1, backend.orders.size());
        assertEquals(second.getString("sub_order"), backend.orders.get(0).getString("sub_order"));
        assertEquals("待评价", backend.orders.get(0).getString("con_id"));

        // the countdown stops with the screen
        screen.pause().stop().destroy();
        // The observer is registered only after destroy and a settle, so only changes the adapter
        // reports after the screen is gone are counted.
        settle();
        int[] ticks = {0};
        list.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                ticks[0]++;
            }
        });
        settle();
        settle();
        assertEquals(0, ticks[0]);
    }
}
