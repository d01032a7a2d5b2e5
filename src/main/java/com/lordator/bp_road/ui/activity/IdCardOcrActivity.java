/*
 * Opens the camera as soon as the screen starts, writing the photo to one fixed file in app
 * storage, then shows that photo and sends it for text recognition. The result arrives in a
 * callback, is moved onto the UI thread and is split by parseIdCard into eight fields. Without a
 * name and an id number the user stays here to retake; otherwise the data goes back to the caller
 * or on to the details screen, and this screen closes.
 */
package com.lordator.bp_road.ui.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.ocr.ui.camera.CameraActivity;
import com.lordator.bp_road.R;
import com.lordator.bp_road.base.BaseActivity;
import com.lordator.bp_road.common.BGSharedPreference;
import com.lordator.bp_road.common.Constant;
import com.lordator.bp_road.ocr.baidu.RecognizeService;
import com.lordator.bp_road.ui.widget.HeadView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;

/**
 * 拍身份证人像面并识别。"RESULT" 为 true（添加患者）时把识别结果交给 IdCardOcrDetailsActivity；
 * "EXTRA_IS_ID_CARD" 为 true 时把姓名和身份证号返回给调用者（AddPatientActivity 的 IDCARENAME/IDCARECODE）。
 */
public class IdCardOcrActivity extends BaseActivity {
    /**
     * Request code that ties the camera result back to this screen.
     */
    private static final int REQUEST_CAMERA = 101;
    private File imageFile;
    private ImageView ivIdCard;
    private TextView tvTip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_id_card_ocr);
        ivIdCard = (ImageView) findViewById(R.id.iv_id_card);
        tvTip = (TextView) findViewById(R.id.tv_id_card_tip);
        ((HeadView) findViewById(R.id.mHeadView)).setOnHeadViewClickListener(new HeadView.OnHeadViewClickListener() {
            @Override
            public void onLeft(ImageView ivleft) {
                finish();
            }

            @Override
            public void onRight(ImageView ivright) {
            }
        });
        findViewById(R.id.btn_id_card_take).setOnClickListener(v -> takePhoto());
        // Every shot overwrites this same file, so only the latest photo is shown and recognized.
        imageFile = new File(getFilesDir(), "idcard_front.jpg");
        // The camera starts without a tap; the retake button above reopens it after a cancel or a
        // failed scan.
        takePhoto();
    }

    private void takePhoto() {
        Intent intent = new Intent(this, CameraActivity.class);
        intent.putExtra("outputFilePath", imageFile.getAbsolutePath());
        intent.putExtra("contentType", "IDCardFront");
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera or another request leaves the screen unchanged.
        if (requestCode != REQUEST_CAMERA || resultCode != RESULT_OK) return;
        ivIdCard.setImageBitmap(BitmapFactory.decodeFile(imageFile.getAbsolutePath()));
        tvTip.setText(R.string.being_identified);
        // onRecognized updates views, so it is posted to the UI thread whatever thread delivers
        // the result.
        RecognizeService.recAccurateBasic(imageFile.getAbsolutePath(), result -> runOnUiThread(() -> onRecognized(result)));
    }

    private void onRecognized(String result) {
        String[] card = parseIdCard(result);
        // Index 0 is the name and index 5 the id number; both are required in either branch below.
        if (TextUtils.isEmpty(card[0]) || TextUtils.isEmpty(card[5])) {
            tvTip.setText(R.string.id_card_not_recognized);
            Toast.makeText(this, R.string.id_card_not_recognized, Toast.LENGTH_SHORT).show();
            return;
        }
        if (getIntent().getBooleanExtra("EXTRA_IS_ID_CARD", false)) {
            Intent intent = new Intent();
            intent.putExtra("IDCARENAME_AddNewFollowUpVisitActivity", card[0]);
            intent.putExtra("IDCARECODE_AddNewFollowUpVisitActivity", card[5]);
            setResult(RESULT_OK, intent);
        } else {
            Intent intent = new Intent(this, IdCardOcrDetailsActivity.class);
            // Besides the parsed fields, the details screen gets a config menu value from shared
            // preferences, empty if none is stored, and the photo path.
            intent.putExtra(IdCardOcrDetailsActivity.RESULTADDPATIENT, (String) BGSharedPreference.get(this, Constant.GET_CONFIG_MENU_XC, ""));
            intent.putExtra(IdCardOcrDetailsActivity.NAMEKEY, card[0]);
            intent.putExtra(IdCardOcrDetailsActivity.SEXKEY, card[1]);
            intent.putExtra(IdCardOcrDetailsActivity.MINGZUKEY, card[2]);
            intent.putExtra(IdCardOcrDetailsActivity.BIRTHDAYKEY, card[3]);
            intent.putExtra(IdCardOcrDetailsActivity.ADDRESSKEY, card[4]);
            intent.putExtra(IdCardOcrDetailsActivity.IDCARDKEY, card[5]);
            intent.putExtra(IdCardOcrDetailsActivity.QIANFAJIGUANKEY, card[6]);
            intent.putExtra(IdCardOcrDetailsActivity.TIMEKEY, card[7]);
            intent.putExtra(IdCardOcrDetailsActivity.URLKEY, imageFile.getAbsolutePath());
            startActivity(intent);
        }
        finish();
    }

    /**
     * 从文字识别结果（words_result 的各行）取出身份证各项：姓名、性别、民族、出生、住址、公民身份号码、签发机关、有效期限。
     * 住址可能折成多行，直到身份号码一行为止。
     */
    static String[] parseIdCard(String json) {
        // Fixed order: 0 name, 1 sex, 2 ethnicity, 3 birth, 4 address, 5 id number, 6 issuing
        // authority, 7 validity; fields not found stay empty.
        String[] card = {"", "", "", "", "", "", "", ""};
        try {
            JSONArray words = new JSONObject(json).getJSONArray("words_result");
            boolean inAddress = false;
            for (int i = 0; i < words.length(); i++) {
                // Spaces are removed first, so labels and values are matched without them.
                String line = words.getJSONObject(i).optString("words").replace(" ", "");
                // An id line is recognized by its label or by being 17 digits followed by a digit
                // or X, and it ends any address run.
                if (line.startsWith("公民身份号码") || line.matches("\\d{17}[\\dXx]")) {
                    card[5] = line.replace("公民身份号码", "");
                    inAddress = false;
                } else if (line.startsWith("姓名")) {
                    card[0] = line.substring(2);
                } else if (line.startsWith("性别")) {
                    int nation = line.indexOf("民族");
                    // Sex and ethnicity may share one line: 性别男民族汉 gives 男 and 汉; substring(2)
                    // cuts the two-character label.
                    card[1] = nation < 0 ? line.substring(2) : line.substring(2, nation);
                    if (nation >= 0) card[2] = line.substring(nation + 2);
                } else if (line.startsWith("民族")) {
                    card[2] = line.substring(2);
                } else if (line.startsWith("出生")) {
                    card[3] = line.substring(2);
                } else if (line.startsWith("住址")) {
                    card[4] = line.substring(2);
                    inAddress = true;
                } else if (line.startsWith("签发机关")) {
                    card[6] = line.substring(4);
                } else if (line.startsWith("有效期限")) {
                    card[7] = line.substring(4);
                } else if (inAddress) {
                    // Unlabelled lines after the address label are joined onto the address until
                    // the id line; labelled lines are caught by the branches above and never
                    // joined.
                    card[4] += line;
                }
            }
        } catch (Exception e) {
            // On malformed JSON the fields read so far are returned, so the caller treats a
            // missing name or id as a failed scan.
            e.printStackTrace();
        }
        return card;
    }
}
