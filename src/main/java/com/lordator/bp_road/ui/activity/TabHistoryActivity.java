/*
 * Shows a list of history entries for one record, fetched with five id strings taken from the
 * launching intent. Views are bound through ButterKnife, and TabHistoryImpl loads the data
 * asynchronously. A loading panel shows until the callback arrives, which then reveals either the
 * list or an empty panel. Any failure also ends on the empty panel.
 */
package com.lordator.bp_road.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lordator.bp_road.R;
import com.lordator.bp_road.base.BaseActivity;
import com.lordator.bp_road.common.Util;
import com.lordator.bp_road.entity.TabHistoryBean;
import com.lordator.bp_road.mvp.mode.Impl.TabHistoryImpl;
import com.lordator.bp_road.ui.adapter.TabHistoryAdapter;
import com.lordator.bp_road.ui.widget.HeadView;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.List;

public class TabHistoryActivity extends BaseActivity {

    private String patientId;
    private String visitId;
    private String moduleId;
    private String dataId;
    private String columnId;
    private TabHistoryImpl tabHistory;
    private TabHistoryAdapter historyAdapter;
    private Unbinder bind;
    /**
     * These fields are not private so that the generated binder in the same package can assign
     * them.
     */
    HeadView headView;
    RecyclerView recTab;
    RelativeLayout rlLoading;
    RelativeLayout rlEmpty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_history);
        // Binding must come before init, which uses headView and recTab.
        bind = ButterKnife.bind(this);
        initIntent();
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding nulls the view fields; the null checks in the show methods then make a late
        // load callback do nothing to them.
        bind.unbind();
    }

    private void initIntent() {
        Intent intent = getIntent();
        // A missing extra gives null, which is passed unchanged to loadTabHistory.
        patientId = intent.getStringExtra("patientId");
        visitId = intent.getStringExtra("visitId");
        moduleId = intent.getStringExtra("moduleId");
        dataId = intent.getStringExtra("dataId");
        columnId = intent.getStringExtra("columnId");
    }

    private void init() {
        tabHistory = new TabHistoryImpl();
        initHead();
        initRec();
        initData();
    }

    private void initHead() {
        headView.setOnHeadViewClickListener(view -> finish());
    }

    private void initRec() {
        recTab.setLayoutManager(new LinearLayoutManager(this));
        // Adds 10 dp white gaps between rows.
        recTab.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .size(Util.dp2px(this, 10))
                .color(Color.parseColor("#ffffff"))
                .build());
        historyAdapter = new TabHistoryAdapter(this);
        recTab.setAdapter(historyAdapter);
    }

    private void initData() {
        showLoad();
        loadData();
    }

    /**
     * Each of the three show methods leaves exactly one panel visible.
     */
    private void showLoad() {
        if (rlLoading != null) rlLoading.setVisibility(View.VISIBLE);
        if (rlEmpty != null) rlEmpty.setVisibility(View.GONE);
        if (recTab != null) recTab.setVisibility(View.GONE);
    }

    private void showEmpty() {
        if (rlLoading != null) rlLoading.setVisibility(View.GONE);
        if (rlEmpty != null) rlEmpty.setVisibility(View.VISIBLE);
        if (recTab != null) recTab.setVisibility(View.GONE);
    }

    private void showRec() {
        if (rlLoading != null) rlLoading.setVisibility(View.GONE);
        if (rlEmpty != null) rlEmpty.setVisibility(View.GONE);
        if (recTab != null) recTab.setVisibility(View.VISIBLE);
    }

    private void loadData() {
        tabHistory.loadTabHistory(patientId, visitId, moduleId, dataId, columnId, new TabHistoryImpl.LoadDataListener() {
            @Override
            public void onSuccess(List<TabHistoryBean> selectProjectList) {
                // A null or empty result shows the empty panel; onFail does the same and does not
                // display the message.
                if (null != selectProjectList && selectProjectList.size() > 0) {
                    if (historyAdapter != null) historyAdapter.setData(selectProjectList);
                    showRec();
                } else {
                    showEmpty();
                }
            }

            @Override
            public void onFail(String msg) {
                showEmpty();
            }
        });
    }
}
