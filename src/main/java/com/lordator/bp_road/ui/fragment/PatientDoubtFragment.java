/*
 * Shows a paged, pull-to-refresh list of patients fetched through PatientMode.getDoubtPatientData,
 * filtered by a set of strings held in fields. Refresh and load-more gestures on the SpringView
 * post messages to a Handler, which sends the current filters and page index to PatientMode.
 * Results come back through the PatientCallBack methods, which update the adapter and switch
 * between the list, the empty view and the error view. The flags firstLoad, isFrist and
 * App.doubtFlag decide when an automatic refresh starts: on first visibility, on resume, after
 * filters change, or after a child activity returns result code 1.
 */
package com.lordator.bp_road.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.lordator.bp_road.App;
import com.lordator.bp_road.R;
import com.lordator.bp_road.adapter.PatientDoubtListAdapter;
import com.lordator.bp_road.base.ViewPagerFragment;
import com.lordator.bp_road.common.ApiUrl;
import com.lordator.bp_road.common.T;
import com.lordator.bp_road.entity.PatientManagerXc;
import com.lordator.bp_road.mvp.mode.PatientMode;
import com.lordator.bp_road.ui.activity.PatientDetailsActivity;
import com.lordator.bp_road.ui.widget.EmptyDataView;
import com.lordator.bp_road.ui.widget.ErrorView;
import com.chen.parsecolumnlibrary.widget.SpacesItemDecoration;
import com.liaoinstan.springview.container.AliFooter;
import com.liaoinstan.springview.container.AliHeader;
import com.liaoinstan.springview.widget.SpringView;

import java.util.ArrayList;
import java.util.List;

/**
 * 疑似患者
 *
 */
public class PatientDoubtFragment extends ViewPagerFragment implements PatientMode.PatientCallBack {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    private static final String TAG = "jsc";
    private SpringView springView;
    private RecyclerView recyclerView;
    private PatientDoubtListAdapter patientDoubtListAdapter;
    /**
     * Rows currently shown, which the click handler reads by adapter position. onSuccess replaces
     * the list and onNexPage appends to it, so it stays in step with the adapter.
     */
    private List<PatientManagerXc> patientManagerList = new ArrayList<PatientManagerXc>();
    /**
     * Message codes for handler: TYPE_LOAD fetches page 1 again and TYPE_MORE fetches the next
     * page.
     */
    private final int TYPE_LOAD = 1;
    private final int TYPE_MORE = 2;
    /**
     * One-based page number sent with each request. A refresh resets it to 1 and load-more raises
     * it before sending.
     */
    private int index = 1;
    private int pageSize = 10;
    /**
     * Arms initData: while true, the next initData call triggers one refresh and then clears it.
     * initView, setArgStatus, onActivityResult with result 1 and a set App.doubtFlag all set it
     * back to true.
     */
    private boolean firstLoad = true;
    /**
     * Stays true until the first onSuccess, so becoming visible calls initData until a page has
     * loaded. initData still refreshes only if firstLoad is also true.
     */
    private boolean isFrist = true;
    private PatientMode patientMode;
    /**
     * Filter values passed unchanged, in this order, to getDoubtPatientData on every request.
     */
    private String Gruop;
    private String Status;
    private String Hos;
    private String patientStatus;
    private String OrderType;
    private String tablename;
    private String isInGroup;
    private String researchStatus;//随访情况
    private String bloodPressureStatus;//血压情况
    /**
     * Argument keys: ARG_STATUS carries Status and ARG_STATUS2 carries Gruop, both read back in
     * onCreate.
     */
    private static final String ARG_STATUS = "ARG_STATUS";
    private static final String ARG_STATUS2 = "ARG_STATUS2";
    private EmptyDataView emptyDataView;
    private ErrorView errorView;

    public static PatientDoubtFragment newInstance(String param1, String param2) {
        PatientDoubtFragment fragment = new PatientDoubtFragment();
        Bundle args = new Bundle();
        args.putString(ARG_STATUS, param1);
        args.putString(ARG_STATUS2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Replaces every filter, shows the list and arms firstLoad, so initData starts a refresh with
     * the new filters. Call it only after onCreateView has run, because showRecycleView and the
     * deferred callFresh use the views.
     */
    public void setArgStatus(String groupid, String status, String patientStatus, String hos, String orderType, String
            tablename, String isInGroup, String researchStatus, String bloodPressureStatus) {
        Log.i(TAG, "onCreate: " + "Status" + status + "-" + "Gruop:" + groupid);
        showRecycleView();
        Gruop = groupid;
        Status = status;
        this.patientStatus = patientStatus;
        Hos = hos;
        OrderType = orderType;
        this.tablename = tablename;
        this.isInGroup = isInGroup;
        this.researchStatus = researchStatus;
        this.bloodPressureStatus = bloodPressureStatus;
        firstLoad = true;
        initData();
    }

    public PatientDoubtFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            Status = getArguments().getString(ARG_STATUS);
            Gruop = getArguments().getString(ARG_STATUS2);
        }
        Log.i(TAG, "onCreate: " + "Status" + Status + "-" + "Gruop:" + Gruop);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        Log.i(TAG, "onCreateView: ");
        // The inflated view is cached across view recreation. On reuse it is detached from its old
        // parent first, because a View with a parent cannot be added to another container.
        if (mContentView == null) {
            mContentView = inflater.inflate(R.layout.fragment_patient_doubt, container, false);
            initView();
            initEvent();
        } else {
            ViewGroup parent = (ViewGroup) mContentView.getParent();
            if (parent != null) {
                parent.removeView(mContentView);
            }
        }

        return mContentView;
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        Log.i(TAG, "onFragmentVisibleChange: " + isVisible);
        super.onFragmentVisibleChange(isVisible);
        if (isVisible) {
            if (isFrist) {
                initData();
            }
        }
    }

    @Override
    public void onResume() {
        Log.i(TAG, "PatientDoubtFragment-onResume()");
        // A global flag set to true forces a reload on resume. initData clears it once the refresh
        // is scheduled.
        if (App.doubtFlag) {
            firstLoad = App.doubtFlag;
        }
        if (firstLoad) {
            initData();
        }
        super.onResume();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        Log.i(TAG, "initData: ");
        if (firstLoad) {
            App.doubtFlag = false;
            // Posting callFresh to the main looper makes it run on a later message-loop turn
            // instead of during the current call. callFresh then fires onRefresh, which sends
            // TYPE_LOAD.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    springView.callFresh();
                }
            }, 1);
            firstLoad = false;
        }
    }

    /**
     * Bound to the looper of the thread that constructs the fragment. Both message types show the
     * list first and create PatientMode lazily, so whichever arrives first creates it.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.i(TAG, "handler-" + "Status:" + Status + "-" + "Gruop:" + Gruop);
            showRecycleView();
            switch (msg.what) {
                case TYPE_LOAD:
                    if (patientMode == null) {
                        patientMode = new PatientMode();
                    }
                    index = 1;
                    patientMode.getDoubtPatientData(ApiUrl.GET_PATIENT_LIST_SERCH, Gruop, Status, Hos, patientStatus, OrderType, tablename, isInGroup, researchStatus, bloodPressureStatus, index, PatientDoubtFragment.this);
                    break;
                case TYPE_MORE:
                    if (patientMode == null) {
                        patientMode = new PatientMode();
                    }
                    index++;
                    patientMode.getDoubtPatientData(ApiUrl.GET_PATIENT_LIST_SERCH, Gruop, Status, Hos, patientStatus, OrderType, tablename, isInGroup, researchStatus, bloodPressureStatus, index, PatientDoubtFragment.this);
                    break;
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult: ");
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1 marks the data as changed. onActivityResult runs before onResume, which
        // then sees firstLoad and refreshes.
        if (resultCode == 1) {
            firstLoad = true;
        }
    }

    private void initView() {
        springView = (SpringView) findViewById(R.id.springview);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        emptyDataView = (EmptyDataView) findViewById(R.id.view_empty);
        errorView = (ErrorView) findViewById(R.id.view_error);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        patientDoubtListAdapter = new PatientDoubtListAdapter(getActivity());
        recyclerView.setAdapter(patientDoubtListAdapter);
        // Converts a 9 dp gap to pixels for the item spacing, for example 18 px at density 2.0.
        int space = dip2px(getActivity(), 9);
        recyclerView.addItemDecoration(new SpacesItemDecoration(space));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Header and footer enable pull-down refresh and pull-up load-more, which the listener in
        // initEvent maps to handler messages.
        springView.setType(SpringView.Type.FOLLOW);
        springView.setHeader(new AliHeader(getActivity(), true));
        springView.setFooter(new AliFooter(getActivity(), false));
        // Armed here so that the first onResume after inflation triggers the initial refresh.
        firstLoad = true;
    }

    private void initEvent() {
        springView.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                Log.i(TAG, "onRefresh()");
                handler.sendEmptyMessage(TYPE_LOAD);
            }

            @Override
            public void onLoadmore() {
                handler.sendEmptyMessage(TYPE_MORE);
            }
        });
        // Sends the tapped row's fields as extras and also hands over the whole entity through
        // PatientDetailsActivity's static field. GROUPNAME is set to false only when the group
        // name equals the in_group_failure string; otherwise the extra is left out.
        patientDoubtListAdapter.setOnItemClickListener(new PatientDoubtListAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                Intent intent = new Intent(getActivity(), PatientDetailsActivity.class);
                intent.putExtra("sex", patientManagerList.get(position).getSex());
                intent.putExtra("age", patientManagerList.get(position).getAge());
                intent.putExtra("name", patientManagerList.get(position).getPatientName());
                intent.putExtra("phone", patientManagerList.get(position).getMobile());
                intent.putExtra("nexttime", patientManagerList.get(position).getNextVisitTime());
                intent.putExtra("patientid", patientManagerList.get(position).getPatientId());
                intent.putExtra("HOSTID", patientManagerList.get(position).getHosId());
                intent.putExtra("patientnumber", patientManagerList.get(position).getPatientNumber());
                intent.putExtra("IS_RANDOM", patientManagerList.get(position).getIsRandom());
                PatientDetailsActivity.patientManagerXc = patientManagerList.get(position);
                if (patientManagerList.get(position).getGroupName().equals(getString(R.string.in_group_failure))) {
                    intent.putExtra("GROUPNAME", false);
                }
                startActivity(intent);
            }

            @Override
            public void onLongClick(int position) {

            }
        });

        // Tapping the error view retries. It shows the list again, then defers callFresh in the
        // same way as initData, so the refresh uses the current filters and resets to page 1.
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRecycleView();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        springView.callFresh();
                    }
                }, 1);
            }
        });

        // Tapping the empty view retries in the same way as the error view.
        emptyDataView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRecycleView();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        springView.callFresh();
                    }
                }, 1);
            }
        });
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        Log.i("Marshmallow", "dip2px: " + scale);
        // Adding 0.5 before the int cast rounds to the nearest pixel instead of truncating; for
        // example, 9 dp at density 1.5 is 13.5 + 0.5, which gives 14 px.
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onSuccess(List<PatientManagerXc> patientManagerList) {
        Log.i("jsc22", "onSuccess");
        isFrist = false;
        springView.onFinishFreshAndLoad();
        if (patientManagerList != null) {
            Log.i("jsc-onSuccess", "个数：" + patientManagerList.size());
            this.patientManagerList = patientManagerList;
            patientDoubtListAdapter.setAdapterData(patientManagerList);
        }
        if (patientManagerList == null || patientManagerList.size() == 0) {
            showEmptyView();
        } else {
            showRecycleView();
        }
    }

    @Override
    public void onShowLoading() {
    }

    @Override
    public void onEndLoading() {
    }

    @Override
    public void onNexPage(List<PatientManagerXc> patientManagerList) {
        springView.onFinishFreshAndLoad();
        if (patientManagerList != null) this.patientManagerList.addAll(patientManagerList);
        patientDoubtListAdapter.setAdapterData(this.patientManagerList);
        if (patientManagerList == null || patientManagerList.size() == 0) {
            T.showToast(getActivity(), getString(R.string.no_data));
        }
    }

    @Override
    public void onError(String error) {
        springView.onFinishFreshAndLoad();
        Toast.makeText(App.context, error, Toast.LENGTH_SHORT).show();
        showErrorView();
    }

    /**
     * Each of the three show methods makes exactly one of the list container, the empty view and
     * the error view visible and hides the other two.
     */
    private void showErrorView() {
        springView.setVisibility(View.GONE);
        emptyDataView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
    }

    private void showEmptyView() {
        springView.setVisibility(View.GONE);
        emptyDataView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
    }

    private void showRecycleView() {
        springView.setVisibility(View.VISIBLE);
        emptyDataView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
    }
}
