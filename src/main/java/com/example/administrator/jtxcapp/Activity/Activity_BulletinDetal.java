/*
 * Shows one notice passed in under the "bulletin" extra: a fixed title, the notice date, and an
 * image loaded by Picasso, with a back view that closes the screen.
 */
package com.example.administrator.jtxcapp.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.administrator.jtxcapp.Beans.Bulletin;
import com.example.administrator.jtxcapp.R;
import com.squareup.picasso.Picasso;

public class Activity_BulletinDetal extends AppCompatActivity {
    private View back;
    private TextView bulletinDetal_title;
    private TextView bulletinDetal_time;
    private ImageView iv_item_bulletin_detal;
    private TextView bulletinDetal_content;
    private Bulletin intentBulletin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bulletin_detal);
        // Read before initView because initView dereferences it; starting this screen without the
        // extra leaves it null.
        intentBulletin = (Bulletin) getIntent().getSerializableExtra("bulletin");
        initView();
    }

    private void initView() {

        back = findViewById(R.id.ac_bulletin_datal_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        bulletinDetal_title = (TextView) findViewById(R.id.bulletinDetal_title);
        bulletinDetal_title.setText("【示例应用】");
        bulletinDetal_time = (TextView) findViewById(R.id.bulletinDetal_time);
        bulletinDetal_time.setText(intentBulletin.getNotice_date());
        iv_item_bulletin_detal = (ImageView) findViewById(R.id.iv_item_bulletin_detal);
        Picasso.with(Activity_BulletinDetal.this).load("http://"+intentBulletin.getNotice_con()).placeholder(R.mipmap.tpjzz).error(R.mipmap.tpjzsb).into(iv_item_bulletin_detal);
    }
}
