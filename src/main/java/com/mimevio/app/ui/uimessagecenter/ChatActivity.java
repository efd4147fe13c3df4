package com.mimevio.app.ui.uimessagecenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.ext.message.TIMConversationExt;
import com.mimevio.app.R;
import com.mimevio.app.tencent.Message;
import com.mimevio.app.tencent.MessageEvent;
import com.mimevio.app.tencent.MessageFactory;
import com.mimevio.app.ui.base.BaseActivity2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * The messages of one IM conversation (extra "peer"), oldest first, as sender and text; without a
 * peer, those of every conversation. New messages are added while the screen is open.
 */
public class ChatActivity extends BaseActivity2 implements Observer {

    /** How many of the latest messages each conversation shows. */
    private static final int MESSAGE_COUNT = 50;

    private String peer;
    private final List<Map<String, String>> rows = new ArrayList<>();
    private SimpleAdapter adapter;
    private TextView chat_empty;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_chat;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        peer = extras.getString("peer");
    }

    @Override
    protected void initViewsAndEvents() {
        TextView title_text = (TextView) findViewById(R.id.title_text);
        title_text.setText(TextUtils.isEmpty(peer) ? getString(R.string.home_message_chat) : peer);
        findViewById(R.id.title_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        chat_empty = (TextView) findViewById(R.id.chat_empty);
        ListView listView = (ListView) findViewById(R.id.chat_list);
        adapter = new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                new String[]{"sender", "summary"}, new int[]{android.R.id.text1, android.R.id.text2});
        listView.setAdapter(adapter);
        MessageEvent.getInstance().addObserver(this);
        refresh();
    }

    private void refresh() {
        List<TIMConversation> conversations = new ArrayList<>();
        if (TextUtils.isEmpty(peer)) {
            conversations.addAll(TIMManager.getInstance().getConversationList());
        } else {
            conversations.add(TIMManager.getInstance().getConversation(TIMConversationType.C2C, peer));
        }
        rows.clear();
        for (TIMConversation conversation : conversations) {
            // getLastMsgs gives the newest first.
            List<TIMMessage> msgs = new TIMConversationExt(conversation).getLastMsgs(MESSAGE_COUNT);
            for (int i = msgs.size() - 1; i >= 0; i--) {
                Message msg = MessageFactory.getMessage(msgs.get(i));
                if (msg == null) {
                    continue;
                }
                Map<String, String> row = new HashMap<>();
                row.put("sender", msg.getSender());
                row.put("summary", msg.getSummary());
                rows.add(row);
            }
        }
        adapter.notifyDataSetChanged();
        chat_empty.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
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

    @Override
    protected void onDestroy() {
        MessageEvent.getInstance().deleteObserver(this);
        super.onDestroy();
    }
}
