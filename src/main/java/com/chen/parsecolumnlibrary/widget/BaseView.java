/*
 * A form-field base view that binds one configured column (ViewColumn) to its title, content, unit
 * and warning widgets, checks numeric input against hard and warning limits, and reports its
 * answer as a ColumnValue. setData must run before most other methods, because nearly every getter
 * and check reads viewColumn, and setTitle reads the required flag that setData sets. Edits and
 * unit changes feed calculateCol and columnShowHide. Both gather linked field values from the
 * activity's root view in FindView.rootViewMaps, keyed by the activity's toString. They post those
 * values to URLs read from shared preferences, then write the results back into matching views or
 * change their visibility. The static isInitColumnShowHide flag, shared by every instance,
 * switches both of those requests off.
 */
package com.chen.parsecolumnlibrary.widget;

import android.app.Activity;
import android.graphics.Color;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chen.parsecolumnlibrary.R;
import com.chen.parsecolumnlibrary.activity.TableActivity;
import com.chen.parsecolumnlibrary.columnentity.BasicColumnValue;
import com.chen.parsecolumnlibrary.columnentity.ColumnInputType;
import com.chen.parsecolumnlibrary.columnentity.ColumnType;
import com.chen.parsecolumnlibrary.columnentity.ColumnValue;
import com.chen.parsecolumnlibrary.columnentity.Option;
import com.chen.parsecolumnlibrary.columnentity.Unit;
import com.chen.parsecolumnlibrary.columnentity.ViewColumn;
import com.chen.parsecolumnlibrary.entity.CalculateColIdsValue;
import com.chen.parsecolumnlibrary.entity.LinkField;
import com.chen.parsecolumnlibrary.entity.ShowHideEntity;
import com.chen.parsecolumnlibrary.interfaces.AfterContentChangedListener;
import com.chen.parsecolumnlibrary.interfaces.PaserKernelOnLinsener;
import com.chen.parsecolumnlibrary.interfaces.RadioUI;
import com.chen.parsecolumnlibrary.interfaces.ValueUI;
import com.chen.parsecolumnlibrary.mode.AutomaticCalculationMode;
import com.chen.parsecolumnlibrary.mode.MultiwallMode;
import com.chen.parsecolumnlibrary.tools.BGSharedPreferenceParse;
import com.chen.parsecolumnlibrary.tools.CheckTool;
import com.chen.parsecolumnlibrary.tools.FindView;
import com.chen.parsecolumnlibrary.tools.L;
import com.chen.parsecolumnlibrary.tools.ToastUntil;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every widget field below may be null, and most methods check the ones they touch. getText and
 * setTitle do not check: they need tv_content and tv_title to exist.
 */
public class BaseView extends UnClickableLinearLayout implements ValueUI {
    public String TAG = "BaseView";
    protected View mRootView = null;
    /**
     * Holds the answer text returned by getContentText and getValue; getValue clears it when it
     * holds the localized select placeholder.
     */
    protected String contentStr = "";
    protected String inputKeyStr = "";
    private String titleStr = "";
    /**
     * Kept as an Activity because its toString() is the key into FindView.rootViewMaps.
     * calculateCol also checks its local class name and whether it is a TableActivity.
     */
    protected Activity context = null;
    protected LinearLayout ll_item;
    protected EditText et_content;
    protected TextView tv_content;
    protected TextView tv_title;
    protected ImageView iv_remark;
    protected ImageView iv_pull;
    protected TextView tv_warnValue;
    public TextView tv_warnValueFont;
    public TextView tv_ocr_title;
    protected EditText et_content1;
    protected EditText et_content2;
    protected EditText et_content3;
    protected PaserKernelOnLinsener paserKernelOnLinsener;
    protected String strRemark;
    /**
     * 0 means optional. isNeedFul treats any other value as required, while setTitle adds the red
     * star only for exactly 1.
     */
    protected int isRequired;
    /**
     * Static and shared by every BaseView: while it is true, calculateCol and columnShowHide
     * return at once, so no linked request is sent from any view.
     */
    public static boolean isInitColumnShowHide = false;
    protected TextView tv_unit;
    public int status;

    protected ViewColumn viewColumn;
    /**
     * Created on the first negative calculated value and reused for every later one.
     */
    private NormalDialog dialog;
    /**
     * Latest negative value awaiting confirmation. The reused dialog's confirm button reads this
     * field, so it applies the newest value rather than the one seen when the dialog was built.
     */
    private String pendingCalculateValue;
    AfterContentChangedListener afterContentChangedListener;

    protected CallBack callBack;


    /**
     * Takes an Activity rather than a plain Context so the context field can serve the
     * activity-based lookups; the shorter constructors delegate here with null attributes and
     * style 0.
     */
    public BaseView(Activity context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public BaseView(Activity context) {
        this(context, null);
    }

    public BaseView(Activity context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Stores the listener whose showLoading and dismissLoading calls bracket each network request
     * started from this view.
     */
    public void setView(PaserKernelOnLinsener paserKernelOnLinsener) {

        this.paserKernelOnLinsener = paserKernelOnLinsener;

    }
    /**
     * Builds the reported value from contentStr, inputKeyStr and a unit. The unit comes from
     * tv_unit when it exists, else from the first configured unit, else is empty. If tv_unit still
     * shows the select placeholder, the unit is reported as an empty string. The child value list
     * is always empty here.
     */
    @Override
    public ColumnValue getValue() {
        // Writes back to contentStr, so after this call getContentText also returns empty for a
        // placeholder answer.
        if (contentStr.equals(getContext().getString(R.string.select))) {
            contentStr = "";
        }
        String unit = tv_unit != null ? tv_unit.getText().toString() : viewColumn.getUnit() != null && viewColumn.getUnit().size() > 0 ? viewColumn.getUnit().get(0).getUnitName().toString() : "";
        if (unit.equals(getContext().getString(R.string.select))) {
            unit = "";
        }
        return new ColumnValue(viewColumn.getId(), viewColumn.getMapName(), viewColumn.getEnName(),
                viewColumn.getColumnInputType(), contentStr, inputKeyStr, unit, new ArrayList<>());
    }

    @Override
    public ViewColumn getColumn() {
        return viewColumn;
    }

    /**
     * Only a VISIBLE view reports a value; INVISIBLE and GONE both give false.
     */
    public boolean shouldReturnValue() {
        return getVisibility() == View.VISIBLE;
    }

    /**
     * Unlike getValue, a placeholder unit falls back to the first configured unit. With units [mg,
     * g] and tv_unit showing the placeholder this returns mg; it returns empty only when no units
     * are configured.
     */
    public String getUnit() {
        String unit = tv_unit != null ? tv_unit.getText().toString() : viewColumn.getUnit() != null && viewColumn.getUnit().size() > 0 ? viewColumn.getUnit().get(0).getUnitName() : "";
        if (unit.equals(getContext().getString(R.string.select))) {
            return viewColumn.getUnit() != null && viewColumn.getUnit().size() > 0 ? viewColumn.getUnit().get(0).getUnitName() : "";
        } else {
            return unit;
        }
    }


    /**
     * Id that getFilterFieldId compares against the field ids returned by the calculation request
     * to route results to this view.
     */
    @Override
    public String getMatchId() {
        return viewColumn.getId();
    }

    @Override
    public String getCureId() {
        return viewColumn.getValueForShow();
    }

    @Override
    public String getParentColumnId() {
        return viewColumn.getParentColumnId();
    }

    /**
     * Only the input value is applied; the unit and key carried by columnValue are not used here.
     */
    @Override
    public void setValue(ColumnValue columnValue) {
        String inputValue = columnValue.getInputValue();
        Log.i("BaseView", "setValue: " + columnValue.toString());
        setContent(inputValue);
    }

    /**
     * Writes content into the first layout that fits: a single text view, then two edit boxes,
     * then three edit boxes. Empty or null content leaves every widget unchanged.
     */
    @Override
    public void setContent(String content) {
        if (!TextUtils.isEmpty(content)) {
            if (tv_content != null) {
                tv_content.setText(content);
                this.tv_content.setTextColor(getResources().getColor(R.color.select));
            } else if (et_content1 != null && et_content2 != null && et_content3 == null) {
                try {
                    if (content.contains(",")) {
                        String[] split = content.split(",");
                        String str1 = split[0];
                        String str2 = split[1];
                        et_content1.setText(str1);
                        et_content2.setText(str2);
                    } else {
                        et_content1.setText(content);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (et_content1 != null && et_content2 != null && et_content3 != null) {
                try {
                    if (content.contains(",")) {
                        String[] split = content.split(",");
                        String str1 = split[0];
                        String str2 = split[1];
                        String str3 = split[2];
                        et_content1.setText(str1);
                        et_content2.setText(str2);
                        et_content3.setText(str3);
                    } else {
                        et_content1.setText(content);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }

    @Override
    public String getTitle() {
        return titleStr;
    }

    @Override
    public String getText() {
        return tv_content.getText().toString();
    }

    /**
     * Any non-zero isRequired counts as required.
     */
    @Override
    public Boolean isNeedFul() {
        return isRequired == 0 ? false : true;
    }

    /**
     * Normalizes the flag to 1 or 0, so a later setTitle shows or hides the star to match.
     */
    @Override
    public void setNeedFul(boolean isInt) {
        if (isInt) {
            isRequired = 1;
        } else {
            isRequired = 0;
        }
    }

    /**
     * Writes into static FindView state that all views share. A column with linked ids turns
     * multiwall mode on and hands its list to FindView.setMultiWallList. A column without linked
     * ids leaves the earlier state as it was.
     */
    private void setLinkIds() {
        if (!TextUtils.isEmpty(viewColumn.getLinedIds())) {
            FindView.isMultiwall = true;
            FindView.setMultiWallList(viewColumn.getLinedIds());
        }
    }

    /**
     * Binds the column in a fixed order: required flag and remark, static link state, read-only
     * mode, range watchers on the edit boxes, and finally the unit selector. Views without a unit
     * label stop before the unit step.
     */
    @Override
    public void setData(final ViewColumn viewColumn) {
        this.viewColumn = viewColumn;

        isRequired = viewColumn.getIsRequired();
        strRemark = viewColumn.getRemark();
        if (iv_remark != null) {
            // The remark icon shows whenever a remark string exists, even an empty one.
            if (strRemark != null) {
                iv_remark.setVisibility(VISIBLE);
            } else {
                iv_remark.setVisibility(GONE);
            }
        }


        setLinkIds();


        // 7 为只读字段
        if (viewColumn.getColumnType() == ColumnType.TYPE_Read_Only) {
            setItemReadOnly();
        }
        // Only the first two boxes are actually checked; the watcher attached to the third returns
        // without checking.
        verifyEditText(et_content1, 1);
        verifyEditText(et_content2, 2);
        verifyEditText(et_content3, 3);
        if (tv_unit == null) return;

        // Index of the unit to display; -1 means keep the placeholder text.
        int viewColumns = -1;
        if (viewColumn.getUnit() != null && viewColumn.getUnit().size() > 0) {
            if (viewColumn.getUnit().size() > 1) {//设置点击事件
                // With several units, the label starts as the placeholder and becomes a
                // tap-to-pick selector.
                tv_unit.setVisibility(View.VISIBLE);
                tv_unit.setText(getContext().getString(R.string.select));
                tv_unit.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Read-only columns get a toast instead of the picker.
                        if (viewColumn.getColumnType() == ColumnType.TYPE_Read_Only) {
                            ToastUntil.show(context, viewColumn.getColumnName() + context.getString(R.string.only_read));
                            return;
                        }
                        // The picker lists unit names in configuration order, so the picked
                        // position indexes straight back into viewColumn.getUnit().
                        CheckTool checkTool = new CheckTool(context, converOptionList(viewColumn.getUnit()));
                        checkTool.setCheckMode(1);
                        checkTool.setOnSingleClick(new CheckTool.OnSingleClick() {
                            @Override
                            public void itemClick(int position) {
                                String changId = viewColumn.getUnit().get(position).getUnitName().toString();
                                // Picking the unit already shown returns early, so no request is
                                // sent.
                                if (tv_unit.getText().toString().equals(changId)) {
                                    return;
                                }
                                tv_unit.setText(changId);
                                Log.e("自动计算", " setdata");
                                // A real unit change reruns the calculation and show/hide requests
                                // for this column.
                                calculateCol();
                                columnShowHide();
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
                        checkTool.setTitle(getContext().getString(R.string.select_unit));
                        checkTool.setTitleDate(tv_unit.getText().toString());
                        checkTool.show();
                    }
                });
                // 没有默认单位时保持"请选择"
                for (int i = 0; i < viewColumn.getUnit().size(); i++) {
                    // The first unit with isDefaultUnit equal to 1 wins. For units [mg, g] where g
                    // is the default, the index is 1 and the label reads g.
                    if (viewColumn.getUnit().get(i).getIsDefaultUnit() == 1) {
                        viewColumns = i;
                        break;
                    }
                }
                if (this instanceof ChEditText) {
                    ((ChEditText) this).setSelectableView();
                }
            } else {
                // A single unit is always shown as fixed text, with no picker.
                viewColumns = 0;
            }
            tv_unit.setVisibility(View.VISIBLE);
            Log.e("viewColumnsize", "" + viewColumns);
            // Skipped when several units have no default. The placeholder then stays, and getValue
            // later reports it as an empty unit.
            if (viewColumns >= 0) {
                Unit unit = viewColumn.getUnit().get(viewColumns);
                tv_unit.setText(unit.getUnitName());
            }
        } else {
            tv_unit.setVisibility(View.GONE);
        }
    }

    /**
     * Makes every edit box unfocusable and turns a tap anywhere on the row into a read-only toast.
     * Without ll_item nothing is changed, not even the boxes.
     */
    private void setItemReadOnly() {
        if (ll_item == null) return;
        if (et_content != null) {
            et_content.setFocusable(false);
        }
        if (et_content1 != null) {
            et_content1.setFocusable(false);
        }
        if (et_content2 != null) {
            et_content2.setFocusable(false);
        }
        if (et_content3 != null) {
            et_content3.setFocusable(false);
        }
        ll_item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUntil.show(context, viewColumn.getColumnName() + getContext().getString(R.string.only_read));
            }
        });
    }

    /**
     * Adds a watcher that rechecks both items' limits after each edit of box 1 or 2 and shows at
     * most one message. Checks run first item before second, and hard limits before warning
     * limits; the first hit wins. With max 200 and warn max 180, typing 190 in the first box gives
     * the first-item warning message (isChecktips false), while 250 gives the hard maximum message
     * (true).
     */
    private void verifyEditText(final EditText editText, final int type) {
        if (editText == null) return;
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    String fitstValue = "";
                    String secondValue = "";
                    // The edited box supplies its own text and the other box is read directly, so
                    // both items are checked together whichever one changed.
                    if (type == 1) {
                        fitstValue = s.toString();
                        secondValue = et_content2.getText().toString();
                    } else if (type == 2) {
                        fitstValue = et_content1.getText().toString();
                        secondValue = s.toString();
                    } else {
                        // Box 3, or any other type, is not checked.
                        return;
                    }
                    // Clearing the edited box removes the message even if the other box is still
                    // out of range.
                    if (TextUtils.isEmpty(s.toString())) {
                        setWarnValue(null, false);
                    } else if (valueIsNotEmpty(viewColumn.getMaxValue()) && isGreateValue(fitstValue, viewColumn.getMaxValue())) {
                        setWarnValue(getMsg("第一项最大值为", viewColumn.getMaxValue()), true);
                    } else if (valueIsNotEmpty(viewColumn.getMinValue()) && isLessValue(fitstValue, viewColumn.getMinValue())) {
                        setWarnValue(getMsg("第一项最小值为", viewColumn.getMinValue()), true);
                    } else if (valueIsNotEmpty(viewColumn.getMaxWarnValue()) && isGreateValue(fitstValue, viewColumn.getMaxWarnValue())) {
                        setWarnValue(getMsg("输入值偏高，第一项最大预警值为", viewColumn.getMaxWarnValue()), false);
                    } else if (valueIsNotEmpty(viewColumn.getMinWarnValue()) && isLessValue(fitstValue, viewColumn.getMinWarnValue())) {
                        setWarnValue(getMsg("输入值偏低，第一项最小预警值为", viewColumn.getMinWarnValue()), false);
                    } else if (valueIsNotEmpty(viewColumn.getSecondMaxValue()) && isGreateValue(secondValue, viewColumn.getSecondMaxValue())) {
                        setWarnValue(getMsg("第二项最大值为", viewColumn.getSecondMaxValue()), true);
                    } else if (valueIsNotEmpty(viewColumn.getSecondMinValue()) && isLessValue(secondValue, viewColumn.getSecondMinValue())) {
                        setWarnValue(getMsg("第二项最小值为", viewColumn.getSecondMinValue()), true);
                    } else if (valueIsNotEmpty(viewColumn.getSecondMaxWarnvalue()) && isGreateValue(secondValue, viewColumn.getSecondMaxWarnvalue())) {
                        setWarnValue(getMsg("输入值偏高，第二项最大预警值为", viewColumn.getSecondMaxWarnvalue()), false);
                    } else if (valueIsNotEmpty(viewColumn.getSecondMinWarnvalue()) && isLessValue(secondValue, viewColumn.getSecondMinWarnvalue())) {
                        setWarnValue(getMsg("输入值偏低，第二项最小预警值为", viewColumn.getSecondMinWarnvalue()), false);
                    } else {
                        setWarnValue(null, false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    setWarnValue(null, false);
                }
            }
        });
    }


    /**
     * The message is the fixed prefix followed by the raw limit text.
     */
    private String getMsg(String preStr, String num) {
        return preStr + num;
    }

    /**
     * Empty content is never greater, and a null limit gives false. "NA" compares as 0 and an
     * empty limit as 0, so "NA" against limit "-5" is true. Other non-numeric text throws
     * NumberFormatException for the caller to catch.
     */
    private boolean isGreateValue(String contentValue, String maxValue) throws NumberFormatException {
        return !TextUtils.isEmpty(contentValue) && maxValue != null
                && (Float.parseFloat(contentValue.equals("NA") ? "0" : contentValue) > Float.parseFloat(maxValue.equals("") ? "0" : maxValue));
    }

    /**
     * Same as isGreateValue but with a strict less-than. "5" against "5" is neither greater nor
     * less, so a value equal to a limit passes.
     */
    private boolean isLessValue(String contentValue, String minValue) throws NumberFormatException {
        return !TextUtils.isEmpty(contentValue) && minValue != null && (Float.parseFloat(contentValue.equals("NA") ? "0" : contentValue) < Float.parseFloat(minValue.equals("") ? "0" : minValue));
    }

    /**
     * Checks one value against the column's single-item limits and shows the matching message.
     * Returns false for a hard-limit breach or an unparseable value. Returns true for a value
     * inside the hard limits, whether or not a warning is shown.
     */
    public boolean checkRationalValue(String contentValue) {
        Log.d("editTextTag", "text:" + contentValue);
        Log.d("editTextTag", "checkRationalValue-MapName:" + viewColumn.getMapName() + "MaxValue:" + viewColumn.getMaxValue() + ",MinValue:" + viewColumn.getMinValue() + ",MaxWarnValue:" + viewColumn.getMaxWarnValue() + ",MinWarnValue:" + viewColumn.getMinWarnValue());
        try {
            // Here a hard maximum is skipped when null, empty or "-1", a hard minimum only when
            // null, and a warn limit when null or empty.
            if (viewColumn.getMaxValue() != null && !viewColumn.getMaxValue().equals("") && valueIsNotEmpty(viewColumn.getMaxValue()) && isGreateValue(contentValue, viewColumn.getMaxValue())) {
                setWarnValue(getMsg("最大值为", viewColumn.getMaxValue()), true);
                return false;
            } else if (viewColumn.getMinValue() != null && isLessValue(contentValue, viewColumn.getMinValue())) {
                setWarnValue(getMsg("最小值为", viewColumn.getMinValue()), true);
                return false;
            } else if (viewColumn.getMaxWarnValue() != null && !viewColumn.getMaxWarnValue().equals("") && isGreateValue(contentValue, viewColumn.getMaxWarnValue())) {

                setWarnValue(getMsg("输入值偏高，请核实，预警值为", viewColumn.getMaxWarnValue()), false);
                return true;
            } else if (viewColumn.getMinWarnValue() != null && !viewColumn.getMinWarnValue().equals("") && isLessValue(contentValue, viewColumn.getMinWarnValue())) {
                setWarnValue(getMsg("输入值偏低，请核实，预警值为", viewColumn.getMinWarnValue()), false);
                return true;
            } else {
                setWarnValue(null, false);
                return true;
            }
        } catch (Exception e) {
            Log.i(ChEditText.class.getName(), "afterTextChanged: ChEditText-转换有误");
            e.printStackTrace();
            return false;
        }


    }

    /**
     * Only the exact string "-1" marks a limit as unset. Null and empty count as set, and
     * isGreateValue and isLessValue handle those cases.
     */
    public boolean valueIsNotEmpty(String valueS) {
        return !"-1".equals(valueS);
    }

    /**
     * Numeric overload with the same -1 sentinel.
     */
    public boolean valueIsNotEmpty(double valueS) {
        return valueS != -1;
    }

    /**
     * Wraps each unit name in an Option, keeping the order, for the CheckTool picker.
     */
    private List<Option> converOptionList(List<Unit> units) {
        List<Option> list = new ArrayList<>();
        for (int i = 0; i < units.size(); i++) {
            Option option = new Option();
            option.setSelectData(units.get(i).getUnitName());
            list.add(option);
        }
        return list;
    }

    /**
     * Child and parent rows differ only in the background colour of ll_item; both methods do
     * nothing without ll_item.
     */
    @Override
    public void setChildColor() {
        if (ll_item != null) {
            this.ll_item.setBackgroundColor(getResources().getColor(R.color.child_background));
        }
    }

    @Override
    public void setParentColor() {
        if (ll_item != null) {
            this.ll_item.setBackgroundColor(getResources().getColor(R.color.parent_background));
        }
    }

    /**
     * Reads isRequired, so call it after setData or setNeedFul. For a required title "Age" the
     * text becomes "Age*", with a red span from index 3 to 4 covering only the star.
     */
    @Override
    public void setTitle(String title) {
        titleStr = title;
        if (isRequired == 1) {
            SpannableStringBuilder style = new SpannableStringBuilder(title + "*");
            style.setSpan(new ForegroundColorSpan(Color.RED), title.length(), title.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_title.setText(style);
        } else {
            tv_title.setText(title);
        }
    }

    public void setTitleReadOnlyColor() {
        if (this.tv_title != null) {
            this.tv_title.setTextColor(getResources().getColor(R.color.read_only));
        }
    }

    @Override
    public String getContentText() {
        return contentStr;
    }

    @Override
    public Boolean isType() {
        return true;
    }

    @Override
    public String getTypeName() {
        return getContext().getString(R.string.format);
    }

    /**
     * A non-empty message is shown in hard-limit style (isChecktips true) or warning style
     * (false); each style sets the icon and the colour of both text views. Null or empty hides
     * both views and clears the text. Nothing happens unless both warning views exist.
     */
    @Override
    public void setWarnValue(String warnValues, boolean isChecktips) {
        if (tv_warnValue == null) return;
        if (tv_warnValueFont == null) return;
        if (!TextUtils.isEmpty(warnValues)) {
            tv_warnValue.setText(warnValues);
            tv_warnValue.setVisibility(View.VISIBLE);
            tv_warnValueFont.setVisibility(View.VISIBLE);
            if (isChecktips) {
                tv_warnValue.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.nomal_ls), null, null, null);
                tv_warnValueFont.setTextColor(Color.parseColor("#FE330F"));
                tv_warnValue.setTextColor(Color.parseColor("#FE330F"));
            } else {
                tv_warnValue.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.warn_ls), null, null, null);
                tv_warnValueFont.setTextColor(Color.parseColor("#FEA50F"));
                tv_warnValue.setTextColor(Color.parseColor("#FEA50F"));
            }
        } else {
            tv_warnValue.setVisibility(View.GONE);
            tv_warnValueFont.setVisibility(View.GONE);
            tv_warnValue.setText("");
        }
    }


    /**
     * Only et_content receives an initial value, and empty input keeps whatever is already there.
     */
    @Override
    public void setInitializeValue(String initializeValue) {
        if (et_content != null) {
            if (!TextUtils.isEmpty(initializeValue)) {
                et_content.setText(initializeValue);
            }
        }

    }


    /**
     * Returns 0 before setData has run.
     */
    @Override
    public int getFieldInputType() {
        return viewColumn == null ? 0 : viewColumn.getColumnInputType();
    }

    /**
     * @return 移除固定字符
     */
    public String removePattern(String str, String pattern) {
        // Trims one character from each end on each pass while the string starts or ends with
        // pattern, and recurses until neither holds. For example ",a,b,," with "," becomes "a,b,"
        // on the first pass, then "a,b". An empty str or pattern returns str unchanged.
        if (TextUtils.isEmpty(str) || TextUtils.isEmpty(pattern)) {
            return str;
        }
        if (str.startsWith(pattern)) {
            str = str.substring(1, str.length());
        }
        if (str.endsWith(pattern)) {
            str = str.substring(0, str.length() - 1);
        }
        if (str.startsWith(pattern) || str.endsWith(pattern)) {
            str = removePattern(str, pattern); // 递归调用，把pattern从str两端移除
        }
        return str;
    }

    /**
     * Receives server-calculated values. A negative number asks for confirmation first; anything
     * else is written straight away. Views without et_content ignore the call.
     */
    @Override
    public void setCalculateColIdsValue(String calculateValue) {
        if (null == et_content) return;
        // "-3.5" opens the dialog; "abc" is not negative, so it is written directly.
        if (isNegative(calculateValue)) {
            showDialog(calculateValue);
        } else {
            setValue(calculateValue);
        }
    }

    /**
     * 判断计算值是否为负数
     */
    private boolean isNegative(String calculateValue) {
        // Returns false for null or unparseable text instead of throwing.
        try {
            Double aDouble = Double.valueOf(Double.parseDouble(calculateValue));
            return aDouble < 0;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 为控件设置值
     */
    private void setValue(String calculateValue) {
        if (et_content == null) return;
        Log.e("自动计算", "setValueAsync: calculateValue: " + calculateValue);

        Log.e("自动计算", "setValueAsync: postDelayed: " + calculateValue);
        // The old text is captured first so that a change can be detected after writing.
        String old = et_content.getText().toString();
        // An empty result does not blank the box.
        if (!TextUtils.isEmpty(calculateValue)) {
            et_content.setText(calculateValue);
        }
        // Only a changed value triggers calculateCol again, and only on a ChEditText, so a chain
        // of dependent calculations stops once values settle. An empty result still counts as
        // changed when the box held text.
        if (!old.equals(calculateValue)) {
            if (this instanceof ChEditText) {
                Log.e("自动计算", " setValueAsync");
                calculateCol();
            }
        }
    }


    /**
     * 计算并赋值单位
     */
    @Override
    public void setCalculateColIdsUnit(String unit) {

        // Does nothing without a unit label or with an empty unit.
        if (null == tv_unit) return;
        if (!TextUtils.isEmpty(unit)) {
            tv_unit.setText(unit);
        }

    }

    /**
     * Maps a calculated option value to its display text using the ViewColumn stored as this
     * view's tag, not the viewColumn field. With no matching option the text is left as it was;
     * without such a tag the raw value is shown.
     */
    @Override
    public void setRadioCalculateColIdsValue(String calculateValue) {
        if (null == tv_content) return;
        if (TextUtils.isEmpty(calculateValue)) return;
        if (getTag() != null && getTag() instanceof ViewColumn) {
            ViewColumn viewColumn = (ViewColumn) getTag();
            List<Option> optionList = viewColumn.getOption();
            if (optionList != null && optionList.size() > 0) {
                for (Option option : optionList) {
                    if (calculateValue.equals(option.getSelectValue())) {
                        tv_content.setText(option.getSelectData());
                        break;
                    }
                }
            }
        } else {
            tv_content.setText(calculateValue);
        }
    }

    /**
     * Status 0 sets the icon that setWarnValue uses for isChecktips true, 1 sets the warning icon,
     * and any other status leaves the icon alone. The status is returned unchanged.
     */
    @Override
    public int imgStatus(int status) {
        if (tv_warnValue != null) {
            if (status == 0) {
                tv_warnValue.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.nomal_ls), null, null, null);
            } else if (status == 1) {
                tv_warnValue.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.warn_ls), null, null, null);
            }
        }
        return status;
    }

    @Override
    public void setOcrTitle(String OcrTitle) {
        // Empty titles are ignored, keeping the previous text.
        if (tv_ocr_title == null) return;
        if (!TextUtils.isEmpty(OcrTitle)) {
            tv_ocr_title.setText(OcrTitle);
        }
    }


    /**
     * 计算关联赋值查询
     */
    public void calculateCol() {
        // Collects the values of the ids in calculateColIds and sends them to the calculation URL.
        // The request carries visit, module, data, subject, user, role and project ids. Each
        // returned field value and unit is then written into the matching view on screen. The
        // early returns come before showLoading, so nothing needs dismissing there; both callbacks
        // dismiss loading.
        Log.d("calculateColTag", "calculateCol：");
        if (isInitColumnShowHide) return;
        if (context == null) return;
        //表与单页切换页面中的表格控件不参与计算
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.getLocalClassName().contains("FieldCraQuesListActivity") && FindView.isTableView(viewColumn.getColumnInputType())) {
                return;
            }
        }
        String calculateColIds = viewColumn.getCalculateColIds();


        if (TextUtils.isEmpty(calculateColIds)) return;
        //调用网络请求
        if (paserKernelOnLinsener != null) {
            paserKernelOnLinsener.showLoading();
        }
        // Each request parameter comes from shared preferences with an empty-string default, so a
        // missing key is sent as empty.
        String VisitId = (String) BGSharedPreferenceParse.get(context, "VISITID_PARSE", "");
        String ModuId = (String) BGSharedPreferenceParse.get(context, "MODUEID_PARSE", "");
        String dataId = (String) BGSharedPreferenceParse.get(context, "DATA_ID", "");
        String subjId = (String) BGSharedPreferenceParse.get(context, "PATIENT_ID", "");
        String automaticCalculationURL = (String) BGSharedPreferenceParse.get(context, "Automatic_Calculation_URL", "");
        String userId = (String) BGSharedPreferenceParse.get(context, "USER_ID", "");
        String roleId = (String) BGSharedPreferenceParse.get(context, "ROLE_ID", "");
        String proJectId = (String) BGSharedPreferenceParse.get(context, "PROJECT_ID", "");
        // Each linked field carries a table id only when this view lives in a TableActivity.
        String tableId = context instanceof TableActivity ? ((TableActivity) context).getTableId() : "";

        List<LinkField> linkFields = new ArrayList<>();
        List<String> idListFromConfig = null;
        // "a,b" becomes [a, b]; a single id becomes a one-element list.
        if (calculateColIds.contains(",")) {
            String[] split = calculateColIds.split(",");
            idListFromConfig = Arrays.asList(split);
        } else {
            idListFromConfig = new ArrayList<>();
            idListFromConfig.add(calculateColIds);
        }
        for (int i = 0; i < idListFromConfig.size(); i++) {
            Log.e(TAG, "idListFromConfig.get(i): " + idListFromConfig.get(i));
            // Each id is looked up against this activity's root view, and the shape of the entry
            // depends on the linked field's input type.
            ColumnValue viewByFileId = FindView.findValueUiById(FindView.rootViewMaps.get(context.toString()), idListFromConfig.get(i));
            if ((viewByFileId != null)) {
                Log.e(TAG, "viewByFileId:--- " + viewByFileId);
                if (isTableView(viewByFileId.getFieldInputType())) {
                    // Table-type fields send their whole value as JSON, with the field id in both
                    // id positions.
                    linkFields.add(new LinkField(viewByFileId.getFieldID(), viewByFileId.getFieldID(), new Gson().toJson(viewByFileId)));
                } else if (viewByFileId.getFieldInputType() == ColumnInputType.TYPE_Multi_Select) {
                    // A multi-select sends its own value, followed by one entry per child value.
                    // One that is not a BasicColumnValue adds nothing.
                    if (viewByFileId instanceof BasicColumnValue) {
                        BasicColumnValue basicColumnValue = (BasicColumnValue) viewByFileId;
                        List<ColumnValue> columnValueList = basicColumnValue.getColumnValueList();
                        linkFields.add(new LinkField(viewByFileId.getFieldID(), viewByFileId.getInputValue(), viewByFileId.getCurrentUnit(), tableId));
                        for (ColumnValue columnValue : columnValueList) {
                            linkFields.add(new LinkField(columnValue.getFieldID(), columnValue.getInputValue(), columnValue.getCurrentUnit(), tableId));
                        }
                    }
                } else {
                    linkFields.add(new LinkField(viewByFileId.getFieldID(), viewByFileId.getInputValue(), viewByFileId.getCurrentUnit(), tableId));
                }
            } else {
                // An id with no view on screen is still sent, with an empty value and unit, so the
                // server sees every configured id that has no view.
                linkFields.add(new LinkField(idListFromConfig.get(i), "", "", tableId));
            }
        }
        // With nothing to send, loading is dismissed and no request is made.
        if (linkFields.size() == 0) {
            if (paserKernelOnLinsener != null) {
                paserKernelOnLinsener.dismissLoading();
            }
            return;
        }

        // Reorders the fields so entries with values come first, then the empty ones, each group
        // keeping its order. For example [a="", b=5, c=""] is sent as [b=5, a="", c=""].
        List<LinkField> linkedFieldList = new ArrayList<>();
        for (LinkField linkedField : linkFields) {
            if (!TextUtils.isEmpty(linkedField.getValue())) {
                linkedFieldList.add(linkedField);
            }
        }
        for (LinkField linkedField : linkFields) {
            if (TextUtils.isEmpty(linkedField.getValue())) {
                linkedFieldList.add(linkedField);
            }

        }

        // The field list is sent as its toString() text.
        new AutomaticCalculationMode().getCalculateColIdsValue(automaticCalculationURL, VisitId, ModuId, linkedFieldList.toString(), dataId, subjId, userId, roleId, proJectId, new AutomaticCalculationMode.OnCalculateColIdsValueLinsener<CalculateColIdsValue.DataEntity>() {
            @Override
            public void onGetValueSucees(List<CalculateColIdsValue.DataEntity> beanList) {
                if (paserKernelOnLinsener != null) {
                    paserKernelOnLinsener.dismissLoading();
                }
                Log.e("entity1", "entity:" + beanList);
                //fieldId与当前view有关联并在viewGroup中的View
                Log.e("自动计算", "onGetValueSucees: " + "开始赋值");
                for (int i = 0; i < beanList.size(); i++) {
                    CalculateColIdsValue.DataEntity dataEntity = beanList.get(i);
                    // Null entries and fields not found on screen are skipped.
                    if (null == dataEntity) continue;
                    ValueUI view = getFilterFieldId(dataEntity.getFieldId());
                    if (null == view) continue;
                    // An empty result is passed on as a single space, which the setters do not
                    // skip as they would an empty string, so it overwrites the old text.
                    if ("".equals(dataEntity.getFieldValue())) {
                        // Both setters are called on every matched view; each one ignores the call
                        // when the view lacks the widget it writes to.
                        view.setCalculateColIdsValue(" ");
                        view.setRadioCalculateColIdsValue(" ");
                    } else {
                        Log.e("dataEntity", "onGetValueSucees: " + dataEntity.getFieldValue());
                        view.setCalculateColIdsValue(dataEntity.getFieldValue());
                        view.setRadioCalculateColIdsValue(dataEntity.getFieldValue());
                    }

                    // A null unit also reaches setCalculateColIdsUnit, which ignores it along with
                    // empty units.
                    if (!"".equals(dataEntity.getFieldUnit())) {
                        view.setCalculateColIdsUnit(dataEntity.getFieldUnit());
                    }
                }
                Log.e("自动计算", "onGetValueSucees: " + "结束赋值");
            }

            @Override
            public void onGetValueFail(String Msg) {
                if (paserKernelOnLinsener != null) {
                    paserKernelOnLinsener.dismissLoading();
                }
                ToastUntil.show(context, Msg);
            }
        }, context);

    }

    /**
     * Sends the current values of the fields listed in linedIds to the show/hide URL, together
     * with this column's id and the raw id list. FindView.controlView then applies the result to
     * this view's parent. Unlike calculateCol, ids with no view on screen are left out and no
     * table id is sent.
     */
    public void columnShowHide() {
        Log.e("idListFromConfig", "idListFromConfig:");
        if (isInitColumnShowHide) return;
        if (viewColumn == null) return;
        String idsConfig = viewColumn.getLinedIds();
        if (TextUtils.isEmpty(idsConfig)) {
            return;
        }
        //调用网络请求
        if (paserKernelOnLinsener != null) {
            paserKernelOnLinsener.showLoading();
        }
        String VisitId = (String) BGSharedPreferenceParse.get(context, "VISITID_PARSE", "");
        String ModuId = (String) BGSharedPreferenceParse.get(context, "MODUEID_PARSE", "");
        String dataId = (String) BGSharedPreferenceParse.get(context, "DATA_ID", "");
        String subjId = (String) BGSharedPreferenceParse.get(context, "PATIENT_ID", "");
        String ROLEID = (String) BGSharedPreferenceParse.get(context, "ROLE_ID", "");
        String USERID = (String) BGSharedPreferenceParse.get(context, "USER_ID", "");
        String multiWalUrl = (String) BGSharedPreferenceParse.get(context, "MULTIWALL_PARSE", "");

        L.d("idListFromConfig", "ROLEID:" + ROLEID + "-UserId:" + USERID);
        List<LinkField> linkFields = new ArrayList<>();
        List<String> idListFromConfig = null;
        if (idsConfig.contains(",")) {
            String[] split = idsConfig.split(",");
            idListFromConfig = Arrays.asList(split);
        } else {
            idListFromConfig = new ArrayList<>();
            idListFromConfig.add(idsConfig);
        }
        for (int i = 0; i < idListFromConfig.size(); i++) {
            Log.e(TAG, "idListFromConfig.get(i): " + idListFromConfig.get(i));
            // Uses FindView.findValueById, not the findValueUiById lookup that calculateCol uses.
            ColumnValue viewByFileId = FindView.findValueById(FindView.rootViewMaps.get(context.toString()), idListFromConfig.get(i));
            if ((viewByFileId != null)) {
                Log.e(TAG, "viewByFileId:--- " + viewByFileId);
                if (isTableView(viewByFileId.getFieldInputType())) {
                    linkFields.add(new LinkField(viewByFileId.getFieldID(), viewByFileId.getFieldID(), new Gson().toJson(viewByFileId)));
                } else if (viewByFileId.getFieldInputType() == ColumnInputType.TYPE_Multi_Select) {
                    if (viewByFileId instanceof BasicColumnValue) {
                        BasicColumnValue basicColumnValue = (BasicColumnValue) viewByFileId;
                        List<ColumnValue> columnValueList = basicColumnValue.getColumnValueList();
                        linkFields.add(new LinkField(viewByFileId.getFieldID(), viewByFileId.getInputValue(), viewByFileId.getCurrentUnit(), null));
                        for (ColumnValue columnValue : columnValueList) {
                            linkFields.add(new LinkField(columnValue.getFieldID(), columnValue.getInputValue(), columnValue.getCurrentUnit(), null));
                        }
                    }
                } else {
                    linkFields.add(new LinkField(viewByFileId.getFieldID(), viewByFileId.getInputValue(), viewByFileId.getCurrentUnit(), null));
                }
            }
        }
        if (linkFields.size() == 0) {
            if (paserKernelOnLinsener != null) {
                paserKernelOnLinsener.dismissLoading();
            }
            return;
        }
        new MultiwallMode().multiShowHide(multiWalUrl, VisitId, "", ModuId, viewColumn.getId(), linkFields.toString(), idsConfig, dataId, subjId, ROLEID, USERID, new MultiwallMode.IIMultiwallBack() {
            @Override
            public void onSucess(ShowHideEntity data) {
                if (paserKernelOnLinsener != null) {
                    paserKernelOnLinsener.dismissLoading();
                }
                // If the view has no parent, or its parent is not a ViewGroup, the result is
                // dropped after loading is dismissed.
                if (!(getParent() instanceof ViewGroup)) return;
                Log.i("onSucess", "onSucess: " + ((ViewGroup) getParent()).getChildCount());
                // The result is applied to this view's parent when it is a ViewGroup.
                FindView.controlView(data, ((ViewGroup) getParent()));
            }

            @Override
            public void onError(String message) {
                ToastUntil.show(context, message);
                if (paserKernelOnLinsener != null) {
                    paserKernelOnLinsener.dismissLoading();
                }
            }
        }, context);
    }


    /**
     * Finds the field with the fixed map name on this activity's root view and posts its value as
     * JSON to the URL stored under BPROAD_PARSE. Project, subject, visit, module and data ids go
     * with it, and the returned show/hide result is applied to this view's parent. Unlike the
     * other two requests it does not check isInitColumnShowHide, and a failure only dismisses
     * loading, with no toast.
     */
    public void bproadShowHide() {
        if (paserKernelOnLinsener != null) {
            paserKernelOnLinsener.showLoading();
        }

        String VisitId = (String) BGSharedPreferenceParse.get(context, "VISITID_PARSE", "");
        String ModuId = (String) BGSharedPreferenceParse.get(context, "MODUEID_PARSE", "");
        String proJectId = (String) BGSharedPreferenceParse.get(context, "PROJECT_ID", "");
        String subjId = (String) BGSharedPreferenceParse.get(context, "PATIENT_ID", "");
        String dataId = (String) BGSharedPreferenceParse.get(context, "DATA_ID", "");
        String multiWalUrl = (String) BGSharedPreferenceParse.get(context, "BPROAD_PARSE", "");
        ValueUI view = FindView.findValueUiByMapName(FindView.rootViewMaps.get(context.toString()), "降压方案");
        if (view == null) {
            if (paserKernelOnLinsener != null) {
                paserKernelOnLinsener.dismissLoading();
            }
            return;
        }
        ColumnValue value = view.getValue();
        // serializeNulls keeps null fields in the JSON as explicit nulls instead of dropping them.
        Gson gson = new GsonBuilder().serializeNulls().create();
        String s = gson.toJson(value);

        new MultiwallMode().bproadShowHide(multiWalUrl, s, proJectId, subjId, VisitId, ModuId, dataId, new MultiwallMode.IIMultiwallBack() {
            @Override
            public void onSucess(ShowHideEntity data) {
                if (paserKernelOnLinsener != null) {
                    paserKernelOnLinsener.dismissLoading();
                }
                if (!(getParent() instanceof ViewGroup)) return;
                Log.i("onSucess", "onSucess: " + ((ViewGroup) getParent()).getChildCount());
                FindView.controlView(data, ((ViewGroup) getParent()));
            }

            @Override
            public void onError(String message) {
                if (paserKernelOnLinsener != null) {
                    paserKernelOnLinsener.dismissLoading();
                }
            }
        }, context);
    }

    /**
     * Looks up a view by map name in this activity's root view and shows or hides it; an unknown
     * name does nothing. Hiding uses GONE, so the row gives up its space and its shouldReturnValue
     * reports false.
     */
    public void setVisibility(String name, boolean isShow) {
        View view = FindView.findViewByMapName(FindView.rootViewMaps.get(context.toString()), name);
        if (view != null) {
            view.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * @param fieldId 获取屏幕上指定的view
     */
    private ValueUI getFilterFieldId(String fieldId) {
        // Scans only the root's direct children and lets matchFieldId go down into radio groups.
        // The first match wins, so a duplicated field id resolves to the earlier view.
        ViewGroup rootview = FindView.rootViewMaps.get(context.toString());
        if (rootview == null) return null;
        Log.i(TAG, "fieldId-Count: " + rootview.getChildCount());
        for (int i = 0; i < rootview.getChildCount(); i++) {
            View view = rootview.getChildAt(i);
            ValueUI valueUI = matchFieldId(view, fieldId);
            if (valueUI != null) return valueUI;
        }
        return null;
    }

    /**
     * A ValueUI whose id matches is returned. Otherwise, if it is a RadioUI, its child layout is
     * searched recursively. Views that are not ValueUI are never searched inside.
     */
    private ValueUI matchFieldId(View view, String fieldId) {
        if (view instanceof ValueUI) {
            ValueUI viewValueUI = (ValueUI) view;
            boolean b = findFieldId(viewValueUI.getMatchId(), fieldId);
            if (b) {
                return viewValueUI;
            } else {
                if (view instanceof RadioUI) {
                    RadioUI radioUI = (RadioUI) view;
                    for (int i = 0; i < radioUI.getChildLinearLayout().getChildCount(); i++) {
                        View view1 = radioUI.getChildLinearLayout().getChildAt(i);
                        ValueUI valueUI = matchFieldId(view1, fieldId);
                        if (valueUI != null) {
                            return valueUI;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Exact, case-sensitive match; childId must not be null.
     */
    private boolean findFieldId(String childId, String fieldId) {
        return childId.equals(fieldId);
    }

    /**
     * 检验数据的合理性,返回结果为是否合理，以及合理与不合理的数据范围
     *
     * @return 范围字符串
     */
    @Override
    public Map<Boolean, String> isRational() {
        // Without both boxes the view counts as rational with no message. Both checkValue calls
        // write into one map keyed by the result, so a later entry with the same key replaces the
        // earlier message. A first-item hard breach plus an empty second box leaves both a false
        // key and a true key.
        HashMap<Boolean, String> booleanStringHashMap = new HashMap<>();
        if (et_content1 == null || et_content2 == null) {
            booleanStringHashMap.put(true, "");
            return booleanStringHashMap;
        }

        checkValue(1, et_content1.getText().toString(), booleanStringHashMap);
        checkValue(2, et_content2.getText().toString(), booleanStringHashMap);

        return booleanStringHashMap;
    }

    /**
     * Checks one item against its own limits in the same order as the watcher. Hard breaches put
     * false; warnings put true with a message. A value inside all limits, or an unparseable one,
     * puts true with an empty message. An empty value counts as rational.
     */
    private void checkValue(int type, String value, HashMap<Boolean, String> booleanStringHashMap) {
        if (TextUtils.isEmpty(value)) {
            booleanStringHashMap.put(true, "");
            return;
        }
        try {
            if (type == 1) {
                if (valueIsNotEmpty(viewColumn.getMaxValue()) && isGreateValue(value, viewColumn.getMaxValue())) {
                    booleanStringHashMap.put(false, getMsg("第一项最大值为", viewColumn.getMaxValue()));
                    return;
                } else if (valueIsNotEmpty(viewColumn.getMinValue()) && isLessValue(value, viewColumn.getMinValue())) {
                    booleanStringHashMap.put(false, getMsg("第一项最小值为", viewColumn.getMinValue()));
                    return;
                } else if (valueIsNotEmpty(viewColumn.getMaxWarnValue()) && isGreateValue(value, viewColumn.getMaxWarnValue())) {
                    booleanStringHashMap.put(true, getMsg("第一项最大预警值为", viewColumn.getMaxWarnValue()));
                    return;
                } else if (valueIsNotEmpty(viewColumn.getMinWarnValue()) && isLessValue(value, viewColumn.getMinWarnValue())) {
                    booleanStringHashMap.put(true, getMsg("第一项最小预警值为", viewColumn.getMinWarnValue()));
                    return;
                }
            } else if (type == 2) {
                if (valueIsNotEmpty(viewColumn.getSecondMaxValue()) && isGreateValue(value, viewColumn.getSecondMaxValue())) {
                    booleanStringHashMap.put(false, getMsg("第二项最大值为", viewColumn.getSecondMaxValue()));
                    return;
                } else if (valueIsNotEmpty(viewColumn.getSecondMinValue()) && isLessValue(value, viewColumn.getSecondMinValue())) {
                    booleanStringHashMap.put(false, getMsg("第二项最小值为", viewColumn.getSecondMinValue()));
                    return;
                } else if (valueIsNotEmpty(viewColumn.getSecondMaxWarnvalue()) && isGreateValue(value, viewColumn.getSecondMaxWarnvalue())) {
                    booleanStringHashMap.put(true, getMsg("第二项最大预警值为", viewColumn.getSecondMaxWarnvalue()));
                    return;
                } else if (valueIsNotEmpty(viewColumn.getSecondMinWarnvalue()) && isLessValue(value, viewColumn.getSecondMinWarnvalue())) {
                    booleanStringHashMap.put(true, getMsg("第二项最小预警值为", viewColumn.getSecondMinWarnvalue()));
                    return;
                }
            }
            booleanStringHashMap.put(true, "");
        } catch (Exception e) {
            e.printStackTrace();
            booleanStringHashMap.put(true, "");
        }
    }

    @Override
    public Boolean isGetList() {
        return null;
    }

    @Override
    public String getMapName() {
        return viewColumn.getMapName();
    }

    /**
     * The dialog is built once, so its text keeps the column name from the first call; later calls
     * only update the pending value. The first button just closes the dialog, and the second
     * applies the pending value through setValue before closing.
     */
    private void showDialog(final String calculateValue) {
        pendingCalculateValue = calculateValue;
        if (dialog == null) {
            dialog = new NormalDialog(getContext());
            dialog.style(1);
            dialog.content(viewColumn.getColumnName() + getContext().getString(R.string.can_it_be_negative));
            dialog.setOnBtnClickL(new OnBtnClickL() {
                @Override
                public void onBtnClick() {
                    dialog.dismiss();
                }
            }, new OnBtnClickL() {
                @Override
                public void onBtnClick() {
                    setValue(pendingCalculateValue);
                    dialog.dismiss();
                }
            });
        }
        dialog.show();
    }

    public ViewColumn getViewColumn() {
        return viewColumn;
    }

    /**
     * These three input types count as tables, which calculateCol and columnShowHide send whole as
     * JSON.
     */
    public boolean isTableView(int columnInputType) {
        switch (columnInputType) {
            case ColumnInputType.TYPE_TABLE:
            case ColumnInputType.TYPE_EASYTABLE:
            case ColumnInputType.TYPE_BLSJ:
                return true;
            default:
                return false;
        }
    }


    /**
     * True only for the four fixed codes exactly as written; lower-case or empty text gives false.
     */
    protected boolean isUnknown(String string) {
        if (TextUtils.isEmpty(string)) return false;
        switch (string) {
            case "NA":
            case "ND":
            case "UC":
            case "UK":
                return true;
            default:
                return false;
        }
    }

    public void setAfterContentChangedListener(AfterContentChangedListener afterContentChangedListener) {
        this.afterContentChangedListener = afterContentChangedListener;
    }

    public void setCallBack(CallBack dialog) {
        this.callBack = dialog;
    }


    /**
     * Does nothing until mRootView is set, and mRootView must then be a ViewGroup because the cast
     * is unchecked.
     */
    public void addBottomView(View remarkView) {
        if (mRootView == null) return;
        ((ViewGroup) mRootView).addView(remarkView);
    }


    /**
     * A pair of loading hooks, stored through setCallBack.
     */
    public interface CallBack {
        void showLoading();
        public void dismissLoading();

    }
}
