/*
 * Registers the account routes on Backend: SMS codes, registration, login, pay-password code
 * checks, password reset, service rule images and the profile. Login maps a random token to the
 * user in b.tokens. A password reset requires an earlier Pay/sms_paypwd check of type 7, which is
 * recorded in the shared "verified" set and removed once used.
 */
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import standin.Backend.Fail;
import standin.Backend.User;

/**
 * The stand-in's accounts: SMS codes, register, log in, forgotten password, service rules, the
 * profile the app refreshes at start.
 */
class Accounts {

    // SMS types that need an account: log in, pay password, forgotten password
    private static final Set<String> NEED_ACCOUNT = new HashSet<>(java.util.Arrays.asList("1", "3", "7"));

    // phones whose SMS code of a type was checked by Pay/sms_paypwd ("tel/type")
    static Set<String> verified(Backend b) {
        return b.area("verified", HashSet::new);
    }

    static void install(final Backend b) {
        final Set<String> verified = verified(b);

        b.route("AliyunSms/SingleSendSms", r -> {
            String tel = r.s("tel"), type = r.s("type");
            if (tel.length() != 11) {
                throw new Fail("手机号格式不正确");
            }
            User u = b.byPhone(tel);
            if (NEED_ACCOUNT.contains(type) && u == null) {
                throw new Fail("该手机号尚未注册");
            }
            if (("5".equals(type) || "9".equals(type)) && u != null) {
                throw new Fail("该手机号已注册");
            }
            b.sms.send(tel, type);
            JSONObject data = new JSONObject();
            if (u != null) {
                data.put("uid", u.uid);
            }
            return data;
        });

        b.route("User/reg", r -> {
            String tel = r.s("tel"), password = r.s("password"), invcode = r.s("invcode");
            if (tel.isEmpty() || password.isEmpty()) {
                throw new Fail("用户名或密码不能为空");
            }
            if (b.byPhone(tel) != null) {
                throw new Fail("该手机号已注册");
            }
            if (!b.sms.check(tel, "5", r.s("code"))) {
                throw new Fail("验证码错误");
            }
            String referrer = null;
            if (!invcode.isEmpty()) {
                for (User other : b.users.values()) {
                    if (other.invcode.equalsIgnoreCase(invcode)) {
                        referrer = other.uid;
                    }
                }
                if (referrer == null) {
                    throw new Fail("推荐码不存在");
                }
            }
            User u = new User();
            u.uid = b.newId();
            u.tel = tel;
            u.password = password;
            u.referrer = referrer;
            u.showName = tel;
            u.invcode = Long.toString(Long.parseLong(u.uid) * 7919 + 36 * 36 * 36 * 36, 36).toUpperCase();
            b.users.put(u.uid, u);
            return null;
        });

        b.route("User/login", r -> {
            String tel = r.s("tel");
            User u = b.byPhone(tel);
            if (u == null) {
                throw new Fail("该手机号尚未注册");
            }
            if ("1".equals(r.s("type"))) {
                if (!b.sms.check(tel, "1", r.s("code"))) {
                    throw new Fail("验证码错误");
                }
            } else if (!u.password.equals(r.s("password"))) {
                throw new Fail("密码错误");
            }
            String token = UUID.randomUUID().toString().replace("-", "");
            b.tokens.put(token, u);
            JSONObject data = new JSONObject();
            data.put("uid", u.uid);
            data.put("invcode", u.invcode);
            data.put("show_name", u.showName);
            data.put("pay_password", u.payPassword == null ? "0" : "1");
            data.put("header", u.header);
            data.put("token", token);
            return data;
        });

        b.route("Pay/sms_paypwd", r -> {
            User u = b.users.get(r.s("uid"));
            if (u == null || !b.sms.check(u.tel, r.s("type"), r.s("code"))) {
                throw new Fail("验证码错误");
            }
            verified.add(u.tel + "/" + r.s("type"));
            return null;
        });

        b.route("User/backLoginPwd", r -> {
            String tel = r.s("tel"), password = r.s("password");
            User u = b.byPhone(tel);
            if (u == null || !verified.contains(tel + "/7")) {
                throw new Fail("请先验证手机号");
            }
            if (password.isEmpty() || !password.equals(r.s("repassword"))) {
                throw new Fail("两次输入的密码不一致");
            }
            verified.remove(tel + "/7");
            u.password = password;
            return null;
        });

        final String[] rules = {
                b.serve("rule1.png", Backend.png(0x3F7FBF, 360, 200)),
                b.serve("rule2.png", Backend.png(0xBF7F3F, 360, 120))};
        b.route("User/serve_rule", r -> {
            JSONArray data = new JSONArray();
            int[] heights = {200, 120};
            for (int i = 0; i < rules.length; i++) {
                JSONObject rule = new JSONObject();
                rule.put("img_url", "http://" + rules[i]);
                rule.put("height", heights[i]);
                data.add(rule);
            }
            return data;
        });

        b.route("User/select_u_data", r -> profile(r.user()));
    }

    // the user's profile, as the start's refresh and the profile screen read it
    static JSONObject profile(User u) {
        JSONObject data = new JSONObject();
        data.put("true_name", u.trueName);
        data.put("show_name", u.showName);
        data.put("tel", u.tel);
        data.put("invcode", u.invcode);
        data.put("header", u.header);
        data.put("sex", u.sex);
        data.put("u_info", u.info);
        return data;
    }
}
