/*
 * Lets the user write a topic post with a title, body text, optional location, a chosen topic and
 * up to nine pictures, then publishes it to the server. Pictures come from a multi-image picker or
 * the system camera and are kept in PicResourceList. On publish, each picture is measured and
 * uploaded on its own thread, and each upload reports back through handlerUp. When every upload
 * has succeeded, addTopicDetail posts the JSON, and the reply either closes the screen or saves a
 * Realm draft first. mSelectPath is shared state: it holds local picker paths until publish clears
 * it, and after that it collects the remote picture URLs.
 */
package com.mimevio.app.ui.uiinteract;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mimevio.app.MyApplication;
import com.mimevio.app.R;
import com.mimevio.app.adpter.AddGroupGridAdapter;
import com.mimevio.app.module.DraftBoxBean;
import com.mimevio.app.module.Pic;
import com.mimevio.app.module.PicWH;
import com.mimevio.app.ui.Login_Activity;
import com.mimevio.app.ui.base.BaseActivity;
import com.mimevio.app.utils.BaseAppManager;
import com.mimevio.app.utils.CommMethod;
import com.mimevio.app.utils.Constants_utils;
import com.mimevio.app.utils.CustomProgress;
import com.mimevio.app.utils.EmojiFilter;
import com.mimevio.app.utils.GetImagePath;
import com.mimevio.app.utils.HttpConstant;
import com.mimevio.app.utils.ImageManager;
import com.mimevio.app.utils.MyDialog;
import com.mimevio.app.utils.SendUpAndHelpUploadImg;
import com.mimevio.app.utils.ToastAlone;
import com.mimevio.app.view.MyGridView;
import com.mimevio.app.volley.RequestJsonListener;
import com.mimevio.app.volley.RequestJsonManager;

import io.realm.Realm;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.json.JSONException;
import org.json.JSONObject;

//发布车行天下主题页面
public class AddCarXinTianXiaActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
    /**
     * Request codes told apart in onActivityResult: picker result, topic selection and camera
     * capture.
     */
    public static final int REQUEST_IMAGE = 1;
    public static final int REQUEST_TOPIC = 2;
    private static final int REQUEST_CODE_TAKE_PICTURE = 3;//接收拍照
    @BindView(R.id.gv_image)
    MyGridView gridView;//九宫格
    private AddGroupGridAdapter addTaskGridAdapter;
    @BindView(R.id.et_title)
    EditText et_title;
    @BindView(R.id.et_content)
    EditText et_content;

    private LinearLayout pop_photograph;//拍照
    private LinearLayout pop_camera;//图库
    private TextView pop_cancel;//取消
    private PopupWindow popupWindow;

    private String topic;
    private int topicid;

    @BindView(R.id.location_context)
    TextView location_context;
    @BindView(R.id.check_but)
    ImageView check_but;
    /**
     * Whether Constants_utils.addr is sent and saved as the location. It starts true even when
     * addr is empty, and only clickUseRed changes it.
     */
    private boolean isClickUseRed = true;

    @BindView(R.id.select_topic_tv)
    TextView select_topic_tv;

    //阿里云上传相关
    private final static String testBucket ="demo-bucket";
    /**
     * Prefix that handlerUp joins to each object name to build the picture URL sent in picUrlList.
     */
    private final static String fix=HttpConstant.ossHost("https://demo-bucket.oss.example/", testBucket);
    /**
     * Evaluated once, when the activity is created, so every upload in this screen, including a
     * retried publish, shares this key and differs only by the index suffix, e.g. key + "0.png",
     * key + "1.png".
     */
    private String objectKey = "image/license/"+getTime()+getRandom();//保存到OSS的图片名

    private String waterMark;//水印

    /**
     * One size entry per picture, in PicResourceList order, filled by checkInfo before each upload
     * starts; handlerUp reads it to build the resize query.
     */
    private ArrayList<PicWH> picWHs = new ArrayList<>();

    /**
     * Count of successful uploads handled so far, reset to 0 by checkInfo. The n-th success reads
     * picWHs[n] and uses object name key+n, whichever upload actually finished.
     */
    private int pis = 0;
    /**
     * Built on the main thread as a field initializer, so upload and publish results posted from
     * worker threads are handled on the UI thread. Codes: 1 upload done, 2 and 3 upload failed, 4
     * published, 5 publish failed and a draft is saved.
     */
    Handler handlerUp = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    int w = picWHs.get(pis).getW();
                    int h = picWHs.get(pis).getH();
                    String w_ = "w_" + w + ",";
                    String h_ = "h_" + h;
                    // Alibaba Cloud OSS processing query: resize to the measured size, then apply
                    // a text watermark. For example, w=1080 and h=720 give
                    // "?x-oss-process=image/resize,w_1080,h_720/watermark,..." after the object
                    // name.
                    waterMark = "?x-oss-process=image/resize," + w_ + h_ + "/watermark,type_d3F5LXplbmhlaQ,size_28,text_55-l6Lev,color_FFFFFF,shadow_0,t_100,g_se,x_10,y_10";
                    String objectName = objectKey+pis+".png"+waterMark;

                    mSelectPath.add(fix +objectName );
                    pis++;
                    // Publishing starts only once there is one URL per selected picture. A failed
                    // upload sends 2 or 3 instead, so the count never reaches the total and
                    // nothing is posted.
                    if(mSelectPath.size() == PicResourceList.size()){
                        addTopicDetail();
                    }

                    break;
                case 2:
                    CustomProgress.getInstance(AddCarXinTianXiaActivity.this).closeprogress();
                    ToastAlone.showToast(AddCarXinTianXiaActivity.this,"上传图片失败，稍后再试", Constants_utils.times);
                    break;
                case 3:
                    CustomProgress.getInstance(AddCarXinTianXiaActivity.this).closeprogress();
                    ToastAlone.showToast(AddCarXinTianXiaActivity.this, "上传图片失败，稍后再试",Constants_utils.times);
                    break;
                case 4:
                    CustomProgress.getInstance(AddCarXinTianXiaActivity.this).closeprogress();
                    // Result extra A_F=1 tells the caller the post was published.
                    setFinish(1);
                    break;
                case 5:
                    // The draft is written before finishing, so the typed content survives a
                    // failed publish; A_F=2 reports that case.
                    saveToDraftBox();
                    setFinish(2);
                    CustomProgress.getInstance(AddCarXinTianXiaActivity.this).closeprogress();
                    break;
            }
        }

    };



    /**
     * Timestamp to the second, used inside objectKey to keep object names apart between sessions.
     */
    private String getTime(){
        SimpleDateFormat format = new SimpleDateFormat("yyyMMdd_HHmmss");
        Date curDate = new Date(System.currentTimeMillis());
        return format.format(curDate);
    }

    private int getRandom(){
        // Math.random() is in [0,1), so x*9000+1000 lies in [1000,10000) and truncation gives 1000
        // to 9999, always four digits.
        int x=(int) (Math.random() * 9000 + 1000);
        return x;
    }

    /**
     * Returns RESULT_OK with A_F to the caller and closes the screen: 1 means published, 2 means
     * saved as a draft.
     */
    private void setFinish(int i){
        Intent data = new Intent();
        data.putExtra("A_F",i);
        setResult(RESULT_OK,data);
        finish();
    }

    /**
     * Assigned in saveToDraftBox from MyApplication.
     */
    private Realm realm;
    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_add_carxintianxia;
    }

    @Override
    protected void initViewsAndEvents() {
        // The adapter receives PicResourceList, which starts empty. Every later change to the list
        // is followed by setDate and notifyDataSetChanged so the grid redraws.
        addTaskGridAdapter = new AddGroupGridAdapter(this,0);
        addTaskGridAdapter.setDate(PicResourceList);
        gridView.setAdapter(addTaskGridAdapter);
        gridView.setOnItemClickListener(this);
        addTaskGridAdapter.setOnItemClickListener(new AddGroupGridAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The delete callback removes the picture only from PicResourceList. mSelectPath
                // is rebuilt anyway when publishing.
                PicResourceList.remove(position);
                addTaskGridAdapter.setDate(PicResourceList);
                addTaskGridAdapter.notifyDataSetChanged();
            }
        });

        // Emoji are filtered first, then the title is capped at 20 characters and the body at
        // 2000.
        et_title.setFilters(new InputFilter[]{new EmojiFilter(),new InputFilter.LengthFilter(20)});
        et_content.setFilters(new InputFilter[]{new EmojiFilter(),new InputFilter.LengthFilter(2000)});

        // Shows the stored address with the switch on, or a placeholder with the switch off when
        // there is none.
        if(TextUtils.isEmpty(Constants_utils.addr)){
            location_context.setText("不显示具体地址");
            check_but.setImageDrawable(getResources().getDrawable(R.mipmap.icon_setting_btnoff));
        }else {
            check_but.setImageDrawable(getResources().getDrawable(R.mipmap.icon_setting_btnon));
            location_context.setText(Constants_utils.addr);
        }
    }

    /**
     * Inflates a new full-screen chooser on each call. Tapping its background, outside the option
     * rows, dismisses it.
     */
    private void choosePop() {
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentview = layoutInflater.inflate(R.layout.select_camera_pop, null);
        popupWindow = new PopupWindow(contentview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.showAtLocation((View) findViewById(R.id.mine), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        pop_photograph = (LinearLayout) contentview.findViewById((R.id.am_userIconImgLayout));
        pop_photograph.setOnClickListener(this);
        pop_cancel = (TextView) contentview.findViewById(R.id.am_userIconCancelLayout);
        pop_cancel.setOnClickListener(this);
        pop_camera = (LinearLayout) contentview.findViewById(R.id.am_userIconPotoLayout);
        pop_camera.setOnClickListener(this);
        contentview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Camera and gallery open only when both the camera and the storage permission checks pass;
     * the chooser is dismissed either way. Note that am_userIconPotoLayout opens the camera and
     * am_userIconImgLayout opens the picker.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.am_userIconPotoLayout:
                //首先判断相机及存储权限
                if(Constants_utils.isPermissionStoreCamer(Constants_utils.currentapiVersion,this)&&
                        Constants_utils.isPermissionStorage(this)) {
                    openCamera();
                }
                popupWindow.dismiss();
                break;
            case R.id.am_userIconImgLayout:
                //首先判断相机及存储权限
                if(Constants_utils.isPermissionStoreCamer(Constants_utils.currentapiVersion,this)&&
                        Constants_utils.isPermissionStorage(this)) {
                    chosePic();
                }
                popupWindow.dismiss();
                break;
            case R.id.am_userIconCancelLayout:
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Does nothing once nine pictures are selected. Otherwise it hides the keyboard, and a tap
        // while the chooser is showing only closes it. Here only the camera permission is checked
        // before showing the chooser.
        if(PicResourceList.size()!=9) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            } else {
                boolean permissionStoreCamer = Constants_utils.isPermissionStoreCamer(Constants_utils.currentapiVersion, this);
                if (permissionStoreCamer) {
                    choosePop();
                }
            }
        }
    }

    @OnClick(R.id.select_topic_tv)
    void select_topic(){
        // The chosen topic comes back in onActivityResult under REQUEST_TOPIC.
        readyGoForResult(CarTotheWorld_selectTopic.class,REQUEST_TOPIC);
    }

    //退出
    @OnClick(R.id.item_back)
    void backClick(){
       back();
    }

    //打开系统相机
    private static Uri imageUri; //刚才打开的相机的照片的保存地址
    private static File photographFile;
    private static String strImgPath;
    private void openCamera() {
        if (!CommMethod.isSDCardAvailable(getApplicationContext())) {
            ToastAlone.showToast(this,"SDCard不可用",Constants_utils.times);
        } else {
            //启动系统相机
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // A null file means no capture location could be obtained, and the camera is not
            // started.
            photographFile = ImageManager.getInstance().getCapturePictureFilesPath(getApplicationContext());
            if (photographFile != null) {
                strImgPath = photographFile.getAbsolutePath();
                imageUri = Uri.fromFile(photographFile); //下面这句指定调用相机拍照后的照片存储的路径

                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                // In MediaStore, a value of 1 for EXTRA_VIDEO_QUALITY asks for high quality.
                intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
                popupWindow.dismiss();
            } else {
                ToastAlone.showToast(this,"获取存储卡失败", Constants_utils.times);
            }
        }
    }

    //相册显示
    private ArrayList<String> mSelectPath = new ArrayList<>();
    //本地选择的图片显示资源
    private ArrayList<String> PicResourceList = new ArrayList<>();
    /**
     * Opens the picker in multi-select mode with at most nine pictures and no camera tile. The
     * current selection is passed as default_list so it appears preselected, and the result then
     * replaces the whole selection.
     */
    private void chosePic() {
        Intent intent = new Intent(this, MultiImageSelectorActivity.class);
        // 是否显示调用相机拍照
        intent.putExtra("show_camera", false);
        // 最大图片选择数量
        intent.putExtra("max_select_count", 9);
        // 设置模式 (多选)
        intent.putExtra("select_count_mode", 1);
        // 默认选择
        if (PicResourceList != null && PicResourceList.size() > 0) {
            intent.putExtra("default_list", PicResourceList);
        }
        startActivityForResult(intent, REQUEST_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode){
            case REQUEST_TOPIC:
                // topicid defaults to 0 when the extra is absent. In addTopicDetail, 0 means the
                // topic name is sent instead of an id.
                topicid = data.getIntExtra("topicid",0);
                topic = data.getStringExtra("topic");
                select_topic_tv.setText(topic);
                break;
            case REQUEST_IMAGE:
                // A picker result replaces everything. mSelectPath takes the picker's raw paths,
                // and PicResourceList is rebuilt from them through formatUrl for display.
                PicResourceList.clear();
                mSelectPath.clear();
                picWHs.clear();
                // 图片选择结果回调
                mSelectPath = data.getStringArrayListExtra("select_result");
                if (mSelectPath != null && mSelectPath.size() > 0) {
                    for (int i = 0; i < mSelectPath.size(); i++) {
                        PicResourceList.add(Constants_utils.formatUrl(mSelectPath.get(i)));
                    }
                }
                if ( PicResourceList!= null && PicResourceList.size() > 0) {
                    addTaskGridAdapter.setDate(PicResourceList);
                    gridView.setAdapter(addTaskGridAdapter);
                    addTaskGridAdapter.notifyDataSetChanged();
                }
                break;
            case REQUEST_CODE_TAKE_PICTURE:
                String thumbPath = null;
                try {
                    // GetImagePath returns the path to upload for the captured photo. An exception
                    // or a null path leaves the selection unchanged.
                    thumbPath = GetImagePath.getInstance().getThumbUploadPath(strImgPath, 480, imageUri, photographFile, this, "userIcon");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (thumbPath == null) {
                    break;
                }
                // The camera picture is appended to both lists, so it adds to any pictures already
                // chosen.
                PicResourceList.add(Constants_utils.formatUrl(thumbPath));
                mSelectPath.add(thumbPath);
                addTaskGridAdapter.setDate(PicResourceList);
                gridView.setAdapter(addTaskGridAdapter);
                addTaskGridAdapter.notifyDataSetChanged();
                break;
            default:
                break;

        }
    }

    @OnClick(R.id.tv_publish)
    void checkInfo() {
        if(Constants_utils.isNetworkAvailable(this)){
            // Resets the upload state so a retried publish starts again at index 0. From here on,
            // mSelectPath collects only remote URLs.
            mSelectPath.clear();
            picWHs.clear();
            pis = 0;
            myTitle = et_title.getText().toString().trim();
            myContent = et_content.getText().toString().trim();
            if (TextUtils.isEmpty(myTitle)) {
                ToastAlone.showToast(this,"请输入标题", Constants_utils.times);
            } else if (TextUtils.isEmpty(myContent)) {
                ToastAlone.showToast(this,"请输入正文", Constants_utils.times);
            }  else {
                CustomProgress.getInstance(this).openprogress();
                if (PicResourceList != null && PicResourceList.size() > 0) {
                    // Each side is capped by the screen separately, not in proportion. A 4000x3000
                    // photo on a 1080x1920 screen gives w=1080 and h=1920, while an 800x600 photo
                    // keeps 800x600.
                    WindowManager wm = this.getWindowManager();
                    int width = wm.getDefaultDisplay().getWidth();
                    int height = wm.getDefaultDisplay().getHeight();
                    for (int i = 0; i <PicResourceList.size() ; i++) {
                        // This local pis hides the counter field. urlFormat maps the stored
                        // display entry to the path that is decoded and uploaded.
                        String pis = Constants_utils.urlFormat(PicResourceList.get(i));
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // inJustDecodeBounds reads only the dimensions without allocating a
                        // bitmap. If the file cannot be decoded, outWidth and outHeight stay -1
                        // and pass through as the size.
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(pis, options);
                        PicWH picWH = new PicWH();
                        if (options.outWidth > width) {
                            picWH.setW(width);
                        } else {
                            picWH.setW(options.outWidth);
                        }
                        if (options.outHeight > height) {
                            picWH.setH(height);
                        } else {
                            picWH.setH(options.outHeight);
                        }
                        picWHs.add(picWH);
                        // All uploads start at once on separate threads, so they may finish in any
                        // order.
                        sendsuImg(pis, objectKey + i + ".png");
                    }
                }else {
                    // With no pictures, the post is sent straight away with an empty picUrlList.
                    addTopicDetail();
                }
            }
        }else {
            ToastAlone.showToast(this,"当前无网络，请开启网络", Constants_utils.times);
        }
    }

    /**
     * Runs one resumable OSS upload on a new background thread. SendUpAndHelpUploadImg is given
     * handlerUp and reports the outcome there.
     */
    private void sendsuImg(final String upload, final String remoteKey) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                SendUpAndHelpUploadImg sendUpAndHelpUploadImg = new SendUpAndHelpUploadImg(handlerUp, MyApplication.oss, testBucket, remoteKey, upload);
                sendUpAndHelpUploadImg.resumableUpload();
            }
        }).start();
    }

    /**
     * Read from the inputs by checkInfo and back. addTopicDetail and saveToDraftBox use whatever
     * they last held.
     */
    public String myTitle;
    public String myContent;
    //发布车行天下主题
    private void addTopicDetail() {
        Map<String, Object> params = new HashMap<>();
        // Remote URLs gathered by handlerUp; the list is empty when the post has no pictures.
        params.put("picUrlList", mSelectPath);
        params.put("title",myTitle);
        params.put("content",myContent);
        if(isClickUseRed){
            params.put("location",Constants_utils.addr);
        }else {
            params.put("location","");
        }
        // Exactly one of topic or topicId is sent: the name when no id was chosen, otherwise the
        // id.
        if(topicid == 0){
            params.put("topic",topic);
        }else {
            params.put("topicId",topicid);
        }
        JSONObject jsonObject = new JSONObject(params);
        // resultType "SUCCESS" leads to message 4. Any other type, a JSON error, requestError and
        // getSubmitToken all lead to message 5, which saves a draft. A null result sends nothing.
        RequestJsonManager.getInstance().post("addtopicdetail",true,true, HttpConstant.AddTopicDetail, jsonObject, new RequestJsonListener() {
            @Override
            public void requestSuccess(JSONObject result) {
                if (result != null) {
                    try {
                        String resultType = result.getString("resultType");
                        if ("SUCCESS".equals(resultType)) {
                            handlerUp.sendEmptyMessage(4);
                            ToastAlone.showToast(AddCarXinTianXiaActivity.this,result.getString("resultMessage"),Constants_utils.times);
                        }else {
                            handlerUp.sendEmptyMessage(5);
                            ToastAlone.showToast(AddCarXinTianXiaActivity.this,result.getString("resultMessage"),Constants_utils.times);
                        }
                    } catch (JSONException e1) {
                        handlerUp.sendEmptyMessage(5);
                        e1.printStackTrace();
                    }
                }
            }

            @Override
            public void requestFail(String errorMsg) {
                // This path discards the stored user, opens the login screen and clears
                // BaseAppManager instead of saving a draft.
                Constants_utils.clearUserInfo();
                readyGo(Login_Activity.class);
                BaseAppManager.getInstance().clear();
                CustomProgress.getInstance(AddCarXinTianXiaActivity.this).closeprogress();
                ToastAlone.showToast(AddCarXinTianXiaActivity.this, errorMsg, Constants_utils.times);
            }

            @Override
            public void requestError(String errorMsg) {
                handlerUp.sendEmptyMessage(5);
                // The progress dialog is closed here and again when message 5 is handled.
                CustomProgress.getInstance(AddCarXinTianXiaActivity.this).closeprogress();
                ToastAlone.showToast(AddCarXinTianXiaActivity.this, errorMsg, Constants_utils.times);
            }

            @Override
            public void getSubmitToken(String token) {
                handlerUp.sendEmptyMessage(5);
                CustomProgress.getInstance(AddCarXinTianXiaActivity.this).closeprogress();
                ToastAlone.showToast(AddCarXinTianXiaActivity.this, token, Constants_utils.times);
            }
        });
    }

    /**
     * Toggles whether the address is published and updates the switch icon and label to match.
     */
    @OnClick(R.id.red)
    void clickUseRed(){
        if(isClickUseRed){
            isClickUseRed = false;
            check_but.setImageDrawable(getResources().getDrawable(R.mipmap.icon_setting_btnoff));
            location_context.setText("不显示具体地址");
        }else {
            isClickUseRed = true;
            check_but.setImageDrawable(getResources().getDrawable(R.mipmap.icon_setting_btnon));
            location_context.setText(Constants_utils.addr);
        }
    }

    /**
     * Stores the post as a DraftBoxBean in one Realm transaction, including title, body, location,
     * topic and the URLs now in mSelectPath.
     */
    private void saveToDraftBox(){
        realm = MyApplication.getInstance().getRealm();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                //存储格式
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日HH:mm:ss");
                Date curDate = new Date(System.currentTimeMillis());
                String st = formatter.format(curDate);

                // The primary key is the current time to the second. createObject with a primary
                // key requires that key not already exist, so two saves in the same second would
                // conflict.
                DraftBoxBean draftBoxBean = realm.createObject(DraftBoxBean.class,st);//以当前时间作为主键
                draftBoxBean.setType("车行天下");
                draftBoxBean.setContent(myContent);
                if(isClickUseRed){
                    draftBoxBean.setLocation(Constants_utils.addr);
                }else {
                    draftBoxBean.setLocation("");
                }
                draftBoxBean.setTopic(topic);
                draftBoxBean.setTopicid(topicid);
                draftBoxBean.setTitle(myTitle);
                if (mSelectPath != null && mSelectPath.size() > 0) {
                    for (int i = 0; i < mSelectPath.size(); i++) {
                        // Each URL becomes its own Pic object, linked to the draft through
                        // picUrlList inside the same transaction.
                        Pic pic = realm.createObject(Pic.class);
                        pic.setPicUrl(mSelectPath.get(i));
                        draftBoxBean.realmGet$picUrlList().add(pic);
                    }
                }
            }
        });
        realm.beginTransaction();
        realm.commitTransaction();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The system back press goes through the same confirmation as the back button.
        back();
    }

    /**
     * Leaves at once only when title, body and mSelectPath are all empty. Otherwise a two-button
     * dialog asks: the left button keeps editing, and the right button finishes without saving a
     * draft.
     */
    private void back(){
        myTitle = et_title.getText().toString().trim();
        myContent = et_content.getText().toString().trim();
        if (TextUtils.isEmpty(myTitle)&&TextUtils.isEmpty(myContent)&&mSelectPath.size()==0) {
            finish();
        }else{
            MyDialog.getInstance().dialog2Btn(this, "提示", "您确定要退出编辑？", new MyDialog.Dialog2Listener() {
                @Override
                public void leftOnclick() {
                    dismiss();
                }

                @Override
                public void rightOnclick() {
                    finish();
                }

                @Override
                public void dismiss() {

                }
            });
        }
    }
}
