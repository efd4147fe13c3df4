/*
 * Dialog-styled activity whose layout depends on the "source" extra. "MyApplmsg" shows a pushed
 * message or an offer, "list" shows a pick list, and "taketheir_time" shows a date picker. The
 * list and date modes return the choice under "result" through setResult and then finish. The
 * offer mode posts the user's accept choice with FlowAccept and finishes on any callback. In the
 * message mode, when AppManagerForcedUpdate holds no activity, the same message is forwarded to
 * HomeActivity instead.
 */
package com.mimevio.app.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.mimevio.app.R;
import com.mimevio.app.ui.HomeActivity;
import com.mimevio.app.volley.RequestJsonListener;
import com.mimevio.app.volley.RequestJsonManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class Dialog_activity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener {

    /** The last year the date picker offers: the year the app started in. */
    public static final int MAX_YEAR = Calendar.getInstance().get(Calendar.YEAR);
    private ListView listView;
    private Context context = this;
    private LinearLayout dialog_time, dialog_2BtnLayout, dialog_1BtnLayout;
    private String name;
    private String select;
    private ArrayList<String> data;
    private DatePicker datePicker;
    /**
     * Request name passed to RequestJsonManager.post in FlowAccept.
     */
    private String str_FlowAccept = "FlowAccept";
    /**
     * Read once in onCreate; onBackPressed also checks it to block back in the message mode.
     */
    String sources;//分辨是选择列表还是选择时间


    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window features requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.e_dialog_listview);
        sources = getIntent().getStringExtra("source");
        name = getIntent().getStringExtra("title");
        listView = (ListView) findViewById(R.id.dialog_listView);
        dialog_time = (LinearLayout) findViewById(R.id.dialog_timeLayout);
        dialog_2BtnLayout = (LinearLayout) findViewById(R.id.dialog_2BtnLayout);
        dialog_1BtnLayout = (LinearLayout) findViewById(R.id.dialog_1BtnLayout);
        LinearLayout dialog_twoCodeLayout = (LinearLayout) findViewById(R.id.dialog_twoCodeLayout);
        // Every optional layout starts hidden; each mode below shows only the part it uses.
        dialog_twoCodeLayout.setVisibility(View.GONE);
        dialog_1BtnLayout.setVisibility(View.GONE);
        dialog_2BtnLayout.setVisibility(View.GONE);
        TextView title = (TextView) findViewById(R.id.dialog_title);
        title.setText(name);
        if ("MyApplmsg".equals(sources)) {//我的消息推送（强制更新弹窗）
            Activity activity = AppManagerForcedUpdate.getInstance().getActivity();
            final String msg = getIntent().getStringExtra("msg");
            // With no activity held by AppManagerForcedUpdate, the message goes to HomeActivity
            // with the same "source" and "msg", and this dialog closes.
            if (activity == null) {
                Intent intent = new Intent();
                intent.setClass(Dialog_activity.this, HomeActivity.class);
                intent.putExtra("source", "MyApplmsg");
                intent.putExtra("msg", msg);
                startActivity(intent);
                finish();
            } else {
                // Together with onBackPressed ignoring back in this mode, the dialog can only be
                // closed through its buttons.
                setFinishOnTouchOutside(false);//设置点击外部不可关闭
                dialog_time.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
                try {
                    // msg must be JSON with "title", "content" and "msgType". A parse error or a
                    // missing key is logged and closes the dialog.
                    JSONObject object = new JSONObject(msg);
                    String str_title = object.getString("title");
                    String content = object.getString("content");
                    String type = object.getString("msgType");
                    title.setVisibility(View.GONE);
                    // msgType is compared as a string. For a value other than "-1" or "1", no
                    // button layout is made visible.
                    if ("-1".equals(type)) {//消息弹窗
                        dialog_1BtnLayout.setVisibility(View.VISIBLE);
                        TextView show_1_btn_dialog_msg = (TextView) findViewById(R.id.show_1_btn_dialog_msg);
                        TextView show_1_btn_dialog_ok = (TextView) findViewById(R.id.show_1_btn_dialog_ok);
                        show_1_btn_dialog_msg.setText(content);
                        show_1_btn_dialog_ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        });
                    } else if ("1".equals(type)) {//优惠领取弹窗
                        dialog_2BtnLayout.setVisibility(View.VISIBLE);
                        TextView leftBtn = (TextView) findViewById(R.id.tv_cancel);
                        TextView rightBtn = (TextView) findViewById(R.id.tv_confirm);
                        TextView titleTV = (TextView) findViewById(R.id.show_2_btn_dialog_title_tv);
                        TextView msgTV = (TextView) findViewById(R.id.show_2_btn_dialog_msg_tv);
                        // An empty title hides the title view, so only the message text shows.
                        if (TextUtils.isEmpty(str_title)) {
                            titleTV.setVisibility(View.GONE);
                        } else {
                            titleTV.setVisibility(View.VISIBLE);
                            titleTV.setText(str_title);
                        }
                        msgTV.setText(content);
                        leftBtn.setText("忽略");
                        rightBtn.setText("领取");
                        leftBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //取消
                                Constants_utils.isfirstHttp = true;
                                FlowAccept("0");
                            }
                        });
                        rightBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //领取
                                Constants_utils.isfirstHttp = true;
                                FlowAccept("1");
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    finish();
                }
            }
        }
        if ("list".equals(sources)) {//列表
            dialog_time.setVisibility(View.GONE);
            // "select" holds the entry to highlight; MyAdapter colors the matching row green.
            data = getIntent().getStringArrayListExtra("data");
            select = getIntent().getStringExtra("select");
            Dialog_activity.MyAdapter madapter = new Dialog_activity.MyAdapter(context, data);
            listView.setAdapter(madapter);
            listView.setOnItemClickListener(this);
            dialog_time.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        } else if ("taketheir_time".equals(sources)) {//选择时间
            listView.setVisibility(View.GONE);
            dialog_time.setVisibility(View.VISIBLE);
            TextView dialog_timeok = (TextView) findViewById(R.id.dialog_timeok);
            dialog_timeok.setOnClickListener(this);
            select = getIntent().getStringExtra("select");
            // "select" is expected as year-month-day with '-' separators. With any other number of
            // parts, the picker is not initialised and gets no clamping listener.
            String[] split = select.split("\\-");
            try {
                datePicker = (DatePicker) findViewById(R.id.dialog_datePicker1);

                // A failed lookup returns null, which fails instanceof, so a new DatePicker is
                // created in its place.
                if (datePicker instanceof DatePicker) {
                } else {
                    datePicker = new DatePicker(context);
                }
            } catch (Exception e) {
                datePicker = new DatePicker(context);
            }
            if (split.length == 3) {
                // DatePicker months start at 0, so "2020-05-09" becomes init(2020, 4, 9).
                datePicker.init(Integer.parseInt(split[0]), Integer.parseInt(split[1]) - 1, Integer.parseInt(split[2]), new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // Clamps the picked date. Before 2016 it goes to 2016-01-01 (month 00 is
                        // January). After MAX_YEAR it goes to its 31 December (month 11). A
                        // future date goes to today.
                        int dateAfter = isDateAfter(view);
                        Calendar mCalendar = Calendar.getInstance();
                        // A result of -1 (a date within range) leaves the choice as picked.
                        if (dateAfter == 0) {
                            view.init(2016, 00, 01, this);
                        } else if (dateAfter == 1) {       // 重置为当前日期
                            view.init(mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH), this);
                        } else if (dateAfter == 2) {
                            view.init(MAX_YEAR, 11, 31, this);
                        }
                    }

                    /**
                     * 判断所选日期：早于2016年返回0，晚于MAX_YEAR返回2，晚于当前日期返回1，否则返回-1
                     */
                    private int isDateAfter(DatePicker tempView) {
                        Calendar mCalendar = Calendar.getInstance();
                        Calendar tempCalendar = Calendar.getInstance();
                        tempCalendar.set(tempView.getYear(), tempView.getMonth(), tempView.getDayOfMonth(), 0, 0, 0);
                        // The year bounds are tested before the "after today" test, so any year
                        // above MAX_YEAR returns 2.
                        if (tempView.getYear() < 2016) {// 如果已经小于开始时间
                            return 0;
                        } else if (tempView.getYear() > MAX_YEAR) {
                            return 2;
                        } else if (tempCalendar.after(mCalendar)) {// 晚于当前日期
                            return 1;
                        } else {
                            return -1;
                        }
                    }
                });
            }
            // Relies on the picker's view tree: its first child is a LinearLayout, and that
            // layout's first child holds one NumberPicker per field. Another layout would throw a
            // ClassCastException here.
            LinearLayout llFirst = (LinearLayout) datePicker.getChildAt(0);
            LinearLayout mSpinners = (LinearLayout) llFirst.getChildAt(0);

            // 为年、月、日的每个NumberPicker设置分割线颜色
            for (int i = 0; i < mSpinners.getChildCount(); i++) {
                NumberPicker picker = (NumberPicker) mSpinners.getChildAt(i);
                // Reflection finds NumberPicker's private divider field and swaps in a green
                // drawable. The loop stops at the first match; if no such field exists, nothing
                // changes.
                Field[] pickerFields = NumberPicker.class.getDeclaredFields();
                for (Field pf : pickerFields) {
                    if (pf.getName().equals("mSelectionDivider")) {
                        pf.setAccessible(true);
                        try {
                            pf.set(picker, new ColorDrawable(getResources().getColor(R.color.green)));
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        } catch (Resources.NotFoundException e) {
                            e.printStackTrace();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                        break;
                    }

                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // In the message mode the back key does nothing, so the dialog can only be closed through
        // its buttons.
        if ("MyApplmsg".equals(sources)) {
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // MyAdapter's getItemId returns the position, so tag is the index into data.
        long tag = parent.getAdapter().getItemId(position);
        setResult(Activity.RESULT_OK, new Intent().putExtra("result", data.get((int) tag)));
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_timeok:
                String stoptime = getIntent().getStringExtra("stoptime");//从前界面传过来的选择日期的限制时间
                // When stoptime is MAX_YEAR's 31 December, the result is zero-padded "yyyy-MM-dd":
                // 2021, month 3, day 5 gives "2021-03-05". Otherwise it is dotted and unpadded:
                // "2021.3.5".
                if ((MAX_YEAR + "-12-31").equals(stoptime)) {
                    // A year past MAX_YEAR only shows a toast and keeps the dialog open for
                    // another choice.
                    if (datePicker.getYear() > MAX_YEAR) {
                        Constants_utils.myToast(context, "最大日期为" + MAX_YEAR + "年12月31，请重新选择");
                    } else {
                        Intent intent = new Intent();
                        // The four branches cover each pairing of month below 10 and day below 10,
                        // adding a "0" before whichever is a single digit.
                        if (datePicker.getMonth() + 1 < 10 && datePicker.getDayOfMonth() < 10) {
                            intent.putExtra("result", datePicker.getYear() + "-0" + (datePicker.getMonth() + 1) + "-0" + (datePicker.getDayOfMonth()));
                        } else if (datePicker.getMonth() + 1 < 10 && datePicker.getDayOfMonth() >= 10) {
                            intent.putExtra("result", datePicker.getYear() + "-0" + (datePicker.getMonth() + 1) + "-" + (datePicker.getDayOfMonth()));
                        } else if (datePicker.getMonth() + 1 >= 10 && datePicker.getDayOfMonth() < 10) {
                            intent.putExtra("result", datePicker.getYear() + "-" + (datePicker.getMonth() + 1) + "-0" + (datePicker.getDayOfMonth()));
                        } else if (datePicker.getMonth() + 1 >= 10 && datePicker.getDayOfMonth() >= 10) {
                            intent.putExtra("result", datePicker.getYear() + "-" + (datePicker.getMonth() + 1) + "-" + (datePicker.getDayOfMonth()));
                        }
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("result", datePicker.getYear() + "." + (datePicker.getMonth() + 1) + "." + (datePicker.getDayOfMonth()));
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
                break;
            default:
                // Any other click only writes a log line.
                Log.e("----", "ss");
                break;
        }

    }

    // 提交消息推送流程接受状态
    private void FlowAccept(String state) {
        // The shared progress dialog is bound to this activity. The success, fail and error
        // callbacks close it, and fail and error also show msg as a toast. All four callbacks
        // finish the activity, whatever the server answers.
        CustomProgress.getInstance(this).openprogress();
        Map<String, String> map = new HashMap<String, String>();
        // 是否接受：0-不接受 1-接受
        map.put("isAcceptFlow", state);
        // The body is one field, isAcceptFlow, holding state.
        JSONObject jsonObject = new JSONObject(map);
        RequestJsonManager.getInstance().post(str_FlowAccept, true, true, null, jsonObject, new RequestJsonListener() {
            @Override
            public void requestSuccess(JSONObject result) {
                CustomProgress.getInstance(context).closeprogress();
                gobackToNext();
            }

            @Override
            public void requestFail(String msg) {
                CustomProgress.getInstance(context).closeprogress();
                ToastAlone.showToast((Activity) context, msg, Constants_utils.times.intValue());
                gobackToNext();
            }

            @Override
            public void requestError(String msg) {
                CustomProgress.getInstance(context).closeprogress();
                ToastAlone.showToast((Activity) context, msg, Constants_utils.times.intValue());
                gobackToNext();
            }

            @Override
            public void getSubmitToken(String submitToken) {
                gobackToNext();
            }
        });
    }

    /**
     * Called by every FlowAccept callback, so the dialog closes after any answer.
     */
    private void gobackToNext() {
        finish();
    }

    /**
     * Each row is built from the string list, and the row equal to "select" is shown in green.
     */
    private class MyAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private ArrayList<String> list;
        private Context context;

        MyAdapter(Context context, ArrayList<String> data) {
            list = data;
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return list.size();// 获取数据源大小
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);// 根据position获取数据源对应项内容
        }

        @Override
        public long getItemId(int position) {
            return position;// 获取要显示view项的ID
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // 创建ViewHolder模式的对象
            ViewHolder holder;
            // Rows are reused: a new view stores its holder in the tag, and a reused view gets the
            // holder back from the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                // 填充view
                convertView = inflater.inflate(R.layout.e_dialog_listview_item, null);
                // 获得convertView的控件View
                holder.text = (TextView) convertView.findViewById(R.id.item_content);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.text.setText(list.get(position));
            // The color is set on both paths because a reused row may still carry the green of an
            // earlier highlighted entry.
            if (list.get(position).equals(select)) {
                holder.text.setTextColor(getResources().getColor(R.color.green));
            } else {
                holder.text.setTextColor(getResources().getColor(R.color.black));
            }

            return convertView;
        }

        class ViewHolder {
            TextView text;
        }
    }

}
