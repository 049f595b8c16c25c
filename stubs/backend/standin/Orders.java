package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

import standin.Backend.Fail;
import standin.Backend.User;

/**
 * The stand-in's orders: the user's orders (finished bookings and insurance), the review of a
 * finished booking, the insurance calculator's rates and buying insurance.
 */
class Orders {

    // An order in b.orders carries: uid, and for a finished booking sub_id, sub_class, sub_order, mname, close_date, pay_class, car_num, con_id ("待评价"/"已评价"), sub_money, mid, m_img_one (host/path), mtel, m_address, grade; for insurance shop_id, ins_class, ins_ord_num, u_tel_num, pay_type, plate_number, pay_ins_money, ord_type, close_date.

    // the insurers in the order the calculator reads its rows: name, shown rebate, true rate
    static final String[][] INSURERS = {
            {"华泰保险", "返25%", "0.80"}, {"永诚保险", "返20%", "0.85"}, {"安盛天平", "返22%", "0.82"},
            {"太平保险", "返18%", "0.88"}, {"锦泰保险", "返15%", "0.90"}, {"太平洋保险", "返28%", "0.78"},
            {"中国平安", "返30%", "0.75"}, {"中国人保", "返26%", "0.80"}, {"中华联合", "返21%", "0.84"},
            {"阳光车险", "返19%", "0.86"}, {"中国人寿", "返23%", "0.83"}, {"大地车险", "返17%", "0.89"}};

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static void install(final Backend b) {
        b.route("Order/show_order", r -> {
            User u = r.user();
            JSONArray data = new JSONArray();
            for (int i = b.orders.size() - 1; i >= 0; i--) {
                JSONObject order = b.orders.get(i);
                if (u.uid.equals(order.getString("uid"))) {
                    JSONObject row = (JSONObject) order.clone();
                    if (order.getString("mid") != null) {
                        row.put("grade", grade(b, order.getString("mid"), order.getString("grade")));
                    }
                    data.add(row);
                }
            }
            return data;
        });

        // a review of a finished booking: three ratings, text, anonymous flag, up to six photos
        b.route("User/ord_dis", r -> {
            User u = r.user();
            JSONObject order = null;
            for (JSONObject o : b.orders) {
                if (u.uid.equals(o.getString("uid")) && r.s("sub_order").equals(o.getString("sub_order"))) {
                    order = o;
                }
            }
            if (order == null) {
                throw new Fail("订单不存在");
            }
            if (!"待评价".equals(order.getString("con_id"))) {
                throw new Fail("该订单已评价");
            }
            float spd = number(r.s("ser_spd")), att = number(r.s("ser_att")), qua = number(r.s("ser_qua"));
            if (spd <= 0 || att <= 0 || qua <= 0 || spd > 5 || att > 5 || qua > 5) {
                throw new Fail("请评分后再提交");
            }
            if (r.s("content").isEmpty()) {
                throw new Fail("评价内容不能为空");
            }
            JSONObject review = new JSONObject(true);
            review.put("con_id", b.newId());
            review.put("or_id", order.getString("sub_order"));
            review.put("mid", order.getString("mid"));
            review.put("uid", u.uid);
            review.put("show_name", "1".equals(r.s("con_show")) ? "匿名用户" : u.showName);
            review.put("con_show", r.s("con_show"));
            review.put("content", r.s("content"));
            review.put("ser_spd", String.valueOf(spd));
            review.put("ser_att", String.valueOf(att));
            review.put("ser_qua", String.valueOf(qua));
            review.put("con_date", now());
            String[] slots = {"ord_img_one", "ord_img_two", "ord_img_three", "ord_img_four", "ord_img_five", "ord_img_six"};
            for (String slot : slots) {
                byte[] photo = r.files.get(slot);
                review.put(slot, photo == null ? "" : b.serve("review" + review.getString("con_id") + slot + ".png", photo));
            }
            b.reviews.add(review);
            order.put("con_id", "已评价");
            return null;
        });

        // the insurer rows, then the user's rebate balance as the last row
        b.route("Ins/ins_com", r -> {
            User u = r.user();
            JSONArray data = new JSONArray();
            for (String[] ins : INSURERS) {
                JSONObject row = new JSONObject(true);
                row.put("Ins_name", ins[0]);
                row.put("show_sco", ins[1]);
                row.put("ture_sco", ins[2]);
                data.add(row);
            }
            JSONObject last = new JSONObject();
            last.put("rebate_balance", String.valueOf(u.rebate));
            data.add(last);
            return data;
        });

        // buys the quoted insurance; the rebate used comes off the user's rebate balance
        b.route("Ins/shop_ins", r -> {
            User u = r.user();
            int ins;
            try {
                ins = Integer.parseInt(r.s("ins_id"));
            } catch (NumberFormatException e) {
                ins = 0;
            }
            if (ins < 1 || ins > INSURERS.length) {
                throw new Fail("保险公司不存在");
            }
            if (r.s("u_name").isEmpty() || r.s("u_tel_num").isEmpty() || r.s("plate_number").isEmpty()) {
                throw new Fail("请填写投保人、电话和车牌号");
            }
            if (number(r.s("pay_ins_money")) <= 0) {
                throw new Fail("请先计算保费");
            }
            float rebate = number(r.s("rebate"));
            if (rebate > u.rebate + 0.001) {
                throw new Fail("返利余额不足");
            }
            u.rebate -= rebate;
            JSONObject order = new JSONObject(true);
            order.put("uid", u.uid);
            order.put("shop_id", String.valueOf(ins));
            order.put("ins_class", INSURERS[ins - 1][0]);
            order.put("ins_ord_num", "BX" + System.currentTimeMillis() % 100000000 + b.newId());
            order.put("u_tel_num", r.s("u_tel_num"));
            order.put("pay_type", "0");
            order.put("plate_number", r.s("plate_number"));
            order.put("pay_ins_money", r.s("pay_ins_money"));
            order.put("ins_money", r.s("ins_money"));
            order.put("ord_type", "待支付");
            order.put("close_date", now());
            b.orders.add(order);
            return order;
        });
    }

    // the merchant's grade: the mean of its reviews' ratings, or the one the order came with
    static String grade(Backend b, String mid, String given) {
        float sum = 0;
        int n = 0;
        for (JSONObject review : b.reviews) {
            if (mid.equals(review.getString("mid"))) {
                sum += number(review.getString("ser_spd")) + number(review.getString("ser_att"))
                        + number(review.getString("ser_qua"));
                n += 3;
            }
        }
        return n == 0 ? (given == null ? "0" : given) : String.format(java.util.Locale.US, "%.1f", sum / n);
    }

    static float number(String s) {
        try {
            return Float.parseFloat(s);
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }
}
