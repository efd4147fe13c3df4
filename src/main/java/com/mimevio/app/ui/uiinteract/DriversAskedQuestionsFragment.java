/*
 * Shows a paged, pull-to-refresh list of car-owner questions fetched from the server, with buttons
 * to post a new question and to open saved drafts. onCreateView binds the views, builds the row
 * adapter in initView and requests the first page. onRefresh resets to page 0 and onLoadMore
 * advances the page; both call getDriversAQList, whose callbacks either replace or append rows
 * depending on isOnLoadMore. The shared isNoData flag tells each row holder whether to draw an
 * empty-state placeholder or a question card. Results from the post and detail screens trigger a
 * refresh, and onResume shows the drafts bar whenever Realm holds any DraftBoxBean.
 */
package com.mimevio.app.ui.uiinteract;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.mimevio.app.MyApplication;
import com.mimevio.app.R;
import com.mimevio.app.module.DirvesAQListBean;
import com.mimevio.app.module.DraftBoxBean;
import com.mimevio.app.refreshandmore.ListViewDataAdapter;
import com.mimevio.app.refreshandmore.LoadMoreListView;
import com.mimevio.app.refreshandmore.MultiItemRowListAdapter;
import com.mimevio.app.refreshandmore.ViewHolderBase;
import com.mimevio.app.refreshandmore.ViewHolderCreator;
import com.mimevio.app.refreshandmore.XSwipeRefreshLayout;
import com.mimevio.app.ui.Login_Activity;
import com.mimevio.app.ui.base.BaseFragment;
import com.mimevio.app.utils.Constants_utils;
import com.mimevio.app.utils.CustomProgress;
import com.mimevio.app.utils.DensityUtils;
import com.mimevio.app.utils.FastJsonUtils;
import com.mimevio.app.utils.HttpConstant;
import com.mimevio.app.utils.ImageLoaderHelper;
import com.mimevio.app.utils.ToastAlone;
import com.mimevio.app.utils.MimeVioCommonUtils;
import com.mimevio.app.volley.RequestJsonListener;
import com.mimevio.app.volley.RequestJsonManager;
import com.mimevio.common.sdk.QuestionDetailEx;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 车主问答
 */

public class DriversAskedQuestionsFragment extends BaseFragment implements LoadMoreListView.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Filled in by the generated DriversAskedQuestionsFragment_ViewBinding when ButterKnife.bind
     * runs in onCreateView.
     */
    @BindView(R.id.listView)
    LoadMoreListView fm_listView;//加载更多列表
    @BindView(R.id.listViewRefresh)
    XSwipeRefreshLayout fm_listViewRefresh;//刷新布局
    @BindView(R.id.draftsLayout)
    RelativeLayout draftsLayout;//存入草稿布局
    private View view;

    private Context context;
    /**
     * Realm instance taken from the application object in onResume and used only to count drafts.
     */
    private Realm realm;
    /**
     * Result of the draft query in onResume; only its size is read, to choose whether the drafts
     * bar is shown.
     */
    private List<DraftBoxBean> DraftBoxs;
    /**
     * Last parsed server response, overwritten by each successful request.
     */
    private DirvesAQListBean dirvesAQListBean;
    /**
     * Set by getDriversAQList before notifyDataSetChanged and read by every row holder's showData,
     * so it switches all rows at once; it is set to true only when the list holds a single
     * placeholder item.
     */
    private boolean isNoData = false;
    private MultiItemRowListAdapter memberAdapter = null;
    /**
     * Owns the row data list; getDriversAQList edits getDataList() in place and then calls
     * notifyDataSetChanged.
     */
    private ListViewDataAdapter<QuestionDetailEx> memberAdapterMethod = null;
    /**
     * Zero-based page index, not a row offset; the request multiplies it by Constants_utils.strips
     * to get the first row.
     */
    private int iDisplayStart = 0;
    /**
     * Total row count reported by the server, compared against the rows covered so far to decide
     * whether load-more stays enabled.
     */
    private int iTotalRecords = 0;
    /**
     * True while the current request is a load-more, which makes the success handler append
     * instead of replace; both failure handlers roll it back together with the page index.
     */
    private boolean isOnLoadMore = false;

    private String TAG_LOG = "DriversAskedQuestionsFragment";
    /**
     * Tag passed with the list request to RequestJsonManager.post.
     */
    private String str_setHttpList = TAG_LOG + "setHttpList";//获取车主问答

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the layout is not attached here; the fragment machinery
        // attaches the returned view.
        view = inflater.inflate(R.layout.driver_askquestion, null);
        // Binding must come before initView, which uses fm_listView and fm_listViewRefresh; it
        // also wires the add and drafts click handlers.
        ButterKnife.bind(this, view);
        // Cached context is used by the adapter, the progress dialog and the toasts, which cast it
        // to Activity.
        context = getContext();
        initView();
        //请求数据
        getDriversAQList();

        return view;
    }

    /**
     * 初始化
     */
    private void initView() {
        // Each holder caches its row's child views in createView and fills them from a
        // QuestionDetailEx in showData.
        memberAdapterMethod = new ListViewDataAdapter<>(new ViewHolderCreator<QuestionDetailEx>() {
            @Override
            public ViewHolderBase<QuestionDetailEx> createViewHolder(int position) {
                return new ViewHolderBase<QuestionDetailEx>() {

                    //发帖时间
                    private TextView setUptime;
                    //帖子内容
                    private TextView a_q_content;
                    //地址
                    private TextView a_q_address;
                    //用户名字
                    private  TextView user_name;
                    private ImageView mine_userIcon;//用户头像
                    private TextView a_q_title;//标题
                    private NineGridView nineGrid;//图片布局
                    private LinearLayout reply_ll;//回复布局
                    private TextView one_contents,two_contents,three_contents;//回复内容一二三
                    private TextView name_one,name_two,name_three;//回复人昵称 一 二 三
                    //布局
                    private LinearLayout itemLayout_content;
                    private RelativeLayout data_no;//没有数据
                    private LinearLayout data_have;//有数据
                    private TextView label;//标签
                    private TextView to_be_solved;//待解决
                    private ImageView backstage;

                    @Override
                    public View createView(LayoutInflater layoutInflater) {
                        // The row layout holds both a data_have container for a question and a
                        // data_no container for the empty state; showData makes exactly one of
                        // them visible.
                        View convertView = layoutInflater.inflate(R.layout.drivers_a_q_itme, null);
                        //布局条目
                        itemLayout_content = ButterKnife.findById(convertView, R.id.itemLayout_content);
                        //帖子标题
                        a_q_title = ButterKnife.findById(convertView, R.id.a_q_title);
                        //帖子内容
                        a_q_content = ButterKnife.findById(convertView, R.id.a_q_content);
                        //帖子图片
                        nineGrid = ButterKnife.findById(convertView, R.id.nineGrid);
                        //用户头像
                        mine_userIcon = ButterKnife.findById(convertView, R.id.mine_userIcon);
                        //昵称
                        user_name = ButterKnife.findById(convertView, R.id.user_name);
                        //发帖时间
                        setUptime = ButterKnife.findById(convertView, R.id.setUptime);
                        //发帖地址
                        a_q_address = ButterKnife.findById(convertView, R.id.release_address);
                        //回复 一二三
                        reply_ll = ButterKnife.findById(convertView,R.id.reply_ll);
                        name_one = ButterKnife.findById(convertView,R.id.comment_name_one);
                        name_two = ButterKnife.findById(convertView,R.id.comment_name_two);
                        two_contents = ButterKnife.findById(convertView,R.id.comment_two_contents);
                        one_contents = ButterKnife.findById(convertView,R.id.comment_one_contents);
                        name_three = ButterKnife.findById(convertView,R.id.comment_name_three);
                        three_contents = ButterKnife.findById(convertView,R.id.comment_three_contents);
                        //标签
                        label = ButterKnife.findById(convertView,R.id.label);
                        to_be_solved = ButterKnife.findById(convertView,R.id.to_be_solved);
                        backstage = ButterKnife.findById(convertView,R.id.backstage);

                        data_no = ButterKnife.findById(convertView,R.id.data_no);
                        data_have = ButterKnife.findById(convertView,R.id.data_have);
                        return convertView;
                    }

                    @Override
                    public void showData(int position, final QuestionDetailEx itemData) {
                        // Placeholder row: hide the question card and size the empty-state view
                        // from the raw display size so it fills most of the screen.
                        if (isNoData) {
                            data_have.setVisibility(View.GONE);
                            data_no.setVisibility(View.VISIBLE);
                            WindowManager dm =getActivity().getWindowManager();
                            int wight = dm.getDefaultDisplay().getWidth();
                            int high  = dm.getDefaultDisplay().getHeight();
                            // Subtracts a fixed 226 pixels from tall displays, for example a
                            // height of 1920 becomes 1920 - 126 - 100 = 1694; heights of 226 or
                            // less are used unchanged.
                            if (high > 226){
                                high = high - 126 - 100;
                            }
                            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(wight,high);
                            data_no.setLayoutParams(layoutParams);
                        }else {
                            data_have.setVisibility(View.VISIBLE);
                            data_no.setVisibility(View.GONE);

                            //用户头像
                            ImageLoader.getInstance().displayImage(itemData.getMemberPortrait(),mine_userIcon,
                                    ImageLoaderHelper.getInstance(context).getDisplayOptions(90,getResources().getDrawable(R.mipmap.icon_detaile)));
                            //用户昵称
                            user_name.setText(itemData.getMemberNickname());
                            //发布贴子位置
                            a_q_address.setText(itemData.getLocation());
                            //用户发布时间
                            setUptime.setText(MimeVioCommonUtils.getTimeFormatText(itemData.getCreateTime()));

                            //要显示的图片
                            ArrayList<ImageInfo> imageInfo = new ArrayList<>();
                            // Each URL serves as both thumbnail and full-size image; a null or
                            // empty list leaves imageInfo empty, so the grid gets an adapter with
                            // no images.
                            if (itemData.getPicUrlList() != null && itemData.getPicUrlList().size()>0){
                                List<String> images = itemData.getPicUrlList();
                                for (String image : images) {
                                    ImageInfo info = new ImageInfo();
                                    info.setThumbnailUrl(image);
                                    info.setBigImageUrl(image);
                                    imageInfo.add(info);
                                }
                            }
                            //单张图片填充
                            if (imageInfo != null && imageInfo.size() == 1){
                                // A lone image is drawn with a 1:1 ratio.
                                nineGrid.setSingleImageRatio(1f);
                            }
                            // A fresh adapter is set on every bind, so the grid always reflects
                            // the current item's pictures.
                            nineGrid.setAdapter(new NineGridViewClickAdapter(context, imageInfo));

                            //内容标题
                            a_q_title.setText(itemData.getTitle());
                            //标签问题类型
                            label.setText(itemData.getTypeName());
                            //内容描述
                            a_q_content.setText(itemData.getContent());

                            //判断回复列表
                            if (itemData.getReviewList() != null && itemData.getReviewList().size()>0){
                                // Any reply marks the question as answered, so the "to be solved"
                                // label is hidden.
                                reply_ll.setVisibility(View.VISIBLE);
                                to_be_solved.setVisibility(View.GONE);

                                // Fills at most three reply slots. Index 0 hides slots two and
                                // three, so a one-reply list shows only slot one; index 1 hides
                                // slot three again; index 2 shows it. With two replies, slots one
                                // and two are visible and three is hidden; replies past index 2
                                // are not shown.
                                for (int i=0;i<itemData.getReviewList().size();i++){
                                    if (i == 0){
                                        name_one.setVisibility(View.VISIBLE);
                                        one_contents.setVisibility(View.VISIBLE);
                                        name_one.setText(itemData.getReviewList().get(i).getMemberNickname()+":");
                                        one_contents.setText(itemData.getReviewList().get(i).getContent());

                                        name_two.setVisibility(View.GONE);
                                        two_contents.setVisibility(View.GONE);
                                        name_three.setVisibility(View.GONE);
                                        three_contents.setVisibility(View.GONE);
                                    }
                                    if (i == 1){
                                        name_two.setVisibility(View.VISIBLE);
                                        two_contents.setVisibility(View.VISIBLE);
                                        name_three.setVisibility(View.GONE);
                                        three_contents.setVisibility(View.GONE);
                                        name_two.setText(itemData.getReviewList().get(i).getMemberNickname()+":");
                                        two_contents.setText(itemData.getReviewList().get(i).getContent());
                                    }
                                    if (i == 2){
                                        name_three.setText(itemData.getReviewList().get(i).getMemberNickname()+":");
                                        three_contents.setText(itemData.getReviewList().get(i).getContent());
                                        name_three.setVisibility(View.VISIBLE);
                                        three_contents.setVisibility(View.VISIBLE);
                                    }
                                }
                            }else {
                                // No replies: hide the whole reply block and show the "to be
                                // solved" label instead.
                                reply_ll.setVisibility(View.GONE);
                                to_be_solved.setVisibility(View.VISIBLE);
                            }

                            // The item is stored as the view's tag so the click handler reads the
                            // item the view was last bound with.
                            itemLayout_content.setTag(itemData);
                            itemLayout_content.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    QuestionDetailEx topic = (QuestionDetailEx) v.getTag();
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("topic",topic);
                                    // Request code 3 matches the case in onActivityResult that
                                    // refreshes the list when the detail screen returns RESULT_OK.
                                    readyGoForResult(getActivity(),DriversAskQuestionDetailActivity.class,3,bundle);

                                }
                            });

                        }



                    }
                };
            }
        });
        // Wraps memberAdapterMethod for the list view; rows come from the data list that
        // getDriversAQList edits.
        memberAdapter = new MultiItemRowListAdapter(context, memberAdapterMethod, 1, DensityUtils.dip2px(context, 0));
        fm_listView.setAdapter(memberAdapter);
        //上拉加载
        fm_listView.setOnLoadMoreListener(this);
        //下拉刷新
        fm_listViewRefresh.setOnRefreshListener(this);
    }

    @Override
    public void onLoadMore() {
        // Stops the pull indicator so only the load-more footer is active during this request.
        fm_listViewRefresh.setRefreshing(false);
        // Moves to the next page; requestFail and requestError step it back if this request does
        // not succeed.
        iDisplayStart ++;
        isOnLoadMore = true;
        getDriversAQList();
    }

    @Override
    public void onRefresh() {
        // Turns the spinner on explicitly because onRefresh is also called from onActivityResult,
        // not only by a pull gesture.
        fm_listViewRefresh.setRefreshing(true);
        // Re-enables load-more, which the previous last-page check may have turned off.
        fm_listView.setCanLoadMore(true);
        iDisplayStart = 0;
        isOnLoadMore = false;
        getDriversAQList();
    }

    /**
     * 请求车主问答列表
     */
    private void getDriversAQList(){
        RequestJsonManager.getInstance().cancelAll(this);
        // Opened for every request; every callback below closes it.
        CustomProgress.getInstance(context).openprogress();
        Map<String, String> map = new HashMap<>();
        // Row offset = page index × page size; with a page size of 10, page 2 sends "20" and asks
        // for 10 rows.
        map.put("iDisplayStart", "" + iDisplayStart * Constants_utils.strips);
        map.put("iDisplayLength", "" + Constants_utils.strips);

        // Both values are sent as strings inside the JSON body.
        JSONObject jsonObject = new JSONObject(map);
        RequestJsonManager.getInstance().post(str_setHttpList, true, false, HttpConstant.GetQuestion,jsonObject, new RequestJsonListener() {
            @Override
            public void getSubmitToken(String token) {
                CustomProgress.getInstance(context).closeprogress();
            }

            @Override
            public void requestSuccess(JSONObject result) {
                CustomProgress.getInstance(context).closeprogress();
                // Both indicators are stopped before parsing, so they end even if the code below
                // throws.
                fm_listViewRefresh.setRefreshing(false);
                fm_listView.onLoadMoreComplete();

                try {
                    // Any exception while parsing or updating the list is caught and only printed.
                    dirvesAQListBean = FastJsonUtils.toBean(result.toString(),DirvesAQListBean.class);
                    if ("SUCCESS".equals(dirvesAQListBean.getResulttype())){
                        // The total is updated only on a SUCCESS result; any other result type
                        // keeps the previous total for the load-more check below.
                        iTotalRecords = dirvesAQListBean.getItotalrecords();
                        //没有数据且不是加载更多时清空列表
                        if (iTotalRecords == 0 && !isOnLoadMore) {
                            memberAdapterMethod.getDataList().clear();
                            memberAdapterMethod.notifyDataSetChanged();
                        }
                    }
                    // An empty first page or refresh replaces the list with one dummy item; an
                    // empty load-more page keeps the rows. That gives the adapter
                    // a single row, which isNoData turns into the empty-state view. The server
                    // message is shown as a toast.
                    if (dirvesAQListBean.getResult().getList().size() == 0 && !isOnLoadMore){
                        memberAdapterMethod.getDataList().clear();
                        ToastAlone.showToast((Activity) context, dirvesAQListBean.getResultmessage(), Constants_utils.times);
                        isNoData = true;
                        List<QuestionDetailEx> list2 = new ArrayList<>();
                        QuestionDetailEx ell = new QuestionDetailEx();
                        ell.setMemberId(1);
                        list2.add(0,ell);
                        memberAdapterMethod.getDataList().addAll(list2);
                        memberAdapterMethod.notifyDataSetChanged();
                    }else {
                        // A first load or refresh replaces the list with the returned page;
                        // load-more appends it after the rows already shown.
                        isNoData = false;
                        if (!isOnLoadMore) memberAdapterMethod.getDataList().clear();
                        memberAdapterMethod.getDataList().addAll(dirvesAQListBean.getResult().getList());
                        memberAdapterMethod.notifyDataSetChanged();
                    }
                    //判断是否显示加载更多
                    if(Constants_utils.strips + iDisplayStart * Constants_utils.strips >= iTotalRecords){
                        fm_listView.setCanLoadMore(false);
                    }else {
                        fm_listView.setCanLoadMore(true);
                    }



                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void requestFail(String e) {
                // Closes the dialog and both indicators, as on success.
                CustomProgress.getInstance(context).closeprogress();
                fm_listViewRefresh.setRefreshing(false);
                fm_listView.onLoadMoreComplete();
                // A failed load-more steps the page back, for example 3 to 2, so the next scroll
                // asks for the same page again.
                if (isOnLoadMore) { iDisplayStart--; isOnLoadMore = false; }
                ToastAlone.showToast((Activity) context,e, Constants_utils.times);
            }

            @Override
            public void requestError(String e) {
                // Same handling as requestFail: close indicators, roll back a failed load-more and
                // show the message.
                CustomProgress.getInstance(context).closeprogress();
                fm_listViewRefresh.setRefreshing(false);
                fm_listView.onLoadMoreComplete();
                if (isOnLoadMore) { iDisplayStart--; isOnLoadMore = false; }
                ToastAlone.showToast((Activity) context,e, Constants_utils.times);
            }
        });

    }

    /**
     * 发起问答
     */
    @OnClick(R.id.add_Img)
    void addDriversAskedQuestion(){
        // Guests are sent to the login screen instead of the post screen.
        if (!Constants_utils.isLogin()){
            readyGo(getActivity(), Login_Activity.class);
            return;
        }
        // Request code 1 is handled in onActivityResult, which reads the A_F extra from the
        // result.
        readyGoForResult(getActivity(),AddDriversAskedQuestionActivity.class,1);
    }

    /**
     * 草稿箱
     */
    @OnClick(R.id.draftsLayout)
    void draftsLayout(){
        // Opened without a result; onResume re-counts drafts when this fragment comes back.
        readyGo(getActivity(),DraftsActivity.class);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored for both request codes.
        if (resultCode == Activity.RESULT_OK){
            switch (requestCode){
                case 1:

                    // A_F of 1 means the question was posted, so the list is reloaded; any other
                    // value, including 0 when the extra is absent, shows the drafts bar.
                    int want = data.getIntExtra("A_F",0);
                    if (want == 1){
                        onRefresh();
                    }else {
                        draftsLayout.setVisibility(View.VISIBLE);
                    }
                    break;
                case 3://返回刷新
                    onRefresh();
                    break;
            }
        }

    }

    /**
     * 判断草稿箱
     */
    @Override
    public void onResume() {
        super.onResume();
        // Re-queried on every resume so the drafts bar reflects drafts saved or deleted on other
        // screens.
        realm = MyApplication.getInstance().getRealm();
        DraftBoxs = realm.where(DraftBoxBean.class).findAll();
        if (DraftBoxs != null && DraftBoxs.size() > 0){
            draftsLayout.setVisibility(View.VISIBLE);
        }else {
            draftsLayout.setVisibility(View.GONE);
        }

    }
}
