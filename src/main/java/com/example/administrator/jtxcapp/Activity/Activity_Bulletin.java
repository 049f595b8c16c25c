/*
 * Lists notices fetched from the server and opens the detail screen for a tapped notice. initData
 * shows a progress dialog and, from a worker thread, issues an OkHttp GET whose query carries a
 * Base64-encoded JSON filter. The response body is Base64-decoded and, if non-empty, parsed on the
 * UI thread into the Bulletin list that both the adapter and the item-click handler use.
 */
package com.example.administrator.jtxcapp.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.example.administrator.jtxcapp.Adapter.BulletinAdapter;
import com.example.administrator.jtxcapp.Beans.Bulletin;
import com.example.administrator.jtxcapp.R;
import com.example.administrator.jtxcapp.Utils.OkHttpManager;
import com.example.administrator.jtxcapp.Utils.ParseData;
import com.example.administrator.jtxcapp.helper.Base64Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class Activity_Bulletin extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private View view;
    private ListView listView;

    /**
     * Empty until a response is parsed; the parsed list replaces it rather than being appended, so
     * item clicks index into the same list the adapter shows.
     */
    private List<Bulletin> list = new ArrayList<>();
    /**
     * Decoded response body, written on the callback thread and read inside the UI-thread
     * Runnable.
     */
    String result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bulletin);
        // Views must be looked up before initEvent and initData use them.
        iniView();
        initEvent();
        initData();
    }

    private void initData() {

        //显示等待框
        showProgressDialog();

        //联网获取数据
        new Thread(new Runnable() {
            @Override
            public void run() {

                OkHttpManager ok = OkHttpManager.getInstance(context);

                // The JSON {"type":"U"} is Base64-encoded and sent as the paramJson query value.
                String base = "{\"type\":\"U\"}";

                String param = Base64Utils.getBase64(base);

                ok.getOnlyUIDGetHttp("https://203.0.113.10/jtxc/api.php/Notice/show_notice?paramJson="+param, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {

                        dismissProgressDialog();
                        showToast("无法连接到服务器", Activity_Bulletin.this);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The dialog is dismissed before the body is read, so it closes whether or
                        // not usable data follows.
                        dismissProgressDialog();

                        Log.d("lkw", "onResponse: 公告 " + response);

                        result = response.body().string();
                        result = ParseData.base64Parse(result);

                        // A null or empty decoded result leaves the list and adapter as they were,
                        // with no message shown.
                        if (result != null && !result.equals("")) {
                            //主线程中show数据
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    // Parsing and adapter creation run on the UI thread because
                                    // the ListView must be updated there.
                                    list = ParseData.getInstance().parseBulletin(result);
                                    BulletinAdapter bulletinAdapter = new BulletinAdapter(Activity_Bulletin.this, list);
                                    listView.setAdapter(bulletinAdapter);

                                }
                            });
                        }
                    }
                });
            }
        }).start();
    }

    private void initEvent() {

        view.setOnClickListener(this);
    }

    private void iniView() {
        view = findViewById(R.id.ac_Bulletin_back);
        listView = (ListView) findViewById(R.id.lv_bulletin);

        listView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.ac_Bulletin_back://返回
                finish();
                break;
        }
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Intent in = new Intent(this,Activity_BulletinDetal.class);
        // Sent as a Serializable extra; Activity_BulletinDetal reads it back under the same
        // "bulletin" key.
        in.putExtra("bulletin",list.get(position));
        startActivity(in);
    }
}
