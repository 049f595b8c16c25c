/*
 * Builds a geo: URI from the start position and the merchant's coordinates and name, hands it to
 * whatever app handles ACTION_VIEW, and closes at once. It shows no layout, so its only visible
 * trace is the other app or a toast.
 */
package com.example.administrator.jtxcapp.Daohang;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.example.administrator.jtxcapp.Beans.Business;
import com.example.administrator.jtxcapp.Beans.MyYue;

import java.io.Serializable;

/**
 * 导航: hands the route from "start" (latitude, longitude) to the merchant in "business" (a
 * Business, or a MyYue from my appointments) to the device's navigation app.
 */
public class GPSNaviActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        double[] start = getIntent().getDoubleArrayExtra("start");
        Serializable business = getIntent().getSerializableExtra("business");
        String lat, lng, name;
        // A MyYue comes from the appointments list; any other object is cast to Business, so the
        // caller must send one of these two types.
        if (business instanceof MyYue) {
            MyYue yue = (MyYue) business;
            lat = yue.getLat();
            lng = yue.getLng();
            name = yue.getMname();
        } else {
            Business merchant = (Business) business;
            lat = merchant.getLat();
            lng = merchant.getLng();
            name = merchant.getMname();
        }
        // Before the first location fix, start is null and the URI is centred on "0,0".
        String from = start == null ? "0,0" : start[0] + "," + start[1];
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("geo:" + from + "?q=" + lat + "," + lng + "(" + Uri.encode(name) + ")"));
        // Without this check, startActivity would throw when no app can handle the geo URI.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        } else {
            Toast.makeText(this, "没有可用的导航应用", Toast.LENGTH_SHORT).show();
        }
        // Called on both branches, so this invisible activity never stays on the back stack.
        finish();
    }
}
