/*
 * Lets the user fill a precise-search form by typing or by picking one of their saved cars.
 * onCreate wires the views, then getAiche fetches the user's cars on a background thread and
 * appends them to list on the UI thread. The two centered popups read that same list and the
 * static ActivityChooseYuYue.XZ_POSITION selection index. Their confirm views copy the chosen
 * car's plate or frame number into the form. The dropdown picker fills the ll_exact row from a
 * string array, and both submit buttons only show a toast.
 */
package com.example.administrator.jtxcapp.Activity;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.jtxcapp.Adapter.AdapterPopwindowChooseYuyue;
import com.example.administrator.jtxcapp.Adapter.AdapterPopwindowChoosechejia;
import com.example.administrator.jtxcapp.Beans.MyCar;
import com.example.administrator.jtxcapp.Beans.UserBean;
import com.example.administrator.jtxcapp.R;
import com.example.administrator.jtxcapp.Utils.OkHttpManager;
import com.example.administrator.jtxcapp.Utils.ParseData;
import com.example.administrator.jtxcapp.Utils.Tools;
import com.example.administrator.jtxcapp.helper.Base64Utils;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityExactSearch extends BaseActivity implements View.OnClickListener {
    private LinearLayout ll_exact;
    private TextView tv_exact;
    private Spinner sp_exact;
    private EditText et_exact_chepai;
    private EditText et_exact_chejia;
    private Button btn_commit_message, btn_commit_rengong;
    private TextView tv_choose_chepaihao, tv_vhoose_chejiahao;
    /**
     * Cars parsed from the server response. Only getAiche fills it, and both car popups and their
     * adapters read it. It is never cleared, so each successful fetch appends. Until the first
     * response arrives it is empty, and the popups' confirm views then change nothing.
     */
    private ArrayList<MyCar> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exact_search);
        // Views and listeners are wired before the fetch starts, so the form can be used while the
        // car list is still loading.
        initView();
        //得到我的爱车信息
        getAiche();

    }

    private void initView() {
        findViewById(R.id.ac_ExactSearch_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_exact = (TextView) findViewById(R.id.tv_exact);
        ll_exact = (LinearLayout) findViewById(R.id.ll_exact);
        ll_exact.setOnClickListener(this);
        sp_exact = (Spinner) findViewById(R.id.sp_exact);
        et_exact_chepai = (EditText) findViewById(R.id.et_exact_chepai);
        et_exact_chejia = (EditText) findViewById(R.id.et_exact_chejia);
        btn_commit_message = (Button) findViewById(R.id.btn_commit_message);
        btn_commit_message.setOnClickListener(this);
        btn_commit_rengong = (Button) findViewById(R.id.btn_commit_rengong);
        btn_commit_rengong.setOnClickListener(this);
        tv_choose_chepaihao = (TextView) findViewById(R.id.tv_choose_chepaihao);
        tv_choose_chepaihao.setOnClickListener(this);
        tv_vhoose_chejiahao = (TextView) findViewById(R.id.tv_vhoose_chejiahao);
        tv_vhoose_chejiahao.setOnClickListener(this);
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            // Shows a dropdown under the clicked row. The chosen string is written into the row's
            // first child, which is cast to TextView, and its index is stored as that view's tag,
            // so the position is kept alongside the displayed text.
            case R.id.ll_exact:
                showPicker(v,new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        String item = (String) parent.getItemAtPosition(position);
                        TextView childAt = (TextView) ((LinearLayout) v).getChildAt(0);
                        childAt.setText(item);
                        childAt.setTag(position);
                    }
                },getResources().getStringArray(R.array.str_baoxian));
                break;
            case R.id.tv_choose_chepaihao:
                showPopupWindow();
                break;
            case R.id.tv_vhoose_chejiahao:
                showPopupWindowChejia();
                break;
            // Both submit buttons only show a toast; no search request is sent from here.
            case R.id.btn_commit_message:
                showToast("yes",ActivityExactSearch.this);
                break;
            case R.id.btn_commit_rengong:
                showToast("yes",ActivityExactSearch.this);
                break;
            default:
                break;
        }
    }
    /**
     * Builds a ListView over data inside a PopupWindow as wide as the anchor v and shown directly
     * below it. A tap forwards to ic when it is not null and then always dismisses the popup, so
     * ic runs before the window closes. onClick ignores the returned window.
     */
    private PopupWindow showPicker(View v,final AdapterView.OnItemClickListener ic, String[] data) {
        Log.d("lkw", "showPeiFuEduPicker: popupwindow");
            final ListView ls = new ListView(ActivityExactSearch.this);
            ls.setAdapter(new ArrayAdapter(ActivityExactSearch.this, R.layout.item_peifu, R.id.item_peifu_textview, data));
            ls.setBackgroundDrawable(getResources().getDrawable(R.drawable.back_bai));
            // The width comes from the anchor's current width, which is set here because the
            // anchor was just clicked and so has been laid out.
            final PopupWindow pw = new PopupWindow(v.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);

            ls.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Log.d("lkw", "onItemClick: ic为空 "+position);
                    if (ic!= null){
                        Log.d("lkw", "onItemClick: ic不为空 "+position);
                        ic.onItemClick(parent,view,position,id);
                    }
                    pw.dismiss();
                }
            });

            // With outside touches allowed and a background drawable set, a tap outside the list
            // dismisses the popup. Being focusable lets it receive key events such as Back.
            pw.setOutsideTouchable(true);
            pw.setContentView(ls);
            pw.setFocusable(true); // 设置可获取焦点
            pw.setTouchable(true); // 设置popupwindow可点击
            pw.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF)); // 设置白色背景

            pw.showAsDropDown(v);

            return pw;
    }

    /**
     * Requests the user's cars. The uid is wrapped as a one-field JSON object, Base64-encoded by
     * Base64Utils and sent with the access token as query parameters; for uid 42 the text before
     * encoding is {"uid":"42"}. Both callbacks dismiss the progress dialog shown here.
     */
    private void getAiche() {
        showProgressDialog();
        final OkHttpManager ok = OkHttpManager.getInstance(this);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String base = "{\"uid\":" + "\"" + UserBean.getInstance().getUID() + "\"}";
                String param = Base64Utils.getBase64(base);
                ok.getOnlyUIDGetHttp("https://203.0.113.10/jtxc/api.php/Car/my_car?paramJson=" + param + "&access_token=" + UserBean.getInstance().getAccess_token(), new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        dismissProgressDialog();
                        showToast("无法连接到服务器",ActivityExactSearch.this);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        dismissProgressDialog();
                        // The body is decoded by ParseData.base64Parse on the network thread. Only
                        // the resulting string is handed to the UI thread, where list and the
                        // views are touched.
                        final String json_data = ParseData.base64Parse(response.body().string());
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    JSONObject json_date = new JSONObject(json_data);
                                    String code = json_date.optString("code");
                                    // Code "200" maps each element of data to a MyCar: Plate_num
                                    // becomes the car number, VIN_NO the frame number, Engine_No
                                    // the engine number and Model the type. "499" hands off to
                                    // Tools.token, and any other code shows the server's message.
                                    // A JSONException is only printed.
                                    if (code.equals("200")) {
                                        JSONArray json = json_date.getJSONArray("data");
                                        for (int i = 0; i < json.length(); i++) {
                                            MyCar myCar = new MyCar();
                                            JSONObject jsonObject = json.optJSONObject(i);
                                            myCar.setId(jsonObject.optString("id"));
                                            myCar.setCarBrand(jsonObject.optString("Brand"));
                                            myCar.setCarMember(jsonObject.optString("Plate_num"));
                                            myCar.setCarFrameMember(jsonObject.optString("VIN_NO"));
                                            myCar.setEngineNumber(jsonObject.optString("Engine_No"));
                                            myCar.setCarType(jsonObject.optString("Model"));
                                            myCar.setRegdate(jsonObject.optString("Regdate"));
                                            list.add(myCar);
                                            Log.d("lkw", list.toArray().toString());
                                            dismissProgressDialog();
                                        }

                                    } else if (code.equals("499")) {
                                        Tools.token(ActivityExactSearch.this);
                                    } else {
                                        Toast.makeText(ActivityExactSearch.this, json_date.optString("message"), Toast.LENGTH_SHORT).show();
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
     * Centered popup for picking a car's frame number. It uses the same layout as showPopupWindow
     * but with AdapterPopwindowChoosechejia. Tapping a row only records the index; the confirm
     * view copies that car's frame number into et_exact_chejia.
     */
    private void showPopupWindowChejia() {
        final View view_pop = LayoutInflater.from(ActivityExactSearch.this).inflate(R.layout.popupwindow_chooseyuyue, null);
        final View view = getWindow().getDecorView();
        ImageView iv_popupwindow_back = (ImageView) view_pop.findViewById(R.id.iv_popupwindow_yuyue_back);
        TextView tv_popupwindow_sure = (TextView) view_pop.findViewById(R.id.tv_popupwindow_yuyue_sure);
        ListView lv_popupwindow_create = (ListView) view_pop.findViewById(R.id.lv_popupwindow_yuyue);
        final AdapterPopwindowChoosechejia adapter = new AdapterPopwindowChoosechejia(list, ActivityExactSearch.this);
        lv_popupwindow_create.setAdapter(adapter);
        lv_popupwindow_create.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The selection lives in a static field of ActivityChooseYuYue, so it is shared
                // with that screen and with the plate popup. Notifying the adapter lets it redraw
                // its rows for the new selection.
                ActivityChooseYuYue.XZ_POSITION = position;
                adapter.notifyDataSetChanged();
            }
        });
        final PopupWindow popupWindow = new PopupWindow(view_pop, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // The activity window is dimmed to half opacity while the popup is up. The dismiss
        // listener below restores full opacity however the popup closes.
        backgroundAlpha(0.5f);
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        iv_popupwindow_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        tv_popupwindow_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed before the check, so confirming without a usable
                // selection still closes it. An index at or past the end, for example 0 while list
                // is empty, leaves the field unchanged.
                popupWindow.dismiss();
                if (ActivityChooseYuYue.XZ_POSITION >= list.size()) {
                    return;
                }
                String frame = list.get(ActivityChooseYuYue.XZ_POSITION).getCarFrameMember();
                et_exact_chejia.setText(frame);

            }
        });
    }

    /**
     * Centered popup for picking a car's plate. Confirming splits the chosen plate into its first
     * character, which selects an sp_exact entry, and the rest, which goes into et_exact_chepai.
     */
    private void showPopupWindow() {
        final View view_pop = LayoutInflater.from(ActivityExactSearch.this).inflate(R.layout.popupwindow_chooseyuyue, null);
        final View view = getWindow().getDecorView();
        ImageView iv_popupwindow_back = (ImageView) view_pop.findViewById(R.id.iv_popupwindow_yuyue_back);
        TextView tv_popupwindow_sure = (TextView) view_pop.findViewById(R.id.tv_popupwindow_yuyue_sure);
        ListView lv_popupwindow_create = (ListView) view_pop.findViewById(R.id.lv_popupwindow_yuyue);
        final AdapterPopwindowChooseYuyue adapter = new AdapterPopwindowChooseYuyue(list, ActivityExactSearch.this);
        lv_popupwindow_create.setAdapter(adapter);
        lv_popupwindow_create.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ActivityChooseYuYue.XZ_POSITION = position;
                adapter.notifyDataSetChanged();
            }
        });
        final PopupWindow popupWindow = new PopupWindow(view_pop, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        backgroundAlpha(0.5f);
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        iv_popupwindow_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        tv_popupwindow_sure.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  popupWindow.dismiss();
                  if (ActivityChooseYuYue.XZ_POSITION >= list.size()) {
                      return;
                  }
                  // The index of the matching entry is used directly as the spinner position, so
                  // this array's order has to match the entries of sp_exact. For example, plate
                  // 沪A12345 gives start 沪, which matches index 1, so position 1 is selected and
                  // A12345 is written to the text field. If nothing matches, the spinner keeps its
                  // current selection.
                  String[] data = new String[]{"京", "沪", "浙", "苏", "粤", "鲁", "晋", "冀", "豫", "川", "渝", "辽", "吉", "黑", "皖", "鄂", "湘", "赣", "闽", "陕", "甘", "宁", "蒙", "津", "贵", "云", "桂", "琼", "青", "新", "藏"};
                  String xz_carmember = list.get(ActivityChooseYuYue.XZ_POSITION).getCarMember();
                  String xz_carmember_start = xz_carmember.substring(0, 1);
                  Log.d("lkw", "onClick: "+xz_carmember_start);
                  String xz_carmember_end = xz_carmember.substring(1);
                  for (int i = 0; i < data.length; i++) {
                      if (xz_carmember_start.equals(data[i])) {
                          Log.d("lkw", "onClick: ----"+i+"-----"+data[i]);

                          sp_exact.setSelection(i);

                      }
                  }
                  et_exact_chepai.setText(xz_carmember_end);

              }
          }

        );
        }

    /**
     * 设置窗口背景透明度
     *
     * @param alpha 透明度
     */
    private void backgroundAlpha(float alpha) {
        // Changes to the attributes only take effect once they are set back on the window.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);

    }
}
