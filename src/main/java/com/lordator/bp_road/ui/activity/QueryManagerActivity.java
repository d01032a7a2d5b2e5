/*
 * Shows a paged, pull-to-refresh list of query records for the current project, filtered by visit,
 * query status and a hospital id taken over at creation. onCreate reads the intent, binds views,
 * asks QueryManagerMode for the visit list and the status list, and wires events; those lists come
 * back asynchronously through this activity's own listener methods. Each onResume triggers a
 * SpringView refresh whose callback loads page 1 through getListData. Two drop-down popups under
 * llTop are built on first use and let the user pick a status or a visit. A pick stores the filter
 * in fields that getListData reads, then reloads; tapping a row opens FieldListActivity for that
 * record.
 */
package com.lordator.bp_road.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.lordator.bp_road.App;
import com.lordator.bp_road.R;
import com.lordator.bp_road.adapter.QueryManagerRecyclerAdapter;
import com.lordator.bp_road.adapter.RecycleTopStatusAdapter;
import com.lordator.bp_road.common.Constant;
import com.lordator.bp_road.common.DialogUtil;
import com.lordator.bp_road.entity.QueryManagerEntity;
import com.lordator.bp_road.entity.QuestinoMode;
import com.lordator.bp_road.entity.SaveDataJson;
import com.lordator.bp_road.entity.StatusItem;
import com.lordator.bp_road.entity.VisitListEntity;
import com.lordator.bp_road.mvp.mode.Impl.QueryManagerMode;
import com.lordator.bp_road.ui.fragment.HomeWebFragment;
import com.lordator.bp_road.ui.widget.EmptyDataView;
import com.chen.parsecolumnlibrary.widget.SpacesItemDecoration;
import com.chen.parsecolumnlibrary.columnentity.ColumnValue;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.liaoinstan.springview.container.AliFooter;
import com.liaoinstan.springview.container.AliHeader;
import com.liaoinstan.springview.widget.SpringView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the listener for two requests: the visit-list request (onSuccess, onPageNext, onError)
 * and the question-status request (onManagerQuestionStatus, onManagerQuestionError).
 */
public class QueryManagerActivity extends Activity implements QueryManagerMode.IQueryManagerStatusListener<List<VisitListEntity>>, QueryManagerMode.IQueryManagerQuestionListener<List<StatusItem>> {
    public String TAG = "QueryManagerActivity";
    private RecyclerView rvContent;
    private SpringView springview;
    private PopupWindow popupWindow2;
    RecycleTopStatusAdapter recycleTopStatusAdapter1 = null;
    RecycleTopStatusAdapter recycleTopStatusAdapter2 = null;
    private LinearLayout llTop, llCenterHospital, llVisit, llStatus;
    private TextView tvHosName, tvVisit, tvStatus;
    private ImageView ivHosArrow, ivStatusArrow, ivVisitArrow;
    private List<StatusItem> statusItems = null;
    private List<VisitListEntity> groupItems = null;
    private QueryManagerMode queryManagerMode = new QueryManagerMode();
    private QueryManagerRecyclerAdapter queryManagerRecyclerAdapter;
    private String patientId = "";
    /**
     * Empty until a visit is picked; picking the all-visits entry sets it back to empty, since
     * that entry's value is "".
     */
    private String visitId = "";/*指定访视*/
    /**
     * Set to the picked entry's title, including the all-visits title, and passed to the list
     * request, to each opened record and to the search screen.
     */
    private String visitName = "";/*指定访视*/
    /**
     * Status filter sent with every list request: the intent extra "qStatus", else "1", and later
     * the picked status value ("" for the all-status entry).
     */
    private String qStatus = "1";
    /**
     * One-based page number: onRefresh resets it to 1, onLoadmore increments it before requesting,
     * and a failed load-more decrements it again.
     */
    private int pageIndex = 1;/*页码*/
    private QuestinoMode questinoMode;
    private ImageView ivSelectProject;
    private EditText etPatientContent;
    private EmptyDataView mEmptyDataView;
    /**
     * Position handed to the status adapter. It is 2 when the status popup is first built and
     * becomes the picked position after a selection. It is set to -1 once applied on re-show, so
     * each selection is pushed to the adapter only once.
     */
    int index = 2;
    /**
     * Rows currently listed: a first-page result replaces it, a next-page result is appended, and
     * row taps index into it by adapter position.
     */
    private List<QueryManagerEntity> queryManagerList = new ArrayList<>();
    /**
     * Copied from the static HomeWebFragment.hosId in initIntent, which clears the static
     * afterwards.
     */
    private String hosId;//选中医院对应的id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_query_manager);
        // initIntent runs first so the filters exist before any load; initView must come before
        // initEvent, which attaches listeners to the views and the adapter that initView creates.
        initIntent();
        initView();
        initData();
        initEvent();
    }

    private void initIntent() {
        Intent intent = getIntent();
        questinoMode = (QuestinoMode) intent.getSerializableExtra("QUESTION_MODE");
        qStatus = intent.getStringExtra("qStatus");
        // Without the extra, the status filter falls back to "1".
        if (qStatus == null) {
            qStatus = "1";
        }
        hosId = HomeWebFragment.hosId;
        if (TextUtils.isEmpty(hosId)) {
            hosId = "";
        }
        // Clearing the static means a later open of this screen gets "" unless HomeWebFragment
        // sets a new id first.
        HomeWebFragment.hosId = "";
    }


    /**
     * 获取列表
     */
    private void getListData() {
        // Uses the current visitId, visitName, qStatus, pageIndex and hosId; the listener picks
        // the branch, so this method itself never touches pageIndex.
        queryManagerMode.getPatientFollowDetail(visitId, visitName, "", qStatus, pageIndex, getString(R.string.all), hosId, new QueryManagerMode.IQueryManagerListener() {
            @Override
            public void onSuccess(List<QueryManagerEntity> _list) {
                // Each callback closes the progress dialog shown after a popup pick and stops the
                // SpringView header or footer animation.
                DialogUtil.closeDialog();
                springview.onFinishFreshAndLoad();
                queryManagerList = _list;
                // Resetting here makes the next load-more ask for page 2 even if the first page
                // came from a direct call.
                pageIndex = 1;
                Log.i(TAG, "onSuccess-数量: " + queryManagerList.size());
                // An empty first page swaps the list for the empty-data view; a non-empty one
                // swaps them back.
                if (queryManagerList.size() == 0) {
                    mEmptyDataView.setVisibility(View.VISIBLE);
                    springview.setVisibility(View.GONE);
                } else {
                    mEmptyDataView.setVisibility(View.GONE);
                    springview.setVisibility(View.VISIBLE);
                    queryManagerRecyclerAdapter.setData(queryManagerList);
                }
            }

            @Override
            public void onPageNext(List<QueryManagerEntity> _list) {
                DialogUtil.closeDialog();
                springview.onFinishFreshAndLoad();
                // An empty next page means there is nothing more to load, so the user only gets a
                // toast.
                if (_list.size() > 0) {
                    queryManagerList.addAll(_list);
                    queryManagerRecyclerAdapter.setData(queryManagerList);
                } else {
                    Toast.makeText(QueryManagerActivity.this, R.string.hava_no_data, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(String msg) {
                DialogUtil.closeDialog();
                springview.onFinishFreshAndLoad();
                // A failed load-more gives back its page number so the next attempt asks for it again.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                Toast.makeText(QueryManagerActivity.this, "" + msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume reloads page 1, including the return from FieldListActivity or the search
        // screen.
        refresh();
    }

    private void initData() {
        // Both requests use the project at App.project_index in the doctor's project list; results
        // arrive later in onSuccess and onManagerQuestionStatus, so a popup can be opened before
        // they do.
        queryManagerMode.getVisitStatus(App.getDoctor().getProject().get(App.project_index).getId(), this);
        queryManagerMode.getQustionStatus(App.getDoctor().getProject().get(App.project_index).getId(), this);
    }

    private void refresh() {
        // callFresh is posted to a main-thread Handler 2 ms later, so it runs after the current
        // callback returns; it plays the header animation and fires onRefresh.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                springview.callFresh();
            }
        }, 2);
    }

    private void initEvent() {
        // Pull-down reloads from page 1; pull-up requests the next page, and getListData's
        // callbacks decide whether to replace or append.
        springview.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                getListData();
            }

            @Override
            public void onLoadmore() {
                pageIndex++;
                getListData();
            }
        });
        // The hospital selector has an empty handler, so tapping it does nothing.
        llCenterHospital.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        llVisit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupwindow2();
            }
        });
        llStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupwindow();
            }
        });
        ivSelectProject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        queryManagerRecyclerAdapter.setiClickListener(new QueryManagerRecyclerAdapter.IClickListener() {
            @Override
            public void onItemClick(int position) {
                // Builds the screen's QuestinoMode from the tapped row. The visit name comes from
                // the current filter rather than from the row.
                QueryManagerEntity queryManagerEntity = queryManagerList.get(position);
                questinoMode = new QuestinoMode();
                questinoMode.setMoudleId(queryManagerEntity.getModuleID());
                questinoMode.setVisitId(queryManagerEntity.getVisitID());
                questinoMode.setVisitName(visitName);
                questinoMode.setMoudleName(queryManagerEntity.getModuleName());
                questinoMode.setVisitId(queryManagerEntity.getVisitID());
                questinoMode.setDataId(queryManagerEntity.getDataStatusInfoID());
                questinoMode.setPatientId(queryManagerEntity.getPatientId());
                questinoMode.setMongoId(queryManagerEntity.getMongoId());
                questinoMode.setEditStatus(queryManagerEntity.getEditStatus());
                questinoMode.setColumnValueImg("");
                // Opens the record's field list with the flag true, an empty string and 0.
                FieldListActivity.startActivity(QueryManagerActivity.this, questinoMode, true, "", 0);
            }
        });
        etPatientContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search screen receives the current visit filter name as the "VISIT" extra.
                startActivity(new Intent(QueryManagerActivity.this, QuestionManagerSearchActivity.class).putExtra("VISIT", visitName));
            }
        });
    }

    /**
     * Parses a saved-data JSON string and keeps only the first field of the first module, so the
     * result holds at most one ColumnValue.
     */
    private List<ColumnValue> convertData(String columnValue) {
        List<ColumnValue> columnValueList = new ArrayList<>();
        if (!TextUtils.isEmpty(columnValue)) {
            try {
                Type saveType = new TypeToken<SaveDataJson>() {
                }.getType();
                SaveDataJson saveDataJson = App.getmGson().fromJson(columnValue, saveType);
                List<SaveDataJson.ModuleCollectionBean> moduleCollection = saveDataJson.getModuleCollection();
                if (moduleCollection != null && moduleCollection.size() > 0) {
                    List<SaveDataJson.ModuleCollectionBean.FieldCollectionBean> fieldCollectionBeans = moduleCollection.get(0).getFieldCollection();
                    if (fieldCollectionBeans != null && fieldCollectionBeans.size() > 0) {
                        SaveDataJson.ModuleCollectionBean.FieldCollectionBean fieldCollectionBean = fieldCollectionBeans.get(0);
                        ColumnValue columnValue1 = new ColumnValue();
                        columnValue1.setCurrentUnit(fieldCollectionBean.getCurrentUnit());
                        columnValue1.setFieldID(fieldCollectionBean.getFieldID());
                        columnValue1.setFieldInputType(fieldCollectionBean.getFieldInputType());
                        columnValue1.setFieldName(fieldCollectionBean.getFieldName());
                        columnValue1.setInputKey(fieldCollectionBean.getInputKey());
                        columnValue1.setInputTableValue(getInputTableValues(fieldCollectionBean.getInputTableValue()));
                        columnValueList.add(columnValue1);
                    }
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        } else
            columnValueList = null;
        return columnValueList;
    }

    private List<ColumnValue.InputTableValueBean> getInputTableValues(Object inputTableValue) {
        // Gson hands back untyped values as maps and lists, so the value is re-serialized and
        // parsed again as a typed List of InputTableValueBean.
        String json = App.getmGson().toJson(inputTableValue);
        return App.getmGson().fromJson(json, new TypeToken<List<ColumnValue.InputTableValueBean>>() {
        }.getType());
    }

    private void initView() {
        ivSelectProject = (ImageView) findViewById(R.id.iv_select_project);
        ivSelectProject.setImageResource(R.mipmap.back);
        etPatientContent = (EditText) findViewById(R.id.et_patient_content);
        llTop = (LinearLayout) findViewById(R.id.ll_top);
        llCenterHospital = (LinearLayout) findViewById(R.id.ll_center_hospital);
        tvHosName = (TextView) findViewById(R.id.tv_hos_name);
        ivHosArrow = (ImageView) findViewById(R.id.iv_hos_arrow);
        llVisit = (LinearLayout) findViewById(R.id.ll_visit);
        tvVisit = (TextView) findViewById(R.id.tv_visit);
        ivVisitArrow = (ImageView) findViewById(R.id.iv_visit_arrow);
        llStatus = (LinearLayout) findViewById(R.id.ll_status);
        tvStatus = (TextView) findViewById(R.id.tv_status);
        ivStatusArrow = (ImageView) findViewById(R.id.tv_status_arrow);
        springview = (SpringView) findViewById(R.id.springview);
        rvContent = (RecyclerView) findViewById(R.id.rv_content);
        //下拉刷新
        springview.setType(SpringView.Type.FOLLOW);
        springview.setHeader(new AliHeader(this, true));
        springview.setFooter(new AliFooter(this, false));
        //数据填充
        rvContent.setLayoutManager(new LinearLayoutManager(this));
        // Rows are separated by 9 dp converted to pixels for this screen's density.
        int spacingInPixels = Constant.dip2px(this, 9f);
        rvContent.addItemDecoration(new SpacesItemDecoration(spacingInPixels));
        //数据适配器
        queryManagerRecyclerAdapter = new QueryManagerRecyclerAdapter(this);
        rvContent.setAdapter(queryManagerRecyclerAdapter);
        mEmptyDataView = (EmptyDataView) findViewById(R.id.mEmptyDataView);
    }

    List<RecycleTopStatusAdapter.Statu> popList;

    private PopupWindow popupWindow;

    /**
     * Toggles the status drop-down. The popup and its entries are built only on the first call;
     * later calls reuse that window and just show or hide it.
     */
    private void showPopupwindow() {
        Log.e("showPopupwindow", "showPopupwindow");
        ivStatusArrow.setImageResource(R.mipmap.top_check_check);
        tvStatus.setTextColor(getResources().getColor(R.color.theme_color));
        // Closes the visit popup first, so at most one drop-down is open at a time.
        if (popupWindow2 != null && popupWindow2.isShowing()) {
            popupWindow2.dismiss();
            ivStatusArrow.setImageResource(R.mipmap.top_check_default);
            tvStatus.setTextColor(Color.parseColor("#666666"));
        }
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
                ivStatusArrow.setImageResource(R.mipmap.top_check_default);
                tvStatus.setTextColor(Color.parseColor("#666666"));
            } else {
                popupWindow.showAsDropDown(llTop);
                // Pushes the last picked position to the adapter when the cached popup is shown
                // again.
                if (index != -1) {
                    recycleTopStatusAdapter1.setPos(index);
                    index = -1;
                }
            }
        } else {
            Rect visibleFrame = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleFrame);
            // Vertical offset below the filter bar: llTop's y, plus its height, plus the top of
            // the visible frame.
            float offsetY = llTop.getY() + llTop.getHeight() + visibleFrame.top;
            View popupView = View.inflate(QueryManagerActivity.this, R.layout.top_select_layout, null);
            // A tap on the popup's root view closes it and returns the status header to its
            // default arrow and grey text.
            popupView.findViewById(R.id.ll_root).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    ivStatusArrow.setImageResource(R.mipmap.top_check_default);
                    tvStatus.setTextColor(Color.parseColor("#666666"));
                }
            });
            RecyclerView rl_content = (RecyclerView) popupView.findViewById(R.id.rl_content);
            rl_content.setLayoutManager(new LinearLayoutManager(QueryManagerActivity.this));
            recycleTopStatusAdapter1 = new RecycleTopStatusAdapter(index);
            List<RecycleTopStatusAdapter.Statu> paints = new ArrayList<>();
            // The first entry clears the status filter with an empty value; the server's statuses
            // follow in list order.
            paints.add(new RecycleTopStatusAdapter.Statu("全部状态", ""));
            if (statusItems != null) {
                for (int i = 0; i < statusItems.size(); i++) {
                    StatusItem statusItem = statusItems.get(i);
                    paints.add(new RecycleTopStatusAdapter.Statu(statusItem.getStatusName(), String.valueOf(statusItem.getStatuId())));
                }
            } else {
                // If the statuses haven't arrived, a toast tells the user and the request is sent
                // again; the entries of this popup are not rebuilt afterwards.
                Toast.makeText(QueryManagerActivity.this, R.string.pull_state_again, Toast.LENGTH_SHORT).show();
                queryManagerMode.getQustionStatus(App.getDoctor().getProject().get(App.project_index).getId(), QueryManagerActivity.this);
            }
            recycleTopStatusAdapter1.setPaints(paints);
            recycleTopStatusAdapter1.setStatusLinsenter(new RecycleTopStatusAdapter.StatusLinsenter() {
                @Override
                public void onItemClick(RecycleTopStatusAdapter.Statu statu) {
                    Log.i(TAG, "全部状态-onItemClick: " + statu.getValue());
                    ivStatusArrow.setImageResource(R.mipmap.top_check_default);
                    tvStatus.setTextColor(Color.parseColor("#666666"));
                    tvStatus.setText(statu.getTitle());
                    // The picked entry's value becomes the status filter, and its position is kept
                    // in index for the next re-show.
                    qStatus = statu.getValue();
                    index = statu.getPostion();
                    popupWindow.dismiss();
                    // The dialog is closed by getListData's callbacks. The direct call uses the
                    // current pageIndex, and refresh() then posts a pull refresh that reloads from
                    // page 1.
                    DialogUtil.showRoundProcessDialog(QueryManagerActivity.this);
                    getListData();
                    refresh();
                }
            });
            rl_content.setAdapter(recycleTopStatusAdapter1);
            Point outSize = new Point();
            getWindow().getWindowManager().getDefaultDisplay().getSize(outSize);
            // Full screen width; the height fills the rest of the screen below the bar. For
            // example, a 1920 px tall screen with an offset of 180 gives a 1740 px popup.
            popupWindow = new PopupWindow(popupView, outSize.x, (int) (outSize.y - offsetY));
            popupWindow.showAsDropDown(llTop);
        }
    }


    /**
     * Same toggle and lazy build as showPopupwindow, but for visits, keeping its own popup,
     * adapter and entry list in popupWindow2, recycleTopStatusAdapter2 and popList.
     */
    private void showPopupwindow2() {
        Log.e("showPopupwindow2", "showPopupwindow");
        ivVisitArrow.setImageResource(R.mipmap.top_check_check);
        tvVisit.setTextColor(getResources().getColor(R.color.theme_color));
        // Closes the status popup first, so at most one drop-down is open at a time.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            ivVisitArrow.setImageResource(R.mipmap.top_check_default);
            tvVisit.setTextColor(Color.parseColor("#666666"));
        }
        if (popupWindow2 != null) {
            if (popupWindow2.isShowing()) {
                popupWindow2.dismiss();
                ivVisitArrow.setImageResource(R.mipmap.top_check_default);
                tvVisit.setTextColor(Color.parseColor("#666666"));
            } else {
                popupWindow2.showAsDropDown(llTop);
            }
        } else {
            Rect visibleFrame = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleFrame);
            float offsetY = llTop.getY() + llTop.getHeight() + visibleFrame.top;
            View popupView = View.inflate(QueryManagerActivity.this, R.layout.top_select_layout, null);
            popupView.findViewById(R.id.ll_root).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow2.dismiss();
                    ivVisitArrow.setImageResource(R.mipmap.top_check_default);
                    tvVisit.setTextColor(Color.parseColor("#666666"));
                }
            });
            RecyclerView rl_content = (RecyclerView) popupView.findViewById(R.id.rl_content);
            rl_content.setLayoutManager(new LinearLayoutManager(QueryManagerActivity.this));
            // Unlike the status adapter, this one is built without a starting position.
            recycleTopStatusAdapter2 = new RecycleTopStatusAdapter();
            popList = new ArrayList<>();
            // The first entry clears the visit filter with an empty id; the visits from groupItems
            // follow in order.
            popList.add(new RecycleTopStatusAdapter.Statu(getString(R.string.all_visit_state), ""));
            if (groupItems != null) {
                for (int i = 0; i < groupItems.size(); i++) {
                    VisitListEntity visitListEntity = groupItems.get(i);
                    popList.add(new RecycleTopStatusAdapter.Statu(visitListEntity.getVisitName(), visitListEntity.getVisitId()));
                }
            } else {
                // If the visit list hasn't arrived, a toast tells the user and the request is sent
                // again; the entries of this popup are not rebuilt afterwards.
                Toast.makeText(QueryManagerActivity.this, R.string.pull_group_again, Toast.LENGTH_SHORT).show();
                queryManagerMode.getVisitStatus(App.getDoctor().getProject().get(App.project_index).getId(), QueryManagerActivity.this);
            }
            recycleTopStatusAdapter2.setPaints(popList);
            recycleTopStatusAdapter2.setStatusLinsenter(new RecycleTopStatusAdapter.StatusLinsenter() {
                @Override
                public void onItemClick(RecycleTopStatusAdapter.Statu statu) {
                    Log.i(TAG, "全部访视状态-onItemClick: " + statu.getValue());
                    ivVisitArrow.setImageResource(R.mipmap.top_check_default);
                    tvVisit.setTextColor(Color.parseColor("#666666"));
                    tvVisit.setText(statu.getTitle());
                    // Both title and id are stored, because the list request takes both and row
                    // clicks pass the name on.
                    visitName = statu.getTitle();
                    visitId = statu.getValue();
                    popupWindow2.dismiss();
                    DialogUtil.showRoundProcessDialog(QueryManagerActivity.this);
                    getListData();
                    refresh();
                }
            });
            rl_content.setAdapter(recycleTopStatusAdapter2);
            Point outSize = new Point();
            getWindow().getWindowManager().getDefaultDisplay().getSize(outSize);
            popupWindow2 = new PopupWindow(popupView, outSize.x, (int) (outSize.y - offsetY));
            popupWindow2.showAsDropDown(llTop);
        }
    }


    @Override
    public void onSuccess(List<VisitListEntity> _list) {
        // Keeps the visit list for the visit popup, which reads it only when it is first built.
        groupItems = _list;
    }

    /**
     * The visit-list request does not page, so this callback has nothing to do.
     */
    @Override
    public void onPageNext(List<VisitListEntity> _list) {
    }

    /**
     * Failures are ignored; groupItems stays null and the visit popup asks again when it is first
     * built.
     */
    @Override
    public void onError(String msg) {
    }

    @Override
    public void onManagerQuestionStatus(List<StatusItem> statusItems) {
        // Keeps the statuses for the status popup, which reads them only when it is first built.
        this.statusItems = statusItems;
    }

    /**
     * Failures are ignored; statusItems stays null and the status popup asks again when it is
     * first built.
     */
    @Override
    public void onManagerQuestionError(String msg) {
    }
}
