/*
 * Home screen fragment that shows either a PI or a CRA dashboard, depending on the role name given
 * through setRoleName. The layout is inflated once and reused, and a local HTML chart page is
 * loaded into a WebView. When that page finishes loading, the handler triggers updateDataByRole,
 * which asks a new presenter for the summary data and a paged hospital list. The presenter's
 * callbacks fill the counters, send chart data to the page through JavaScript, and fill one of
 * three adapters chosen by getHosType. pageIndex is shared by pull-to-refresh, load-more, the CRA
 * radio group and the list callbacks. isViewChanged defers relabelling the counters until the
 * fragment is resumed or shown.
 */
package com.lordator.bp_road.ui.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lordator.bp_road.App;
import com.lordator.bp_road.R;
import com.lordator.bp_road.adapter.HomeCRADetailsAdapter;
import com.lordator.bp_road.adapter.HomeCRAProgressAdapter;
import com.lordator.bp_road.adapter.HomePiAdapter;
import com.lordator.bp_road.base.BaseFragment;
import com.lordator.bp_road.common.Util;
import com.lordator.bp_road.entity.CraHosListEntity;
import com.lordator.bp_road.entity.CraHosQuesListEntity;
import com.lordator.bp_road.entity.HomeCraData;
import com.lordator.bp_road.entity.HomeData;
import com.lordator.bp_road.entity.HomePiData;
import com.lordator.bp_road.entity.HosListEntity;
import com.lordator.bp_road.mvp.presenter.Impl.HomeDataPresenterImpl;
import com.lordator.bp_road.mvp.view.HomeDataView;
import com.lordator.bp_road.ui.activity.FollowActivity;
import com.lordator.bp_road.ui.activity.HomeActivity;
import com.lordator.bp_road.ui.activity.MonitorActivity;
import com.lordator.bp_road.ui.activity.PatientSearchActivity;
import com.lordator.bp_road.ui.activity.QueryManagerActivity;
import com.lordator.bp_road.ui.widget.ErrorView;
import com.lordator.bp_road.ui.widget.HeadView;
import com.chaychan.viewlib.NumberRunningTextView;
import com.liaoinstan.springview.container.AliFooter;
import com.liaoinstan.springview.container.AliHeader;
import com.liaoinstan.springview.widget.SpringView;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Views are bound through the generated ViewBinder and cleared again in onDestroy. After that,
 * presenter callbacks that arrive late return early when llNodata or springview is null.
 */
public class HomePIOrCRAFragment extends BaseFragment implements HomeDataView {

    private static final String TAG = "HomeFragment";
    @BindView(R.id.error_view)
    ErrorView errorView;
    @BindView(R.id.mLoadView)
    LinearLayout mLoadView;
    @BindView(R.id.springview)
    SpringView springview;
    @BindView(R.id.tv_title_1)
    TextView tvTitle1;
    @BindView(R.id.tv_center_num)
    NumberRunningTextView tvCenterNum;
    @BindView(R.id.tv_title_2)
    TextView tvTitle2;
    @BindView(R.id.tv_group_num)
    NumberRunningTextView tvGroupNum;
    @BindView(R.id.tv_title_3)
    TextView tvTitle3;
    @BindView(R.id.tv_check_num)
    NumberRunningTextView tvCheckNum;
    @BindView(R.id.tv_title_4)
    TextView tvTitle4;
    @BindView(R.id.tv_completed_num)
    NumberRunningTextView tvCompletedNum;
    @BindView(R.id.ll_task1)
    LinearLayout llTask1;
    @BindView(R.id.ll_task2)
    LinearLayout llTask2;
    @BindView(R.id.ll_task3)
    LinearLayout llTask3;
    @BindView(R.id.ll_task4)
    LinearLayout llTask4;
    @BindView(R.id.ll_task5)
    LinearLayout llTask5;


    @BindView(R.id.tv_failure_count)
    TextView tvFailureCount;

    @BindView(R.id.tv_failure_count2)
    TextView tvFailureCount2;

    @BindView(R.id.tv_failure_count3)
    TextView tvFailureCount3;

    @BindView(R.id.tv_failure_count4)
    TextView tvFailureCount4;

    @BindView(R.id.tv_failure_count5)
    TextView tvFailureCount5;
    @BindView(R.id.ll_cra_hos_list)
    LinearLayout llCraHosList;
    @BindView(R.id.ll_pi_hos_list)
    LinearLayout llPiHosList;
    @BindView(R.id.rg_monitor)
    RadioGroup rgMonitor;
    @BindView(R.id.tv_hos_num_cra)
    TextView tvCraHosNum;
    @BindView(R.id.tv_monitor_num)
    TextView tvCraMonitorNum;
    @BindView(R.id.rv_cra_hospital)
    RecyclerView rvCraHospital;
    @BindView(R.id.tv_hos_num)
    TextView tvHosNum;
    @BindView(R.id.rv_hospital)
    RecyclerView rvHospital;
    @BindView(R.id.mHeadView)
    HeadView mHeadView;
    @BindView(R.id.mWebView)
    WebView mWebView;
    @BindView(R.id.ll_nodata)
    LinearLayout llNodata;
    /**
     * Replaced with a new instance on every updateDataByRole call. The refresh listener and the
     * radio listener use whichever instance was created last, so they rely on updateDataByRole
     * having already run from onResume or from the page-load message.
     */
    private HomeDataPresenterImpl homeDataPresenter;
    private HomePiAdapter piAdapter;
    private HomeCRAProgressAdapter craProgressAdapter;
    private HomeCRADetailsAdapter craDetailsAdapter;
    private Unbinder bind;
    /**
     * 1-based page of the hospital list. It is reset to 1 on refresh, on a role change and on a
     * radio switch, increased by load-more, and decreased again by onHomeListFail.
     */
    private int pageIndex = 1;
    private String projectId = "";

    private String roleId = "";
    private String userId;

    /**
     * Filled lazily from getActivity(). The cast means the host activity must be a HomeActivity.
     */
    HomeActivity homeActivity;

    private String roleName;

    private final int LOAD_DATA=1111;//获取数据
    //=============关于首页适配======
    private boolean isViewChanged = true;//数据视图是否改变
    /**
     * Last CRA summary received. The radio listener stays inactive until it is set.
     */
    private HomeCraData homeCraData;




    @Override

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is kept across view re-creation. A view that already has a parent
        // cannot be added again, so the reused view is detached from its old container first.
        if (mContentView == null) {
            Log.i(TAG, "onCreateView:null ");
            mContentView = inflater.inflate(R.layout.fragment_pi_or_cra_home, null);
        } else {
            ViewGroup parent = (ViewGroup) mContentView.getParent();
            if (parent != null) {
                parent.removeView(mContentView);
            }
            Log.i(TAG, "onCreateView:!null ");
        }
        // Uses the project selected by App.project_index and the first role in that project's role
        // list.
        projectId = App.getDoctor().getProject().get(App.project_index).getId();
        roleId = App.getDoctor().getProject().get(App.project_index).getRoleList().get(0).getId();
        // Binding runs on every onCreateView call, including when the view is reused. The Unbinder
        // from the latest call replaces the earlier one.
        bind = ButterKnife.bind(this, mContentView);
        initView();
        initWebView();
        if (App.getDoctor() != null && App.getDoctor().getProject() != null) {
            // The left head button calls intentSelect to switch projects, so it is hidden when
            // there is only one project.
            if (App.getDoctor().getProject().size() == 1)
                mHeadView.getmLeft().setVisibility(View.GONE);
            else
                mHeadView.getmLeft().setVisibility(View.VISIBLE);
        }
        int project_index = App.project_index;
        String projectName = App.getDoctor().getProject().get(project_index).getProjectName();
        mHeadView.setTitle(projectName);
        userId = App.getDoctor().getUserId();

        return mContentView;
    }

    /**
     * 更新标题
     */
    public void updateTitle(String title) {
        // Does nothing for an empty title or before the head view is bound. Any exception from
        // setTitle is only printed.
        try {
            if (!TextUtils.isEmpty(title) && mHeadView != null)
                mHeadView.setTitle(title);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.i(TAG, "onActivityCreated: ");
        initEvent();
    }

    /**
     * JavaScript is enabled because the chart page is driven with evaluateJavascript calls to
     * setData, setText and create. Data is requested only once the page has finished loading, so
     * those calls reach a loaded page.
     */
    private void initWebView() {
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.loadUrl("file:///android_asset/index.html");
        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                handler.sendEmptyMessage(LOAD_DATA);
            }
        });
    }

    /**
     * A Handler created without a Looper uses the looper of the thread that constructs the
     * fragment. LOAD_DATA therefore runs updateDataByRole on that thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case LOAD_DATA:
                    updateDataByRole();
                    break;
            }

        }
    };

    //================初始化view==============
    private void initView() {
        // Pull-down refreshes the whole screen, and pull-up loads the next page of the current
        // hospital list, 10 rows per page.
        springview.setType(SpringView.Type.FOLLOW);
        springview.setHeader(new AliHeader(getActivity(), true));
        springview.setFooter(new AliFooter(getActivity(), false));
        springview.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                // The page is set back to 1 both before and after updateDataByRole.
                // updateDataByRole and the explicit getHosList call each request page 1 of the
                // list.
                pageIndex=1;
                if (homeActivity == null) {
                    homeActivity = (HomeActivity) getActivity();
                }
                if (App.getDoctor() != null) {
                    int project_index = App.project_index;
                    String projectName = App.getDoctor().getProject().get(project_index).getProjectName();
                    mHeadView.setTitle(projectName);
                    updateDataByRole();
                    homeActivity.getConfig(true);
                }
                pageIndex=1;
                homeDataPresenter.getHosList(userId, projectId, pageIndex, 10, getHosType());
                homeActivity.checkUpdate();
            }

            @Override
            public void onLoadmore() {
                // onHomeListFail steps pageIndex back if this page fails, so the next pull retries
                // the same page.
                pageIndex++;
                homeDataPresenter.getHosList(userId, projectId, pageIndex, 10, getHosType());
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (App.getDoctor() != null) {
            // Project and role are read again here in case App.project_index changed while the
            // fragment was not visible.
            projectId = App.getDoctor().getProject().get(App.project_index).getId();
            roleId = App.getDoctor().getProject().get(App.project_index).getRoleList().get(0).getId();
            int project_index = App.project_index;
            Log.i(TAG, "onResume: " + App.project_index);
            Log.i(TAG, "onResume: " + App.getDoctor().toString());
        String projectName = App.getDoctor().getProject().get(project_index).getProjectName();
        mHeadView.setTitle(projectName);
        }
        // The labels are rebuilt only when the role changed since the last rebuild. The data is
        // reloaded on every resume.
        if (isViewChanged){
            isViewChanged=false;
            //更新view
            updateViewByRole();

        }
        //更新数据model
        updateDataByRole();
    }

    //====================获取并更新首页数据==========================
    private void updateDataByRole(){
        Log.i(TAG, "updateDataByRole: ");
        // A new presenter is created for each load, bound to this fragment as its view.
        homeDataPresenter = new HomeDataPresenterImpl(this);
        if (App.getDoctor() != null) {
            // A role name that is neither PI nor CRA requests no summary, but the hospital list is
            // still requested with type -1 from getHosType.
            if (Util.isPI(roleName)){
                //获取PI首页

                homeDataPresenter.getHomeData(userId, projectId, roleId, HomeDataPresenterImpl.TYPE_PI);
            }else if (Util.isCRA(roleName)){
                homeDataPresenter.getHomeData(userId, projectId, roleId, HomeDataPresenterImpl.TYPE_CRA);
            }
            homeDataPresenter.getHosList(userId, projectId, pageIndex, 10, getHosType());
        }

    }

    //===================视图的点击事件处理===============

    private void initEvent() {
        mHeadView.setOnHeadViewClickListener(new HeadView.OnHeadViewClickListener() {
            @Override
            public void onLeft(ImageView ivleft) {
                if (homeActivity == null) {
                    homeActivity = (HomeActivity) getActivity();
                }
                homeActivity.intentSelect();
            }

            @Override
            public void onRight(ImageView ivright) {
                startActivity(new Intent(getActivity(), PatientSearchActivity.class));
            }
        });
        // The error view's retry callback is registered with an empty body, so tapping retry does
        // nothing.
        errorView.setOnRefreshLinstener(new ErrorView.onRefreshLinstener() {
            @Override
            public void onRefresh(View view) {
            }
        });
    }



    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Reflectively sets the support Fragment's private mChildFragmentManager field to null
            // after detaching. If the field does not exist or cannot be written, the exception is
            // only printed and detach completes normally.
            Field field = Fragment.class.getDeclaredField("mChildFragmentManager");
            field.setAccessible(true);
            field.set(this, null);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.i(TAG, "onDestroyView");
    }

    @OnClick({R.id.rl_doubt_count2})
    public void onCount2Clicked(View view) {
        startActivity(new Intent(getActivity(), FollowActivity.class));
    }

    @OnClick({R.id.rl_doubt_count, R.id.rl_doubt_count3})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_doubt_count:
                ((HomeActivity) getActivity()).switchPage(3);
                break;
            case R.id.rl_doubt_count3:
                startActivity(new Intent(getActivity(), QueryManagerActivity.class));
                break;
        }
    }

    @OnClick({R.id.rl_doubt_count4, R.id.rl_doubt_count5})
    public void onCRATaskClicked(View view) {
        // Both rows open MonitorActivity with the same user and project extras. They differ only
        // in visitStats: 4 for rl_doubt_count4 and 5 for rl_doubt_count5.
        Intent intent = new Intent(getContext(), MonitorActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("projectId", projectId);
        switch (view.getId()) {
            case R.id.rl_doubt_count4:
                intent.putExtra("visitStats", 4);
                startActivity(intent);
                break;
            case R.id.rl_doubt_count5:
                intent.putExtra("visitStats", 5);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy: ");
        // Unbinding here nulls the bound views, which the callbacks below test through llNodata
        // before touching any view.
        if (bind != null) {
            bind.unbind();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Showing a hidden fragment applies a pending role change to the labels. Unlike onResume,
        // it does not reload the data.
        if (!hidden) {
            if (isViewChanged){
                isViewChanged = false;
                updateViewByRole();
            }
        }
    }

    public void setRoleName(String roleName) {
        // A null role or the role already set is ignored. This keeps the view from being rebuilt
        // and the paging from being reset without a change.
        if (roleName == null) return;
        if (roleName.equals(this.roleName)) return;
        this.roleName = roleName;
        isViewChanged = true;
        pageIndex=1;
    }

    //======================更新view========================
    private void updateViewByRole() {
        // A role that is neither PI nor CRA leaves the labels and sections as they are.
        if (Util.isPI(roleName)) {
            updateToPIView();
        } else if (Util.isCRA(roleName)) {
            updateToCRAView();
        }
    }

    /**
     * In the PI layout, task rows 1 to 3 and the PI hospital list are shown, and rows 4 and 5 and
     * the CRA list are hidden. updateToCRAView does the reverse.
     */
    private void updateToPIView() {
        rvHospital.setLayoutManager(new LinearLayoutManager(getContext()));
        tvTitle1.setText(R.string.center_num);
        tvTitle2.setText(R.string.group_num);
        tvTitle3.setText(R.string.check_num);
        tvTitle4.setText(R.string.completed_num);
        tvCenterNum.setCompoundDrawables(null, null, getDrawableById(R.mipmap.center_num), null);
        tvGroupNum.setCompoundDrawables(null, null, getDrawableById(R.mipmap.group_num), null);
        tvCheckNum.setCompoundDrawables(null, null, getDrawableById(R.mipmap.check_visit_num), null);
        tvCompletedNum.setCompoundDrawables(null, null, getDrawableById(R.mipmap.completed_num), null);
        llTask1.setVisibility(View.VISIBLE);
        llTask2.setVisibility(View.VISIBLE);
        llTask3.setVisibility(View.VISIBLE);
        llTask4.setVisibility(View.GONE);
        llTask5.setVisibility(View.GONE);
        llCraHosList.setVisibility(View.GONE);
        llPiHosList.setVisibility(View.VISIBLE);
    }
    private void updateToCRAView(){
        // The four counters are reused with CRA titles and icons; onHomeCraDataSuccees fills them
        // with CRA fields.
        rvCraHospital.setLayoutManager(new LinearLayoutManager(getContext()));
        tvTitle1.setText(R.string.no_completed_num);
        tvTitle2.setText(R.string.need_check_num);
        tvTitle3.setText(R.string.un_start_monitor_num);
        tvTitle4.setText(R.string.being_entered_num);
        tvCenterNum.setCompoundDrawables(null,null,getDrawableById(R.mipmap.no_completed_num),null);
        tvGroupNum.setCompoundDrawables(null,null,getDrawableById(R.mipmap.need_check_num),null);
        tvCheckNum.setCompoundDrawables(null,null,getDrawableById(R.mipmap.un_start_monitor_num),null);
        tvCompletedNum.setCompoundDrawables(null,null,getDrawableById(R.mipmap.being_entered_num),null);
        llTask1.setVisibility(View.GONE);
        llTask2.setVisibility(View.GONE);
        llTask3.setVisibility(View.GONE);
        llTask4.setVisibility(View.VISIBLE);
        llTask5.setVisibility(View.VISIBLE);
        llCraHosList.setVisibility(View.VISIBLE);
        llPiHosList.setVisibility(View.GONE);

        //监察进度的radiogroup监听
        rgMonitor.check(R.id.rb_monitor_progress);
        rgMonitor.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Without a CRA summary there is nothing to relabel. Returning here also skips the
                // list reload.
                if (homeCraData==null){
                    return;
                }
                tvCraHosNum.setText(getHtmlText(Util.getString(R.string.center_num_),homeCraData.getHospitalCount()));
                // getHosType reads the newly checked button, so page 1 of the matching list
                // (progress or details) is requested. The callback for the other list type will
                // then be ignored.
                pageIndex=1;
                homeDataPresenter.getHosList(userId, projectId, pageIndex, 10, getHosType());
                switch (checkedId) {
                    case R.id.rb_monitor_progress:
                        tvCraMonitorNum.setText(getHtmlText(Util.getString(R.string.un_start_checked_visit_num_),homeCraData.getCRAIsInspectVisitCount()));
                        break;
                    case R.id.rb_monitor_detail:
                        tvCraMonitorNum.setText(getHtmlText(Util.getString(R.string.un_solve_question_num_),homeCraData.getUnslovedQuesCount()));
                        break;
                }
            }
        });
    }

    private Spanned getHtmlText(String txt, String num){
        // Every "-" in txt is replaced by the number in coloured, enlarged markup. For example,
        // "Centers: -" with "12" becomes "Centers: <font color='#06C1AE'><big>12</big></font>". An
        // empty number, null, or the text "null" shows as "0".
        return Html.fromHtml(txt.replace("-","<font color='#06C1AE'><big>"+(TextUtils.isEmpty(num)||num.equals("null")?"0":num)+"</big></font>"));
    }

    private Drawable getDrawableById(int id){
        // setCompoundDrawables uses the drawable's own bounds, so the bounds are set to its
        // minimum size; without them the icon would have zero size.
        Drawable drawable = getActivity().getResources().getDrawable(id);
        drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
        return drawable;
    }

    //转义后可安全放入单引号的JS字符串
    private String escapeJs(String text){
        if (text == null) return null;
        // Backslashes are doubled first, so the backslashes added afterwards for quotes and line
        // breaks are not doubled again. For example, a'b becomes a\'b. The result is meant to sit
        // inside a single-quoted JS string.
        return text.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }


    //==============================================
    @Override
    public void onHomeDataSuccees(HomeData homeData) {
        return;
    }

    @Override
    public void onHomePiDataSuccees(HomePiData homeData) {
        Log.i(TAG, "onHomeDataSuccees: ");
        // A null llNodata means unbind has already run, so the response is dropped.
        if (llNodata == null) {
            return;
        }
        if (homeData != null) {
            llNodata.setVisibility(View.GONE);
            mWebView.setVisibility(View.VISIBLE);
            tvCenterNum.setContent(homeData.getHosCount());
            // The group counter shows two values as "in group/visits", for example "5/12".
            tvGroupNum.setContent(homeData.getInGroupCount() + "/" + homeData.getInGroupVisitCount());
            tvCheckNum.setContent(homeData.getHaveSurveyVisitCount());
            tvCompletedNum.setContent(homeData.getHaveAllVisitCount());

            tvHosNum.setText(String.format(getString(R.string.format_center_num), homeData.getHosCount()));

            tvFailureCount2.setText(homeData.getVisitRemindCount() + getString(R.string.rule));
            tvFailureCount.setText(homeData.getTransfromProblemAmount() + getString(R.string.rule));
            tvFailureCount3.setText(homeData.getQuestionCount() + getString(R.string.rule));
            // The chart JSON is escaped because it is placed inside a single-quoted JS argument.
            // The patient and visit counts in script2 are inserted as they are.
            String script = String.format("setData('%s')", escapeJs(homeData.getChartJsonStr()));
            mWebView.evaluateJavascript(script, null);
            String script2 = String.format("setText('%s','%s')", homeData.getPatientCount(), homeData.getVisitCount());
            mWebView.evaluateJavascript(script2, null);
            // create is called after setData and setText; the three evaluate calls are issued in
            // that order.
            mWebView.evaluateJavascript("create()", null);
        } else {
            Toast.makeText(getContext(), R.string.the_data_of_failure, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onHomeCraDataSuccees(HomeCraData homeCraData) {
        Log.i(TAG, "onHomeCraDataSuccees: ");
        if (llNodata == null) {
            return;
        }
        if (homeCraData != null) {
            this.homeCraData =homeCraData;
            llNodata.setVisibility(View.GONE);
            mWebView.setVisibility(View.VISIBLE);
            // Each count passes through getDefaultCount, so a missing value shows as "0". Unlike
            // the PI path, the chart JSON is also passed through getDefaultText before escaping.
            tvCenterNum.setContent(getDefaultCount(homeCraData.getUnslovedQuesCount()));
            tvGroupNum.setContent(getDefaultCount(homeCraData.getUnCheckedReplyCount()));
            tvCheckNum.setContent(getDefaultCount(homeCraData.getCRAUnStartInspectVisitCount()));
            tvCompletedNum.setContent(getDefaultCount(homeCraData.getUnSubmitedVisitCount()));

            tvFailureCount4.setText(getDefaultCount(homeCraData.getUnCheckedVisitCount()) + getString(R.string.rule));
            tvFailureCount5.setText(getDefaultCount(homeCraData.getCRAIsInspectVisitCount()) + getString(R.string.rule));
            String script = String.format("setData('%s')", escapeJs(getDefaultText(homeCraData.getChartJsonStr())));
            mWebView.evaluateJavascript(script, null);
            String script2 = String.format("setText('%s','%s')",
                    getDefaultCount(homeCraData.getPatientCount()), getDefaultCount(homeCraData.getVisitCount()));
            mWebView.evaluateJavascript(script2, null);
            mWebView.evaluateJavascript("create()",null);
            // These two labels are filled here and again by the radio listener. The listener uses
            // the raw hospital count, and getHtmlText maps an empty one to "0" as well.
            tvCraHosNum.setText(getHtmlText(Util.getString(R.string.center_num_),getDefaultCount(homeCraData.getHospitalCount())));
            tvCraMonitorNum.setText(getHtmlText(Util.getString(R.string.un_start_checked_visit_num_),getDefaultCount(homeCraData.getCRAIsInspectVisitCount())));
        } else {
            Toast.makeText(getContext(), R.string.the_data_of_failure, Toast.LENGTH_SHORT).show();
        }
    }

    private String getDefaultCount(String count){
        // Null and empty both count as empty for TextUtils.isEmpty, so either gives "0".
        return TextUtils.isEmpty(count)?"0":count;
    }
    private String getDefaultText(String text){
        return TextUtils.isEmpty(text)?"":text;
    }

    @Override
    public void onHomePiHostList(HosListEntity hosListEntity, int pageIndex) {
        // The list is dropped when the view is unbound or when the current list type is no longer
        // 1. This way a response for a type that has since been switched away from does not fill
        // the list.
        if (llNodata == null || getHosType()!=1){
            return;
        }
        // For a newly created adapter, the local pageIndex is forced to 1 so the first data
        // replaces rather than appends. The field pageIndex is not affected.
        if (piAdapter == null) {
            piAdapter = new HomePiAdapter(getContext());
            pageIndex = 1;
        }
        rvHospital.setAdapter(piAdapter);
        // Page 1 replaces the adapter contents and any later page appends to them.
        if (pageIndex != 1) {
            piAdapter.addAndRefresh(hosListEntity.getHospitalVisitInfo());
        } else {
            piAdapter.refresh(hosListEntity.getHospitalVisitInfo());
        }
    }

    @Override
    public void onHomeCraHostList(List<CraHosListEntity> craHosListEntity, int pageIndex) {
        // This is the CRA progress list, accepted only while the current list type is 2. It shares
        // rvCraHospital with the details list, so setting its adapter replaces the details
        // adapter.
        if (llNodata == null || getHosType()!=2){
            return;
        }
        if (craProgressAdapter == null) {
            craProgressAdapter = new HomeCRAProgressAdapter(getContext());
            pageIndex=1;
        }
        rvCraHospital.setAdapter(craProgressAdapter);
        if (pageIndex != 1) {
            craProgressAdapter.addAndRefresh(craHosListEntity);
        }else {
            craProgressAdapter.refresh(craHosListEntity);
        }
    }

    @Override
    public void onHomeCraQuesHostList(List<CraHosQuesListEntity> craHosQuesListEntity, int pageIndex) {
        // This is the CRA details list, accepted only while the current list type is 3. Switching
        // the radio group between progress and details swaps which adapter rvCraHospital shows.
        if (llNodata == null || getHosType()!=3){
            return;
        }
        if (craDetailsAdapter==null){
            craDetailsAdapter =new HomeCRADetailsAdapter(getContext());
            pageIndex=1;
        }
        rvCraHospital.setAdapter(craDetailsAdapter);
        if (pageIndex!=1){
            craDetailsAdapter.addAndRefresh(craHosQuesListEntity);
        }else {
            craDetailsAdapter.refresh(craHosQuesListEntity);
        }
    }

    /**
     * 显示无数据视图
     */
    private void defaultdata(StringBuffer data, StringBuffer values) {
        // Shows the no-data view in place of the chart. Both arguments are ignored.
        llNodata.setVisibility(View.VISIBLE);
        mWebView.setVisibility(View.GONE);
    }


    @Override
    public void onHomeDataBefor() {

    }


    @Override
    public void onHomeDataFail(String msg) {
        // Any exception while showing the toast or the no-data view is only printed.
        try {
            Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
            defaultdata(null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onHomeListFail(String msg) {
        // Undoes the increment from onLoadmore so the failed page is requested again. Page 1 is
        // never decreased.
        if (pageIndex>1)
            pageIndex--;
    }

    @Override
    public void onHomeDataBelow() {
        // Ends both the refresh and the load-more animation. springview is null once the views are
        // unbound.
        if (springview != null) {
            springview.onFinishFreshAndLoad();
        }
        Log.i(TAG, "onHomeDataBelow: ");
    }

    /**
     * Returns the list type for the current role and, for CRA, for the checked radio button. It
     * returns -1 for any other role or when neither CRA button is checked.
     */
    private int getHosType(){
        if (Util.isPI(roleName)){
            return HomeDataPresenterImpl.HOS_TYPE_PI;
        }else if (Util.isCRA(roleName)){
            int checkedRadioButtonId = rgMonitor.getCheckedRadioButtonId();
            if (checkedRadioButtonId==R.id.rb_monitor_progress){
                return HomeDataPresenterImpl.HOS_TYPE_CRA_PROGRESS;
            }else if (checkedRadioButtonId==R.id.rb_monitor_detail){
                return HomeDataPresenterImpl.HOS_TYPE_CRA_DETAILS;
            }
        }
        return -1;
    }
}
