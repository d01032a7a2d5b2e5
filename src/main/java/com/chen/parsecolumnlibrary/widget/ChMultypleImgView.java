/*
 * A form field for a multiple-choice column whose options carry pictures. Tapping the row opens a
 * CheckTool dialog over the column's options. onConfirmOk joins the checked options' values,
 * display texts and images with commas into SelectValue and InputKey. It then lists each choice
 * with its picture: the first goes in tv_content and ivImg, and each later one gets an inflated
 * row in llSelected. setData must run before any tap, because onClick reads viewColumn. setValue
 * restores a saved ColumnValue into the same fields and views, and getValue builds a ColumnValue
 * back from them. An option flagged as "other" is marked with '#' and shows a free-text box.
 */
package com.chen.parsecolumnlibrary.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chen.parsecolumnlibrary.R;
import com.chen.parsecolumnlibrary.columnentity.ColumnType;
import com.chen.parsecolumnlibrary.columnentity.ColumnValue;
import com.chen.parsecolumnlibrary.columnentity.Option;
import com.chen.parsecolumnlibrary.columnentity.Unit;
import com.chen.parsecolumnlibrary.columnentity.ViewColumn;
import com.chen.parsecolumnlibrary.interfaces.CheckUI;
import com.chen.parsecolumnlibrary.tools.CheckTool;
import com.chen.parsecolumnlibrary.tools.ToastUntil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class ChMultypleImgView extends BaseView implements View.OnClickListener,CheckTool.OnConfirm, CheckUI {
    private LinearLayout ll_item;
    private TextView tv_other_title;
    private TextView tv_title;
    private TextView tv_content;
    private TextView tv_warning;
    private TextView tv_warn_tv;
    private EditText et_other_content;
    private LinearLayout ll_et_content;
    public static String TAG = "ChSingleImgView";
    /**上下文*/
    private Context context = null;
    /**数据*/
    CheckTool checkTool;
    private Option option;
    private ViewColumn viewColumn;

    /**必填*/
    private int isRequired;
    /**
     * Select value of the option last passed to showIsOtherView.
     */
    private String optionSelectValue;
    /**
     * Display texts of the chosen options with the '#' part removed, still ending in a comma.
     */
    private String inputKeyStrText = "";
    /**
     * Same as inputKeyStrText without its trailing comma; shown in tv_content when an "other"
     * option is chosen.
     */
    private String inputKeyStrText2= "";

    /**
     * True while an "other" option is part of the selection; it gates calls to showIsOtherView in
     * onConfirmOk.
     */
    private boolean isOhter = false;
    /**
     * Comma-joined select values of the chosen options; an "other" entry carries a trailing '#'.
     */
    String SelectValue  = "";
    private String title = "";
    /**
     * Comma-joined display texts of the chosen options, matching the order of SelectValue.
     */
    String InputKey = "";
    /**
     * Last value handed to setValue.
     */
    ColumnValue columnValue = new ColumnValue();
    /**
     * Picture of the first chosen option; the pictures of later options go into rows inside
     * llSelected.
     */
    private ImageView ivImg;
    /**
     * Holds one inflated row per choice after the first, plus a child with id ll_first_item that
     * removeItemView keeps.
     */
    private LinearLayout llSelected;


    /**
     * Delegates to the three-argument constructor with no attributes and default style 0.
     */
    public ChMultypleImgView(Activity context) {
        this(context,null);
    }

    public ChMultypleImgView(Activity context, AttributeSet attrs) {
        this(context,null,0);
    }

    /**
     * Inflates view_layout_chradiobutton with this view as its root, looks up the child views and
     * hides the warning texts and the other-text box. Finally it attaches the click listener.
     */
    public ChMultypleImgView(Activity context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        mRootView = LayoutInflater.from(context).inflate(R.layout.view_layout_chradiobutton,this);
        tv_content = mRootView.findViewById(R.id.tv_content);
        ivImg = mRootView.findViewById(R.id.iv_img);
        ll_et_content = mRootView.findViewById(R.id.ll_et_content);
        tv_other_title = mRootView.findViewById(R.id.tv_other_title);
        tv_title = mRootView.findViewById(R.id.tv_title);
        ll_item = mRootView.findViewById(R.id.ll_item);
        et_other_content = (EditText) mRootView.findViewById(R.id.et_other_content);
        tv_warning = (TextView) mRootView.findViewById(R.id.tv_warning);
        tv_warn_tv = (TextView) mRootView.findViewById(R.id.tv_warn_tv);
        tv_warning.setVisibility(GONE);
        tv_warn_tv.setVisibility(GONE);
        ll_et_content.setVisibility(GONE);
        llSelected = mRootView.findViewById(R.id.ll_selected);
        initEvent();
    }



    private void initEvent() {
        // The whole row, not only the text, opens the picker.
        ll_item.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // A read-only column shows a toast with its name and stops before any dialog is built.
        if(viewColumn!=null && viewColumn.getColumnType() ==ColumnType.TYPE_Read_Only){
            ToastUntil.show(context,viewColumn.getColumnName() + context.getString(R.string.only_read));
            return;
        }
        // A new dialog is built on every tap over viewColumn's own option list, so the indices
        // that onConfirmOk receives index that same list. The field keeps the dialog so that
        // onConfirmOk can dismiss it.
        checkTool = new CheckTool(context,viewColumn.getOption());
        checkTool.setCheckMode(2);
        checkTool.setOnConfirm(this);
        String strTitle = viewColumn.getColumnName();
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(String.format(getContext().getString(R.string.format_allow_multy), strTitle));
        // Greys the characters from strTitle.length()+1 up to strTitle.length()+6 of the formatted
        // title; for a title "Color" that is indices 6 to 11. The formatted string must reach that
        // length.
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#AAAAAA")), strTitle.length() + 1, strTitle.length() + 6,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        checkTool.setTitle(spannableStringBuilder);


        // Prefills the dialog with the current choice. After a selection the tag holds the joined
        // display texts; otherwise the visible text is passed.
        if(tv_content.getTag()==null){
            checkTool.setTitleDate(tv_content.getText().toString());
        }else{
            checkTool.setTitleDate((String) tv_content.getTag());
        }



        checkTool.show();

    }

    @Override
    public void setData(ViewColumn viewColumn) {
        this.viewColumn = viewColumn;
        // The required flag is read here, so setTitle must follow setData for the asterisk to
        // appear.
        this.isRequired =viewColumn.getIsRequired();
        // Each of the na, nd and uk flags set to 1 appends an option with data NA, ND or UK, an
        // empty select value and isNull 1. The options go into the column's own list, once per
        // call.
        if(this.viewColumn.getNa()==1){
            Option op = new Option();
            op.setSelectData("NA");
            op.setSelectValue("");
            op.setIsNull(1);
            viewColumn.getOption().add(op);
        }
        if(this.viewColumn.getNd()==1){
            Option op = new Option();
            op.setSelectData("ND");
            op.setSelectValue("");
            op.setIsNull(1);
            viewColumn.getOption().add(op);
        }
        if(this.viewColumn.getUk()==1){
            Option op = new Option();
            op.setSelectData("UK");
            op.setSelectValue("");
            op.setIsNull(1);
            viewColumn.getOption().add(op);
        }
    }

    @Override
    public void setTitle(String strTitle) {
        if(viewColumn==null) {
            getContext().getString(R.string.data_is_null);
    }

        Log.i(TAG, "setTitle-isRequired: "+isRequired);
        // A required title gets a red asterisk: "Name" becomes "Name*", with the span covering
        // [4,5).
        if (isRequired==1) {
            SpannableStringBuilder spb = new SpannableStringBuilder(strTitle + "*");
            spb.setSpan(new ForegroundColorSpan(Color.RED), strTitle.length(), strTitle.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_title.setText(spb);
        } else {
            tv_title.setText(strTitle);
        }
        // The plain title, without the asterisk, is kept for getTitle.
        title = strTitle;

    }

    @Override
    public String getContentText() {
        // The tag holds the joined texts of a real choice; when it is null, the visible text is
        // returned instead.
        if (tv_content.getTag() == null) {
            return tv_content.getText().toString();
        } else {
            String tag = (String) tv_content.getTag();
            return tag;
        }
    }

    @Override
    public ColumnValue getValue() {
        Log.i(TAG, "CheckBox-getValue-inputtValue: "+SelectValue+"--InputKey:"+InputKey);
        // Drops one trailing comma from InputKey before it is stored.
        if(InputKey.endsWith(",")){
            InputKey = InputKey.substring(0,InputKey.lastIndexOf(","));
        }
        String temp;
        if (tv_content.getTag() == null) {
            temp = tv_content.getText().toString();
        } else {
            temp = (String) tv_content.getTag();
        }
        // The placeholder text counts as no choice.
        if (temp.equals(getContext().getString(R.string.select))) {
            temp = "";
        }
        // With a choice, the displayed texts replace InputKey; without one, SelectValue is
        // cleared.
        if (!TextUtils.isEmpty(temp) && !SelectValue.equals(getContext().getString(R.string.select))) {
            InputKey = temp;
        }else{
            SelectValue = "";
        }
        // The NA, ND, UK and UC markers become the stored value as well as the key.
        if (temp.equals("NA")) {
            SelectValue = temp;
        } else if (temp.equals("ND")) {
            SelectValue = temp;
        } else if (temp.equals("UK")) {
            SelectValue = temp;
        } else if (temp.equals("UC")) {
            SelectValue = temp;
        }

        // The unit is the name of the first unit, or "" when there is none.
        ColumnValue val = new ColumnValue(viewColumn.getId(),
                viewColumn.getMapName(),
                viewColumn.getEnName(),
                viewColumn.getColumnInputType(),
                SelectValue,
                InputKey,
                viewColumn.getUnit() != null && viewColumn.getUnit().size() > 0 ? ((Unit) viewColumn.getUnit().get(0)).getUnitName().toString() : "",
                new ArrayList<>());
        String inputImg ="";
        // Looks up one image per comma-separated value and joins them. For "a,b" whose options
        // have images x.png and y.png, this gives "x.png,y.png". The trailing comma left by the
        // loop is then removed.
        if(!TextUtils.isEmpty(SelectValue)){
            String[] values;
            if(SelectValue.contains(","))
                values = SelectValue.split(",");
            else
                 values = new String[]{SelectValue};
            for (String s : values) {
                inputImg +=getImgs(s);
                inputImg += ",";
            }
            if(inputImg.endsWith(","))
                inputImg = inputImg.substring(0,inputImg.length()-1);
            val.setInputImg(inputImg);
        }
        return val;
    }

    /**
     * Returns the image of the first option whose select value equals the value. It returns "" for
     * an empty value, for a missing option list, or when no option matches.
     */
    private String getImgs(String value) {
        if(TextUtils.isEmpty(value))
            return "";
        if(viewColumn!=null && viewColumn.getOption()!=null){
            String[] split = value.split(",");
            for (String s : split) {
                for (Option option : viewColumn.getOption()) {
                    if(option.getSelectValue().equals(s)){
                        return option.getSelectImg();
                    }
                }
            }
        }
        return "";
    }

    @Override
    public Boolean isGetList() {
        return false;
    }

    @Override
    public String getMatchId() {
        return viewColumn.getId();
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public Boolean isNeedFul() {
        // Any nonzero isRequired counts as required.
        if (isRequired==0) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void setNeedFul(boolean isNull) {
        if (isNull==true) {
            isRequired= 1;
        } else {
            isRequired = 0;
        }
    }

    @Override
    public void setParentColor() {

    }

    @Override
    public void setChildColor() {
        ll_item.setBackgroundColor(getResources().getColor(R.color.child_background));
    }

    @Override
    public Boolean isType() {
        return true;
    }

    @Override
    public Map<Boolean, String> isRational() {
        // The map always has the single entry true→"", so this field never reports an invalid
        // value.
        Map<Boolean, String> map = new HashMap<>();
        map.put(true, "");
        return map;
    }

    @Override
    public String getMapName() {
        return viewColumn.getMapName();
    }

    @Override
    public void setWarnValue(String s, boolean b) {

    }

    @Override
    public void setOcrTitle(String matchName) {

    }

    @Override
    public void setContent(String text) {

    }

    @Override
    public int imgStatus(int type) {
        return 0;
    }

    /**
     * 处理其他
     */
    private static String processingOther(String inputKeyStr) {
        // Moves each '#'-marked entry to the end by swapping it with the last entry. "a#x,b,c"
        // becomes "c,b,a#x". With two marked entries, "a#,b#,c" becomes "c,a#,b#". Input without
        // '#' is returned unchanged.
        if (inputKeyStr.contains("#")) {
            String[] strList = inputKeyStr.split(",");
            for (int i = 0; i < strList.length; i++) {
                String str = strList[i];
                if (str.contains("#")) {
                    strList[i] = strList[strList.length - 1];
                    strList[strList.length - 1] = str;
                }
            }
            String strTemp = "";
            for (String str : strList) {
                strTemp += str + ",";
            }
            // Removes the comma added after the final entry.
            strTemp = strTemp.substring(0, strTemp.lastIndexOf(","));

            inputKeyStr = strTemp;
        }
        return inputKeyStr;
    }
    @Override
    public void setInitializeValue(String aaa) {

    }

    @Override
    public void setValue(ColumnValue columnValue) {
        this.columnValue = columnValue;
        // An empty value leaves the field unselected.
        if (TextUtils.isEmpty(columnValue.getInputValue())) {
            return;
        }
        String inputKeyStr = columnValue.getInputKey();
        String inputValueStr = columnValue.getInputValue();

        // Images are looked up from the raw input value, before processingOther reorders it.
        String[] imgs = getImgsByValue(columnValue.getInputValue());

        inputKeyStr  = processingOther(inputKeyStr);
        inputValueStr = processingOther(inputValueStr);

        Log.i(TAG, "columnValue: " + columnValue.toString());
        Log.i(TAG, "Radio-setValue: " + inputKeyStr);
        Log.i(TAG, "setValue-getInputValue: "+inputValueStr);
        // 如果包含"#" 就截取  否则就设置为""
        String inputValueStr2 = "";
        // Keeps the value up to and including the first '#', for example "c,b,a#" from "c,b,a#x".
        if (inputValueStr.contains("#")){
            inputValueStr2 = inputValueStr.substring(0, inputValueStr.indexOf("#")+1);
        }
        String inputKeyStr2 = "";
        // For each '#' entry, the text before '#' becomes the other title and the text after it
        // fills the edit box. "c,b,a#note" shows "a" and "note".
        if (inputKeyStr.contains("#")) {
            isOhter = true;
            String[] strings = inputKeyStr.split(",");
            for (int i = 0; i < strings.length; i++) {
                String str = strings[i];
                if (str.contains("#")) {
                    setOther(str.substring(0, str.indexOf("#")));
                    showOther(true);
                    et_other_content.setText(str.substring(str.indexOf("#") + 1, str.length()));
                }
            }
            // The added comma guarantees that a comma follows '#' for the substring below. For
            // "c,b,a#note," str is "#note" and inputKeyStr2 is "c,b,a#". After the removal the
            // text becomes "c,b,a,", and then "c,b,a" is shown.
            inputKeyStr = inputKeyStr + ",";

            String str = inputKeyStr.substring(inputKeyStr.indexOf("#"), inputKeyStr.indexOf(",", inputKeyStr.indexOf("#")));
            inputKeyStr2 = inputKeyStr.substring(0, inputKeyStr.indexOf("#") + 1);

            Log.i(TAG, "setValue: " + str + "-inputKeyStr2:" + inputKeyStr2);
            inputKeyStr = inputKeyStr.replace(str, "");
            inputKeyStrText = inputKeyStr;
            inputKeyStr = inputKeyStr.substring(0, inputKeyStr.lastIndexOf(","));
            tv_content.setText(inputKeyStr);
        } else {
            // Without '#', the tag keeps the keys. The first key fills tv_content with its image,
            // and each later key gets an item_selected row.
            tv_content.setTag(inputKeyStr);
            String[] value = inputKeyStr.split(",");
            for (int i = 0; i < value.length; i++) {
                if(i==0){
                    tv_content.setText(value[i]);
                    ivImg.setVisibility(VISIBLE);
                    Glide.with(context).load(imgs[i]).into(ivImg);
                }else{
                    View view = LayoutInflater.from(context).inflate(R.layout.item_selected, null);
                    llSelected.addView(view);
                    TextView tvTitle = view.findViewById(R.id.tv_title);
                    ImageView img = view.findViewById(R.id.im_img);
                    tvTitle.setText(value[i]);
                    Glide.with(context).load(imgs[i]).into(img);
                }
            }
        }
        tv_content.setTextColor(getResources().getColor(R.color.select));
        // When an "other" entry exists, the key and value are replaced below by their prefix
        // through '#'.
        InputKey = inputKeyStr;
        SelectValue = columnValue.getInputValue();
        if (!TextUtils.isEmpty(inputKeyStr2)) {
            InputKey = inputKeyStr2;
        }
        if (!TextUtils.isEmpty(inputValueStr2)) {
            SelectValue = inputValueStr2;
        }
        Log.i(TAG, "end-InputKey: " + inputKeyStr2 + "-inputValueStr2:" + inputValueStr2);
    }

    private String[] getImgsByValue(String inputValue) {
        // An empty value gives an empty array.
        if(TextUtils.isEmpty(inputValue)){
            return new String[]{};
        }
        String[] split = inputValue.split(",");

        String[] imgs = new String[split.length];
        // Entry i holds the image of the last option whose select value equals the i-th value; an
        // unmatched value leaves null.
        for (int i = 0; i < split.length; i++) {
            String s = split[i];
            for (Option option : viewColumn.getOption()) {
                if(s.equals(option.getSelectValue())){
                    imgs[i] = option.getSelectImg();
                }
            }
        }
        return imgs;
    }

    @Override
    public void onConfirmOk(LinkedHashMap<Integer, Boolean> optionResponseMap) {
        Log.i(TAG, "onConfirmOk: ");
        String selectValue = "";
        String selectData = "";
        String selectImg  = "";
        isOhter = false;
        // The map pairs each option index with its checked state. Entries are read in the map's
        // insertion order.
        Iterator<Map.Entry<Integer, Boolean>> entries = optionResponseMap.entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry<Integer, Boolean> entry = entries.next();
            Integer key = entry.getKey();
            Boolean value = entry.getValue();
            if(value==true){
                Option option = viewColumn.getOption().get(key);
                // An "other" option gets '#' after its value, text and image. Checking
                // "1"/"Red"/r.png and then "9"/"Other" gives selectValue "1,9#," and selectData
                // "Red,Other#,".
                if (option.getIsOther() == 1) {
                    selectValue = selectValue+ option.getSelectValue() + "#,";
                    selectData  = selectData + option.getSelectData() + "#,";
                    selectImg   = selectImg + option.getSelectImg() + "#,";
                } else {
                    selectValue = selectValue+ option.getSelectValue() + ",";
                    selectData  = selectData + option.getSelectData() + ",";
                    selectImg   = selectImg+option.getSelectImg()+",";
                }
                //如果isOhter是false就执行
                if (!isOhter) {
                    // Once an "other" option is seen, later options no longer reach
                    // showIsOtherView, so the box stays open.
                    showIsOtherView(key);
                }
            }
        }
        // With no "other" option chosen, the free-text box is hidden.
        if (!isOhter) {
            isOhter = false;
            showOther(false);
        }

        Log.e(TAG, "onConfirmOk-selectValue: "+selectValue+"--selectData:"+selectData);

        if(!TextUtils.isEmpty(selectValue)){
            boolean hasOther = false;
            if (selectData.contains("#")) {
                // The slice from '#' to the next comma is removed from the texts. For
                // "Red,Other#," the slice is "#", leaving "Red,Other," and then "Red,Other".
                String inputKeyStr = selectData.substring(selectData.indexOf("#"), selectData.indexOf(",", selectData.indexOf("#")));
                inputKeyStrText = selectData;
                inputKeyStrText = inputKeyStrText.replace(inputKeyStr, "");
                inputKeyStrText2 = inputKeyStrText;
                inputKeyStrText2 = inputKeyStrText2.substring(0, inputKeyStrText2.lastIndexOf(","));
                hasOther = true;
            }


            // Trailing commas are trimmed, giving SelectValue "1,9#", InputKey "Red,Other#" and
            // images "r.png,o.png#".
            SelectValue = selectValue.substring(0,selectValue.lastIndexOf(","));
            InputKey = selectData.substring(0,selectData.lastIndexOf(","));
            selectImg = selectImg.substring(0,selectImg.lastIndexOf(","));
            tv_content.setTag(InputKey);
            // 移除原有的view
            removeItemView();
            String[] split = InputKey.split(",");
            String[] imgs = selectImg.split(",");
            // When the text and image counts differ, for example because a text contains a comma,
            // only the joined text is shown, without images.
            if(split.length != imgs.length){
                tv_content.setText(InputKey);
                ivImg.setVisibility(GONE);
            }else{
                for (int i = 0; i < split.length; i++) {
                    if(i==0){
                        tv_content.setText(split[i]);
                        ivImg.setVisibility(VISIBLE);
                        Glide.with(context).load(imgs[i]).into(ivImg);
                    }else{
                        View view = LayoutInflater.from(context).inflate(R.layout.item_selected, null);
                        llSelected.addView(view);
                        TextView tvTitle = view.findViewById(R.id.tv_title);
                        ImageView img = view.findViewById(R.id.im_img);
                        tvTitle.setText(split[i]);
                        Glide.with(context).load(imgs[i]).into(img);
                    }
                }
            }

            if (hasOther) {
                // With an "other" option, the '#'-free joined texts replace the first item's text.
                tv_content.setText(inputKeyStrText2);
            }
            tv_content.setTextColor(getResources().getColor(R.color.select));
        }else{
            // Nothing checked: the placeholder, its colour and the empty values are restored, and
            // the tag is cleared so later reads fall back to the text.
            removeItemView();
            ivImg.setVisibility(GONE);
            tv_content.setTag(null);
            SelectValue = "";
            InputKey = "";
            tv_content.setText(R.string.select);
            tv_content.setTextColor(getResources().getColor(R.color.no_select));
        }
        Log.i(TAG, "onConfirmOk-SelectValue: "+SelectValue+"--InputKey:"+InputKey);
        // Closes the dialog opened in onClick.
        checkTool.Checkdismiss();
    }

    private void removeItemView() {
        // Removes every child except ll_first_item. The i-- makes sure the child that shifts into
        // slot i is checked too.
        for (int i = 0; i < llSelected.getChildCount(); i++) {
            int id = llSelected.getChildAt(i).getId();
            if(id!=R.id.ll_first_item){
                llSelected.removeViewAt(i);
                i--;
            }
        }
    }

    private void showIsOtherView(int index) {
        // Records the option at the index. An "other" option shows its text in tv_content and
        // tv_other_title and opens the edit box; any other option hides the box.
        option = viewColumn.getOption().get(index);
        optionSelectValue = option.getSelectValue();
        if(option.getIsOther()==1){
            isOhter = true;
            setOther(option.getSelectData());
            showOther(true);
        }else{
            isOhter = false;
            showOther(false);
        }
    }

    @Override
    public void showOther(boolean isitem) {
        if (isitem) {
            ll_et_content.setVisibility(VISIBLE);
        } else {
            ll_et_content.setVisibility(GONE);
        }
    }

    @Override
    public boolean isOther() {
        return isOhter;
    }

    @Override
    public String getOther() {
        Log.i(TAG, "getOther: " + et_other_content.getText().toString());
        // The free text typed for an "other" option.
        return et_other_content.getText().toString();
    }

    @Override
    public void setOther(String str) {
        // Writes the same text to both the content and the other-title views.
        tv_content.setText(str);
        tv_other_title.setText(str);
    }

    @Override
    public String getCureId() {
        // This field has no cure id, parent column or text, so these return null.
        return null;
    }

    @Override
    public String getParentColumnId() {
        return null;
    }

    @Override
    public String getText() {
        return null;
    }

    @Override
    public void setCalculateColIdsValue(String viewId) {

    }

    @Override
    public void setRadioCalculateColIdsValue(String viewId) {

    }

    @Override
    public void setCalculateColIdsUnit(String viewId) {

    }

    @Override
    public String getTypeName() {
        return "";
    }
}
