/*
 * Search screen that queries names as the user types and returns the chosen text to the caller
 * under "Result". The search URL and project id are read from BGSharedPreferenceParse in onCreate.
 * Each non-empty edit starts a YaoMode request. Replies that are still current fill the list
 * through onSucess, and errors are shown as toasts. Pressing key 66 returns the typed text, and
 * tapping a list row returns that row's text. Cancel closes the screen with no result. The static
 * setDrugResult lets a host activity write the returned value into its matching form field.
 */
package com.chen.parsecolumnlibrary.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.chen.parsecolumnlibrary.R;
import com.chen.parsecolumnlibrary.adapter.YaoAdatper;
import com.chen.parsecolumnlibrary.columnentity.ColumnMapName;
import com.chen.parsecolumnlibrary.interfaces.ValueUI;
import com.chen.parsecolumnlibrary.mode.YaoMode;
import com.chen.parsecolumnlibrary.tools.BGSharedPreferenceParse;
import com.chen.parsecolumnlibrary.tools.Constant;
import com.chen.parsecolumnlibrary.tools.FindView;
import com.chen.parsecolumnlibrary.tools.StatusBarUtil;
import com.chen.parsecolumnlibrary.widget.SpacesItemDecoration;

import java.util.List;

public class YaoActivity extends Activity implements YaoAdatper.IItenClick, YaoMode.IIonBack {

    private EditText etExpress;
    private TextView textCacanl;
    private RecyclerView recyclerView;
    private YaoAdatper yaoAdatper;
    private YaoMode yaoMode;
    /**
     * The last list passed to the adapter; onItemClick uses it to turn a row index into text.
     */
    private List<String> stringList;
    private String tag;
    private String url;
    private String projectId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatuColor(R.color.statu_color, 0);
        setContentView(R.layout.activity_yao);
        initView();
        initEvent();
        // Both values default to "" when the keys were never stored. They are read after the
        // listeners are attached, but those only fire on user input, so the values are set before
        // any request goes out.
        url = (String) BGSharedPreferenceParse.get(this, "SEARCHNAME_PARSE", "");
        projectId = (String) BGSharedPreferenceParse.get(this, "PROJECTID_PARSE", "");
    }

    private void initEvent() {
        textCacanl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        etExpress.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                Log.i("jsc", "onKey: " + event.getAction() + "keyCode:" + keyCode);
                // Only the down event is acted on, so the matching up event of the same press does
                // not set the result a second time.
                if (keyCode == 66 && event.getAction() == KeyEvent.ACTION_DOWN) {
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    // The soft keyboard is hidden before the screen closes.
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    tag = etExpress.getText().toString();
                    // Whatever is typed is returned, even if it matches no list entry.
                    setResult(Activity.RESULT_OK, new Intent().putExtra("Result", tag));
                    finish();
                }
                // Returning false leaves the key for the EditText's own handling.
                return false;
            }
        });
        etExpress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    // Clearing the field empties the list without sending a request.
                    yaoAdatper.setData(null);
                } else {
                    tag = etExpress.getText().toString();
                    if (!TextUtils.isEmpty(tag)) {
                        if (yaoMode == null) {
                            // Created on the first non-empty edit and reused for later queries.
                            yaoMode = new YaoMode();
                        }
                        // A query is sent on every text change; a reply replaces the shown list
                        // only while the text still matches the query it was sent for.
                        final String query = tag;
                        yaoMode.getYaoName(tag, url, projectId, "1", new YaoMode.IIonBack() {
                            @Override
                            public void onSucess(List<String> data) {
                                // Example: typing "a" and then "ab" sends two queries; if the
                                // reply for "a" arrives after the field shows "ab", it is dropped.
                                if (query.equals(etExpress.getText().toString())) {
                                    YaoActivity.this.onSucess(data);
                                }
                            }

                            @Override
                            public void onError(String error) {
                                // Errors are shown even for queries that are no longer current.
                                YaoActivity.this.onError(error);
                            }
                        }, getApplicationContext());
                    } else {
                        Toast.makeText(YaoActivity.this, R.string.fill_in_the_search_content, Toast.LENGTH_SHORT).show();
                    }

                }

            }
        });
    }

    private void initView() {
        etExpress = (EditText) findViewById(R.id.et_express);
        textCacanl = (TextView) findViewById(R.id.text_cacanl);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // A spacing of 2 dp is converted to pixels for the item decoration.
        int space = Constant.dip2px(this, 2.0F);
        recyclerView.addItemDecoration(new SpacesItemDecoration(space));
        yaoAdatper = new YaoAdatper();
        yaoAdatper.setiItenClick(this);
        recyclerView.setAdapter(yaoAdatper);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    protected void setStatuColor(int colorId, int statusBarAlpha) {
        StatusBarUtil.setColor(this, getResources().getColor(colorId), statusBarAlpha);
    }

    @Override
    public void onItemClick(int item) {
        // The row index refers to stringList, the same list last handed to the adapter in
        // onSucess.
        setResult(Activity.RESULT_OK, new Intent().putExtra("Result", stringList.get(item).toString()));
        finish();
    }

    @Override
    public void onSucess(List<String> data) {
        // Keeping the same list reference for the adapter and stringList keeps row indexes and
        // lookups in step.
        stringList = data;
        yaoAdatper.setData(data);
    }

    @Override
    public void onError(String error) {
        // Concatenating with "" means a null message is shown as the text "null" rather than
        // failing.
        Toast.makeText(YaoActivity.this, "" + error, Toast.LENGTH_SHORT).show();

    }

    /**
     * 搜索结果写入宿主表单（与 TableActivity 相同）：5001 写入“药物通用名”，5002 写入最后点击的药物名称控件。
     *
     * @return 是否为药物搜索结果
     */
    public static boolean setDrugResult(ViewGroup rootView, int requestCode, int resultCode, Intent data) {
        // Any other request code returns false so the caller can try other handlers. 5001 and 5002
        // return true even on cancel or missing data, marking the result as consumed.
        if (requestCode != 5001 && requestCode != 5002) return false;
        if (resultCode == Activity.RESULT_OK && data != null) {
            String result = data.getStringExtra("Result");
            ValueUI valueUI = FindView.findValueUiByMapName(rootView, requestCode == 5001 ? ColumnMapName.TBYYMName : ColumnMapName.getTBYYMNAMEDRUG3());
            // If no field with that map name exists under rootView, the result is dropped but true
            // is still returned.
            if (valueUI != null) {
                // For 5002, "&" is appended, so "X" is written as "X&".
                valueUI.setContent(requestCode == 5001 ? result : result + "&");
            }
        }
        return true;
    }
}
