/*
 * Orders fragment that reloads the user's orders from the server every time it is resumed or shown
 * again after being hidden. The network result is decoded, then handed to show, which parses it on
 * the UI thread and refills the list the adapter shares. Code 499 goes to Tools.token, and other
 * codes show the server's message. The adapter calls back through Click when an order's status
 * text is tapped.
 */
package com.example.administrator.jtxcapp.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.administrator.jtxcapp.Activity.Activity_oders_Pingjia;
import com.example.administrator.jtxcapp.Adapter.OderlistAdapter;
import com.example.administrator.jtxcapp.Beans.Odres;
import com.example.administrator.jtxcapp.Beans.UserBean;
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
 * 订单: the user's orders (finished bookings and insurance) from Order/show_order; tapping the
 * status of an order that awaits a review opens Activity_oders_Pingjia.
 */
public class Fragment_oders extends Fragment implements OderlistAdapter.CallBack {
    private View root;
    private ListView lv_oders;
    private TextView tv_oders_empty;
    /**
     * The adapter holds this same list, so it is only changed in place (clear, addAll) and never
     * reassigned; a new list would leave the adapter showing the old one.
     */
    private List<Odres> list = new ArrayList<>();
    private OderlistAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_oders, container, false);
        lv_oders = (ListView) root.findViewById(R.id.lv_oders);
        tv_oders_empty = (TextView) root.findViewById(R.id.tv_oders_empty);
        adapter = new OderlistAdapter(getActivity(), list, this);
        lv_oders.setAdapter(adapter);
        // An empty list shows tv_oders_empty in place of the rows.
        lv_oders.setEmptyView(tv_oders_empty);
        return root;
    }

    /**
     * onResume covers returning from another activity, and onHiddenChanged covers switching tabs
     * with hide/show, where onResume is not called again.
     */
    @Override
    public void onResume() {
        super.onResume();
        getOders();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            getOders();
        }
    }

    private void getOders() {
        String uid = UserBean.getInstance().getUID();
        // Without a logged-in user the old rows are cleared, so one user's orders are not shown to
        // the next.
        if (uid == null) {
            list.clear();
            adapter.notifyDataSetChanged();
            return;
        }
        OkHttpManager.getInstance(getActivity()).odersChaxun(uid, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A null result makes show display the cannot-reach-server toast.
                show(null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Decoding happens here on the network thread; parsing and list changes wait for
                // the UI thread in show.
                show(ParseData.base64Parse(response.body().string()));
            }
        });
    }

    private void show(final String result) {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked again inside the Runnable because the fragment may detach between
                // posting and running.
                if (getActivity() == null) {
                    return;
                }
                if (result == null || result.equals("")) {
                    Toast.makeText(getActivity(), "无法连接到服务器", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    JSONObject json = new JSONObject(result);
                    int code = json.optInt("code");
                    if (code == 499) {
                        Tools.token(getActivity());
                    } else if (code == 200) {
                        list.clear();
                        String data = json.optString("data");
                        // A data value that is not a JSON array, such as an empty string or an
                        // object, leaves the list empty, so the empty view appears.
                        if (data.startsWith("[")) {
                            list.addAll(JSON.parseArray(data, Odres.class));
                        }
                        // Called even when nothing was added, so rows cleared above also disappear
                        // from the screen.
                        adapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(getActivity(), json.optString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void Click(TextView view) {
        // The adapter is expected to tag each status TextView with its Odres; this method relies
        // on that.
        Odres oders = (Odres) view.getTag();
        // Only the status "待评价" opens the review screen; taps on any other status do nothing.
        if ("待评价".equals(oders.getCon_id())) {
            Intent intent = new Intent(getActivity(), Activity_oders_Pingjia.class);
            intent.putExtra("oders", oders);
            startActivity(intent);
        }
    }
}
