/*
 * Takes spoken Mandarin through the iFlytek recognizer dialog and shows the recognized text, which
 * the user can tap to search with. Each press of the microphone button starts a fresh session: the
 * SDK is initialised with the app id, the text view is cleared, and every result the dialog
 * delivers is parsed and appended. Tapping the text starts ActivitySearchResult with that text
 * minus its last character.
 */
package com.example.administrator.jtxcapp.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.administrator.jtxcapp.R;
import com.example.administrator.jtxcapp.Utils.ParseData;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;

public class ActivityYuyin extends BaseActivity implements View.OnClickListener {

    private ImageButton yuyin_btn; //语音按钮

    private TextView yuyin_content;

    /**
     * Passed to SpeechUtility as "appid=" plus this value each time a session starts.
     */
    private String APP_ID = "YOUR_IFLYTEK_APP_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_yuyin);

        findViewById(R.id.ac_yuyin_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        initView();
    }


    private void initView(){
        yuyin_content = (TextView) findViewById(R.id.yuyin_content);

        yuyin_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActivityYuyin.this,ActivitySearchResult.class);
                String str = yuyin_content.getText().toString();
                //去掉识别结果末尾的标点
                String str_sub = str.length() > 0 ? str.substring(0,str.length()-1) : str;
                intent.putExtra("str",str_sub);
                startActivity(intent);

            }
        });
        yuyin_btn = (ImageButton) findViewById(R.id.yuyin_btn);
        // The activity itself handles the microphone button through onClick(View) below.
        yuyin_btn.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        //加载ASR资源

        SpeechUtility.createUtility(this, "appid=" + APP_ID);
//      1.创建SpeechRecognizer对象，第二个参数：本地听写时传InitListener
        SpeechRecognizer mIat = SpeechRecognizer.createRecognizer(this , null);
//      RecognizerDialog也可以换成SpeechRecognizer
        RecognizerDialog iatDialog = new RecognizerDialog(this , null);
//      2.设置听写参数，详见SpeechConstant类
        mIat.setParameter(SpeechConstant.DOMAIN, "iat");
        mIat.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
        mIat.setParameter(SpeechConstant.ACCENT, "mandarin");
//      3.将收到的听写结果放到TextView中

        yuyin_content.setText("");
        iatDialog.setListener(new RecognizerDialogListener() {
            @Override
            public void onResult(RecognizerResult results, boolean isLast) {
                Log.d("Result", results.getResultString());

                // Results can arrive in several pieces, with isLast marking the final one; each
                // piece is appended in turn, so the view holds their concatenation.
                String text = ParseData.parseyuyinResult(results.getResultString());

                yuyin_content.append(text);

            }

            @Override
            public void onError(SpeechError speechError) {
                // Errors are shown in a toast through BaseActivity's helper, and any text already
                // appended stays in the view.
                showToast(speechError.getPlainDescription(true), ActivityYuyin.this);
            }
        });
        iatDialog.show(); //显示Dialog
    }
}
