/*
 * Shows a QR code built either from the signed-in user's invite code or from a fixed download URL,
 * chosen by the integer extra "code" in the launching intent. onCreate calls initView first, so
 * the image and text views exist before it picks a mode. It then passes the content and iv_zxcode
 * to CreateQRImageTest and sets the title and which label is visible. Tapping the blank background
 * view closes the screen.
 */
package com.example.administrator.jtxcapp.Zxing;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.administrator.jtxcapp.Beans.UserBean;
import com.example.administrator.jtxcapp.R;

public class Activity_ZxingCode extends AppCompatActivity {


    /**
     * Content handed to the QR generator whenever the screen is in download mode.
     */
    private String url = "http://www.vendor.example/jtxc_fx_web/fx_web_u.php";
    int code = 0;
    private ImageView iv_zxcode;
    private TextView tv_zxcode_tuijianma;
    private TextView tv_zxcode_title;//标题文字，输入下载或者输入推荐码
    private TextView tv_zxcode_downLoad;
    private View view_tuijianma_back;//空白处，返回
    public CreateQRImageTest createCode;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity__zxing_code);

        initView();

        // A missing extra yields 0, so any launch without "code" set to 1 shows the download mode.
        code = getIntent().getIntExtra("code",0);//判断显示的是推荐界面还是下载界面，1是推荐界面，其他是下载界面

        createCode = new CreateQRImageTest();
        if(code == 1){//如果是推荐界面
            createCode.createQRImage(UserBean.getInstance().getInvcode(),iv_zxcode);

            tv_zxcode_title.setText("推荐码");
            tv_zxcode_downLoad.setVisibility(View.GONE);
            tv_zxcode_tuijianma.setVisibility(View.VISIBLE);
        }else{//否则是下载界面
            createCode.createQRImage(url,iv_zxcode);

            tv_zxcode_title.setText("下载码");
            tv_zxcode_downLoad.setVisibility(View.VISIBLE);
            tv_zxcode_tuijianma.setVisibility(View.GONE);
        }
    }

    /**
     * 获取控件
     */
    public void initView(){
        iv_zxcode = (ImageView) findViewById(R.id.iv_zxcode);
        tv_zxcode_tuijianma = (TextView) findViewById(R.id.tv_zxcode_tuijianma);
        tv_zxcode_title = (TextView) findViewById(R.id.tv_zxcode_title);
        tv_zxcode_downLoad = (TextView) findViewById(R.id.tv_zxcode_downLoad);
        view_tuijianma_back = findViewById(R.id.view_tuijianma_back);

        // The invite-code label is filled here in both modes; only its visibility changes
        // afterwards.
        tv_zxcode_tuijianma.setText("推荐码："+UserBean.getInstance().getInvcode());

        view_tuijianma_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }



}
