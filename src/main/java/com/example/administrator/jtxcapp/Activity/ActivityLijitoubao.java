/*
 * Shows the insurance quote carried by the Calculators extra "cal" and, on commit, submits it
 * through OkHttpManager.lijitoubao with the name, phone and plate typed here. onCreate fills the
 * labels from cal and wires the back and commit buttons. toubao checks the input, writes the three
 * values into the same cal object and sends it with the user's UID. The reply is decoded with
 * ParseData.base64Parse and handled on the UI thread: 200 closes the screen, 499 goes to
 * Tools.token, and any other code shows the server's message.
 */
package com.example.administrator.jtxcapp.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.example.administrator.jtxcapp.Beans.Calculators;
import com.example.administrator.jtxcapp.Beans.UserBean;
import com.example.administrator.jtxcapp.R;
import com.example.administrator.jtxcapp.Utils.OkHttpManager;
import com.example.administrator.jtxcapp.Utils.ParseData;
import com.example.administrator.jtxcapp.Utils.Tools;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 立即投保: shows the quote of the insurance calculator ("cal", a Calculators) and buys it with
 * Ins/shop_ins for the name, phone and plate entered here; the order then shows in the orders tab.
 */
public class ActivityLijitoubao extends BaseActivity {
    private Calculators cal;
    private EditText et_toubao_name, et_toubao_phone, et_toubao_plate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lijitoubao);
        // cal must be present in the starting intent, because the labels below and toubao both
        // read it without a null check.
        cal = (Calculators) getIntent().getSerializableExtra("cal");
        findViewById(R.id.ac_toubao_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_toubao_gongsi)).setText(cal.getBaoxiangongsi());
        ((TextView) findViewById(R.id.tv_toubao_zhidaojia)).setText(cal.getBaoxianzhidaoprice());
        ((TextView) findViewById(R.id.tv_toubao_fanli)).setText(cal.getFanlikedixian());
        ((TextView) findViewById(R.id.tv_toubao_shijizhifu)).setText(cal.getShijizhifu());
        et_toubao_name = (EditText) findViewById(R.id.et_toubao_name);
        et_toubao_phone = (EditText) findViewById(R.id.et_toubao_phone);
        et_toubao_plate = (EditText) findViewById(R.id.et_toubao_plate);
        // The phone field is prefilled with the stored user name, and the user can overwrite it
        // before committing.
        et_toubao_phone.setText(UserBean.getInstance().getUserName());
        ((Button) findViewById(R.id.bt_toubao_commit)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toubao();
            }
        });
    }

    /**
     * Inputs are trimmed, so a field that holds only spaces counts as empty. The login check runs
     * first, so a logged-out user sees only the login prompt even when fields are empty.
     */
    private void toubao() {
        String name = et_toubao_name.getText().toString().trim();
        String phone = et_toubao_phone.getText().toString().trim();
        String plate = et_toubao_plate.getText().toString().trim();
        if (UserBean.getInstance().getUID() == null) {
            showToast("请登录", this);
            return;
        }
        if (name.equals("") || phone.equals("") || plate.equals("")) {
            showToast("请填写投保人、电话和车牌号", this);
            return;
        }
        // The values are written into cal itself, so the request body carries them together with
        // the quote fields. A second tap after a failure overwrites them again with the current
        // text.
        cal.setU_name(name);
        cal.setU_tel_num(phone);
        cal.setPlate(plate);
        // The dialog is dismissed in both callbacks, on failure and on any response.
        showProgressDialog();
        OkHttpManager.getInstance(this).lijitoubao(UserBean.getInstance().getUID(), cal, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                dismissProgressDialog();
                showToast("无法连接到服务器", ActivityLijitoubao.this);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                dismissProgressDialog();
                final String result = ParseData.base64Parse(response.body().string());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject json = new JSONObject(result);
                            int code = json.optInt("code");
                            if (code == 200) {
                                showToast("投保成功", ActivityLijitoubao.this);
                                finish();
                            } else if (code == 499) {
                                Tools.token(ActivityLijitoubao.this);
                            } else {
                                showToast(json.optString("message"), ActivityLijitoubao.this);
                            }
                        } catch (JSONException e) {
                            // Reached when the decoded reply is not valid JSON. The screen stays
                            // open so the user can commit again.
                            showToast("投保失败", ActivityLijitoubao.this);
                        }
                    }
                });
            }
        });
    }
}
