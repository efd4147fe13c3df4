/*
 * Runs a mobile data top-up screen: typing an 11-digit phone number sends it to the attribution
 * endpoint, and the returned package list fills a three-column grid whose first entry is
 * preselected. The pay button checks the input and posts an order through HttpSaveData, with
 * WeChat or Alipay chosen and the price optionally offset by the red-packet balance that
 * GetUserInfo loads. The server's reply is then handed to the matching SDK, or, when the order
 * needs no outside payment, the order list opens directly. The fields str_money, itemId,
 * red_balance, isClickUseRed and isPayFor carry the user's choices between callbacks, and the
 * Handler moves lookup and Alipay results back onto the UI thread.
 */
package com.mimevio.app.wxapi;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.mimevio.app.R;
import com.mimevio.app.adpter.FlowRechargeAdapter;
import com.mimevio.app.ui.Login_Activity;
import com.mimevio.app.ui.base.BaseFragment;
import com.mimevio.app.ui.uimine.MyPayForActivity;
import com.mimevio.app.utils.BaseAppManager;
import com.mimevio.app.utils.Constants_utils;
import com.mimevio.app.utils.CustomProgress;
import com.mimevio.app.utils.FastJsonUtils;
import com.mimevio.app.utils.HttpConstant;
import com.mimevio.app.utils.SPSave_Current;
import com.mimevio.app.utils.SharedPreferencesUtils;
import com.mimevio.app.utils.ToastAlone;
import com.mimevio.app.volley.RequestJsonListener;
import com.mimevio.app.volley.RequestJsonManager;
import com.mimevio.common.sdk.DataPackage;
import com.mimevio.common.sdk.UnifiedOrder;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The view fields below are bound once in onCreateView and set to null in onDestroy; every request
 * callback in this class writes to them.
 */
public class FragmentFlow extends BaseFragment {
    RecyclerView bill_recycler_view;
    ImageView red_envelopes_off;
    TextView wx_checkbox;
    TextView zfb_checkbox;
    TextView guishudi;
    EditText phoneEdite;
    TextView balance;

    TextView payfor;
    TextView payfor_gray;
    TextView line;
    TextView no_data;
    ImageView clearImg;
    LinearLayout balanceMoneyLayout;

    /**
     * Length alone decides whether the number is valid here, the same 11-character rule the text
     * watcher uses to start a lookup.
     */
    void payfor(){
        str_phoneEdite = phoneEdite.getText().toString();
        if(str_phoneEdite.length()!=11){
            Constants_utils.myToast(context, "请输入正确的手机号");
            return;
        }
        if(selectPayType == -1){
            Constants_utils.myToast(context, "请选择支付方式");
            return;
        }
        // Zero means no package is selected, because afterTextChanged resets str_money to 0 on
        // every edit. Setting isPayFor makes handler case 3 call HttpSaveData as soon as the fresh
        // list arrives and its first package has been chosen.
        if(str_money == 0){
            /**
             *支付的时候重新获取归属地
             */
            isPayFor = true;
            GetPhoneAddrInfo();
        }else {
            // Raising isfirstHttp lets the token-refresh path in GetUserInfo replay HttpSaveData
            // once. After that one replay the flag is cleared, and a second refresh only shows the
            // server-down toast.
            Constants_utils.isfirstHttp = true;
            HttpSaveData();
        }
    }
    /**
     * Emptying the field fires afterTextChanged, which hides this icon, clears the attribution
     * text and resets the package grid.
     */
    void clearImg(){
        phoneEdite.setText("");
    }

    /**
     * Host activity captured on the first onCreateView; later callbacks use it for toasts, the
     * progress dialog and PayTask.
     */
    private Activity context;
    private View view;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is cached, so listeners, the WeChat API and the broadcast receiver are
        // set up only once per fragment instance; later calls just return the same view.
        if (view == null) {
            context = getActivity();
            // The WeChat API object is created and registered here, then reused by HttpSaveData to
            // send the PayReq.
            msgApi = WXAPIFactory.createWXAPI(context, "WX_APP_ID_PLACEHOLDER", true);
            msgApi.registerApp("WX_APP_ID_PLACEHOLDER");
            view = inflater.inflate(R.layout.flow_fragment, null);
            balanceMoneyLayout = (LinearLayout) view.findViewById(R.id.balanceMoneyLayout);
            red_envelopes_off = (ImageView) view.findViewById(R.id.red_envelopes_off);
            bill_recycler_view = (RecyclerView) view.findViewById(R.id.bill_recycler_view);
            payfor = (TextView) view.findViewById(R.id.payfor);
            no_data = (TextView) view.findViewById(R.id.no_data);
            payfor_gray = (TextView) view.findViewById(R.id.payfor_gray);
            line =  (TextView) view.findViewById(R.id.line);
            wx_checkbox = (TextView) view.findViewById(R.id.wx_checkbox);
            zfb_checkbox = (TextView) view.findViewById(R.id.zfb_checkbox);
            guishudi = (TextView) view.findViewById(R.id.guishudi);
            phoneEdite = (EditText) view.findViewById(R.id.phoneEdite);
            balance = (TextView) view.findViewById(R.id.balance);

            clearImg  = (ImageView) view.findViewById(R.id.clearImg);
            LinearLayout weixin_ll = (LinearLayout) view.findViewById(R.id.weixin_ll);
            LinearLayout zhifubao_ll = (LinearLayout) view.findViewById(R.id.zhifubao_ll);
            LinearLayout use_red_envelopes_ll = (LinearLayout) view.findViewById(R.id.use_red_envelopes_ll);
            // Every click handler except the clear icon first calls isFastClick and drops the
            // click when it returns true.
            payfor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(Constants_utils.isFastClick())
                        return;
                    payfor();
                }
            });
            clearImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clearImg();
                }
            });
            weixin_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(Constants_utils.isFastClick())
                        return;
                    clickWeixin();
                }
            });
            zhifubao_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(Constants_utils.isFastClick())
                        return;
                    clickZhiFuBao();
                }
            });
            use_red_envelopes_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(Constants_utils.isFastClick())
                        return;
                    clickUseRed();
                }
            });
            mContext = getActivity();
            // WeChat starts selected: its box shows the selected icon and selectPayType becomes 1,
            // replacing the -1 default that payfor rejects.
            wx_checkbox.setBackgroundResource(R.mipmap.icon_mine_gascard_select);
            zfb_checkbox.setBackgroundResource(R.mipmap.icon_mine_gascard_selectno);
            selectPayType = 1;
            // initView must run before the mobile number is filled in below, because the watcher
            // it adds is what turns a prefilled 11-digit number into an attribution lookup.
            initView();

            // For a logged-in user the stored mobile is prefilled. If getSP returns null, the "" +
            // prefix produces the four-character text null, so no lookup starts.
            if (Constants_utils.isLogin()) {
                String mobile = SPSave_Current.getSPSave_Current(getActivity().getApplicationContext()).getSP("mobile");
                phoneEdite.setText("" + mobile);
            }
        }
        return view;
    }

    /**
     * Registers the receiver handled by GasCardpayReceiver and the phone field watcher. onDestroy
     * unregisters this receiver, so the register and unregister calls stay paired.
     */
    private void initView() {
        balReceiver = new GasCardpayReceiver();
        getActivity().registerReceiver(balReceiver, new IntentFilter("com.mimevio.app.telephoneflow"));
        phoneEdite.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                guishudi.setText("");
                payfor.setText("充值");
                payfor.setVisibility(View.VISIBLE);
                no_data.setVisibility(View.GONE);
                payfor_gray.setVisibility(View.GONE);
                payfor.setVisibility(View.VISIBLE);
                if(editable.length()>0){
                    clearImg.setVisibility(View.VISIBLE);
                }else{
                    clearImg.setVisibility(View.GONE);
                }
                str_money = 0d;
                // The grid is swapped for an empty adapter only once an adapter exists. After this
                // swap, clickUseRed sees zero items and refuses to toggle until a new list loads.
                if(flowRechargeAdapter != null){
                    bill_recycler_view.removeAllViews();
                    String[] s =  new String[0];
                    flowRechargeAdapter = new FlowRechargeAdapter(mContext,s,s);
                    bill_recycler_view.setAdapter(flowRechargeAdapter);
                    line.setVisibility(View.GONE);
                }

                if(editable.length() != 11){
                }else {
                    str_phoneEdite = phoneEdite.getText().toString();
                    GetPhoneAddrInfo();
                }
            }
        });
        // Tapping the attribution text retries the lookup only when it shows str_hint, the text
        // that requestError in GetPhoneAddrInfo writes after a failed call.
        guishudi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String s =  guishudi.getText().toString();
                if(str_hint.equals(s))
                    GetPhoneAddrInfo();
            }
        });
    }
    /**
     * Each resume clears any pending pay-after-lookup, rearms the one-time token retry and
     * refreshes the red-packet balance, which in turn refreshes the pay label.
     */
    @Override
    public void onResume() {
        super.onResume();
        isPayFor = false;
        Constants_utils.isfirstHttp = true;
        GetUserInfo(str_GetUserInfo);
    }

    /**
     * 是否使用红包点击
     */
    void clickUseRed(){
        // Toggles the red-packet offset. isClickUseRed true means the offset is off, and
        // HttpSaveData then sends balancePay 0; false means the offset is on. Toggling needs a
        // full-length number and a loaded, non-empty package list.
        if(phoneEdite.getText().length() !=11){
            Constants_utils.myToast(context, "请输入完整手机号");
            return;
        }
        if(flowRechargeAdapter == null || flowRechargeAdapter.getItemCount() ==0){
            Constants_utils.myToast(context, "获得流量数据失败");
            return;
        }
        // Switching on with red_balance 3 and str_money 10 shows a deduction of 3 and 7 to pay.
        // With red_balance 20 it shows a deduction of 10 and 0.00 to pay.
        if(isClickUseRed){
            isClickUseRed = false;
            red_envelopes_off.setImageDrawable(getResources().getDrawable(R.mipmap.icon_setting_btnon));
            if(!isClickUseRed)
            if(red_balance>=str_money)
                payfor.setText("红包抵扣"+Constants_utils.numberFormat2(str_money)+"，实付0.00元");
            else
                payfor.setText("红包抵扣"+ Constants_utils.numberFormat2(red_balance) +"，实付"+ Constants_utils.numberFormat2((str_money-red_balance))+"元");
        }else {
            // Switching off concatenates str_money directly, so a price of 10 shows as 10.0 rather
            // than going through numberFormat2.
            isClickUseRed = true;
            red_envelopes_off.setImageDrawable(getResources().getDrawable(R.mipmap.icon_setting_btnoff));
            if(isClickUseRed)
            payfor.setText("充值"+str_money+"元");
        }
    }

    /**
     * The pay button's label: the red-packet offset while it is switched on, else the plain amount.
     */
    private void setPayforLabel() {
        // Called after any change to price or balance: a package tapped, a list loaded or a
        // balance fetched. This keeps the label matching the balancePay that HttpSaveData will
        // send: with the offset on, the red packet covers the smaller of red_balance and
        // str_money, and the remainder is shown as the amount to pay.
        if (!isClickUseRed) {
            if (red_balance >= str_money)
                payfor.setText("红包抵扣" + Constants_utils.numberFormat2(str_money) + "，实付0.00元");
            else
                payfor.setText("红包抵扣" + Constants_utils.numberFormat2(red_balance) + "，实付" + Constants_utils.numberFormat2((str_money - red_balance)) + "元");
        } else {
            payfor.setText("充值" + Constants_utils.numberFormat2(str_money) + "元");
        }
    }

    /**
     * 微信点击
     */
    void clickWeixin(){
        // Only the icons and selectPayType change. HttpSaveData sends selectPayType as payType and
        // checks that the WeChat app is installed only when the value is 1.
        wx_checkbox.setBackgroundResource(R.mipmap.icon_mine_gascard_select);
        zfb_checkbox.setBackgroundResource(R.mipmap.icon_mine_gascard_selectno);
        selectPayType = 1;
    }
    /**
     * 支付宝点击
     */
    void clickZhiFuBao(){
        // Value 2 lets HttpSaveData skip the WeChat install check. After ordering, the status in
        // the server's reply, not this value, decides which SDK runs.
        zfb_checkbox.setBackgroundResource(R.mipmap.icon_mine_gascard_select);
        wx_checkbox.setBackgroundResource(R.mipmap.icon_mine_gascard_selectno);
        selectPayType = 2;
    }

    /**
     * 加载流量列表
     */
    private FlowRechargeAdapter flowRechargeAdapter = null;
    /**
     * true means the offset is off; GetUserInfo forces it back to true whenever the balance is
     * zero.
     */
    private boolean isClickUseRed = true;
    /**
     * Set by payfor when the package list must be reloaded before ordering. Handler case 3
     * consumes and clears it, and the failure callbacks of both requests clear it as well.
     */
    private boolean isPayFor = false;
    /**
     * Written to guishudi after a failed lookup; guishudi's click handler compares its text
     * against this value to decide whether to retry.
     */
    private String str_hint = "获得数据失败，点击刷新";
    /**
     * 支付方式 1  微信    2  支付宝
     */
    private int selectPayType = -1;
    private Activity mContext;

    /**
     * Defers handler message 3, so the lookup response stored in respo is applied on the handler's
     * thread. It is also reposted while the fragment is detached.
     */
    private Runnable runnable = new Runnable() {
        public void run() {
            handler.sendEmptyMessage(3);
        }
    };

    /**
     * A Handler built without a looper argument binds to the thread that constructs the fragment,
     * so results posted from the Alipay worker thread are handled there. Message 1 carries the
     * Alipay result string, 2 a JSON string with resultcode and province/company, and 3 a signal
     * to apply respo.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 1: {
                    // PayResult splits the raw string returned by PayTask.pay into a status and a
                    // result.
                    PayResult payResult = new PayResult((String) msg.obj);
                    @SuppressWarnings("unused")
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();

                    // resultStatus 为"9000"代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Re-arms the one-time retry flag, opens the order list with source 0 and
                        // finishes the host activity.
                        Constants_utils.isfirstHttp = true;
                        Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show();
                        /**
                         * 跳转到订单界面
                         */
                        Bundle b = new Bundle();
                        b.putInt("source", 0);
                        readyGo(getActivity(), MyPayForActivity.class, b);
                        getActivity().finish();

                    } else {
                        // "8000"代表支付结果确认中
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(context, "支付结果确认中", Toast.LENGTH_SHORT).show();
                        } else {
                            // 其他值视为支付失败
                            Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                }
                case 2: {
                    // Attribution text is applied only while the field still holds 11 characters.
                    // A parse error clears it, and a resultcode other than 200 leaves it
                    // unchanged.
                    if (phoneEdite.length()==11) {
                        try {
                            JSONObject jsonObject = new JSONObject(msg.obj.toString());
                            int resultcode = jsonObject.getInt("resultcode");
                            if (resultcode == 200) {
                                JSONObject results = jsonObject.getJSONObject("result");
                                guishudi.setText("(" + results.getString("province") + results.getString("company") + ")");
                            }
                        } catch (Exception e) {
                            guishudi.setText("");
                        }
                    } else {
                        guishudi.setText("");
                    }
                    break;
                }
                case 3: {
                    // getResources needs an attached fragment, so while detached the message is
                    // retried every 300 ms as long as the cached view exists. The early return
                    // skips the isPayFor reset at the end.
                    if(!isAdded()){
                        if (view != null)
                            handler.postDelayed(runnable, 300);
                        return;
                    }
                    try {
                        // respo holds the latest successful GetPhoneAddrInfo response; null means
                        // none has arrived yet.
                        if (respo == null)
                            return;
                        String resultType = respo.getString("resultType");
                        if ("SUCCESS".equals(resultType)) {
                                guishudi.setText("" + respo.getJSONObject("result").getString("attribution"));
                                guishudi.setTextColor(getResources().getColor(R.color.black_51));
                                JSONArray result = respo.getJSONObject("result").getJSONArray("list");

                                /**
                                 * 为适配器提供数据
                                 */
                                arrayList.clear();
                                String[] mstring = new String[result.length()];
                                String[] stringms = new String[result.length()];

                                for (int i = 0; i < result.length(); i++) {
                                    DataPackage person = FastJsonUtils.toBean(result.getString(i).toString(), DataPackage.class);
                                    // The first package is preselected: its amount becomes
                                    // str_money and its id becomes itemId. For example, a first
                                    // amount of 10 sets str_money to 10.0 and updates the pay
                                    // label before the grid appears.
                                    if (i == 0) {
                                        BigDecimal realPrice = person.getAmount();
                                        str_money = Double.parseDouble(realPrice.toString());
                                        itemId = person.getItemId();
                                        setPayforLabel();
                                    }
                                    mstring[i] = person.getDataFlows();
                                    stringms[i] = person.getAmount() + "元";
                                    arrayList.add(person);
                                }
                                // A non-empty list shows the pay button and a three-column grid;
                                // tapping a cell replaces str_money and itemId with that package's
                                // values. An empty list shows the grey button and the server's
                                // resultMessage in no_data.
                                if (result.length() > 0) {
                                    line.setVisibility(View.VISIBLE);
                                    payfor_gray.setVisibility(View.GONE);
                                    payfor.setVisibility(View.VISIBLE);
                                    payfor.setVisibility(View.VISIBLE);
                                    no_data.setVisibility(View.GONE);
                                    bill_recycler_view.setLayoutManager(new GridLayoutManager(mContext, 3));
                                    flowRechargeAdapter = new FlowRechargeAdapter(mContext, mstring, stringms);
                                    bill_recycler_view.setAdapter(flowRechargeAdapter);
                                    flowRechargeAdapter.setOnItemClickListener(new FlowRechargeAdapter.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(View view, int position) {
                                            DataPackage dataPackage = arrayList.get(position);
                                            str_money = Double.parseDouble(dataPackage.getAmount().toString());
                                            itemId = dataPackage.getItemId();
                                            setPayforLabel();
                                        }
                                    });
                                } else {
                                    payfor_gray.setVisibility(View.VISIBLE);
                                    payfor.setVisibility(View.GONE);
                                    payfor.setVisibility(View.GONE);
                                    no_data.setVisibility(View.VISIBLE);
                                    line.setVisibility(View.GONE);
                                    no_data.setText(respo.getString("resultMessage"));
                                }
                                // Finishes the pay-after-lookup started in payfor: the first
                                // package is already chosen, so the order goes out with it. With
                                // an empty list no order is sent, and isPayFor is simply cleared
                                // below.
                                if (isPayFor && result.length() > 0) {
                                        Constants_utils.isfirstHttp = true;
                                        HttpSaveData();
                                }
                        } else {
                            ToastAlone.showToast(context, respo.getString("resultMessage"), Constants_utils.times);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Cleared on success and on JSON errors alike, so a lookup later started by
                    // typing does not place an order by itself.
                    isPayFor = false;
                }
            }
        }
    };
    @Override
    public void onStop() {
        // Asks RequestJsonManager to drop requests tied to this fragment before the fragment
        // stops.
        RequestJsonManager.getInstance().cancelAll(this);
        super.onStop();
        System.gc();
    }

    @Override
    public void onDestroy() {
        // Removes pending runnable posts so no new message 3 is sent after the views are nulled
        // below. The receiver registered in initView is unregistered here.
        handler.removeCallbacks(runnable);
        getActivity().unregisterReceiver(balReceiver);
        bill_recycler_view = null;
        red_envelopes_off = null;
        wx_checkbox = null;
        zfb_checkbox = null;
        guishudi = null;
        phoneEdite = null;
        balance = null;
        payfor = null;
        payfor_gray = null;
        line = null;
        no_data = null;
        clearImg = null;
        balanceMoneyLayout = null;
        view = null;
        super.onDestroy();
        System.gc();
    }
    private IWXAPI msgApi;
    /**
     * Alipay order string from the server, read by the worker thread that HttpSaveData starts.
     */
    private String packagevalue;
    private String str_phoneEdite;
    /**
     * Price of the selected package; 0 means nothing is selected, and payfor uses that to trigger
     * a reload.
     */
    private Double str_money = 0d;
    /**
     * Red-packet balance from GetUserInfo; 0 when the server or the cache gives an empty value.
     */
    private Double red_balance =  0d;
    /**
     * Package id sent as itemId; it is always set together with str_money.
     */
    private String itemId;
    /**
     * 获取用户信息
     */
    private String str_GetUserInfo = "GetUserInfo";
    /**
     * Packages from the last lookup, in grid order.
     */
    private ArrayList<DataPackage> arrayList = new ArrayList<>();
    /*********************************充值************************************/
    /**
     * 充值请求
     */
    private void HttpSaveData() {
        // Builds the order from chargeType 2, the phone number, itemId, balancePay, payType and
        // the device IP, then posts it to HttpConstant.Payfor. The progress dialog opened here is
        // closed by the early returns and by the success, fail and error callbacks.
        CustomProgress.getInstance(context).openprogress();
        Map<String, Object> map = new HashMap<String, Object>();
        /**
         * 2 流量充值
         */
        map.put("chargeType", 2);
        map.put("phoneNo", str_phoneEdite);
        map.put("itemId", itemId);//充值商品ID


        /**
         * 是否使用红包
         */
        if (!isClickUseRed) {
            // Offset on: balancePay is the part the red packet covers. With red_balance 20 and
            // str_money 10 it sends 10 and skips the WeChat check. With red_balance 3 it sends 3
            // and, for payType 1, requires WeChat to be installed.
            if (red_balance >= str_money) {
                map.put("balancePay", str_money);
            } else {
                map.put("balancePay",red_balance);
                if(selectPayType == 1){
                    boolean packageHave = Constants_utils.isPackageHave(getActivity(), Constants_utils.wxPackage);
                    if (!packageHave) {
                        Constants_utils.myToast(getActivity(), "请先安装微信");
                        CustomProgress.getInstance(context).closeprogress();
                        return;
                    }
                }
            }
        }
        /**
         * 不使用红包
         */
        if(isClickUseRed){
            // Offset off: balancePay is 0, and WeChat must be installed when payType is 1.
            map.put("balancePay", 0);
            if(selectPayType == 1){
                boolean packageHave = Constants_utils.isPackageHave(getActivity(), Constants_utils.wxPackage);
                if (!packageHave) {
                    Constants_utils.myToast(getActivity(), "请先安装微信");
                    CustomProgress.getInstance(context).closeprogress();
                    return;
                }
            }
        }

        map.put("payType", selectPayType);//1  微信    2  支付宝
        map.put("ip", Constants_utils.getPhoneIp());
        JSONObject jsonObject = new JSONObject(map);
        RequestJsonManager.getInstance().post("HttpSaveData", true, true, HttpConstant.Payfor, jsonObject, new RequestJsonListener() {
            @Override
            public void getSubmitToken(String e) {
                // The server asked for a token: GetUserInfo with tag HttpSaveData replays this
                // order once, if isfirstHttp is still set.
                isPayFor = false;
                GetUserInfo("HttpSaveData");
            }
            @Override
            public void requestSuccess(JSONObject response) {
                isPayFor = false;
                CustomProgress.getInstance(context).closeprogress();
                try {
                    String resultType = response.getString("resultType");
                    if ("SUCCESS".equals(resultType)) {
                        UnifiedOrder result1 = FastJsonUtils.toBean(response.getString("result"), UnifiedOrder.class);
                        // The server's status chooses the path: 2 runs Alipay, 1 runs WeChat, and
                        // 0 opens the order list directly.
                        Integer status = result1.getStatus();
                        /**
                         * 支付宝
                         */
                        if(status == 2){
                            packagevalue = result1.getPackagevalue();
                            // PayTask.pay waits for the user to finish in Alipay, so it runs on a
                            // new thread and posts its result back as message 1.
                            Runnable payRunnable = new Runnable() {
                                @Override
                                public void run() {

                                    PayTask alipay = new PayTask(context);
                                    String result = alipay.pay(packagevalue, true);

                                    Message msg = new Message();
                                    msg.what = 1;
                                    msg.obj = result;
                                    handler.sendMessage(msg);
                                }
                            };

                            Thread payThread = new Thread(payRunnable);
                            payThread.start();

                        }else

                        /**
                         * 微信
                         */
                        if (status == 1) {
                                // The PayReq fields are copied one-to-one from the server's
                                // UnifiedOrder. sendReq hands off to WeChat, and no payment result
                                // is handled in this method; paySource is stored as telephoneflow.
                                PayReq request = new PayReq();
                                request.appId = result1.getAppid();
                                request.partnerId = result1.getPartnerid();
                                request.prepayId = result1.getPrepayid();
                                request.packageValue = result1.getPackagevalue();
                                request.nonceStr = result1.getNoncestr();
                                request.timeStamp = result1.getTimestamp();
                                request.sign = result1.getSign();
                                request.extData = "app data";
                                msgApi.sendReq(request);
                                SharedPreferencesUtils.putShareData("paySource", "telephoneflow");
                            } else if(status == 0){//支付成功
                            Constants_utils.myToast(context, "支付成功");
                            Bundle b = new Bundle();
                            b.putInt("source", 0);
                            readyGo(getActivity(), MyPayForActivity.class,b);
                        }
                    } else {
                        ToastAlone.showToast(context, response.getString("resultMessage"), Constants_utils.times);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void requestFail(String json) {
                // A failure is treated as an ended session: user info is cleared, the login screen
                // opens and BaseAppManager is cleared.
                isPayFor = false;
                CustomProgress.getInstance(context).closeprogress();
                readyGo(context, Login_Activity.class);
                ToastAlone.showToast(context, json, Constants_utils.times);
                Constants_utils.clearUserInfo();
                BaseAppManager.getInstance().clear();
            }
            @Override
            public void requestError(String e) {
                // A network error keeps the session and only shows the message.
                isPayFor = false;
                CustomProgress.getInstance(context).closeprogress();
                ToastAlone.showToast(context, e, Constants_utils.times);
            }
        });
    }
    GasCardpayReceiver balReceiver;
    /**
     * Receives the broadcast filtered in initView. Without reading the intent, it treats the
     * broadcast as a successful payment and opens the order list with source 0.
     */
    private class GasCardpayReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            Constants_utils.myToast(context, "支付成功");
            Bundle b = new Bundle();
            b.putInt("source", 0);
            readyGo(getActivity(), MyPayForActivity.class, b);
        }
    }

    /**
     * 获取归属地
     */
    private void GetPhoneAddrInfo() {
        // Posts str_phoneEdite, which the caller must set first, to the attribution endpoint under
        // the tag HttpSaveData. The response is stored in respo and applied 300 ms later by
        // handler case 3, which also builds the package grid.
        CustomProgress.getInstance(context).openprogress();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("phoneNo", str_phoneEdite);
        JSONObject jsonObject = new JSONObject(map);
        RequestJsonManager.getInstance().post("HttpSaveData", true, false, HttpConstant.getPhoneGuiShuDi, jsonObject, new RequestJsonListener() {
            @Override
            public void getSubmitToken(String e) {
                isPayFor = false;
                GetUserInfo("GetPhoneAddrInfo");
            }

            @Override
            public void requestSuccess(JSONObject response) {
                CustomProgress.getInstance(context).closeprogress();
                respo = response;
                handler.postDelayed(runnable, 300);
            }
            @Override
            public void requestFail(String json) {
                isPayFor = false;
                CustomProgress.getInstance(context).closeprogress();
                readyGo(context, Login_Activity.class);
                ToastAlone.showToast(context, json, Constants_utils.times);
                Constants_utils.clearUserInfo();
                BaseAppManager.getInstance().clear();
            }

            @Override
            public void requestError(String e) {
                isPayFor = false;
                CustomProgress.getInstance(context).closeprogress();
                ToastAlone.showToast(context, e, Constants_utils.times);
                // The hint text is shown in red, and tapping it retries through guishudi's click
                // handler.
                guishudi.setText(str_hint);
                guishudi.setTextColor(getResources().getColor(R.color.red_F15352));
            }
        });
    }
    /**
     * Shared between the lookup's requestSuccess and handler case 3; each new response overwrites
     * it.
     */
    JSONObject respo = null;


    /*****************************用户余额******************************/
    /**
     * 获取用户信息
     */

    private void GetUserInfo(String httptage) {
        // Posts an empty body. httptage decides what success means: GetUserInfo refreshes the
        // red-packet balance, and any other value is a token-refresh pass that replays the named
        // request once.
        JSONObject jsonObject = new JSONObject();
        RequestJsonManager.getInstance().post(str_GetUserInfo, true, false, HttpConstant.GetUserInfo, jsonObject, new RequestJsonListener() {
            @Override
            public void requestSuccess(JSONObject response) {
                try {
                    CustomProgress.getInstance(context).closeprogress();
                    if ("GetUserInfo".equals(httptage)) {
                        JSONObject result = response.getJSONObject("result");
                        String bala = result.getString("balance");
                        // An empty or "null" balance counts as 0. Otherwise the value goes through
                        // numberFormat2 and is parsed back, so red_balance and the cached balance
                        // text hold the same formatted value.
                        if (TextUtils.isEmpty(bala) || "null".equals(bala)) {
                            bala = "0.00";
                            red_balance = 0d;
                        }else {
                            bala = Constants_utils.numberFormat2(Double.parseDouble(bala));
                            red_balance = Double.parseDouble(bala);
                        }
                        SharedPreferencesUtils.putShareData("balance",bala);
                        balance.setText("红包余额"+bala+"元");
                        // With a zero balance the offset row is hidden and the offset forced off,
                        // so HttpSaveData then sends balancePay 0.
                        if(red_balance == 0){
                            balanceMoneyLayout.setVisibility(View.GONE);
                            red_envelopes_off.setImageResource(R.mipmap.icon_setting_btnoff);
                            isClickUseRed = true;
                        }else {
                            balanceMoneyLayout.setVisibility(View.VISIBLE);
                        }
                        setPayforLabel();
                    } else {
                        // isfirstHttp limits the replay to one pass: the first pass clears it and
                        // reruns HttpSaveData or GetPhoneAddrInfo. A later pass, unless payfor or
                        // onResume rearms the flag, only shows the server-down toast.
                        if (Constants_utils.isfirstHttp) {
                            Constants_utils.isfirstHttp = false;
                            RequestJsonManager.getInstance().cancelAll(this);
                            if ("HttpSaveData".equals(httptage)) {
                                HttpSaveData();
                            } else if ("GetPhoneAddrInfo".equals(httptage)) {
                                GetPhoneAddrInfo();
                            }
                        } else {
                            ToastAlone.showToast(context, getResources().getString(R.string.generic_server_down), Constants_utils.times);
                        }
                    }
                } catch (Exception e) {
                    // Any exception on the balance path, including a missing result field, falls
                    // back to the cached balance, which is applied the same way as a fresh one.
                    if ("GetUserInfo".equals(httptage)) {
                        String bala = SharedPreferencesUtils.getShareData("balance");
                        if (TextUtils.isEmpty(bala) || "null".equals(bala)) {
                            bala = "0.00";
                            red_balance = 0d;
                        }else {
                            bala = Constants_utils.numberFormat2(Double.parseDouble(bala));
                            red_balance = Double.parseDouble(bala);
                        }
                        balance.setText("红包余额"+bala+"元");
                        if(red_balance == 0){
                            balanceMoneyLayout.setVisibility(View.GONE);
                            red_envelopes_off.setImageResource(R.mipmap.icon_setting_btnoff);
                            isClickUseRed = true;
                        }else {
                            balanceMoneyLayout.setVisibility(View.VISIBLE);
                        }
                        setPayforLabel();
                    }
                }
            }

            @Override
            public void requestFail(String json) {
                // Treated as an ended session, as in the other requests: user info is cleared and
                // the login screen opens.
                CustomProgress.getInstance(context).closeprogress();
                ToastAlone.showToast(context, json, Constants_utils.times);
                Constants_utils.clearUserInfo();
                readyGo(context, Login_Activity.class);
                BaseAppManager.getInstance().clear();
            }

            @Override
            public void requestError(String e) {
                CustomProgress.getInstance(context).closeprogress();
                // Uses the cached balance as the catch block does, but labels it 红包 without 余额 and
                // leaves the pay label unchanged.
                if ("GetUserInfo".equals(httptage)) {
                    String bala = SharedPreferencesUtils.getShareData("balance");
                    if (TextUtils.isEmpty(bala) || "null".equals(bala)) {
                        bala = "0.00";
                        red_balance = 0d;
                    }else {
                        bala = Constants_utils.numberFormat2(Double.parseDouble(bala));
                        red_balance = Double.parseDouble(bala);
                    }
                    balance.setText("红包"+bala+"元");
                    if(red_balance == 0){
                        balanceMoneyLayout.setVisibility(View.GONE);
                        red_envelopes_off.setImageResource(R.mipmap.icon_setting_btnoff);
                        isClickUseRed = true;
                    }else {
                        balanceMoneyLayout.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void getSubmitToken(String e) {
                // Only closes the progress dialog; no replay starts from a balance request.
                CustomProgress.getInstance(context).closeprogress();
            }
        });
    }
}
