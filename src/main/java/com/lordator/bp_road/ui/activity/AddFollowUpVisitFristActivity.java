/*
 * Collects a visit date and name for one patient, sends them with the doctor id and group id
 * through the presenter, and on success opens the module list of the new visit. The presenter
 * shows and closes the progress dialog through onStartAdd and onEndAdd and reports the outcome
 * through onSucceAdd or onSucceFail, so the view is attached before the commit button gets its
 * listener.
 */
package com.lordator.bp_road.ui.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lordator.bp_road.App;
import com.lordator.bp_road.R;
import com.lordator.bp_road.base.BaseActivity;
import com.lordator.bp_road.common.DialogUtil;
import com.lordator.bp_road.entity.AddFristReturn;
import com.lordator.bp_road.mvp.presenter.Impl.AddFollowupvisitPresenterImpl;
import com.lordator.bp_road.mvp.view.AddFollowupvisitView;
import com.lordator.bp_road.ui.widget.HeadView;

import java.util.Calendar;
import java.util.Locale;

/**
 * 新患者的首次随访：选随访时间、填随访名称后添加随访（ADDVISIT），成功后进入该随访的模块列表。
 * 传入 PATIENTID、PATIENTNAME、groupid（作为随访的配置 id）。
 */
public class AddFollowUpVisitFristActivity extends BaseActivity implements AddFollowupvisitView {
    /**
     * Read from the intent in onCreate and used both in the add request and in the intent for the
     * next screen.
     */
    private String patientId;
    /**
     * Sent as the group id of the request and passed on twice, as CONFIGID and as groupid.
     */
    private String groupId;
    private TextView tvVisitTime;
    private EditText etVisitName;
    private final AddFollowupvisitPresenterImpl presenter = new AddFollowupvisitPresenterImpl();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_follow_up_visit_frist);
        patientId = getIntent().getStringExtra("PATIENTID");
        groupId = getIntent().getStringExtra("groupid");
        ((TextView) findViewById(R.id.tv_patientname)).setText(getIntent().getStringExtra("PATIENTNAME"));
        tvVisitTime = (TextView) findViewById(R.id.tv_visit_time);
        etVisitName = (EditText) findViewById(R.id.et_visit_name);
        ((HeadView) findViewById(R.id.mHeadView)).setOnHeadViewClickListener(new HeadView.OnHeadViewClickListener() {
            @Override
            public void onLeft(ImageView ivleft) {
                finish();
            }

            @Override
            public void onRight(ImageView ivright) {
            }
        });
        // The picker opens at today's date; its month is zero-based, so one is added, and the text
        // is year-MM-dd, e.g. month index 2 and day 5 end in -03-05.
        tvVisitTime.setOnClickListener(v -> {
            Calendar c = Calendar.getInstance();
            new DatePickerDialog(this, (view, year, month, day) ->
                    tvVisitTime.setText(String.format(Locale.CHINA, "%d-%02d-%02d", year, month + 1, day)),
                    c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
        });
        presenter.setAddFollowupvisitView(this);
        // Date and name are read when the button is clicked; if no date was picked, the text the
        // view already holds is sent.
        findViewById(R.id.btn_commit).setOnClickListener(v -> presenter.AddFollowupvisi(App.getDoctor().getUserId(),
                patientId, tvVisitTime.getText().toString(), etVisitName.getText().toString(), groupId));
    }

    @Override
    public void onSucceAdd(AddFristReturn addFristReturn) {
        // The visit id and time come from the server reply; this screen then finishes, so back
        // skips it.
        Intent intent = new Intent(this, AddNewFollowUpVisitActivity.class);
        intent.putExtra("VisitId", addFristReturn.getVisitId());
        intent.putExtra("PATIENTID", patientId);
        intent.putExtra("CONFIGID", groupId);
        intent.putExtra("time", addFristReturn.getVisitTime());
        intent.putExtra("groupid", groupId);
        startActivity(intent);
        finish();
    }

    @Override
    public void onSucceFail(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onStartAdd() {
        DialogUtil.showRoundProcessDialog(this);
    }

    @Override
    public void onEndAdd() {
        DialogUtil.closeDialog();
    }
}
