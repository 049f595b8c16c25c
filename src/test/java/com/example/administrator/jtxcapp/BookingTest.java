package com.example.administrator.jtxcapp;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.administrator.jtxcapp.Activity.Activity_yuyue;
import com.example.administrator.jtxcapp.Daohang.GPSNaviActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.Backend;
import standin.Bookings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BookingTest extends AppCase {

    // a merchant of the stand-in: 洗车 小车 30, 越野 40, 保养 200
    private JSONObject merchant() {
        JSONObject m = new JSONObject();
        m.put("mid", "77");
        m.put("mname", "快洁洗车");
        m.put("mtel", "02188886666");
        m.put("province", "上海市");
        m.put("city", "上海市");
        m.put("area", "浦东新区");
        m.put("m_address", "世纪大道1号");
        m.put("lat", "31.23");
        m.put("lng", "121.50");
        m.put("grade", "4.5");
        m.put("juli", "1.2");
        m.put("money_one", "30");
        m.put("money_two", "40");
        m.put("money_three", "200");
        m.put("ima1", "http://" + backend.serve("m77.png", Backend.png(0x3366cc, 8, 8)));
        Bookings.addMerchant(backend, m);
        return m;
    }

    // a paid booking of the user, hoursAhead from now
    private JSONObject booking(Backend.User u, int hoursAhead, String money) {
        JSONObject s = new JSONObject();
        s.put("sub_id", backend.newId());
        s.put("uid", u.uid);
        s.put("mid", "77");
        s.put("sub_class", "洗车");
        s.put("car_num", "沪A12345");
        s.put("sub_money", money);
        s.put("sub_order", "YY" + s.getString("sub_id"));
        s.put("chose_date", Bookings.date(System.currentTimeMillis() + hoursAhead * 3600000L));
        s.put("paid", true);
        s.put("pay_class", "零钱支付");
        s.put("state", "open");
        Bookings.bookings(backend).put(s.getString("sub_id"), s);
        return s;
    }

    private static View row(ListView list, int i, int id) {
        return list.getAdapter().getView(i, null, list).findViewById(id);
    }

    private static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void myAppointmentsCountDownCancelFinishCallAndNavigate() throws Exception {
        merchant();
        Backend.User u = loggedIn("13900000010");
        JSONObject first = booking(u, 50, "30");
        JSONObject second = booking(u, 2, "40");
        Activity_yuyue yuyue = Robolectric.buildActivity(Activity_yuyue.class).setup().get();
        ListView list = yuyue.findViewById(R.id.yuyue_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals("快洁洗车", ((TextView) row(list, 0, R.id.yuyue_name)).getText().toString());
        assertTrue(((TextView) row(list, 0, R.id.yuyue_daojishi)).getText().toString().matches("2天[12]小时\\d+分\\d+秒"));

        row(list, 0, R.id.yuyue_phone).performClick();
        Intent call = shadowOf(yuyue).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:02188886666", call.getDataString());

        row(list, 0, R.id.yuyue_daohang).performClick();
        assertEquals(GPSNaviActivity.class.getName(), shadowOf(yuyue).getNextStartedActivity().getComponent().getClassName());

        u.change = 0;
        row(list, 0, R.id.yuyue_cancel).performClick();
        confirm();
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("cancelled", first.getString("state"));
        assertEquals(30.0, u.change, 0.001);

        row(list, 0, R.id.yuyue_wancheng).performClick();
        confirm();
        waitFor(() -> list.getAdapter().getCount() == 0);
        assertEquals("finished", second.getString("state"));
        assertEquals(1, backend.orders.size());
        assertEquals(second.getString("sub_order"), backend.orders.get(0).getString("sub_order"));
        assertEquals("待评价", backend.orders.get(0).getString("con_id"));
    }
}
