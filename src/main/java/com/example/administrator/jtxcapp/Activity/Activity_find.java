/*
 * Shows the discover menu as a fixed four-row list and opens the screen for the tapped row.
 * initData builds the row maps, initView binds them through a SimpleAdapter, and onItemClick
 * routes by row position. The order of rows in initData must therefore match the cases in
 * onItemClick.
 */
package com.example.administrator.jtxcapp.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.example.administrator.jtxcapp.Beans.UserBean;
import com.example.administrator.jtxcapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Activity_find extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
    private View back;
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_find);

        initData();
        initView();
        // initEvent must follow initView, since it sets listeners on views that initView looks up.
        initEvent();
    }

    /**
     * Each map uses the keys img, title and jiantou, which initView binds to the icon, text and
     * arrow views of item_mine.
     */
    private List<Map<String,Object>> initData() {
        List<Map<String, Object>> list = new ArrayList<>();
        Map<String,Object> map = new HashMap<>();
        map.put("img",R.mipmap.gonggao);
        map.put("title","最新公告");
        map.put("jiantou",R.mipmap.jiantou_right);
        list.add(map);

        Map<String,Object> map1 = new HashMap<>();
        map1.put("img",R.mipmap.jiangli);
        map1.put("title","会员奖励");
        map1.put("jiantou",R.mipmap.jiantou_right);
        list.add(map1);

        Map<String,Object> map2 = new HashMap<>();
        map2.put("img",R.mipmap.guize);
        map2.put("title","服务规则");
        map2.put("jiantou",R.mipmap.jiantou_right);
        list.add(map2);

        Map<String,Object> map3 = new HashMap<>();
        map3.put("img",R.mipmap.wenti);
        map3.put("title","常见问题");
        map3.put("jiantou",R.mipmap.jiantou_right);
        list.add(map3);
        return list;
    }

    private void initEvent() {
        listView.setOnItemClickListener(this);
        back.setOnClickListener(this);
    }

    private void initView() {
        listView = (ListView) findViewById(R.id.ac_find_listView);
        // The from and to arrays pair by index: img to item_mine_ima, title to item_mine_txt,
        // jiantou to item_mine_jiantou.
        listView.setAdapter(new SimpleAdapter(this,initData(),R.layout.item_mine,
                new String[]{"img","title","jiantou"},new int[]{R.id.item_mine_ima,R.id.item_mine_txt,
                R.id.item_mine_jiantou}));

        back = findViewById(R.id.ac_find_back);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ac_find_back:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Positions follow the insertion order in initData: 0 bulletin, 1 member reward, 2 service
        // rules, 3 common questions.
        switch (i){
            case 0:
                Intent intent = new Intent(Activity_find.this,Activity_Bulletin.class);
                startActivity(intent);
                break;

            case 1:
                Intent intent1 = new Intent(Activity_find.this,Activity_memberReward.class);
                startActivity(intent1);
                break;

            case 2:
                Intent intent2 = new Intent(Activity_find.this,Activity_serviceRuler.class);
                startActivity(intent2);
                break;

            case 3:
                // Only the common-questions row requires a signed-in user; a null UID shows a
                // toast and opens nothing.
                if (UserBean.getInstance().getUID() == null) {
                    showToast("请先登录",this);
                }else {
                    Intent intent3 = new Intent(Activity_find.this, Activity_common_problem.class);
                    startActivity(intent3);
                }
                break;
        }
    }
}
