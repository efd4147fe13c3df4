/*
 * Lists the city names from Contact.ctits under index letters and returns the one the user taps to
 * the calling activity. initViewsAndEvents builds one Contact per city, using an upper-cased
 * letter taken from the pinyin of the name through the StringUtils helpers. Entries that fail
 * StringUtils.isText are dropped, and digits become "#". Typing in the search box or picking a
 * letter on the side bar scrolls to the first contact with that index. Tapping a row sets
 * RESULT_OK with a "cityname" extra and finishes.
 */
package com.mimevio.app.ui.uimine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.promeg.pinyinhelper.Pinyin;
import com.gjiazhe.wavesidebar.WaveSideBar;
import com.mimevio.app.R;
import com.mimevio.app.adpter.RouteSearchAdapter;
import com.mimevio.app.module.Contact;
import com.mimevio.app.ui.base.BaseActivity;
import com.mimevio.app.utils.EmojiFilter;
import com.mimevio.app.utils.StringUtils;

import java.util.ArrayList;

/**
 * 城市选择  搜索界面
 */

public class NationalCitySearchActivity extends BaseActivity {
    @BindView(R.id.rv_contacts)
    RecyclerView rv_contacts;
    @BindView(R.id.side_bar)
    WaveSideBar side_bar;
    @BindView(R.id.search_et)
    EditText search_Et;

    private RouteSearchAdapter routeSearchAdapter;
    /**
     * Filled once in initViewsAndEvents, in Contact.ctits order. Its indexes equal the adapter
     * positions, which both scroll searches depend on.
     */
    private ArrayList<Contact> contacts = new ArrayList<>();//联系人

    public static Contact getChineseContacts(String pinyin, String name) {

        return new Contact(pinyin, name);
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_national_city_search;
    }

    @Override
    protected void initViewsAndEvents() {
        // Emoji input is kept out of the search box by EmojiFilter.
        search_Et.setFilters(new InputFilter[]{new EmojiFilter()});
        rv_contacts.setLayoutManager(new LinearLayoutManager(this));
        search_Et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the whole box rather than the changed slice s. Blank input returns early
                // and leaves the scroll where it is.
                String trim = search_Et.getText().toString().trim().toUpperCase();
                if (TextUtils.isEmpty(trim)) {
                    return;
                }
                String chinese = StringUtils.getNameFristToChar(trim);
                String pinyin = Pinyin.toPinyin(chinese);
                String pyFrist = StringUtils.getNameFristToString(pinyin).toUpperCase();
                // Scrolls so the first contact with a matching index sits at the top, at offset 0.
                // For example, a derived letter "B" jumps to the first city indexed "B". With no
                // match, the list does not move.
                for (int i = 0; i < contacts.size(); i++) {
                    if (pyFrist.equals(contacts.get(i).getIndex())) {
                        LinearLayoutManager layoutManager= (LinearLayoutManager) rv_contacts.getLayoutManager();
                        (layoutManager).scrollToPositionWithOffset(i,0);
                        break;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        side_bar.setTextColor(Color.BLACK);
        side_bar.setMaxOffset(100);
        side_bar.setPosition(0);
        side_bar.setLazyRespond(true);
        side_bar.setOnSelectIndexItemListener(new WaveSideBar.OnSelectIndexItemListener() {
            @Override
            public void onSelectIndexItem(String index) {
                // The same linear search as the text watcher, driven by the letter picked on the
                // side bar.
                for (int i = 0; i < contacts.size(); i++) {
                    if (index.equals(contacts.get(i).getIndex())) {
                        ((LinearLayoutManager) rv_contacts.getLayoutManager()).scrollToPositionWithOffset(i, 0);
                        break;
                    }
                }
            }
        });

        for (int i = 0; i < Contact.ctits.length; i++) {
            String chinese = StringUtils.getNameFristToChar(Contact.ctits[i]);
            String pinyin = Pinyin.toPinyin(chinese);
            String pinyinFrst = StringUtils.getNameFristToString(pinyin).toUpperCase();
            // Names whose derived letter fails isText are left out of the list entirely.
            if (!StringUtils.isText(pinyinFrst)) {
                continue;
            }
            // A digit in the index is replaced by "#", so such cities are grouped under "#".
            pinyinFrst = pinyinFrst.replaceAll("[0-9]", "#");
            contacts.add(getChineseContacts(pinyinFrst, Contact.ctits[i]));
        }
       // The adapter is created only after contacts is filled, so it sees the complete list.
       routeSearchAdapter=new RouteSearchAdapter(this,contacts);
        rv_contacts.setAdapter(routeSearchAdapter);
        routeSearchAdapter.setOnItemClickListener(new RouteSearchAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, String cityname) {
                // The chosen name goes back to the caller as the "cityname" extra with RESULT_OK.
                Intent intent=new Intent();
                intent.putExtra("cityname",cityname);
                setResult(Activity.RESULT_OK,intent);
                finish();
            }
        });
    }
    @OnClick(R.id.title_back_img)
    void  back(){
        finish();
    }
}
