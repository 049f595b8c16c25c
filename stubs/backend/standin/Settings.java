package standin;

import com.alibaba.fastjson.JSONObject;

import standin.Backend.Fail;
import standin.Backend.User;

/**
 * The stand-in's settings and profile: personal data, avatar, login and pay passwords, phone.
 */
class Settings {

    static void install(final Backend b) {
        b.route("User/personal_data", r -> Accounts.profile(r.user()));

        b.route("User/modify_personal_data", r -> {
            User u = r.user();
            if (r.s("show_name").isEmpty()) {
                throw new Fail("昵称不能为空");
            }
            u.showName = r.s("show_name");
            u.trueName = r.s("true_name");
            u.sex = r.s("sex");
            u.info = r.s("u_info");
            return null;
        });

        b.route("User/modify_header", r -> {
            User u = r.user();
            byte[] image = r.files.get("header");
            if (image == null || image.length == 0) {
                throw new Fail("请选择头像");
            }
            u.header = b.serve("header_" + u.uid + "_" + b.newId() + ".png", image);
            return null;
        });

        b.route("User/header", r -> {
            JSONObject data = new JSONObject();
            data.put("header", r.user().header);
            return data;
        });

        b.route("User/modify_pwd", r -> {
            User u = r.user();
            if (!u.password.equals(r.s("oldpassword"))) {
                throw new Fail("原密码错误");
            }
            if (r.s("password").isEmpty()) {
                throw new Fail("新密码不能为空");
            }
            u.password = r.s("password");
            return null;
        });

        // typeset 0: the first pay password; 1: a new one after the SMS check (type 3)
        b.route("user/setPayPassword", r -> {
            User u = r.user();
            String password = r.s("pay_password");
            if ("1".equals(r.s("typeset"))) {
                if (!Accounts.verified(b).remove(u.tel + "/3")) {
                    throw new Fail("请先验证手机号");
                }
            } else if (u.payPassword != null) {
                throw new Fail("你已经有了支付密码");
            }
            if (password.length() < 6 || !password.equals(r.s("repay_password"))) {
                throw new Fail("两次密码输入不一致");
            }
            u.payPassword = password;
            return null;
        });

        b.route("user/changePayPassword", r -> {
            User u = r.user();
            if (u.payPassword == null || !u.payPassword.equals(r.s("old_pay_password"))) {
                throw new Fail("原支付密码错误");
            }
            String password = r.s("pay_password");
            if (password.length() < 6 || !password.equals(r.s("repay_password"))) {
                throw new Fail("两次密码输入不一致");
            }
            u.payPassword = password;
            return null;
        });

        b.route("User/changeTel", r -> {
            User u = r.user();
            String tel = r.s("tel");
            if (tel.length() != 11) {
                throw new Fail("手机号格式不正确");
            }
            if (b.byPhone(tel) != null) {
                throw new Fail("该手机号已注册");
            }
            if (!b.sms.check(tel, "9", r.s("code"))) {
                throw new Fail("验证码错误");
            }
            u.tel = tel;
            return null;
        });
    }
}
