package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import standin.Backend.Fail;
import standin.Backend.User;

/**
 * The stand-in's merchants (seeded from data/merchants.json, their images served by the stand-in):
 * the merchants near a place, search by name, a merchant's comments and reports on comments.
 */
public class Merchants {

    static final String[] IMG = {"one", "two", "three", "four", "five", "six"};
    static final int PAGE = 10;
    private static final double NEAR_KM = 30;

    /** The merchants, each as the app reads it (without juli). */
    public final List<JSONObject> merchants = new ArrayList<>();
    /** Comments, oldest first (con_id grows with time): the backend's reviews, seeded here. */
    public List<JSONObject> comments;
    /** Reports on comments: uid, con_id, type. */
    public final List<JSONObject> reports = new ArrayList<>();

    public static Merchants of(Backend b) {
        return b.area("merchants", Merchants::new);
    }

    static void install(final Backend b) throws IOException {
        final Merchants m = of(b);
        m.comments = b.reviews;
        JSONObject seed = JSON.parseObject(new String(Files.readAllBytes(
                Paths.get("stubs/backend/data/merchants.json")), StandardCharsets.UTF_8));
        int colour = 0x3366cc;
        for (Object o : seed.getJSONArray("merchants")) {
            JSONObject s = (JSONObject) o;
            int images = (Integer) s.remove("images");
            for (int i = 0; i < IMG.length; i++) {
                colour = colour * 31 + 0x1234 & 0xffffff;
                s.put("m_img_" + IMG[i], i < images
                        ? b.serve("m" + s.getString("mid") + "_" + i + ".png", Backend.png(colour, 120, 80)) : "");
            }
            m.merchants.add(s);
        }
        for (Object o : seed.getJSONArray("comments")) {
            JSONObject s = (JSONObject) o;
            for (int n = 1; n <= s.getIntValue("count"); n++) {
                JSONObject c = new JSONObject(true);
                String id = b.newId();
                c.put("con_id", id);
                c.put("uid", "0");
                c.put("or_id", "");
                c.put("mid", s.getString("mid"));
                c.put("content", s.getString("content") + " " + n);
                c.put("con_show", "1");
                String grade = grade(m, s.getString("mid"));
                c.put("ser_spd", grade);
                c.put("ser_qua", grade);
                c.put("ser_att", grade);
                for (int i = 0; i < IMG.length; i++) {
                    c.put("ord_img_" + IMG[i], i < s.getIntValue("images")
                            ? b.serve("c" + id + "_" + i + ".png", Backend.png(0x999999 - i * 0x111111, 60, 60)) : "");
                }
                c.put("con_date", String.format("2017-03-%02d", n));
                c.put("show_name", s.getString("show_name") + n);
                m.comments.add(c);
            }
        }

        // the merchants within NEAR_KM of lat/lng, nearest first, juli in km
        b.route("Merchant/geoquery", r -> {
            double lat = number(r.s("lat")), lng = number(r.s("lng"));
            List<JSONObject> near = new ArrayList<>();
            for (JSONObject s : m.merchants) {
                JSONObject one = withJuli(b, s, lat, lng);
                if (one.getDoubleValue("juli") <= NEAR_KM) {
                    near.add(one);
                }
            }
            near.sort((x, y) -> Double.compare(x.getDoubleValue("juli"), y.getDoubleValue("juli")));
            return new JSONArray(new ArrayList<>(near));
        });

        // merchants whose name holds the words; juli from lat/lng when given
        b.route("User/getFuzzYsearch", r -> {
            String words = r.s("name");
            if (words.isEmpty()) {
                throw new Fail("请输入商家名称");
            }
            boolean located = !r.s("lat").isEmpty() && !r.s("lng").isEmpty();
            JSONArray found = new JSONArray();
            for (JSONObject s : m.merchants) {
                if (s.getString("mname").contains(words)) {
                    JSONObject one = located ? withJuli(b, s, number(r.s("lat")), number(r.s("lng"))) : copy(b, s);
                    if (!located) {
                        one.put("juli", "0");
                    }
                    found.add(one);
                }
            }
            return found;
        });

        // a merchant's comments, newest first, the page after last_con_id ("0": the first page)
        b.route("User/show_ord_dis", r -> {
            String mid = r.s("mid");
            long last = (long) number(r.s("last_con_id"));
            List<JSONObject> mine = new ArrayList<>();
            for (JSONObject c : m.comments) {
                if (c.getString("mid").equals(mid) && (last == 0 || Long.parseLong(c.getString("con_id")) < last)) {
                    mine.add(c);
                }
            }
            Collections.reverse(mine);
            return new JSONArray(new ArrayList<>(mine.subList(0, Math.min(PAGE, mine.size()))));
        });

        // a report on a comment, of type 1..5
        b.route("User/complain_con", r -> {
            User u = r.user();
            String conId = r.s("con_id"), type = r.s("type");
            boolean known = false;
            for (JSONObject c : m.comments) {
                known |= c.getString("con_id").equals(conId);
            }
            if (!known) {
                throw new Fail("评论不存在");
            }
            if (!type.matches("[1-5]")) {
                throw new Fail("请选择举报类型");
            }
            JSONObject report = new JSONObject(true);
            report.put("uid", u.uid);
            report.put("con_id", conId);
            report.put("type", type);
            m.reports.add(report);
            return null;
        });
    }

    private static double number(String s) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            throw new Fail("参数错误");
        }
    }

    // a merchant as answered: its grade the mean of its comments' ratings, so that reviews move it
    private static JSONObject copy(Backend b, JSONObject s) {
        JSONObject one = new JSONObject(new java.util.LinkedHashMap<>(s));
        one.put("grade", Orders.grade(b, s.getString("mid"), s.getString("grade")));
        return one;
    }

    private static String grade(Merchants m, String mid) {
        for (JSONObject s : m.merchants) {
            if (s.getString("mid").equals(mid)) {
                return s.getString("grade");
            }
        }
        return "5";
    }

    private static JSONObject withJuli(Backend b, JSONObject s, double lat, double lng) {
        double la1 = Math.toRadians(lat), la2 = Math.toRadians(s.getDoubleValue("lat"));
        double dla = la2 - la1, dlo = Math.toRadians(s.getDoubleValue("lng") - lng);
        double h = Math.sin(dla / 2) * Math.sin(dla / 2)
                + Math.cos(la1) * Math.cos(la2) * Math.sin(dlo / 2) * Math.sin(dlo / 2);
        JSONObject one = copy(b, s);
        one.put("juli", String.format(java.util.Locale.US, "%.2f", 6371 * 2 * Math.asin(Math.sqrt(h))));
        return one;
    }
}
