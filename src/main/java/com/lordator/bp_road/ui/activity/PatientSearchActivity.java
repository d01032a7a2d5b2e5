/*
 * Searches either patients or follow-up items, depending on the FOLLOW intent extra, which is read
 * once in onCreate. The keyboard's search action stores the query in tag and starts the SpringView
 * refresh. The refresh and load-more listeners post TYPE_LOAD or TYPE_MORE to one of two Handlers.
 * Each Handler resets or advances its own page counter and calls PatientMode or FollowItemMode
 * with this activity as the callback. The callbacks replace the stored list (first page) or append
 * to it (later pages), pass it to the adapter, stop the spring animation and switch between the
 * list, empty and error views. Item taps open detail or visit screens using the stored list at the
 * tapped position.
 */
package com.lordator.bp_road.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lordator.bp_road.R;
import com.lordator.bp_road.adapter.FollowItemAdapter;
import com.lordator.bp_road.adapter.PatientListAdapter;
import com.lordator.bp_road.base.BaseActivity;
import com.lordator.bp_road.common.Constant;
import com.lordator.bp_road.common.DialogUtil;
import com.lordator.bp_road.common.T;
import com.lordator.bp_road.entity.FollowItem;
import com.lordator.bp_road.entity.PatientManagerXc;
import com.lordator.bp_road.mvp.mode.Impl.FollowItemMode;
import com.lordator.bp_road.mvp.mode.PatientMode;
import com.lordator.bp_road.ui.widget.EmptyDataView;
import com.lordator.bp_road.ui.widget.ErrorView;
import com.chen.parsecolumnlibrary.widget.SpacesItemDecoration;
import com.liaoinstan.springview.container.AliFooter;
import com.liaoinstan.springview.container.AliHeader;
import com.liaoinstan.springview.widget.SpringView;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索患者界面
 */
public class PatientSearchActivity extends BaseActivity implements
        PatientMode.PatientCallBack, FollowItemMode.FollowItemLinsener {

    /**
     * Set from the FOLLOW extra before initView runs, and read on every refresh. It decides both
     * which adapter is shown and which Handler serves requests, so results always land in the
     * visible adapter.
     */
    boolean followFlag = false;
    /**
     * getStringExtra gives null when CASETYPE is absent. The comparisons below are written so that
     * null simply falls through to the default follow request, with no item click listener set.
     */
    String caseTypeFlag = "";
    public static final String Follow = "FOLLOW";
    public static final String caseType = "CASETYPE";
    /**
     * Created during field initialisation with this activity, before onCreate, so initEvent can
     * attach its click listener right away.
     */
    private PatientListAdapter patientListAdapter = new PatientListAdapter(this);
    private FollowItemAdapter followItemAdapter = new FollowItemAdapter();
    private RecyclerView.Adapter adapter;
    @BindView(R.id.et_express)
    EditText etExpress;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    private List<PatientManagerXc> patientManagerList = new ArrayList<>();
    private List<FollowItem> followItem = new ArrayList<>();
    @BindView(R.id.text_cacanl)
    TextView textCacanl;
    @BindView(R.id.springview)
    SpringView springview;
    /**
     * Message codes shared by both Handlers: TYPE_LOAD restarts at page 1 and TYPE_MORE asks for
     * the next page.
     */
    private final int TYPE_LOAD = 1;
    private final int TYPE_MORE = 2;
    /**
     * Page counter for follow-item requests; patientIndex below is the separate counter for
     * patient requests. Both start at 1.
     */
    private int index = 1;
    private int patientIndex = 1;
    private EmptyDataView emptyDataView;

    private ErrorView errorView;

    private PatientMode patientMode;
    private FollowItemMode followItemMode;
    /**
     * The last query submitted with the search action. Both Handlers send it as the search text on
     * every page request.
     */
    private String tag;

    // 错误显示逻辑
    private void showErrorView() {
        springview.setVisibility(View.GONE);
        emptyDataView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
    }

    // 空图显示逻辑
    private void showEmptyView() {
        springview.setVisibility(View.GONE);
        emptyDataView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
    }

    /**
     * Each of the three show methods makes exactly one of springview, emptyDataView and errorView
     * visible. They depend on initView having looked up the two custom views first.
     */
    private void showRecycleView() {
        springview.setVisibility(View.VISIBLE);
        emptyDataView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient_search);
        ButterKnife.bind(this);
        // The extras must be read before initView and initEvent, because those methods choose the
        // adapter and the item click wiring from these flags.
        followFlag = getIntent().getBooleanExtra(Follow, false);
        caseTypeFlag = getIntent().getStringExtra(caseType);
        initView();
        initData();
        initEvent();
    }

    /**
     * Left empty on purpose in effect: nothing is requested until the user submits a search.
     */
    private void initData() {
    }

    /**
     * 初始化视图
     */
    private void initView() {
        springview.setType(SpringView.Type.FOLLOW);
        springview.setHeader(new AliHeader(PatientSearchActivity.this, true));
        springview.setFooter(new AliFooter(PatientSearchActivity.this, false));
        // These two views are not bound by ButterKnife. The show methods would fail if they were
        // called before this lookup.
        emptyDataView = (EmptyDataView) findViewById(R.id.view_empty);
        errorView = (ErrorView) findViewById(R.id.view_error);
        final LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        // Converts 9 dp to pixels for the gap between items, so the spacing looks the same on
        // screens of any density.
        int space = Constant.dip2px(this, 9);
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(space));
        if (followFlag) {
            adapter = followItemAdapter;
        } else {
            adapter = patientListAdapter;
        }
        mRecyclerView.setAdapter(adapter);
        // 设置动画
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        showRecycleView();
    }

    /**
     * 初始化事件
     */
    private void initEvent() {

        springview.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                if (followFlag) {
                    handler.sendEmptyMessage(TYPE_LOAD);
                } else {
                    handlerPatient.sendEmptyMessage(TYPE_LOAD);
                }

            }

            @Override
            public void onLoadmore() {
                if (followFlag) {
                    handler.sendEmptyMessage(TYPE_MORE);
                } else {
                    handlerPatient.sendEmptyMessage(TYPE_MORE);
                }

            }
        });
        etExpress.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                boolean isSearch = false;
                // Only the search action is handled. Returning false for any other action leaves
                // it to the default editor handling.
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    isSearch = true;
                    showRecycleView();
                    tag = etExpress.getText().toString();
                    // An empty query only shows a toast; the views were already switched to the
                    // list by showRecycleView above.
                    if (!TextUtils.isEmpty(tag)) {
                        //执行请求操作
                        springview.callFresh();
                    } else {
                        Toast.makeText(PatientSearchActivity.this, R.string.input_search_content, Toast.LENGTH_SHORT).show();
                    }
                }
                return isSearch;
            }
        });
        // The position indexes patientManagerList, the same list last passed to the adapter by
        // onSuccess or onNexPage.
        patientListAdapter.setOnItemClickListener(new PatientListAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                Intent intent = new Intent(PatientSearchActivity.this, PatientDetailsActivity.class);
                intent.putExtra("HOSTID", patientManagerList.get(position).getHosId());
                intent.putExtra("sex", patientManagerList.get(position).getSex());
                intent.putExtra("age", patientManagerList.get(position).getAge());
                intent.putExtra("name", patientManagerList.get(position).getPatientName());
                intent.putExtra("phone", patientManagerList.get(position).getMobile());
                intent.putExtra("nexttime", patientManagerList.get(position).getNextVisitTime());
                intent.putExtra("patientid", patientManagerList.get(position).getPatientId());
                intent.putExtra("patientnumber", patientManagerList.get(position).getPatientNumber());
                // Besides the extras, the whole selected record is handed over through a static
                // field on PatientDetailsActivity.
                PatientDetailsActivity.patientManagerXc = patientManagerList.get(position);
                startActivity(intent);
            }

            @Override
            public void onLongClick(int position) {

            }
        });
        //点击事件
        if (caseTypeFlag != null && (caseTypeFlag.equals("100") || caseTypeFlag.equals("101"))) {
            // Only case types 100 and 101 get an item click listener; in any other follow search,
            // tapping an item does nothing.
            followItemAdapter.setiClickListener(new FollowItemAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Intent intent = new Intent(PatientSearchActivity.this, AddNewFollowUpVisit91Activity.class);
                    intent.putExtra("PATIENTID", followItem.get(position).getPatientId());
                    intent.putExtra("HOSTID", followItem.get(position).getHosId());
                    intent.putExtra("DATAID", followItem.get(position).getDataId());
                    intent.putExtra("VISITNAME", followItem.get(position).getVisitName());
                    intent.putExtra("mongold", followItem.get(position).getMongoId());
                    intent.putExtra("VisitId", followItem.get(position).getVisitId());
                    // Integer.parseInt throws NumberFormatException if the edit status is not a
                    // decimal integer.
                    intent.putExtra("EDIT_STATUS", Integer.parseInt(followItem.get(position).getEditStatus()));
                    startActivity(intent);
                }
            });
        }

    }

    /**
     * Created with the no-argument constructor while the activity is being built, so messages are
     * handled on the main thread and can update views directly.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.i("jsc", "handler-handler");
            showRecycleView();
            switch (msg.what) {
                case TYPE_LOAD:
                    if (followItemMode == null) {
                        followItemMode = new FollowItemMode();
                    }
                    // A refresh always goes back to the first page. For example, after two
                    // load-mores index is 3, and a new search sets it back to 1.
                    index = 1;
                    // Case type 100 calls getFollowItemNew and 101 calls getFollowItemNew101; any
                    // other value, including null, calls getFollowItem, which takes no case type.
                    if ("100".equals(caseTypeFlag)) {
                        followItemMode.getFollowItemNew("", caseTypeFlag, tag, String.valueOf(index), PatientSearchActivity.this);
                    } else if ("101".equals(caseTypeFlag)) {
                        followItemMode.getFollowItemNew101("", caseTypeFlag, tag, String.valueOf(index), PatientSearchActivity.this);
                    } else {
                        followItemMode.getFollowItem("", tag, String.valueOf(index), PatientSearchActivity.this);
                    }

                    break;
                case TYPE_MORE:
                    if (followItemMode == null) {
                        followItemMode = new FollowItemMode();
                    }
                    // The counter is advanced before the request, so after page 1 the first
                    // load-more asks for page 2.
                    index++;
                    if ("100".equals(caseTypeFlag)) {
                        followItemMode.getFollowItemNew("", caseTypeFlag, tag, String.valueOf(index), PatientSearchActivity.this);
                    } else if ("101".equals(caseTypeFlag)) {
                        followItemMode.getFollowItemNew101("", caseTypeFlag, tag, String.valueOf(index), PatientSearchActivity.this);
                    } else {
                        followItemMode.getFollowItem("", tag, String.valueOf(index), PatientSearchActivity.this);
                    }

                    break;
            }
        }
    };
    /**
     * Handles the patient search the same way, with its own counter patientIndex and a lazily
     * created PatientMode.
     */
    Handler handlerPatient = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.i("jsc", "handler-handlerPatient");
            showRecycleView();
            switch (msg.what) {
                case TYPE_LOAD:
                    if (patientMode == null) {
                        patientMode = new PatientMode();
                    }
                    patientIndex = 1;
                    patientMode.getPatientData(tag, "", "", patientIndex, PatientSearchActivity.this);

                    break;
                case TYPE_MORE:
                    if (patientMode == null) {
                        patientMode = new PatientMode();
                    }
                    patientIndex++;
                    patientMode.getPatientData(tag, "", "", patientIndex, PatientSearchActivity.this);
                    break;
            }
        }
    };

    @Override
    public void onSuccess(List<PatientManagerXc> patientManagerXcslist) {
        springview.onFinishFreshAndLoad();
        if (patientManagerXcslist == null) patientManagerXcslist = new ArrayList<>();
        if (patientListAdapter != null) {
            this.patientManagerList = patientManagerXcslist;
            patientListAdapter.setAdapterData(patientManagerList);
            if (patientManagerXcslist.size() == 0) {
                showEmptyView();
            }
        }
    }

    @Override
    public void onNexPage(List<PatientManagerXc> moreList) {
        springview.onFinishFreshAndLoad();
        // Later pages append to the list stored by onSuccess, empty until a first page arrives. A
        // null or empty page leaves the list unchanged and only shows a toast.
        if (moreList == null || moreList.size() == 0) {
            T.showToast(this, "没有数据了");
        } else {
            if (patientListAdapter != null) {
                patientManagerList.addAll(moreList);
                patientListAdapter.setAdapterData(patientManagerList);
            }
        }
    }

    @Override
    public void onError(String errorMsg) {
        springview.onFinishFreshAndLoad();
        showErrorView();
        T.showToast(this, errorMsg);
    }

    @Override
    public void onShowLoading() {
        Log.i("jsc", "onShowLoading()");
        DialogUtil.showRoundProcessDialog(this);
    }

    @Override
    public void onEndLoading() {
        Log.i("jsc", "onEndLoading()");
        DialogUtil.closeDialog();
    }


    @OnClick({R.id.text_cacanl})
    public void onClick() {
        finish();
    }

    @Override
    public void homeSucess(List<FollowItem> moreList) {
        Log.i("jsc", "homeSucess: " + moreList.size());
        springview.onFinishFreshAndLoad();
        if (followItemAdapter != null) {
            this.followItem = moreList;
            if (moreList.size() == 0) {
                showEmptyView();
            }
            followItemAdapter.setAdapterData(followItem);
        }
    }

    @Override
    public void homeSucessMore(List<FollowItem> moreList) {
        springview.onFinishFreshAndLoad();
        if (followItemAdapter != null) {
            if (moreList.size() == 0) {
                Toast.makeText(this, R.string.no_more_data, Toast.LENGTH_SHORT).show();
            } else {
                followItem.addAll(moreList);
                followItemAdapter.setAdapterData(followItem);
            }
        }
    }

    @Override
    public void homeFail(String str) {
        springview.onFinishFreshAndLoad();
        Toast.makeText(this, "" + str, Toast.LENGTH_SHORT).show();
    }
}
