/*
 * Shows the home dashboard for the selected project: three running totals, three reminder counts
 * and a bar chart drawn by a bundled HTML page in a WebView. Data loading waits for that page:
 * onPageFinished posts LOAD_DATA, the handler calls initData, and initData asks
 * HomeDataPresenterImpl for data using the user, project and role ids. The presenter answers
 * through the HomeDataView callbacks. onHomeDataSuccees fills the views and passes arrays built by
 * pin to the page's JavaScript, while onHomeDataBelow ends the pull-to-refresh animation.
 */
package com.lordator.bp_road.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lordator.bp_road.App;
import com.lordator.bp_road.R;
import com.lordator.bp_road.base.BaseFragment;
import com.lordator.bp_road.common.ApiUrl;
import com.lordator.bp_road.entity.CraHosListEntity;
import com.lordator.bp_road.entity.CraHosQuesListEntity;
import com.lordator.bp_road.entity.Doctor;
import com.lordator.bp_road.entity.HomeCraData;
import com.lordator.bp_road.entity.HomeData;
import com.lordator.bp_road.entity.HomePiData;
import com.lordator.bp_road.entity.HosListEntity;
import com.lordator.bp_road.mvp.presenter.Impl.HomeDataPresenterImpl;
import com.lordator.bp_road.mvp.view.HomeDataView;
import com.lordator.bp_road.ui.activity.FollowActivity;
import com.lordator.bp_road.ui.activity.HomeActivity;
import com.lordator.bp_road.ui.activity.PatientSearchActivity;
import com.lordator.bp_road.ui.activity.QueryManagerActivity;
import com.lordator.bp_road.ui.activity.WebViewActivity;
import com.lordator.bp_road.ui.widget.ErrorView;
import com.lordator.bp_road.ui.widget.HeadView;
import com.chaychan.viewlib.NumberRunningTextView;
import com.chen.concise.http.config.Constants;
import com.liaoinstan.springview.container.AliHeader;
import com.liaoinstan.springview.widget.SpringView;

import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class HomeFragment extends BaseFragment implements HomeDataView {
    private static final String TAG = "HomeFragment";
    /**
     * Returned by ButterKnife.bind and released only in onDestroy, not in onDestroyView.
     */
    private Unbinder bind;
    /**
     * These fields are package-private so HomeFragment$$ViewBinder can assign them; they are null
     * again after unbind.
     */
    WebView mWebView;
    ErrorView errorView;
    LinearLayout mLoadView;
    SpringView springview;
    NumberRunningTextView tvSuccessAmount;
    NumberRunningTextView tvThisMoth;
    NumberRunningTextView tvWaitTransFrom;
    TextView tvFailureCount;
    TextView tvLook;
    RelativeLayout rlDoubtCount;
    ImageView ivHelpe;
    HeadView mHeadView;
    LinearLayout llNodata;
    TextView tvFailureCount2;
    TextView tvLook2;
    RelativeLayout rlDoubtCount2;
    Button btnJsc;
    TextView tvFailureCount3;
    TextView tvLook3;
    RelativeLayout rlDoubtCount3;
    private HomeDataPresenterImpl homeDataPresenter;
    /**
     * Sent with every home-data request. They stay empty until onCreateView reads them from the
     * selected project and that project's first role.
     */
    private String projectId = "";
    private String roleId = "";
    /**
     * The only message code the handler acts on; it is posted when the chart page has finished
     * loading.
     */
    private final int LOAD_DATA = 1111;
    /**
     * Cached lazily from getActivity() in the header and refresh listeners; the cast assumes the
     * host activity is a HomeActivity.
     */
    HomeActivity homeActivity;

    /**
     * Posting through this handler makes initData run on a later pass of the message loop, not
     * inside the WebViewClient callback.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == LOAD_DATA) {
                initData();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // mContentView survives from an earlier call, so a recreated view reuses the same inflated
        // layout. It must first be removed from its old parent, because Android throws when a view
        // that already has a parent is added to another one.
        if (mContentView == null) {
            Log.i(TAG, "onCreateView:null ");
            mContentView = inflater.inflate(R.layout.fragment_home, null);
        }else {
            ViewGroup parent = (ViewGroup) mContentView.getParent();
            if (parent != null) {
                parent.removeView(mContentView);
            }
            Log.i(TAG, "onCreateView:!null ");
        }
        // App.project_index selects the current project, and the role used is always the first
        // entry in that project's role list.
        projectId = App.getDoctor().getProject().get(App.project_index).getId();
        roleId = App.getDoctor().getProject().get(App.project_index).getRoleList().get(0).getId();
        // Runs on every onCreateView, so bind is replaced each time even though the layout may be
        // the reused one.
        bind = ButterKnife.bind(this, mContentView);
        initView();
        initWebView();
        // The left header icon, which opens the project picker through intentSelect, is hidden
        // when the doctor has only one project.
        if (App.getDoctor() != null && App.getDoctor().getProject() != null) {
            if (App.getDoctor().getProject().size() == 1) {
                mHeadView.getmLeft().setVisibility(View.GONE);
            } else {
                mHeadView.getmLeft().setVisibility(View.VISIBLE);
            }
        }
        int position = App.project_index;
        String projectName = App.getDoctor().getProject().get(position).getProjectName();
        mHeadView.setTitle(projectName);
        return mContentView;
    }

    public void updateTitle(String title) {
        try {
            if (!TextUtils.isEmpty(title)) {
                if (mHeadView != null)
                    mHeadView.setTitle(title);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.i(TAG, "onActivityCreated: ");
        initEvent();
    }

    /**
     * The page load starts here, and onPageFinished triggers the first data load. This means the
     * page's setData, setValueData and create functions exist before onHomeDataSuccees calls them.
     */
    private void initWebView() {
        //获取WebView配置
        WebSettings settings = mWebView.getSettings();
        //支持JavaScript
        settings.setJavaScriptEnabled(true);
        //加载本地HTML
        String url = "file:///android_asset/echartbar.html";
        mWebView.loadUrl(url);
        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                handler.sendEmptyMessage(LOAD_DATA);
            }
        });
    }

    private void initView() {
        // This button changes no request directly; it only sets the shared Constants.resultInt to
        // 1 and confirms with a toast.
        btnJsc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getActivity(), R.string.successfully_changed, Toast.LENGTH_SHORT).show();
                Constants.resultInt = 1;
            }
        });
        springview.setType(SpringView.Type.FOLLOW);
        springview.setHeader(new AliHeader(getActivity(), true));
        // A refresh re-titles the header, reloads the data and asks HomeActivity to fetch config
        // again. The spinner is stopped later by onHomeDataBelow.
        springview.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                if (homeActivity == null)
                    homeActivity = (HomeActivity) getActivity();
                if (App.getDoctor() != null) {
                    int activeindex = App.project_index;
                    String activename = App.getDoctor().getProject().get(activeindex).getProjectName();
                    mHeadView.setTitle(activename);
                    initData();
                    homeActivity.getConfig(true);
                }
                // checkUpdate runs even when no doctor is logged in, so homeActivity must already
                // have been set from getActivity() above.
                homeActivity.checkUpdate();
            }

            @Override
            public void onLoadmore() {
            }
        });
    }

    /**
     * Rereads the ids so that a project chosen on another screen is used by the next load; it does
     * not start a load itself.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (App.getDoctor() != null) {
            projectId = App.getDoctor().getProject().get(App.project_index).getId();
            roleId = App.getDoctor().getProject().get(App.project_index).getRoleList().get(0).getId();
            int position = App.project_index;
            Log.i(TAG, "onResume: " + App.project_index);
            Log.i(TAG, "onResume: " + App.getDoctor().toString());
            String projectName = App.getDoctor().getProject().get(position).getProjectName();
            mHeadView.setTitle(projectName);
        }
    }

    private void initData() {
        Log.i(TAG, "initData: ");
        // A new presenter is built on every load, so each page-finished message and each refresh
        // uses its own instance.
        homeDataPresenter = new HomeDataPresenterImpl(this);
        if (App.getDoctor() != null) {
            homeDataPresenter.getHomeData(App.getDoctor().getUserId(), projectId, roleId, HomeDataPresenterImpl.TYPE_NORMAL);
        }
    }

    private void initEvent() {
        mHeadView.setOnHeadViewClickListener(new HeadView.OnHeadViewClickListener() {
            @Override
            public void onLeft(ImageView ivleft) {
                if (homeActivity == null)
                    homeActivity = (HomeActivity) getActivity();
                homeActivity.intentSelect();
            }

            @Override
            public void onRight(ImageView ivright) {
                //患者查询
                startActivity(new Intent(getActivity(), PatientSearchActivity.class));
            }
        });
        errorView.setOnRefreshLinstener(new ErrorView.onRefreshLinstener() {
            @Override
            public void onRefresh(View mv) {

            }
        });
        // Click handling for rlDoubtCount2 lives here rather than in onViewClicked, which has no
        // case for its id.
        rlDoubtCount2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), FollowActivity.class));
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.i(TAG, "onAttach: ");
    }

    /**
     * Uses reflection to set the support Fragment's private mChildFragmentManager field to null
     * after detach, so a later attach does not find the old child manager. A missing field or a
     * refused access is rethrown as a RuntimeException.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        try {
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.i(TAG, "onDestroyView");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy: ");
        // Unbinding here nulls all bound views and detaches the three debounced click listeners.
        if (bind != null) {
            bind.unbind();
        }
    }

    @Override
    public void onHomeDataBefor() {

    }

    @Override
    public void onHomeDataSuccees(HomeData homeData) {
        Log.i(TAG, "onHomeDataSuccees: ");
        // After unbind the bound fields are null, so a response that arrives late is dropped here
        // rather than touching cleared views.
        if (tvSuccessAmount == null) {
            return;
        }
        if (homeData != null) {
            // Stored in a field because pin reads the chart from it and not from a parameter.
            this.homeData = homeData;
            tvSuccessAmount.setContent(homeData.getAllInAmount() + "");
            tvThisMoth.setContent(homeData.getThisMonthInAmount() + "");
            tvWaitTransFrom.setContent(homeData.getTransformingAmount() + "");
            tvFailureCount2.setText(homeData.getVisitRemindCount() + getString(R.string.rule));
            tvFailureCount.setText(homeData.getTransfromProblemAmount() + getString(R.string.rule));
            tvFailureCount3.setText(homeData.getQuestionCount() + getString(R.string.rule));
            String[] chartDatas = pin();
            // The order matters: both arrays are handed to the page first, and create() then draws
            // the chart from them.
            mWebView.evaluateJavascript("setData(" + chartDatas[0] + ")", null);
            mWebView.evaluateJavascript("setValueData(" + chartDatas[1] + ")", null);
            mWebView.evaluateJavascript("create()", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    Log.i(TAG, "js finish");
                }
            });
        } else {
            Toast.makeText(getContext(), R.string.the_data_of_failure, Toast.LENGTH_SHORT).show();
        }
    }

    HomeData homeData;

    /**
     * Returns two JavaScript array literals, one of chart keys and one of values, with every
     * element quoted. For example, entries (a,1) and (b,2) give "['a','b']" and "['1','2']". When
     * there is no chart data, defaultdata shows the empty state instead and both strings come back
     * empty.
     */
    private String[] pin() {
        StringBuffer key = new StringBuffer();
        StringBuffer value = new StringBuffer();
        if (homeData != null) {
            List<HomeData.ChartBean> chart = homeData.getChart();
            if (chart == null || chart.size() == 0) {
                defaultdata(key, value);
            } else {
                // Only the first chart bean is plotted; any later beans are ignored.
                List<HomeData.ChartBean.ChartDataBean> chartData = chart.get(0).getChartData();
                if (chartData == null || chartData.size() == 0) {
                    defaultdata(key, value);
                } else {
                    llNodata.setVisibility(View.GONE);
                    mWebView.setVisibility(View.VISIBLE);
                    key.append("[");
                    value.append("[");
                    for (int i = 0; i < chartData.size(); i++) {
                        key.append("'");
                        value.append("'");
                        key.append(chartData.get(i).getKey());
                        value.append(chartData.get(i).getValue());
                        if (i == chartData.size() - 1) {
                            key.append("'");
                            value.append("'");
                        } else {
                            key.append("',");
                            value.append("',");
                        }
                    }
                    // The chart always expects six bars, so shorter series are padded with the
                    // months that follow. The closing brackets are appended after repair because
                    // repair writes inside the arrays.
                    if (chartData.size() < 6) {
                        repair(key, value, chartData);
                    }
                    key.append("]");
                    value.append("]");
                }
            }
        } else {
            defaultdata(key, value);
        }
        String[] data = new String[]{key.toString(), value.toString()};
        return data;
    }

    /**
     * Parses the last key as yyyy-MM and appends the following months with value 0 until there are
     * six entries. With four entries whose last month is M, it appends ",'M+1','M+2'" to the keys
     * and ",'0','0'" to the values. Calendar.add rolls the year over when needed. If the key does
     * not parse, nothing is appended and the series stays shorter than six.
     */
    private void repair(StringBuffer key, StringBuffer value, List<HomeData.ChartBean.ChartDataBean> chartData) {
        String s = chartData.get(chartData.size() - 1).getKey();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
        try {
            Date date = format.parse(s);
            Calendar instance = Calendar.getInstance();
            instance.setTime(date);
            key.append(",");
            value.append(",");
            // chartData does not change inside the loop, so the bound 6 - size stays fixed. For 4
            // entries that bound is 2, and the last pass is at i == 1.
            for (int i = 0; i < 6 - chartData.size(); i++) {
                key.append("'");
                value.append("'");
                instance.add(Calendar.MONTH, 1);
                Date time = instance.getTime();
                key.append(format.format(time));
                value.append(0);

                if (i == 6 - chartData.size() - 1) {
                    key.append("'");
                    value.append("'");
                } else {
                    key.append("',");
                    value.append("',");
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Both parameters are ignored, which is why onHomeDataFail can pass null for each.
     */
    private void defaultdata(StringBuffer key, StringBuffer value) {
        llNodata.setVisibility(View.VISIBLE);
        mWebView.setVisibility(View.GONE);
    }

    /**
     * Shows the presenter's message and switches the card to the no-data view; any exception, for
     * example from a detached context, is only printed.
     */
    @Override
    public void onHomeDataFail(String msg) {
        try {
            Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
            defaultdata(null,null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onHomeDataBelow() {
        // The null check covers a callback that arrives after unbind has cleared springview.
        if (springview != null) {
            springview.onFinishFreshAndLoad();
        }
        Log.i(TAG, "onHomeDataBelow: ");
    }

    @Override
    public void onHomeListFail(String msg) {

    }

    @Override
    public void onHomePiHostList(HosListEntity hosListEntity, int pageIndex) {

    }

    @Override
    public void onHomePiDataSuccees(HomePiData homeData) {

    }

    @Override
    public void onHomeCraHostList(List<CraHosListEntity> craHosListEntity, int pageIndex) {

    }

    @Override
    public void onHomeCraQuesHostList(List<CraHosQuesListEntity> craHosQuesListEntity, int pageIndex) {

    }

    @Override
    public void onHomeCraDataSuccees(HomeCraData homeCraData) {

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Dispatches the three debounced views bound with this method. rl_doubt_count switches
     * HomeActivity to page index 3. iv_helpe opens WebViewActivity with the help URL, the current
     * project id as a query parameter, and "isRight" passed as the string "false". rl_doubt_count3
     * opens QueryManagerActivity.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_doubt_count:
                ((HomeActivity) getActivity()).switchPage(3);
                break;
            case R.id.iv_helpe:
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("url", ApiUrl.HELPE_URL + "?projectId=" + App.getDoctor().getProject().get(App.project_index).getId());
                intent.putExtra("name", getString(R.string.beginner_handbook));
                intent.putExtra("isRight", "false");
                startActivity(intent);
                break;
            case R.id.rl_doubt_count3:
                startActivity(new Intent(getActivity(), QueryManagerActivity.class));
                break;
        }
    }
}
