package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

import standin.Backend.Fail;
import standin.Backend.User;

/**
 * The stand-in's wallet: totals, history, change recharges, withdrawals to Alipay, member cards,
 * and the orders paid through WeChat or Alipay: signing, the providers' notify (what the SDK
 * stand-ins send when they pay) and verifying, which credits an order once and only when paid.
 * Other areas make payable orders with {@link #order}.
 */
public class Wallet {

    static final String[] CARD_NAMES = {"普通卡", "银卡", "金卡", "铂金卡", "钻石卡", "黑卡"};
    static final double[] CARD_PRICES = {100, 500, 1000, 2000, 5000, 10000};

    /** An order to pay; credit runs once, when it is verified after it was paid. */
    public static class Order {
        public String no, uid, sign;
        public double money;
        public boolean paid, credited;
        Consumer<Order> credit;
    }

    /** A member card. */
    public static class Card {
        public String id, name, number, created;
        public double balance;
    }

    /** The payable orders by number. */
    static Map<String, Order> orders(Backend b) {
        return b.area("wallet orders", HashMap::new);
    }

    private static Map<String, List<Card>> cards(Backend b) {
        return b.area("cards", HashMap::new);
    }

    private static Map<String, List<JSONObject>> history(Backend b) {
        return b.area("history", HashMap::new);
    }

    /** A payable order of the user for the money; credit runs when the payment is verified. */
    public static synchronized Order order(Backend b, User u, double money, Consumer<Order> credit) {
        Order o = new Order();
        o.no = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + b.newId();
        o.uid = u.uid;
        o.money = money;
        o.credit = credit;
        o.sign = UUID.randomUUID().toString().replace("-", "");
        orders(b).put(o.no, o);
        return o;
    }

    /** The user's member cards. */
    public static synchronized List<Card> cards(Backend b, User u) {
        return cards(b).computeIfAbsent(u.uid, k -> new ArrayList<>());
    }

    /** Adds a line to the user's history of a kind ("零钱明细" or "会员卡明细"). */
    public static synchronized void history(Backend b, User u, String kind, String title, String orderNum,
                                            String money, double balance, String subClass, String description) {
        JSONObject line = new JSONObject(true);
        line.put("title", title);
        line.put("order_num", orderNum);
        line.put("close_date", now());
        line.put("order_money", money);
        line.put("balance_change", money(balance));
        line.put("sub_class", subClass);
        line.put("car_num", "");
        line.put("description", description);
        history(b).computeIfAbsent(u.uid + "/" + kind, k -> new ArrayList<>())
                .add(0, line);
    }

    static String money(double m) {
        return String.format("%.2f", m);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static double amount(String text, String message) {
        try {
            double m = Double.parseDouble(text);
            if (m > 0) {
                return m;
            }
        } catch (NumberFormatException e) {
            // refused below
        }
        throw new Fail(message);
    }

    private static Order mine(Backend b, Backend.Req r, String no) {
        Order o;
        synchronized (Wallet.class) {
            o = orders(b).get(no);
        }
        if (o == null || !o.uid.equals(r.user().uid)) {
            throw new Fail("订单不存在");
        }
        return o;
    }

    private static void verify(Order o) {
        if (!o.paid) {
            throw new Fail("订单未支付");
        }
        if (!o.credited) {
            o.credited = true;
            o.credit.accept(o);
        }
    }

    private static void buyCard(Backend b, User u, int type, Order o, String via) {
        Card c = new Card();
        c.id = b.newId();
        c.name = CARD_NAMES[type];
        c.number = "VIP" + o.no;
        c.created = now();
        c.balance = o.money;
        cards(b, u).add(c);
        history(b, u, "会员卡明细", "购买" + c.name, o.no, money(o.money), c.balance, c.name, via);
    }

    static void install(final Backend b) {
        b.route("Wallet/wallet", r -> {
            User u = r.user();
            double vip = 0;
            for (Card c : cards(b, u)) {
                vip += c.balance;
            }
            JSONObject data = new JSONObject(true);
            data.put("pocket_money", money(u.change));
            data.put("Withdraw_num", String.valueOf(u.withdrawNum));
            data.put("vipcard", money(vip));
            data.put("integral", String.valueOf((long) u.integral));
            data.put("integral_change", "0");
            data.put("balance", money(u.change));
            data.put("change", money(u.change));
            return data;
        });

        b.route("user/getUserDetails", r -> {
            User u = r.user();
            synchronized (Wallet.class) {
                List<JSONObject> lines = history(b).get(u.uid + "/" + r.s("type"));
                return lines == null ? null : new JSONArray(new ArrayList<Object>(lines));
            }
        });

        b.route("Wallet/creat_change", r -> {
            final User u = r.user();
            double m = amount(r.s("money"), "充值金额不正确");
            Order o = order(b, u, m, paid -> {
                u.change += paid.money;
                history(b, u, "零钱明细", "充值", paid.no, "+" + money(paid.money), u.change, "零钱充值", "");
            });
            JSONObject data = new JSONObject(true);
            data.put("bill_num", money(m));
            data.put("ord_num", o.no);
            data.put("ord_date", now());
            return data;
        });

        b.route("WeiXin/signatures", r -> {
            Order o = mine(b, r, r.s("out_trade_no"));
            if (!r.s("total_fee").equals(String.valueOf(Math.round(o.money * 100)))) {
                throw new Fail("订单金额不符");
            }
            JSONObject data = new JSONObject(true);
            // The app id and partner id are fixed here, and the prepay id is made from the order
            // number; WeChat Pay issues the prepay id from its own unified-order call, and the app
            // id belongs to a registered app.
            data.put("appid", "wx-standin");
            data.put("partnerid", "standin");
            data.put("prepayid", "wx" + o.no);
            data.put("package", "Sign=WXPay");
            data.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
            data.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            // The sign is the order's random token, handed back as it is. WeChat Pay instead
            // computes the sign over the other fields with the merchant's key (MD5 or
            // HMAC-SHA256). Here nothing is computed, and notify and verify only compare this
            // token for equality.
            data.put("sign", o.sign);
            return data;
        });

        b.route("alipay/signatures_url", r -> {
            Order o = mine(b, r, r.s("out_trade_no"));
            if (amount(r.s("total_amount"), "订单金额不符") != o.money) {
                throw new Fail("订单金额不符");
            }
            JSONObject data = new JSONObject();
            data.put("orderInfo", "out_trade_no=" + o.no + "&total_amount=" + money(o.money) + "&subject="
                    + java.net.URLEncoder.encode(r.s("subject"), "UTF-8") + "&sign=" + o.sign);
            return data;
        });

        // the providers' notify: what the SDK stand-ins send when a payment went through
        b.route("WeiXin/notify", r -> {
            String prepay = r.s("prepayid");
            Order o;
            synchronized (Wallet.class) {
                o = orders(b).get(prepay.startsWith("wx") ? prepay.substring(2) : "");
            }
            if (o == null || !o.sign.equals(r.s("sign"))) {
                throw new Fail("签名错误");
            }
            o.paid = true;
            return null;
        });

        b.route("alipay/notify_url", r -> {
            Order o;
            synchronized (Wallet.class) {
                o = orders(b).get(r.s("out_trade_no"));
            }
            if (o == null || !o.sign.equals(r.s("sign")) || !money(o.money).equals(r.s("total_amount"))) {
                throw new Fail("签名错误");
            }
            o.paid = true;
            return null;
        });

        b.route("WeiXin/orderVerify", r -> {
            verify(mine(b, r, r.s("out_trade_no")));
            return null;
        });

        b.route("alipay/rsaVerify_url", r -> {
            JSONObject result = JSON.parseObject(r.s("result"));
            Order o = mine(b, r, result == null ? "" : result.getString("out_trade_no"));
            // Only the token in the result is matched against the order here; no RSA check of
            // Alipay's response is done, unlike a real Alipay verification.
            if (!o.sign.equals(result.getString("sign"))) {
                throw new Fail("验签失败");
            }
            verify(o);
            return null;
        });

        b.route("User/show_account_ali", r -> {
            User u = r.user();
            JSONObject data = new JSONObject(true);
            data.put("ali_account", u.aliAccount == null ? "" : u.aliAccount);
            data.put("ali_name", u.aliName == null ? "" : u.aliName);
            return data;
        });

        b.route("User/u_account_ali", r -> {
            User u = r.user();
            if (r.s("account").isEmpty() || r.s("name").isEmpty()) {
                throw new Fail("账号或姓名不可为空");
            }
            u.aliAccount = r.s("account");
            u.aliName = r.s("name");
            return null;
        });

        b.route("alipay/withdrawals", r -> {
            User u = r.user();
            if (u.aliAccount == null) {
                throw new Fail("请先添加支付宝账号");
            }
            double m = amount(r.s("money"), "提现金额不正确");
            if (m > u.change + 1e-9) {
                throw new Fail("提现金额不能大于零钱余额");
            }
            u.change -= m;
            u.withdrawNum++;
            history(b, u, "零钱明细", "提现", b.newId(), "-" + money(m), u.change, "零钱提现", "支付宝(" + u.aliAccount + ")");
            return null;
        });

        b.route("User/select_u_vipcard", r -> {
            JSONArray data = new JSONArray();
            for (Card c : cards(b, r.user())) {
                JSONObject card = new JSONObject(true);
                card.put("vip_card_id", c.id);
                card.put("card_name", c.name);
                card.put("vip_card_balance", money(c.balance));
                card.put("vip_card_number", c.number);
                card.put("vip_card_create_time", c.created);
                data.add(card);
            }
            return data;
        });

        final Map<String, Integer> cardOrders = new HashMap<>();
        b.route("pay/createVipcardOrder", r -> {
            final User u = r.user();
            int type;
            try {
                type = Integer.parseInt(r.s("vipCardType")) - 1;
            } catch (NumberFormatException e) {
                type = -1;
            }
            if (type < 0 || type >= CARD_NAMES.length) {
                throw new Fail("会员卡类型不正确");
            }
            final int t = type;
            Order o = order(b, u, CARD_PRICES[type], paid -> buyCard(b, u, t, paid, "在线支付"));
            cardOrders.put(o.no, type);
            JSONObject data = new JSONObject(true);
            data.put("out_trade_no", o.no);
            data.put("total_fee", money(o.money));
            return data;
        });

        b.route("pay/payOrderInVipcard", r -> {
            User u = r.user();
            Order o = mine(b, r, r.s("out_trade_no"));
            if (!cardOrders.containsKey(o.no) || o.paid) {
                throw new Fail("订单不存在");
            }
            if (u.payPassword == null) {
                throw new Fail("请先设置支付密码");
            }
            if (!u.payPassword.equals(r.s("pay_password"))) {
                throw new Fail("支付密码错误");
            }
            if (u.change + 1e-9 < o.money) {
                throw new Fail("零钱余额不足");
            }
            u.change -= o.money;
            o.paid = true;
            o.credited = true;
            history(b, u, "零钱明细", "购买会员卡", o.no, "-" + money(o.money), u.change, CARD_NAMES[cardOrders.get(o.no)], "");
            buyCard(b, u, cardOrders.get(o.no), o, "零钱支付");
            return null;
        });
    }
}
