/*
 * Collects a review for one order and uploads it. The order arrives as a serializable intent extra
 * and fills the shop header (image, name, phone, address, overall grade). The user sets three
 * ratings, writes text, may tick anonymous, and attaches up to six photos. Each photo comes from
 * the gallery or the camera through a bottom popup, then is scaled, shown in its slot, saved as a
 * PNG and kept in file1..file6. Submit checks the ratings and the text, then sends everything
 * through OkHttpManager.pinglunOders on a new thread; reply code 200 closes the screen.
 */
package com.example.administrator.jtxcapp.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.jtxcapp.Beans.Odres;
import com.example.administrator.jtxcapp.R;
import com.example.administrator.jtxcapp.Utils.OkHttpManager;
import com.example.administrator.jtxcapp.Utils.ParseData;
import com.example.administrator.jtxcapp.Utils.Tools;
import com.squareup.picasso.Picasso;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields are shared by the UI listeners, the activity-result handler and the upload thread, which
 * reads them when pinglunOders is called.
 */
public class Activity_oders_Pingjia extends BaseActivity {
    public View view_back;
    public View view;
    /**
     * Order being reviewed, read from the intent in onCreate; initView and the upload both
     * dereference it, so it must be present.
     */
    public Odres oderList;
    public ImageView iv_pingjia_dianpu;
    public TextView tv_pingjia_name;
    public TextView tv_pingjia_phone;
    public TextView tv_pingjia_add;
    public RatingBar rb_pingjia_total;
    public TextView tv_pingjia_juli;
    public EditText et_pingjia_content;
    public ImageView iv_pingjia_img1;
    public ImageView iv_pingjia_img2;
    public ImageView iv_pingjia_img3;
    public ImageView iv_pingjia_img4;
    public ImageView iv_pingjia_img5;
    public ImageView iv_pingjia_img6;
    public CheckBox cb_pingjia_niming;
    public RatingBar rb_pingjia_sudu;
    public RatingBar rb_pingjia_taidu;
    public RatingBar rb_pingjia_zhiliang;
    public Button bt_pingjia_commit;
    /**
     * Review text, captured from the EditText only when submit is pressed.
     */
    public String content;
    /**
     * Per-aspect scores; 0 means not yet rated, and submit refuses to proceed while any of the
     * three is still 0.
     */
    public float ratingbar_sudu = 0;
    public float ratingbar_taidu = 0;
    public float ratingbar_zhiliang = 0;
    public float ratingbar = 0;
    /**
     * Sent to the server as 1 when the anonymous box is checked and 0 otherwise; set just before
     * each upload.
     */
    public int niming = 0;
    /**
     * Gallery request codes equal the photo slot number, so slot n uses code n.
     */
    private static final int REQUEST_CODE_IMAGE1 = 1;
    private static final int REQUEST_CODE_IMAGE2 = 2;
    private static final int REQUEST_CODE_IMAGE3 = 3;
    private static final int REQUEST_CODE_IMAGE4 = 4;
    private static final int REQUEST_CODE_IMAGE5 = 5;
    private static final int REQUEST_CODE_IMAGE6 = 6;
    /**
     * Camera request codes are the slot number plus 6, so slot 1 maps to 7 and slot 6 to 12.
     */
    private static final int REQUEST_CODE_CAMEIA1 = 7;
    private static final int REQUEST_CODE_CAMEIA2 = 8;
    private static final int REQUEST_CODE_CAMEIA3 = 9;
    private static final int REQUEST_CODE_CAMEIA4 = 10;
    private static final int REQUEST_CODE_CAMEIA5 = 11;
    private static final int REQUEST_CODE_CAMEIA6 = 12;
    /**
     * Saved photo per slot; a slot the user never filled stays null and is passed to the upload as
     * null.
     */
    public File file1,file2,file3,file4,file5,file6;
    private static final String PNG = ".png";
    /**
     * Static, so it holds the last file written by saveBitmapToFile across all instances of this
     * activity.
     */
    static File myCaptureFile = null;
    /**
     * Last content URI returned by the gallery or camera, overwritten on every result.
     */
    public Uri uri;
    public Button bt_popupwindow_paizhao,bt_popupwindow_xiance,bt_popupwindow_cancle;
    public View view_pop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oders__pingjia);
        // The launching intent must carry the order under the key "oders"; initView reads it right
        // after.
        oderList= (Odres) getIntent().getSerializableExtra("oders");
        initView();
        clickView();
    }

    public  void  initView(){
        view_back=findViewById(R.id.ac_oderspingjia_back);
        iv_pingjia_dianpu= (ImageView) findViewById(R.id.iv_pingjia_dianpu);
        Picasso.with(this).load("http://"+oderList.getM_img_one()).into(iv_pingjia_dianpu);
        tv_pingjia_name= (TextView) findViewById(R.id.tv_pingjia_name);
        tv_pingjia_name.setText(oderList.getMname());
        tv_pingjia_phone= (TextView) findViewById(R.id.tv_pingjia_phone);
        tv_pingjia_phone.setText(oderList.getMtel());
        tv_pingjia_add= (TextView) findViewById(R.id.tv_pingjia_add);
        tv_pingjia_add.setText(oderList.getM_address());
        rb_pingjia_total= (RatingBar) findViewById(R.id.rb_pingjia_total);
        String grade=oderList.getGrade();
        // The grade string must parse as a float; null or non-numeric text throws here and stops
        // onCreate.
        rb_pingjia_total.setRating(Float.parseFloat(grade));
        tv_pingjia_juli= (TextView) findViewById(R.id.tv_pingjia_juli);
        et_pingjia_content= (EditText) findViewById(R.id.et_pingjia_content);
        iv_pingjia_img1= (ImageView) findViewById(R.id.iv_pingjia_img1);
        iv_pingjia_img2= (ImageView) findViewById(R.id.iv_pingjia_img2);
        iv_pingjia_img3= (ImageView) findViewById(R.id.iv_pingjia_img3);
        iv_pingjia_img4= (ImageView) findViewById(R.id.iv_pingjia_img4);
        iv_pingjia_img5= (ImageView) findViewById(R.id.iv_pingjia_img5);
        iv_pingjia_img6= (ImageView) findViewById(R.id.iv_pingjia_img6);
        // Only slot 1 starts visible; filling slot n makes slot n+1 visible, so photos are added
        // one after another.
        iv_pingjia_img2.setVisibility(View.INVISIBLE);
        iv_pingjia_img3.setVisibility(View.INVISIBLE);
        iv_pingjia_img4.setVisibility(View.INVISIBLE);
        iv_pingjia_img5.setVisibility(View.INVISIBLE);
        iv_pingjia_img6.setVisibility(View.INVISIBLE);
        cb_pingjia_niming= (CheckBox) findViewById(R.id.cb_pingjia_niming);
        rb_pingjia_sudu= (RatingBar) findViewById(R.id.rb_pingjia_sudu);
        rb_pingjia_taidu= (RatingBar) findViewById(R.id.rb_pingjia_taidu);
        rb_pingjia_zhiliang= (RatingBar) findViewById(R.id.rb_pingjia_zhiliang);
        bt_pingjia_commit= (Button) findViewById(R.id.bt_pingjia_commit);
    }

    public  void  clickView(){
        view_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        // Tapping the phone number is registered but currently does nothing.
        tv_pingjia_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
       // Each photo slot opens the source-choice popup with its own index 1–6, which later picks
       // the request code.
       iv_pingjia_img1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindowChoseImage(1);
            }
        });
        iv_pingjia_img2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               popupWindowChoseImage(2);
            }
        });
        iv_pingjia_img3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindowChoseImage(3);
            }
        });
        iv_pingjia_img4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindowChoseImage(4);
            }
        });
        iv_pingjia_img5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindowChoseImage(5);
            }
        });
        iv_pingjia_img6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindowChoseImage(6);
            }
        });
        // Resets the field and then adds the new value, so it always ends equal to the bar's
        // latest rating v.
        rb_pingjia_sudu.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                ratingbar_sudu=0;
                ratingbar=0;
                ratingbar_sudu=ratingbar_sudu+v;
            }

        });
        rb_pingjia_taidu.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
               ratingbar_taidu=0;
                ratingbar=0;
                ratingbar_taidu=ratingbar_taidu+v;

            }

        });
        rb_pingjia_zhiliang.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                ratingbar_zhiliang=0;
                ratingbar=0;
                ratingbar_zhiliang=ratingbar_zhiliang+v;

            }

        });
        bt_pingjia_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // Checks run in order: all three ratings first, then the text; only when both pass
               // is the upload started.
               content=et_pingjia_content.getText().toString();
                Log.d("lkw", "onClick: 速度"+ratingbar_sudu+"态度"+ratingbar_taidu+"质量"+ratingbar_zhiliang);
                // A toast asks the user to rate before submitting; an empty text reaches the next
                // branch, which shows nothing and skips the upload.
                if (ratingbar_sudu==0||ratingbar_taidu==0||ratingbar_zhiliang==0){
                    Toast.makeText(Activity_oders_Pingjia.this,"请评分后再提交",Toast.LENGTH_SHORT).show();
                }else if (content.equals("")||content==null){

                }else {
                    upPinglunDate();
                }
            }
        });
    }
    public  void  upPinglunDate(){
        // The progress dialog opened here is closed in both the failure and the response
        // callbacks.
        showProgressDialog();
       final OkHttpManager okHttpManager=OkHttpManager.getInstance(Activity_oders_Pingjia.this);
        if (cb_pingjia_niming.isChecked()){
            niming=1;
        }else {
            niming=0;
        }

        // The request is started from a new thread rather than the UI thread; fields are read when
        // pinglunOders is invoked.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Sends shop id, sub-order, user id, text, anonymous flag, the three scores and up
                // to six files in slot order.
                okHttpManager.pinglunOders(oderList.getMid(), oderList.getSub_order(), oderList.getUid(), content, niming, ratingbar_sudu, ratingbar_taidu, ratingbar_zhiliang, file1, file2, file3, file4, file5, file6, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                       // Network failure: hide the dialog, log it and show a connection-failed
                       // toast; the form stays as it was.
                       dismissProgressDialog();
                        Log.d("lkw", "onFailure: ");
                        showToast("服务器连接失败", Activity_oders_Pingjia.this);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        dismissProgressDialog();
                        // The body is read once as a string and passed through
                        // ParseData.base64Parse before being parsed as JSON.
                        String result=response.body().string();
                        result=ParseData.base64Parse(result);
                        Log.d("lkw", "onResponse:评价信息 "+result);
                        // A null or empty decoded result is ignored, leaving the screen open with
                        // no message.
                        if (result!=null&&!result.equals("")){
                            try {
                                JSONObject jsonObject=new JSONObject(result);
                                String code=jsonObject.optString("code");
                                // Code 200 closes the screen; 499 is passed to Tools.token; any
                                // other code leaves the form open without feedback.
                                if (code.equals("200")){
                                    finish();
                                }else if (code.equals("499")){
                                     Tools.token(Activity_oders_Pingjia.this);
                                }
                            } catch (JSONException e) {
                                // Malformed JSON is only printed; the user sees no message.
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        }).start();

    }
    /**
     * 从相册中取图片
     */
    protected void getImageFromAlbum(int imageIndex) {
        // ACTION_PICK with an image MIME type opens a gallery picker; the request code equals the
        // slot so onActivityResult knows where the image goes.
        Intent intent = new Intent(Intent.ACTION_PICK);
        if (imageIndex==1){
            intent.setType("image/PNG");
            startActivityForResult(intent, REQUEST_CODE_IMAGE1);

        }else if (imageIndex==2){
            intent.setType("image/PNG");
            startActivityForResult(intent, REQUEST_CODE_IMAGE2);
        } else if (imageIndex==3){
            intent.setType("image/PNG");
            startActivityForResult(intent, REQUEST_CODE_IMAGE3);
        }else if (imageIndex==4){
            intent.setType("image/PNG");
            startActivityForResult(intent, REQUEST_CODE_IMAGE4);
        }else if (imageIndex==5){
            intent.setType("image/PNG");
            startActivityForResult(intent, REQUEST_CODE_IMAGE5);
        }else if (imageIndex==6){
            intent.setType("image/PNG");
            startActivityForResult(intent,REQUEST_CODE_IMAGE6);
        }

    }

    /**
     * 从相机中取图片
     */
    protected void getImageFromCamera(int requestCode) {
        // Camera capture starts only when external storage is mounted, because the result is later
        // saved into the external cache directory.
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
           // No output URI is supplied, so the camera app returns only a small thumbnail in the
           // "data" extra, handled in onActivityResult.
           Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
            // The incoming code is expected to be 7–12; any other value starts nothing and shows
            // no message.
            if (requestCode ==REQUEST_CODE_CAMEIA1){
                startActivityForResult(getImageByCamera,REQUEST_CODE_CAMEIA1);
            }else if (requestCode ==REQUEST_CODE_CAMEIA2){
                startActivityForResult(getImageByCamera,REQUEST_CODE_CAMEIA2);
            }else if (requestCode ==REQUEST_CODE_CAMEIA3){
                startActivityForResult(getImageByCamera,REQUEST_CODE_CAMEIA3);
            }else if (requestCode ==REQUEST_CODE_CAMEIA4){
                startActivityForResult(getImageByCamera,REQUEST_CODE_CAMEIA4);
            }else if (requestCode ==REQUEST_CODE_CAMEIA5){
                startActivityForResult(getImageByCamera,REQUEST_CODE_CAMEIA5);
            }else if (requestCode ==REQUEST_CODE_CAMEIA6){
                startActivityForResult(getImageByCamera,REQUEST_CODE_CAMEIA6);

            }

        } else {
            Toast.makeText(getApplicationContext(), "请确认已经插入SD卡", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 取消选择时没有返回数据
        if (data == null) {
            return;
        }
        /*id 为返回结果编号 判断是从那个快返回的值*/
        /** 打开系统相机，能返回data对象 */
        if (requestCode == REQUEST_CODE_IMAGE1) {
            uri = data.getData();
            bitmapFactory(uri,1);
        }else if (requestCode == REQUEST_CODE_IMAGE2) {
            uri = data.getData();
            bitmapFactory(uri,2);
        }else if (requestCode == REQUEST_CODE_IMAGE3) {
            uri = data.getData();
            bitmapFactory(uri,3);
        }else if (requestCode == REQUEST_CODE_IMAGE4) {
            uri = data.getData();
            bitmapFactory(uri,4);
        }else if (requestCode == REQUEST_CODE_IMAGE5) {
            uri = data.getData();
            bitmapFactory(uri,5);
        }else if (requestCode == REQUEST_CODE_IMAGE6) {
            uri = data.getData();
            bitmapFactory(uri,6);
        }else if (requestCode == REQUEST_CODE_CAMEIA1) {
            if (data != null) {
                uri = data.getData();
                if (uri == null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        // The thumbnail is shown directly, the next slot is revealed and the
                        // bitmap is saved as the fixed file name for this slot.
                        Bitmap photo = (Bitmap) bundle.get("data"); // 提取缩略图
                        iv_pingjia_img1.setImageBitmap(photo);
                        iv_pingjia_img2.setVisibility(View.VISIBLE);
                        file1=saveBitmapToFile(photo,"pingjia1.png");
                    } else {
                        // No extras means no thumbnail came back, so a generic error toast is
                        // shown and file1 keeps its earlier value.
                        Toast.makeText(getApplicationContext(), "err****", Toast.LENGTH_LONG).show();
                    }

                }

            }
        }else if (requestCode == REQUEST_CODE_CAMEIA2) {
            if (data != null) {
                uri = data.getData();
                if (uri == null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        Bitmap photo = (Bitmap) bundle.get("data"); // 提取缩略图
                        iv_pingjia_img2.setImageBitmap(photo);
                        iv_pingjia_img3.setVisibility(View.VISIBLE);
                        file2=saveBitmapToFile(photo,"pingjia2.png");
                    } else {
                        Toast.makeText(getApplicationContext(), "err****", Toast.LENGTH_LONG).show();
                    }

                }

            }
        }else if (requestCode == REQUEST_CODE_CAMEIA3) {
            if (data != null) {
                uri = data.getData();
                if (uri == null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        Bitmap photo = (Bitmap) bundle.get("data"); // 提取缩略图
                        iv_pingjia_img3.setImageBitmap(photo);
                        iv_pingjia_img4.setVisibility(View.VISIBLE);
                        file3=saveBitmapToFile(photo,"pingjia3.png");
                    } else {
                        Toast.makeText(getApplicationContext(), "err****", Toast.LENGTH_LONG).show();
                    }

                }

            }
        }else if (requestCode == REQUEST_CODE_CAMEIA4) {
            if (data != null) {
                uri = data.getData();
                if (uri == null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        Bitmap photo = (Bitmap) bundle.get("data"); // 提取缩略图
                        iv_pingjia_img4.setImageBitmap(photo);
                        iv_pingjia_img5.setVisibility(View.VISIBLE);
                        file4=saveBitmapToFile(photo,"pingjia4.png");
                    } else {
                        Toast.makeText(getApplicationContext(), "err****", Toast.LENGTH_LONG).show();
                    }

                }

            }
        }else if (requestCode == REQUEST_CODE_CAMEIA5) {
            if (data != null) {
                uri = data.getData();
                if (uri == null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        Bitmap photo = (Bitmap) bundle.get("data"); // 提取缩略图
                        iv_pingjia_img5.setImageBitmap(photo);
                        iv_pingjia_img6.setVisibility(View.VISIBLE);
                        file5=saveBitmapToFile(photo,"pingjia5.png");
                    } else {
                        Toast.makeText(getApplicationContext(), "err****", Toast.LENGTH_LONG).show();
                    }
                }

            }
        }else if (requestCode == REQUEST_CODE_CAMEIA6) {
            if (data != null) {
                uri = data.getData();
                if (uri == null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        Bitmap photo = (Bitmap) bundle.get("data"); // 图片
                        iv_pingjia_img6.setImageBitmap(photo);
                        // Slot 6 is the last, so no further slot is revealed here.
                        file6=saveBitmapToFile(photo,"pingjia6.png");
                    } else {
                        Toast.makeText(getApplicationContext(), "err****", Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }
    /**
     * 解码选取的图片并显示、保存
     */
    private void bitmapFactory(Uri uri,int imageIndex) {
        // Two-pass decode: the first pass with inJustDecodeBounds reads only the image size so the
        // sample factor can be chosen before any pixels are loaded.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream bounds = getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(bounds, null, options);
        } catch (IOException e) {
            e.printStackTrace();
        }
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        // Ratios of image size to screen size, rounded up. Example: a 4000×3000 image on a
        // 1080×1920 screen gives height ceil(3000/1920)=2 and width ceil(4000/1080)=4.
        int heightRadio = (int) Math.ceil((float) options.outHeight / height);
        int widthRadio = (int) Math.ceil((float) options.outWidth / width);
        // Sampling happens only when both ratios exceed 1, and the larger one is used, 4 in the
        // example above. A 2000×1000 image on the same screen has height ratio 1, so it decodes at
        // full size.
        if (heightRadio > 1 && widthRadio > 1) {
            if (heightRadio > widthRadio) {
                options.inSampleSize = heightRadio;
            } else {
                options.inSampleSize = widthRadio;
            }
        }
        options.inJustDecodeBounds = false;
        // A fresh stream is opened because the bounds pass already consumed the first one.
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            Bitmap bitmap01 = BitmapFactory.decodeStream(in, null, options);
            // The decoded bitmap fills slot imageIndex, reveals slot imageIndex+1 (slot 6 reveals
            // none) and is saved under that slot's fixed name.
            if (imageIndex==1){
                iv_pingjia_img1.setImageBitmap(bitmap01);
                iv_pingjia_img2.setVisibility(View.VISIBLE);
                file1=saveBitmapToFile(bitmap01,"pingjia1.png");
            }else if (imageIndex==2){
                iv_pingjia_img2.setImageBitmap(bitmap01);
                iv_pingjia_img3.setVisibility(View.VISIBLE);
                file2=saveBitmapToFile(bitmap01,"pingjia2.png");
            }else if (imageIndex==3){
                iv_pingjia_img3.setImageBitmap(bitmap01);
                iv_pingjia_img4.setVisibility(View.VISIBLE);
                file3=saveBitmapToFile(bitmap01,"pingjia3.png");
            }else if (imageIndex==4){
                iv_pingjia_img4.setImageBitmap(bitmap01);
                iv_pingjia_img5.setVisibility(View.VISIBLE);
                file4=saveBitmapToFile(bitmap01,"pingjia4.png");
            }else if (imageIndex==5){
                iv_pingjia_img5.setImageBitmap(bitmap01);
                iv_pingjia_img6.setVisibility(View.VISIBLE);
                file5=saveBitmapToFile(bitmap01,"pingjia5.png");
            }else if (imageIndex==6){
                iv_pingjia_img6.setImageBitmap(bitmap01);
                file6=saveBitmapToFile(bitmap01,"pingjia6.png");
            }


        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 将Bitmap保存为PNG文件并返回该文件
     */
    public File saveBitmapToFile(Bitmap bitmap,String fileName) {
        // Returns null only when external storage is not mounted; otherwise it returns the target
        // File after the write attempt.
        BufferedOutputStream bos = null;
        String path=getSDCardBasePath();
        if (path == null) {
            Toast.makeText(getApplicationContext(), "请确认已经插入SD卡", Toast.LENGTH_LONG).show();
            return null;
        }
        // The cache directory is created if absent; mkdir creates only the last path element.
        File DirFile = new File(path);
        if (!DirFile.exists()) {
            DirFile.mkdir();
        }
        try {

            // File names are fixed per slot (pingjia1.png…pingjia6.png), so picking a new photo
            // for a slot overwrites the earlier file.
            myCaptureFile = new File(path+fileName);
            Log.d("lkw", "saveBitmapToFile: "+path+"--->"+fileName);
            bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
            // PNG is lossless, so the quality value 80 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 80, bos);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            try {
                if (bos != null) {
                    bos.flush();
                    bos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        return myCaptureFile;
    }
    /** SD卡是否存在 */
    public static boolean isSDCardMounted() {
        // True only when external storage reports the MEDIA_MOUNTED state.
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }
    /** 获取外部缓存目录路径 */
    public String getSDCardBasePath() {
        // The external cache directory of the app when storage is mounted, null otherwise; callers
        // treat null as "no SD card".
        return isSDCardMounted() ? getExternalCacheDir().getAbsolutePath() : null;
    }

    /**
     * Shows a bottom popup offering camera, gallery or cancel for one photo slot; imageIndex is
     * captured by the button listeners.
     */
    public void popupWindowChoseImage(final int imageIndex) {
        view_pop = LayoutInflater.from(Activity_oders_Pingjia.this).inflate(R.layout.popupwindow_chose_image, null);
        bt_popupwindow_paizhao = (Button) view_pop.findViewById(R.id.bt_popupwindow_paizhao);
        bt_popupwindow_xiance = (Button) view_pop.findViewById(R.id.bt_popupwindow_xiance);
        bt_popupwindow_cancle = (Button) view_pop.findViewById(R.id.bt_popupwindow_cancle);
        // This inflated view is used only as the anchor passed to showAtLocation.
        view = LayoutInflater.from(Activity_oders_Pingjia.this).inflate(R.layout.activity_modify_data, null);
        // A focusable popup with a background drawable and outside-touch enabled closes when the
        // user taps outside it.
        final  PopupWindow popupWindow = new PopupWindow(view_pop, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Dims the activity window while the popup is open; the dismiss listener restores full
        // opacity.
        backgroundAlpha(0.5f);
        popupWindow.showAtLocation(view,
                Gravity.BOTTOM, 0, 0);
        popupWindow.showAsDropDown(view_pop);

        bt_popupwindow_paizhao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Converts the slot to its camera request code; for example, slot 3 becomes 9,
                // which is REQUEST_CODE_CAMEIA3.
                getImageFromCamera(imageIndex+6);
                popupWindow.dismiss();
            }
        });
        bt_popupwindow_xiance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The gallery path passes the slot number unchanged, since gallery request codes
                // equal the slot.
                getImageFromAlbum(imageIndex);
                popupWindow.dismiss();
            }
        });
        bt_popupwindow_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        // Runs on every dismissal, whether from a button or an outside tap, so the dimming is
        // always undone.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }

    /**
     * Sets the alpha of the whole activity window; 0.5 dims it behind the popup and 1 restores it.
     */
    private void backgroundAlpha(float alpha)
    {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }
}
