/*
 * Edits the user's profile text and avatar. onCreate first fills the form from the copy saved on
 * the device by Tools.inputUserBeanDesk, then shows the avatar, then asks the server for the
 * profile; the reply replaces the fields and the device copy. Saving sends the four fields and, on
 * code 200, copies them into the UserBean singleton and saves it. The avatar runs through
 * popupWindowChoseImage, onActivityResult, putHeader and getHeader. The bitmap is saved as
 * header.png and uploaded. Its new address is then fetched and stored in UserBean, and the bitmap
 * is saved again as image.png, which showHeader prefers the next time.
 */
package com.example.administrator.jtxcapp.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.example.administrator.jtxcapp.Beans.UserBean;
import com.example.administrator.jtxcapp.R;
import com.example.administrator.jtxcapp.Utils.OkHttpManager;
import com.example.administrator.jtxcapp.Utils.ParseData;
import com.example.administrator.jtxcapp.Utils.Tools;
import com.squareup.picasso.Picasso;

import org.json.JSONException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 个人资料：昵称、真实姓名、性别、简介和头像（拍照或相册）
 */
public class Activity_modifyData extends BaseActivity implements View.OnClickListener {

    /**
     * Request codes that onActivityResult uses to tell a gallery pick from a camera shot.
     */
    private static final int REQUEST_CODE_IMAGE = 1;
    private static final int REQUEST_CODE_CAMEIA = 2;

    private View back;
    private ImageView iv_modifydata_touxiang;
    private EditText et_modifydata_showname, et_modifydata_truename, et_modifydata_sex, et_modifydata_info;
    private Button btn_modifydata_sure;
    /**
     * Holds the last decoded reply. Each callback writes it on the network thread, and the
     * runnable it posts reads it back on the UI thread.
     */
    private String res;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_data);
        initView();
        // The device copy fills the form at once, before the server reply from searchData arrives.
        showData(Tools.inputUserBeanDesk(this));
        showHeader();
        searchData();
    }

    private void initView() {
        back = findViewById(R.id.ac_modifydata_back);
        back.setOnClickListener(this);
        iv_modifydata_touxiang = (ImageView) findViewById(R.id.iv_modifydata_touxiang);
        iv_modifydata_touxiang.setOnClickListener(this);
        et_modifydata_showname = (EditText) findViewById(R.id.et_modifydata_showname);
        et_modifydata_truename = (EditText) findViewById(R.id.et_modifydata_truename);
        et_modifydata_sex = (EditText) findViewById(R.id.et_modifydata_sex);
        et_modifydata_info = (EditText) findViewById(R.id.et_modifydata_info);
        btn_modifydata_sure = (Button) findViewById(R.id.btn_modifydata_sure);
        btn_modifydata_sure.setOnClickListener(this);
    }

    private void showData(UserBean user) {
        et_modifydata_showname.setText(user.getShow_name());
        et_modifydata_truename.setText(user.getTrue_name());
        et_modifydata_sex.setText(user.getSex());
        et_modifydata_info.setText(user.getU_info());
    }

    //有缓存的头像就用它，否则从网络取
    private void showHeader() {
        // image.png is written only by getHeader after a successful upload, so this file is the
        // last avatar set on this device. Without it, the address stored in UserBean is loaded,
        // with my1 as both placeholder and error image.
        File file = new File(getExternalCacheDir() + "/image.png");
        if (file.exists()) {
            iv_modifydata_touxiang.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
        } else {
            Picasso.with(this).load(UserBean.getInstance().getHeader()).placeholder(R.mipmap.my1)
                    .error(R.mipmap.my1).into(iv_modifydata_touxiang);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ac_modifydata_back:
                finish();
                break;
            case R.id.iv_modifydata_touxiang:
                popupWindowChoseImage();
                break;
            case R.id.btn_modifydata_sure:
                modifyData();
                break;
        }
    }

    private void searchData() {
        OkHttpManager.getInstance(this).searchPersonData(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                showToast("连接服务器失败", Activity_modifyData.this);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                res = ParseData.base64Parse(response.body().string());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UserBean user = ParseData.getInstance().parseSearchPersonData(res, Activity_modifyData.this);
                        // A null UID from the parser means the reply gave no user, and the form
                        // and the device copy are left untouched.
                        if (user.getUID() != null) {
                            Tools.outputUserBeanDesk(user, Activity_modifyData.this);
                            showData(user);
                        }
                    }
                });
            }
        });
    }

    /**
     * The fields are sent as typed, without trimming. The same final values are copied into
     * UserBean on success, so the local copy matches what the server received.
     */
    private void modifyData() {
        final String showName = et_modifydata_showname.getText().toString();
        final String trueName = et_modifydata_truename.getText().toString();
        final String sex = et_modifydata_sex.getText().toString();
        final String info = et_modifydata_info.getText().toString();
        showProgressDialog();
        OkHttpManager.getInstance(this).modifyPersonData(showName, trueName, sex, info, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                dismissProgressDialog();
                showToast("连接服务器失败", Activity_modifyData.this);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                dismissProgressDialog();
                res = ParseData.base64Parse(response.body().string());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // parseRegisterData gives the code at index 0 and the message at index
                            // 1. The message is shown for every code, but only 200 saves and
                            // closes the screen.
                            String[] message = ParseData.getInstance().parseRegisterData(res);
                            showToast(message[1], Activity_modifyData.this);
                            if (message[0].equals("200")) {
                                UserBean user = UserBean.getInstance();
                                user.setShow_name(showName);
                                user.setTrue_name(trueName);
                                user.setSex(sex);
                                user.setU_info(info);
                                Tools.outputUserBeanDesk(user, Activity_modifyData.this);
                                finish();
                            } else if (message[0].equals("499")) {
                                Tools.token(Activity_modifyData.this);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * 拍照、相册、取消
     */
    public void popupWindowChoseImage() {
        View view_pop = LayoutInflater.from(this).inflate(R.layout.popupwindow_chose_image, null);
        Button bt_popupwindow_paizhao = (Button) view_pop.findViewById(R.id.bt_popupwindow_paizhao);
        Button bt_popupwindow_xiance = (Button) view_pop.findViewById(R.id.bt_popupwindow_xiance);
        Button bt_popupwindow_cancle = (Button) view_pop.findViewById(R.id.bt_popupwindow_cancle);
        // The last argument makes the popup focusable. Together with the outside-touch flag and
        // the background drawable, a tap outside the popup dismisses it.
        final PopupWindow popupWindow = new PopupWindow(view_pop, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // back serves only as the anchor that gives the popup a window. Gravity.BOTTOM with zero
        // offsets places it at the bottom edge of the screen.
        popupWindow.showAtLocation(back, Gravity.BOTTOM, 0, 0);
        bt_popupwindow_paizhao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The camera starts only when external storage is mounted, because putHeader later
                // writes the image into the external cache.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    startActivityForResult(new Intent("android.media.action.IMAGE_CAPTURE"), REQUEST_CODE_CAMEIA);
                } else {
                    Toast.makeText(getApplicationContext(), "请确认已经插入SD卡", Toast.LENGTH_LONG).show();
                }
                popupWindow.dismiss();
            }
        });
        bt_popupwindow_xiance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent, REQUEST_CODE_IMAGE);
                popupWindow.dismiss();
            }
        });
        bt_popupwindow_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 取消选择时没有返回数据
        if (data == null || resultCode != RESULT_OK) {
            return;
        }
        Bitmap photo = null;
        if (requestCode == REQUEST_CODE_IMAGE) {
            Uri uri = data.getData();
            try {
                InputStream in = getContentResolver().openInputStream(uri);
                photo = BitmapFactory.decodeStream(in);
                in.close();
            } catch (IOException | NullPointerException e) {
                e.printStackTrace();
            }
        } else if (requestCode == REQUEST_CODE_CAMEIA && data.getExtras() != null) {
            // The capture intent sets no output file, so this small bitmap is the only camera
            // image this screen ever uses.
            photo = (Bitmap) data.getExtras().get("data"); // 提取缩略图
        }
        if (photo == null) {
            showToast("获取图片失败", this);
            return;
        }
        putHeader(photo);
    }

    //上传头像，成功后取回它的地址，并把它存为缓存的头像
    private void putHeader(final Bitmap photo) {
        // The upload reads header.png back from the external cache, so a failed save stops here
        // before any request is sent.
        if (!new Tools().saveBitmapToSDCardPrivateCacheDir(photo, "header.png", this)) {
            showToast("请确认已经插入SD卡", this);
            return;
        }
        // The dialog stays up across both requests. On code 200 it is left open for getHeader to
        // dismiss; every other outcome dismisses it in this callback.
        showProgressDialog();
        OkHttpManager.getInstance(this).putHeader(new File(getExternalCacheDir(), "header.png"), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                dismissProgressDialog();
                showToast("连接服务器失败", Activity_modifyData.this);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                res = ParseData.base64Parse(response.body().string());
                try {
                    String[] message = ParseData.getInstance().parseRegisterData(res);
                    if (message[0].equals("200")) {
                        getHeader(photo);
                        return;
                    }
                    // For any code but 200 the dialog closes and the message is shown; a 499 code
                    // also calls Tools.token.
                    dismissProgressDialog();
                    showToast(message[1], Activity_modifyData.this);
                    if (message[0].equals("499")) {
                        Tools.token(Activity_modifyData.this);
                    }
                } catch (JSONException e) {
                    dismissProgressDialog();
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Runs only after a successful upload. parseHeader returns the new avatar address at index 2.
     */
    private void getHeader(final Bitmap photo) {
        OkHttpManager.getInstance(this).getHeader(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                dismissProgressDialog();
                showToast("连接服务器失败", Activity_modifyData.this);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                dismissProgressDialog();
                final String str = ParseData.base64Parse(response.body().string());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String[] message = ParseData.getInstance().parseHeader(str);
                            Log.d("lkw", "getHeader: " + message[2]);
                            UserBean.getInstance().setHeader(message[2]);
                            // The address is saved with the user first. Then the bitmap is saved
                            // as image.png, so showHeader uses it instead of a download the next
                            // time.
                            Tools.outputUserBeanDesk(UserBean.getInstance(), Activity_modifyData.this);
                            new Tools().saveBitmapToSDCardPrivateCacheDir(photo, "image.png", Activity_modifyData.this);
                            iv_modifydata_touxiang.setImageBitmap(photo);
                            showToast("头像修改成功", Activity_modifyData.this);
                        } catch (JSONException e) {
                            // On a parse failure, UserBean, the cached image and the shown avatar
                            // all stay unchanged.
                            showToast("头像修改失败", Activity_modifyData.this);
                        }
                    }
                });
            }
        });
    }
}
