/*
 * Fetches the current user's recommended people and shows them as a tree, with the total and the
 * time of loading. The request runs on a worker thread with the user id Base64-encoded in the URL.
 * The decoded reply is parsed on the UI thread into FileBean rows of id, parent id and label,
 * which SimpleTreeAdapter turns into tree nodes. Pulling down repeats the whole load and replaces
 * the adapter. A "499" code is handed to Tools.token instead.
 */
package com.example.administrator.jtxcapp.TuijianRen;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.administrator.jtxcapp.Activity.BaseActivity;
import com.example.administrator.jtxcapp.Beans.UserBean;
import com.example.administrator.jtxcapp.R;
import com.example.administrator.jtxcapp.Utils.OkHttpManager;
import com.example.administrator.jtxcapp.Utils.ParseData;
import com.example.administrator.jtxcapp.Utils.Tools;
import com.example.administrator.jtxcapp.helper.Base64Utils;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class Activity_tuijianren extends BaseActivity {
    private PullToRefreshListView mTree;
    /**
     * Cleared and refilled on every successful load, so it always holds just the latest reply's
     * rows.
     */
    private List<FileBean> mDatas2 = new ArrayList<>();
    private TreeListViewAdapter mAdapter;
    /**
     * Decoded reply body, set on the OkHttp thread and read in the UI-thread Runnable that follows
     * it.
     */
    String result;
    private TextView tv_tuijianren_time,tv_tuijianren_num;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tuijianren);
        mTree=(PullToRefreshListView) findViewById(R.id.id_tree);
        tv_tuijianren_time=(TextView) findViewById(R.id.tv_tuijianren_time);
        tv_tuijianren_num=(TextView) findViewById(R.id.tv_tuijianren_num);
        LinearLayout view_empty=(LinearLayout)findViewById(R.id.ll_listview_empty);
        // The list shows this layout instead whenever the adapter is empty or not yet set.
        mTree.setEmptyView(view_empty);
        mTree.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                initDatas();
                // The refresh spinner stops after a fixed second, whether or not the request has
                // finished.
                mTree.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mTree.onRefreshComplete();
                    }
                }, 1000);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
        initListView();
        initDatas();
        findViewById(R.id.ac_tuijianren_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private void initListView() {
        // (true, false) reaches the header shown when pulling down; (false, true) reaches the
        // footer shown when pulling up.
        ILoadingLayout startLabels = mTree.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("正在载入...");// 刷新时
        startLabels.setReleaseLabel("放开刷新...");// 下拉达到一定距离时，显示的提示

        ILoadingLayout endLabels = mTree.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉加载...");// 刚上拉时，显示的提示
        endLabels.setRefreshingLabel("正在载入...");// 刷新时
        endLabels.setReleaseLabel("放开加载...");// 上拉达到一定距离时，显示的提示

        // These repeat the settings above, and the last call wins, so both ends finally show
        // "正在加载..." while refreshing.
        mTree.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载...");
        mTree.getLoadingLayoutProxy(false, true).setReleaseLabel("放开加载...");
        mTree.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");

        mTree.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新...");
        mTree.getLoadingLayoutProxy(true, false).setReleaseLabel("放开刷新...");
        mTree.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在加载...");
    }
    private void initDatas() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                OkHttpManager ok=OkHttpManager.getInstance(Activity_tuijianren.this);
                // The JSON is built by string concatenation, Base64-encoded and sent as paramJson,
                // with the access token as a separate query parameter.
                String base="{\"uid\":\""+ UserBean.getInstance().getUID()+"\"}";
                String param=Base64Utils.getBase64(base);
                String url="https://203.0.113.1/jtxc/api.php/user/getrecpersonaz?paramJson="+param+"&access_token="+UserBean.getInstance().getAccess_token();
                ok.getOnlyUIDGetHttp(url, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        showToast("无法连接到服务器", Activity_tuijianren.this);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        result=response.body().string();
                        result= ParseData.base64Parse(result);
                        Log.d("lkw", "onResponse:  推荐的人"+result);

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    JSONObject jsonObject=new JSONObject(result);
                                    // Any other code is read as success and must carry "data"; a
                                    // missing field throws and lands in the catch below.
                                    if (jsonObject.getInt("code")==499){
                                        Tools.token(Activity_tuijianren.this);
                                    }else {
                                        JSONArray jsonArray=jsonObject.getJSONArray("data");
                                        mDatas2.clear();
                                        FileBean fileBean;
                                        for (int i = 0; i <jsonArray.length() ; i++) {
                                            // Each element must be an array of the form [id,
                                            // parentId, label], with ids as numeric strings. For
                                            // example, ["5","0","x"] becomes FileBean(5, 0, "x").
                                            JSONArray tempJsonArray=(JSONArray)jsonArray.get(i);
                                            int id=Integer.parseInt(tempJsonArray.getString(0));
                                            int p_id=Integer.parseInt(tempJsonArray.getString(1));
                                            String content=(String)tempJsonArray.get(2);
                                            fileBean=new FileBean(id,p_id,content);
                                            mDatas2.add(fileBean);
                                        }
                                        // The time shown is the device clock when the reply was
                                        // parsed, not a time sent by the server.
                                        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                                        tv_tuijianren_time.setText("截止到"+sdf.format(new Date()));
                                        // The count is the number of rows received, including
                                        // every level of the tree.
                                        tv_tuijianren_num.setText("已累计推荐："+mDatas2.size()+"人");
                                        try {
                                            // A new adapter is built on every load; its
                                            // constructor declares IllegalAccessException, and
                                            // when it throws, the list keeps whatever adapter it
                                            // had before.
                                            mAdapter=new SimpleTreeAdapter<FileBean>(mTree,Activity_tuijianren.this,mDatas2,10);
                                            mTree.setAdapter(mAdapter);
                                        } catch (IllegalAccessException e) {
                                            e.printStackTrace();
                                        }
                                        // Has to run after the adapter is created, because it
                                        // registers the click listener on mAdapter.
                                        listener();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Log.d("lkw", "run:   ------->推荐的人到底是哪里出错了啊"+e.getMessage());
                                }

                            }
                        });
                    }
                });
            }
        }).start();
    }

    private void listener() {
        mAdapter.setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener() {
            @Override
            public void onClick(Node node, int position) {
                if (node.isLeaf()) {
                }
            }
        });
    }

}
