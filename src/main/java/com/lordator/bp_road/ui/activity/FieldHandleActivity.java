/*
 * Shows one question field with its current answer, either as text with its unit or as a picture
 * grid. For types other than 0 and 1 it also shows the question type and description. The type
 * extra, which defaults to 0, also picks the tabs: 0 gives history only, 1 gives modify and
 * history, 2 gives answer and history. Each editing tab is a FieldHandleFragment given dataJson
 * and the table position. Several static launchers put the same extras, and one of them builds
 * dataJson from a list of saved column data. Activity results are passed on to attached
 * FieldHandleFragment instances.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordator.bp_road.App;
import com.lordator.bp_road.R;
import com.lordator.bp_road.base.BaseActivity;
import com.lordator.bp_road.entity.FieldListEntity;
import com.lordator.bp_road.entity.QuestinoMode;
import com.lordator.bp_road.ui.fragment.FieldHandleFragment;
import com.lordator.bp_road.ui.fragment.HistoryFragment;
import com.lordator.bp_road.ui.widget.HeadView;
import com.lordator.bp_road.ui.widget.PagerSlidingTabStrip;
import com.chen.parsecolumnlibrary.adapter.AddNewFollowUpVisitListAdapter;
import com.chen.parsecolumnlibrary.columnentity.ColumnInputType;
import com.chen.parsecolumnlibrary.columnentity.ColumnValue;
import com.chen.parsecolumnlibrary.entity.UpdatePic;
import com.chen.parsecolumnlibrary.view.MyViewPager;

import java.util.ArrayList;
import java.util.List;

public class FieldHandleActivity extends BaseActivity {


    public static final String QUESTION_TYPE = "QUESTION_TYPE";
    public static final String QUESTION_RIGHT_TITLE = "QUESTION_RIGHT_TITLE";
    public static final String DATA_JSON = "DATA_JSON";
    /**
     * Extra key for a table row position handed to FieldHandleFragment. initIntent uses -1 when it
     * is absent.
     */
    public static final String TABLE_POSITION = "table_position";

    private HeadView mHeadView;

    private PagerSlidingTabStrip tabs;
    private MyViewPager pager;
    private MyPagerAdapter adapter;

    private TextView tvValue;
    private LinearLayout llZylxContent;
    private TextView tvZylxValue;
    private LinearLayout llZyhfContent;
    private TextView tvZymsValue;

    private boolean isShowRightTitle = true;

    QuestinoMode questinoMode;
    /**
     * Decides both the tabs built in MyPagerAdapter and whether initData shows the question-type
     * rows.
     */
    private int type;
    private TextView tvTitleTwo;
    private String dataJson;
    private int tablePosition;

    private RecyclerView mPhotoRecycler;
    private ArrayList<UpdatePic> mData = new ArrayList<>();
    private AddNewFollowUpVisitListAdapter addFollowUpVisitRecyleryAdapter = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_field_handle);
        // initIntent must run first, because initView's adapter reads type, dataJson and
        // tablePosition, and setTitle reads questinoMode. initData then fills the views that
        // initView bound.
        initIntent();
        initView();
        initData();
        initEventBase();
    }

    private void initData() {
        tvTitleTwo.setText(questinoMode.getColumnName());

        if (questinoMode.getColumnInputType() == ColumnInputType.TYPE_SELECEIMAGES) {
            tvValue.setVisibility(View.GONE);
            mPhotoRecycler.setVisibility(View.VISIBLE);
            String columnValue = questinoMode.getColumnValue();

            // The value is compared with the literal text "null". A field holding that text gets
            // no pictures, and the grid is left without an adapter.
            if (!"null".equals(columnValue)) {
                // Comma-separated paths: "a.jpg,b.jpg" yields two UpdatePic entries, each using
                // its path for both string arguments.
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
            tvValue.setVisibility(View.VISIBLE);
        }
        // Filled for every input type. For picture fields the text is set but stays hidden. Value
        // "12" with unit "kg" gives "12 kg"; with an empty unit it gives "12".
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(questinoMode.getColumnValue());
        String columnUnit = questinoMode.getColumnUnit();
        if (!TextUtils.isEmpty(columnUnit)) {
            stringBuffer.append(" ");
            stringBuffer.append(columnUnit);
        }
        tvValue.setText(stringBuffer);
        // Types 0 and 1 hide the question-type and description rows. Any other type shows them,
        // filled from questinoMode, including types that produce no tabs.
        if (type == 0 || type == 1) {
            llZylxContent.setVisibility(View.GONE);
            llZyhfContent.setVisibility(View.GONE);
        } else {
            llZylxContent.setVisibility(View.VISIBLE);
            llZyhfContent.setVisibility(View.VISIBLE);
            tvZylxValue.setText(questinoMode.getQuestionType());
            tvZymsValue.setText(questinoMode.getQuestionescribe());
        }
    }

    /**
     * Plain start with no result, so any Context works. No DATA_JSON or TABLE_POSITION is put, so
     * the activity reads null and -1.
     */
    public static void startActivity(Context context, QuestinoMode questinoMode, int type, boolean isShowRightTitle) {
        Intent intent = new Intent(context, FieldHandleActivity.class);
        intent.putExtra("QUESTION_MODE", questinoMode);
        intent.putExtra(QUESTION_TYPE, type);
        intent.putExtra(QUESTION_RIGHT_TITLE, isShowRightTitle);
        context.startActivity(intent);
    }

    /**
     * context must be an Activity, since it is cast to call startActivityForResult. request comes
     * back to the caller's onActivityResult.
     */
    public static void startActivityResult(Context context, QuestinoMode questinoMode, int type, boolean isShowRightTitle, int request) {
        Intent intent = new Intent(context, FieldHandleActivity.class);
        intent.putExtra("QUESTION_MODE", questinoMode);
        intent.putExtra(QUESTION_TYPE, type);
        intent.putExtra(QUESTION_RIGHT_TITLE, isShowRightTitle);
        ((Activity) context).startActivityForResult(intent, request);
    }


    /**
     * Same as the previous launcher, but also passes a ready-made JSON string on to the editing
     * fragment.
     */
    public static void startActivityResult(Context context, QuestinoMode questinoMode, int type, boolean isShowRightTitle, String dataJson, int request) {
        Intent intent = new Intent(context, FieldHandleActivity.class);
        intent.putExtra("QUESTION_MODE", questinoMode);
        intent.putExtra(QUESTION_TYPE, type);
        intent.putExtra(QUESTION_RIGHT_TITLE, isShowRightTitle);
        intent.putExtra(DATA_JSON, dataJson);
        ((Activity) context).startActivityForResult(intent, request);
    }

    /**
     * Builds DATA_JSON itself by turning each ColumnDataBean into a ColumnValue. listData must not
     * be null, because the for-each loop would throw on it.
     */
    public static void startActivityResult(Context context, QuestinoMode questinoMode, int type, boolean isShowRightTitle,
                                           int request, List<FieldListEntity.ColumnDataBean> listData) {
        Intent intent = new Intent(context, FieldHandleActivity.class);
        intent.putExtra("QUESTION_MODE", questinoMode);
        intent.putExtra(QUESTION_TYPE, type);
        intent.putExtra(QUESTION_RIGHT_TITLE, isShowRightTitle);
        // The module's saved values, as the form shows them.
        List<ColumnValue> values = new ArrayList<>();
        for (FieldListEntity.ColumnDataBean bean : listData) {
            ColumnValue value = new ColumnValue();
            value.setFieldID(bean.getColumnId());
            value.setFieldName(bean.getColumnName());
            value.setFieldInputType(bean.getColumnInputType());
            value.setCurrentUnit(bean.getColumnUnit());
            value.setInputImg(bean.getColumnValueImg());
            // Only radio, check and dropdown fields get the stored column value as input key.
            // Every field gets getInputVal as its input value.
            if (bean.getColumnInputType() == ColumnInputType.TYPE_RADIO || bean.getColumnInputType() == ColumnInputType.TYPE_CHECK || bean.getColumnInputType() == ColumnInputType.TYPE_DROPDOWN) {
                value.setInputKey(bean.getColumnValue());
            }
            value.setInputValue(bean.getInputVal());
            values.add(value);
        }
        // Serialized with the app's shared Gson. An empty list yields the JSON text "[]".
        intent.putExtra(DATA_JSON, App.getmGson().toJson(values));
        ((Activity) context).startActivityForResult(intent, request);
    }

    /**
     * The only launcher that puts TABLE_POSITION. position reaches FieldHandleFragment through
     * tablePosition.
     */
    public static void startActivityResult(Context context, QuestinoMode questinoMode, int type, boolean isShowRightTitle, String dataJson, int requestCode, int position) {
        Intent intent = new Intent(context, FieldHandleActivity.class);
        intent.putExtra("QUESTION_MODE", questinoMode);
        intent.putExtra(QUESTION_TYPE, type);
        intent.putExtra(TABLE_POSITION, position);
        intent.putExtra(QUESTION_RIGHT_TITLE, isShowRightTitle);
        intent.putExtra(DATA_JSON, dataJson);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }


    public static void startActivity(Context context, QuestinoMode questinoMode, int type, boolean isShowRightTitle, String dataJson) {
        Intent intent = new Intent(context, FieldHandleActivity.class);
        intent.putExtra("QUESTION_MODE", questinoMode);
        intent.putExtra(QUESTION_TYPE, type);
        intent.putExtra(QUESTION_RIGHT_TITLE, isShowRightTitle);
        intent.putExtra(DATA_JSON, dataJson);
        context.startActivity(intent);
    }

    private void initIntent() {
        Intent intent = getIntent();
        questinoMode = (QuestinoMode) intent
                .getSerializableExtra("QUESTION_MODE");
        // A missing type reads as 0, giving a history-only pager and hidden question-type rows.
        type = intent.getIntExtra(QUESTION_TYPE, 0);
        isShowRightTitle = intent.getBooleanExtra(QUESTION_RIGHT_TITLE, false);
        dataJson = intent.getStringExtra(DATA_JSON);
        tablePosition = intent.getIntExtra(TABLE_POSITION, -1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        System.out.println("onActivityResult-------");
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results only to FieldHandleFragment instances among the attached fragments. The
        // null check guards against getFragments returning no list.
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
        llZylxContent = (LinearLayout) findViewById(R.id.ll_zylx_content);
        tvZylxValue = (TextView) findViewById(R.id.tv_zylx_value);
        llZyhfContent = (LinearLayout) findViewById(R.id.ll_zyhf_content);
        tvZymsValue = (TextView) findViewById(R.id.tv_zyms_value);

        tvTitleTwo = (TextView) findViewById(R.id.tv_title_two);
        // 设置头部
        mHeadView.setTitle(questinoMode.getColumnName());

        mPhotoRecycler = (RecyclerView) findViewById(R.id.mPhotoRecycler);
        mPhotoRecycler.setLayoutManager(new GridLayoutManager(this, 3));

        addFollowUpVisitRecyleryAdapter = new AddNewFollowUpVisitListAdapter(this);
    }

    /**
     * Keeps its fragments for the life of the activity. Pages leaving the pager are hidden rather
     * than destroyed.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {

        private List<String> stringList = new ArrayList<>();
        private List<Fragment> fragments = new ArrayList<>();
        public FragmentManager fm;

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
            this.fm = fm;
            // Titles fix the tab order. A type outside 0 to 2 adds no title, which leaves a pager
            // with zero pages.
            if (type == 0) {
                stringList.add(getString(R.string.history));
            } else if (type == 1) {
                stringList.add(getString(R.string.modify));
                stringList.add(getString(R.string.history));
            } else if (type == 2) {
                stringList.add(getString(R.string.anwser_question));
                stringList.add(getString(R.string.history));
            }

            // Position 0 holds the editing FieldHandleFragment for types 1 and 2, and position 1
            // holds history. Type 0 has a single history page at position 0.
            for (int i = 0; i < stringList.size(); i++) {

                if (type == 0) {
                    fragments.add(HistoryFragment.newInstance(questinoMode));
                } else if (type == 1) {
                    if (i == 0) {
                        fragments.add(FieldHandleFragment.newInstance(questinoMode, type, dataJson, tablePosition));
                    } else {
                        fragments.add(HistoryFragment.newInstance(questinoMode));
                    }
                } else if (type == 2) {
                    if (i == 0) {
                        fragments.add(FieldHandleFragment.newInstance(questinoMode, type, dataJson, tablePosition));
                    } else {
                        fragments.add(HistoryFragment.newInstance(questinoMode));
                    }
                }
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            Log.e("instantiateItem1", "instantiateItem");
            return stringList.get(position);
        }

        @Override
        public int getCount() {
            Log.e("instantiateItem2", "instantiateItem");
            return stringList.size();
        }

        @Override
        public Fragment getItem(int position) {
            Log.e("instantiateItem3", "instantiateItem");
            return fragments.get(position);
        }

        @Override
        public Fragment instantiateItem(ViewGroup container, int position) {
            Log.e("instantiateItem4", "instantiateItem");
            // The base call reuses the fragment the manager already holds for this position, or
            // adds the one from getItem. Showing it undoes the hide from destroyItem.
            // commitAllowingStateLoss lets this run after state is saved without throwing.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fm.beginTransaction().show(fragment).commitAllowingStateLoss();
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            Log.e("instantiateItem5", "instantiateItem");
            // The base destroyItem is not called, so the fragment stays attached with its state
            // and is only hidden. It is looked up in the list by position rather than taken from
            // object.
            Fragment fragment = (Fragment) fragments.get(position);

            fm.beginTransaction().hide(fragment).commitAllowingStateLoss();
        }
    }
}
