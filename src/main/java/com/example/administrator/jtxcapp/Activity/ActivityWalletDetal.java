/*
 * Shows a history list whose kind comes from the "type" extra. That value is both the title and
 * the query sent to getWalletDetals with the user's UID. On the UI thread the reply's code is
 * checked, its "data" string is parsed with fastjson into WalletDetals rows, and a new
 * WalletAdapter is set on the list.
 */
package com.example.administrator.jtxcapp.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.example.administrator.jtxcapp.Adapter.WalletAdapter;
import com.example.administrator.jtxcapp.Beans.UserBean;
import com.example.administrator.jtxcapp.Beans.WalletDetals;
import com.example.administrator.jtxcapp.R;
import com.example.administrator.jtxcapp.Utils.OkHttpManager;
import com.example.administrator.jtxcapp.Utils.ParseData;
import com.example.administrator.jtxcapp.Utils.Tools;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * The history of the change ("type" 零钱明细) or of the member cards ("type" 会员卡明细).
 */
public class ActivityWalletDetal extends BaseActivity {
    private ListView lv_walletdetal;
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_detal);
        type = getIntent().getStringExtra("type");
        ((TextView) findViewById(R.id.tv_walletdetal_title)).setText(type);
        findViewById(R.id.view_walletdetal_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        lv_walletdetal = (ListView) findViewById(R.id.lv_walletdetal);
        // The empty view shows whenever the list has no rows. That includes the case where the
        // request fails and no adapter is ever set.
        lv_walletdetal.setEmptyView(findViewById(R.id.tv_walletdetal_empty));
        getDetals();
    }

    private void getDetals() {
        OkHttpManager.getInstance(this).getWalletDetals(UserBean.getInstance().getUID(), type, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                showToast("无法连接到服务器", ActivityWalletDetal.this);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String str = ParseData.base64Parse(response.body().string());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject json = new JSONObject(str);
                            // A 499 reply returns before the list is touched, so the empty view
                            // stays.
                            if (json.optInt("code") == 499) {
                                Tools.token(ActivityWalletDetal.this);
                                return;
                            }
                            // optString gives "" when "data" is absent, so a missing key leads to
                            // an empty list instead of a parse call.
                            String data = json.optString("data");
                            List<WalletDetals> list = data.isEmpty() ? new ArrayList<WalletDetals>()
                                    : JSON.parseArray(data, WalletDetals.class);
                            // A fresh adapter is built for each reply rather than updating an
                            // existing one.
                            lv_walletdetal.setAdapter(new WalletAdapter(ActivityWalletDetal.this, list));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }
}
