/*
 * Shows the service rules. On open it displays a progress dialog and fetches the rules on a worker
 * thread. The decoded reply is parsed into a list of string maps, which SerRulerImageViewAdapter
 * binds to the ListView on the UI thread. The back view closes the screen.
 */
package com.example.administrator.jtxcapp.Activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.example.administrator.jtxcapp.Adapter.SerRulerImageViewAdapter;
import com.example.administrator.jtxcapp.R;
import com.example.administrator.jtxcapp.Utils.OkHttpManager;
import com.example.administrator.jtxcapp.Utils.ParseData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class Activity_serviceRuler extends BaseActivity implements View.OnClickListener {

    private View back;
    String result;
    private ListView lv_serruler;
    private SerRulerImageViewAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_ruler);
        initView();
        initEvent();
        // Called after initView, so lv_serruler is already set when the response callback binds
        // the adapter.
        getHttp();

    }

    private void getHttp() {
        final OkHttpManager ok = OkHttpManager.getInstance(this);
        showProgressDialog();
        new Thread(new Runnable() {
            @Override
            public void run() {
                ok.getOnlyUIDGetHttp("https://203.0.113.10/jtxc/api.php/User/serve_rule", new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        dismissProgressDialog();
                        showToast("无法连接到服务器", Activity_serviceRuler.this);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // `result` is a field because the UI runnable below reads it; the reply is
                        // decoded on the callback thread and parsed later on the UI thread.
                        result = response.body().string();
                        result = ParseData.base64Parse(result);
                        dismissProgressDialog();
                        Log.d("lkw", "run: 服务规则获取的数据" + result);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Each load builds a new adapter and replaces the old one instead
                                // of updating it.
                                ArrayList<HashMap<String, String>> list = ParseData.getInstance().getrulerMessage(result);
                                adapter = new SerRulerImageViewAdapter(Activity_serviceRuler.this, list);
                                lv_serruler.setAdapter(adapter);
                            }
                        });
                    }
                });
            }
        }).start();
    }

    private void initEvent() {
        back.setOnClickListener(this);
    }

    private void initView() {
        back = findViewById(R.id.ac_serviceRuler_back);
        lv_serruler = (ListView) findViewById(R.id.lv_serruler);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ac_serviceRuler_back:
                finish();
                break;
        }
    }
}
