/*
 * Shows the result of an ID card recognition and lets the user continue to AddPatientActivity with
 * it. The card image is read from a file path, and the name, sex, ethnicity, birthday, address, ID
 * number, issuing authority and time fields all arrive as string extras under the key constants.
 * onCreate binds the annotated views, wires the header buttons, then loadBitMap copies the extras
 * into fields and onto the screen. The right header button parses the RESULTADDPATIENT extra as
 * JSON into RAConfig and fills AddPatientActivity's extras from the first menu of its first group,
 * adding the recognised name and ID number.
 */
package com.lordator.bp_road.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lordator.bp_road.App;
import com.lordator.bp_road.R;
import com.lordator.bp_road.base.BaseActivity;
import com.lordator.bp_road.entity.ConfigMenuXC;
import com.lordator.bp_road.entity.ConfigRoot;
import com.lordator.bp_road.entity.RAConfig;
import com.lordator.bp_road.ui.widget.HeadView;

public class IdCardOcrDetailsActivity extends BaseActivity {
    /**
     * Key of the extra whose JSON text is parsed into RAConfig when the right header button is
     * pressed.
     */
    public static final String RESULTADDPATIENT = "RESULTADDPATIENT";
    //姓名
    public static final String NAMEKEY = "name";
    //性别
    public static final String SEXKEY = "sex";
    //民族
    public static final String MINGZUKEY = "mingzu";
    //出生日期
    public static final String BIRTHDAYKEY = "birthday";
    //住址
    public static final String ADDRESSKEY = "address";
    //身份证号码
    public static final String IDCARDKEY = "idcard";
    //签发机关
    public static final String QIANFAJIGUANKEY = "qianfajiguan";
    /**
     * Key of the text shown in tvQixian.
     */
    public static final String TIMEKEY = "time";
    //身份证图片路径
    public static final String URLKEY = "url";

    @BindView(R.id.headview)
    HeadView mHeadView;

    @BindView(R.id.iv_reverse)
    ImageView ivFront;

    @BindView(R.id.tv_name)
    TextView tvName;

    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.tv_min)
    TextView tvMin;
    @BindView(R.id.tv_birthday)
    TextView tvBirthday;
    @BindView(R.id.tv_zhuzhi)
    TextView tvZhuzhi;
    @BindView(R.id.tv_idcard)
    TextView tvIdcard;
    @BindView(R.id.tv_qianzheng)
    TextView tvQianzheng;
    @BindView(R.id.tv_qixian)
    TextView tvQixian;


    /**
     * Raw JSON from the intent; when it is null or empty, the right header button does nothing.
     */
    String result_add_patient;

    String name;
    String sex;
    String mingzu;
    String birthday;
    String address;
    String idcard;
    String qianfajiguan;
    String time;
    String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_id_card_ocr_details);
        // Binding must come before initEvent and loadBitMap, since both use the bound views.
        ButterKnife.bind(this);
        initEvent();
        loadBitMap();
    }

    private void initEvent() {
        mHeadView.setOnHeadViewClickListener(new HeadView.OnHeadViewClickListener() {
            @Override
            public void onLeft(ImageView ivleft) {
                finish();
            }

            @Override
            public void onRight(ImageView ivright) {
                //跳转到添加患者页面
                if (!TextUtils.isEmpty(result_add_patient)) {
                    RAConfig raConfig = App.getmGson().fromJson(result_add_patient, RAConfig.class);
                    // Only the first menu of the first group is used; if the JSON parses to null,
                    // has no groups or its first group's menu list is empty, a toast reports the
                    // empty configuration instead.
                    if (raConfig != null && raConfig.getMenuGroups() != null && !raConfig.getMenuGroups().isEmpty()
                            && raConfig.getMenuGroups().get(0).getMenuList().size() != 0) {
                        Intent intent = new Intent(IdCardOcrDetailsActivity.this, AddPatientActivity.class);
                        intent.putExtra("DOUDLEID_AddNewFollowUpVisitActivity", raConfig.getMenuGroups().get(0).getMenuList().get(0).getModuleId());
                        intent.putExtra("VISITID_AddNewFollowUpVisitActivity", raConfig.getMenuGroups().get(0).getMenuList().get(0).getVisitId());
                        //是否修改或者添加患者
                        intent.putExtra("Patient_AddNewFollowUpVisitActivity", "");
                        // The hospital id comes from App's current doctor: the project at
                        // App.project_index and that project's first charge hospital.
                        intent.putExtra("HOSTID_AddNewFollowUpVisitActivity", App.getDoctor().getProject().get(App.project_index).getChargeHospital().get(0).getId());
                        intent.putExtra("ACTIVITYNAME_AddNewFollowUpVisitActivity", raConfig.getMenuGroups().get(0).getMenuList().get(0).getActiveName());
                        intent.putExtra("ADDNewPatientFLAG_AddNewFollowUpVisitActivity", true);
                        intent.putExtra("DataId_AddNewFollowUpVisitActivity", "");//没有数据先传递为空文本
                        // The photo-button extra is added only for the active names "all" and
                        // "allocr"; otherwise it is absent from the intent.
                        if (raConfig.getMenuGroups().get(0).getMenuList().get(0).getActiveName().equals("all") ||
                                raConfig.getMenuGroups().get(0).getMenuList().get(0).getActiveName().equals("allocr")) {
                            intent.putExtra("SHOWPHOTO_AddNewFollowUpVisitActivity", true);//是否显示拍照按钮
                        }
                        intent.putExtra("TITLE_AddNewFollowUpVisitActivity", getString(R.string.add_patient));
                        intent.putExtra("IDCARENAME_AddNewFollowUpVisitActivity", name);
                        intent.putExtra("IDCARECODE_AddNewFollowUpVisitActivity", idcard);
                        startActivity(intent);
                        // Finishing removes this screen, so backing out of AddPatientActivity does
                        // not return here.
                        finish();
                    } else {
                        Toast.makeText(IdCardOcrDetailsActivity.this, getString(R.string.config_is_empty), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    //把显示一些内容设置到界面上
    private void loadBitMap() {
        result_add_patient = getIntent().getStringExtra(RESULTADDPATIENT);
        name = getIntent().getStringExtra(NAMEKEY);
        sex = getIntent().getStringExtra(SEXKEY);
        mingzu = getIntent().getStringExtra(MINGZUKEY);
        birthday = getIntent().getStringExtra(BIRTHDAYKEY);
        address = getIntent().getStringExtra(ADDRESSKEY);
        idcard = getIntent().getStringExtra(IDCARDKEY);
        qianfajiguan = getIntent().getStringExtra(QIANFAJIGUANKEY);
        time = getIntent().getStringExtra(TIMEKEY);
        url = getIntent().getStringExtra(URLKEY);
        // decodeFile returns null when the file can't be decoded, and the ImageView then shows no
        // image.
        Bitmap bitmap = BitmapFactory.decodeFile(url);
        ivFront.setImageBitmap(bitmap);
        tvName.setText(name);
        tvSex.setText(sex);
        tvMin.setText(mingzu);
        tvBirthday.setText(birthday);
        tvIdcard.setText(idcard);
        tvZhuzhi.setText(address);
        tvQianzheng.setText(qianfajiguan);
        tvQixian.setText(time);
    }
}
