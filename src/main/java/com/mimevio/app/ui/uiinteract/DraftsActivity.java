/*
 * Shows the drafts stored in Realm as a vertical list and lets the user delete one by
 * long-pressing it and confirming in a two-button dialog. initViewsAndEvents sets up the back
 * button and title, takes the shared Realm from the application, then calls queryDrafts.
 * queryDrafts loads every DraftBoxBean, attaches the adapter and registers the long-press handler.
 * Confirming deletes the record whose createTime matches the pressed item inside a Realm
 * transaction, then tells the adapter to redraw. The list, adapter and realm fields are shared
 * between queryDrafts and its nested listeners.
 */
package com.mimevio.app.ui.uiinteract;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.mimevio.app.MyApplication;
import com.mimevio.app.R;
import com.mimevio.app.adpter.DraftsAdapter;
import com.mimevio.app.module.DraftBoxBean;
import com.mimevio.app.ui.base.BaseActivity;
import com.mimevio.app.utils.Constants_utils;
import com.mimevio.app.utils.CustomProgress;
import com.mimevio.app.utils.MyDialog;

import io.realm.Realm;

import java.util.List;

public class DraftsActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.title_back_btn)
    LinearLayout title_back_btn;
    @BindView(R.id.title_text)
    TextView title_text;
    @BindView(R.id.drafts_recyclerView)
    RecyclerView draftsRecyclerView;


    /**
     * Query results read both by the adapter and by the long-press handler, which indexes them
     * with the adapter position.
     */
    private List<DraftBoxBean> DraftBoxs;
    private DraftsAdapter draftsAdapter;
    private io.realm.Realm realm;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_drafts;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected void initViewsAndEvents() {
        title_back_btn.setOnClickListener(this);
        title_text.setText("草稿箱");

        // Must be set before queryDrafts runs, since that method queries this instance.
        realm = MyApplication.getInstance().getRealm();
        queryDrafts();

    }

    @Override
    public void onClick(View view) {
        // Clicks arriving while isFastClick reports true are dropped, so a double tap cannot call
        // finish twice.
        if (!Constants_utils.isFastClick()) {
            switch (view.getId()) {
                case R.id.title_back_btn:
                    finish();
                    break;

                default:
                    break;
            }
        }
    }

    public void queryDrafts() {
        CustomProgress.getInstance(this).openprogress();
        DraftBoxs = realm.where(DraftBoxBean.class).findAll();
        // The layout manager, adapter and listener are set up only when the query returns a list;
        // the progress indicator is closed in either case.
        if (DraftBoxs != null) {
            draftsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            draftsAdapter = new DraftsAdapter(this, DraftBoxs);
            draftsRecyclerView.setAdapter(draftsAdapter);
            draftsAdapter.setOnItemLongClickListener(new DraftsAdapter.OnItemLongClickListener() {
                @Override
                public void onItemLongClick(View view, int position) {
                    // Captured as final so the delete transaction can still read its createTime
                    // after the dialog answers.
                    final DraftBoxBean draftbox = DraftBoxs.get(position);
                    MyDialog.getInstance().dialog2Btn(DraftsActivity.this, "提示", "您确定删除此条文章？", new MyDialog.Dialog2Listener() {
                        @Override
                        public void leftOnclick() {
                            // The cancel button only calls the dialog's own dismiss below, whose
                            // body is empty, so the draft stays.
                            dismiss();
                        }

                        @Override
                        public void rightOnclick() {


                            realm.executeTransaction(new Realm.Transaction() {
                                @Override
                                public void execute(Realm realm) {
                                    // createTime is the only match key, so if two drafts share
                                    // one, only the first found is removed; if none matches,
                                    // nothing is deleted.
                                    DraftBoxBean user = realm.where(DraftBoxBean.class)
                                            .equalTo("createTime", draftbox.getCreateTime()).findFirst();
                                    if (user != null) {
                                        user.deleteFromRealm();
                                    }
                                }
                            });
                            realm.beginTransaction();
                            realm.commitTransaction();
                            // Redraws the list so the deleted draft's row disappears.
                            draftsAdapter.notifyDataSetChanged();

                        }

                        @Override
                        public void dismiss() {

                        }
                    });
                }
            });
        }
        CustomProgress.getInstance(this).closeprogress();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


}
