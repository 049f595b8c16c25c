package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.Backend.Fail;
import standin.Backend.User;

/**
 * The stand-in's referral tree and the users' mail addresses.
 */
class Referrals {

    /** One mail address of a user; def "1" for the user's default one. */
    static class Mail {
        String id, uid, name, tel, add, def = "0";
    }

    static void install(final Backend b) {
        final Map<String, Mail> mails = new LinkedHashMap<>();

        // everyone the user brought in, and whom they brought in, as [id, parent id, name]
        b.route("user/getrecpersonaz", r -> {
            User me = r.user();
            JSONArray data = new JSONArray();
            List<String> parents = new ArrayList<>();
            parents.add(me.uid);
            for (int i = 0; i < parents.size(); i++) {
                for (User u : b.users.values()) {
                    if (parents.get(i).equals(u.referrer)) {
                        JSONArray row = new JSONArray();
                        row.add(u.uid);
                        row.add(u.referrer);
                        row.add(u.showName);
                        data.add(row);
                        parents.add(u.uid);
                    }
                }
            }
            return data;
        });

        b.route("MailAdd/mail_add", r -> {
            User me = r.user();
            JSONArray data = new JSONArray();
            for (Mail m : mails.values()) {
                if (m.uid.equals(me.uid)) {
                    JSONObject o = new JSONObject(true);
                    o.put("id", m.id);
                    o.put("mail_name", m.name);
                    o.put("mail_tel", m.tel);
                    o.put("mail_add", m.add);
                    o.put("default_add", m.def);
                    data.add(o);
                }
            }
            return data;
        });

        b.route("MailAdd/mail_add_insert", r -> {
            Mail m = new Mail();
            m.id = b.newId();
            m.uid = r.user().uid;
            fill(m, r);
            mails.put(m.id, m);
            return null;
        });

        b.route("MailAdd/mail_add_update", r -> {
            fill(own(mails, r), r);
            return null;
        });

        b.route("MailAdd/mail_del", r -> {
            mails.remove(own(mails, r).id);
            return null;
        });

        b.route("MailAdd/mail_add_default", r -> {
            Mail chosen = own(mails, r);
            for (Mail m : mails.values()) {
                if (m.uid.equals(chosen.uid)) {
                    m.def = m == chosen ? "1" : "0";
                }
            }
            return null;
        });
    }

    private static void fill(Mail m, Backend.Req r) {
        String name = r.s("mail_name"), tel = r.s("mail_tel"), add = r.s("mail_add");
        if (name.isEmpty() || tel.isEmpty() || add.isEmpty()) {
            throw new Fail("请将信息填写完整");
        }
        m.name = name;
        m.tel = tel;
        m.add = add;
    }

    // the token's user's address of the request's id
    private static Mail own(Map<String, Mail> mails, Backend.Req r) {
        User me = r.user();
        Mail m = mails.get(r.s("id"));
        if (m == null || !m.uid.equals(me.uid)) {
            throw new Fail("地址不存在");
        }
        return m;
    }
}
