/*
 * Lets the user compose a question post with a title, a body, a category, an optional location and
 * up to nine images, then submits it. Images arrive through onActivityResult from the camera or a
 * multi-image picker and are held in PicResourceList for display. On submit, checkInfo measures
 * each image, starts one background upload per image, and handlerUp collects the uploaded URLs
 * into mSelectPath until their count matches, then addDriversAskQues posts JSON. Server results
 * come back through handlerUp as message 4 (finish with result 1) or message 5 (save a Realm
 * draft, finish with result 2).
 */
package com.mimevio.app.ui.uiinteract;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.mimevio.app.adpter.RechargeAmountAdapter;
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

/**添加车友问答
 */
public class AddDriversAskedQuestionActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener{

    @BindView(R.id.et_title)
    EditText et_title;

    @BindView(R.id.et_content)
    EditText et_content;


    /**
     * Trimmed text captured in checkInfo and back(); addDriversAskQues and saveToDraftBox read
     * these fields later, after the uploads have finished, rather than reading the EditTexts
     * again.
     */
    public String myTitle;
    public String myContent;

    private Realm realm;

    //拍照
    private static File photographFile;

    /**
     * Together with photographFile and strImgPath, set in openCamera before the camera starts and
     * read back in onActivityResult; as static fields they belong to the class rather than to one
     * activity instance.
     */
    private static Uri imageUri;
    //图片路径
    private static String strImgPath;

    /**
     * Location switch state, on by default; it decides whether Constants_utils.addr is sent and
     * what location a draft records. initView can show the switch as off when no address is known
     * while this flag is still true.
     */
    private boolean isClickUseRed = true;

    @BindView(R.id.check_but)
    ImageView check_but;

    @BindView(R.id.location_context)
    TextView location_context;

    @BindView(R.id.location_ll)
    LinearLayout location_ll;

    //九宫格添加图片
    @BindView(R.id.gv_image)
    MyGridView gridView;

    /**
     * Shows PicResourceList as the image grid and reports delete taps through its own item
     * listener.
     */
    private AddGroupGridAdapter addTaskGridAdapter;

    //从相册选图
    public static final int REQUEST_IMAGE = 1;
    public static final int REQUEST_TOPIC = 2;

    private static final String testBucket = "media-bucket";   // 存放图片的Bucket
    private static final String fix = HttpConstant.ossHost("https://media-bucket.example/", testBucket);
    /**
     * Fixed once per activity instance as time plus a four-digit random number; each image key
     * appends its index and ".png", so the first image of a post is objectKey + "0.png".
     */
    private String objectKey = "image/license/" + getTime() + getRandom() ;//唯一ObjectKey
    private String waterMark;

    /**
     * One clamped display size per image, in PicResourceList order; filled in checkInfo and read
     * in handlerUp at index pis.
     */
    private ArrayList<PicWH> picWHs = new ArrayList<>();

    //已上传图片的序号
    private int pis = 0 ;

    // 拍照Activtiy标识
    private static final int REQUEST_CODE_TAKE_PICTURE = 3;

    /**
     * Category labels; the tapped position plus one becomes type.
     */
    private String[] strings;
    @BindView(R.id.add_car_q_a_recycler_view)
    RecyclerView recycler_view;
    private RechargeAmountAdapter rechargeAmountAdapter;
    /**
     * One-based category code sent to the server and stored in drafts; 1 is the first label until
     * the user taps another.
     */
    private int type = 1;

    private PopupWindow popupWindow;

    //拍照  从相册中选择
    private LinearLayout pop_photograph, pop_camera;
    //取消
    private TextView pop_cancel;

    /**
     * 图片的显示集合
     */
    private ArrayList<String> PicResourceList = new ArrayList<>();

    private ArrayList<String> mSelectPath = new ArrayList<>(); //多图selectList

    /**
     * Timestamp part of objectKey; a time of 14:03:09 ends the string with "_140309".
     */
    private String getTime() {
        SimpleDateFormat sd = new SimpleDateFormat("yyyMMdd_HHmmss");
        return sd.format(new Date());
    }

    /**
     * Math.random() is in [0,1), so (x*9+1)*1000 lies in [1000,10000) and the cast truncates to
     * 1000..9999; x = 0.5 gives 5.5*1000 = 5500.
     */
    private int getRandom() {
        return (int)((Math.random() * 9 + 1) * 1000);
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_add_drivers_a_q;
    }

    @Override
    protected void initViewsAndEvents() {
        initView();
    }

    private void initView() {

        // Eight labels in a three-column grid, so they fill three rows.
        strings = new String[]{"想买车","想卖车","我有货","我找货","打听事","车故障","法律咨询","其它"};
        recycler_view.setLayoutManager(new GridLayoutManager(this, 3));
        rechargeAmountAdapter = new RechargeAmountAdapter(AddDriversAskedQuestionActivity.this,strings);
        recycler_view.setAdapter(rechargeAmountAdapter);

        rechargeAmountAdapter.setOnItemClickListener(new RechargeAmountAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Only the category code is stored here; tapping "法律咨询" at position 6 sets type to
                // 7.
                type = position+1;
            }
        });

        //适配器
        addTaskGridAdapter = new AddGroupGridAdapter(AddDriversAskedQuestionActivity.this,0);
        addTaskGridAdapter.setDate(PicResourceList);
        gridView.setAdapter(addTaskGridAdapter);
        gridView.setOnItemClickListener(this);
        // Delete taps remove the entry at that position from PicResourceList and refresh the grid;
        // mSelectPath is left as it was.
        addTaskGridAdapter.setOnItemClickListener(new AddGroupGridAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                PicResourceList.remove(position);
                addTaskGridAdapter .setDate(PicResourceList);
                addTaskGridAdapter .notifyDataSetChanged();
            }
        });
        //过滤表情
        et_title.setFilters(new InputFilter[]{new EmojiFilter(), new InputFilter.LengthFilter(20)});
        et_content.setFilters(new InputFilter[]{new EmojiFilter(), new InputFilter.LengthFilter(200)});
        // The starting switch picture and label follow whether an address is already known.
        if (TextUtils.isEmpty(Constants_utils.addr)){
            location_context.setText("不显示具体地址");
            check_but.setImageDrawable(getResources().getDrawable(R.mipmap.icon_setting_btnoff));
        }else {
            check_but.setImageDrawable(getResources().getDrawable(R.mipmap.icon_setting_btnon));
            location_context.setText(Constants_utils.addr);
        }
    }
    /**
     * Returns RESULT_OK with extra "A_F": 1 after a successful post, 2 after the post was kept as
     * a draft.
     */
    private void setFinish(int i){
        Intent data = new Intent();
        data.putExtra("A_F",i);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Handles the three popup buttons. Both picture options need the camera and storage permission
     * checks to pass, and the popup is dismissed whether or not they pass.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.am_userIconPotoLayout://拍照
                if (Constants_utils.isPermissionStoreCamer(Constants_utils.currentapiVersion,this) &&
                        Constants_utils.isPermissionStorage(this)) {
                    openCamera();
                }
                popupWindow.dismiss();
                break;
            case R.id.am_userIconImgLayout://从相册中选择
                if (Constants_utils.isPermissionStoreCamer(Constants_utils.currentapiVersion,this) &&
                        Constants_utils.isPermissionStorage(this)) {
                    chosePic();
                }
                popupWindow.dismiss();
                break;
            case R.id.am_userIconCancelLayout://取消
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                break;
        }
    }

    //条目的点击事件
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Grid taps are ignored once nine images are shown; otherwise the keyboard is hidden and
        // the picture popup is toggled, shown only when the camera permission check passes.
        if (PicResourceList.size() != 9) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            } else {
                boolean permissionStoreCamer = Constants_utils.isPermissionStoreCamer(Constants_utils.currentapiVersion, this);
                if (permissionStoreCamer) {
                    //打开图片选择弹窗
                    choosePop();
                }
            }
        }
    }
    //打开拍照
    private void openCamera() {
        // The camera is told to write the full image into photographFile through EXTRA_OUTPUT; the
        // file's path and Uri are kept so onActivityResult can build a thumbnail from them.
        if (!CommMethod.isSDCardAvailable(getApplicationContext())) {
            //SDCard不可用
            ToastAlone.showToast(AddDriversAskedQuestionActivity.this,"SDCard不可用", Constants_utils.times);
        } else {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            photographFile = ImageManager.getInstance().getCapturePictureFilesPath(getApplicationContext());
            if (photographFile != null) {
                strImgPath = photographFile.getAbsolutePath();
                imageUri = Uri.fromFile(photographFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
                popupWindow.dismiss();
            } else {
                ToastAlone.showToast(AddDriversAskedQuestionActivity.this,"获取存储卡失败", Constants_utils.times);
            }
        }
    }

    //打开多选相册包
    private void chosePic() {
        // 启动图片选择器
        Intent intent = new Intent(AddDriversAskedQuestionActivity.this, MultiImageSelectorActivity.class);
        // The picker is capped at nine images and preselected with the current list, so its result
        // replaces the whole set instead of adding to it.
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, false); // 是否显示拍摄图片
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, 9); // 最大可选择图片数量
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, MultiImageSelectorActivity.MODE_MULTI); // 选择模式
        if (PicResourceList != null && PicResourceList.size() > 0) {
            intent.putExtra(MultiImageSelectorActivity.EXTRA_DEFAULT_SELECTED_LIST, PicResourceList); // 默认选择
        }
        startActivityForResult(intent, REQUEST_IMAGE);
    }

    /**
     * 打开图片选择的PopupWindow
     */
    private void choosePop() {
        // A new full-screen popup is built on every call and anchored at the bottom of the view
        // with id mine; taps on its background, outside the three buttons, close it.
        View contentview = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.select_camera_pop, null);
        popupWindow = new PopupWindow(contentview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.showAtLocation((View) findViewById(R.id.mine), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        //从相册中选择
        pop_photograph = (LinearLayout) contentview.findViewById(R.id.am_userIconImgLayout);
        pop_photograph.setOnClickListener(this);
        //取消
        pop_cancel = (TextView) contentview.findViewById(R.id.am_userIconCancelLayout);
        pop_cancel.setOnClickListener(this);
        //拍照
        pop_camera = (LinearLayout) contentview.findViewById(R.id.am_userIconPotoLayout);
        pop_camera.setOnClickListener(this);
        contentview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    //拍照后回调选择的图片
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled, so a cancelled camera or picker leaves both lists
        // unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_TAKE_PICTURE: //拍照
                    // A camera shot adds one image: PicResourceList gets the formatted display
                    // string and mSelectPath the raw thumbnail path.
                    String thumbPath = null;
                    try {
                        // The thumbnail is scaled with 480 as its size limit. If this throws,
                        // thumbPath stays null and nothing is added.
                        thumbPath = GetImagePath.getInstance().getThumbUploadPath(strImgPath, 480, imageUri, photographFile, this, "userIcon");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (thumbPath == null) {
                        break;
                    }
                    PicResourceList.add(Constants_utils.formatUrl(thumbPath));

                    mSelectPath.add(thumbPath);
                    //适配器
                    addTaskGridAdapter.setDate(PicResourceList);
                    gridView.setAdapter(addTaskGridAdapter);
                    addTaskGridAdapter.notifyDataSetChanged();

                    break;

                case REQUEST_IMAGE: //多选后的图片
                    // A picker result replaces both lists; each returned path is also formatted
                    // into PicResourceList, and the grid is refreshed only when at least one path
                    // came back.
                    PicResourceList.clear();
                    mSelectPath.clear();
                    mSelectPath = data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
                    if (mSelectPath != null && mSelectPath.size() > 0) {
                        for (int i = 0; i < mSelectPath.size(); i++) {
                            PicResourceList.add(Constants_utils.formatUrl(mSelectPath.get(i)));
                        }
                    }
                    if (PicResourceList != null && PicResourceList.size() > 0) {
                        addTaskGridAdapter.setDate(PicResourceList);
                        gridView.setAdapter(addTaskGridAdapter);
                        addTaskGridAdapter.notifyDataSetChanged();
                    }
                    break;
             }
        }
    }

    //提交
    @OnClick(R.id.right_text)
    void  checkInfo() {
                // Upload state is reset first, so a repeat submit rebuilds the URL list, the sizes
                // and the counter from zero.
                if (Constants_utils.isNetworkAvailable(this)) {
                    mSelectPath.clear();
                    picWHs.clear();
                    pis = 0;
                    myTitle = et_title.getText().toString().trim();
                    myContent = et_content.getText().toString().trim();
                    if (TextUtils.isEmpty(myTitle)){
                        ToastAlone.showToast(AddDriversAskedQuestionActivity.this,"请输入标题",Constants_utils.times);
                    }else if (TextUtils.isEmpty(myContent)){
                        ToastAlone.showToast(AddDriversAskedQuestionActivity.this,"请输入正文",Constants_utils.times);
                    }else {
                        // The progress dialog stays open until handlerUp or a request callback
                        // closes it.
                        CustomProgress.getInstance(this).openprogress();
                        //判断是否有图片
                        if (PicResourceList != null && PicResourceList.size() > 0) {
                            // Screen size is the upper bound for each image's requested width and
                            // height.
                            WindowManager wm = this.getWindowManager();
                            int width = wm.getDefaultDisplay().getWidth();
                            int height = wm.getDefaultDisplay().getHeight();
                            //上传图片
                            for (int i = 0; i < PicResourceList.size(); i++) {
                                // urlFormat turns the display string back into a file path;
                                // decoding with inJustDecodeBounds reads only the header
                                // dimensions without allocating pixels.
                                String pis = Constants_utils.urlFormat(PicResourceList.get(i));
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                options.inJustDecodeBounds = true;
                                BitmapFactory.decodeFile(pis, options);
                                PicWH picWH = new PicWH();
                                // Each axis is clamped on its own, so aspect ratio is not kept: a
                                // 3000x4000 photo on a 1080x1920 screen records 1080x1920.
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
                                // Every upload starts immediately on its own thread, so several
                                // can run at once.
                                sendsuImg(pis, objectKey + i + ".png");
                            }
                        } else {
                            addDriversAskQues();
                        }
                    }
                } else {
                    ToastAlone.showToast(this, "当前无网络，请开启网络", Constants_utils.times.intValue());
                }
    }

    //上传图片
    private void sendsuImg(final String upload, final String ObjectKey) {
        // The resumable upload runs off the main thread, and handlerUp is handed to the uploader,
        // which is where messages 1 to 3 are handled.
        new Thread(new Runnable() {
            @Override
            public void run() {
                new SendUpAndHelpUploadImg(handlerUp,MyApplication.oss,testBucket,ObjectKey,upload).resumableUpload();
            }
        }).start();
    }

    //处理图片上传与提交结果
    Handler handlerUp = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // The nth success message uses size and key index n, counting completions
                    // rather than identifying which file finished.
                    int w = picWHs.get(pis).getW();
                    int h = picWHs.get(pis).getH();
                    String wSize = "w_" + w + ",";
                    String hSize = "h_" + h;
                    // Query that asks the image service to resize to the recorded size and then
                    // apply the watermark; with w=1080 and h=1920 it begins
                    // "?x-oss-process=image/resize,w_1080,h_1920".
                    waterMark = "?x-oss-process=image/resize," + wSize + hSize + "/watermark,type_d3F5LXplbmhlaQ,size_28,text_55-l6Lev,color_FFFFFF,shadow_0,t_100,g_se,x_10,y_10";
                    String picPath = objectKey + pis + ".png" + waterMark;
                    mSelectPath.add(fix + picPath);
                    pis++;
                    // Since mSelectPath was cleared in checkInfo, reaching the image count means
                    // every upload has reported success, and only then is the post sent.
                    if (mSelectPath.size() == PicResourceList.size()) {
                        addDriversAskQues();
                    }
                    break;
                // Upload failure only closes the progress and shows a toast; URLs already
                // collected stay in mSelectPath until the next submit clears them.
                case 2:
                    CustomProgress.getInstance(AddDriversAskedQuestionActivity.this).closeprogress();
                    ToastAlone.showToast(AddDriversAskedQuestionActivity.this, "上传图片失败，稍后再试",Constants_utils.times);
                    break;
                case 3:
                    CustomProgress.getInstance(AddDriversAskedQuestionActivity.this).closeprogress();
                    ToastAlone.showToast(AddDriversAskedQuestionActivity.this, "上传图片失败，稍后再试", Constants_utils.times);
                    break;
                case 4:
                    CustomProgress.getInstance(AddDriversAskedQuestionActivity.this).closeprogress();
                    setFinish(1);
                    break;
                case 5:
                    // The draft is written from the current fields before the activity finishes
                    // with result 2.
                    saveToDraftBox();
                    setFinish(2);
                    CustomProgress.getInstance(AddDriversAskedQuestionActivity.this).closeprogress();
                    break;

            }
        }
    };

    /**
     * picUrlList carries the uploaded URLs, or an empty list when the post has no images; location
     * is the known address when the switch is on, otherwise an empty string.
     */
    private void addDriversAskQues(){
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("picUrlList", mSelectPath);
        params.put("title", myTitle);
        params.put("content",myContent);
        if (isClickUseRed){
            params.put("location",Constants_utils.addr);
        }else {
            params.put("location","");
        }
        params.put("type",type);
        JSONObject jsonObject = new JSONObject(params);
        RequestJsonManager.getInstance().post("addtopicdetail", true, true, HttpConstant.AddQuestion, jsonObject, new RequestJsonListener() {
            @Override
            public void requestSuccess(JSONObject response) {
                if (response != null) {
                    try {
                        String resultType = response.getString("resultType");
                        // Only resultType "SUCCESS" finishes normally; any other value, or a
                        // response missing these keys, leads to message 5 and a draft.
                        if ("SUCCESS".equals(resultType)) {
                            handlerUp.sendEmptyMessage(4);

                            ToastAlone.showToast(AddDriversAskedQuestionActivity.this, response.getString("resultMessage"), Constants_utils.times);
                        }else{
                            ToastAlone.showToast(AddDriversAskedQuestionActivity.this, response.getString("resultMessage"), Constants_utils.times);
                            handlerUp.sendEmptyMessage(5);
                        }
                    } catch (JSONException e) {
                        handlerUp.sendEmptyMessage(5);
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void requestFail(String e) {
                // This outcome is handled as a lost session: stored user info is cleared, the
                // login screen opens and BaseAppManager.clear is called instead of saving a draft.
                Constants_utils.clearUserInfo();
                readyGo(Login_Activity.class);
                BaseAppManager.getInstance().clear();
                CustomProgress.getInstance(AddDriversAskedQuestionActivity.this).closeprogress();
                ToastAlone.showToast(AddDriversAskedQuestionActivity.this, e, Constants_utils.times);
            }

            @Override
            public void requestError(String e) {
                // Like getSubmitToken below, this keeps the post as a draft and finishes with
                // result 2.
                handlerUp.sendEmptyMessage(5);
                CustomProgress.getInstance(AddDriversAskedQuestionActivity.this).closeprogress();
                ToastAlone.showToast(AddDriversAskedQuestionActivity.this, e, Constants_utils.times);
            }

            @Override
            public void getSubmitToken(String e) {
                handlerUp.sendEmptyMessage(5);
                CustomProgress.getInstance(AddDriversAskedQuestionActivity.this).closeprogress();
                ToastAlone.showToast(AddDriversAskedQuestionActivity.this, e, Constants_utils.times);
            }


        });
    }

    /**
     * Toggles the location switch; turning it back on shows Constants_utils.addr again, which may
     * be empty.
     */
    @OnClick(R.id.location_ll)
    void clickUseRed(){
        if (isClickUseRed){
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
     * Stores the current post as a DraftBoxBean whose primary key is the current time to the
     * second, for example ending "14:03:09".
     */
    private void saveToDraftBox(){
        realm = MyApplication.getInstance().getRealm();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                Class beanClass = DraftBoxBean.class;
                SimpleDateFormat formatter   =   new   SimpleDateFormat("yyyy年MM月dd日HH:mm:ss");
                Date curDate =  new Date(System.currentTimeMillis());//获取当前时间
                String key = formatter.format(curDate);
                DraftBoxBean bean = (DraftBoxBean) realm.createObject(beanClass,key);
                bean.setType("车友问答");
                bean.setContent(myContent);
                bean.setAqType(type);
                // The location here depends on the switch and on whether an address is known.
                if (!isClickUseRed || TextUtils.isEmpty(Constants_utils.addr)){
                    bean.setLocation("不显示具体地址");
                }else {
                    bean.setLocation(Constants_utils.addr);
                }
                bean.setTitle(myTitle);
                // During a submit, mSelectPath holds the uploaded URLs by now, so the draft keeps
                // those and not local paths; each becomes its own Pic object in the bean's list.
                if (mSelectPath != null && mSelectPath.size() > 0) {
                    for (int i = 0; i < mSelectPath.size(); i++){
                        Pic pic = realm.createObject(Pic.class);
                        pic.setPicUrl(mSelectPath.get(i));
                        bean.realmGet$picUrlList().add(pic);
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

    @OnClick(R.id.back_lin)
    void backClick(){
        back();
    }

    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * Leaves without asking only when title, body and mSelectPath are all empty; otherwise a
     * confirmation dialog is shown and its right button finishes the activity.
     */
    private void back(){
        myTitle = et_title.getText().toString().trim();
        myContent = et_content.getText().toString().trim();
        if (TextUtils.isEmpty(myTitle)&&TextUtils.isEmpty(myContent)&&mSelectPath.size()==0){
            finish();
        }else {
            MyDialog.getInstance().dialog2Btn(this, "提示", "您确定要退出编辑？", new MyDialog.Dialog2Listener() {
                @Override
                public void dismiss() {
                }
                @Override
                public void leftOnclick() {
                    // Calls this listener's own empty dismiss(), so the left button takes no
                    // further action here.
                    dismiss();
                }
                @Override
                public void rightOnclick() {
                    finish();
                }
            });
        }
    }
}
