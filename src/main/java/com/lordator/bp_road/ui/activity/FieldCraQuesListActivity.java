/*
 * Shows one question field in detail. The header and second title carry the field name, and the
 * current answer appears either as text with its unit or as a three-column picture grid. Below
 * that, a tab strip sits over a pager with a monitor page and a history page. onCreate reads the
 * Intent extras, builds the views and pager, fills in the answer, and then wires the back button.
 * Activity results are passed on to any attached FieldHandleFragment.
 */
package com.lordator.bp_road.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordator.bp_road.R;
import com.lordator.bp_road.base.BaseActivity;
import com.lordator.bp_road.entity.QuestinoMode;
import com.lordator.bp_road.ui.fragment.FieldCraQuesFragment;
import com.lordator.bp_road.ui.fragment.FieldHandleFragment;
import com.lordator.bp_road.ui.fragment.HistoryFragment;
import com.lordator.bp_road.ui.widget.HeadView;
import com.lordator.bp_road.ui.widget.PagerSlidingTabStrip;
import com.chen.parsecolumnlibrary.adapter.AddNewFollowUpVisitListAdapter;
import com.chen.parsecolumnlibrary.columnentity.ColumnInputType;
import com.chen.parsecolumnlibrary.entity.UpdatePic;
import com.chen.parsecolumnlibrary.view.MyViewPager;

import java.util.ArrayList;
import java.util.List;

public class FieldCraQuesListActivity extends BaseActivity {

    /**
     * Extra key for the JSON string given to the monitor fragment. getStringExtra returns null
     * when the Intent lacks it, and that null is passed on unchanged.
     */
    public static final String DATA_JSON = "DATA_JSON";
    public static final String QUESTION_RIGHT_TITLE = "QUESTION_RIGHT_TITLE";
    public static final String QUESTION_TYPE = "QUESTION_TYPE";
    private String roleName;


    private HeadView mHeadView;

    private PagerSlidingTabStrip tabs;
    private MyViewPager pager;
    private MyPagerAdapter adapter;

    private TextView tvValue;


    /**
     * Replaced in initIntent, which uses false, not this initial true, when the extra is missing.
     */
    private boolean isShowRightTitle = true;

    QuestinoMode questinoMode;
    private TextView tvTitleTwo;
    private String dataJson;

    private RecyclerView mPhotoRecycler;
    private ArrayList<UpdatePic> mData = new ArrayList<>();
    private AddNewFollowUpVisitListAdapter addFollowUpVisitRecyleryAdapter = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cra_ques);
        // The order matters. initIntent fills questinoMode, roleName and dataJson, which
        // initView's pager adapter and title read. initView binds the views and the photo adapter
        // that initData then fills. initEventBase needs mHeadView to be bound.
        initIntent();
        initView();
        initData();
        initEventBase();
    }

    private void initData() {

        Log.e("questinoMode", "" + questinoMode);

        int columnInputType = questinoMode.getColumnInputType();

        // Picture fields show the grid and hide the text view. Every other input type shows the
        // value as text and hides the grid.
        if (columnInputType == ColumnInputType.TYPE_SELECEIMAGES) {
            tvValue.setVisibility(View.GONE);
            mPhotoRecycler.setVisibility(View.VISIBLE);
            String columnValue = questinoMode.getColumnValue();

            // The value is compared with the literal text "null". A field holding that text gets
            // no pictures, and the grid is left without an adapter.
            if (!"null".equals(columnValue)) {
                // Comma-separated picture paths: "a.jpg,b.jpg" yields two UpdatePic entries, each
                // using its path for both string arguments.
                String[] arr = columnValue.split(",");
                for (int i = 0; i < arr.length; i++) {
                    UpdatePic updatePic = new UpdatePic(100, "", arr[i], arr[i], 3);
                    updatePic.setStatus(1);
                    updatePic.setType(3);
                    mData.add(updatePic);
                }
                addFollowUpVisitRecyleryAdapter.setData(mData);
                mPhotoRecycler.setAdapter(addFollowUpVisitRecyleryAdapter);
            }
        } else {
            mPhotoRecycler.setVisibility(View.GONE);
            // The value, then a space and the unit if the unit is non-empty. Value "12" with unit
            // "kg" shows "12 kg"; with no unit it shows "12".
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append(questinoMode.getColumnValue());
            String columnUnit = questinoMode.getColumnUnit();
            if (!TextUtils.isEmpty(columnUnit)) {
                stringBuffer.append(" ");
                stringBuffer.append(columnUnit);
            }
            tvValue.setText(stringBuffer);
            tvValue.setVisibility(View.VISIBLE);
        }
        tvTitleTwo.setText(questinoMode.getColumnName());
    }

    /**
     * Opens the screen for a result. context must be an Activity because it is cast to call
     * startActivityForResult.
     */
    public static void startActivityResult(Context context, QuestinoMode questinoMode, String roleName, boolean isShowRightTitle, int requestCode) {
        Intent intent = new Intent(context, FieldCraQuesListActivity.class);
        intent.putExtra("QUESTION_MODE", questinoMode);
        intent.putExtra("roleName", roleName);
        intent.putExtra(QUESTION_RIGHT_TITLE, isShowRightTitle);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    private void initIntent() {
        Intent intent = getIntent();
        questinoMode = (QuestinoMode) intent
                .getSerializableExtra("QUESTION_MODE");
        roleName = intent.getStringExtra("roleName");
        isShowRightTitle = intent.getBooleanExtra(QUESTION_RIGHT_TITLE, false);
        dataJson = intent.getStringExtra(DATA_JSON);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results only to fragments that are FieldHandleFragment instances. The null
        // check guards against getFragments returning no list.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null) {
            for (int i = 0; i < fragments.size(); i++) {
                Fragment fragment = fragments.get(i);
                if (fragment instanceof FieldHandleFragment) {
                    ((FieldHandleFragment) fragment).onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    @Override
    protected void initEventBase() {
        super.initEventBase();

        mHeadView.setOnHeadViewClickListener(new HeadView.OnHeadViewClickListener() {
            @Override
            public void onLeft(ImageView ivleft) {
                finish();
            }

            @Override
            public void onRight(ImageView ivright) {

            }
        });
    }

    private void initView() {

        mHeadView = (HeadView) findViewById(R.id.head_view);


        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);

        pager = (MyViewPager) findViewById(R.id.pager);

        mHeadView = (HeadView) findViewById(R.id.head_view);

        adapter = new MyPagerAdapter(getSupportFragmentManager());

        pager.setAdapter(adapter);

        tabs.setViewPager(pager);

        tvValue = (TextView) findViewById(R.id.tv_value);

        tvTitleTwo = (TextView) findViewById(R.id.tv_title_two);
        // 设置头部
        mHeadView.setTitle(questinoMode.getColumnName());

        mPhotoRecycler = (RecyclerView) findViewById(R.id.mPhotoRecycler);
        mPhotoRecycler.setLayoutManager(new GridLayoutManager(this, 3));

        // Created here, but set on the grid only in initData, and only for picture fields with a
        // value.
        addFollowUpVisitRecyleryAdapter = new AddNewFollowUpVisitListAdapter(this);
    }

    /**
     * Keeps its fragments for the life of the activity. Pages leaving the pager are hidden rather
     * than destroyed.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {

        private List<String> stringList = new ArrayList<>();
        private List<Fragment> fragments = new ArrayList<>();
        public  FragmentManager fm;


        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
            this.fm = fm;
            stringList.add(getString(R.string.monitor));
            stringList.add(getString(R.string.history));


            // Each pass adds a monitor fragment and a history fragment. getCount comes from the
            // two titles, so positions 0 and 1 resolve to the first monitor fragment and the first
            // history fragment.
            for (int i = 0; i < stringList.size(); i++) {
                fragments.add(FieldCraQuesFragment.newInstance(questinoMode, roleName, dataJson, -1));
                fragments.add(HistoryFragment.newInstance(questinoMode));
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {

            return stringList.get(position).toString();
        }

        @Override
        public int getCount() {
            return stringList.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public Fragment instantiateItem(ViewGroup container, int position) {
            // The base call reuses the fragment the manager already holds for this position, or
            // adds the one from getItem. Showing it undoes the hide done in destroyItem.
            // commitAllowingStateLoss lets this run after state is saved without throwing.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fm.beginTransaction().show(fragment).commitAllowingStateLoss();
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The base destroyItem is not called, so the fragment stays attached with its state
            // and is only hidden. It is looked up in the list by position rather than taken from
            // object.
            Fragment fragment = (Fragment) fragments.get(position);

            fm.beginTransaction().hide(fragment).commitAllowingStateLoss();
        }
    }
}
