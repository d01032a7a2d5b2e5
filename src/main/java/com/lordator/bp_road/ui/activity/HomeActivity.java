/*
 * Hosts the main screen, where a bottom radio group switches among a home web page, a patient
 * list, a message-or-report tab and a user tab. Each fragment is shown in fl_content, and the
 * previously shown one, tracked in currFragment, is hidden. On create it sends the user back to
 * login when the doctor has no projects. Otherwise it loads groups and statuses, registers a
 * broadcast receiver, checks for updates, writes URLs and ids for the parsing library and pulls
 * configuration. Config results come back through callbacks: onConfigMenOk stores the menu used by
 * the add-patient button, and the update-user listener refreshes the doctor, sets roleName, adapts
 * the tabs and may show an agreement dialog. Most methods index the doctor's projects by
 * App.project_index and take the first role and hospital, so they need those lists to be
 * non-empty.
 */
package com.lordator.bp_road.ui.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lordator.bp_road.App;
import com.lordator.bp_road.R;
import com.lordator.bp_road.base.BaseActivity;
import com.lordator.bp_road.common.ApiUrl;
import com.lordator.bp_road.common.BGSharedPreference;
import com.lordator.bp_road.common.ConfigInfoManager;
import com.lordator.bp_road.common.Constant;
import com.lordator.bp_road.common.DialogUtil;
import com.lordator.bp_road.common.TimeUtil;
import com.lordator.bp_road.common.Update;
import com.lordator.bp_road.common.Util;
import com.lordator.bp_road.entity.ConfigEntity;
import com.lordator.bp_road.entity.ConfigMenuXC;
import com.lordator.bp_road.entity.ConfigRoot;
import com.lordator.bp_road.entity.Doctor;
import com.lordator.bp_road.entity.GroupItem;
import com.lordator.bp_road.entity.RAConfig;
import com.lordator.bp_road.entity.ResponseBean;
import com.lordator.bp_road.entity.ShortEntity;
import com.lordator.bp_road.entity.StatusItem;
import com.lordator.bp_road.mvp.mode.ColumnConfigMode;
import com.lordator.bp_road.mvp.mode.GroupMode;
import com.lordator.bp_road.mvp.mode.Impl.GroupModeImpl;
import com.lordator.bp_road.mvp.presenter.Impl.SetClientPresenterImpl;
import com.lordator.bp_road.mvp.view.SetClientView;
import com.lordator.bp_road.push.GETUIIntentService;
import com.lordator.bp_road.ui.fragment.HomeWebFragment;
import com.lordator.bp_road.ui.fragment.MsgFragment;
import com.lordator.bp_road.ui.fragment.PatientXcFragment;
import com.lordator.bp_road.ui.fragment.UserFragment;
import com.lordator.bp_road.ui.fragment.WebViewFragment;
import com.baidu.ocr.ui.util.PreferenceUtils;
import com.chen.concise.http.HttpManager;
import com.chen.concise.http.callback.JsonCallBack;
import com.chen.concise.http.callback.StringCallBack;
import com.chen.parsecolumnlibrary.ParseContext;
import com.chen.parsecolumnlibrary.tools.BGSharedPreferenceParse;
import com.chen.parsecolumnlibrary.tools.ToastUntil;
import com.google.gson.reflect.TypeToken;

import java.util.Date;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

// 首页
public class HomeActivity extends BaseActivity implements ConfigInfoManager.MonitorConfig, ColumnConfigMode.ColumnConfigModeLinsenter, SetClientView, GroupMode.GroupModeLinsenter {
    /**
     * Intent extra key that the broadcast receiver and updateFragByRole read to pick a starting
     * tab; HOME_HOME and HOME_MSG are the values they act on.
     */
    public static final String HOME_PAGE = "HOME_PAGE";

    public static final int HOME_HOME = 1;

    public static final int HOME_MSG = 3;

    private static final String TAG = "HomeActivity";
    private WebViewFragment webViewFragment;
    private HomeWebFragment homeWebFragment;
    private PatientXcFragment patientXcFragment;
    private MsgFragment messageFragment;
    private UserFragment userFragment;
    private Fragment currFragment;

    @BindView(R.id.rb_home)
    RadioButton rbHome;
    @BindView(R.id.rb_patient)
    RadioButton rbPatient;
    @BindView(R.id.rb_analyzedata)
    RadioButton rbAnalyzedata;
    @BindView(R.id.rb_seeting)
    RadioButton rbSeeting;
    @BindView(R.id.home_group)
    RadioGroup homeGroup;
    @BindView(R.id.iv_add_patient)
    ImageView ivAddPatient;
    /**
     * Time of the last back press that showed the exit toast; onKeyDown finishes only when the
     * next press comes within 2000 ms of it.
     */
    private long mExitTime;

    /**
     * Set by the addfirst broadcast and consumed in onResume, which then checks the patient tab
     * once and clears the flag.
     */
    private boolean isQie = false;
    /**
     * Set when the setCurrentTab0 broadcast opens the patient tab, so the tab listener leaves
     * Constant.IsHome true for that one switch and then resets this flag.
     */
    private boolean isIndex = false;

    /**
     * Handles the four actions registered in initReceiver; the GETUI push action is accepted but
     * does nothing.
     */
    BroadcastReceiver broadcast = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // For setCurrentTab0, an ARG of 1, 2 or 3 is copied to Constant.Value and checks the
            // patient tab. Any other ARG still sets isIndex and Constant.IsHome but changes no
            // tab, and the equals calls need ARG to be present.
            if (intent.getAction().equals("setCurrentTab0")) {
                isIndex = true;
                Constant.IsHome = true;
                if (intent.getStringExtra("ARG").equals("3")) {
                    Constant.Value = "3";
                    rbPatient.setChecked(true);
                } else if (intent.getStringExtra("ARG").equals("1")) {
                    Constant.Value = "1";
                    rbPatient.setChecked(true);
                } else if (intent.getStringExtra("ARG").equals("2")) {
                    Constant.Value = "2";
                    rbPatient.setChecked(true);
                }
            } else if (intent.getAction().equals("addfirst")) {
                isQie = true;
            } else if (intent.getAction().equals(GETUIIntentService.ACTION)) {

            } else if (intent.getAction().equals(ACTION_CHECK_OUT)) {
                // A missing HOME_PAGE extra counts as HOME_HOME. HOME_MSG stores the JumpUrl extra
                // on MsgFragment before checking the third tab, and the tab listener then shows
                // that fragment; other values do nothing.
                int home = intent.getIntExtra(HOME_PAGE, HOME_HOME);

                switch (home) {
                    case HOME_HOME:
                        homeGroup.check(R.id.rb_home);
                        break;
                    case HOME_MSG:
                        MsgFragment.JumpUrl = intent.getStringExtra("JumpUrl");
                        homeGroup.check(R.id.rb_analyzedata);
                        break;
                }
            }
        }
    };
    /**
     * Loads groups and statuses for the current project; the results arrive in onSucces and
     * onSuccesStatusItem.
     */
    private GroupModeImpl groupMode = new GroupModeImpl();
    private SetClientPresenterImpl setClientPresenter;
    private String roleName;
    public static final String ACTION_CHECK_OUT = "com.lordator.ruijin.ACTION_CHECK_OUT";
    /**
     * Result code that any returning activity can send to close this screen; onActivityResult
     * checks it before looking at the request code.
     */
    private final int EXIT_CODE = 1000;
    private Dialog dialog;
    /**
     * 切换项目
     */
    public final int REFERSH = 10001;
    /**
     * List id set by switchPage for the patient tab to open; 0 means the first page, and the
     * posted runnable resets it to 0 after use.
     */
    private int statuId = 0;

    private boolean isSwitchQuery = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Binding has to follow setContentView so that the annotated views can be found in the
        // layout.
        ButterKnife.bind(this);
        //设置当前的项目索引
        App.project_index = (Integer) BGSharedPreference.get(HomeActivity.this, "GET_PROJECT_INDEX", 0);
        // With no doctor or no projects, the screen returns to login, sets ESIT_FLAG and finishes
        // before any init step runs, since every one of those steps indexes the project list.
        if (App.getDoctor() == null || App.getDoctor().getProject().size() == 0) {
            startActivity(new Intent(HomeActivity.this, LoginActivity.class));
            BGSharedPreference.put(this, "ESIT_FLAG", true);
            Toast.makeText(HomeActivity.this, "当前账号下没有项目，请联系管理员！", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // initEvent runs before getConfig sets roleName, so on first create HomeWebFragment is
        // made with a null role.
        initData();
        initEvent();
        initReceiver();
        checkUpdate();
        saveParse();
        getConfig(false);
    }

    /**
     * 检查版本更新
     */
    public void checkUpdate() {
        // Reads the stored Is_Same_Day millis (0 when never stored) and asks Update for the server
        // version only when that time falls on a different day than now.
        long datatime = (long) BGSharedPreference.get(this, "Is_Same_Day", 0L);
        if (!TimeUtil.isSameDayOfMillis(datatime, new Date().getTime())) {
            new Update(HomeActivity.this, false).getNetVersion();
        }
    }

    /**
     * 拉取配置
     */
    RAConfig configMenuXCList;
    /**
     * Preference key for the menu config as JSON, which getConfig reads as a cached copy until a
     * network result arrives.
     */
    private static final String GET_CONFIG_MENU_XC = "GET_CONFIG_MENU_XC";

    /**
     * Loads the cached menu config, shows progress, pulls config from the network when
     * App.isTestShow is set, renews the OCR token if none was obtained, and registers the listener
     * for the refreshed doctor. With isFrag true the progress dialog is skipped unless this is the
     * first pull ever. onStart also calls this with false, so a fresh launch runs it twice.
     */
    public void getConfig(boolean isFrag) {
        Log.i(TAG, "getConfig: ");
        String gsonStr = (String) BGSharedPreference.get(this, GET_CONFIG_MENU_XC, "");
        // A cached string that fails to parse is only logged, and configMenuXCList keeps its
        // previous value.
        if (!TextUtils.isEmpty(gsonStr)) {
            try {
                configMenuXCList = App.getmGson().fromJson(gsonStr, RAConfig.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The getConfig preference starts as 是 and is flipped to 否 here, so this extra progress
        // dialog appears only on the very first pull.
        String storage = (String) BGSharedPreference.get(this, "getConfig", "是");
        if (storage != null && storage.equals("是")) {
            DialogUtil.showRoundProcessDialog(this);
            //是否拉取过配置
            BGSharedPreference.put(this, "getConfig", "否");
        }
        //每次请求配置
        if (App.isTestShow) {
            Log.i(TAG, "每次网络请求开启getConfig: ");
            ConfigInfoManager.pushConfigNetwork(HomeActivity.this, this);
        }

        //未获取到token时重新获取
        if (!App.hasGotToken) {
            App.initAccessTokenWithAkSk();
        }
        if (!isFrag) {
            DialogUtil.showRoundProcessDialog(this);
        }
        // When the refreshed doctor arrives, the listener closes the progress dialog, stores the
        // doctor, takes roleName from the current project's first role and updates the tabs. It
        // shows the agreement dialog when the project needs signing and the role passes
        // Util.isCRC.
        ConfigInfoManager.setUpdateUser(new ConfigInfoManager.ILister<Doctor>() {
            @Override
            public void onUpdateOk(final Doctor doctor) {

                DialogUtil.closeDialog();
                App.setDoctor(doctor);
                //重新获取到后，保存一份最新的医生对象！！
                BGSharedPreference.put(HomeActivity.this, "GET_DOCTOR", doctor.toString());
                RAConfig cfg = ConfigInfoManager.readSp(HomeActivity.this);
                Log.i(TAG, "项目版本: " + (cfg == null ? 0 : cfg.getProjectVersion()) +
                        "-项目索引：" + App.project_index);
                //项目角色
                String roleName = doctor.getProject().get(App.project_index).getRoleList().get(0).getRoleName();
                PreferenceUtils.setString(HomeActivity.this, "ROLE_PARENT_NAME", doctor.getProject().get(App.project_index).getRoleList().get(0).getParentName());
                Log.i(TAG, "onUpdateOk: HomeActivity.this.roleName:" + HomeActivity.this.roleName + " ,roleName:" + roleName);
                HomeActivity.this.roleName = roleName;
                updateFragByRole();
                // Any other case dismisses an agreement dialog that is still open from an earlier
                // project.
                if (doctor.getProject().get(App.project_index).getIs_Sign() == 1 && Util.isCRC(roleName)) {
                    showRuleDialog();
                } else {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            }
        });
    }

    /**
     * 判断是否是首次登录
     */
    private void isFrist() {
        // The help screen opens only while isfrist is still 是, and every call sets it to 否, so it
        // opens at most once even though onResume calls this each time.
        String isfrist = (String) BGSharedPreference.get(this, "isfrist", "是");
        if (isfrist.equals("是")) {
            startActivity(new Intent(HomeActivity.this, HelpActivity.class));
        }
        BGSharedPreference.put(this, "isfrist", "否");
    }

    /**
     * 获取是否强制更新
     */
    private void getForceUpdate() {
        // Queries UPDATE_CONFIG with source 2. When Result is 1 and Data parses as JSON whose
        // IsForceUpdate is the string true, it sets App.isForceUpdate and opens
        // UpdateDialogActivity; network errors are ignored.
        HttpManager.get().url(ApiUrl.UPDATE_CONFIG).addParams("source", "2").build().execute(new JsonCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(JSONObject response, int id) {
                int result = response.optInt("Result");
                response.optString("ErrorMsg");
                String data = response.optString("Data");
                Log.i(TAG, "data:" + data);
                // A missing or non-JSON Data ends in the JSONException branch below and is only
                // logged.
                if (result == 1 && data != null) {
                    try {
                        JSONObject js = new JSONObject(data);
                        if (js.optString("IsForceUpdate").equals("true")) {
                            App.isForceUpdate = true;
                            startActivity(new Intent(HomeActivity.this, UpdateDialogActivity.class));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        });
    }


    /**
     * 设置广播接收者
     */
    private void initReceiver() {
        // These four actions are the only ones the receiver above distinguishes.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("setCurrentTab0");
        intentFilter.addAction("addfirst");
        intentFilter.addAction(GETUIIntentService.ACTION);
        intentFilter.addAction(ACTION_CHECK_OUT);
        Util.registerInner(this, broadcast, intentFilter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applies a pending addfirst request once, now that the activity is in front again.
        if (isQie) {
            rbPatient.setChecked(true);
            isQie = false;
        }

        isFrist();
        // Coming back while the third tab is checked reloads messages. For PI roles that tab shows
        // the web fragment, and messageFragment may be null, in which case nothing loads.
        if (homeGroup.getCheckedRadioButtonId() == R.id.rb_analyzedata) {
            if (messageFragment != null) messageFragment.load();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Config is pulled again on every start. EventBus registration happens here and is undone
        // in onDestroy.
        getConfig(false);
        EventBus.getDefault().register(this);
        // The parsing library gets the current project and user ids on each start, so they follow
        // App.project_index after a project switch.
        ParseContext.setProjectId(App.getDoctor().getProject().get(App.project_index).getId());
        ParseContext.setUserId(App.getDoctor().getUserId());
    }

    /**
     * Adds the fragment if needed, hides the current one, shows this one, records it and commits.
     * It then checks the home button; if that button is already checked no change event fires, and
     * the fragment shown here stays visible.
     */
    private void setDefaultFrag(Fragment fragment) {
        FragmentManager manager = getSupportFragmentManager();
        // 开始事务
        FragmentTransaction transaction = manager.beginTransaction();
        if (!fragment.isAdded()) { // 如果Fragment没有被添加过 则添加Fragment
            transaction.add(R.id.fl_content, fragment);
        }
        hide(transaction);
        // 切换到指定的Fragment
        transaction.show(fragment);
        currFragment = fragment;
        // commitAllowingStateLoss lets the commit go through even after the state has been saved,
        // at the cost of losing the change if the activity is later restored.
        transaction.commitAllowingStateLoss();
        homeGroup.check(rbHome.getId());
    }

    /**
     * Adapts the third tab and the add-patient button to roleName. PI gets the report label and
     * icon with the button visible, CRA gets the message label with the button gone, and other
     * roles get the message label with the button gone only for CE. For non-PI roles, a HOME_PAGE
     * of HOME_MSG in the launching intent makes the message fragment the shown one.
     */
    private void updateFragByRole() {
        if (userFragment != null) userFragment.updateByRole(roleName);

        if (Util.isPI(roleName)) {
            rbAnalyzedata.setText(R.string.report);
            Drawable drawable = this.getResources().getDrawable(R.drawable.home_tab_report_select);
            // setCompoundDrawables draws nothing without bounds, so the drawable is sized to its
            // own minimum size first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            rbAnalyzedata.setCompoundDrawables(null, drawable, null, null);
            // 0 and 8 are View.VISIBLE and View.GONE.
            ivAddPatient.setVisibility(0);
        } else if (Util.isCRA(roleName)) {
            rbAnalyzedata.setText(R.string.message);
            Drawable drawable = this.getResources().getDrawable(R.drawable.home_tab_dataanalysis_select);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            rbAnalyzedata.setCompoundDrawables(null, drawable, null, null);
            ivAddPatient.setVisibility(8);
            if (getIntent().getIntExtra(HOME_PAGE, HOME_HOME) == HOME_MSG) {
                if (messageFragment == null) {
                    messageFragment = new MsgFragment();
                }
                setDefaultFrag(messageFragment);
            }
        } else {
            ivAddPatient.setVisibility(Util.isCE(roleName) ? 8 : 0);
            rbAnalyzedata.setText(R.string.message);
            Drawable drawable = this.getResources().getDrawable(R.drawable.home_tab_dataanalysis_select);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            rbAnalyzedata.setCompoundDrawables(null, drawable, null, null);

            if (getIntent().getIntExtra(HOME_PAGE, HOME_HOME) == HOME_MSG) {
                if (messageFragment == null) {
                    messageFragment = new MsgFragment();
                }
                setDefaultFrag(messageFragment);
            }
        }
        //这两个角色隐藏添加病人按钮
        String roleId = App.getDoctor().getProject().get(App.project_index).getRoleList().get(0).getId();
        if ("5e637584-f9b3-4e2b-9527-b5843e663c8d".equals(roleId) || "a11431da-9a68-44ec-9f37-1e2ced8481d1".equals(roleId)) {
            ivAddPatient.setVisibility(View.GONE);
        }

    }

    /**
     * Requests groups and statuses for the current project, then passes any stored push client id
     * with the user id to setClientPresenter. Both the first attempt and the retry below index the
     * project list.
     */
    private void initData() {
        try {
            groupMode.getGroup(App.getDoctor().getProject().get(App.project_index).getId(), this);
            groupMode.getStatus(App.getDoctor().getProject().get(App.project_index).getId(), this);
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the index falls back to project 0. With no projects left the screen
            // returns to login; otherwise the requests are retried for project 0.
            App.project_index = 0;
            if (App.getDoctor().getProject().size() == 0) {
                startActivity(new Intent(HomeActivity.this, LoginActivity.class));
                finish();
                BGSharedPreference.put(this, "ESIT_FLAG", true);
                Toast.makeText(HomeActivity.this, "当前账号下没有项目！", Toast.LENGTH_SHORT).show();
                return;
            }
            groupMode.getGroup(App.getDoctor().getProject().get(App.project_index).getId(), this);
            groupMode.getStatus(App.getDoctor().getProject().get(App.project_index).getId(), this);
        }
        setClientPresenter = new SetClientPresenterImpl(this);
        SharedPreferences clientid = getSharedPreferences("clientid", MODE_PRIVATE);
        // setClient runs only when a clientid entry has been stored.
        if (clientid.contains("clientid")) {
            String id = clientid.getString("clientid", "");
            setClientPresenter.setClient(App.getDoctor().getUserId(), id);
        }
    }

    /**
     * Writes the API URLs, the project id, the user id and the first role id into the parsing
     * library's preferences. It runs on create and after a project switch, so the stored ids match
     * App.project_index.
     */
    private void saveParse() {

        BGSharedPreferenceParse.put(this, "SEARCHNAME_PARSE", ApiUrl.GETPRODRUG);
        BGSharedPreferenceParse.put(this, "PROJECTID_PARSE", App.getDoctor().getProject().get(App.project_index).getId());
        BGSharedPreferenceParse.put(this, "MULTIWALL_PARSE", ApiUrl.MULTIWALL);
        BGSharedPreferenceParse.put(this, "BPROAD_PARSE", ApiUrl.POST_SPECIAL_LOGIC);
        BGSharedPreferenceParse.put(this, "PROJECT_ID", App.getDoctor().getProject().get(App.project_index).getId());
        BGSharedPreferenceParse.put(this, "NAME_SHORT_URL", ApiUrl.NAME_SHORT);
        BGSharedPreferenceParse.put(this, "Automatic_Calculation_URL", ApiUrl.GET_AUTOMATIC_CALCULATION_VALUE);
        BGSharedPreferenceParse.put(this, "DRUG_URL", ApiUrl.GET_DRUG);
        BGSharedPreferenceParse.put(this, "IMG_LOG", ApiUrl.POST_IMG_LOG);
        BGSharedPreferenceParse.put(this, "USER_ID", App.getDoctor().getUserId());
        if (App.getDoctor() != null) {
            BGSharedPreferenceParse.put(this, "ROLE_ID", App.getDoctor().getProject().get(App.project_index).getRoleList().get(0).getId());
        }

    }

    /**
     * Shows homeWebFragment first and then installs the tab listener. The listener hides
     * currFragment, creates and adds a tab's fragment on first use, shows it, records it as
     * currFragment and commits, so each fragment is created once and afterwards only hidden and
     * shown.
     */
    private void initEvent() {
        if (homeWebFragment == null) {
            homeWebFragment = HomeWebFragment.getInstance(roleName);
        }
        setDefaultFrag(homeWebFragment);
        homeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                FragmentManager manager = getSupportFragmentManager();
                // 开始事务
                FragmentTransaction transaction = manager.beginTransaction();
                hide(transaction);
                switch (checkedId) {
                    case R.id.rb_home:
                        if (homeWebFragment == null) {
                            homeWebFragment = HomeWebFragment.getInstance(roleName);
                            transaction.add(R.id.fl_content, homeWebFragment);
                        }
                        transaction.show(homeWebFragment);
                        currFragment = homeWebFragment;
                        setStatuColor(R.color.theme_color, 0);
                        break;
                    case R.id.rb_patient:
                        setStatuColor(R.color.theme_color, 0);
                        // Constant.IsHome stays true only when the setCurrentTab0 broadcast caused
                        // this switch.
                        if (!isIndex) {
                            Constant.IsHome = false;
                        }
                        if (patientXcFragment == null) {
                            patientXcFragment = new PatientXcFragment();
                            transaction.add(R.id.fl_content, patientXcFragment);
                        }
                        currFragment = patientXcFragment;
                        transaction.show(patientXcFragment);

                        //跳转到该fragment（提交本次切换之后）
                        homeGroup.post(new Runnable() {
                            @Override
                            public void run() {
                                getSupportFragmentManager().executePendingTransactions();
                                List<Fragment> fragments = getSupportFragmentManager().getFragments();
                                if (fragments == null) return;
                                PatientXcFragment patientXcFragment = null;
                                for (int i = 0; i < fragments.size(); i++) {
                                    Fragment fragment1 = fragments.get(i);
                                    if (fragment1 instanceof PatientXcFragment) {
                                        patientXcFragment = (PatientXcFragment) fragment1;
                                        break;
                                    }
                                }
                                if (patientXcFragment == null) return;
                                if (statuId == 0) {
                                    patientXcFragment.setFristPage();
                                } else {
                                    //到指定列表
                                    patientXcFragment.setLastPage(statuId);
                                    statuId = 0;
                                }
                            }
                        });
                        isIndex = false;

                        break;
                    case R.id.rb_analyzedata:
                        // PI roles see WebViewFragment on this tab; every other role sees
                        // MsgFragment, which reloads each time the tab is chosen.
                        if (Util.isPI(roleName)) {
                            if (webViewFragment == null) {
                                webViewFragment = new WebViewFragment();
                                transaction.add(R.id.fl_content, webViewFragment);
                            }
                            currFragment = webViewFragment;
                            transaction.show(webViewFragment);
                        } else {
                            if (messageFragment == null) {
                                messageFragment = new MsgFragment();
                                transaction.add(R.id.fl_content, messageFragment);
                            }
                            currFragment = messageFragment;
                            transaction.show(messageFragment);
                            messageFragment.load();
                        }
                        setStatuColor(R.color.theme_color, 0);
                        break;
                    // Unlike the other tabs, the settings tab does not call setStatuColor.
                    case R.id.rb_seeting:
                        if (userFragment == null) {
                            userFragment = new UserFragment();
                            transaction.add(R.id.fl_content, userFragment);
                        }
                        currFragment = userFragment;
                        transaction.show(userFragment);
                        break;
                }
                transaction.commitAllowingStateLoss();
            }
        });
    }

    private void hide(FragmentTransaction transaction) {
        // Before any fragment has been shown, currFragment is null and there is nothing to hide.
        if (currFragment == null) return;
        transaction.hide(currFragment);
    }


    //按两次退出
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed. The first press shows a toast and records the time, and
        // a second press within 2000 ms finishes; for example, presses at t and t+1500 ms exit,
        // while presses at t and t+2500 ms show the toast twice. Because mExitTime starts at 0,
        // the first press always shows the toast.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                Toast.makeText(HomeActivity.this, R.string.press_more_exit, Toast.LENGTH_SHORT).show();
                mExitTime = System.currentTimeMillis();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Any exception from unregistering, such as for a receiver that was never registered, is
        // swallowed.
        try {
            if (broadcast != null)
                unregisterReceiver(broadcast);
        } catch (Exception e) {

        }
    }

    /**
     * 切换项目
     */
    public void intentSelect() {
        // Opens project selection with request code REFERSH; the agreement dialog's close button
        // also leads here.
        startActivityForResult(new Intent(this, SelectProjectActivity.class), REFERSH);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // EXIT_CODE closes this screen whatever the request was. A successful project selection
        // reloads groups, statuses, the client id and the parse preferences for the new
        // App.project_index.
        if (resultCode == EXIT_CODE) {
            this.finish();
        } else if (requestCode == REFERSH && resultCode == RESULT_OK) {
            initData();
            saveParse();
        }
    }

    //跳转到添加空白病人
    @OnClick(R.id.iv_add_patient)
    public void onViewClicked() {
        // With isuseidcard set to 1, the ID-card OCR screen opens instead of the add-patient form.
        if (App.getDoctor().getProject().get(App.project_index).getIsuseidcard() == 1) {
            Intent intent = new Intent(HomeActivity.this, IdCardOcrActivity.class);
            intent.putExtra("RESULT", true);
            startActivity(intent);
            return;
        }
        //选择第一个医院，默认有！！！
        String hospitalID = App.getDoctor().getProject().get(App.project_index).getChargeHospital().get(0).getId();
        //根据配置跳转，直接取第一个，
        if (configMenuXCList == null || configMenuXCList.getMenuGroups() == null || configMenuXCList.getMenuGroups().isEmpty() ||
                configMenuXCList.getMenuGroups().get(0).getMenuList().size() == 0){
            // With no usable menu config, the click starts another network pull and shows a toast;
            // onConfigMenOk then fills configMenuXCList for the next click.
            ConfigInfoManager.pushConfigNetwork(HomeActivity.this, this);
            Toast.makeText(this,R.string.config_is_empty,Toast.LENGTH_SHORT).show();
            return;
        }

        Intent intent = new Intent(this, AddPatientActivity.class);
        //一个项目可能有多个访视，这里默认取第一个
        List<ConfigMenuXC> configMenuXCS = configMenuXCList.getMenuGroups().get(0).getMenuList();
        // When the first menu has no module id, the first child menu's id is used instead; with no
        // children, mod stays as read.
        String mod = configMenuXCS.get(0).getModuleId();
        if (TextUtils.isEmpty(mod)) {
            List<ConfigMenuXC> childMenuList = configMenuXCS.get(0).getChildMenuList();
            if (childMenuList != null && !childMenuList.isEmpty()) {
                mod = childMenuList.get(0).getModuleId();
            }
        }
        intent.putExtra("DOUDLEID_AddNewFollowUpVisitActivity", mod);
        intent.putExtra("VISITID_AddNewFollowUpVisitActivity", configMenuXCS.get(0).getVisitId());
        intent.putExtra("Patient_AddNewFollowUpVisitActivity", "");
        intent.putExtra("HOSTID_AddNewFollowUpVisitActivity", hospitalID);
        intent.putExtra("ACTIVITYNAME_AddNewFollowUpVisitActivity", configMenuXCS.get(0).getActiveName());
        intent.putExtra("ADDNewPatientFLAG_AddNewFollowUpVisitActivity", true);
        intent.putExtra("DataId_AddNewFollowUpVisitActivity", "");
        // The photo flag is added only when the first menu's activeName is all, so activeName must
        // be non-null here.
        if (configMenuXCS.get(0).getActiveName().equals("all")) {
            intent.putExtra("SHOWPHOTO_AddNewFollowUpVisitActivity", true);
        }
        intent.putExtra("TITLE_AddNewFollowUpVisitActivity", getString(R.string.add_patient));
        startActivity(intent);
    }

    /**
     * If the patient tab is already checked, no change event fires, and statuId stays set until
     * the next switch to that tab.
     */
    public void switchPage(int ID) {
        statuId = ID;
        rbPatient.setChecked(true);
    }

    /**
     * Config callback: it closes the progress dialog and keeps the menu config that onViewClicked
     * reads.
     */
    @Override
    public void onConfigMenOk(RAConfig configMenuXCList, String column) {

        DialogUtil.closeDialog();
        this.configMenuXCList = configMenuXCList;
    }

    /**
     * For every menu in every group except those named photo, asks configMode for the column
     * config using the project, module, visit id and version. Results are discarded and failures
     * are only logged.
     */
    public void updateMode(List<ConfigRoot> menuGroups, String column) {

        for (int i = 0; i < menuGroups.size(); i++) {
            String visitid = menuGroups.get(i).getVisitId();
            List<ConfigMenuXC> menuList = menuGroups.get(i).getMenuList();

            for (int j = 0; j < menuList.size(); j++) {
                Log.i(TAG, "updateMode: request");
                ConfigMenuXC mList = menuList.get(j);
                String version = mList.getVersion();
                if (mList.getActiveName().equals("photo")) {
                    continue;
                }
                Log.i(TAG, "updateMode: real request------");
                String moduleId = mList.getModuleId();

                configMode.getUpdateColumnConfig(App.getDoctor().getProject().get(App.project_index).getId(), moduleId, visitid, version, new ColumnConfigMode.ColumnConfigModeLinsenter() {
                    @Override
                    public void onColumConfig(ConfigEntity configEntity) {

                    }

                    @Override
                    public void onColumFail(String error) {
                        Log.i(TAG, "onColumFail: " + error);
                    }
                });

            }
        }
    }

    /**
     * 请求获取字段
     */
    ColumnConfigMode configMode = new ColumnConfigMode();


    /**
     * Builds the non-cancellable agreement dialog once and reuses it. Accept posts the acceptance,
     * and close opens project selection instead of dismissing the dialog.
     */
    private void showRuleDialog() {
        if (dialog == null) {
            dialog = new Dialog(this);
            dialog.setCancelable(false);
            View contentView = LayoutInflater.from(this).inflate(R.layout.layout_rule, null);
            final TextView tvContent = (TextView) contentView.findViewById(R.id.tv_content);
            tvContent.setText(getSpan());
            contentView.findViewById(R.id.tv_accept).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    acceptRule();
                }
            });
            contentView.findViewById(R.id.im_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    intentSelect();
                }
            });
            dialog.setContentView(contentView);
            dialog.setCanceledOnTouchOutside(false);
            // Without LinkMovementMethod, taps on the agreement links from getSpan would not reach
            // their ClickableSpans.
            tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        }
        dialog.show();
    }

    /**
     * Posts the project and user ids to POST_ACCEPT. Result 1 dismisses the agreement dialog; any
     * other result toasts the server's message and leaves the dialog open. A response that fails
     * to parse closes only the progress dialog.
     */
    private void acceptRule() {
        DialogUtil.showRoundProcessDialog(this);
        Doctor doctor = App.getDoctor();
        HttpManager.postFormBuilder().url(ApiUrl.POST_ACCEPT)
                .addParams("projectId", doctor.getProject().get(App.project_index).getId())
                .addParams("userId", doctor.getUserId()).build().execute(new StringCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUntil.show(HomeActivity.this, e.getMessage());
                DialogUtil.closeDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                DialogUtil.closeDialog();
                ResponseBean<String> responseBean;
                try {
                    responseBean = App.getmGson().fromJson(response, new TypeToken<ResponseBean<String>>() {
                    }.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                if (responseBean == null) return;
                if (responseBean.getResult() == 1) {
                    if (dialog != null) dialog.dismiss();
                } else {
                    ToastUntil.show(HomeActivity.this, responseBean.getErrorMsg());
                }
            }
        });
    }

    /**
     * Uses Sign_Title as the text (empty if null) and turns each agreement name found in it into a
     * link; without agreements the plain text is returned.
     */
    private Spannable getSpan() {
        Doctor doctor = App.getDoctor();
        Doctor.ProjectBean projectBean = doctor.getProject().get(App.project_index);
        String fullText = projectBean.getSign_Title();
        if (fullText == null) {
            fullText = "";
        }
        SpannableString sp = new SpannableString(fullText);
        if (projectBean.getSign_Agreement() == null) {
            return sp;
        }
        //协议名称设为可点击链接
        for (Doctor.ProjectBean.Agreement agreement : projectBean.getSign_Agreement()) {
            setSpan(sp, fullText, agreement.getSignName(), agreement.getSignUrl());
        }

        return sp;
    }


    private void setSpan(SpannableString sp, String fullText, final String agmName, final String url) {
        ClickableSpan clickSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                startActivity(new Intent(HomeActivity.this, WebViewActivity.class).putExtra("url", url).putExtra("name", agmName));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Link text is drawn in a fixed blue instead of the paint's default link style.
                ds.setColor(Color.parseColor("#3082E1"));
            }
        };
        // Only the first occurrence of the name is linked, and a name that is absent from the
        // title adds no link. For example, the title "Read A and B" with the name "B" gives start
        // 11 and end 12.
        int start = fullText.indexOf(agmName);
        if (start < 0) {
            return;
        }
        int end = start + agmName.length();
        sp.setSpan(clickSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    /**
     * Config-failure callback: it closes the progress dialog and tells the user that the pull
     * failed.
     */
    @Override
    public void onFailConfigMen(String error) {
        DialogUtil.closeDialog();
        Toast.makeText(HomeActivity.this, R.string.pull_config_failed, Toast.LENGTH_SHORT).show();

    }

    /**
     * Filled by the GroupMode callbacks onSucces, onSuccesStatusItem and onSuccesShort; they stay
     * null until those arrive.
     */
    public List<GroupItem> groupItems = null;
    public List<StatusItem> statusItems = null;
    public ShortEntity shortItems = null;

    /**
     * This error callback and the set-client callbacks below do nothing.
     */
    @Override
    public void onError(String error) {
    }

    @Override
    public void setClientSucces() {

    }

    @Override
    public void setClientFail(String error) {
    }


    @Override
    public void onSucces(List<GroupItem> groups) {
        this.groupItems = groups;
    }

    @Override
    public void onSuccesStatusItem(List<StatusItem> statusItems) {
        this.statusItems = statusItems;
    }

    @Override
    public void onSuccesShort(ShortEntity shortEntity) {
        this.shortItems = shortEntity;
    }

    /**
     * The activity's own column-config callbacks are empty; updateMode passes its own anonymous
     * listener instead.
     */
    @Override
    public void onColumFail(String error) {

    }

    @Override
    public void onColumConfig(ConfigEntity configEntity) {

    }
}
