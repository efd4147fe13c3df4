package com.mimevio.app.ui.uimessagecenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.ext.message.TIMConversationExt;
import com.mimevio.app.R;
import com.mimevio.app.tencent.Message;
import com.mimevio.app.tencent.MessageEvent;
import com.mimevio.app.tencent.MessageFactory;
import com.mimevio.app.tencent.RefreshEvent;
import com.mimevio.app.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * Message center (an Activity despite its name): one row per IM conversation with its peer and
 * the summary of its last message. A tap opens the conversation in ChatActivity. The list is
 * rebuilt when a message arrives or the IM conversation list changes.
 */
public class ConversationFragment extends BaseActivity implements Observer {

    @BindView(R.id.title_text)
    TextView title_text;
    @BindView(R.id.data_no)
    RelativeLayout data_no;

    private final List<Map<String, String>> rows = new ArrayList<>();
    private SimpleAdapter adapter;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_conversation;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
    }

    @Override
    protected void initViewsAndEvents() {
        title_text.setText(R.string.home_message_center);
        ListView listView = (ListView) findViewById(R.id.conversation_list);
        adapter = new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                new String[]{"peer", "summary"}, new int[]{android.R.id.text1, android.R.id.text2});
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ConversationFragment.this, ChatActivity.class);
                intent.putExtra("peer", rows.get(position).get("peer"));
                startActivity(intent);
            }
        });
        MessageEvent.getInstance().addObserver(this);
        RefreshEvent.getInstance().addObserver(this);
        refresh();
    }

    private void refresh() {
        rows.clear();
        for (TIMConversation conversation : TIMManager.getInstance().getConversationList()) {
            Map<String, String> row = new HashMap<>();
            row.put("peer", conversation.getPeer());
            List<TIMMessage> last = new TIMConversationExt(conversation).getLastMsgs(1);
            Message msg = last.isEmpty() ? null : MessageFactory.getMessage(last.get(0));
            row.put("summary", msg == null ? "" : msg.getSummary());
            rows.add(row);
        }
        adapter.notifyDataSetChanged();
        data_no.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void update(Observable observable, Object data) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refresh();
            }
        });
    }

    @OnClick(R.id.title_back_btn)
    void title_back_btn() {
        finish();
    }

    @Override
    protected void onDestroy() {
        MessageEvent.getInstance().deleteObserver(this);
        RefreshEvent.getInstance().deleteObserver(this);
        super.onDestroy();
    }
}
