/*
 * Turns JSON reply text into string arrays, bean objects, lists and maps of strings, using
 * org.json for field access and fastjson for whole-array mapping in a few places. Methods run
 * through one lazily created instance, plus static helpers for speech text and a Base64 payload.
 * Two kinds of state are shared: the UserBean singleton, which both login and profile parsing
 * write into, and the static Fanlikedixian value set by getDataCal. Where a reply carries code
 * 499, the method hands the Activity to Tools.token and returns an empty result. Failure handling
 * differs by method: some throw JSONException, some catch it and return what was built so far, and
 * a few return null.
 */
package com.example.administrator.jtxcapp.Utils;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.example.administrator.jtxcapp.Beans.Bulletin;
import com.example.administrator.jtxcapp.Beans.Business;
import com.example.administrator.jtxcapp.Beans.Cal;
import com.example.administrator.jtxcapp.Beans.LingQianDetal;
import com.example.administrator.jtxcapp.Beans.MailAdress;
import com.example.administrator.jtxcapp.Beans.MemberCard;
import com.example.administrator.jtxcapp.Beans.MyYue;
import com.example.administrator.jtxcapp.Beans.UserBean;
import com.example.administrator.jtxcapp.helper.Base64Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Holds no per-call state, so one instance can serve every caller; the static field below is the
 * exception.
 */
public class ParseData {
    /**
     * Created on the first getInstance call; the private constructor leaves getInstance as the
     * only way to get an instance.
     */
    private static ParseData parseDate = null;

    private ParseData() {

    }
    public static ParseData getInstance(){
        if (parseDate == null)
         parseDate = new ParseData();
        return parseDate;
    }

    public static String formatString(String value) {
        // Removes every U+FEFF byte order mark character anywhere in the text, not only at the
        // start, so that a reply with a leading BOM can be parsed as JSON; null passes through
        // unchanged.
        return (value == null) ? value : value.replaceAll("\uFEFF", "");
    }

    public String[] parseRegisterData(String data) throws JSONException {
        JSONObject respponse = new JSONObject(data);
        // optInt gives 0 when code is missing or not numeric, so the first slot is then "0"; a
        // missing message throws; optString turns a missing data field into "" and an object or
        // array value into its JSON text.
        String[] message = {String.valueOf(respponse.optInt("code")), respponse.getString("message"), respponse.optString("data")};
        return message;
    }
    public String[] parseHeader(String data) throws JSONException {
        JSONObject respponse = new JSONObject(data);
        String[] message = {String.valueOf(respponse.optInt("code")), respponse.getString("message"),"http://"+respponse.getJSONObject("data").getString("header")};
        return message;
    }

    /**
     * Returns [code, message, uid], with uid left null unless the code is 200; only then is the
     * shared UserBean updated, so a failed login keeps the previous user fields.
     */
    public String[] parseLoginData(String data) throws JSONException {
        UserBean user = UserBean.getInstance();
        Log.d("lkw", "parseLoginData");
        JSONObject respponse = new JSONObject(data);
        String[] message = new String[3];
        // optString reads a numeric 200 as the text "200", which is what the comparison below
        // expects.
        message[0] = respponse.optString("code");
        Log.d("lkw", "parseLoginData: "+message[0]);
        message[1] = respponse.optString("message");
        if (message[0].equals("200")) {
            JSONObject object = respponse.getJSONObject("data");
            // A missing uid, invcode, show_name or pay_password throws here, after any earlier
            // setters have already run, leaving the bean partly updated.
            message[2] = object.getString("uid");
            user.setInvcode(object.getString("invcode"));
            user.setShow_name(object.getString("show_name"));
            user.setPay_password(object.getString("pay_password"));
            user.setHeader("http://"+object.optString("header"));
            user.setAccess_token(object.optString("token"));
        }

        return message;
    }

    /**
     * Code 200 maps each data element to a MailAdress; 499 triggers the token handling and any
     * other code returns an empty list. JSON errors are not caught, so callers must handle
     * JSONException.
     */
    public ArrayList<MailAdress> parseMailSerch(String data, Activity context) throws JSONException {
        Log.d("lkw", "parseMailSerch: 邮寄地址查询 " + data);
        ArrayList<MailAdress> mailAdresses = new ArrayList<>();
        JSONObject respponse = new JSONObject(data);
        int code = respponse.getInt("code");
        if (code == 200) {
            JSONArray array = respponse.getJSONArray("data");
            for (int i = 0; i < array.length(); i++) {
                MailAdress adress = new MailAdress();
                JSONObject object = array.getJSONObject(i);
                adress.setName(object.getString("mail_name"));
                adress.setAdress(object.getString("mail_add"));
                adress.setDefault_add(object.getString("default_add"));
                adress.setPhone(object.getString("mail_tel"));
                adress.setMail_id(object.getString("id"));
                Log.d("lkw", "parseMailSerch: 解析邮寄地址ID" + object.getString("id"));
                mailAdresses.add(adress);
            }
        }else if (code==499){
           Tools.token(context);
        }
        return mailAdresses;
    }

    public UserBean parseSearchPersonData(String s,Activity con) {
        // Same singleton that parseLoginData fills, so profile fields written here replace the
        // values any other screen reads.
        UserBean user = UserBean.getInstance();
        Log.d("lkw", "parseSearchPersonData: 我要开始解析个人资料数据了");
        try {
            JSONObject respponse = new JSONObject(s);
            // Every code but 499 is read as success. On a JSON error (such as a reply without a
            // data object) the shared UserBean is returned with whatever fields were already set.
            if (respponse.getInt("code") == 499) {
                //                 token过期
                Tools.token(con);
            } else {
                JSONObject object = respponse.getJSONObject("data");
                user.setShow_name(object.optString("show_name"));
                user.setTrue_name(object.optString("true_name"));
                user.setSex(object.optString("sex"));
                Log.d("lkw", "parseSearchPersonData: "+object.optString("sex"));
                user.setU_info(object.optString("u_info"));
                Log.d("lkw", "parseSearchPersonData: "+object.optString("showName"));
            }

        } catch (JSONException e) {
            e.printStackTrace();

        }
        return user;
    }

    public List<Business> parseRoundMessage(String data) {
        // No code check is made: the list is built from data whatever the code, and a JSON error
        // returns the entries parsed before it.
        List<Business> bussiness = new ArrayList<>();
        try {
            JSONObject respponse = new JSONObject(data);
            JSONArray array = respponse.getJSONArray("data");
            for (int i = 0; i < array.length(); i++) {
                Business space = new Business();
                space.setMid(array.optJSONObject(i).optString("mid"));
                space.setMtel(array.optJSONObject(i).optString("mtel"));
                space.setLat(array.optJSONObject(i).optString("lat"));
                space.setLng(array.optJSONObject(i).optString("lng"));
                space.setMname(array.optJSONObject(i).optString("mname"));
                space.setProvince(array.optJSONObject(i).optString("province"));
                space.setCity(array.optJSONObject(i).optString("city"));
                space.setArea(array.optJSONObject(i).optString("area"));
                space.setM_address(array.optJSONObject(i).optString("m_address"));
                space.setJuli(array.optJSONObject(i).optString("juli"));
                space.setGrade(array.optJSONObject(i).optString("grade"));
                space.setMoney_one(array.optJSONObject(i).optString("money_one"));
                space.setWait_num(array.optJSONObject(i).optString("wait_num"));
                space.setWait_date(array.optJSONObject(i).optString("wait_date"));
                space.setAll_num(array.optJSONObject(i).optString("all_num"));
                space.setIma1("http://" + array.optJSONObject(i).optString("m_img_one"));
                space.setIma2("http://" + array.optJSONObject(i).optString("m_img_two"));
                space.setIma3("http://" + array.optJSONObject(i).optString("m_img_three"));
                space.setIma4("http://" + array.optJSONObject(i).optString("m_img_four"));
                space.setIma5("http://" + array.optJSONObject(i).optString("m_img_five"));
                space.setIma6("http://" + array.optJSONObject(i).optString("m_img_six"));
                // money_two and money_three are read through getJSONObject, which throws for a
                // non-object element; the catch then ends the loop.
                space.setMoney_two(array.getJSONObject(i).optString("money_two"));
                space.setMoney_three(array.getJSONObject(i).optString("money_three"));
                bussiness.add(space);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bussiness;
    }


    public List<LingQianDetal> getLingqian(String result) {
        // Maps message, date, bill and change of each data element onto one row; a JSON error
        // returns the rows already added.
        List<LingQianDetal> lingqianDetals = new ArrayList<>();
        try {
            JSONObject jsonObeject = new JSONObject(result);
            JSONArray array = jsonObeject.getJSONArray("data");
            Log.d("lkw", "getlingqian: " + array.toString());
            for (int i = 0; i < array.length(); i++) {
                LingQianDetal detal = new LingQianDetal();
                detal.setProject_l(array.optJSONObject(i).optString("message"));
                detal.setCostTime(array.optJSONObject(i).optString("date"));
                detal.setCostMoney(array.optJSONObject(i).optString("bill"));
                detal.setRemainMoney(array.optJSONObject(i).optString("change"));
                lingqianDetals.add(detal);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return lingqianDetals;
    }

    public String[] getCal(String result) {
        Log.d("lkw", "getCal: " + result);
        // Fixed three slots: current balance, discount and amount to pay. A missing key stops
        // filling, so if show_discount is absent data[0] is set and data[1] and data[2] stay null.
        String[] data = new String[3];
        try {
            JSONObject jsonObeject = new JSONObject(result);
            JSONObject obj = jsonObeject.getJSONObject("data");
            Log.d("lkw", "getCal: " + obj.toString());
            data[0] = obj.getString("balace_money");//用户今天的返利后的余额
            data[1] = obj.getString("show_discount");//返利折扣
            data[2] = obj.getString("pay_money");//应付的金额
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return data;
    }
    //保存数字数值
    public static double Fanlikedixian = 0;

    /**
     * A reply with code 499 runs the token handling and returns an empty list; otherwise the array
     * holds Cal rows followed by one rebate element.
     */
    public List<Cal> getDataCal(String result,Activity context) {
        Log.d("lkw", "getDataCal: 00000000000");
        List<Cal> cal = new ArrayList<>();
        try {
            JSONObject jsonObeject = new JSONObject(result);
            if (jsonObeject.getInt("code") == 499) {
                Tools.token(context);
            } else {
                JSONArray array = jsonObeject.getJSONArray("data");
                // The last element of data is not a Cal row; it carries only rebate_balance, so it
                // is read first and the loop below stops at length - 1. An empty array makes index
                // -1 throw a JSONException, as does a reply without a data array; it is caught,
                // leaving Fanlikedixian at its previous value and the list empty.
                Fanlikedixian = Double.parseDouble(array.getJSONObject(array.length() - 1).getString("rebate_balance"));
                // With four elements, indexes 0 to 2 become Cal rows and index 3 supplies only
                // rebate_balance.
                for (int i = 0; i < array.length() - 1; i++) {
                    Cal c = new Cal();
                    c.setIns_name(array.getJSONObject(i).getString("Ins_name"));
                    c.setShow_sco(array.getJSONObject(i).getString("show_sco"));
                    c.setTrue_sco(array.getJSONObject(i).getString("ture_sco"));
                    Log.d("lkw", "getDataCal: " + array.getJSONObject(i).getString("Ins_name") + array.getJSONObject(i).getString("show_sco") + array.getJSONObject(i).getString("ture_sco"));
                    cal.add(c);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            Log.d("lkw", "getDataCal: " + e.getMessage());
        }
        Log.d("lkw", "getDataCal: " + cal.size());
        return cal;
    }

    public List<MyYue> parseYuyueData(String yuyuedata,Activity con) {
        // Starts empty so a 499 code, a JSON error or an empty data string all return an empty
        // list rather than null.
        ArrayList<MyYue> list = new ArrayList<>();
        try {
            JSONObject dt = new JSONObject(yuyuedata);
            if (dt.getInt("code")==499){
                Tools.token(con);
            }else {
                // getString also returns an array value as its JSON text, which fastjson then maps
                // onto MyYue objects by field name.
                String da = dt.getString("data");
                if (!da.equals(""))
                    list = (ArrayList<MyYue>) JSON.parseArray(da, MyYue.class);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 将解析后的语音信息转变成需要的语音信息
     * @param json 语音信息
     * @return 返回语音信息
     */
    public static String parseyuyinResult(String json) {
        // Joins the first candidate word of every segment: ws [{cw:[{w:"ab"}]},{cw:[{w:"c"}]}]
        // gives "abc". Null or empty input returns "" at once.
        if (TextUtils.isEmpty(json)) return "";
        StringBuffer ret = new StringBuffer();
        try {
        JSONTokener tokener = new JSONTokener(json);
        JSONObject joResult = new JSONObject(tokener);
        JSONArray words = joResult.getJSONArray("ws");
        for (int i = 0; i < words.length(); i++) {
                // 转写结果词，默认使用第一个结果
                JSONArray items = words.getJSONObject(i).getJSONArray("cw");
                JSONObject obj = items.getJSONObject(0);
                        ret.append(obj.getString("w"));
                }
        } catch (Exception e) {
                e.printStackTrace();
            }

                return ret.toString();
                }

    public List<Business> parseSearch(String data) {
        // Unlike parseRoundMessage, most fields use getString, so a single missing key ends
        // parsing and returns only the earlier shops; m_address alone is optional. It also reads
        // office hours and size.
        List<Business> business = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(data);
            Log.d("lkw", "parseSearch: " + data);
            JSONArray array = jsonObject.getJSONArray("data");
            for (int i = 0; i < array.length(); i++) {
                Business space = new Business();
                space.setMid(array.optJSONObject(i).getString("mid"));
                Log.d("lkw", "parseSearch: " + array.optJSONObject(i).getString("mid"));
                space.setMtel(array.optJSONObject(i).getString("mtel"));
                space.setM_address(array.optJSONObject(i).optString("m_address"));
                space.setM_office_hours_mor(array.optJSONObject(i).getString("m_office_hours_mor"));
                space.setM_office_hours_eve(array.optJSONObject(i).getString("m_office_hours_eve"));
                space.setM_size(array.optJSONObject(i).getString("m_size"));
                space.setLat(array.optJSONObject(i).getString("lat"));
                space.setLng(array.optJSONObject(i).getString("lng"));
                space.setMname(array.optJSONObject(i).getString("mname"));
                space.setProvince(array.optJSONObject(i).getString("province"));
                space.setCity(array.optJSONObject(i).getString("city"));
                space.setArea(array.optJSONObject(i).getString("area"));
                space.setJuli(array.optJSONObject(i).getString("juli"));
                space.setGrade(array.optJSONObject(i).getString("grade"));
                space.setMoney_one(array.optJSONObject(i).getString("money_one"));
                space.setWait_num(array.optJSONObject(i).getString("wait_num"));
                space.setWait_date(array.optJSONObject(i).getString("wait_date"));
                space.setAll_num(array.optJSONObject(i).getString("all_num"));
                space.setIma1("http://" + array.optJSONObject(i).getString("m_img_one"));
                space.setIma2("http://" + array.optJSONObject(i).getString("m_img_two"));
                space.setIma3("http://" + array.optJSONObject(i).getString("m_img_three"));
                space.setIma4("http://" + array.optJSONObject(i).getString("m_img_four"));
                space.setIma5("http://" + array.optJSONObject(i).getString("m_img_five"));
                space.setIma6("http://" + array.optJSONObject(i).getString("m_img_six"));
                space.setMoney_two(array.getJSONObject(i).getString("money_two"));
                space.setMoney_three(array.getJSONObject(i).getString("money_three"));
                Log.d("lkw", "parseSearch: " + space.toString());
                business.add(space);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            Log.d("lkw", "parseSearch: 解析搜索数据" + e.getMessage());
        }
        return business;
    }

    public List<Bulletin> parseBulletin(String str) {
        // Stays null when data is empty or the reply cannot be parsed, unlike the other list
        // methods here, so callers must check for null.
        List<Bulletin> bulletins = null;
        try {
            JSONObject jsonObject = new JSONObject(str);
            String data = jsonObject.getString("data");
            if (!TextUtils.isEmpty(data)) {
                bulletins = JSON.parseArray(data, Bulletin.class);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bulletins;
    }

    /**
     * Returns one map per data element with the keys "url" and "height"; any code other than 200,
     * or a JSON error, returns null.
     */
    public ArrayList<HashMap<String,String>> getrulerMessage(String str){
        try {
            JSONObject object = new JSONObject(str);
            ArrayList<HashMap<String,String>> data = new ArrayList<>();
            // getString renders a numeric code as text, so both 200 and "200" match.
            if (object.getString("code").equals("200"))
            {
                JSONArray array = object.getJSONArray("data");
                for (int i=0;i<array.length();i++){
                    HashMap<String,String> map = new HashMap<>();
                    map.put("url",array.getJSONObject(i).getString("img_url"));
                    // A height of 300 is stored as "300"; a value that cannot be read as an int
                    // throws and the whole method returns null.
                    map.put("height",String.valueOf(array.getJSONObject(i).getInt("height")));
                    data.add(map);
                }
                return data;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * data is a single object here, so a successful reply yields a list with exactly one map;
     * other codes and JSON errors give null.
     */
    public ArrayList<HashMap<String,String>> getmemberRewardMessage(String str ){
        try {
            JSONObject object = new JSONObject(str);
            ArrayList<HashMap<String,String>> data = new ArrayList<>();
            if (object.getString("code").equals("200"))
            {
                JSONObject array = object.getJSONObject("data");
                HashMap<String,String> map = new HashMap<>();
                    map.put("url",array.getString("m_award_img_url"));
                    map.put("height",String.valueOf(array.getInt("height")));
                    data.add(map);
                return data;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
     //获取会员卡数据
    public ArrayList<MemberCard> getMembercard(String data,Activity con) {
        // Empty by default, so a 499 code, a missing or empty data field, or a JSON error all
        // return an empty list; optInt makes a missing code count as success.
        ArrayList<MemberCard> members = new ArrayList<>();
        try {
            JSONObject dt = new JSONObject(data);
            if (dt.optInt("code")==499){
                Tools.token(con);
            }else {
                String str = dt.optString("data");
                if (!TextUtils.isEmpty(str)) {
                    members = (ArrayList<MemberCard>) JSON.parseArray(str, MemberCard.class);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return members;
    }
    //base64解码
    public static String  base64Parse(String str) {
        // s stays null if the text is not JSON, and a missing paramJson gives "", so the decoder
        // receives null or "" in those cases and its handling of them sets the result.
        String s = null;
        try {
            JSONObject dt = new JSONObject(str);
            s = dt.optString("paramJson");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Base64Utils.getFromBase64(s);
    }

}
