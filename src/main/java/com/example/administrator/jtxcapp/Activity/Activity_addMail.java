/*
 * Lets the user enter a new mailing address or edit an existing one, then sends it to the server.
 * The address is built from a name, a phone, a region chosen in three linked spinners (province,
 * city, district) and a free-text detail. On create, the region tree is parsed from a bundled XML
 * resource into provinces that hold cities that hold districts, and those objects feed the
 * spinners. Choosing a province refills the city and district lists, and choosing a city refills
 * the district list. Whether the launching intent carries a MailAdress extra decides edit or
 * insert, and so decides both the endpoint and the JSON body.
 */
package com.example.administrator.jtxcapp.Activity;

import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.example.administrator.jtxcapp.Beans.City;
import com.example.administrator.jtxcapp.Beans.Country;
import com.example.administrator.jtxcapp.Beans.MailAdress;
import com.example.administrator.jtxcapp.Beans.Province;
import com.example.administrator.jtxcapp.Beans.UserBean;
import com.example.administrator.jtxcapp.R;
import com.example.administrator.jtxcapp.Utils.OkHttpManager;
import com.example.administrator.jtxcapp.Utils.ParseData;
import com.example.administrator.jtxcapp.Utils.Tools;
import com.example.administrator.jtxcapp.helper.Base64Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class Activity_addMail extends BaseActivity implements View.OnClickListener {
    private View back;
    private EditText name;
    private EditText xiangxiAdress;
    private EditText phone;
    private TextView sure;
    /**
     * Set in onClick just before addMailAdress runs, which appends the query string to it, so it
     * must never be read before a click on the confirm view.
     */
    String URLTEMP;
    /**
     * Written on the OkHttp callback thread and then read inside the runOnUiThread block that
     * follows.
     */
    String result;
    private ArrayAdapter<String> adapterProvince;
    private ArrayAdapter<String> adapterCity;
    private ArrayAdapter<String> adapterCountry;
    private List<String> list_str_province;    //普通的字符串List用于ArrayAdapter加载数据
    private List<String> list_str_city;
    private List<String> list_str_country;
    /**
     * After parsing, list_city and list_country hold the last lists the parser built: the cities
     * of the last province in the XML and the districts of its last city.
     */
    private List<City> list_city;
    private List<Province> list_Province;
    private List<Country> list_country;

    private Spinner sp_province;        //省级下拉列表框
    private Spinner sp_city;        //城市下拉列表框
    private Spinner sp_country;
    /**
     * Written by the province listener and read by the city listener, so the city listener depends
     * on the province listener having run first.
     */
    private int currentProvince = 0;       // 当前省下标
    private int currentCity = 0;            //当前城市下标
    private String txt_spinner_province;
    private String txt_spinner_city;
    private String txt_spinner_country;

    private TextView textView_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_add_mail);
        initView();
        initEvent();
        intent = getIntent();
        // In edit mode only name and phone are copied into the fields; the region spinners and the
        // detail field start from their defaults.
        if (intent.getSerializableExtra("mailAdress") != null) {
            mailAdress = (MailAdress) intent.getSerializableExtra("mailAdress");
            name.setText(mailAdress.getName());
            phone.setText(mailAdress.getPhone());
            textView_title.setText("修改地址");
        } else {
            // A fresh object lets addMailAdress set fields without a null check in insert mode.
            mailAdress = new MailAdress();
        }

        //初始化省级下拉列表框数据
        SanJi();
    }



    /**
     * Kept so that onClick and addMailAdress can repeat the same extra check that onCreate made.
     */
    Intent intent;
    MailAdress mailAdress;

    private void initEvent() {
        back.setOnClickListener(this);
        sp_province.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {       //省级列表框响应事件
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                currentProvince = position;               //用于记录当前省的下标,方便城市列表框使用
                Province province = list_Province.get(position);
                Log.d("lkw", "onItemSelected: 省" + province.getP_name() + "---");
                // This local list shadows the field of the same name and holds only the selected
                // province's cities.
                List<City> list_city = province.getCitis();
                //添加城市列表框数据
                list_str_city = new ArrayList<String>();       //不要漏了new一个List具体实现
                for (int i = 0; i < list_city.size(); i++) {
                    list_str_city.add(list_city.get(i).getCityName());
                }

                txt_spinner_province = province.getP_name();

                // Clearing and refilling the existing adapter keeps the spinner bound to the same
                // adapter object.
                adapterCity.clear();
                adapterCity.addAll(list_str_city);
                sp_city.setSelection(0);
                adapterProvince = new ArrayAdapter<String>(Activity_addMail.this, android.R.layout.simple_spinner_item, list_str_province);
                adapterProvince.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                sp_city.setAdapter(adapterCity);
                // 新省份的城市列表从第一个城市开始
                currentCity = 0;
                // Every province in the XML must have at least one city, because index 0 is read
                // without a size check.
                City city = list_city.get(currentCity);
                List<Country> list_country = city.getCountries();
                list_str_country = new ArrayList<String>();       //不要漏了new一个List具体实现
                for (int j = 0; j < list_country.size(); j++) {
                    list_str_country.add(list_country.get(j).getCountry_name());
                }
                // The districts of the first city are loaded here directly, because
                // setSelection(0) on a city spinner that is already at 0 does not raise
                // onItemSelected.
                adapterCountry.clear();
                adapterCountry.addAll(list_str_country);
                sp_country.setSelection(0);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });
        sp_city.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {      //城市列表框响应事件
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The province comes from currentProvince, so if no province selection has been
                // recorded yet, index 0 is used.
                currentCity = position;
                Province province1 = list_Province.get(currentProvince);
                List<City> list_city2 = province1.getCitis();
                City city2 = list_city2.get(position);
                List<Country> list_country2 = city2.getCountries();
                list_str_country = new ArrayList<String>();
                for (int i = 0; i < list_country2.size(); i++) {
                    list_str_country.add(list_country2.get(i).getCountry_name());
                }
                adapterCountry.clear();
                adapterCountry.addAll(list_str_country);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Nothing is stored on a district pick; addMailAdress reads the district from
        // getSelectedItem when the user confirms.
        sp_country.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        sure.setOnClickListener(this);
    }

    private void initView() {
        back = findViewById(R.id.ac_addMailAdress_back);
        sp_province = (Spinner) findViewById(R.id.sp_province);
        sp_city = (Spinner) findViewById(R.id.sp_city);
        sp_country = (Spinner) findViewById(R.id.sp_country);
        sp_province.setTag(0);
        sp_country.setTag(2);
        sp_city.setTag(1);
        name = (EditText) findViewById(R.id.ac_addmail_editname);
        xiangxiAdress = (EditText) findViewById(R.id.ac_addmail_xiangxi_adress);
        phone = (EditText) findViewById(R.id.ac_addmail_editPhone);
        sure = (TextView) findViewById(R.id.ac_addmail_sure);
        textView_title = (TextView) findViewById(R.id.ac_addmail_title);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ac_addMailAdress_back:
                finish();
                break;
            case R.id.ac_addmail_sure:
                Log.d("lkw", "onClick: 确定");
                // The same extra check as in onCreate picks between the update endpoint and the
                // insert endpoint.
                if (intent.getSerializableExtra("mailAdress") != null) {
                    URLTEMP = "https://203.0.113.10/jtxc/api.php/MailAdd/mail_add_update";
                } else if (intent.getSerializableExtra("mailAdress") == null) {
                    URLTEMP = "https://203.0.113.10/jtxc/api.php/MailAdd/mail_add_insert";
                }
                addMailAdress();
                break;
        }
    }

    private void addMailAdress() {
        mailAdress.setName(name.getText().toString());
        mailAdress.setPhone(phone.getText().toString());
        // The parts are joined with no separator, for example "A" + "B" + "C" + "12 Road" gives
        // "ABC12 Road".
        mailAdress.setAdress(sp_province.getSelectedItem().toString() + sp_city.getSelectedItem().toString() + sp_country.getSelectedItem().toString() + xiangxiAdress.getText().toString());
        // The address check passes whenever the spinners have selections, even if the detail field
        // is blank, because the region names are always part of the string.
        if (TextUtils.isEmpty(mailAdress.getAdress()) || TextUtils.isEmpty(mailAdress.getName()) || TextUtils.isEmpty(mailAdress.getPhone())) {
            showToast("请将信息填写完整", this);
            return;
        }
        final OkHttpManager okHttpManager = OkHttpManager.getInstance(this);
        final String url;
        String json;
        if (intent.getSerializableExtra("mailAdress") == null) {
            Log.d("lkw", "addMailAdress:   邮寄地址添加");
            // JSONObject.quote escapes each value and wraps it in quotes, so the uid is sent as a
            // JSON string. Inserts send the user's uid; updates send the record's mail id.
            json = "{\"uid\":" + JSONObject.quote(String.valueOf(UserBean.getInstance().getUID())) + ",\"mail_name\":" + JSONObject.quote(mailAdress.getName()) + ",\"mail_tel\":" + JSONObject.quote(mailAdress.getPhone()) + ",\"mail_add\":" + JSONObject.quote(mailAdress.getAdress()) + "}";

            Log.d("lkw", "addMailAdress: " + json);
        } else {
            Log.d("lkw", "addMailAdress:   邮寄地址修改");
            json = "{\"id\":" + JSONObject.quote(String.valueOf(mailAdress.getMail_id())) + ",\"mail_name\":" + JSONObject.quote(mailAdress.getName()) + ",\"mail_tel\":" + JSONObject.quote(mailAdress.getPhone()) + ",\"mail_add\":" + JSONObject.quote(mailAdress.getAdress()) + "}";
            Log.d("lkw", "addMailAdress: " + json);
        }
        // The JSON body is Base64-encoded and sent as the paramJson query parameter, together with
        // the access token.
        String paramJson = Base64Utils.getBase64(json);
        url = URLTEMP + "?paramJson=" + paramJson + "&access_token=" + UserBean.getInstance().getAccess_token();
        // This log line omits the access token.
        Log.d("lkw", "addMailAdress: 邮寄地址请求地址" + URLTEMP + "?paramJson=" + paramJson);
        showProgressDialog();
        // The request is started from a background thread, and the callbacks below also run off
        // the UI thread; only the reply handling is posted back with runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 要调用的函数
                okHttpManager.getOnlyUIDGetHttp(url, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        dismissProgressDialog();
                        showToast("无法连接到服务器",Activity_addMail.this);

                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        dismissProgressDialog();
                        // The raw body is passed through ParseData.base64Parse before
                        // parseRegisterData reads it.
                        result = response.body().string();
                        result = ParseData.base64Parse(result);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Element 0 of the parsed array is the status code and element
                                    // 1 is the message shown to the user.
                                    String[] message = ParseData.getInstance().parseRegisterData(result);
                                    showToast(message[1], Activity_addMail.this);
                                    // On "200" the screen closes; on "499" Tools.token is called
                                    // with this activity; any other code only shows the message.
                                    if (message[0].equals("200")) {
                                        finish();
                                    } else if (message[0].equals("499")) {
                                        Tools.token(Activity_addMail.this);
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                });
            }
        }).start();

    }

    /**
     * Both parseXMLGetList and the string lists must be ready before any adapter is attached. The
     * city and district adapters start empty and are filled when the province spinner reports its
     * first selection.
     */
    private void SanJi() {

        parseXMLGetList();         //得到XML中List数据
        list_str_province = new ArrayList<String>();       //不要漏了new一个List具体实现
        for (int i = 0; i < list_Province.size(); i++)
            list_str_province.add(list_Province.get(i).getP_name());

        list_str_city = new ArrayList<String>();       //不要漏了new一个List具体实现
        for (int j = 0; j < list_city.size(); j++)
            list_str_city.add(list_city.get(j).getCityName());

        list_str_country = new ArrayList<String>();       //不要漏了new一个List具体实现
        for (int k = 0; k < list_country.size(); k++)
            list_str_country.add(list_country.get(k).getCountry_name());


        //省级下拉框适配
        adapterProvince = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list_str_province);
        adapterProvince.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        //城市级下拉框适配
        adapterCity = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
        adapterCity.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        //县级下拉框适配
        adapterCountry = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
        adapterCountry.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        sp_province.setAdapter(adapterProvince);
        sp_city.setAdapter(adapterCity);
        sp_country.setAdapter(adapterCountry);
    }

    /**
     * Expects the nesting citylist > p > (pn, c > (cn, d*)). The start of a p element resets
     * list_city and the start of a c element resets list_country; the matching end tags attach the
     * finished lists to their parents.
     */
    private void parseXMLGetList() { //解析XML并得到List<t>数据为下拉列表框提供数据

        XmlResourceParser xmlParser = getResources().getXml(R.xml.citys_weather);
        try {
            int event = xmlParser.getEventType();
            Province p = null;
            City c = null;
            Country d;
            String tagName;
            // If a parse error happens before a citylist tag is reached, list_Province stays null;
            // any later error leaves the lists partly filled.
            while (event != XmlPullParser.END_DOCUMENT) {
                // getName is null for text events, which fall through the switch untouched.
                tagName = xmlParser.getName();
                switch (event) {
                    case XmlPullParser.START_TAG:
                        if ("citylist".equals(tagName)) {         //根据tag标签执行相应的操作
                            list_Province = new ArrayList<Province>();
                        } else if ("p".equals(tagName)) {
                            p = new Province();          //province需要new在前，city需要new在后
                            list_city = new ArrayList<City>();
                            // The first attribute of the tag is taken as the id, whatever its
                            // name.
                            p.setP_id(xmlParser.getAttributeValue(0));
                        } else if ("pn".equals(tagName)) {
                            // nextText moves the parser onto the element's END_TAG, and next()
                            // then steps past it, so the switch never sees end tags for pn, cn or
                            // d.
                            p.setP_name(xmlParser.nextText());
                        } else if ("c".equals(tagName)) {
                            c = new City();
                            list_country = new ArrayList<Country>();
                            c.setC_id(xmlParser.getAttributeValue(0));
                        } else if ("cn".equals(tagName)) {
                            c.setCityName(xmlParser.nextText());
                        } else if ("d".equals(tagName)) {
                            d = new Country();
                            d.setCountry_id(xmlParser.getAttributeValue(0));
                            d.setCountry_name(xmlParser.nextText());
                            list_country.add(d);
                        }
                        break;

                    // Only the c and p end tags matter here; a c or p end tag that arrives before
                    // its start tag would dereference a null object.
                    case XmlPullParser.END_TAG:
                        if ("c".equals(tagName)) {
                            c.setCountries(list_country);
                            list_city.add(c);
                        } else if ("p".equals(tagName)) {
                            p.setCitis(list_city);
                            list_Province.add(p);

                        }
                        break;
                }
                event = xmlParser.next();             //使用下一个
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
