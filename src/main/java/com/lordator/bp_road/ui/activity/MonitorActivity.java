/*
 * Shows a page-loaded list of CRA tasks whose kind is fixed by the visitStats extra: 5 uses the
 * visit adapter and the task list URL and opens visits, while any other value uses the module
 * adapter and the new task list URL and opens modules. Pull to refresh resets pageIndex to 1 and
 * load more increments it before getList runs. getList parses Data into the list type that matches
 * visitStats, and show and fail roll the page back when a later page is empty or the request
 * fails, so the next load more asks for the same page again.
 */
package com.lordator.bp_road.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.lordator.bp_road.App;
import com.lordator.bp_road.R;
import com.lordator.bp_road.adapter.CraMonitorCenterAdapter;
import com.lordator.bp_road.adapter.MonitorCenterAdapter;
import com.lordator.bp_road.base.BaseActivity;
import com.lordator.bp_road.common.ApiUrl;
import com.lordator.bp_road.common.Util;
import com.lordator.bp_road.entity.CraMontitorCenterEntity;
import com.lordator.bp_road.entity.MonitorCenterEntity;
import com.lordator.bp_road.entity.QuestinoMode;
import com.lordator.bp_road.ui.widget.EmptyDataView;
import com.lordator.bp_road.ui.widget.HeadView;
import com.chen.concise.http.HttpManager;
import com.chen.concise.http.callback.JsonCallBack;
import com.google.gson.reflect.TypeToken;
import com.liaoinstan.springview.container.AliFooter;
import com.liaoinstan.springview.container.AliHeader;
import com.liaoinstan.springview.widget.SpringView;

import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 监查中心（CRA 首页任务 4、5）：visitStats 4 为待审核的模块（Task/TaskModuleList），点开看模块疑问字段；
 * 5 为监查中的访视（Task/TaskList），点开访视模块。
 */
public class MonitorActivity extends BaseActivity {
    private String userId;
    private String projectId;
    /**
     * Read once; defaults to 4, so a missing extra gives the module list.
     */
    private int visitStats;
    /**
     * One-based page to request; changed before each getList call and rolled back by show or fail.
     */
    private int pageIndex = 1;
    private SpringView springview;
    private EmptyDataView emptyDataView;
    private CraMonitorCenterAdapter craAdapter;
    private MonitorCenterAdapter monitorAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monitor);
        userId = getIntent().getStringExtra("userId");
        projectId = getIntent().getStringExtra("projectId");
        visitStats = getIntent().getIntExtra("visitStats", 4);
        HeadView headView = (HeadView) findViewById(R.id.mHeadView);
        headView.setOnHeadViewClickListener(new HeadView.OnHeadViewClickListener() {
            @Override
            public void onLeft(ImageView ivleft) {
                finish();
            }

            @Override
            public void onRight(ImageView ivright) {
            }
        });
        emptyDataView = (EmptyDataView) findViewById(R.id.view_empty);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Only the adapter for this kind is created and the other stays null, so every later
        // branch must test visitStats the same way.
        if (visitStats == 5) {
            monitorAdapter = new MonitorCenterAdapter(this);
            monitorAdapter.setListener(this::openVisit);
            recyclerView.setAdapter(monitorAdapter);
        } else {
            craAdapter = new CraMonitorCenterAdapter(this);
            craAdapter.setListener(this::openModule);
            recyclerView.setAdapter(craAdapter);
        }
        springview = (SpringView) findViewById(R.id.springview);
        springview.setType(SpringView.Type.FOLLOW);
        springview.setHeader(new AliHeader(this, true));
        springview.setFooter(new AliFooter(this, false));
        springview.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                getList();
            }

            @Override
            public void onLoadmore() {
                pageIndex++;
                getList();
            }
        });
        getList();
    }

    private void getList() {
        // Asks for ten rows per page for the current role, user and project.
        HttpManager.get().url(visitStats == 5 ? ApiUrl.HOME_CRA_TASK_LIST_URL : ApiUrl.HOME_CRA_NEW_TASK_LIST_URL)
                .addParams("userId", userId)
                .addParams("projectId", projectId)
                .addParams("roleId", Util.getRole().getId())
                .addParams("visitStats", String.valueOf(visitStats))
                .addParams("pageIndex", String.valueOf(pageIndex))
                .addParams("pageSize", "10")
                .build().execute(new JsonCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                fail(getString(R.string.net_error) + e.getMessage());
            }

            @Override
            public void onResponse(JSONObject response, int id) {
                // Stops the refresh animation before checking Result, so it also stops when the
                // server reports an error.
                springview.onFinishFreshAndLoad();
                // Any Result other than 1 counts as failure and shows ErrorMsg.
                if (response.optInt("Result") != 1) {
                    fail(response.optString("ErrorMsg"));
                    return;
                }
                String data = response.optString("Data");
                int count;
                if (visitStats == 5) {
                    List<MonitorCenterEntity> list = App.getmGson().fromJson(data, new TypeToken<List<MonitorCenterEntity>>() {
                    }.getType());
                    count = show(list);
                    // Page 1 replaces the list; later pages append only when they returned rows.
                    if (pageIndex == 1) monitorAdapter.refresh(list);
                    else if (count > 0) monitorAdapter.addAndRefresh(list);
                } else {
                    List<CraMontitorCenterEntity> list = App.getmGson().fromJson(data, new TypeToken<List<CraMontitorCenterEntity>>() {
                    }.getType());
                    count = show(list);
                    if (pageIndex == 1) craAdapter.refresh(list);
                    else if (count > 0) craAdapter.addAndRefresh(list);
                }
            }
        });
    }

    /**
     * 返回本页条数；第一页为空显示空视图，后续页为空提示没有更多
     */
    private int show(List<?> list) {
        // A null parse result counts as zero rows.
        int count = list == null ? 0 : list.size();
        if (pageIndex == 1) {
            emptyDataView.setVisibility(count == 0 ? View.VISIBLE : View.GONE);
        } else if (count == 0) {
            pageIndex--;
            Toast.makeText(this, R.string.no_more_data, Toast.LENGTH_SHORT).show();
        }
        return count;
    }

    private void fail(String msg) {
        springview.onFinishFreshAndLoad();
        // Undoes a load-more increment so a retry asks for the same page; page 1 is never lowered.
        if (pageIndex > 1) pageIndex--;
        // The empty-string prefix turns the message into a String even when it is null.
        Toast.makeText(this, "" + msg, Toast.LENGTH_SHORT).show();
    }

    private void openModule(CraMontitorCenterEntity entity) {
        // Copies the module row into the form passed to FieldListActivity; the column image value
        // is set to empty.
        QuestinoMode questinoMode = new QuestinoMode();
        questinoMode.setMoudleId(entity.ModuleId);
        questinoMode.setMoudleName(entity.ModuleName);
        questinoMode.setVisitId(entity.VisitId);
        questinoMode.setVisitName(entity.VisitName);
        questinoMode.setDataId(entity.DataId);
        questinoMode.setPatientId(entity.PatientId);
        questinoMode.setMongoId(entity.MongoId);
        questinoMode.setModuleStatus(entity.ModuleStatus);
        questinoMode.setEditStatus(entity.EditStatus);
        questinoMode.setColumnValueImg("");
        FieldListActivity.startActivity(this, questinoMode, true, "", 0);
    }

    private void openVisit(MonitorCenterEntity entity) {
        // Opens the visit's modules with the row's patient, hospital, data, visit and edit fields;
        // two arguments are passed empty.
        AddNewFollowUpVisit91Activity.startActivity(this, entity.getPatientId(), entity.getHosId(), entity.getDataId(),
                entity.getVisitName(), "", entity.getVisitId(), entity.getIsEdit(), "", entity.getPatientName());
    }
}
