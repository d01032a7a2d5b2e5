/*
 * Shows the picture history for one set of patient, visit, module and data ids taken from the
 * intent extras. onCreate binds the views, reads the extras, sets up the header and list, then
 * starts a single load through PicHistoryImpl while a spinner is shown. On success the grouped
 * data goes to PicHistoryAdapter; on failure it shows a toast and closes. Tapping a child photo
 * opens a viewer with just that image.
 */
package com.lordator.bp_road.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lordator.bp_road.R;
import com.lordator.bp_road.base.BaseActivity;
import com.lordator.bp_road.entity.PicHistoryBean;
import com.lordator.bp_road.mvp.mode.Impl.PicHistoryImpl;
import com.lordator.bp_road.ui.adapter.PicHistoryAdapter;
import com.lordator.bp_road.ui.widget.HeadView;
import com.chen.parsecolumnlibrary.activity.PhotoViewActivity;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

public class PhotoHistoryActivity extends BaseActivity {

    //病人Id
    private String patientId;
    //就诊Id
    private String visitId;
    //模块Id
    private String moduleId;
    //项目Id
    private String dataId;

    @BindView(R.id.head_view)
    HeadView headView;
    @BindView(R.id.rec_photo)
    RecyclerView recPhoto;
    @BindView(R.id.rl_loading)
    AVLoadingIndicatorView rlLoading;
    private PicHistoryAdapter historyAdapter;
    private Unbinder bind;
    private PicHistoryImpl picHistory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_history);
        // The Unbinder is kept so that onDestroy can null the bound fields. The load callbacks
        // then see recPhoto as null and do nothing.
        bind = ButterKnife.bind(this);
        initIntent();
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bind != null) {
            bind.unbind();
        }
    }


    /**
     * 初始化参数
     */
    private void initIntent() {
        Intent intent = getIntent();
        // Missing extras stay null and are passed on to loadPicHistory unchanged.
        patientId = intent.getStringExtra("patientId");
        visitId = intent.getStringExtra("visitId");
        moduleId = intent.getStringExtra("moduleId");
        dataId = intent.getStringExtra("dataId");
    }

    private void init() {
        // Must exist before initData, which starts the load through it.
        picHistory = new PicHistoryImpl();
        initView();
        initData();
    }


    /**
     * 绑定视图
     */
    private void initView() {
        initHead();
        initRec();
    }


    private void initHead() {
        headView.setOnHeadViewClickListener(v -> finish());
    }

    private void initRec() {
        recPhoto.setLayoutManager(new LinearLayoutManager(this));
        historyAdapter = new PicHistoryAdapter(this);
        // Child taps look up the bean by group and child position; startPhoto ignores a null bean.
        historyAdapter.setOnChildListener((groupPosition, childPosition) -> {
            startPhoto(historyAdapter.getChildBean(groupPosition, childPosition));
        });
        recPhoto.setAdapter(historyAdapter);
    }

    private void startPhoto(PicHistoryBean.PicBean childBean) {
        if (childBean == null) {
            return;
        }
        Intent intent = new Intent(this, PhotoViewActivity.class);
        // The viewer gets a one-item list and position 0, so it opens exactly the tapped image.
        ArrayList<String> photoUrlList = new ArrayList<String>();
        photoUrlList.add(childBean.imgUrl);
        intent.putStringArrayListExtra("data", photoUrlList);
        intent.putExtra("position", 0);
        intent.putExtra("POTIONTYPE", 0);
        startActivity(intent);
    }

    /**
     * 获取并绑定数据
     */
    private void initData() {
        showView(true);
        picHistory.loadPicHistory(patientId, visitId, moduleId, dataId, new PicHistoryImpl.LoadDataListener() {
            @Override
            public void onSuccess(List<PicHistoryBean> selectProjectList) {
                // A null recPhoto means onDestroy has already unbound the views, so a late result
                // is dropped instead of touching released fields.
                if (recPhoto == null) {
                    return;
                }
                showView(false);
                historyAdapter.setData(selectProjectList);
            }

            @Override
            public void onFail(String msg) {
                if (recPhoto == null) {
                    return;
                }
                showView(false);
                Toast.makeText(PhotoHistoryActivity.this, msg, Toast.LENGTH_SHORT).show();
                // After a failed load the screen closes, because it has nothing else to show.
                finish();
            }
        });
    }

    /**
     * Exactly one of the spinner and the list is visible at any time.
     */
    private void showView(boolean isShowLoad) {
        rlLoading.setVisibility(isShowLoad ? View.VISIBLE : View.GONE);
        recPhoto.setVisibility(isShowLoad ? View.GONE : View.VISIBLE);
    }


}
