/*
 * Shows the activity__bangding_phone layout and nothing more; no listeners or data are attached.
 */
package com.example.administrator.jtxcapp.Setting;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.example.administrator.jtxcapp.R;

public class Activity_Bangding_phone extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity__bangding_phone);
    }
}
