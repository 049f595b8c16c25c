package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import standin.Backend.Fail;
import standin.Backend.User;

/**
 * The stand-in's bookings: book a service at a merchant, pay it from the change or with points,
 * WeChat or Alipay (each booking is a payable order of the wallet, its sub_order the order number),
 * the user's open bookings, cancel (refund by the booking rules) and finish (it becomes an order).
 */
public class Bookings {

    /** The merchant of the mid, from the merchants' data. */
    static JSONObject merchant(Backend b, String mid) {
        for (JSONObject m : Merchants.of(b).merchants) {
            if (m.getString("mid").equals(mid)) {
                return m;
            }
        }
        return null;
    }

    /** The stand-in's bookings (sub_id, uid, mid, sub_order, sub_money, chose_date, paid, pay_class, state). */
    public static Map<String, JSONObject> bookings(Backend b) {
        return b.area("bookings", LinkedHashMap::new);
    }

    public static String date(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    static void install(final Backend b) {
        final Map<String, JSONObject> bookings = bookings(b);

        b.route("User/user_sub", r -> {
            User u = r.user();
            JSONObject m = merchant(b, r.s("mid"));
            if (m == null) {
                throw new Fail("商家不存在");
            }
            String subClass = r.s("sub_class"), carClass = r.s("car_class"), carNum = r.s("car_num");
            String money = "保养".equals(subClass) ? m.getString("money_three")
                    : "越野".equals(carClass) ? m.getString("money_two") : m.getString("money_one");
            if (!"洗车".equals(subClass) && !"保养".equals(subClass)) {
                throw new Fail("服务类型有误");
            }
            if (carNum.length() != 7) {
                throw new Fail("车牌号输入有误");
            }
            long chose;
            try {
                chose = Long.parseLong(r.s("chose_date")) * 1000;
            } catch (NumberFormatException e) {
                throw new Fail("请选择预约时间");
            }
            if (chose <= System.currentTimeMillis()) {
                throw new Fail("预约时间不能早于当前时间");
            }
            final JSONObject s = new JSONObject(true);
            Wallet.Order o = Wallet.order(b, u, Double.parseDouble(money), paid -> {
                s.put("paid", true);
                s.put("pay_class", "在线支付");
            });
            s.put("sub_id", b.newId());
            s.put("uid", u.uid);
            s.put("mid", m.getString("mid"));
            s.put("sub_class", subClass);
            s.put("car_class", carClass);
            s.put("car_num", carNum);
            s.put("show_pay", r.s("show_pay"));
            s.put("sub_money", money);
            s.put("sub_order", o.no);
            s.put("chose_date", date(chose));
            s.put("order_date", date(System.currentTimeMillis()));
            s.put("paid", false);
            s.put("state", "open");
            bookings.put(s.getString("sub_id"), s);
            JSONObject data = new JSONObject(true);
            for (String k : new String[]{"mid", "sub_class", "sub_order", "chose_date", "order_date", "sub_money"}) {
                data.put(k, s.get(k));
            }
            return data;
        });

        b.route("Pay/pay_use_change", r -> pay(b, r, false));
        b.route("Pay/pay_use_integral", r -> pay(b, r, true));

        b.route("User/my_sub", r -> {
            User u = r.user();
            JSONArray list = new JSONArray();
            for (JSONObject s : bookings.values()) {
                if (u.uid.equals(s.getString("uid")) && s.getBooleanValue("paid") && "open".equals(s.getString("state"))) {
                    JSONObject m = merchant(b, s.getString("mid"));
                    JSONObject row = new JSONObject(true);
                    for (String k : new String[]{"mname", "mtel", "grade", "province", "city", "area", "lat", "lng"}) {
                        row.put(k, m.getString(k));
                    }
                    row.put("m_img_one", m.getString("m_img_one"));
                    for (String k : new String[]{"sub_id", "mid", "sub_order", "sub_money", "chose_date"}) {
                        row.put(k, s.get(k));
                    }
                    list.add(row);
                }
            }
            return list;
        });

        b.route("User/off_sub", r -> {
            JSONObject s = own(bookings, r);
            User u = r.user();
            // the booking rules: full refund before the time, 50% within 15 minutes after it,
            // 25% within 30 minutes, nothing later
            long late = System.currentTimeMillis() - new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                    .parse(s.getString("chose_date")).getTime();
            double part = late <= 0 ? 1 : late <= 15 * 60000 ? 0.5 : late <= 30 * 60000 ? 0.25 : 0;
            double back = Double.parseDouble(s.getString("sub_money")) * part;
            if ("积分支付".equals(s.getString("pay_class"))) {
                u.integral += back;
            } else {
                u.change += back;
            }
            s.put("state", "cancelled");
            return null;
        });

        b.route("User/end_sub", r -> {
            JSONObject s = own(bookings, r);
            JSONObject m = merchant(b, s.getString("mid"));
            s.put("state", "finished");
            JSONObject o = new JSONObject(true);
            o.put("uid", s.getString("uid"));
            o.put("mid", s.getString("mid"));
            for (String k : new String[]{"sub_id", "sub_class", "sub_order", "sub_money", "car_num", "pay_class", "chose_date"}) {
                o.put(k, s.getString(k));
            }
            for (String k : new String[]{"mname", "mtel", "m_address", "grade"}) {
                o.put(k, m.getString(k));
            }
            o.put("m_img_one", m.getString("m_img_one"));
            o.put("close_date", date(System.currentTimeMillis()));
            o.put("con_id", "待评价");
            o.put("shop_id", "");
            synchronized (b.orders) {
                b.orders.add(o);
            }
            return null;
        });
    }

    // the user's open, paid booking of the request's sub_id
    private static JSONObject own(Map<String, JSONObject> bookings, Backend.Req r) {
        User u = r.user();
        JSONObject s = bookings.get(r.s("sub_id"));
        if (s == null || !u.uid.equals(s.getString("uid")) || !s.getBooleanValue("paid")
                || !"open".equals(s.getString("state"))) {
            throw new Fail("预约不存在");
        }
        return s;
    }

    /** The user's unpaid booking of the order number, as the payment services' notices find it. */
    public static synchronized JSONObject unpaid(Backend b, String subOrder) {
        for (JSONObject s : bookings(b).values()) {
            if (s.getString("sub_order").equals(subOrder) && !s.getBooleanValue("paid")) {
                return s;
            }
        }
        return null;
    }

    private static Object pay(Backend b, Backend.Req r, boolean points) {
        User u = r.user();
        JSONObject s = unpaid(b, r.s("sub_order"));
        if (s == null || !u.uid.equals(s.getString("uid"))) {
            throw new Fail("订单不存在或已支付");
        }
        if (u.payPassword == null) {
            throw new Fail("请先设置支付密码");
        }
        if (!u.payPassword.equals(r.s("pay_password"))) {
            throw new Fail("支付密码错误");
        }
        double money = Double.parseDouble(s.getString("sub_money"));
        if ((points ? u.integral : u.change) < money) {
            throw new Fail(points ? "积分不足" : "零钱余额不足");
        }
        Wallet.Order o = Wallet.orders(b).get(s.getString("sub_order"));
        o.paid = true;
        o.credited = true;
        if (points) {
            u.integral -= money;
        } else {
            u.change -= money;
            Wallet.history(b, u, "零钱明细", "预约支付", o.no, "-" + Wallet.money(money), u.change,
                    s.getString("sub_class"), "");
        }
        s.put("paid", true);
        s.put("pay_class", points ? "积分支付" : "零钱支付");
        JSONObject data = new JSONObject(true);
        data.put("sub_id", s.getString("sub_id"));
        data.put("sub_order", s.getString("sub_order"));
        data.put("order_date", s.getString("order_date"));
        return data;
    }
}
