/*
 * Shows one follow-up visit for a patient, with a header filled from Intent extras, a link to the
 * patient's info page, and a two-tab pager holding a case page and a picture page. onCreate runs a
 * fixed sequence: bind views, set up the toolbar, read extras, build the pager and attach
 * listeners. The order matters because the pager fragments and the click handlers read the ids
 * that initData stores. A fragment can take over the back key by setting isPicktureBack and
 * registering a FragmentBack. The add button opens AddNewFollowUpVisitActivity and forwards the
 * stored ids under that screen's own extra keys.
 */
package com.lordator.bp_road.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lordator.bp_road.App;
import com.lordator.bp_road.R;
import com.lordator.bp_road.base.BaseActivity;
import com.lordator.bp_road.common.ApiUrl;
import com.lordator.bp_road.common.T;
import com.lordator.bp_road.interface_pack.FragmentBack;
import com.lordator.bp_road.ui.fragment.CaseFragment;
import com.lordator.bp_road.ui.fragment.PictureFragment;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class FollowDetailsActivity extends BaseActivity {

    /**
     * These are the extra keys initData reads, so callers starting this activity must use these
     * names.
     */
    public static final String TIME = "TIME";
    public static final String NAME = "NAME";
    public static final String SEX = "SEX";
    public static final String AGE = "AGE";
    public static final String MOBILE = "MOBILE";
    public static final String HEARDIMG = "HEARDIMG";
    public static final String FollowId = "FOLLOWID";
    public static final String PatientId = "PatientId";
    public static final String InterView = "InterView";
    public static final String GROUP_ID = "groupid";
    public static final String CONFIGID = "configid";
    public static final String DataId = "DATAID";
    @BindView(R.id.mPatientIocn)
    CircleImageView mPatientIocn;
    @BindView(R.id.tv_patientname)
    TextView tvPatientname;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.tv_age)
    TextView tvAge;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(me.nereo.multi_image_selector.R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.tabs)
    TabLayout tabs;
    /**
     * 是否由图片页处理回退
     */
    private boolean isPicktureBack = false;
    /**
     * Callback a fragment registers to receive the back key; onKeyDown consults it only while
     * isPicktureBack is true.
     */
    public FragmentBack fragmentBack;
    @BindView(R.id.collapse_toolbar)
    CollapsingToolbarLayout collapseToolbar;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.rl_patient_manage_userinfo)
    RelativeLayout rlPatientManageUserinfo;

    /**
     * These fields are looked up with findViewById in the setup methods, separately from the bound
     * fields, and circleImageView and viewPager point at the same views as mPatientIocn and
     * viewpager.
     */
    private Toolbar toolbar;
    private ViewPager viewPager;
    private CircleImageView circleImageView;
    private String patientId;
    private String followId;
    String interView;
    private String groupId;
    private String configid;
    private String time;
    private String dataId;
    String name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow_details);
        // Binding must come before initData and initEvent, which use bound fields such as tvTitle
        // and rlPatientManageUserinfo.
        ButterKnife.bind(this);
        //创建app布局
        setupToolbar();
        //创建滑动效果
        setupCollapsingToolbar();
        //初始化数据
        initData();
        //加载fragment
        setupViewPager();
        //点击事件
        initEvent();
    }

    /**
     * Relies on setupToolbar having set circleImageView and on initData having set patientId and
     * name, so it runs last in onCreate.
     */
    private void initEvent() {
        circleImageView.setClickable(false);
        rlPatientManageUserinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FollowDetailsActivity.this, WebViewActivity.class);
                // The info page URL is built from fixed query values with patientId appended as
                // is; a null patientId becomes the text null in the query, and the edit flag is
                // sent as 0.
                String followUrl = ApiUrl.PATIENT_USER_INFO_URL + "?token=" +
                        "YOUR_API_TOKEN" + "&dataid=1&tableid=" + "210c8c49-2d37-4824-a39b-ea0769cf69e0"
                        + "&patientid=" + patientId + "&ActivityName=edit" + "&isedit=" + 0;
                Log.i("wd", followUrl);
                intent.putExtra("url", followUrl);
                intent.putExtra("name", name);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initData() {
        // Every extra is optional and a missing one yields null. The display lines below replace
        // null with the placeholder "- -" or, for the title, a default string. Null ids are stored
        // and passed on unchanged.
        try {
            T.testLog(FollowDetailsActivity.class, "initData()");
            Intent intent = getIntent();
            name = intent.getStringExtra(NAME);
            String heardImg = intent.getStringExtra(HEARDIMG);
            String sex = intent.getStringExtra(SEX);
            String age = intent.getStringExtra(AGE);
            String mobile = intent.getStringExtra(MOBILE);
            groupId = intent.getStringExtra(GROUP_ID);
            followId = intent.getStringExtra(FollowId);
            patientId = intent.getStringExtra(PatientId);
            interView = intent.getStringExtra(InterView);
            configid = intent.getStringExtra(CONFIGID);
            time = intent.getStringExtra(TIME);
            dataId = intent.getStringExtra(DataId);
            // For example, without the InterView extra the title falls back to the __visit string;
            // hyTitleName repeats this rule.
            tvTitle.setText(interView == null ? getString(R.string.__visit) : interView);
            tvPatientname.setText(name == null ? "- -" : name);
            tvSex.setText(getString(R.string.sex_) + (sex == null ? "- -" : sex));
            tvAge.setText(getString(R.string.age_) + (age == null ? "- -" : age));
            tvPhone.setText(getString(R.string.phone_no_) + (mobile == null ? "- -" : mobile));
            // Only a non-blank URL is loaded, so null or "  " leaves the layout's own image.
            // During a load default_icon shows as the placeholder, and error_icon replaces it if
            // the load fails.
            if (!(heardImg == null || heardImg.trim().length() == 0)) {
                App.getPicasso().
                        load(heardImg)
                        .error(R.mipmap.error_icon).placeholder(R.mipmap.default_icon).into(this.mPatientIocn);
            }
        } catch (Exception e) {
            // Any exception while reading extras or filling views shows a short error toast
            // instead of closing the screen, and fields set before the failure keep their values.
            Toast.makeText(this, R.string.error_value, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }

    }

    @Override
    public void onPostCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onPostCreate(savedInstanceState, persistentState);
        // The toolbar comes from setupToolbar, and the check covers a layout that has no toolbar
        // view.
        if (toolbar != null) {
            toolbar.setTitle(R.string.change);
            toolbar.setSubtitle(R.string.pay_by_wechat);
        }
    }


    /**
     * 创建app布局
     */
    private void setupToolbar() {
        // Set a Toolbar to replace the ActionBar.
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        // This is the same view bound to mPatientIocn; initEvent later turns off its clicks.
        this.circleImageView = (CircleImageView) findViewById(R.id.mPatientIocn);
        setSupportActionBar(this.toolbar);
    }

    /**
     * Builds the adapter first and then links the tabs to the pager. The page listener only logs
     * the selected position and the scroll state.
     */
    private void setupViewPager() {
        this.viewPager = (ViewPager) findViewById(R.id.viewpager);
        setupViewPager(this.viewPager);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        // Tabs are created from the adapter set just above, one per page, each labelled with its
        // page title.
        tabLayout.setupWithViewPager(this.viewPager);
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                Log.i("jsc", "position:" + i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                Log.i("jsc", "tate:" + i);
            }
        });
    }


    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        new CaseFragment();
        // Page 0 is the case page and gets only followId; page 1 is the picture page and gets
        // patientId and followId, both of which initData has already read.
        adapter.addFrag(CaseFragment.newInstance(this.followId), getString(R.string.cases));
        new PictureFragment();
        adapter.addFrag(PictureFragment.newInstance(this.patientId, this.followId), getString(R.string.pic));
        viewPager.setAdapter(adapter);
    }

    private void setupCollapsingToolbar() {
        CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapse_toolbar);
        collapsingToolbarLayout.setTitleEnabled(false);
    }

    /**
     * Fragments read and write this flag; while it is true, the back key goes to fragmentBack
     * instead of closing the screen.
     */
    public boolean getIsPicktureBack() {
        return this.isPicktureBack;
    }

    public void setIsPicktureBack(boolean isPicktureBack) {
        this.isPicktureBack = isPicktureBack;
    }

    public FragmentBack getFragmentBack() {
        return fragmentBack;
    }

    public void setFragmentBack(FragmentBack fragmentBack) {
        this.fragmentBack = fragmentBack;
    }

    private boolean isFragmentBack() {
        return isPicktureBack;
    }

    /**
     * Keeps fragments and titles in two parallel lists filled by addFrag, so index i in each list
     * belongs to the same page. getItem returns the stored instance rather than creating a new
     * one.
     */
    static class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList();
        private final List<String> mFragmentTitleList = new ArrayList();

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public Fragment getItem(int position) {
            return this.mFragmentList.get(position);
        }

        /**
         * The count equals the number of addFrag calls, which is two here.
         */
        public int getCount() {
            return this.mFragmentList.size();
        }

        public void addFrag(Fragment fragment, String title) {
            this.mFragmentList.add(fragment);
            this.mFragmentTitleList.add(title);
        }

        public CharSequence getPageTitle(int position) {
            return (CharSequence) this.mFragmentTitleList.get(position);
        }
    }


    /**
     * Replaces the title with the edit string; hyTitleName below restores the visit title using
     * the same fallback as initData.
     */
    public void setTitleName() {
        tvTitle.setText(R.string.edit);
    }

    public void hyTitleName() {
        tvTitle.setText(interView == null ? getString(R.string.__visit) : interView);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key, and only with the flag set and a callback registered, is diverted. In
        // that case super is skipped, so the activity's default back handling does not run.
        if (keyCode == KeyEvent.KEYCODE_BACK && isFragmentBack() && this.fragmentBack != null) {
            this.fragmentBack.onBack();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @OnClick({R.id.btn_close, R.id.btn_add})
    public void onClick(View view) {
        Intent intent = null;
        // The ids come from the two buttons the binder wired to this method.
        switch (view.getId()) {
            case R.id.btn_close:
                finish();
                break;
            case R.id.btn_add:
                // Forwards the stored ids under the new screen's keys, for example followId as
                // VisitId and patientId as PATIENTID. Ids that were missing are passed as null
                // extras.
                intent = new Intent(FollowDetailsActivity.this, AddNewFollowUpVisitActivity.class);
                intent.putExtra("VisitId", this.followId);
                intent.putExtra("PATIENTID", this.patientId);
                intent.putExtra("CONFIGID", this.configid);
                intent.putExtra("time", time);
                intent.putExtra("groupid", this.groupId);
                intent.putExtra("DATAID", this.dataId);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }



}
