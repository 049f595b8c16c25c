/*
 * Wallet fragment that loads the user's totals every time it resumes, as long as someone is logged
 * in. The response is decoded on the network thread and then parsed on the UI thread. The values
 * are stored in the Wallet singleton before the four text views are set from it. Three rows open
 * the change, member-card and how-to-get-points screens. Code 499 goes to Tools.token, and any
 * other non-200 code shows a generic failure toast.
 */
package com.example.administrator.jtxcapp.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.jtxcapp.Activity.ActivityHowToGetPoints;
import com.example.administrator.jtxcapp.Activity.Activity_lingqian;
import com.example.administrator.jtxcapp.Activity.Activity_memberCard;
import com.example.administrator.jtxcapp.Beans.UserBean;
import com.example.administrator.jtxcapp.Beans.Wallet;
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
 * 钱包: the totals (member cards, points, change, withdrawable balance) and the ways into the
 * change, the member cards and how to get points.
 */
public class Fragment_wallet extends Fragment implements View.OnClickListener {
    /**
     * These four views hold the last loaded values and are changed only by a response with code
     * 200.
     */
    private TextView tv_wallet_vipcard;
    private TextView tv_wallet_integral;
    private TextView tv_wallet_change;
    private TextView tv_wallet_balance;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wallet, container, false);
        tv_wallet_vipcard = (TextView) view.findViewById(R.id.tv_wallet_vipcard);
        tv_wallet_integral = (TextView) view.findViewById(R.id.tv_wallet_integral);
        tv_wallet_change = (TextView) view.findViewById(R.id.tv_wallet_change);
        tv_wallet_balance = (TextView) view.findViewById(R.id.tv_wallet_balance);
        view.findViewById(R.id.ll_wallet_lingqian).setOnClickListener(this);
        view.findViewById(R.id.ll_wallet_membercard).setOnClickListener(this);
        view.findViewById(R.id.ll_wallet_integral).setOnClickListener(this);
        return view;
    }

    /**
     * Refreshed on each resume, so values changed on a screen opened from here show up on return;
     * with no user the views keep their layout text.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (UserBean.getInstance().getUID() != null) {
            getWallet();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_wallet_lingqian:
                startActivity(new Intent(getActivity(), Activity_lingqian.class));
                break;
            case R.id.ll_wallet_membercard:
                startActivity(new Intent(getActivity(), Activity_memberCard.class));
                break;
            case R.id.ll_wallet_integral:
                startActivity(new Intent(getActivity(), ActivityHowToGetPoints.class));
                break;
        }
    }

    private void getWallet() {
        OkHttpManager.getInstance(getActivity()).getWallet(UserBean.getInstance().getUID(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Decoded before leaving the network thread; a null or bad body fails in the JSON
                // parse below and is only logged.
                final String str = ParseData.base64Parse(response.body().string());
                // Without an activity the fragment is no longer shown, so the result is dropped.
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject json = new JSONObject(str);
                            int code = json.optInt("code");
                            if (code == 200) {
                                // getJSONObject throws when data is missing or not an object, and
                                // that lands in the catch below with nothing updated.
                                JSONObject data = json.getJSONObject("data");
                                // Wallet is a shared singleton, so these values are stored where
                                // other screens can also read them, beyond this fragment's views.
                                Wallet wallet = Wallet.getInstance();
                                wallet.setVipcard(data.optString("vipcard"));
                                wallet.setIntegral(data.optString("integral"));
                                // Stored in Wallet but not shown on this screen.
                                wallet.setIntegral_change(data.optString("integral_change"));
                                wallet.setBalance(data.optString("balance"));
                                wallet.setChange(data.optString("change"));
                                // Read back from the Wallet just set, so the screen and the
                                // singleton show the same values.
                                tv_wallet_vipcard.setText(wallet.getVipcard());
                                tv_wallet_integral.setText(wallet.getIntegral());
                                tv_wallet_change.setText(wallet.getChange());
                                tv_wallet_balance.setText(wallet.getBalance());
                            } else if (code == 499) {
                                Tools.token(getActivity());
                            } else {
                                // The server's message is not shown; every other code gets this
                                // one fixed text.
                                Toast.makeText(getActivity(), "查询数据失败!", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }
}
