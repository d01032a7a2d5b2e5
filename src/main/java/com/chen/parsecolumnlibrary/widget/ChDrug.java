/*
 * Presents a linked pair of dropdown fields, a category and a drug within it, filled from a list
 * fetched over HTTP when the view is built. The constructor wires the touch, text and item-click
 * listeners, then calls getDrugData. Its callback stores the parsed list in drugs, loads the
 * category dropdown and confirms any text already typed that matches a known category or drug.
 * currParent and currChild hold the last confirmed picks: editing a field clears them, dropdown
 * clicks set them, and setChildArgs reads currParent to narrow the drug dropdown. getValue and
 * setValue move the pair to and from one comma-joined string.
 */
package com.chen.parsecolumnlibrary.widget;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.chen.concise.http.HttpManager;
import com.chen.concise.http.callback.StringCallBack;
import com.chen.parsecolumnlibrary.R;
import com.chen.parsecolumnlibrary.columnentity.BaseResponse;
import com.chen.parsecolumnlibrary.columnentity.ColumnValue;
import com.chen.parsecolumnlibrary.columnentity.DrugBean;
import com.chen.parsecolumnlibrary.columnentity.ViewColumn;
import com.chen.parsecolumnlibrary.tools.BGSharedPreferenceParse;
import com.chen.parsecolumnlibrary.tools.ToastUntil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class ChDrug extends BaseView implements AdapterView.OnItemClickListener {


    private AutoCompleteTextView autoCompleteTextView1, autoCompleteTextView2;

    /**
     * Filled only by a successful response in getDrugData; until then every lookup method sees
     * null and returns early, null or false.
     */
    private List<DrugBean> drugs;
    /**
     * Category and drug confirmed by a dropdown pick or by the response check; each is reset to
     * null whenever its field is edited.
     */
    private String currParent, currChild;

    public ChDrug(Activity context) {
        this(context, null);
    }

    public ChDrug(Activity context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChDrug(final Activity context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);


        mRootView = LayoutInflater.from(context).inflate(R.layout.view_layout_drug, this);

        tv_title = mRootView.findViewById(R.id.tv_title);
        tv_unit = mRootView.findViewById(R.id.tv_unit);
        et_content1 = mRootView.findViewById(R.id.et_content1);
        et_content2 = mRootView.findViewById(R.id.et_content2);
        ll_item = mRootView.findViewById(R.id.ll_item);

        // These casts need the layout to declare both fields as AutoCompleteTextView, or the
        // constructor throws ClassCastException.
        autoCompleteTextView1 = (AutoCompleteTextView) et_content1;
        autoCompleteTextView2 = (AutoCompleteTextView) et_content2;

        autoCompleteTextView1.setDropDownVerticalOffset(10);
        autoCompleteTextView2.setDropDownVerticalOffset(10);

        // Opens the category list on any touch; returning false leaves the event unconsumed, so
        // the field still takes focus and places the cursor.
        autoCompleteTextView1.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                ((AutoCompleteTextView) view).showDropDown();
                return false;
            }
        });

        autoCompleteTextView2.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                String s = autoCompleteTextView1.getText().toString();
                // If field 1 holds text that no pick or check confirmed, no drug list is shown. If
                // field 1 is empty, currParent is null and setChildArgs offers the drugs of every
                // category.
                if (currParent == null && !TextUtils.isEmpty(s)) {
                    return false;
                }

                // The adapter is rebuilt on each touch so it follows the current currParent.
                setChildArgs();
                ((AutoCompleteTextView) view).showDropDown();
                return false;
            }
        });
        autoCompleteTextView1.setOnItemClickListener(this);
        autoCompleteTextView2.setOnItemClickListener(this);

        autoCompleteTextView1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Any edit, including setText from code, drops the confirmed category.
                // AutoCompleteTextView replaces the text before calling onItemClick, so a pick
                // still sets currParent after this reset.
                currParent = null;
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        autoCompleteTextView2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Also runs when onItemClick clears this field after a category pick, so currChild
                // ends up null.
                currChild = null;
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        //获取数据

        getDrugData();
    }

    @Override
    public void setData(ViewColumn viewColumn) {
        Log.i(TAG, "setData: " + viewColumn);
        super.setData(viewColumn);
        try {
            String columnName = viewColumn.getColumnName();
            // A column name without '-' keeps the layout's hints. For "A-B-C", field 1 gets hint A
            // and field 2 gets B. A null name throws and is caught.
            if (!columnName.contains("-")) return;
            String[] strings = columnName.split("-");
            autoCompleteTextView1.setHint(strings[0]);
            autoCompleteTextView2.setHint(strings[1]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public ColumnValue getValue() {
        String content1 = et_content1.getText().toString().trim();
        String content2 = et_content2.getText().toString().trim();
        // Both fields must be non-empty: "X" and "Y" give "X,Y", while a single filled field gives
        // "", so a half entry is stored as empty.
        if (!TextUtils.isEmpty(content1) && !TextUtils.isEmpty(content2)) {
            contentStr = content1 + "," + content2;
            inputKeyStr = contentStr;
        } else {
            contentStr = "";
            inputKeyStr = contentStr;
        }

        return super.getValue();
    }

    @Override
    public void setValue(ColumnValue columnValue) {
        String inputValue = columnValue.getInputValue();
        Log.i(TAG, "setValue: " + inputValue);
        try {
            // Only the first comma splits, so a drug name containing a comma stays in field 2.
            // A null value is caught.
            String[] vs = inputValue.split(",", 2);
            // A value without a comma fills only field 1 and leaves field 2 as it was.
            if (vs.length == 1) {
                et_content1.setText(vs[0]);
            } else if (vs.length == 2) {
                et_content1.setText(vs[0]);
                et_content2.setText(vs[1]);
            }
        } catch (Exception e) {
            Log.i("jsc", "setValue: " + inputValue);
            e.printStackTrace();
        }
    }

    @Override
    public void setContent(String content) {
        try {
            Log.i(TAG, "setContent: " + content);
            // Only content containing '&' is applied, with its last character dropped, so "ab&"
            // puts "ab" in field 1. Null content throws and is caught.
            if (content.contains("&")) {
                autoCompleteTextView1.setText(content.substring(0, content.length() - 1));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 获取药品数据
     */
    private void getDrugData() {
        Log.e("getDrugData", "getDrugData");
        // Both values are read from shared preferences, defaulting to "". The request is sent from
        // the constructor, so they must be stored before the view is created.
        String url = (String) BGSharedPreferenceParse.get(context, "DRUG_URL", "");
        String projectId = (String) BGSharedPreferenceParse.get(context, "PROJECT_ID", "");
        HttpManager.get()
                .url(url)
                .addParams("projectId", projectId)
                .build()
                .execute(new StringCallBack() {

                    @Override
                    public void onResponse(String response, int id) {
                        BaseResponse<List<DrugBean>> baseResponse;
                        // A body that does not parse into this shape is logged and ignored,
                        // leaving drugs unchanged.
                        try {
                            baseResponse = new Gson()
                                    .fromJson(response, new TypeToken<BaseResponse<List<DrugBean>>>() {
                                    }.getType());
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                        // Any result code other than 1 shows the server's error message as a toast
                        // and keeps the previous list.
                        if (baseResponse.getResult() != 1) {
                            ToastUntil.show(context, baseResponse.getErrorMsg());
                            return;
                        }
                        drugs = baseResponse.getData();
                        setArgs();
                        // Text entered before the response arrived, such as a value from setValue,
                        // is confirmed here when it matches. This lets the drug field's touch
                        // handler and setChildArgs use it.
                        if (checkIsParent(et_content1.getText().toString()))
                            currParent = et_content1.getText().toString();
                        if (checkIsChild(et_content2.getText().toString()))
                            currChild = et_content2.getText().toString();
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {

                    }
                });
    }


    private void setArgs() {
        if (drugs == null || drugs.size() == 0) {
            return;
        }
        List<String> parentDrugs = new ArrayList<>();
        for (DrugBean bean : drugs) {
            // One entry per DrugBean, in list order, so a repeated category name appears twice.
            parentDrugs.add(bean.getCategoryName());
        }

        try {
            ArrayAdapter<String> adapter = new ArrayAdapter<>(context,
                    android.R.layout.simple_dropdown_item_1line, parentDrugs);
            autoCompleteTextView1.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void setChildArgs() {
        if (drugs == null || drugs.size() == 0) {
            return;
        }
        List<String> childDrugs = new ArrayList<>();

        for (DrugBean bean : drugs) {
            // With no confirmed category, the drugs of all categories are merged in list order.
            // Otherwise the list becomes that of the matching category; if names repeat, the last
            // match wins, and if none matches the list stays empty.
            if (TextUtils.isEmpty(currParent)) {
                childDrugs.addAll(bean.getDrugNameList());
                continue;
            }
            if (bean.getCategoryName().equals(currParent)) {
                childDrugs = bean.getDrugNameList();
            }
        }


        try {
            ArrayAdapter<String> adapter = new ArrayAdapter<>(context,
                    android.R.layout.simple_dropdown_item_1line, childDrugs);
            autoCompleteTextView2.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ListAdapter adapter = ((ListView) parent).getAdapter();
        // The dropdown's own adapter is compared with each field's adapter to tell which field the
        // click came from.
        if (adapter.equals(autoCompleteTextView1.getAdapter())) {

            currParent = ((TextView) view).getText().toString();
            // Picking a category clears the drug field; its watcher then resets currChild.
            et_content2.setText(null);
        } else if (adapter.equals(autoCompleteTextView2.getAdapter())) {
            currChild = ((TextView) view).getText().toString();
            // Picking a drug fills field 1 with the first category that lists that name. A null
            // result empties field 1.
            String category = getParentByChild(currChild);
            et_content1.setText(category);
            // Must come after setText, because that call runs field 1's watcher, which sets
            // currParent to null.
            currParent = category;
        }
    }

    /**
     * Returns the category of the first DrugBean whose name list contains child. Returns null if
     * no list is loaded or no name matches.
     */
    private String getParentByChild(String child) {
        if (drugs == null || drugs.size() == 0) {
            return null;
        }

        for (DrugBean bean : drugs) {
            for (String s :
                    bean.getDrugNameList()) {
                if (s.equals(child)) {
                    return bean.getCategoryName();
                }
            }
        }
        return null;
    }

    /**
     * Exact, case-sensitive match against category names; returns false before data is loaded.
     */
    private boolean checkIsParent(String s) {
        if (drugs == null || drugs.size() == 0) {
            return false;
        }

        for (DrugBean bean : drugs) {
            if (bean.getCategoryName().equals(s)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True if any category's drug list holds s exactly. Beans with a null name list are skipped.
     */
    private boolean checkIsChild(String s) {
        if (drugs == null || drugs.size() == 0) {
            return false;
        }

        for (DrugBean bean : drugs) {
            if (bean.getDrugNameList() == null) continue;
            for (String s2 : bean.getDrugNameList()) {
                if (s2.equals(s))
                    return true;
            }
        }
        return false;
    }



}
