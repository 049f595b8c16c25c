/*
 * Lists the merchants that match the text from the "str" extra, and opens
 * Activity_Merchant_Details for a tapped row. onCreate binds the adapter to the list field once
 * and then calls search. search sends the text with the two values of Fragment_homepage.doubles.
 * The callback decodes the reply and checks its code, parses the merchants with
 * ParseData.parseSearch, and swaps them into the same list on the UI thread.
 */
package com.example.administrator.jtxcapp.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.administrator.jtxcapp.Adapter.SearchAdaper;
import com.example.administrator.jtxcapp.Beans.Business;
import com.example.administrator.jtxcapp.Fragment.Fragment_homepage;
import com.example.administrator.jtxcapp.Merchant.Activity_Merchant_Details;
import com.example.administrator.jtxcapp.R;
import com.example.administrator.jtxcapp.Utils.OkHttpManager;
import com.example.administrator.jtxcapp.Utils.ParseData;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 搜索结果: the merchants whose name holds "str" (from voice search); a row opens its details.
 */
public class ActivitySearchResult extends BaseActivity {

    private ListView listView;
    /**
     * Shared with SearchAdaper. It is only changed in place, by clear and addAll, so the adapter
     * always reads this same list.
     */
    private List<Business> list = new ArrayList<>();
    private SearchAdaper adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        String str = getIntent().getStringExtra("str");
        ((TextView) findViewById(R.id.ac_search_result_text)).setText(str);
        findViewById(R.id.ac_search_result_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        listView = (ListView) findViewById(R.id.ac_search_result_list);
        adapter = new SearchAdaper(this, list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(ActivitySearchResult.this, Activity_Merchant_Details.class);
                // Index i matches list because the adapter was built on that very list.
                intent.putExtra("business", list.get(i));
                startActivity(intent);
            }
        });
        search(str);
    }

    private void search(String str) {
        // When Fragment_homepage.doubles is not set, both values are sent as empty strings.
        // Otherwise each is sent as its decimal text, for example {30.5, 114.25} sends "30.5" and
        // "114.25".
        double[] here = Fragment_homepage.doubles;
        OkHttpManager.getInstance(this).searchResult(str, here == null ? "" : here[0] + "",
                here == null ? "" : here[1] + "", new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                showToast("网络连接失败", ActivitySearchResult.this);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = ParseData.base64Parse(response.body().string());
                // An empty or null decoded body ends the call with no message, and the list keeps
                // its earlier rows.
                if (json == null || json.equals("")) {
                    return;
                }
                try {
                    JSONObject object = new JSONObject(json);
                    // A non-200 code shows the server's message and returns before any parsing, so
                    // the list stays unchanged.
                    if (object.optInt("code") != 200) {
                        showToast(object.optString("message"), ActivitySearchResult.this);
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
                final List<Business> found = ParseData.getInstance().parseSearch(json);
                // With no results the toast is shown, but the list is still cleared below, so
                // earlier rows do not remain.
                if (found.size() == 0) {
                    showToast("没有找到相关商家", ActivitySearchResult.this);
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        list.clear();
                        list.addAll(found);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }
}
