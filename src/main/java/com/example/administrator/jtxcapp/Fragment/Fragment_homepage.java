/*
 * Home-screen fragment that asks for location permission, then listens to every enabled provider
 * and keeps the latest latitude and longitude in the static doubles array. When 附近 is tapped it
 * sends that position to the server. A non-empty list of merchants is passed to
 * Activity_Merchant_List together with the first merchant's province and city. Network callbacks
 * run on an OkHttp thread, so every toast and every startActivity goes through runOnUiThread, and
 * each path first checks that the fragment still has an activity. Location updates are removed in
 * onDestroy.
 */
package com.example.administrator.jtxcapp.Fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.example.administrator.jtxcapp.Activity.ActivityYuyin;
import com.example.administrator.jtxcapp.Activity.Activity_find;
import com.example.administrator.jtxcapp.Beans.Business;
import com.example.administrator.jtxcapp.Merchant.Activity_Merchant_List;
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
 * 首页: locates the device, finds the merchants near it and lists them; opens 发现 and voice search.
 */
public class Fragment_homepage extends Fragment implements View.OnClickListener, LocationListener {

    //当前位置 (纬度, 经度)
    public static double[] doubles;

    /**
     * Kept so onDestroy can unregister this listener; it stays null when permission was never
     * granted, which is why onDestroy checks it.
     */
    private LocationManager locationManager;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_homepage, container, false);
        view.findViewById(R.id.fr_homepage_nearby).setOnClickListener(this);
        view.findViewById(R.id.fr_homepage_find).setOnClickListener(this);
        view.findViewById(R.id.fr_homepage_yuyin).setOnClickListener(this);
        // With permission already granted, listening starts at once; otherwise it starts only from
        // onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            startLocation();
        } else {
            // The fragment's own requestPermissions sends the answer back to this fragment's
            // onRequestPermissionsResult, which does not check the request code 1.
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
        }
        return view;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the first result, fine location, decides; a denial or a cancelled dialog (empty
        // array) leaves doubles null, and 附近 keeps showing the waiting toast.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startLocation();
        }
    }

    //定位: the last known place first, then the updates of every enabled provider
    @SuppressWarnings("MissingPermission")
    private void startLocation() {
        locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        for (String provider : locationManager.getProviders(true)) {
            Location last = locationManager.getLastKnownLocation(provider);
            // doubles is static, so a position from an earlier instance is kept, and a cached fix
            // only seeds it when nothing is known yet.
            if (last != null && doubles == null) {
                onLocationChanged(last);
            }
            // Each provider reports at most every 10000 ms and only after a move of at least 10 m;
            // all providers write to the same doubles, so the last report wins.
            locationManager.requestLocationUpdates(provider, 10000, 10, this);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // A new array replaces the old one, so code that already read doubles keeps a consistent
        // pair.
        doubles = new double[]{location.getLatitude(), location.getLongitude()};
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fr_homepage_find:
                startActivity(new Intent(getActivity(), Activity_find.class));
                break;
            case R.id.fr_homepage_yuyin:
                startActivity(new Intent(getActivity(), ActivityYuyin.class));
                break;
            case R.id.fr_homepage_nearby:
                // Covers both a denied permission and a pending first fix.
                if (doubles == null) {
                    Toast.makeText(getActivity(), "正在定位，请稍后", Toast.LENGTH_SHORT).show();
                    return;
                }
                getRoundMerchant();
                break;
        }
    }

    //附近的商家
    private void getRoundMerchant() {
        // Sends latitude then longitude as decimal strings, in the order they sit in the array.
        OkHttpManager.getInstance(getActivity()).roundMessage(doubles[0] + "", doubles[1] + "", new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                show("网络连接失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is decoded by ParseData.base64Parse on the network thread; a null or
                // empty result ends the call silently.
                String json = ParseData.base64Parse(response.body().string());
                if (json == null || json.equals("")) {
                    return;
                }
                try {
                    JSONObject object = new JSONObject(json);
                    // Any code other than 200 shows the server's message, and no parsing of
                    // merchants takes place.
                    if (object.optInt("code") != 200) {
                        show(object.optString("message"));
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
                final List<Business> list = ParseData.getInstance().parseRoundMessage(json);
                if (list.size() == 0) {
                    show("附近没有商家");
                    return;
                }
                // The fragment may have left its activity while the request ran; without this
                // check getActivity() below would be null.
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(getActivity(), Activity_Merchant_List.class);
                        // Copied into an ArrayList, which is Serializable, so it can go in as an
                        // extra whatever list type parseRoundMessage returns.
                        intent.putExtra("list", new ArrayList<>(list));
                        // The list screen's province and city come from the first merchant, on the
                        // assumption that all results lie in one region.
                        intent.putExtra("province", list.get(0).getProvince());
                        intent.putExtra("city", list.get(0).getCity());
                        startActivity(intent);
                    }
                });
            }
        });
    }

    /**
     * Posts a toast from any thread; it is dropped when the fragment has no activity.
     */
    private void show(final String text) {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
