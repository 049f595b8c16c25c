/*
 * Shows the signed-in user's cars in a ListView, fetching them from the server each time the
 * screen resumes and showing an empty-state layout when there are no rows. getAiche sends the
 * user's UID as Base64-encoded JSON together with the access token, decodes the reply, and
 * rebuilds the list and adapter on the UI thread. Tapping a row passes that MyCar to
 * Activity_MotifyCar. A long press asks for confirmation, deletes the car on the server, and
 * removes the row only on code 200. Network calls run on worker threads and OkHttp callbacks, and
 * all view changes are posted back to the UI thread.
 */
package com.example.administrator.jtxcapp.Activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.example.administrator.jtxcapp.Adapter.MyCarAdapter;
import com.example.administrator.jtxcapp.Beans.MyCar;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_MyCar extends BaseActivity implements View.OnClickListener {

    private View back;
    private View add;
    private ListView listView;
    /**
     * Decoded delete reply, written on the callback thread and read by the UI runnable that thread
     * posts.
     */
    String result;
    /**
     * Decoded list reply, handed from the callback thread to the UI runnable in the same way.
     */
    String json_data ;
    private MyCarAdapter adapter; // 列表数据适配器

    /**
     * Backing list shared by the adapter and the click handlers, which index into it by row
     * position; it is only mutated inside runOnUiThread.
     */
    private List<MyCar> list = new ArrayList<>();
    private LinearLayout view_empty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, because Android rejects window feature requests made
        // after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_my_car);
        initView();
        initEvent();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The whole car is sent as a Serializable extra under "car", the key
                // Activity_MotifyCar reads in onCreate.
                MyCar car = list.get(position);

                Intent intent = new Intent(Activity_MyCar.this,Activity_MotifyCar.class);
                intent.putExtra("car",car);
                startActivity(intent);
            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // 一个简单的对话框
                AlertDialog.Builder builder = new AlertDialog.Builder(Activity_MyCar.this);
                builder.setTitle("确认删除");
                builder.setMessage("是否删除？") ;
                // 设置确定按钮
                builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog,
                                        int which){

                        // position is captured when the long press happens, and the row is looked
                        // up again by that index on the worker thread when the request is built.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {

                                OkHttpManager ok = OkHttpManager.getInstance(Activity_MyCar.this);

                                ok.deleteCar(list.get(position).getId(), new Callback() {
                                    @Override
                                    public void onFailure(Call call, IOException e) {
                                        showToast("无法连接到服务器",Activity_MyCar.this);
                                    }

                                    @Override
                                    public void onResponse(Call call, Response response) throws IOException {
                                        // The blocking body read and the Base64 decode stay on the
                                        // callback thread; only JSON handling runs on the UI
                                        // thread.
                                        result = response.body().string();

                                        result = ParseData.base64Parse(result);

                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {

                                                // A null decode result skips everything, including
                                                // the toast.
                                                if (result != null){
                                                    try {
                                                        JSONObject json = new JSONObject(result);
                                                        int code = json.optInt("code");
                                                        String message = json.optString("message");

                                                        // The row is removed only when the server reports
                                                        // 200, but the server's message is shown whatever
                                                        // the code.
                                                        if (code == 200){
                                                            list.remove(position);
                                                            adapter.notifyDataSetChanged();
                                                        }

                                                        Toast.makeText(Activity_MyCar.this, message, Toast.LENGTH_SHORT).show();
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }



                                                }
                                            }
                                        });

                                    }
                                });
                            }
                        }).start();

                    }
                });

                // 设置取消按钮
                builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                builder.create();
                builder.show();
                // Returning true consumes the long press so it is not also handled as a normal
                // item click.
                return true;
            }
        });
    }

    /**
     * Reloads every time the screen returns to the front, such as after Activity_MotifyCar
     * finishes or a car is added; with no network nothing is requested and the old rows stay.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (isNetworkAvailable(Activity_MyCar.this)) {
            getAiche();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (isNetworkAvailable(Activity_MyCar.this)) {
            getAiche();
        }
    }

    private void initEvent() {
        back.setOnClickListener(this);
        add.setOnClickListener(this);
    }

    private void initView() {
        listView = (ListView) findViewById(R.id.ac_myCar_listview);
        back = findViewById(R.id.ac_mycar_back);
        add = findViewById(R.id.ac_mycar_addcar);
        view_empty = (LinearLayout) findViewById(R.id.ll_listview_empty);
        listView.setEmptyView(view_empty);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ac_mycar_back:
                finish();
                break;
            case R.id.ac_mycar_addcar:
                Intent intent = new Intent(this, Activity_addCar.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * The progress dialog is shown here on the UI thread and dismissed in both callbacks, so it
     * closes after a failure as well as a success.
     */
    private void getAiche(){
        showProgressDialog();
        final OkHttpManager ok = OkHttpManager.getInstance(this);

        new Thread(new Runnable() {
            @Override
            public void run() {

                // The UID is wrapped in a one-field JSON object such as {"uid":"42"}, then
                // Base64-encoded into the paramJson query parameter alongside the access token.
                String base = "{\"uid\":\""+ UserBean.getInstance().getUID()+"\"}";
                String param = Base64Utils.getBase64(base);
                ok.getOnlyUIDGetHttp("https://203.0.113.10/jtxc/api.php/Car/my_car?paramJson="+param+"&access_token="+ UserBean.getInstance().getAccess_token(), new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        dismissProgressDialog();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showToast("无法连接到服务器",Activity_MyCar.this);
                            }
                        });

                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        dismissProgressDialog();
                        json_data = response.body().string();

                        json_data = ParseData.base64Parse(json_data);
                        Log.d("lkw", "onResponse: 爱车返回数据"+json_data);
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                try {
                                    JSONObject json_date = new JSONObject(json_data);
                                    String code = json_date.optString("code");
                                    // Here code is compared as a string, unlike the numeric optInt
                                    // used for deletes; 499 goes to Tools.token and any other code
                                    // shows the server's message.
                                    if (code.equals("200")) {

                                        JSONArray json = json_date.getJSONArray("data");

                                        // Clearing before refilling keeps repeated reloads from
                                        // duplicating rows.
                                        if (list.size() != 0) {
                                            list.clear();
                                        }
                                            for (int i = 0; i < json.length(); i++) {
                                                MyCar myCar = new MyCar();

                                                JSONObject jsonObject = json.optJSONObject(i);

                                                // Server field names map onto MyCar fields, and a
                                                // missing key becomes an empty string through
                                                // optString.
                                                myCar.setId(jsonObject.optString("car_id"));
                                                myCar.setCarBrand(jsonObject.optString("Brand"));
                                                myCar.setCarMember(jsonObject.optString("Plate_num"));
                                                myCar.setCarFrameMember(jsonObject.optString("VIN_NO"));
                                                myCar.setEngineNumber(jsonObject.optString("Engine_No"));
                                                myCar.setCarType(jsonObject.optString("Model"));
                                                myCar.setRegdate(jsonObject.optString("Regdate"));
                                                list.add(myCar);
                                            }

                                            Log.d("lkw", list.toArray().toString());
                                            // A fresh adapter is attached on every successful load
                                            // and replaces the one held in the field that the
                                            // delete handler notifies.
                                            adapter = new MyCarAdapter(Activity_MyCar.this, list);
                                            listView.setAdapter(adapter);
                                            adapter.notifyDataSetChanged();

                                    }else if (code.equals("499")) {
                                        Tools.token(Activity_MyCar.this);
                                    }
                                    else {
                                        Toast.makeText(Activity_MyCar.this, json_date.optString("message"), Toast.LENGTH_SHORT).show();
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
}
