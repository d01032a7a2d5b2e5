/*
 * Shows a form for a new patient's details and lets the user pick the sex from a single-choice
 * dialog. onCreate sets the layout, fills the view fields through ButterKnife, then wires the
 * header. Taps on the sex and group rows both reach onViewClicked. Only the sex row has a case
 * there, and the option the user picks is copied into tvSex.
 */
package com.lordator.bp_road.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lordator.bp_road.R;
import com.lordator.bp_road.base.BaseActivity;
import com.lordator.bp_road.ui.widget.HeadView;
import com.chen.parsecolumnlibrary.columnentity.Option;
import com.chen.parsecolumnlibrary.tools.CheckTool;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Serves as the CheckTool confirm listener that onViewClicked registers on the picker.
 */
public class NewAddPatientActivity extends BaseActivity implements CheckTool.OnConfirm {
    // Bound by NewAddPatientActivity$$ViewBinder
    HeadView mHeadView;
    /**
     * These fields are package-private because the binder in the same package writes them
     * directly. They are null before ButterKnife.bind runs and after unbind.
     */
    EditText tvName;
    EditText etFiltrate;
    TextView tvSex;
    LinearLayout llSex;
    EditText etAge;
    TextView tvZu;
    LinearLayout llZu;
    EditText etIdcard;
    EditText etMobile;
    EditText etCardid;
    EditText etPhone;
    LinearLayout llAddPatient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_add_patient);
        // bind must come after setContentView so the ids exist, and before initEvent, which calls
        // a method on mHeadView.
        ButterKnife.bind(this);
        initEvent();
    }

    private void initEvent() {
        // The first action, the header's back button, closes this screen.
        mHeadView.setOnHeadViewClickListener(new HeadView.Action1() {
            @Override
            public void onClick(ImageView imageView) {
                finish();
            }
        }, new HeadView.Action1() {
            @Override
            public void onClick(ImageView imageView) {
            }
        });
    }

    @Override
    public void onConfirmOk(LinkedHashMap<Integer, Boolean> map) {

    }

    public void onViewClicked(View view) {
        // A tap on ll_zu matches no case here, so only ll_sex opens the picker.
        switch (view.getId()) {
            case R.id.ll_sex:
                // The list order sets the positions itemClick gets back: 0 is male, 1 is female.
                List<Option> options = new ArrayList<>();
                Option option;
                option = new Option();
                option.setSelectData(getString(R.string.male));
                Option option1 = new Option();
                option1.setSelectData(getString(R.string.female));
                options.add(option);
                options.add(option1);
                CheckTool checkTool = new CheckTool(NewAddPatientActivity.this, options);
                checkTool.setOnSingleClick(new CheckTool.OnSingleClick() {
                    @Override
                    public void itemClick(int position) {
                        // position indexes the same options list, so position 1 puts the female
                        // string into tvSex.
                        Option option = options.get(position);
                        tvSex.setText(option.getSelectData());
                    }

                    @Override
                    public boolean getYesRadio() {
                        return false;
                    }

                    @Override
                    public boolean getShiShow() {
                        return false;
                    }
                });

                checkTool.setCheckMode(1);
                checkTool.setOnConfirm(this);
                checkTool.setTitle(getString(R.string.select_sex));
                checkTool.setTitleDate("");
                checkTool.show();
                break;
        }
    }
}
