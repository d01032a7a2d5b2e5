/*
 * Shows a two-level province/city picker whose data is parsed from the asset province.json into
 * parallel lists. Index i of options1Items is a province, and index i of options2Items holds the
 * names of that province's cities. Tapping ll_item reopens the picker preselected at the stored
 * position, and a selection is written as "Province,City". If the city name contains the localized
 * "other" text, a free-text field is shown. getValue appends that text after '#', and setValue
 * splits on the first '#' to reverse the merge.
 */
package com.chen.parsecolumnlibrary.widget;

import android.app.Activity;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.chen.parsecolumnlibrary.R;
import com.chen.parsecolumnlibrary.columnentity.ColumnValue;
import com.chen.parsecolumnlibrary.entity.JsonBean;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

/**
 * 省市显示
 */
public class ChCityPicker extends BaseView implements View.OnClickListener {
    private final String TAG = "ChCityPicker";
    private EditText et_city;
    private TextView tv_warning; //必填提示符
    private TextView tv_warn_tv; //警告内容提示

    /**
     * Filled once in the constructor and kept in the same order as options2Items, so one picker
     * index addresses both lists.
     */
    private ArrayList<JsonBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    /**
     * These are the initial selection positions for the picker. They keep their old values
     * whenever a lookup finds no match.
     */
    int provinceIndex = 0;
    int cityIndex = 0;

    public ChCityPicker(Activity context) {
        this(context, null);
    }

    public ChCityPicker(Activity context, AttributeSet attributeset) {
        this(context, attributeset, 0);
    }

    public ChCityPicker(Activity context, AttributeSet attributeset, int defStyleAttr) {
        super(context, attributeset, defStyleAttr);
        // Because this view is passed as the root, inflate attaches the layout to this view and
        // returns this view itself.
        mRootView = LayoutInflater.from(context).inflate(R.layout.view_layout_chradiobutton, this);
        tv_title = (TextView) mRootView.findViewById(R.id.tv_title);
        et_city = (EditText)mRootView.findViewById(R.id.et_city);
        tv_content = (TextView) mRootView.findViewById(R.id.tv_content);
        ll_item = (LinearLayout) mRootView.findViewById(R.id.ll_item);
        tv_warning = (TextView)mRootView.findViewById(R.id.tv_warning);
        tv_warn_tv = (TextView)mRootView.findViewById(R.id.tv_warn_tv);

        tv_warning.setVisibility(GONE);
        tv_warn_tv.setVisibility(GONE);

        // The lists must be filled before initEvent enables clicks, because the picker reads them.
        initJsonData();
        initEvent();
    }

    @Override
    public ColumnValue getValue() {
        // Both fields are set before delegating to super.getValue(). When there is no custom city,
        // they hold "Province,City".
        contentStr = tv_content.getText().toString();
        inputKeyStr = tv_content.getText().toString();
        //如果显示了et_city，校验数据进行合并传递
        if(et_city.getVisibility() == View.VISIBLE){
            String etCityStr = et_city.getText().toString();
            if (!TextUtils.isEmpty(etCityStr)){
                // For example, "P,C" with the free-text "X" becomes "P,C#X".
                contentStr += "#"+etCityStr;
                Log.i(TAG, "getValue保存的内容: " + contentStr);
                inputKeyStr = contentStr;
            }
        }
        return super.getValue();
    }

    @Override
    public void setValue(ColumnValue columnValue) {
        try{
            String inputValue = columnValue.getInputValue();
            // For example, "P,C#X" is split at the first '#' into the content "P,C" and the
            // free-text "X", and the free-text field is made visible.
            if (inputValue.contains("#")){
                String text = inputValue.substring(0,inputValue.indexOf("#"));
                String city = inputValue.substring(inputValue.indexOf("#")+1, inputValue.length());
                Log.i(TAG, "setValue-text-省: " + text+"-city："+city);
                setContent(text);
                et_city.setText(city);
                et_city.setVisibility(VISIBLE);
            }else {
                String content = "";
                // Java's split drops trailing empty strings. A value made only of commas, such as
                // ",", therefore yields zero parts and is shown as empty. A null input value
                // throws here and is caught below.
                if (inputValue.contains(",")  && inputValue.trim().split(",").length == 0){
                    content = "";
                }else
                {
                    content = inputValue;
                }
                setContent(content);
            }

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    private void initEvent() {
        ll_item.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        //当前显示的省市
        String contentStr = tv_content.getText().toString();
        if (contentStr.contains(",")){
            try {
                // Content such as "P," splits into a single element, so str[1] throws. The
                // exception is caught and the previous indexes are kept.
                String[] str = contentStr.split(",");
                //通过省市名获取位置，初始化调用的时候使用
                getProvinceIndex(str[0], str[1]);
            }catch (Exception e){
                e.printStackTrace();
            }

        }

        OptionsPickerView pvOptions = new OptionsPickerView.Builder(context, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3,View v) {
                // option2 indexes the city list of the chosen province, and the third level is not
                // used.
                isShowCity(options1Items.get(options1).getPickerViewText(),options2Items.get(options1).get(option2));
            }
        }).setSelectOptions(provinceIndex,cityIndex)
                .setTitleText(getContext().getString(R.string.select_city))
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)   //设置选中项文字颜色
                .setContentTextSize(20)
                .setOutSideCancelable(true)
                .build();
        pvOptions.setPicker(options1Items, options2Items);
        pvOptions.show();

    }

    private void isShowCity(String pickerViewText, String pickerViewText1) {
        //显示的名称
        String name = pickerViewText +","+pickerViewText1;
        //显示et_city
        if (pickerViewText1.contains(getContext().getString(R.string.other))){
            et_city.setVisibility(View.VISIBLE);
            setContent(name);
        }else {
            et_city.setVisibility(View.GONE);
            // The field is cleared as well as hidden, so text left in it does not travel with the
            // new choice.
            et_city.setText("");
            setContent(name);
        }
    }

    //根据省市名称获取索引
    private void getProvinceIndex(String province, String city){
        // The map holds at most one entry, so this loop assigns at most once. An empty map leaves
        // both indexes unchanged.
        for (Map.Entry<Integer, Integer> entry : provinceIndex(province, city).entrySet()) {
            provinceIndex =entry.getKey();
            cityIndex =entry.getValue();

        }
    }

    private HashMap<Integer, Integer> provinceIndex(String province, String city) {
        HashMap<Integer, Integer> map = new HashMap<Integer, Integer>();
        for (int i = 0; i < options1Items.size(); i++) {//遍历省份
            JsonBean bean = options1Items.get(i);
            // The lookup matches by exact name and stops at the first matching city. For example,
            // a match at province 2 and city 5 returns {2=5}.
            if (province.equals(bean.getName())) {
                for (int j = 0; j < bean.getCityList().size(); j++) {//遍历该省份的所有市
                    if (city.equals(bean.getCityList().get(j).getName())) {//保存数据位置
                        map.put(i, j);
                        return map;
                    }
                }
            }
        }
        return map;
    }

    private void initJsonData() {//解析数据

        /**
         * 注意：assets 目录下的Json文件仅供参考，实际使用可自行替换文件
         * 关键逻辑在于循环体
         *
         *
         * */
        //  获取json数据
        String JsonData = getJson("province.json");
        ArrayList<JsonBean> jsonBean = parseData(JsonData);//用Gson 转成实体

        /**
         * 添加省份数据
         *
         * 注意：如果是添加的JavaBean实体，则实体类需要实现 IPickerViewData 接口，
         * PickerView会通过getPickerViewText方法获取字符串显示出来。
         */
        options1Items = jsonBean;

        for (int i = 0; i < jsonBean.size(); i++) {//遍历省份
            ArrayList<String> CityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三级）

            for (int c = 0; c < jsonBean.get(i).getCityList().size(); c++) {//遍历该省份的所有城市
                String CityName = jsonBean.get(i).getCityList().get(c).getName();
                CityList.add(CityName);//添加城市

                ArrayList<String> City_AreaList = new ArrayList<>();//该城市的所有地区列表

                //如果无地区数据，建议添加空字符串，防止数据为null 导致三个选项长度不匹配造成崩溃
                if (jsonBean.get(i).getCityList().get(c).getArea() == null
                        || jsonBean.get(i).getCityList().get(c).getArea().size() == 0) {
                    // A city with null or empty areas gets a single "" entry, so every city
                    // contributes at least one area item.
                    City_AreaList.add("");
                } else {
                    for (int d = 0; d < jsonBean.get(i).getCityList().get(c).getArea().size(); d++) {//该城市对应地区所有数据
                        String AreaName = jsonBean.get(i).getCityList().get(c).getArea().get(d);

                        City_AreaList.add(AreaName);//添加该城市所有地区数据
                    }
                }
                Province_AreaList.add(City_AreaList);//添加该省所有地区数据
            }

            /**
             * 添加城市数据
             */
            options2Items.add(CityList);

        }

    }

    private String getJson(String fileName) {

        StringBuilder stringBuilder = new StringBuilder();
        BufferedReader bf = null;
        try {

            AssetManager assetManager = context.getAssets();
            bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName)));
            String line;
            while ((line = bf.readLine()) != null) {
                // Lines are joined without separators. This is enough for JSON, where line breaks
                // are only whitespace.
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            // If the asset cannot be read, whatever was read so far is returned, possibly "".
            // parseData then yields an empty list.
            e.printStackTrace();
        } finally {
            if (bf != null) {
                try {
                    bf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return stringBuilder.toString();
    }

    private ArrayList<JsonBean> parseData(String result) {//Gson 解析
        ArrayList<JsonBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                // Each array element is mapped to JsonBean with Gson. If an element fails, parsing
                // stops and the entries parsed before it are returned.
                JsonBean entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return detail;
    }
}
