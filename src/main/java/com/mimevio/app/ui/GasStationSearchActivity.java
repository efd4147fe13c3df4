/*
 * Builds the city list once from Contact.ctits, tagging each city with the upper-case first letter
 * of its first character's pinyin, and shows it through GasStationSearchAdapter in a vertical
 * RecyclerView. Typing in the search box does not filter the list. Instead, it scrolls so that the
 * first city with the same letter sits at the top.
 */
package com.mimevio.app.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.github.promeg.pinyinhelper.Pinyin;
import com.mimevio.app.R;
import com.mimevio.app.adpter.GasStationSearchAdapter;
import com.mimevio.app.module.Contact;
import com.mimevio.app.ui.base.BaseActivity;
import com.mimevio.app.utils.StringUtils;

import java.util.ArrayList;

/**
 * 气站城市搜索：全国城市列表（按拼音首字母分组），点击城市后由 GasStationSearchAdapter 地理编码，
 * 以 RESULT_OK 返回 latitude、longitude、city。
 */
public class GasStationSearchActivity extends BaseActivity {
    private RecyclerView rv_contacts;
    private EditText search_Et;
    /**
     * The adapter and the text watcher share this list. Its order follows Contact.ctits, so a jump
     * lands on the first matching city in that order.
     */
    private ArrayList<Contact> contacts = new ArrayList<>();

    @Override
    protected void getBundleExtras(Bundle extras) {
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_gas_station_search;
    }

    @Override
    protected void initViewsAndEvents() {
        ((TextView) findViewById(R.id.title_text)).setText("选择城市");
        findViewById(R.id.title_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rv_contacts = (RecyclerView) findViewById(R.id.rv_contacts);
        search_Et = (EditText) findViewById(R.id.search_et);
        rv_contacts.setLayoutManager(new LinearLayoutManager(this));
        search_Et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The whole box is read, not just the changed range, so an edit anywhere gives the
                // same result. A blank box leaves the list where it is.
                String trim = search_Et.getText().toString().trim().toUpperCase();
                if (TextUtils.isEmpty(trim)) {
                    return;
                }
                // 跳到与输入首字拼音首字母相同的第一个城市
                String pinyin = Pinyin.toPinyin(StringUtils.getNameFristToChar(trim));
                String pyFrist = StringUtils.getNameFristToString(pinyin).toUpperCase();
                for (int i = 0; i < contacts.size(); i++) {
                    if (pyFrist.equals(contacts.get(i).getIndex())) {
                        ((LinearLayoutManager) rv_contacts.getLayoutManager()).scrollToPositionWithOffset(i, 0);
                        break;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        for (int i = 0; i < Contact.ctits.length; i++) {
            String pinyin = Pinyin.toPinyin(StringUtils.getNameFristToChar(Contact.ctits[i]));
            String pinyinFrst = StringUtils.getNameFristToString(pinyin).toUpperCase();
            // Entries whose letter fails StringUtils.isText are left out of the list.
            if (!StringUtils.isText(pinyinFrst)) {
                continue;
            }
            // Every digit in the index becomes '#'. Only a 'C' at the very start of the city
            // string is dropped before the string is stored as the name.
            contacts.add(new Contact(pinyinFrst.replaceAll("[0-9]", "#"), Contact.ctits[i].replaceFirst("^C", "")));
        }
        // The adapter receives the same list object that the search scans.
        rv_contacts.setAdapter(new GasStationSearchAdapter(this, contacts));
    }
}
