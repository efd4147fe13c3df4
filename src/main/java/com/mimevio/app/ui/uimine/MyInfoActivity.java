/*
 * Shows and edits the signed-in user's profile: nickname, phone, sex, age band, hometown and
 * avatar. Saved values are read from shared preferences when the screen opens. Tapping a row opens
 * a picker or editor screen, and each result comes back through onActivityResult under its own
 * request code. Sex, age and hometown changes go straight to changInfo, which posts the whole
 * profile to the server. An avatar is taken with the camera and cropped, or picked from the
 * gallery, then reduced to a thumbnail and uploaded on a background thread; handlerUp receives the
 * outcome and calls changInfo(4) with the new image address. When the server asks for a fresh
 * token, GetUserInfo fetches user info and repeats the original request once, controlled by the
 * shared flag Constants_utils.isfirstHttp.
 */
package com.mimevio.app.ui.uimine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.mimevio.app.MyApplication;
import com.mimevio.app.R;
import com.mimevio.app.ui.Login_Activity;
import com.mimevio.app.ui.base.BaseActivity2;
import com.mimevio.app.utils.BaseAppManager;
import com.mimevio.app.utils.CommMethod;
import com.mimevio.app.utils.Constants_utils;
import com.mimevio.app.utils.CustomProgress;
import com.mimevio.app.utils.Dialog_activity;
import com.mimevio.app.utils.GetImagePath;
import com.mimevio.app.utils.HttpConstant;
import com.mimevio.app.utils.ImageLoaderHelper;
import com.mimevio.app.utils.ImageManager;
import com.mimevio.app.utils.MyDialog;
import com.mimevio.app.utils.OSSUploadImg;
import com.mimevio.app.utils.SPSave_Current;
import com.mimevio.app.utils.SharedPreferencesUtils;
import com.mimevio.app.utils.StringUtils;
import com.mimevio.app.utils.ToastAlone;
import com.mimevio.app.volley.RequestJsonListener;
import com.mimevio.app.volley.RequestJsonManager;
import com.mimevio.app.volley.RequestListener;
import com.mimevio.app.volley.RequestManager;
import com.mimevio.app.volley.RequestParams;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**个人资料
 * @see com.mimevio.app.ui.uimine.Account_Setting
 * @see Dialog_activity
 */

public class MyInfoActivity extends BaseActivity2 implements View.OnClickListener {
    LinearLayout title_back_btn;
    TextView title_text;
    /**
     * Row containers of the profile list. The last three are the options of the avatar source
     * panel (gallery, camera, container), which stays hidden until storage and camera permission
     * are confirmed.
     */
    LinearLayout am_usericonLayout,am_usernameLayout,am_usersexLayout,am_ageLayout,am_honeLayout,am_userphoneLayout,
        am_userIconImgLayout,am_userIconPotoLayout,am_userIconselectLayout;
    TextView am_nickName,am_usersex,am_age,am_home,am_userphone,am_userIconCancelLayout;
    ImageView am_usericon;
    View am_userIconclearView;
    /**
     * Age-band labels passed to Dialog_activity. The chosen label comes back as text such as "80后"
     * and is parsed back to a number under request code 9.
     */
    private ArrayList<String> data = new ArrayList<String>();
    /**
     * Remote object key of the avatar upload in progress, made by objectKey() just before
     * sendsuImg(). handlerUp appends it to the host prefix to form the new portrait address.
     */
    private String url = "";
    /**
     * Local path of the thumbnail to upload. It is reset to "" whenever getting the image fails.
     */
    private String uploadObject = "";
    /**
     * Created on the main thread, so its messages are handled there and it can update views and
     * call changInfo. It is handed to OSSUploadImg, and each message first closes the progress
     * dialog that was opened before the upload started. Code 1 means success: the full address is
     * built and saved through changInfo(4), with isfirstHttp set so that one token retry is
     * allowed. Codes 2 and 3 only show an error toast.
     */
    private Handler handlerUp = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CustomProgress.getInstance(context).closeprogress();
            switch (msg.what){
                case 1:
                    select_portrait = HttpConstant.ossHost("https://sample-bucket.oss.example/", "sample-bucket") + url;
                    Constants_utils.isfirstHttp = true;
                    changInfo(4);
                    break;
                case 2:
                    ToastAlone.showToast((Activity) context, "网络异常，稍后再试", Constants_utils.times);
                    break;
                case 3:
                    ToastAlone.showToast((Activity) context, "阿里服务异常，稍后再试", Constants_utils.times);
                    break;
            }
        }
    };
    //年龄段
    private String int_years;
    /**
     * Province of the saved hometown. It is found in initViewsAndEvents and sent to
     * HomesAddress_Activity so the picker can open on that province.
     */
    private String province = ""; //省
    private String TAG_LOG = "Account_Manager";
    private String str_portrait = ""; //头像图片地址
    /**
     * The str_ fields hold the values the server has accepted, and the select_ fields hold a
     * pending choice. changInfo sends the select_ value only for the field being changed, and
     * copies it into the str_ field only after a SUCCESS reply.
     */
    private String select_portrait = ""; //选择的头像图片地址
    /**
     * Sex is encoded as 1 for male, 2 for female and 0 for not filled in. These are the values
     * stored under "sex" and sent to the server.
     */
    private int int_sex = 0;
    private int select_sex = 0;
    private int select_years = 0;
    private String str_hometown = "";
    private String select_hometown = "";
    /**
     * Volley tag of the user-info request. GetUserInfo cancels any pending request with this tag
     * before it sends a new one.
     */
    private String str_GetUserInfo = TAG_LOG+"GetUserInfo";
    /**
     * Request code for the gallery pick. 7 does not clash with the other codes used here: 1, 2 and
     * 3 are sex, nickname and phone; 6 is the camera, 8 is the crop, 9 is age and 10 is hometown.
     */
    private static final int REQUEST_CODE_FILE_CHOOSER = 7;
    /**
     * File that the camera writes into. It is created once here and recreated before each capture,
     * and it is also passed to GetImagePath when thumbnails are made.
     */
    File outputimage;
    Uri imageUri;
    /**
     * Absolute path of outputimage, stored when a capture starts and read again under code 8 when
     * the cropped result is turned into a thumbnail.
     */
    private String strImgPath;
    ArrayList<String> alist_sex = new ArrayList<String>();
    private Context context = this;
    /**
     * Set by the permission callbacks. isCamer starts true, so a storage grant alone opens the
     * avatar panel unless a camera denial has already been recorded.
     */
    private boolean isCamer = true, isStorage = false; //相机是否允许调用，文件夹文件是否允许读写
    @Override
    protected void getBundleExtras(Bundle extras) {

    }
    /**
     * Layout inflated by BaseActivity2 for this screen.
     */
    @Override
    protected int getContentViewLayoutID() {
        return R.layout.mine_info;
    }

    /**
     * Binds the views and click listeners, fills the picker lists, prepares the camera output file
     * and shows the saved profile values.
     */
    @Override
    protected void initViewsAndEvents() {

        am_userIconclearView = (View) findViewById(R.id.am_userIconclearView);
        am_userIconCancelLayout = (TextView)findViewById(R.id.am_userIconCancelLayout);
        am_userIconImgLayout = (LinearLayout)findViewById(R.id.am_userIconImgLayout);
        am_userIconPotoLayout = (LinearLayout)findViewById(R.id.am_userIconPotoLayout);
        am_userIconselectLayout = (LinearLayout)findViewById(R.id.am_userIconselectLayout);

        am_userphone = (TextView)findViewById(R.id.am_userphone);
        am_userphoneLayout = (LinearLayout)findViewById(R.id.am_userphoneLayout);

        am_home = (TextView)findViewById(R.id.am_home);
        am_honeLayout = (LinearLayout)findViewById(R.id.am_honeLayout);
        am_age = (TextView)findViewById(R.id.am_age);
        am_ageLayout = (LinearLayout)findViewById(R.id.am_ageLayout);
        am_usersex = (TextView)findViewById(R.id.am_usersex);
        am_usersexLayout = (LinearLayout)findViewById(R.id.am_usersexLayout);
        am_nickName = (TextView)findViewById(R.id.am_nickName);
        am_usernameLayout = (LinearLayout)findViewById(R.id.am_usernameLayout);
        am_usericonLayout = (LinearLayout)findViewById(R.id.am_usericonLayout);
        am_usericon = (ImageView)findViewById(R.id.am_usericon);

        title_text = (TextView)findViewById(R.id.title_text);
        title_back_btn = (LinearLayout)findViewById(R.id.title_back_btn);
        title_back_btn.setOnClickListener(this);
        title_text.setText("我的资料");

        // Cleared first so the age bands are not listed twice if this method runs again on the
        // same instance.
        data.clear();
        data.add("50后");
        data.add("60后");
        data.add("70后");
        data.add("80后");
        data.add("90后");
        data.add("00后");

        am_usericonLayout.setOnClickListener(this);
        am_usersexLayout.setOnClickListener(this);
        am_userphoneLayout.setOnClickListener(this);
        am_userIconCancelLayout.setOnClickListener(this);
        am_userIconclearView.setOnClickListener(this);
        am_userIconImgLayout.setOnClickListener(this);
        am_userIconPotoLayout.setOnClickListener(this);
        am_ageLayout.setOnClickListener(this);
        am_honeLayout.setOnClickListener(this);

        // These two labels are also the exact strings that onActivityResult compares against to
        // map the sex choice back to 1 or 2.
        alist_sex.add("男生");
        alist_sex.add("女生");

        // If creating the file fails, only the stack trace is printed. outputimage may still be
        // non-null, and the camera branch of onClick checks it again.
        try {
            //获得SD图片存储地址
            outputimage = ImageManager.getInstance().getCapturePictureFilesPath(getApplicationContext());
            outputimage.createNewFile();
        } catch (IOException e1) {
            e1.printStackTrace();
        }

        //我的资料
        am_usernameLayout.setOnClickListener(this);
        //昵称
        String nickname = SharedPreferencesUtils.getShareData("nickname");
        // Preferences can hold the literal text "null", so that value is treated the same as an
        // empty one.
        if(!TextUtils.isEmpty(nickname)&&!"null".equals(nickname)){
            am_nickName.setText(nickname);
        }
        //n后
        int_years = SharedPreferencesUtils.getShareData("years");
        if(!TextUtils.isEmpty(int_years)&&!"null".equals(int_years)){
            // A stored band of more than one character is shown as it is, so "80" becomes "80后". A
            // single character gets a zero added, so "9" becomes "90后".
            if(int_years.length() != 1){
                am_age.setText(int_years + "后");
            }else{
                am_age.setText(int_years+"0"+ "后");
            }
        }else{
            am_age.setText("");
        }
        //家乡
        str_hometown = SharedPreferencesUtils.getShareData("hometown");
        if(!TextUtils.isEmpty(str_hometown)&&!"null".equals(str_hometown)){
            am_home.setText(str_hometown);
            // Finds the province of the saved city. The break only leaves the inner loop, so if a
            // city name appears under several provinces, the last match is the one kept.
            ArrayList<BeansProvinceCity> provinceCity = Constants_utils.getProvinceCity();
            for (int i = 0; i < provinceCity.size(); i++) {
                BeansProvinceCity beansProvinceCity = provinceCity.get(i);
                ArrayList<String> city = beansProvinceCity.getCity();
                for (int j = 0; j < city.size(); j++) {
                    if(str_hometown.equals(city.get(j))){
                        province = beansProvinceCity.getProvince();
                        break;
                    }
                }
            }
        }

        //头像图片地址
        str_portrait = SharedPreferencesUtils.getShareData("portrait");
        // A missing or empty portrait address falls back to the icon_detaile drawable. The value
        // 90 is passed to ImageLoaderHelper's display options.
        ImageLoader.getInstance().displayImage(str_portrait, am_usericon, ImageLoaderHelper.getInstance(this).
                getDisplayOptions(90, getResources().getDrawable(R.mipmap.icon_detaile)));
        //性别 ;// int;性别:1:男，2：女  (0:未填)
        int_sex = SharedPreferencesUtils.getIntShareData("sex");
        // Stored 2 shows "女生", 1 shows "男生" and 0 shows "未填". Any other value keeps the default
        // "男生".
        String sex_user = "男生";
        if(int_sex == 2){
            sex_user = "女生";
        }else if(int_sex == 1){
            sex_user = "男生";
        }else if(int_sex == 0){ //未填
            sex_user = "未填";
        }
        am_usersex.setText(sex_user);

    }

    /**
     * Timestamp used in upload object keys. The pattern "yyyMMdd_HHmmss" gives date digits, an
     * underscore, then hours, minutes and seconds.
     */
    private String getTime() {
        SimpleDateFormat df = new SimpleDateFormat("yyyMMdd_HHmmss");// 设置日期格式
        return df.format(new Date());// new Date()为获取当前系统时间
    }

    private int getRandom() {
        int iRandom;
        // Math.random() is in [0,1), so the value falls in [1000,10000) and the cast gives a
        // four-digit number from 1000 to 9999.
        iRandom = (int) (Math.random() * 9000 + 1000);
        return iRandom;
    }
    /**
     * Builds a key from the timestamp and the random suffix, such as
     * "image/license/<timestamp>4821.png". Two uploads in the same second clash only if they draw
     * the same suffix.
     */
    private String objectKey(){
        return "image/license/" + getTime() + getRandom() + ".png";
    }

    /**
     * Only checks storage permission; no upload client is set up here. When the permission is
     * missing, it shows a one-button dialog, and that button opens this app's system settings
     * page.
     */
    private void initOSS(){
        //判断存储权限是否开启，未开启时提示用户至设置中开启
        if( !Constants_utils.isPermissionStorage(context)){
            MyDialog.getInstance().dialog1Btn(context, "存储权限被禁止", "请打存储权限,才能正常使用该功能", new MyDialog.Dialog1Listener() {
                @Override
                public void dismiss() {
                }

                @Override
                public void centerOnclick() {
                    Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    // The "package:" URI tells ACTION_APPLICATION_DETAILS_SETTINGS which app's
                    // details page to open.
                    intent.setData(Uri.parse("package:com.mimevio.app"));
                    startActivity(intent);
                }
            });
        }
    }
    /**
     * Handles the results for request codes 5 (storage) and 6 (camera). The avatar panel slides in
     * only when both permissions are known to be available; otherwise a dialog names the
     * permission that is missing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode){
            case 5://相机和文档存储权限
                // Only the first entry of grantResults is checked, and an empty array counts as
                // denied.
                if( grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED ) {
                    isStorage = true;
                    // Storage was granted; camera access depends on the flag recorded earlier.
                    // With isCamer still true, initOSS runs and the panel is shown if it is
                    // hidden.
                    if(isCamer) {
                        initOSS();
                        if (am_userIconselectLayout.getVisibility() == View.GONE) {
                            am_userIconselectLayout.setVisibility(View.VISIBLE);
                            am_userIconselectLayout.setAnimation(AnimationUtils.loadAnimation(context, R.anim.bottom_in));
                        }
                    }else{
                        Constants_utils.dialog(MyInfoActivity.this,"相机权限被禁止","请打开相机权限,才能正常使用该功能");
                    }
                }else{//没有获取到文档存储权限
                    isStorage = false;
                    if(isCamer){
                        // Storage was denied. The dialog also mentions the camera when a camera
                        // denial has already been recorded in isCamer.
                        Constants_utils.dialog(MyInfoActivity.this,"存储权限被禁止","请打存储权限,才能正常使用该功能");
                    }else {
                        Constants_utils.dialog(MyInfoActivity.this,"相机、存储权限被禁止","请打开相机与存储权限,才能正常使用该功能");
                    }
                }
                break;
            case 6://相机权限
                if( grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED ) {
                    isCamer = true;
                    // Camera was granted, so storage is checked again through Constants_utils
                    // before the panel is shown.
                    if (Constants_utils.isPermissionWRITE_EXTERNAL_STORAGE(Constants_utils.currentapiVersion,MyInfoActivity.this)) {
                        initOSS();
                        if (am_userIconselectLayout.getVisibility() == View.GONE) {
                            am_userIconselectLayout.setVisibility(View.VISIBLE);
                            am_userIconselectLayout.setAnimation(AnimationUtils.loadAnimation(context, R.anim.bottom_in));
                        }
                    }
                }else{//没有获取到相机权限
                    isCamer = false;
                    // Camera was denied. A dialog appears here only if storage is already
                    // available; otherwise this branch shows no dialog.
                    if (Constants_utils.isPermissionWRITE_EXTERNAL_STORAGE(Constants_utils.currentapiVersion,MyInfoActivity.this)) {
                        Constants_utils.dialog(MyInfoActivity.this,"相机权限被禁止","请打开相机权限,才能正常使用该功能");
                    }
                }
                break;

            default:
                break;
        }
    }
    //做重复响应处理
    @Override
    public void onClick(View v) {
        // Taps that come too soon after the previous one, as judged by
        // Constants_utils.isFastClick, are ignored, so an editor screen or upload is not started
        // twice.
        if (!Constants_utils.isFastClick()){
            switch (v.getId()){
                case R.id.title_back_btn:
                    finish();
                    break;
                case R.id.am_usericonLayout:
                    //适配相机、存储权限
                    if(Constants_utils.isPermissionStoreCamer(Constants_utils.currentapiVersion,MyInfoActivity.this)) {
                        initOSS();
                        //修改头像
                        //直接弹出框
                        if (am_userIconselectLayout.getVisibility() == View.GONE) {
                            am_userIconselectLayout.setVisibility(View.VISIBLE);
                            am_userIconselectLayout.setAnimation(AnimationUtils.loadAnimation(context, R.anim.bottom_in));
                        }
                    }
                    break;
                case R.id.am_usernameLayout:
                    // Nickname editing goes to Account_Setting under code 2, and the edited text
                    // comes back in the "result" extra.
                    Intent i2 = new Intent(MyInfoActivity.this,Account_Setting.class);
                    i2.putExtra("source","nickname");
                    i2.putExtra("data",SharedPreferencesUtils.getShareData("nickname"));
                    startActivityForResult(i2, 2);
                    break;
                case R.id.am_usersexLayout:
                    // The current label is passed as "select" so the list can mark it. The choice
                    // comes back in the "result" extra under code 1.
                    Intent i_sex = new Intent(MyInfoActivity.this,Dialog_activity.class);
                    i_sex.putExtra("source","list");
                    i_sex.putExtra("title","性别选择");
                    i_sex.putExtra("select",am_usersex.getText().toString());
                    i_sex.putStringArrayListExtra("data",alist_sex);
                    //result:String 返回值
                    startActivityForResult(i_sex, 1);
                    break;
                case R.id.am_ageLayout:
                    Intent ik = new Intent(MyInfoActivity.this, Dialog_activity.class);
                    ik.putStringArrayListExtra("data", data);
                    ik.putExtra("source", "list");
                    ik.putExtra("select", am_age.getText().toString());
                    ik.putExtra("title","年龄段");
                    startActivityForResult(ik, 9);
                    break;
                case R.id.am_honeLayout:
                    // Passes the known province and the current city so the hometown picker opens
                    // on them. The result arrives under code 10.
                    Bundle b = new Bundle();
                    b.putString("province",province);
                    b.putString("title","选择家乡");
                    b.putString("city",am_home.getText().toString());
                    readyGoForResult(HomesAddress_Activity.class,10,b);
                    break;
                case R.id.am_userphoneLayout:
                    // Phone editing reads the number from SPSave_Current instead of
                    // SharedPreferencesUtils. The new number comes back in the "data" extra under
                    // code 3.
                    Intent i_up = new Intent(MyInfoActivity.this,Account_Setting.class);
                    i_up.putExtra("source","userphone");
                    i_up.putExtra("data",SPSave_Current.getSPSave_Current(getApplicationContext()).getSP("mobile"));
                    startActivityForResult(i_up, 3);
                    break;
                // Tapping the dimmed area behind the panel or the cancel text closes the panel
                // without doing anything else.
                case R.id.am_userIconclearView:
                case R.id.am_userIconCancelLayout:
                    closeToPoto();
                    break;
                case R.id.am_userIconPotoLayout:
                    closeToPoto();
                    // Without an available SD card the capture is not started; the break leaves
                    // the switch early.
                    if(!CommMethod.isSDCardAvailable(getApplicationContext())){
                        ToastAlone.showToast((Activity)context, "SDCard不可用", Constants_utils.times);
                        break;
                    }
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    if(outputimage != null) {
                        try {
                            // The old capture is deleted and the file recreated, so the camera
                            // writes into an empty file at the same path.
                            if (outputimage.exists()) {
                                outputimage.delete();
                            }
                            outputimage.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // Path and URI are stored because the crop step (code 8) and the thumbnail
                        // step read them after the camera returns.
                        strImgPath = outputimage.getAbsolutePath();
                        imageUri = Uri.fromFile(outputimage);
                        //设置文件存储路径
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                        //启动时由startActivityForResult
                        startActivityForResult(intent,6);
                    }else {
                        ToastAlone.showToast((Activity)context, "获取存储卡失败", Constants_utils.times);
                    }
                    break;
                case R.id.am_userIconImgLayout:
                    //打开手机图库
                    closeToPoto();
                    // The gallery returns a content URI under REQUEST_CODE_FILE_CHOOSER, and
                    // onActivityResult turns it into a file path.
                    Intent picture = new Intent(
                            Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    //设置取回Uri
                    startActivityForResult(picture, REQUEST_CODE_FILE_CHOOSER);
                    break;
                default:
                    break;
            }
        }
    }
    /**
     * Hides the avatar panel and plays the slide-out animation. Each panel option calls this
     * before it starts its own action.
     */
    private void closeToPoto(){
        am_userIconselectLayout.setVisibility(View.GONE);
        am_userIconselectLayout.setAnimation(AnimationUtils.loadAnimation(context, R.anim.bottom_out));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancelled picker or camera, are ignored for
        // every request code.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode){
                case 1://性别：
                    // If the label matches neither option, select_sex keeps its previous value,
                    // and changInfo(0) still sends it.
                    String result1 = data.getStringExtra("result");
                    if("男生".equals(result1)){
                        select_sex = 1;
                    }else if("女生".equals(result1)){
                        select_sex = 2;
                    }
                    Constants_utils.isfirstHttp = true;
                    changInfo(0);
                    break;
                case 2://我的资料--昵称
                    String result_nick = data.getStringExtra("result");
                    // Only the label is updated here. changInfo reads the nickname from
                    // preferences, not from this view.
                    am_nickName.setText(result_nick);
                    break;
                case 3://我的资料--手机号
                    String result_phone = data.getStringExtra("data");
                    am_userphone.setText(result_phone);
                    break;
                case 6:
                    //裁剪
                    Intent i = new Intent("com.android.camera.action.CROP");
                    i.setDataAndType(imageUri, "image/*");
                    i.putExtra("crop", true);
                    i.putExtra("aspectX", 1);
                    i.putExtra("aspectY", 1);
                    i.putExtra("outputX", 200);
                    i.putExtra("outputY", 200);
                    i.putExtra("outputFormat", "JPEG");
                    i.putExtra("noFaceDetection", true); // no face detection
                    i.putExtra("return-data", true);
                    startActivityForResult(i, 8);
                    break;
                case REQUEST_CODE_FILE_CHOOSER:
                    try {
                        // A pick that returns no URI shows a toast, and the break leaves the
                        // switch.
                        Uri uri = data.getData();
                        if(uri == null){
                            //图库文件失败
                            ToastAlone.showToast((Activity)context, "获取图片失败", Constants_utils.times);
                            break;
                        }
                        // The URI is first resolved to a file path. GetImagePath then makes a
                        // thumbnail from it with the size value 480 and the "userIcon" label, and
                        // its return value replaces uploadObject.
                        uploadObject = CommMethod.getPath(getApplicationContext(), uri);
                        uploadObject = GetImagePath.getInstance().getThumbUploadPath(
                                uploadObject, 480, uri,outputimage,context, "userIcon");
                        // A non-empty thumbnail path opens the progress dialog, makes a new object
                        // key and starts the upload. handlerUp closes the dialog when the upload
                        // reports back.
                        if(!StringUtils.isEmpty(uploadObject)) {
                            CustomProgress.getInstance(context).openprogress();
                            //获取随机文件名称
                            url = objectKey();
                            //上传文件（oss）
                            sendsuImg();
                        }else{
                            uploadObject = "";
                            ToastAlone.showToast((Activity)context, "获取图片失败", Constants_utils.times);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastAlone.showToast((Activity)context, "获取存储卡失败", Constants_utils.times);
                    }
                    break;
                case 8:
                    try {
                        // The thumbnail is made from strImgPath, the file the camera wrote, not
                        // from any crop data returned in the intent.
                        uploadObject = GetImagePath.getInstance().getThumbUploadPath(
                                strImgPath, 480,imageUri,outputimage, context,"userIcon");
                        File newImage=new File(uploadObject);
                        // Uploads only when the thumbnail path points to an existing regular file;
                        // otherwise uploadObject is reset and a toast is shown.
                        if(newImage!=null&&newImage.isFile()&&newImage.exists()){
                            CustomProgress.getInstance(context).openprogress();
                            //获取随机文件名称
                            url = objectKey();
                            //上传文件（oss）
                            sendsuImg();
                        }else{
                            uploadObject = "";
                            ToastAlone.showToast((Activity)context, "获取图片失败", Constants_utils.times);
                        }
                    } catch (Exception e) {
                        uploadObject = "";
                        ToastAlone.showToast((Activity)context, "获取图片失败", Constants_utils.times);
                    }
                    break;
                case 9://年龄段
                    // Strips the suffix from the chosen label, so "90后" becomes the integer 90,
                    // and then saves it through changInfo(3).
                    select_years = Integer.parseInt(data.getStringExtra("result").replace("后", ""));
                    Constants_utils.isfirstHttp = true;
                    changInfo(3);
                    break;
                case 10://家乡
                    //city:string;
                    //province:string;
                    province = data.getStringExtra("province");
                    select_hometown = data.getStringExtra("city");
                    Constants_utils.isfirstHttp = true;
                    changInfo(2);
                    break;
                default:
                    break;
            }
        }
    }
    /**
     * The upload runs on a new thread so it does not block the UI. It reports back only through
     * handlerUp, and the handler moves the result to the main thread.
     */
    private void sendsuImg() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                //你的存储空间
                new OSSUploadImg(handlerUp,MyApplication.oss,"sample-bucket",url,uploadObject).resumableUpload();
            }
        }).start();
    }


    //修改个人信息：0:性别；2:家乡；3:年龄段；4:头像
    private void changInfo(final int select) {
        //发送网络请求
        CustomProgress.getInstance(context).openprogress();
        // changInfo always sends the full profile. Only the field named by select (0 sex, 2
        // hometown, 3 age band, 4 portrait) takes its select_ value, and every other field sends
        // its saved value. For example, select 3 with select_years 90 sends years 90 together with
        // the saved sex, hometown and portrait.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("nickname",SharedPreferencesUtils.getShareData("nickname"));
        if(select == 4){
            map.put("portrait",select_portrait);
        }else{
            map.put("portrait",str_portrait);
        }
        if(select == 0){
            map.put("sex",select_sex);
        }else{
            map.put("sex",int_sex);
        }
        if(select == 3){
            map.put("years",select_years);
        }else{
            map.put("years",int_years);
        }
        if(select == 2){
            map.put("hometown",select_hometown);
        }else{
            map.put("hometown",str_hometown);
        }
        JSONObject jsonObject = new JSONObject(map);
        // The "str_changInfo" tag is the same string that getSubmitToken passes on to GetUserInfo,
        // so the retry path can tell which request to repeat.
        RequestJsonManager.getInstance().post("str_changInfo", true, true, HttpConstant.SAVEInfo, jsonObject, new RequestJsonListener() {
            @Override
            public void requestSuccess(JSONObject response) {
                CustomProgress.getInstance(context).closeprogress();
                try {
                    String resultType = response.getString("resultType");
                    // Saved fields and views change only on SUCCESS, but the server's
                    // resultMessage is shown as a toast either way.
                    if("SUCCESS".equals(resultType)){
                        //保存到sp中
                        // 昵称：nickname;照片：portrait;性别：sex;年龄：years;家乡：hometown
                        if(select == 0){
                            // The view checks guard against a reply that arrives after onDestroy
                            // has set the view fields to null.
                            int_sex = select_sex;
                            SharedPreferencesUtils.putIntShareData("sex",int_sex);
                            if (am_usersex != null) {
                                if(int_sex == 0){
                                    am_usersex.setText("未填");
                                }else if(int_sex == 1){
                                    am_usersex.setText("男生");
                                }else{
                                    am_usersex.setText("女生");
                                }
                            }
                        }else if(select == 2){
                            //家乡
                            str_hometown = select_hometown;
                            SharedPreferencesUtils.putShareData("hometown",str_hometown);
                            if (am_home != null) {
                                am_home.setText(str_hometown);
                            }
                        }else if(select == 3){
                            // The band is stored as text, such as "90", so it matches how
                            // initViewsAndEvents reads "years". It is shown using the same
                            // one-or-more-characters rule.
                            int_years = ""+select_years;
                            SharedPreferencesUtils.putShareData("years",int_years);
                            if (am_age != null) {
                                if(int_years.length() != 1){
                                    am_age.setText(int_years + "后");
                                }else{
                                    am_age.setText(int_years+"0"+ "后");
                                }
                            }
                        }else if(select == 4){
                            str_portrait = select_portrait;
                            SharedPreferencesUtils.putShareData("portrait",str_portrait);
                            if (am_usericon != null) {
                                ImageLoader.getInstance().displayImage(str_portrait, am_usericon, ImageLoaderHelper.getInstance(MyInfoActivity.this).
                                        getDisplayOptions(90, getResources().getDrawable(R.mipmap.icon_detaile)));
                            }
                        }
                    }
                    String resultMessage = response.getString("resultMessage");
                    ToastAlone.showToast((Activity)context,resultMessage, Constants_utils.times);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void requestFail(String json) {
                CustomProgress.getInstance(context).closeprogress();
                readyGo(Login_Activity.class);
                ToastAlone.showToast((Activity)context,json, Constants_utils.times);
                //清空userinfo的数据
                Constants_utils.clearUserInfo();
                BaseAppManager.getInstance().clear();
            }
            @Override
            public void requestError(String e) {
                CustomProgress.getInstance(context).closeprogress();
                ToastAlone.showToast((Activity)context,e, Constants_utils.times);
            }

            @Override
            public void getSubmitToken(String e) {
                // The token needs refreshing. GetUserInfo repeats changInfo(select) only if
                // isfirstHttp is still true. Because changInfo does not set the flag itself, a
                // second token request in a row ends with the server-down toast instead of
                // looping.
                GetUserInfo("str_changInfo",null,null,select);
            }
        });

    }

    /**
     * 重新请求用户信息，成功后重试之前的请求
     */
    private void GetUserInfo(final String httptage, final String sex, final File fileImage, final int select) {
        // Sends an empty user-info request; a successful reply is used only as the signal to
        // repeat the request named by httptage. The isfirstHttp flag is cleared before the retry,
        // which limits each change to one repeat.
        RequestQueue requestQueue = RequestJsonManager.getVolley(getApplicationContext());
        // Cancels any earlier user-info request with the same tag, so only the newest one can
        // trigger a retry.
        requestQueue.cancelAll(str_GetUserInfo);
        JSONObject jsontoken = new JSONObject();
        RequestJsonManager.getInstance().post(str_GetUserInfo, true, false, HttpConstant.GetUserInfo, jsontoken, new RequestJsonListener() {
            @Override
            public void requestSuccess(JSONObject response) {
                try {
                    CustomProgress.getInstance(context).closeprogress();
                    // If the flag has already been used, or httptage is not recognized, the
                    // server-down string resource is shown instead of a retry.
                    if(Constants_utils.isfirstHttp){
                        Constants_utils.isfirstHttp = false;
                        if("setHttpFile".equals(httptage)){
                            setHttpFile(fileImage);
                        }else if("str_changInfo".equals(httptage)){
                            changInfo(select);
                        }else{
                            ToastAlone.showToast((Activity)context,getResources().getString(R.string.generic_server_down), Constants_utils.times);
                        }
                    }else{
                        ToastAlone.showToast((Activity)context,getResources().getString(R.string.generic_server_down), Constants_utils.times);
                    }
                } catch (Exception e) {
                }
            }
            @Override
            public void requestFail(String json) {
                CustomProgress.getInstance(context).closeprogress();
                ToastAlone.showToast((Activity)context,json, Constants_utils.times);
            }
            @Override
            public void requestError(String e) {
                CustomProgress.getInstance(context).closeprogress();
                ToastAlone.showToast((Activity)context,e, Constants_utils.times);
            }

            @Override
            public void getSubmitToken(String e) {
                CustomProgress.getInstance(context).closeprogress();
            }
        });
    }

    /**
     * 上传图片
     */
    private void setHttpFile(final File fileImage) {
        //告诉页面，会传服务器数据
        Constants_utils.isfirstHttp = true;
        CustomProgress.getInstance(context).openprogress();
        // Posts fileImage as a multipart "file" field through RequestManager. The reply carries a
        // new token and, on success, the new portrait address in "result". This method sets
        // isfirstHttp itself before it sends.
        RequestParams params = new RequestParams();
        params.put("file",fileImage);
        RequestManager.getInstance().post(
                null,this, params,
                new RequestListener() {
                    @Override
                    public void requestSuccess(JSONObject jsonObject) {
                        CustomProgress.getInstance(context).closeprogress();
                        //储存token用作于其它发送网络请求
                        try {
                            // The token is saved in a separate try block, so it is kept even if
                            // reading resultType later fails.
                            String token = jsonObject.getString("token");
                            if(!"".equals(token)&&token != null){
                                SharedPreferencesUtils.putShareData("Submit_token",token);
                            }
                        } catch (Exception e1) {
                        }
                        try {
                            // resultType decides the path: SUCCESS saves and shows the portrait,
                            // MULTI_LOGIN or Unauthenticated sends the user to login,
                            // INVALID_TOKEN asks GetUserInfo to resend this file, and any other
                            // value just shows the server's message.
                            String resultType = jsonObject.getString("resultType");
                            if ("SUCCESS".equals(resultType)) {
                                //重新储存一遍
                                SharedPreferencesUtils.putShareData("Submit_token",jsonObject.getString("token"));
                                String result = jsonObject.getString("result");
                                if(!"".equals(result)&&result != null){
                                    SharedPreferencesUtils.putShareData("portrait",result);
                                    //同时修改页面上的头像
                                    ImageLoader.getInstance().displayImage(result, am_usericon, ImageLoaderHelper.getInstance(context).
                                            getDisplayOptions(90, getResources().getDrawable(R.mipmap.icon_detaile)));
                                    ToastAlone.showToast((Activity)context, "修改成功", Constants_utils.times);
                                }else{
                                    ToastAlone.showToast((Activity)context, "修改失败", Constants_utils.times);
                                }
                            }else if("MULTI_LOGIN".equals(resultType)||"Unauthenticated".equals(resultType)){
                                // For both MULTI_LOGIN and Unauthenticated, the login screen opens
                                // and the saved user info and BaseAppManager are cleared, the same
                                // steps changInfo takes on requestFail.
                                readyGo(Login_Activity.class);
                                //异地登录
                                ToastAlone.showToast((Activity)context,jsonObject.getString("resultMessage"), Constants_utils.times);
                                //清空userinfo的数据
                                Constants_utils.clearUserInfo();
                                BaseAppManager.getInstance().clear();
                            }else if("INVALID_TOKEN".equals(resultType)){
                                //token失效：再请求一次网络，重新获取token
                                GetUserInfo("setHttpFile","",fileImage,0);
                            } else{
                                ToastAlone.showToast((Activity)context, jsonObject.getString("resultMessage"), Constants_utils.times);
                            }
                        } catch (Exception e) {
                        }
                    }
                    @Override
                    public void requestFail(String json) {
                        CustomProgress.getInstance(context).closeprogress();
                        ToastAlone.showToast((Activity)context, json, Constants_utils.times);
                    }
                    @Override
                    public void requestError(String error) {
                        CustomProgress.getInstance(context).closeprogress();
                        ToastAlone.showToast((Activity)context, error, Constants_utils.times);
                    }
                });
    }
    @Override
    protected void onStop() {
        // Releases the drawing caches of every bound view while the screen is not visible, then
        // asks the runtime for garbage collection.
        super.onStop();
        title_back_btn.destroyDrawingCache();
        title_text.destroyDrawingCache();
        //我的资料
        am_usericon.destroyDrawingCache();
        am_usericonLayout.destroyDrawingCache();
        am_usernameLayout.destroyDrawingCache();
        am_nickName.destroyDrawingCache();
        am_usersexLayout.destroyDrawingCache();
        am_usersex.destroyDrawingCache();
        am_ageLayout.destroyDrawingCache();
        am_age.destroyDrawingCache();
        am_honeLayout.destroyDrawingCache();
        am_home.destroyDrawingCache();
        am_userphoneLayout.destroyDrawingCache();
        am_userphone.destroyDrawingCache();
        am_userIconselectLayout.destroyDrawingCache();
        am_userIconPotoLayout.destroyDrawingCache();
        am_userIconImgLayout.destroyDrawingCache();
        am_userIconCancelLayout.destroyDrawingCache();
        am_userIconclearView.destroyDrawingCache();
        System.gc();
    }
    @Override
    protected void onDestroy() {
        //方便GC回收
        title_back_btn = null;
        // Every view field is set to null here, which is why the changInfo success handler checks
        // each view for null before updating it.
        title_text =null;
        //我的资料
        am_usericon =null;
        am_usericonLayout =null;
        am_usernameLayout =null;
        am_nickName =null;
        am_usersexLayout =null;
        am_usersex =null;
        am_ageLayout =null;
        am_age =null;
        am_honeLayout =null;
        am_home =null;
        am_userphoneLayout =null;
        am_userphone =null;
        am_userIconselectLayout =null;
        am_userIconPotoLayout =null;
        am_userIconImgLayout =null;
        am_userIconCancelLayout =null;
        am_userIconclearView =null;
        // The age-band list is emptied before super.onDestroy. initViewsAndEvents clears and
        // refills it.
        data.clear();

        super.onDestroy();
        System.gc();
    }
}
