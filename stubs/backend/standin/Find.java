package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.Backend.Fail;
import standin.Backend.User;

/**
 * The stand-in's find menu and help: notices, the member reward image, common questions and their
 * votes (one per user and question), feedback, and the online customer service agents.
 */
public class Find {

    /** Notices: notice_id, notice_title, notice_date, notice_con (image path without scheme), type. */
    public final List<JSONObject> notices = new ArrayList<>();
    /** Questions: qus_id, question, answer, and the counts great and trod before any vote here. */
    public final List<JSONObject> questions = new ArrayList<>();
    /** Votes by question id, then by uid: "1" liked, "2" disliked. */
    public final Map<String, Map<String, String>> votes = new HashMap<>();
    /** Each vote request as "uid qus_id action", counted or not. */
    public final List<String> voteRequests = new ArrayList<>();
    /** Feedback kept: uid, mid, sug_con. */
    public final List<JSONObject> feedback = new ArrayList<>();
    /** Chat names of the agents online now. */
    public final List<String> agents = new ArrayList<>();

    public static Find of(Backend b) {
        return b.area("find", Find::new);
    }

    static void install(final Backend b) {
        final Find f = of(b);
        f.notice(b, "U", "洗车店春节营业时间", "2017-01-20", 0x3366cc);
        f.notice(b, "U", "会员卡充值优惠", "2017-02-14", 0xcc6633);
        f.notice(b, "M", "商家结算说明", "2017-02-15", 0x33cc66);
        f.question("洗车需要预约吗？", "可以在商家页面预约，也可以直接到店。", 12, 1);
        f.question("会员卡可以退吗？", "会员卡余额不支持退款。", 3, 5);
        f.question("积分怎么获得？", "消费、签到和推荐好友都可以获得积分。", 8, 0);
        f.agents.add("kefu01");
        f.agents.add("kefu02");
        final String award = "http://" + b.serve("award.png", Backend.png(0xffaa00, 60, 32));

        b.route("Notice/show_notice", r -> {
            JSONArray list = new JSONArray();
            for (JSONObject n : f.notices) {
                if (n.getString("type").equals(r.s("type"))) {
                    list.add(n);
                }
            }
            return list;
        });

        b.route("User/u_award", r -> {
            JSONObject data = new JSONObject();
            data.put("m_award_img_url", award);
            data.put("height", 32);
            return data;
        });

        b.route("question/show_qus", r -> {
            User u = r.user();
            JSONArray list = new JSONArray();
            for (JSONObject q : f.questions) {
                String id = q.getString("qus_id");
                Map<String, String> by = f.votes.get(id);
                int great = q.getIntValue("great"), trod = q.getIntValue("trod");
                for (String v : by.values()) {
                    if (v.equals("1")) {
                        great++;
                    } else {
                        trod++;
                    }
                }
                JSONObject row = new JSONObject();
                row.put("qus_id", id);
                row.put("question", q.getString("question"));
                row.put("answer", q.getString("answer"));
                row.put("great", String.valueOf(great));
                row.put("trod", String.valueOf(trod));
                row.put("status", by.containsKey(u.uid) ? by.get(u.uid) : "3");
                list.add(row);
            }
            return list;
        });

        b.route("question/qus_great", r -> f.vote(r.user(), r.s("qus_id"), "qus_great", "1"));
        b.route("question/qus_trod", r -> f.vote(r.user(), r.s("qus_id"), "qus_trod", "2"));

        b.route("User/suggestion", r -> {
            User u = r.user();
            if (r.s("sug_con").isEmpty()) {
                throw new Fail("请填写反馈内容");
            }
            JSONObject s = new JSONObject();
            s.put("uid", u.uid);
            s.put("mid", r.s("mid"));
            s.put("sug_con", r.s("sug_con"));
            f.feedback.add(s);
            return null;
        });

        b.route("admin/getCustomService", r -> {
            JSONArray list = new JSONArray();
            for (String name : f.agents) {
                JSONObject a = new JSONObject();
                a.put("manage_access", name);
                list.add(a);
            }
            return list;
        });
    }

    private Object vote(User u, String id, String action, String status) {
        voteRequests.add(u.uid + " " + id + " " + action);
        Map<String, String> by = votes.get(id);
        if (by == null) {
            throw new Fail("问题不存在");
        }
        if (by.containsKey(u.uid)) {
            throw new Fail("您已经评价过了");
        }
        by.put(u.uid, status);
        return null;
    }

    private void notice(Backend b, String type, String title, String date, int rgb) {
        JSONObject n = new JSONObject();
        String id = b.newId();
        n.put("notice_id", id);
        n.put("notice_title", title);
        n.put("notice_date", date);
        n.put("notice_con", b.serve("notice" + id + ".png", Backend.png(rgb, 40, 30)));
        n.put("type", type);
        notices.add(n);
    }

    private void question(String question, String answer, int great, int trod) {
        JSONObject q = new JSONObject();
        String id = String.valueOf(questions.size() + 1);
        q.put("qus_id", id);
        q.put("question", question);
        q.put("answer", answer);
        q.put("great", great);
        q.put("trod", trod);
        questions.add(q);
        votes.put(id, new HashMap<String, String>());
    }
}
