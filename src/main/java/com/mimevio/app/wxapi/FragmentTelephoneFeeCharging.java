/*
 * Runs the mobile top-up screen: the user enters an 11-character number, picks one of nine fixed
 * amounts, can offset it with the red-packet balance, and pays by WeChat or Alipay. A pay tap sets
 * isPayFor and starts the number-attribution lookup. HttpSaveData posts the order only when that
 * lookup succeeds while isPayFor is still set. The server's status then picks the Alipay thread, a
 * WeChat PayReq, or an immediate success screen. GetUserInfo reloads the red-packet balance on
 * every resume, and it can also post the order again when a listener reports getSubmitToken;
 * Constants_utils.isfirstHttp limits that to one attempt.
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
import com.android.volley.RequestQueue;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.mimevio.app.R;
import com.mimevio.app.adpter.RechargeAmountAdapter;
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
import com.mimevio.common.sdk.UnifiedOrder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 话费充值
 */

public class FragmentTelephoneFeeCharging extends BaseFragment {
    /**
     * Inflated once and kept across onCreateView calls. onDestroy clears it, which also ends the
     * delayed attribution retries in handler case 3.
     */
    private View view;
    RecyclerView bill_recycler_view;
    ImageView red_envelopes_off;
    /**
     * True means the red-packet offset is off: the full amount is charged and the switch shows its
     * off icon. clickUseRed flips it, and a zero balance from GetUserInfo forces it back to true.
     */
    private boolean isClickUseRed = true;
    /**
     * Set only by payfor(). It tells GetPhoneAddrInfo to go on to HttpSaveData after the lookup.
     * Every listener callback of both requests, and onResume, reset it to false, so a lookup
     * started by typing never places an order.
     */
    private boolean isPayFor = false;
    private Activity context;
    /**
     * Posted with a 300 ms delay while the fragment is not attached. It only forwards to handler
     * case 3, which either shows the saved attribution or posts this runnable again.
     */
    private Runnable runnable = new Runnable() {
        public void run() {
            handler.sendEmptyMessage(3);
        }
    };
    /**
     * Created with the fragment, so it runs on that thread's looper; the Alipay worker thread
     * hands its result here before any view is touched.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Alipay path. The pay thread in HttpSaveData sends this with the raw result
                    // string in obj.
                    PayResult payResult = new PayResult((String) msg.obj);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Re-arms the single extra HttpSaveData call that GetUserInfo allows,
                        // ready for the next order.
                        Constants_utils.isfirstHttp = true;
                        Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show();
                        Bundle b = new Bundle();
                        b.putInt("source", 0);
                        // Source 0 is the same value the broadcast receiver and the status-0 order
                        // pass to MyPayForActivity. Only this path also finishes the host
                        // activity.
                        readyGo(getActivity(), MyPayForActivity.class, b);
                        getActivity().finish();
                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        // "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(context, "支付结果确认中", Toast.LENGTH_SHORT).show();

                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                // Expects obj to be a JSON string with resultcode and a result object holding
                // province and company. The label is filled only for a resultcode of 200 while the
                // field still holds 11 characters, and any parsing failure clears it.
                case 2:
                    if (phoneEdite.length() == 11) {
                        try {
                            JSONObject jsonObject = new JSONObject(msg.obj.toString());
                            if (jsonObject.getInt("resultcode") == 200) {
                                JSONObject result = jsonObject.getJSONObject("result");
                                guishudi.setText("(" + result.getString("province") + result.getString("company") + ")");
                            }
                        } catch (Exception e) {
                            guishudi.setText("");
                        }
                    } else {
                        guishudi.setText("");
                    }
                    break;
                // Delayed attribution display. Once the fragment is attached, the saved text is
                // shown in the standard colour. Otherwise it polls again every 300 ms, and stops
                // once onDestroy has cleared view.
                case 3:
                    if (isAdded()) {
                        String attr = ""+attribution;
                        guishudi.setTextColor(getResources().getColor(R.color.black_51));
                        guishudi.setText(attr);
                    } else if (view != null) {
                        handler.postDelayed(runnable, 300);
                    }
                    break;
            }
        }
    };

    private RechargeAmountAdapter rechargeAmountAdapter;
    /**
     * Amount to charge in yuan. It defaults to the first grid entry and is replaced by the adapter
     * click listener in initView.
     */
    private Double str_money = 10.00;
    private String str_phoneEdite;
    /**
     * Red-packet balance from GetUserInfo, or the cached SharedPreferences value when that call
     * fails. A value of 0.0 hides the red-packet row.
     */
    private Double red_balance = 0.0;
    EditText phoneEdite;
    TextView balance, payfor;
    LinearLayout balanceMoneyLayout;
    ImageView clearImg;
    //选择的支付方式
    private int selectPayType = -1;
    /**
     * Tag value that makes GetUserInfo refresh the balance. Any other tag sends the response down
     * the order branch instead.
     */
    private String str_GetUserInfo = "GetUserInfo";
    private IWXAPI msgApi;
    /**
     * Read by the Alipay runnable on its own worker thread.
     */
    private String packagevalue;
    TextView wx_checkbox;
    TextView zfb_checkbox;
    TextView guishudi;
    private Context mContext;
    /**
     * Holds an attribution that arrived while the fragment was detached, until handler case 3 can
     * show it.
     */
    String attribution = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The WeChat API, views, listeners and broadcast receiver are set up only on the first
        // call. Later calls reuse the cached view, so initView and its receiver registration run
        // once per view.
        if (view == null) {
            context = getActivity();
            // msgApi is created and registered here so that HttpSaveData can later send a PayReq
            // through it.
            msgApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
            msgApi.registerApp("YOUR_WECHAT_APP_ID");
            view = inflater.inflate(R.layout.bill_fragment, null);
            balanceMoneyLayout = (LinearLayout) view.findViewById(R.id.balanceMoneyLayout);
            red_envelopes_off = (ImageView) view.findViewById(R.id.red_envelopes_off);
            bill_recycler_view = (RecyclerView) view.findViewById(R.id.bill_recycler_view);

            payfor = (TextView) view.findViewById(R.id.payfor);
            wx_checkbox = (TextView) view.findViewById(R.id.wx_checkbox);
            zfb_checkbox = (TextView) view.findViewById(R.id.zfb_checkbox);
            guishudi = (TextView) view.findViewById(R.id.guishudi);

            phoneEdite = (EditText) view.findViewById(R.id.phoneEdite);
            balance = (TextView) view.findViewById(R.id.balance);
            clearImg = (ImageView) view.findViewById(R.id.clearImg);

            LinearLayout weixin_ll = (LinearLayout) view.findViewById(R.id.weixin_ll);
            LinearLayout zhifubao_ll = (LinearLayout) view.findViewById(R.id.zhifubao_ll);
            LinearLayout use_red_envelopes_ll = (LinearLayout) view.findViewById(R.id.use_red_envelopes_ll);

            payfor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps are dropped whenever Constants_utils.isFastClick returns true.
                    if (!Constants_utils.isFastClick()) {
                        payfor();
                    }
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
                    if (!Constants_utils.isFastClick()) {
                        clickWeixin();
                    }
                }
            });

            zhifubao_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!Constants_utils.isFastClick()) {
                        clickZhiFuBao();
                    }
                }
            });

            use_red_envelopes_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!Constants_utils.isFastClick()) {
                        clickUseRed();
                    }
                }
            });
            mContext = getContext();
            wx_checkbox.setBackgroundResource(R.mipmap.icon_mine_gascard_select);
            zfb_checkbox.setBackgroundResource(R.mipmap.icon_mine_gascard_selectno);
            // WeChat is the default payment type, matching the checkbox icons set just above.
            selectPayType = 1;
            initView();
        }

        // Runs on every onCreateView. When the stored number has 11 characters, setting it fires
        // the text watcher, which starts an attribution lookup.
        if (Constants_utils.isLogin()) {
            String mobile = SPSave_Current.getSPSave_Current(getActivity().getApplicationContext()).getSP("mobile");
            phoneEdite.setText("" + mobile);
        }
        return view;
    }

    /**
     * Checks the input before anything is sent. The number must have exactly 11 characters, though
     * only its length is checked here. A payment type must also be set: 1 for WeChat or 2 for
     * Alipay, as clickWeixin and clickZhiFuBao set it. The order is not posted here; isPayFor
     * makes the attribution lookup continue into HttpSaveData.
     */
    void payfor() {
        str_phoneEdite = phoneEdite.getText().toString();
        if (str_phoneEdite.length() != 11) {
            Constants_utils.myToast(context, "请输入正确的手机号");
            return;
        }
        if (selectPayType == -1) {
            Constants_utils.myToast(context, "请选择支付方式");
            return;
        }
        isPayFor = true;
        GetPhoneAddrInfo();
    }

    /**
     * Empties the field. The text watcher then hides this button and clears the attribution label.
     */
    void clearImg() {
        phoneEdite.setText("");
    }

    /**
     * Builds the nine-amount grid, registers the success receiver and the number watcher, and sets
     * the first pay label. onCreateView calls it once per inflated view.
     */
    private void initView() {

        String[] strings = new String[]{"10元", "20元", "30元", "50元", "100元", "200元", "300元", "500元", "1000元"};
        // Three columns, so the nine amounts form a 3 by 3 grid.
        bill_recycler_view.setLayoutManager(new GridLayoutManager(mContext, 3));
        rechargeAmountAdapter = new RechargeAmountAdapter(mContext, strings);
        bill_recycler_view.setAdapter(rechargeAmountAdapter);
        rechargeAmountAdapter.setOnItemClickListener(new RechargeAmountAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Each position matches the label array above: position 4 is 100元 and sets 100.00.
                // A position outside 0 to 8 keeps the previous amount.
                switch (position) {
                    case 0:
                        str_money = 10.00;
                        break;
                    case 1:
                        str_money = 20.00;
                        break;
                    case 2:
                        str_money = 30.00;
                        break;
                    case 3:
                        str_money = 50.00;
                        break;
                    case 4:
                        str_money = 100.00;
                        break;
                    case 5:
                        str_money = 200.00;
                        break;
                    case 6:
                        str_money = 300.00;
                        break;
                    case 7:
                        str_money = 500.00;
                        break;
                    case 8:
                        str_money = 1000.00;
                        break;
                }
                // Rebuilds the button text so an offset that is already on is worked out again for
                // the new amount.
                setPayforLabel();
            }
        });
        // Unregistered in onDestroy. Any broadcast on this action counts as a finished payment and
        // opens MyPayForActivity.
        balReceiver = new GasCardpayReceiver();
        getActivity().registerReceiver(balReceiver, new IntentFilter("com.mimevio.app.telephonecharging"));

        phoneEdite.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any edit drops the previous attribution, so the label never shows the result for
                // a different number.
                guishudi.setText("");
                if (editable.length() > 0) {
                    clearImg.setVisibility(View.VISIBLE);
                } else {
                    clearImg.setVisibility(View.GONE);
                }
                // Reaching 11 characters starts a lookup. isPayFor is normally false at this
                // point, so the lookup only fills the attribution label.
                if (editable.length() == 11) {
                    str_phoneEdite = phoneEdite.getText().toString();
                    GetPhoneAddrInfo();
                }
            }
        });

        // Initial label for the default 10.00, before any grid tap or balance load.
        payfor.setText("充值" + Constants_utils.numberFormat2(str_money));

    }

    /**
     * Flips the red-packet switch and rewrites the pay button. With the offset on, the deduction
     * is capped at the amount. For 30.00 and a balance of 12.50, the deduction is 12.5 and 17.5 is
     * left to pay, both passed through numberFormat2. A balance of 40.00 deducts the full 30.00.
     */
    void clickUseRed() {
        if (isClickUseRed) {
            isClickUseRed = false;
            red_envelopes_off.setImageDrawable(getResources().getDrawable(R.mipmap.icon_setting_btnon));
            if (red_balance >= str_money) {
                payfor.setText("红包抵扣" + Constants_utils.numberFormat2(str_money) + "，实付0.00元");
            } else {
                payfor.setText("红包抵扣" + Constants_utils.numberFormat2(red_balance) + "，实付" + Constants_utils.numberFormat2((str_money - red_balance)) + "元");
            }
        } else {
            isClickUseRed = true;
            red_envelopes_off.setImageDrawable(getResources().getDrawable(R.mipmap.icon_setting_btnoff));
            payfor.setText("充值" + Constants_utils.numberFormat2(str_money) + "元");
        }
    }

    /**
     * The pay button's label: the red-packet offset while it is switched on, else the plain amount.
     */
    private void setPayforLabel() {
        // Same split as clickUseRed but without toggling, so it can run after the amount or the
        // balance changes.
        if (!isClickUseRed) {
            if (red_balance >= str_money) {
                payfor.setText("红包抵扣" + Constants_utils.numberFormat2(str_money) + "，实付0.00元");
            } else {
                payfor.setText("红包抵扣" + Constants_utils.numberFormat2(red_balance) + "，实付" + Constants_utils.numberFormat2((str_money - red_balance)) + "元");
            }
        } else {
            payfor.setText("充值" + Constants_utils.numberFormat2(str_money) + "元");
        }
    }

    /**
     * Selects WeChat: payType 1 in the order. This is the only type that makes HttpSaveData check
     * that the WeChat app is installed.
     */
    void clickWeixin() {
        wx_checkbox.setBackgroundResource(R.mipmap.icon_mine_gascard_select);
        zfb_checkbox.setBackgroundResource(R.mipmap.icon_mine_gascard_selectno);
        selectPayType = 1;
    }

    /**
     * Selects Alipay: payType 2 in the order. HttpSaveData makes no app check for it.
     */
    void clickZhiFuBao() {
        zfb_checkbox.setBackgroundResource(R.mipmap.icon_mine_gascard_select);
        wx_checkbox.setBackgroundResource(R.mipmap.icon_mine_gascard_selectno);
        selectPayType = 2;
    }

    /**
     * Posts the order to HttpConstant.Payfor with the number, the amount, and how it is split
     * between red-packet balance and money. For 50.00 with a 20.00 balance and the offset on, it
     * sends balancePay 20.00 and moneyPay 30.00. The status in the server's reply decides what
     * runs next.
     */
    private void HttpSaveData() {

        // The progress dialog opened here is closed on both early returns below and by the
        // response callbacks.
        CustomProgress.getInstance(context).openprogress();
        Map<String, Object> map = new HashMap<>();
        map.put("chargeType", 1);
        map.put("phoneNo", str_phoneEdite);
        map.put("chargeMoney", str_money);
        if (!isClickUseRed) {
            // The balance covers the whole amount, so nothing is paid by money and the WeChat
            // install check is skipped.
            if (red_balance >= str_money) {
                map.put("balancePay", str_money);
                map.put("moneyPay", 0);
            } else {
                map.put("balancePay", red_balance);
                map.put("moneyPay", str_money - red_balance);
                if (selectPayType == 1) {
                    // When WeChat must pay part of the amount and the app is missing, the order is
                    // not sent.
                    boolean packageHave = Constants_utils.isPackageHave(getActivity(), Constants_utils.wxPackage);
                    if (!packageHave) {
                        Constants_utils.myToast(getActivity(), "请先安装微信");
                        CustomProgress.getInstance(context).closeprogress();
                        return;
                    }
                }
            }
        }

        // With the offset off, money pays the full amount.
        if (isClickUseRed) {
            map.put("balancePay", 0);
            map.put("moneyPay", str_money);
            if (selectPayType == 1) {
                boolean packageHave = Constants_utils.isPackageHave(getActivity(), Constants_utils.wxPackage);
                if (!packageHave) {
                    Constants_utils.myToast(getActivity(), "请先安装微信");
                    CustomProgress.getInstance(context).closeprogress();
                    return;
                }
            }
        }

        map.put("payType", selectPayType);
        map.put("ip", Constants_utils.getPhoneIp());
        JSONObject jsonObject = new JSONObject(map);
        RequestJsonManager.getInstance().post("HttpSaveData", true, true, HttpConstant.Payfor, jsonObject, new RequestJsonListener() {
            @Override
            public void getSubmitToken(String token) {
                isPayFor = false;
                GetUserInfo("HttpSaveData");
            }

            @Override
            public void requestSuccess(JSONObject response) {
                CustomProgress.getInstance(context).closeprogress();
                isPayFor = false;
                String resultType;
                try {
                    resultType = response.getString("resultType");
                    // Only a SUCCESS resultType is parsed into an UnifiedOrder. Any other value
                    // shows the server's resultMessage.
                    if ("SUCCESS".equals(resultType)) {
                        String result = response.getString("result");
                        UnifiedOrder up = (UnifiedOrder) FastJsonUtils.toBean(result,
                                UnifiedOrder.class);
                        Integer status = up.getStatus();
                        // Status 2 runs Alipay with the order string the server returned in
                        // packagevalue.
                        if (status == 2) {
                            /**
                             * 支付宝支付，使用服务器下单返回的订单信息
                             */
                            packagevalue = up.getPackagevalue();
                            // The result string goes to handler case 1 on the fragment's thread,
                            // where the success and pending cases are told apart.
                            Runnable payRunnable = new Runnable() {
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
                            };
                            // 必须异步调用
                            Thread payThread = new Thread(payRunnable);
                            payThread.start();
                        } else if (status == 1) {
                            /**
                             * 微信支付，使用服务器下单返回的预支付信息
                             */
                            PayReq request = new PayReq();
                            // Every field, the signature included, comes from the server-built
                            // order. msgApi.sendReq only hands the request to WeChat, and this
                            // method reads no payment result.
                            request.appId = up.getAppid();
                            request.partnerId = up.getPartnerid();
                            request.prepayId = up.getPrepayid();
                            request.packageValue = up.getPackagevalue();
                            request.nonceStr = up.getNoncestr();
                            request.timeStamp = up.getTimestamp();
                            request.sign = up.getSign();
                            request.extData = "app data"; // optional
                            msgApi.sendReq(request);
                            // Records this screen as the origin of the WeChat payment.
                            SharedPreferencesUtils.putShareData("paySource", "telephonecharging");
                        } else if (status == 0) {
                            // Status 0 opens the success screen without either payment app.
                            Constants_utils.myToast(context, "支付成功");
                            Bundle b = new Bundle();
                            b.putInt("source", 0);
                            readyGo(getActivity(), MyPayForActivity.class, b);
                        }
                    } else {
                        ToastAlone.showToast(context, response.getString("resultMessage"), Constants_utils.times);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestFail(String string) {
                // A failed request logs the user out: user info and BaseAppManager are cleared and
                // the login screen is opened.
                isPayFor = false;
                CustomProgress.getInstance(context).closeprogress();
                readyGo(context, Login_Activity.class);
                ToastAlone.showToast(context, string, Constants_utils.times);
                Constants_utils.clearUserInfo();
                BaseAppManager.getInstance().clear();
            }
            @Override
            public void requestError(String string) {
                // An error only shows the message. The user stays on this screen and can tap pay
                // again.
                isPayFor = false;
                CustomProgress.getInstance(context).closeprogress();
                ToastAlone.showToast(context, string, Constants_utils.times);
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // Clears any pay flow left from before the pause, re-arms the single extra HttpSaveData
        // call, then reloads the balance.
        isPayFor = false;
        Constants_utils.isfirstHttp = true;
        GetUserInfo(str_GetUserInfo);
    }

    /**
     * Fetches the user profile. httptage decides what a success does. GetUserInfo refreshes the
     * red-packet balance and its views, while HttpSaveData calls the order again if isfirstHttp
     * still allows it. In the GetUserInfo case, a parsing failure or a request error falls back to
     * the balance cached in SharedPreferences.
     */
    private void GetUserInfo(final String httptage) {
        RequestQueue requestQueue = RequestJsonManager.getVolley(context.getApplicationContext());
        requestQueue.cancelAll(this);// 取消这个RequestQueue对象中以本Fragment为tag的请求
        final JSONObject jsonObject = new JSONObject();
        // The request is always tagged with str_GetUserInfo; httptage is read only inside the
        // listener.
        RequestJsonManager.getInstance().post(str_GetUserInfo, true, false, HttpConstant.GetUserInfo, jsonObject, new RequestJsonListener() {
            @Override
            public void requestSuccess(JSONObject response) {
                try {
                    CustomProgress.getInstance(context).closeprogress();
                    if ("GetUserInfo".equals(httptage)) {
                        JSONObject result = response.getJSONObject("result");
                        String bala = result.getString("balance");
                        // A missing balance or the literal text null counts as zero.
                        if (!TextUtils.isEmpty(bala) && !"null".equals(bala)) {
                            // Rounded through numberFormat2 before parsing, so red_balance holds
                            // the value the label shows.
                            bala = Constants_utils.numberFormat2(Double.parseDouble(bala));
                            red_balance = Double.parseDouble(bala);
                        } else {
                            red_balance = 0.0;
                            bala = "0.00";
                        }
                        SharedPreferencesUtils.putShareData("balance", bala);
                        balance.setText("红包余额" + bala + "元");
                        // With no balance, the red-packet row is hidden and the offset forced off,
                        // so HttpSaveData then sends balancePay 0.
                        if (red_balance == 0.0) {
                            balanceMoneyLayout.setVisibility(View.GONE);
                            red_envelopes_off.setImageResource(R.mipmap.icon_setting_btnoff);
                            isClickUseRed = true;
                        } else {
                            balanceMoneyLayout.setVisibility(View.VISIBLE);
                        }
                        setPayforLabel();
                    } else {
                        // Lets the order be called again once. onResume, a successful Alipay
                        // payment, and GetPhoneAddrInfo before it calls HttpSaveData all re-arm
                        // it. A second consecutive attempt shows the server-down message instead.
                        if (Constants_utils.isfirstHttp) {
                            Constants_utils.isfirstHttp = false;
                            RequestJsonManager.getInstance().cancelAll(this);
                            if ("HttpSaveData".equals(httptage)) {
                                HttpSaveData();
                            }
                        } else {
                            ToastAlone.showToast(context, getResources().getString(R.string.generic_server_down), Constants_utils.times);
                        }
                    }
                } catch (Exception e) {
                    // Any exception, such as a missing result object or a balance that will not
                    // parse, falls back to the cached balance for the GetUserInfo tag.
                    if ("GetUserInfo".equals(httptage)) {
                        String bala = SharedPreferencesUtils.getShareData("balance");
                        if (!TextUtils.isEmpty(bala) && !"null".equals(bala)) {
                            bala = Constants_utils.numberFormat2(Double.parseDouble(bala));
                            red_balance = Double.parseDouble(bala);
                        } else {
                            red_balance = 0.0;
                            bala = "0.00";
                        }
                        balance.setText("红包余额" + bala + "元");
                        if (red_balance == 0.0) {
                            balanceMoneyLayout.setVisibility(View.GONE);
                            red_envelopes_off.setImageResource(R.mipmap.icon_setting_btnoff);
                            isClickUseRed = true;
                        } else {
                            balanceMoneyLayout.setVisibility(View.VISIBLE);
                        }
                        setPayforLabel();
                    }
                }
            }

            @Override
            public void requestFail(String string) {
                CustomProgress.getInstance(context).closeprogress();
                ToastAlone.showToast(context, string, Constants_utils.times);

                Constants_utils.clearUserInfo();
                readyGo(context, Login_Activity.class);
                BaseAppManager.getInstance().clear();
            }
            @Override
            public void requestError(String string) {
                CustomProgress.getInstance(context).closeprogress();
                // Same cached-balance fallback as the catch block above.
                if ("GetUserInfo".equals(httptage)) {
                    String bala = SharedPreferencesUtils.getShareData("balance");
                    if (!TextUtils.isEmpty(bala) && !"null".equals(bala)) {
                        bala = Constants_utils.numberFormat2(Double.parseDouble(bala));
                        red_balance = Double.parseDouble(bala);
                    } else {
                        red_balance = 0.0;
                        bala = "0.00";
                    }
                    balance.setText("红包" + bala + "元");
                    if (red_balance == 0.0) {
                        balanceMoneyLayout.setVisibility(View.GONE);
                        red_envelopes_off.setImageResource(R.mipmap.icon_setting_btnoff);
                        isClickUseRed = true;
                    } else {
                        balanceMoneyLayout.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void getSubmitToken(String token) {
                CustomProgress.getInstance(context).closeprogress();
            }
        });
    }

    /**
     * Looks up the number's attribution through HttpConstant.getPhoneGuiShuDi using
     * str_phoneEdite, which callers set first. It serves both the lookup while typing and the
     * first step of a payment. When isPayFor is set, a successful lookup goes on to HttpSaveData.
     */
    private void GetPhoneAddrInfo() {
        CustomProgress.getInstance(context).openprogress();
        Map<String, Object> map = new HashMap<>();
        map.put("phoneNo", str_phoneEdite);
        JSONObject jsonObject = new JSONObject(map);
        RequestJsonManager.getInstance().post("HttpSaveData", true, false, HttpConstant.getPhoneGuiShuDi, jsonObject, new RequestJsonListener() {
            @Override
            public void getSubmitToken(String token) {
                // On a submit token, a pending payment skips the rest of the lookup and goes
                // through GetUserInfo straight to HttpSaveData. Otherwise only the balance is
                // refreshed.
                GetUserInfo(isPayFor ? "HttpSaveData" : str_GetUserInfo);
                isPayFor = false;
            }

            @Override
            public void requestSuccess(JSONObject response) {
                CustomProgress.getInstance(context).closeprogress();
                String resultType;
                try {
                    resultType = response.getString("resultType");
                    if ("SUCCESS".equals(resultType)) {
                        //fragment尚未添加时，先保存归属地，稍后再赋给guishudi控件
                        if (isAdded()) {
                            String phoneshudi = response.getJSONObject("result").getString("attribution");
                            guishudi.setText("" + phoneshudi);
                            guishudi.setTextColor(getResources().getColor(R.color.black_51));
                        } else {
                            attribution = response.getJSONObject("result").getString("attribution");
                            handler.postDelayed(runnable, 300);
                        }
                        // Set to true so GetUserInfo can still call the order again once if the
                        // save reports a submit token.
                        if (isPayFor) {
                            Constants_utils.isfirstHttp = true;
                            HttpSaveData();
                        }
                    } else {
                        ToastAlone.showToast(context, response.getString("resultMessage"), Constants_utils.times);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Cleared after both branches, so a failed lookup also ends the pay attempt and a
                // new tap is needed.
                isPayFor = false;
            }

            @Override
            public void requestFail(String string) {
                isPayFor = false;
                CustomProgress.getInstance(context).closeprogress();
                readyGo(context, Login_Activity.class);
                ToastAlone.showToast(context, string, Constants_utils.times);

                Constants_utils.clearUserInfo();
                BaseAppManager.getInstance().clear();
            }
            @Override
            public void requestError(String string) {
                isPayFor = false;
                CustomProgress.getInstance(context).closeprogress();
                ToastAlone.showToast(context, string, Constants_utils.times);
            }
        });
    }

    @Override
    public void onStop() {
        // Cancels pending requests tagged with this fragment before the stop.
        RequestJsonManager.getInstance().cancelAll(this);
        super.onStop();
        System.gc();
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in initView.
        getActivity().unregisterReceiver(balReceiver);
        // Clearing view below also stops the handler case 3 polling, which posts again only while
        // view is non-null.
        bill_recycler_view = null;
        red_envelopes_off = null;
        wx_checkbox = null;
        zfb_checkbox = null;
        guishudi = null;
        phoneEdite = null;
        balance = null;
        payfor = null;
        clearImg = null;
        balanceMoneyLayout = null;
        view = null;
        super.onDestroy();
        System.gc();
    }

    GasCardpayReceiver balReceiver;

    /**
     * Opens the records screen with source 0 for any broadcast on the telephonecharging action.
     * Unlike the Alipay path, it does not finish the host activity.
     */
    private class GasCardpayReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Constants_utils.myToast(context, "支付成功");
            Bundle b = new Bundle();
            b.putInt("source", 0);
            readyGo(getActivity(), MyPayForActivity.class, b);
        }
    }
}
