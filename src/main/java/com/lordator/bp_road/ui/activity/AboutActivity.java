package com.lordator.bp_road.ui.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordator.bp_road.App;
import com.lordator.bp_road.R;
import com.lordator.bp_road.base.BaseActivity;
import com.lordator.bp_road.common.BuildConfigUtils;
import com.lordator.bp_road.ui.widget.HeadView;

import java.util.Calendar;

/**
 * 关于界面
 */

public class AboutActivity extends BaseActivity {
    private HeadView mHeadView;
    private TextView tv_version;
    private TextView tv_version2;
    private ImageView ivUpdate;
    private TextView tvYear;

    String moduleId="31911350-7187-4c10-852e-5aa19bb8da45";
    String result2 = "{\"log_id\":20467816857,\"words_result_num\":25,\"words_result\":[{\"words\":\"项目名称结果单位\"},{\"words\":\"白细胞\"},{\"words\":\"7.33\"},{\"words\":\"109/L\"},{\"words\":\"红细胞\"},{\"words\":\"4.7610^12L\"},{\"words\":\"血红蛋白\"},{\"words\":\"151g/L\"},{\"words\":\"红细胞压积\"},{\"words\":\"44.1%\"},{\"words\":\"红细胞平均体积三92.6孔L\"},{\"words\":\"平均血红蛋白量31.7pg\"},{\"words\":\"平均血红蛋白浓度342g/L\"},{\"words\":\"血小板\"},{\"words\":\"215109/L\"},{\"words\":\"淋巴细胞比率\"},{\"words\":\"32.10%\"},{\"words\":\"中性细胞比率57.20%\"},{\"words\":\"单核细胞比率9.10%\"},{\"words\":\"嗜酸性粒细胞比率1.50%\"},{\"words\":\"嗜碱性粒细胞比率0.10%\"},{\"words\":\"淋巴细胞数\"},{\"words\":\"2.35109/L\"},{\"words\":\"中性细胞数\"},{\"words\":\"4.19\"}]}";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        initView();
        initData();
        initEvent();

        new Thread() {
            @Override
            public void run() {
                super.run();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                    }
                });
            }
        }.start();
    }

    private void initEvent() {
        mHeadView.setOnHeadViewClickListener(new HeadView.Action1() {
            @Override
            public void onClick(ImageView imageView) {
                finish();
            }
        });

        // Flips the static App.isTestShow, which lasts for the life of the process and is seen by
        // any other code that reads it. The toast states the new setting.
        ivUpdate.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (App.isTestShow) {
                    showToast(getString(R.string.close_each_request_nerwork));
                    App.isTestShow = false;
                } else {
                    showToast(getString(R.string.open_each_request_nerwork));
                    App.isTestShow = true;
                }
                // Returning false leaves the long press unconsumed, so a click listener on the
                // view, if any, can still run.
                return false;
            }
        });
    }

    private void initData() {
        PackageManager pm = getPackageManager();
        try {
            // Flag 0 requests only basic package info, which is enough for versionName.
            PackageInfo packageInfo = pm.getPackageInfo(getPackageName(), 0);
            int versionCode = packageInfo.versionCode;
            String versionName = packageInfo.versionName;
            // The label is the localized version prefix followed directly by versionName.
            StringBuffer sb = new StringBuffer(getString(R.string.version));
            sb.append(versionName);
            tv_version.setText(sb.toString());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The year comes from the device clock in the default time zone and is inserted through
        // %d.
        Calendar instance = Calendar.getInstance();
        int i = instance.get(Calendar.YEAR);
        tvYear.setText(String.format("©%d 示例科技 版权所有", i));
    }

    private void initView() {
        tvYear = (TextView) findViewById(R.id.tv_year);
        mHeadView = (HeadView) findViewById(R.id.headview);
        tv_version = (TextView) findViewById(R.id.tv_version);
        tv_version2 = (TextView) findViewById(R.id.tv_version2);
        ivUpdate = (ImageView) findViewById(R.id.iv_update);
        // The launcher-style icon depends on which flavour BuildConfigUtils reports.
        if (BuildConfigUtils.isCureFlag()) {
            ivUpdate.setBackgroundResource(R.mipmap.cure_icon);
        } else {
            ivUpdate.setBackgroundResource(R.mipmap.bproad_app_launcher);
        }
    }

    private void loadUpgradeInfo() {
    }

}
