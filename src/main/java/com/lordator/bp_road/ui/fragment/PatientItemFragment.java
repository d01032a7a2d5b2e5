/*
 * Shows a paged, pull-to-refresh list of patients filtered by up to eleven string criteria, and
 * opens a patient's details on tap. Status and group come from the arguments set by newInstance;
 * setArgStatus replaces them and sets the other nine filters. Reload paths (setArgStatus, first
 * visibility, the "UPDATES" event, a RESULT_OK details result, the error view) go through initData
 * or springView.callFresh. The pull listener turns pulls into TYPE_LOAD or TYPE_MORE messages, and
 * handleMessage sets the page index and calls PatientMode. PatientMode answers through onSuccess
 * (replace the list), onNexPage (append) or onError, and exactly one of the list, empty and error
 * views is left visible.
 */
package com.lordator.bp_road.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.lordator.bp_road.App;
import com.lordator.bp_road.R;
import com.lordator.bp_road.adapter.PatientListAdapter;
import com.lordator.bp_road.base.ViewPagerFragment;
import com.lordator.bp_road.common.T;
import com.lordator.bp_road.entity.PatientManagerXc;
import com.lordator.bp_road.mvp.mode.PatientMode;
import com.lordator.bp_road.ui.activity.PatientDetailsActivity;
import com.lordator.bp_road.ui.widget.EmptyDataView;
import com.lordator.bp_road.ui.widget.ErrorView;
import com.lordator.bp_road.common.Util;
import com.chen.parsecolumnlibrary.widget.SpacesItemDecoration;
import com.liaoinstan.springview.container.AliFooter;
import com.liaoinstan.springview.container.AliHeader;
import com.liaoinstan.springview.widget.SpringView;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class PatientItemFragment extends ViewPagerFragment implements PatientMode.PatientCallBack {
    private static final String ARG_STATUS = "ARG_STATUS";
    private static final String GROUPID = "groupid";
    
    private RecyclerView recyclerView;
    private SpringView springView;
    private PatientListAdapter patientListAdapter;
    private PatientMode patientMode;
    /**
     * Mirrors the rows given to the adapter, so an item-click position indexes straight into it.
     */
    private List<PatientManagerXc> patientManagerList = new ArrayList<>();
    private EmptyDataView emptyDataView;
    private ErrorView errorView;

    private String Status;//状态
    private String groupid;//集团
    final private int TYPE_LOAD = 1;//下拉刷新
    final private int TYPE_MORE = 2;//上啦加载
    /**
     * One-based page number sent with each request: TYPE_LOAD resets it to 1 and TYPE_MORE
     * increments it before asking.
     */
    private int index = 1;
    private int pageSize = 10;

    /**
     * These filters stay null until setArgStatus sets them, and are passed unchanged to
     * PatientMode.
     */
    private String hos;
    private String patientStatus;
    private String ordertype;
    private String tablename;
    private String isInGroup;
    private String researchStatus;
    private String bloodPressureStatus;
    private ReFreshReceiver reFreshReceiver;
    private IntentFilter intentFilter;

    /**
     * Request code for PatientDetailsActivity; a RESULT_OK answer to it reloads the list.
     */
    private static final int REQUEST_CHANGE = 10;


    public PatientItemFragment() {
    }

    @Override
    public void onStart() {
        super.onStart();
        //eventbus注册
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across calls, so views, listeners and the receiver are set up
        // once. On later calls it is detached from its old parent, because a view can have only
        // one parent and adding it again would throw.
        if (mContentView == null) {
            mContentView = inflater.inflate(R.layout.fragment_patient_item, container, false);
            initView();
            initEvent();
            intentFilter = new IntentFilter();
            intentFilter.addAction("android.net.CYA.JSC");
            reFreshReceiver = new ReFreshReceiver();
            Util.registerInner(getActivity(), reFreshReceiver, intentFilter);
        } else {
            ViewGroup viewGroup = (ViewGroup) mContentView.getParent();
            if (viewGroup != null)
                viewGroup.removeView(mContentView);
        }
        return mContentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        getActivity().unregisterReceiver(reFreshReceiver);
    }

    /**
     * On the broadcast, resets the load flags and blanks all nine filters; setArgStatus then
     * reloads the list with those empty criteria.
     */
    class ReFreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            firstLoad = true;
            FragmentVisibleChange = false;
            clearStr();
        }
    }

    private void clearStr() {
        setArgStatus("", "", "", "", "", "", "", "", "");
    }

    private boolean FragmentVisibleChange = false;

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        // isFrist stays true until the first onSuccess, so each time the page becomes visible
        // before a successful load, the load is tried again.
        if (isVisible && isFrist) {
            FragmentVisibleChange = true;
            initData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Parameters map by position, not by name: ageFlag goes to tablename, userGroup to isInGroup,
     * patientStatusDeal to researchStatus and planMedFlag to bloodPressureStatus. The list reloads
     * at once.
     */
    public void setArgStatus(String groupStr, String cardStatus, String patientStatus, String hosStr, String orderBy, String ageFlag, String userGroup, String patientStatusDeal, String planMedFlag) {
        showRecycleView();
        this.groupid = groupStr;
        this.Status = cardStatus;
        this.patientStatus = patientStatus;
        this.hos = hosStr;
        this.ordertype = orderBy;
        this.tablename = ageFlag;
        this.isInGroup = userGroup;
        this.researchStatus = patientStatusDeal;
        this.bloodPressureStatus = planMedFlag;
        firstLoad = true;
        initData();
    }

    private boolean firstLoad = true;//是否第一次加载

    private void initData() {
        // This branch only clears the flag; the refresh below is posted whatever the flags hold.
        if (firstLoad || App.isToggle) {
            firstLoad = false;
        }
        // Posted with a short delay so the refresh runs on a later main-loop pass, not inside the
        // caller.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showRecycleView();
                springView.callFresh();
            }
        }, 2);
    }


    private boolean isFrist = true;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1 is tested first, so it only sets firstLoad and never reloads, even for
        // REQUEST_CHANGE.
        if (resultCode == 1) {
            firstLoad = true;
        } else if (requestCode == REQUEST_CHANGE && resultCode == Activity.RESULT_OK) {
            initData();
        }
    }

    private void initView() {
        springView = (SpringView) findViewById(R.id.springview);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        emptyDataView = (EmptyDataView) findViewById(R.id.view_empty);
        errorView = (ErrorView) findViewById(R.id.view_error);
        //线性布局
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        //适配器实例
        patientListAdapter = new PatientListAdapter(getActivity());
        //绑定数据
        recyclerView.setAdapter(patientListAdapter);
        //设置边距
        int itemMontion = dip2px(getActivity(), 9);
        SpacesItemDecoration spacesItemDecoration = new SpacesItemDecoration(itemMontion);
        recyclerView.addItemDecoration(spacesItemDecoration);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        springView.setType(SpringView.Type.FOLLOW);
        springView.setHeader(new AliHeader(getActivity(), true));
        springView.setFooter(new AliFooter(getActivity(), false));
        firstLoad = true;
    }

    //dp转px
    public static int dip2px(Context context, float dpValue) {
        // Adds 0.5 before truncating to round to the nearest pixel: 9 dp at density 1.5 gives 13.5
        // + 0.5 = 14.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    private void initEvent() {
        // Both pull directions only post a message, so every request starts from handleMessage.
        springView.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                handler.sendEmptyMessage(TYPE_LOAD);
            }

            @Override
            public void onLoadmore() {
                handler.sendEmptyMessage(TYPE_MORE);
            }
        });
        //点击
        patientListAdapter.setOnItemClickListener(new PatientListAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                // Copies the tapped patient's fields into extras; the position must be inside
                // patientManagerList.
                Intent intent = new Intent(getActivity(), PatientDetailsActivity.class);
                intent.putExtra("sex", patientManagerList.get(position).getSex());
                intent.putExtra("age", patientManagerList.get(position).getAge());
                intent.putExtra("name", patientManagerList.get(position).getPatientName());
                intent.putExtra("phone", patientManagerList.get(position).getMobile());
                intent.putExtra("nexttime", patientManagerList.get(position).getNextVisitTime());
                intent.putExtra("patientid", patientManagerList.get(position).getPatientId());
                intent.putExtra("HOSTID", getHosDepDocId(patientManagerList.get(position)));
                intent.putExtra("patientnumber", patientManagerList.get(position).getPatientNumber());
                intent.putExtra("IS_RANDOM", patientManagerList.get(position).getIsRandom());
                // The whole record is also handed over through a static field on
                // PatientDetailsActivity.
                PatientDetailsActivity.patientManagerXc = patientManagerList.get(position);
                // GROUPNAME is put, as false, only when the group name equals the in_group_failure
                // text; otherwise the extra is absent.
                if (patientManagerList.get(position).getGroupName().equals(getString(R.string.in_group_failure))) {
                    intent.putExtra("GROUPNAME", false);
                }
                startActivityForResult(intent, REQUEST_CHANGE);
            }

            @Override
            public void onLongClick(int position) {

            }
        });

        // Tapping the error view brings the list back and starts the header refresh a moment
        // later.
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

        // The empty view's refresh posts TYPE_LOAD directly, without the header animation that
        // callFresh gives.
        emptyDataView.setEmptyDataViewClick(new EmptyDataView.EmptyDataViewClick() {
            @Override
            public void refresh() {
                handler.sendEmptyMessage(TYPE_LOAD);

            }
        });
    }

    /**
     * Creates PatientMode on the first message. TYPE_LOAD asks for page 1 again; TYPE_MORE
     * advances the page first, e.g. from 1 to 2.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.i("jsc", "handler");
            // The list is shown before each request so the header or footer of the SpringView can
            // show progress.
            showRecycleView();
            switch (msg.what) {
                case TYPE_LOAD:
                    if (patientMode == null) {
                        patientMode = new PatientMode();
                    }
                    index = 1;
                    getData();
                    break;
                case TYPE_MORE:
                    if (patientMode == null) {
                        patientMode = new PatientMode();
                    }
                    index++;
                    getData();
                    break;
            }
        }
    };


    /**
     * Joins hospital, department and doctor ids with commas and drops a trailing comma. "H1",
     * "D2", "X3" gives "H1,D2,X3"; an empty doctor gives "H1,D2"; an empty department gives "H1",
     * and the doctor is then skipped.
     */
    private String getHosDepDocId(PatientManagerXc patientManagerXc) {
        StringBuilder hosdepdoc = new StringBuilder();
        hosdepdoc.append(patientManagerXc.getHosId());
        hosdepdoc.append(",");
        if (!TextUtils.isEmpty(patientManagerXc.getDeptId())) {
            hosdepdoc.append(patientManagerXc.getDeptId());
            hosdepdoc.append(",");
            if (!TextUtils.isEmpty(patientManagerXc.getDoctorId())) {
                hosdepdoc.append(patientManagerXc.getDoctorId());
            }
        }
        if (hosdepdoc.substring(hosdepdoc.length() - 1, hosdepdoc.length()).equals(",")) {
            return hosdepdoc.substring(0, hosdepdoc.length() - 1);
        } else {
            return hosdepdoc.toString();
        }

    }

    /**
     * Reads the values newInstance stored; later setArgStatus calls overwrite them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            Status = getArguments().getString(ARG_STATUS);
            groupid = getArguments().getString(GROUPID);
        }
    }

    public static PatientItemFragment newInstance(String status, String groupsss) {
        PatientItemFragment fragment = new PatientItemFragment();
        Bundle args = new Bundle();
        args.putString(ARG_STATUS, status);
        args.putString(GROUPID, groupsss);
        fragment.setArguments(args);
        return fragment;
    }

    private void getData() {
        // The first two arguments are always empty strings, and this fragment receives the
        // callbacks.
        patientMode.getPatientData("", "", Status, groupid, hos, patientStatus, ordertype, tablename, isInGroup, researchStatus, bloodPressureStatus, index, this);
    }


    @Override
    public void onSuccess(List<PatientManagerXc> patients) {
        // The first success ends the visibility-triggered reloads. A null result keeps the old
        // rows but still shows the empty view.
        isFrist = false;
        springView.onFinishFreshAndLoad();
        if (patients != null) {
            patientManagerList.clear();
            patientManagerList.addAll(patients);
            patientListAdapter.setAdapterData(patients);
        }
        if (patients == null || patients.size() == 0) {
            showEmptyView();
        } else {
            showRecycleView();
        }

    }

    @Override
    public void onNexPage(List<PatientManagerXc> patients) {
        springView.onFinishFreshAndLoad();
        if (patients != null) patientManagerList.addAll(patients);
        patientListAdapter.setAdapterData(patientManagerList);
        if (patients == null || patients.size() == 0) {
            T.showToast(getActivity(), getString(R.string.no_datas));
        }
    }

    @Override
    public void onError(String error) {
        springView.onFinishFreshAndLoad();
        // Any exception from showing the toast is printed and swallowed, so the error view still
        // appears.
        try {
            Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        showErrorView();
    }

    /**
     * The three show methods leave exactly one of the list, empty and error views visible.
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

    @Override
    public void onEndLoading() {

    }

    @Override
    public void onShowLoading() {

    }

    /**
     * 收到 "UPDATES" 事件时刷新列表
     * @param b
     */
    @Subscriber(tag = "UPDATES")
    private void update(boolean b) {
        // The boolean payload is ignored; the list reloads with the current filters.
        initData();
    }

}
