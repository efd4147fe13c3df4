/*
 * Runs a gas-card recharge screen where the user picks a preset or typed amount, can offset it
 * with the red-packet balance, chooses WeChat Pay or Alipay, and submits an order. Each resume
 * calls GetUserInfo to load the balance, and its success and error paths both go on to
 * GetCardInfo, which shows the card's balances. A pay click sets isClickPayFor, so that same
 * GetCardInfo response also checks the input and calls HttpSaveData. The order status in the
 * server's reply picks an Alipay PayTask on a worker thread, a WeChat PayReq, or an immediate free
 * order. Completion is routed through the main-thread handler, which opens MyPayForActivity and
 * publishes itself in Constants_utils.handler_gasCardPayFor.
 */
package com.mimevio.app.wxapi;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.android.volley.RequestQueue;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.mimevio.app.R;
import com.mimevio.app.ui.Login_Activity;
import com.mimevio.app.ui.base.BaseActivity;
import com.mimevio.app.ui.uimine.MyPayForActivity;
import com.mimevio.app.utils.BaseAppManager;
import com.mimevio.app.utils.Constants_utils;
import com.mimevio.app.utils.CustomProgress;
import com.mimevio.app.utils.FastJsonUtils;
import com.mimevio.app.utils.HttpConstant;
import com.mimevio.app.utils.SharedPreferencesUtils;
import com.mimevio.app.utils.ToastAlone;
import com.mimevio.app.volley.RequestJsonListener;
import com.mimevio.app.volley.RequestJsonManager;
import com.mimevio.common.sdk.UnifiedOrder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GasCardParFor extends BaseActivity implements View.OnClickListener{

    @BindView(R.id.title_text)
    TextView title_text;

    /**
     * Toggle image for the red-packet offset; clickUseRed shows the "on" icon while the offset is
     * applied, and a zero balance resets it to "off".
     */
    @BindView(R.id.red_envelopes_off)
    ImageView red_envelopes_off;
    /**
     * Holds the red-packet row, hidden by GetUserInfo whenever the fetched or cached balance is
     * zero.
     */
    @BindView(R.id.balanceMoneyLayout)
    LinearLayout balanceMoneyLayout;
    @BindView(R.id.balance)
    TextView balance;

    @BindView(R.id.wx_checkbox)
    TextView wx_checkbox;
    @BindView(R.id.zfb_checkbox)
    TextView zfb_checkbox;

    @BindView(R.id.payfor)
    TextView payfor;

    @BindView(R.id.relative_oli)
    RelativeLayout relative_oli;

    @BindView(R.id.cardnumText)
    TextView cardnumText;
    @BindView(R.id.cardtypeText)
    TextView cardtypeText;
    @BindView(R.id.cardBalance)
    TextView cardBalance;
    @BindView(R.id.transferBalance)
    TextView transferBalance;

    /**
     * The five preset buttons map to 300, 500, 800, 1200 and 2000 in onClick; setTextView
     * highlights the chosen one and greys the rest.
     */
    @BindView(R.id.mTextView1)
    TextView mTextView1;
    @BindView(R.id.mTextView2)
    TextView mTextView2;
    @BindView(R.id.mTextView3)
    TextView mTextView3;
    @BindView(R.id.mTextView4)
    TextView mTextView4;
    @BindView(R.id.mTextView5)
    TextView mTextView5;

    /**
     * Free-amount field; while a preset is selected it holds the placeholder text "其他金额" instead
     * of a number.
     */
    @BindView(R.id.mEditText)
    EditText mEditText;

    /**
     * Card number, card type code and display name come from the launching extras and are sent
     * with both the card query and the order.
     */
    private String cardnum;
    private String cardtype;
    private String cardtypeName;

    private IWXAPI msgApi;

    /**
     * Reset to true by GetUserInfo whenever the balance is zero, so an offset can't be left on
     * with nothing to offset.
     */
    private boolean isClickUseRed = true;//为true时不使用红包抵扣
    /**
     * Set by focus on, or a click in, the amount field, and cleared by preset clicks; GetCardInfo
     * uses it to decide whether to re-read the amount from the text.
     */
    private boolean isEditText = false;//是否是输入金额

    /**
     * Alias for the activity, used inside anonymous listeners and threads where this would mean
     * the listener.
     */
    private Activity context = GasCardParFor.this;

    /**
     * Alipay order string from the server, stored so the worker thread that calls PayTask.pay can
     * read it.
     */
    private String packagevalue;
    /**
     * Created with the no-argument constructor while the activity is built, so it runs on the main
     * thread; worker threads and the broadcast receiver reach the UI only through it.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1: {
                    // Message 1 carries the raw Alipay result string posted by the worker thread
                    // in HttpSaveData.
                    PayResult payResult = new PayResult((String) msg.obj);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    payResult.getResult();

                    String resultStatus = payResult.getResultStatus();

                    //本地参数状态判断
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Set again after a success so the next order's submit-token path may
                        // resubmit once through GetUserInfo.
                        Constants_utils.isfirstHttp = true;
                        Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show();
                        // Waits time_int (2000 ms) and then sends message 4, the same path the
                        // broadcast receiver takes.
                        handler.postDelayed(runnable, time_int);
                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        // "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(context, "支付结果确认中", Toast.LENGTH_SHORT).show();
                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;
                // Message 4 ends a successful payment by opening MyPayForActivity with source 0.
                case 4: {
                    Constants_utils.myToast(context, "支付成功");

                    Bundle b = new Bundle();
                    b.putInt("source", 0);
                    // Publishes this handler before launching MyPayForActivity so code outside the
                    // activity can post to it; onDestroy and message 3 clear it again.
                    Constants_utils.handler_gasCardPayFor = this;
                    readyGo(MyPayForActivity.class, b);
                }
                break;

                // Message 3 clears the shared handler reference and closes this screen.
                case 3:
                    Constants_utils.handler_gasCardPayFor = null;
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 1 means WeChat Pay and 2 means Alipay, as sent in payType; -1 only until initViewsAndEvents
     * selects WeChat.
     */
    private int selectPayType = -1;//支付方式
    /**
     * Recharge amount in whole yuan; the presets set it directly, and setTextView or GetCardInfo
     * parse it from the text field.
     */
    private int str_money=0;//金额
    /**
     * Red-packet balance from GetUserInfo, kept at two decimals, used both for the pay label and
     * for splitting cash and balance in HttpSaveData.
     */
    private Double red_balance = 0.00;//账户余额
    /**
     * Used both as the request tag and as the httptage value that selects the balance-parsing
     * branch in GetUserInfo.
     */
    private String str_GetUserInfo = "GetUserInfo";
    private String TAG_LOG = "GasCardPayFor";
    private String str_setHttpGasCardAdd = TAG_LOG + "setHttpGasCardAdd";

    /**
     * True only between a pay click and the next resume or submit-token refresh; GetCardInfo
     * places an order only while it is set.
     */
    private boolean isClickPayFor = false;

    /**
     * Paying first re-queries the card, so an order is only placed once GetCardInfo confirms the
     * card has a bound phone number.
     */
    @OnClick(R.id.payfor)
    void payfor(){
        isClickPayFor = true;
        GetCardInfo();
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Reads the card fields from the starting extras; initViewsAndEvents later shows cardnum
        // and cardtypeName.
        cardnum = extras.getString("cardnum");
        cardtype = extras.getString("cardtype");
        cardtypeName = extras.getString("cardtypeName");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_oli_gas_card_recharge;
    }

    /**
     * Greys every preset and the amount field, then highlights either the field (isEditText true,
     * mTextView unused and may be null) or the given preset, and rebuilds the pay label.
     */
    private void setTextView(boolean isEditText, TextView mTextView){
        mTextView1.setBackgroundResource(R.drawable.city_item);
        mTextView2.setBackgroundResource(R.drawable.city_item);
        mTextView3.setBackgroundResource(R.drawable.city_item);
        mTextView4.setBackgroundResource(R.drawable.city_item);
        mTextView5.setBackgroundResource(R.drawable.city_item);
        mEditText.setBackgroundResource(R.drawable.city_item);

        mTextView1.setTextColor(getResources().getColor(R.color.gray_text));
        mTextView2.setTextColor(getResources().getColor(R.color.gray_text));
        mTextView3.setTextColor(getResources().getColor(R.color.gray_text));
        mTextView4.setTextColor(getResources().getColor(R.color.gray_text));
        mTextView5.setTextColor(getResources().getColor(R.color.gray_text));
        mEditText.setTextColor(getResources().getColor(R.color.gray_text));

        mEditText.setHighlightColor(getResources().getColor(R.color.gray_text));
        if (isEditText){
            mEditText.setBackgroundResource(R.drawable.city_item_ok);
            mEditText.setTextColor(getResources().getColor(R.color.white));
            mEditText.setHintTextColor(getResources().getColor(R.color.white));
            // s is read before the placeholder is cleared, so the checks below still see "其他金额"
            // when a preset was selected before.
            String s=mEditText.getText().toString();
            if ("其他金额".equals(s)){
                // Clearing the text fires the TextWatcher, which re-enters setTextView with
                // isEditText true; the inner call reads an empty field and sets str_money to 0
                // before this call finishes.
                mEditText.setText("");
            }

            // An empty field, the text "null" or the placeholder count as amount 0, which
            // GetCardInfo later rejects with the enter-amount prompt.
            if(TextUtils.isEmpty(s) || "null".equals(s) || "其他金额".equals(s)){
                str_money = 0;
            }else{
                str_money = Integer.parseInt(s);
            }

        }else {
            // Preset branch: mTextView must be non-null here, since only the field's own listeners
            // pass null and they always pass isEditText true.
            mTextView.setBackgroundResource(R.drawable.city_item_ok);
            mTextView.setTextColor(getResources().getColor(R.color.white));
            // Restoring the placeholder also fires the TextWatcher, but isEditText is already
            // false, so it does not re-enter setTextView.
            mEditText.setText("其他金额");
            boolean focusable = mEditText.isFocusable();
            if (focusable) {
                // Hides the soft keyboard when switching from typing to a preset.
                Constants_utils.hideKey(context, mEditText);
            }
        }

        setPayforLabel();
    }

    /**
     * The pay button's label: the red-packet offset while it is switched on, else the plain amount.
     * With the red packet on, balance 120.50 and amount 300 give
     * "红包抵扣120.50，实付179.50元". Balance 500 and amount 300 gives "红包抵扣300.00，实付0.00元".
     */
    private void setPayforLabel() {
        if (!isClickUseRed){
            if (red_balance >= str_money){
                payfor.setText("红包抵扣"+ Constants_utils.numberFormat2(str_money)+"，实付0.00元");
            }else{
                payfor.setText("红包抵扣"+ Constants_utils.numberFormat2(red_balance)+"，实付"+Constants_utils.numberFormat2(str_money-red_balance)+"元");
            }
        }else{
            payfor.setText("充值"+ Constants_utils.numberFormat2(str_money)+"元");
        }
    }

    @Override
    public void onClick(View v) {
        // Each preset clears isEditText and sets str_money before setTextView, so the label it
        // builds shows the new amount, e.g. "充值500.00元" for the second button.
        switch (v.getId()) {

            case R.id.mTextView1:
                isEditText=false;
                str_money=300;
                setTextView(isEditText, mTextView1);
                break;
            case R.id.mTextView2:
                isEditText=false;
                str_money=500;
                setTextView(isEditText, mTextView2);
                break;
            case R.id.mTextView3:
                isEditText=false;
                str_money=800;
                setTextView(isEditText, mTextView3);
                break;
            case R.id.mTextView4:
                isEditText=false;
                str_money=1200;
                setTextView(isEditText, mTextView4);
                break;
            case R.id.mTextView5:
                isEditText=false;
                str_money=2000;
                setTextView(isEditText, mTextView5);
                break;
            default:
                break;
        }
    }

    @Override
    protected void initViewsAndEvents() {
        mTextView1.setOnClickListener(this);
        mTextView2.setOnClickListener(this);
        mTextView3.setOnClickListener(this);
        mTextView4.setOnClickListener(this);
        mTextView5.setOnClickListener(this);

        // Creates and registers the WeChat API client that HttpSaveData later uses to send the
        // PayReq.
        msgApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
        msgApi.registerApp("YOUR_WECHAT_APP_ID");

        cardnumText.setText(cardnum);
        cardtypeText.setText(cardtypeName);
        relative_oli.setBackgroundResource(R.mipmap.icon_card_blue_bag);
        title_text.setText("油气卡充值");

        // Gaining focus switches to typed-amount mode; losing focus only clears isEditText and
        // leaves the highlight as it is.
        mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                isEditText = hasFocus;
                if (hasFocus) {
                    setTextView(isEditText, null);
                }
            }
        });

        // A click also clears the field and enables focus, so a user who taps the placeholder gets
        // an empty field ready for input.
        mEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditText.setText("");
                isEditText = true;
                mEditText.setFocusable(true);
                mEditText.setFocusableInTouchMode(true);
                setTextView(isEditText,  null);
            }
        });

        // Only afterTextChanged is used: each edit in typed mode re-parses the amount and
        // refreshes the pay label.
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isEditText) {
                    setTextView(isEditText, null);
                }
            }
        });

        // Default amount of 300 matches the first preset and the initial label set below.
        str_money=300;
        balReceiver = new GasCardpayReceiver();
        // The receiver posts the delayed message 4, so this broadcast finishes a payment in the
        // same way as an Alipay "9000" result.
        IntentFilter gasCardPayFilter = new IntentFilter("com.mimevio.app.gascardpay");
        // From API 33 a receiver must be registered as exported or not exported; older versions
        // restrict senders with a package-scoped permission instead.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(balReceiver, gasCardPayFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(balReceiver, gasCardPayFilter, getPackageName() + ".permission.INTERNAL_BROADCAST", null);
        }

        payfor.setText("充值300元");
        wx_checkbox.setBackgroundResource(R.mipmap.icon_mine_gascard_select);
        zfb_checkbox.setBackgroundResource(R.mipmap.icon_mine_gascard_selectno);
        // WeChat is preselected, so the "choose a payment method" prompts in GetCardInfo can only
        // appear if selectPayType is reset elsewhere.
        selectPayType = 1;
    }
    /**
     * Delay in milliseconds before message 4 opens the result screen after a success.
     */
    private int time_int=2000;
    /**
     * Shared by the Alipay success path and the broadcast receiver; onDestroy removes any pending
     * post through removeCallbacksAndMessages.
     */
    private Runnable runnable = new Runnable() {
        public void run() {
            handler.sendEmptyMessage(4);
        }
    };
    GasCardpayReceiver balReceiver;

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing the flag first means the GetCardInfo chained from this refresh only updates
        // balances and never places an order.
        isClickPayFor = false;
        GetUserInfo(str_GetUserInfo);

    }

    /**
     * Flips the offset. Turning it on with balance 500 and amount 300 shows "红包抵扣300.00，实付0.00元";
     * turning it off shows "充值" plus the raw amount, e.g. "充值300元".
     */
    @OnClick(R.id.red_envelopes_off)
    void clickUseRed(){
        if (isClickUseRed){
            isClickUseRed = false;
            red_envelopes_off.setImageDrawable(getResources().getDrawable(R.mipmap.icon_setting_btnon));
            if (!isClickUseRed){
                if (red_balance >= str_money){
                    payfor.setText("红包抵扣"+ Constants_utils.numberFormat2(str_money)+"，实付0.00元");
                }else{
                    payfor.setText("红包抵扣"+ Constants_utils.numberFormat2(red_balance)+"，实付"+Constants_utils.numberFormat2(str_money-red_balance)+"元");
                }
            }
        }else{
            isClickUseRed = true;
            red_envelopes_off.setImageDrawable(getResources().getDrawable(R.mipmap.icon_setting_btnoff));
            if (isClickUseRed){
                payfor.setText("充值"+str_money+"元");
            }
        }
    }

    /**
     * Marks WeChat Pay as selected (payType 1) and swaps the two check images.
     */
    @OnClick(R.id.wx_checkbox)
    void clickWeixin(){
        wx_checkbox.setBackgroundResource(R.mipmap.icon_mine_gascard_select);
        zfb_checkbox.setBackgroundResource(R.mipmap.icon_mine_gascard_selectno);
        selectPayType = 1;
    }

    /**
     * Marks Alipay as selected (payType 2) and swaps the two check images.
     */
    @OnClick(R.id.zfb_checkbox)
    void clickZhiFuBao(){
        zfb_checkbox.setBackgroundResource(R.mipmap.icon_mine_gascard_select);
        wx_checkbox.setBackgroundResource(R.mipmap.icon_mine_gascard_selectno);
        selectPayType = 2;
    }

    @OnClick(R.id.title)
    void clickBack(){
        finish();
    }

    /**
     * Builds the recharge order and posts it to HttpConstant.Payfor; the reply's status then
     * starts Alipay, WeChat Pay or the free-order path.
     */
    private void HttpSaveData(){
        CustomProgress.getInstance(context).openprogress();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("chargeType", 0);//充值类型

        map.put("cardType", cardtype);//类型
        map.put("cardNo", cardnum);//卡号
        map.put("chargeMoney", str_money);//充值金额

        // Offset on: the balance covers as much as it can. Balance 120.50 and amount 300 give
        // moneyPay 179.5 and balancePay 120.50; balance 500 gives moneyPay 0 and balancePay 300.
        if (!isClickUseRed){
            if (red_balance >= str_money){
                map.put("moneyPay", 0);//现金支付金额
                map.put("balancePay", str_money);//余额支付金额
            }else{
                map.put("moneyPay", str_money-red_balance);//现金支付金额
                map.put("balancePay", red_balance);//余额支付金额
                // WeChat must be installed only when some cash remains to pay; a fully covered
                // order skips the check.
                if (selectPayType == 1){
                    boolean packageHave = Constants_utils.isPackageHave(this, Constants_utils.wxPackage);
                    if (!packageHave){
                        Constants_utils.myToast(this,"请先安装微信");
                        CustomProgress.getInstance(context).closeprogress();
                        return;
                    }
                }
            }
        }

        // Offset off: the whole amount is cash. This block never runs after the one above, since
        // neither block changes isClickUseRed.
        if (isClickUseRed){
            map.put("moneyPay", str_money);//现金支付金额
            map.put("balancePay", 0);//余额支付金额
            if (selectPayType == 1){
                boolean packageHave = Constants_utils.isPackageHave(this, Constants_utils.wxPackage);
                if (!packageHave){
                    Constants_utils.myToast(this,"请先安装微信");
                    CustomProgress.getInstance(context).closeprogress();
                    return;
                }
            }
        }

        // payType is sent even when the balance covers everything; the server's status 0 reply
        // then takes the free-order path.
        map.put("payType", selectPayType);//支付类型（1微信 2支付宝）
        map.put("ip", Constants_utils.getPhoneIp());
        JSONObject jsonObject = new JSONObject(map);
        // The listener's getSubmitToken, requestSuccess, requestFail and requestError callbacks
        // each close the progress dialog opened above or start a request that does.
        RequestJsonManager.getInstance().post("HttpSaveData", true, true, HttpConstant.Payfor, jsonObject,
                new RequestJsonListener() {
                    @Override
                    public void getSubmitToken(String e) {
                        // Refreshes user info tagged "HttpSaveData". If isfirstHttp is still set,
                        // GetUserInfo clears it and resubmits this order once. isClickPayFor is
                        // cleared so that the chained GetCardInfo only refreshes balances.
                        isClickPayFor = false;
                        GetUserInfo("HttpSaveData");
                    }

                    @Override
                    public void requestSuccess(JSONObject response) {
                        CustomProgress.getInstance(context).closeprogress();
                        try {
                            String resultType = response.getString("resultType");
                            if ("SUCCESS".equals(resultType)) {
                                String  result = response.getString("result");
                                UnifiedOrder unifiedOrder = FastJsonUtils.toBean(result, UnifiedOrder.class);
                                // Status 2 starts Alipay, 1 starts WeChat Pay and 0 finishes at
                                // once; any other value does nothing after the dialog closes.
                                Integer status = unifiedOrder.getStatus();

                                if (status == 2){//支付宝
                                    packagevalue = unifiedOrder.getPackagevalue();
                                    // PayTask.pay blocks until Alipay returns, so it runs off the
                                    // main thread and its result string goes back to the handler
                                    // as message 1.
                                    new Thread(new Runnable() {

                                        @Override
                                        public void run() {
                                            // 构造PayTask 对象
                                            PayTask alipay = new PayTask(context);
                                            // 调用支付接口，获取支付结果
                                            String result = alipay.pay(packagevalue, true);

                                            Message msg = new Message();
                                            msg.what = 1;
                                            msg.obj = result;
                                            handler.sendMessage(msg);
                                        }
                                    }).start();

                                }else if (status == 1){//微信
                                    // Copies the server-signed prepay fields into a PayReq;
                                    // sendReq hands it to the WeChat app, and no result comes back
                                    // through this method.
                                    PayReq request = new PayReq();
                                    request.appId = unifiedOrder.getAppid();
                                    request.partnerId = unifiedOrder.getPartnerid();
                                    request.prepayId= unifiedOrder.getPrepayid();
                                    request.packageValue = unifiedOrder.getPackagevalue();
                                    request.nonceStr= unifiedOrder.getNoncestr();
                                    request.timeStamp= unifiedOrder.getTimestamp();
                                    request.sign= unifiedOrder.getSign();
                                    request.extData= "app data"; // optional
                                    msgApi.sendReq(request);
                                    // Records that the pending WeChat payment came from the
                                    // gas-card screen.
                                    SharedPreferencesUtils.putShareData("paySource", "gascardpay");

                                }else if (status == 0){//免单
                                    // Free order: nothing left to pay, so the result screen opens
                                    // at once with the shared handler set, like message 4.
                                    Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show();
                                    Bundle b = new Bundle();
                                    b.putInt("source", 0);
                                    Constants_utils.handler_gasCardPayFor = handler;
                                    readyGo(MyPayForActivity.class, b);
                                }

                            } else {
                                // Non-SUCCESS replies show the server's resultMessage and leave
                                // the screen as it is.
                                ToastAlone.showToast(context, response.getString("resultMessage"),
                                        Constants_utils.times);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void requestFail(String json) {
                        // Failure sends the user to Login_Activity, clears the stored user info
                        // and clears the BaseAppManager instance.
                        CustomProgress.getInstance(context).closeprogress();
                        readyGo(Login_Activity.class);
                        ToastAlone.showToast(context, json, Constants_utils.times);
                        Constants_utils.clearUserInfo();
                        BaseAppManager.getInstance().clear();
                    }

                    @Override
                    public void requestError(String e) {
                        CustomProgress.getInstance(context).closeprogress();
                        ToastAlone.showToast(context, e, Constants_utils.times);
                    }
                });
    }

    /**
     * httptage chooses what a successful reply does: "GetUserInfo" refreshes the balance, and
     * "HttpSaveData" may resubmit the order once while Constants_utils.isfirstHttp is set.
     */
    private void GetUserInfo(final String httptage){
        RequestQueue requestQueue = RequestJsonManager.getVolley(context.getApplicationContext());
        // Cancels queued Volley requests tagged with this activity before sending a new one.
        requestQueue.cancelAll(this);

        JSONObject jsonObject = new JSONObject();
        RequestJsonManager.getInstance().post(str_GetUserInfo, true,
                false, HttpConstant.GetUserInfo, jsonObject,
                new RequestJsonListener() {
                    @Override
                    public void requestSuccess(JSONObject response) {
                        try {
                            CustomProgress.getInstance(context).closeprogress();
                            if ("GetUserInfo".equals(httptage)) {
                                JSONObject jsonObject1 = response.getJSONObject("result");
                                String bala = jsonObject1.getString("balance");//余额
                                if (!TextUtils.isEmpty(bala) && !"null".equals(bala)){
                                    // The text passes through numberFormat2 before parsing, so the
                                    // stored balance and the label agree, e.g. "120.5" becomes
                                    // "120.50" and 120.5.
                                    bala = Constants_utils.numberFormat2(Double.parseDouble(bala));
                                    red_balance = Double.parseDouble(bala);
                                }else{
                                    bala = "0.00";
                                    red_balance = 0.00;
                                }
                                // Caches the formatted balance; the exception and error paths fall
                                // back to this value.
                                SharedPreferencesUtils.putShareData("balance", bala);
                                balance.setText("红包余额" + bala + "元");
                                // A zero balance hides the red-packet row and forces the offset
                                // off, so HttpSaveData charges the full amount in cash.
                                if (red_balance == 0){
                                    balanceMoneyLayout.setVisibility(View.GONE);
                                    red_envelopes_off.setImageResource(R.mipmap.icon_setting_btnoff);
                                    isClickUseRed = true;
                                }else{
                                    balanceMoneyLayout.setVisibility(View.VISIBLE);
                                }

                                // Rebuilds the label from the refreshed balance, keeping the
                                // red-packet offset if it is switched on.
                                setPayforLabel();

                            }else if(Constants_utils.isfirstHttp){
                                // Cleared before resubmitting, so a second submit-token refresh
                                // does not place the order again.
                                Constants_utils.isfirstHttp = false;
                                RequestJsonManager.getInstance().cancelAll(this);
                                if ("HttpSaveData".equals(httptage)){
                                    HttpSaveData();
                                }
                            } else {
                                // Reached when the call is not a balance refresh and no resubmit
                                // is pending.
                                ToastAlone.showToast(context, getResources().getString(R.string.generic_server_down),
                                        Constants_utils.times);
                            }
                        } catch (Exception e) {
                            // Any exception while parsing, such as a missing result field, falls
                            // back to the cached balance with the same visibility and offset rules
                            // as the normal path.
                            if ("GetUserInfo".equals(httptage)) {
                                String bala = SharedPreferencesUtils.getShareData("balance");
                                if (!TextUtils.isEmpty(bala) && !"null".equals(bala)){
                                    bala = Constants_utils.numberFormat2(Double.parseDouble(bala));
                                    red_balance = Double.parseDouble(bala);
                                }else{
                                    bala = "0.00";
                                    red_balance = 0.00;
                                }
                                if (red_balance == 0){
                                    balanceMoneyLayout.setVisibility(View.GONE);
                                    red_envelopes_off.setImageResource(R.mipmap.icon_setting_btnoff);
                                    isClickUseRed = true;
                                }else{
                                    balanceMoneyLayout.setVisibility(View.VISIBLE);
                                }
                                balance.setText("红包余额" + bala + "元");
                            }
                        }
                        // Runs after both the parsed and the fallback path, so card balances
                        // refresh on every successful reply.
                        GetCardInfo();
                    }

                    @Override
                    public void requestFail(String json) {
                        CustomProgress.getInstance(context).closeprogress();
                        ToastAlone.showToast(context, json, Constants_utils.times);
                        Constants_utils.clearUserInfo();
                        readyGo(Login_Activity.class);
                        BaseAppManager.getInstance().clear();
                    }

                    @Override
                    public void requestError(String e) {
                        // On a network error, a balance refresh uses the cached value; row
                        // visibility and the offset are left unchanged, and the card query still
                        // runs.
                        CustomProgress.getInstance(context).closeprogress();

                        if ("GetUserInfo".equals(httptage)) {
                            String bala = SharedPreferencesUtils.getShareData("balance");
                            if (!TextUtils.isEmpty(bala) && !"null".equals(bala)){
                                bala = Constants_utils.numberFormat2(Double.parseDouble(bala));
                                red_balance = Double.parseDouble(bala);
                            }else{
                                bala = "0.00";
                                red_balance = 0.00;
                            }
                            // This label omits the word "余额" that the success path includes.
                            balance.setText("红包" + bala + "元");
                        }
                        // Card balances are still requested after an error, and a pending pay
                        // click is checked there.
                        GetCardInfo();
                    }

                    @Override
                    public void getSubmitToken(String e) {
                        CustomProgress.getInstance(context).closeprogress();
                    }
                });
    }

    /**
     * Queries the card and shows its balance and amount awaiting load; when isClickPayFor is set
     * the same reply validates the amount and payment method and calls HttpSaveData.
     */
    private void GetCardInfo(){
        CustomProgress.getInstance(context).openprogress();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("cardType", cardtype);//类型
        map.put("cardNo", cardnum);//卡号

        JSONObject jsonObject = new JSONObject(map);
        RequestJsonManager.getInstance().post(str_setHttpGasCardAdd, true,
                false, HttpConstant.GetCardInfo, jsonObject,
                new RequestJsonListener() {
                    @Override
                    public void getSubmitToken(String e) {
                        CustomProgress.getInstance(context).closeprogress();
                    }

                    @Override
                    public void requestSuccess(JSONObject response) {
                        CustomProgress.getInstance(context).closeprogress();
                        try {
                            String resultType = response.getString("resultType");
                            if ("SUCCESS".equals(resultType)) {
                                JSONObject jsb = response.getJSONObject("result");

                                // Only retCode 10000 counts as a valid card; any other code shows
                                // the server's retMsg and places no order.
                                if(jsb.getInt("retCode") == 10000){
                                    String ownerPhoneNo = jsb.getString("ownerPhoneNo");
                                    // A card without an owner phone number is rejected here,
                                    // before any balance is shown or an order placed.
                                    if (!TextUtils.isEmpty(ownerPhoneNo) && !"null".equals(ownerPhoneNo)){
                                        // This local String shadows the balance TextView field
                                        // inside this block.
                                        String balance = jsb.getString("cardBalance");//卡余额
                                        String balance1 = jsb.getString("transferBalance");//待圈存金额

                                        // A missing or "null" value shows as 0.00 instead of being
                                        // parsed.
                                        if (!"null".equals(balance) && !TextUtils.isEmpty(balance)){
                                            cardBalance.setText("卡余额："+Constants_utils.numberFormat2(Double.parseDouble(balance))+"元");
                                        }else{
                                            cardBalance.setText("卡余额：0.00元");
                                        }

                                        if (!"null".equals(balance1) && !TextUtils.isEmpty(balance1)){
                                            transferBalance.setText("待圈存金额："+Constants_utils.numberFormat2(Double.parseDouble(balance1))+"元");
                                        }else{
                                            transferBalance.setText("待圈存金额：0.00元");
                                        }
                                        // Balances are shown on every call, but an order is only
                                        // placed after a pay click.
                                        if (isClickPayFor) {

                                            // Typed mode re-reads the field at pay time, because
                                            // the TextWatcher's last value can lag the text, for
                                            // example after the placeholder was cleared.
                                            if (isEditText) {
                                                String s = mEditText.getText().toString();
                                                if (!TextUtils.isEmpty(s) && !"null".equals(s)) {
                                                    str_money = Integer.parseInt(s);
                                                } else {
                                                    str_money = 0;
                                                }
                                                // Amount 0 covers an empty field, so typed mode
                                                // cannot submit without a positive number.
                                                if (str_money == 0){
                                                    Constants_utils.myToast(context, "请输入充值金额");
                                                }else{
                                                    if (selectPayType == -1){
                                                        Constants_utils.myToast(context, "请选择支付方式");
                                                    }else {
                                                        // Arms the single resubmit that GetUserInfo performs
                                                        // if HttpSaveData's request reports getSubmitToken.
                                                        Constants_utils.isfirstHttp = true;
                                                        HttpSaveData();
                                                    }
                                                }
                                            }else{
                                                // Presets always carry a positive amount, so only
                                                // the payment method is checked here.
                                                if (selectPayType == -1){
                                                    Constants_utils.myToast(context, "请选择支付方式");
                                                }else {
                                                    Constants_utils.isfirstHttp = true;
                                                    HttpSaveData();
                                                }
                                            }
                                        }
                                    }else{
                                        // The card number did not resolve to a bound phone number,
                                        // so the user is asked to check it.
                                        Constants_utils.myToast(context, "没有卡对应的手机号，请确认卡号");
                                    }
                                }else{
                                    Constants_utils.myToast(context, jsb.getString("retMsg"));
                                }
                            } else {
                                ToastAlone.showToast(context, response.getString("resultMessage"),
                                        Constants_utils.times);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void requestFail(String json) {
                        CustomProgress.getInstance(context).closeprogress();
                        readyGo(Login_Activity.class);
                        ToastAlone.showToast(context, json, Constants_utils.times);
                        Constants_utils.clearUserInfo();
                        BaseAppManager.getInstance().clear();
                    }

                    @Override
                    public void requestError(String e) {
                        CustomProgress.getInstance(context).closeprogress();
                        ToastAlone.showToast(context, e, Constants_utils.times);
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // Cancels pending requests tagged with this activity before the default back handling
        // finishes it.
        RequestJsonManager.getInstance().cancelAll(this);
        super.onBackPressed();
    }
    @Override
    protected void onDestroy() {
        // Unregisters the receiver registered in initViewsAndEvents, drops pending handler work,
        // including a delayed runnable, and clears the shared handler reference so nothing posts
        // to a finished screen.
        super.onDestroy();
        unregisterReceiver(balReceiver);
        handler.removeCallbacksAndMessages(null);
        Constants_utils.handler_gasCardPayFor = null;
    }

    /**
     * Any matching broadcast schedules message 4 after time_int, ending the payment flow on the
     * main thread.
     */
    private class GasCardpayReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            handler.postDelayed(runnable, time_int);
        }
    }

}
