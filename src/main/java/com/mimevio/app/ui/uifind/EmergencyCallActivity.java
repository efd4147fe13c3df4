/*
 * Loads emergency contacts from the server and shows each one as a name and phone row; tapping a
 * row opens the dialer. initViewsAndEvents builds a SimpleAdapter over the data list and then
 * starts the request. On success the callback clears and refills that same list and then notifies
 * the adapter. The list is never replaced, so the adapter and the click listener keep seeing the
 * current rows.
 */
package com.mimevio.app.ui.uifind;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.mimevio.app.R;
import com.mimevio.app.ui.base.BaseActivity;
import com.mimevio.app.utils.Constants_utils;
import com.mimevio.app.utils.CustomProgress;
import com.mimevio.app.utils.FastJsonUtils;
import com.mimevio.app.utils.HttpConstant;
import com.mimevio.app.utils.ToastAlone;
import com.mimevio.app.volley.RequestJsonListener;
import com.mimevio.app.volley.RequestJsonManager;
import com.mimevio.common.sdk.Emergency;
import com.mimevio.common.sdk.EmergencyItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 紧急呼叫：列出服务端的紧急电话（无需登录），点击一条拨号。
 */
public class EmergencyCallActivity extends BaseActivity {
    /**
     * Shared by the adapter and the click listener, so a row position is also an index into this
     * list.
     */
    private ArrayList<Map<String, String>> data = new ArrayList<>();
    private SimpleAdapter adapter;

    @Override
    protected void getBundleExtras(Bundle extras) {
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_emergency_call;
    }

    @Override
    protected void initViewsAndEvents() {
        ((TextView) findViewById(R.id.title_text)).setText("紧急呼叫");
        findViewById(R.id.title_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ListView listView = (ListView) findViewById(R.id.emergency_list);
        // Each map shows in two lines: "name" in text1 and "phone" in text2.
        adapter = new SimpleAdapter(this, data, android.R.layout.simple_list_item_2,
                new String[]{"name", "phone"}, new int[]{android.R.id.text1, android.R.id.text2});
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position of the tapped row indexes data directly, one map per row. This
                // opens the dialer with the number filled in and places no call.
                readyGoTophone(data.get(position).get("phone"));
            }
        });
        getEmergencyPhone();
    }

    private void getEmergencyPhone() {
        // Every callback below closes this dialog, so each way the request ends removes it.
        CustomProgress.getInstance(this).openprogress();
        // Sends an empty JSON body; the list takes no parameters.
        RequestJsonManager.getInstance().post("EmergencyPhone", false, false, HttpConstant.EmergencyPhone, new JSONObject(), new RequestJsonListener() {
            @Override
            public void requestSuccess(JSONObject response) {
                CustomProgress.getInstance(EmergencyCallActivity.this).closeprogress();
                try {
                    // Rows are replaced only when resultType is "SUCCESS". Any other value shows
                    // the server's resultMessage and keeps the rows already shown.
                    if ("SUCCESS".equals(response.getString("resultType"))) {
                        JSONArray result = response.getJSONArray("result");
                        // Cleared first so a second load does not add its rows after the old ones.
                        data.clear();
                        for (int i = 0; i < result.length(); i++) {
                            Emergency emergency = FastJsonUtils.toBean(result.getJSONObject(i).toString(), Emergency.class);
                            // Each contact group is flattened in order. For example, groups of 3
                            // and 2 items give 5 rows: the first group's 3, then the second
                            // group's 2.
                            for (EmergencyItem item : emergency.getItemList()) {
                                Map<String, String> row = new HashMap<>();
                                row.put("name", item.getName());
                                row.put("phone", item.getPhone());
                                data.add(row);
                            }
                        }
                        // The adapter is told once, after all rows are in.
                        adapter.notifyDataSetChanged();
                    } else {
                        ToastAlone.showToast(EmergencyCallActivity.this, response.getString("resultMessage"), Constants_utils.times);
                    }
                } catch (JSONException e) {
                    // Reached when the response has no resultType, result or resultMessage of the
                    // expected type.
                    e.printStackTrace();
                    ToastAlone.showToast(EmergencyCallActivity.this, "解析错误", Constants_utils.times);
                }
            }

            @Override
            public void requestFail(String json) {
                CustomProgress.getInstance(EmergencyCallActivity.this).closeprogress();
                // The failure text is shown as received, like requestError below.
                ToastAlone.showToast(EmergencyCallActivity.this, json, Constants_utils.times);
            }

            @Override
            public void requestError(String e) {
                CustomProgress.getInstance(EmergencyCallActivity.this).closeprogress();
                ToastAlone.showToast(EmergencyCallActivity.this, e, Constants_utils.times);
            }

            @Override
            public void getSubmitToken(String e) {
                // Only the dialog is closed here; no message is shown.
                CustomProgress.getInstance(EmergencyCallActivity.this).closeprogress();
            }
        });
    }
}
