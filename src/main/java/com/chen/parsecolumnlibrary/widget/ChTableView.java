/*
 * Renders a table-type form field whose rows are InputTableValueBean objects, each holding a list
 * of ColumnValue cells, and keeps them in inputTableValueBeanList for the RecyclerView adapter.
 * Clicking a row or the add button opens TableActivity; the edited row then comes back through
 * setTableData, which either replaces the row picked by the last click or appends a new one,
 * depending on isEdit and isAutoCalculate. setValue and setInitializeValue load rows and label
 * their cells from the column definitions, including nested hidden columns flattened by scal.
 * getValue builds the submitted value from the same flattened columns. In flip mode the rows are
 * fixed, built from the comma-separated table title, and the add button is hidden.
 */
package com.chen.parsecolumnlibrary.widget;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chen.parsecolumnlibrary.R;
import com.chen.parsecolumnlibrary.activity.TableActivity;
import com.chen.parsecolumnlibrary.adapter.TableRecycleListAdapter;
import com.chen.parsecolumnlibrary.columnentity.ColumnInputType;
import com.chen.parsecolumnlibrary.columnentity.ColumnType;
import com.chen.parsecolumnlibrary.columnentity.ColumnValue;
import com.chen.parsecolumnlibrary.columnentity.ColumnValue.InputTableValueBean;
import com.chen.parsecolumnlibrary.columnentity.ViewColumn;
import com.chen.parsecolumnlibrary.entity.ColumnState;
import com.chen.parsecolumnlibrary.interfaces.PaserKernelOnLinsener;
import com.chen.parsecolumnlibrary.interfaces.ValueUI;
import com.chen.parsecolumnlibrary.tools.BGSharedPreferenceParse;
import com.chen.parsecolumnlibrary.tools.FindView;
import com.chen.parsecolumnlibrary.tools.L;
import com.chen.parsecolumnlibrary.tools.ToastUntil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import jp.wasabeef.recyclerview.animators.LandingAnimator;

public class ChTableView extends BaseView {

    private RecyclerView rc_table;
    private RelativeLayout btn_add;
    private TextView tv_add;
    /**
     * The one row list that the click, delete, add, load and submit paths all read or change;
     * setValue may replace it with the caller's list instead of copying.
     */
    private List<ColumnValue.InputTableValueBean> inputTableValueBeanList = new ArrayList<>();
    private TableRecycleListAdapter recycleListAdapter;
    private boolean isFlip;
    /**
     * String form of the table's column definitions, set in setData and passed to TableActivity so
     * it can build its input form.
     */
    private String columnJson;
    private static String TAG = "ChTableView";
    /**
     * True after a row click and false after the add button, so setTableData knows whether to
     * overwrite row table_position or append.
     */
    private boolean isEdit = false;
    private int table_position = 0;    //标识获取点击的哪行
    /**
     * Set only while setCalculateColIdsValue feeds rows back in; it makes setTableData overwrite
     * by index and skip calculateCol.
     */
    private boolean isAutoCalculate = false;
    private List<ColumnState> columnStates;
    /**
     * Sent to TableActivity instead of the row index when it is zero or more; the default is 0.
     */
    private int groupPosition;
    private PaserKernelOnLinsener paserKernelOnLinsener;
    private TextView tvTabHistory;

    /**
     * All other constructors end here. isFlip hides the add button because flipped tables have a
     * fixed set of rows, and isShowHistory controls the history link.
     */
    public ChTableView(final Activity context, AttributeSet attrs, int defStyleAttr, boolean isFlip,boolean isShowHistory) {
        super(context, attrs, defStyleAttr);
        this.isFlip = isFlip;
        mRootView = LayoutInflater.from(context).inflate(R.layout.view_layout_table, this);

        ll_item = (LinearLayout) mRootView.findViewById(R.id.ll_item);
        tv_title = (TextView) mRootView.findViewById(R.id.tv_title);
        tv_add = (TextView) mRootView.findViewById(R.id.tv_add);
        rc_table = (RecyclerView) mRootView.findViewById(R.id.rc_table);
        btn_add = (RelativeLayout) mRootView.findViewById(R.id.rl_add);
        tvTabHistory = mRootView.findViewById(R.id.tv_tab_history);
        if (isFlip) {
            btn_add.setVisibility(GONE);
        } else {
            btn_add.setVisibility(VISIBLE);
        }
        Log.d("tableTag", "isShowHistory:" + isShowHistory);
        if (isShowHistory) {
            tvTabHistory.setVisibility(VISIBLE);
        } else {
            tvTabHistory.setVisibility(GONE);
        }
        // Vertical scrolling is turned off for the RecyclerView.
        final LinearLayoutManager manager = new LinearLayoutManager(context) {
            @Override
            public boolean canScrollVertically() {
                //禁止RecycleView滑动
                return false;
            }
        };
        manager.setOrientation(LinearLayout.VERTICAL);
        rc_table.setLayoutManager(manager);
        recycleListAdapter = new TableRecycleListAdapter(isFlip);
        rc_table.setItemAnimator(new LandingAnimator());
        rc_table.getItemAnimator().
                setRemoveDuration(300);
        rc_table.getItemAnimator().
                setAddDuration(300);
        // Spacing of 9dp between rows, converted to pixels for the device density.
        int mDimens = dip2px(context, 9);
        SpacesItemDecoration decoration = new SpacesItemDecoration(mDimens);
        rc_table.addItemDecoration(decoration);
        rc_table.setAdapter(recycleListAdapter);

        recycleListAdapter.setOnItemClick(new TableRecycleListAdapter.onItemClick() {
            @Override
            public void onClick(int position) {
                // Read-only columns ignore row clicks without any message, unlike the add button,
                // which shows a toast.
                if (viewColumn != null && viewColumn.getColumnType() == ColumnType.TYPE_Read_Only) {//为只读样式
                    return;
                }
                // Without a listener the click does nothing, so isEdit and table_position are left
                // as they were.
                if (paserKernelOnLinsener == null) return;
                paserKernelOnLinsener.onTableClick(ChTableView.this);
                // These two fields must be set before the editor opens: setTableData later uses
                // them to decide which row the returned data overwrites.
                isEdit = true;
                table_position = position;
                L.d("tableNullTag", "position:" + position + "---groupPosition:" + groupPosition);
                int pos;
                // Example: groupPosition -1 and a click on row 2 give pos 2; groupPosition 3 gives
                // pos 3 for any row.
                if (groupPosition < 0) {
                    pos = position;
                } else {
                    pos = groupPosition;
                }
                String DATA_ID = (String) BGSharedPreferenceParse.get(context, "DATA_ID", "");
                String PROJECT_ID = (String) BGSharedPreferenceParse.get(context, "PROJECT_ID", "");
                // Passes the clicked row itself, so the editor starts from that row's current cell
                // values.
                ColumnValue.InputTableValueBean bean = inputTableValueBeanList.get(position);
                TableActivity.startActivityForResult(context, viewColumn.getColumnName(), columnJson, bean, getMatchId(), columnStates, pos, viewColumn.getMapName(), PROJECT_ID, DATA_ID);
            }
        });

        recycleListAdapter.setOnDelete(new TableRecycleListAdapter.OnDelete() {
            @Override
            public void onDelete(int position, List<ColumnValue.InputTableValueBean> inputTableValueBeans) {
                // Positions past the end are ignored. Otherwise the row is removed from the shared
                // list and the whole list is given back to the adapter.
                if (position >= inputTableValueBeanList.size()) return;
                inputTableValueBeanList.remove(position);
                recycleListAdapter.setData(inputTableValueBeanList);
            }
        });

        btn_add.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewColumn != null && viewColumn.getColumnType() == ColumnType.TYPE_Read_Only) {//为只读样式
                    ToastUntil.show(getContext(), String.format(getResources().getString(R.string.column_is_read_only), viewColumn.getColumnName()));
                    return;
                }
                if (paserKernelOnLinsener == null) return;
                paserKernelOnLinsener.onTableClick(ChTableView.this);
                // isEdit is set to false so the row that comes back is appended, not written over
                // an existing row.
                isEdit = false;
                String DATA_ID = (String) BGSharedPreferenceParse.get(context, "DATA_ID", "");
                String PROJECT_ID = (String) BGSharedPreferenceParse.get(context, "PROJECT_ID", "");
                // Same editor as a row click, but with no bean and no position, which starts a
                // blank row.
                TableActivity.startActivityForResult(context, viewColumn.getColumnName(), columnJson, getMatchId(), columnStates, PROJECT_ID, DATA_ID);
            }
        });

        initTabHistoryEvent();

    }

    /**
     * The short form builds a non-flipped table with the history link visible.
     */
    public ChTableView(Activity context) {
        this(context, null,false,true);
    }

    @Override
    public void setView(PaserKernelOnLinsener paserKernelOnLinsener) {
        this.paserKernelOnLinsener = paserKernelOnLinsener;
    }

    public boolean isFlip() {
        return isFlip;
    }

    public ChTableView(Activity context, boolean isFlip, boolean isShowHistory) {
        this(context, null, isFlip,isShowHistory);
    }

    public ChTableView(Activity context, AttributeSet attrs, boolean isFlip, boolean isShowHistory) {
        this(context, attrs, 0, isFlip,isShowHistory);
    }

    public void setGroupPosition(int groupPosition) {
        this.groupPosition = groupPosition;
    }

    /**
     * 表格历史数据点击事件
     */
    private void initTabHistoryEvent() {
        tvTabHistory.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("tabHistoryTag", "paserKernelOnLinsener:" + paserKernelOnLinsener);
                if(paserKernelOnLinsener!=null){
                    paserKernelOnLinsener.tabHistory(ChTableView.this);
                }
            }
        });
    }

    /**
     * Entry point for a row coming back from the editor. After the row is stored, it clears the
     * field mapped as "确认方案填写无误" in this activity's root view map and hides three fields, found by
     * their map names.
     */
    public void setTableData(InputTableValueBean inputTableValueBean) {
        setTableData(inputTableValueBean, true);
        //查找"确认方案填写无误"控件
        ValueUI valueUI = FindView.findValueUiByMapName(FindView.rootViewMaps.get(context.toString()), "确认方案填写无误");
        //清空"确认方案填写无误"控件内容
        if (valueUI != null) {
            valueUI.setContent("");
        }
        //隐藏特定业务独有的控件
        setVisibility("未按照研究方案管理", false);
        setVisibility("已按照研究方案管理", false);
        setVisibility("请详细说明未按照研究方案调整降压方案的原因：", false);
    }

    /**
     * For each flattened column, every cell of the incoming row is normalised (escapes decoded,
     * nulls filled). A cell whose id matches the column gets its display name and sort. Otherwise
     * every top-level column is scanned to fill the name, sort and hidden-column map name. Then
     * the row either overwrites inputTableValueBeanList at table_position, when editing or
     * auto-calculating, or is appended through the adapter.
     */
    public void setTableData(InputTableValueBean inputTableValueBean,boolean isShowlog) {
        Log.d("tableTag","inputTableValueBean:"+inputTableValueBean);
        if (inputTableValueBean != null) {
            List<ColumnValue> fieldCollection = inputTableValueBean.getFieldCollection();  //获取的值
            List<ViewColumn> tableColumn = viewColumn.getTableColumn();
            Log.i(TAG, "tableColumn count: " + tableColumn.size());
            List<ViewColumn> scal = new ArrayList<>();
            // Flattening includes nested hidden columns, so their cells also get display names.
            for (int j = 0; j < tableColumn.size(); j++) {
                scal.addAll(scal(tableColumn.get(j)));
            }
            for (int j = 0; j < scal.size(); j++) {
                ViewColumn viewColumn = scal.get(j);

                for (int i = 0; i < fieldCollection.size(); i++) {
                    ColumnValue columnValue = fieldCollection.get(i);
                    String inputValue = columnValue.getInputValue();
                    inputValue = filtratValue(inputValue);
                    columnValue.setInputValue(inputValue);

                    String inputKey = columnValue.getInputKey();
                    inputKey = filtratValue(inputKey);
                    columnValue.setInputKey(inputKey);
                    null2Empty(columnValue);
                    if (columnValue.getFieldID().equals(viewColumn.getId())) {
                        columnValue.setFieldDisplayName(viewColumn.getColumnName());
                        columnValue.setSort(viewColumn.getSort());

                        // The break stops at the first cell that matches, so later cells are only
                        // normalised in a later pass of the outer loop.
                        break;
                    } else {
                        int size = this.viewColumn.getTableColumn().size();   //tablecolumn 数量
                        for (int k = 0; k < size; k++) {
                            ViewColumn vClumn = this.viewColumn.getTableColumn().get(k);

                            cycleTraverse(vClumn.getHiddenColumn(), columnValue);  //判断隐藏字段

                            if (columnValue.getFieldID().equals(vClumn.getId())) {
                                Log.i("jsc", "setTableData: " + vClumn.getColumnName());
                                columnValue.setFieldDisplayName(vClumn.getColumnName());
                                columnValue.setSort(vClumn.getSort());
                            }
                        }
                    }
                }
            }

            // In this branch table_position must be a valid index into inputTableValueBeanList, or
            // get throws IndexOutOfBoundsException.
            if (isEdit || isAutoCalculate) {
                inputTableValueBeanList.get(table_position).setFieldCollection(inputTableValueBean.getFieldCollection());
                recycleListAdapter.setData(inputTableValueBeanList,viewColumn);
            } else {
                // The adapter is handed the shared list before the new row is added, so the append
                // happens on the same list this view submits.
                recycleListAdapter.setAddDataObject(inputTableValueBeanList);
                recycleListAdapter.setAddData(inputTableValueBean);
            }
            // Skipped during setCalculateColIdsValue; calculateCol runs only for rows that come
            // back from the editor.
            if (!isAutoCalculate) calculateCol();
        }
    }

    /**
     * Replaces null nested rows, English name and field name with empty values, so later equals
     * and display calls on these getters do not get null.
     */
    private void null2Empty(ColumnValue columnValue) {
        if (columnValue.getInputTableValue() == null) columnValue.setInputTableValue(new ArrayList<>());
        if (columnValue.getEnName() == null) columnValue.setEnName("");
        if (columnValue.getFieldName() == null) columnValue.setFieldName("");
    }

    /**
     * Null becomes "", and the escape tokens are turned back into text. For example, "a&br&b&xy&1"
     * becomes "a\nb<1". The tokens contain no regex metacharacters, so replaceAll matches them
     * literally.
     */
    private String filtratValue(String inputValue) {
        if (inputValue == null) {
            inputValue = "";
        }

        //转义字符还原
        if (inputValue.contains("&br&")) {
            inputValue = inputValue.replaceAll("&br&", "\n");

        }
        if (inputValue.contains("&xy&")) {
            inputValue = inputValue.replaceAll("&xy&", "<");
        }
        if (inputValue.contains("&dy&")) {
            inputValue = inputValue.replaceAll("&dy&", ">");
        }

        return inputValue;
    }

    @Override
    public void setValue(ColumnValue columnValue) {
        // A null or empty incoming list keeps the current rows, so loading an empty value does not
        // clear the table.
        List<ColumnValue.InputTableValueBean> inputTableValue = columnValue.getInputTableValue();
        if (inputTableValue != null && inputTableValue.size() > 0)
            inputTableValueBeanList = columnValue.getInputTableValue();
        List<ViewColumn> tableColumn = viewColumn.getTableColumn();
        List<ViewColumn> scal = new ArrayList<>();
        if (tableColumn != null) {
            Log.i(TAG, "tableColumn count: " + tableColumn.size());
            for (int j = 0; j < tableColumn.size(); j++) {
                scal.addAll(scal(tableColumn.get(j)));
            }
        }
        Log.i(TAG, "setValue: " + scal.size());
        // For each flattened column, the first matching cell in every row gets its display name,
        // map name and sort. Cells with no matching column keep what they had.
        for (int j = 0; j < scal.size(); j++) {
            ViewColumn viewColumn = scal.get(j);
            for (int i = 0; i < inputTableValueBeanList.size(); i++) {
                InputTableValueBean bean = inputTableValueBeanList.get(i);
                List<ColumnValue> fieldCollection = bean.getFieldCollection();
                for (int k = 0; k < fieldCollection.size(); k++) {
                    ColumnValue columnValue1 = fieldCollection.get(k);
                    if (columnValue1.getFieldID().equals(viewColumn.getId())) {
                        columnValue1.setFieldDisplayName(viewColumn.getColumnName());
                        columnValue1.setFieldName(viewColumn.getMapName());
                        columnValue1.setSort(viewColumn.getSort());
                        break;
                    }
                }
            }
        }
        // The adapter receives a filtered copy, but inputTableValueBeanList still holds every
        // cell, so getValue submits the unfiltered rows.
        setNoEmptyData();
    }

    /**
     * 处理非空数据
     */
    private void setNoEmptyData() {
        // Builds new row beans that keep rowid, status and title. In non-flip mode a cell is kept
        // only if its key, value or image is non-empty. Rows whose cell list is null or empty are
        // dropped. If no rows remain, the adapter is not updated and keeps its previous data.
        if(inputTableValueBeanList!=null&&inputTableValueBeanList.size()!=0){
            List<ColumnValue.InputTableValueBean> newList = new ArrayList<>();
            for(InputTableValueBean inputTableValueBean:inputTableValueBeanList){
                InputTableValueBean newInputTableValue = new InputTableValueBean();
                newInputTableValue.setRowid(inputTableValueBean.getRowid());
                newInputTableValue.setRowStatus(inputTableValueBean.getRowStatus());
                newInputTableValue.setTitle(inputTableValueBean.getTitle());
                List<ColumnValue> fieldCollection= inputTableValueBean.getFieldCollection();
                List<ColumnValue> newFieldCollection = new ArrayList<>();
                if(fieldCollection!=null&&fieldCollection.size()!=0){
                    for(ColumnValue columnValue:fieldCollection){
                        if(isFlip){
                            newFieldCollection.add(columnValue);
                        }else{
                            if (!TextUtils.isEmpty(columnValue.getInputKey())
                                    || !TextUtils.isEmpty(columnValue.getInputValue())
                                    || !TextUtils.isEmpty(columnValue.getInputImg())) {
                                newFieldCollection.add(columnValue);
                            }
                        }

                    }
                    newInputTableValue.setFieldCollection(newFieldCollection);
                    newList.add(newInputTableValue);
                }
            }
            if(newList.size()>0){
                recycleListAdapter.setData(newList,viewColumn);
            }
        }

    }

    /**
     * 递归展开隐藏列，返回所有隐藏列及该列本身
     */
    private List<ViewColumn> scal(ViewColumn viewColumn) {
        List<ViewColumn> list = new ArrayList<>();
        List<ViewColumn> hiddenColumn = viewColumn.getHiddenColumn();
        if (hiddenColumn != null && hiddenColumn.size() > 0) {
            Log.i(TAG, "scal:快速运算 ");
            list.addAll(hiddenColumn);
            for (int i = 0; i < hiddenColumn.size(); i++) {
                ViewColumn viewColumn1 = hiddenColumn.get(i);
                list.addAll(scal(viewColumn1));
            }
            list.add(viewColumn);
        } else {
            Log.i(TAG, "scal:快速运算2 " + list.size());
            list.add(viewColumn);
        }
        return list;
    }

    /**
     * Searches the hidden-column tree depth-first. Only leaf columns, those with no hidden columns
     * of their own, are compared, using ids trimmed of spaces. The first match copies its map name
     * to the cell and ends that branch.
     */
    private void cycleTraverse(List<ViewColumn> hiddenColumn, ColumnValue columnValue) {
        if (hiddenColumn == null) {
            return;
        }
        for (int i = 0; i < hiddenColumn.size(); i++) {
            ViewColumn viewColumn = hiddenColumn.get(i);
            if (viewColumn.getHiddenColumn() != null && viewColumn.getHiddenColumn().size() > 0) {
                cycleTraverse(viewColumn.getHiddenColumn(), columnValue);
            } else {
                if (columnValue.getFieldID().trim().equals(viewColumn.getId().trim())) {
                    columnValue.setFieldName(viewColumn.getMapName());
                    return;
                }
            }

        }
    }

    /**
     * Expects a JSON array of row objects, which goes through the same path as setValue.
     */
    @Override
    public void setInitializeValue(String value) {
        ColumnValue columnValue = new ColumnValue();
        Gson gson = new Gson();
        columnValue.setInputTableValue(gson.fromJson(value, new TypeToken<List<ColumnValue.InputTableValueBean>>() {
        }.getType()));
        setValue(columnValue);
    }

    /**
     * contentStr and inputKeyStr come from the base view. The unit is the first configured unit's
     * name, or "" when there is none. The rows are rebuilt by getTableValueList.
     */
    @Override
    public ColumnValue getValue() {
        Log.d("cheEditTag", "contentStr1:" + contentStr + "---inputKeyStr1:" + inputKeyStr + "---name:" + viewColumn.getColumnName());
        ColumnValue columnValue = new ColumnValue(viewColumn.getId(), viewColumn.getMapName(), viewColumn.getEnName(), viewColumn.getColumnInputType(), contentStr, inputKeyStr,
                viewColumn.getUnit() != null && viewColumn.getUnit().size() > 0 ? viewColumn.getUnit().get(0).getUnitName().toString() : "", getTableValueList(viewColumn.getTableColumn()));
        return columnValue;
    }

    /**
     * Returns null when the column has no table columns. Otherwise it builds one fresh bean per
     * stored row and one cell per flattened column, skipping title-type or unnamed columns and any
     * field id and field name pair already added. It then sorts each row's cells using
     * ColumnValue's own ordering.
     */
    private List<InputTableValueBean> getTableValueList(List<ViewColumn> tableColumn) {

        if (tableColumn == null) {
            return null;
        }
        Log.i(TAG, "tableColumn count: " + tableColumn.size());
        L.d("bugSaveTag", "tableColumn:" + tableColumn);
        List<ViewColumn> list = new ArrayList<>();
        for (int i = 0; i < tableColumn.size(); i++) {
            ViewColumn viewColumn = tableColumn.get(i);
            list.addAll(scal(viewColumn));
        }

        List<InputTableValueBean> valueBeanList = new ArrayList<>();//将二维数据放置到自定义对象的集合中
        L.d("bugSaveTag", "inputTableValueBeanList:" + inputTableValueBeanList);
        for (InputTableValueBean valueBean : inputTableValueBeanList) {

            InputTableValueBean inputTableValueBean = new InputTableValueBean();

            inputTableValueBean.setRowid(valueBean.getRowid());
            inputTableValueBean.setRowStatus(valueBean.getRowStatus());
            inputTableValueBean.setTitle(valueBean.getTitle());
            List<ColumnValue> fieldCollection = valueBean.getFieldCollection();
            List<ColumnValue> columnValues = new ArrayList<>();
            for (ViewColumn column : list) {
                ColumnValue columnCommitValue = getColumnCommitValue(inputTableValueBean, fieldCollection, column);
                if (columnCommitValue != null && !isHave(columnCommitValue, columnValues)) {
                    columnValues.add(columnCommitValue);
                }

            }
            Collections.sort(columnValues);
            inputTableValueBean.setFieldCollection(columnValues);
            valueBeanList.add(inputTableValueBean);
        }

        return valueBeanList;
    }

    /**
     * The cell is taken from the column definition and is filled even when the row has no value
     * for it, so every input column appears in the output. If several stored cells share the id,
     * the last one wins because the loop does not break.
     */
    private ColumnValue getColumnCommitValue(InputTableValueBean inputTableValueBean, List<ColumnValue> fieldCollection, ViewColumn column) {
        if (!TextUtils.isEmpty(column.getColumnName()) && column.getColumnInputType() != ColumnInputType.TYPE_SAMLL_TITLE && column.getColumnInputType() != ColumnInputType.TYPE_TITLE)
        {
            ColumnValue columnValue = new ColumnValue();
            columnValue.setFieldID(column.getId());
            columnValue.setFieldInputType(column.getColumnInputType());
            columnValue.setFieldName(column.getMapName());
            columnValue.setSort(column.getSort());

            for (ColumnValue fieldValue : fieldCollection) {
                if (fieldValue.getFieldID().equals(column.getId())) {
                    columnValue.setCurrentUnit(fieldValue.getCurrentUnit());
                    columnValue.setInputImg(fieldValue.getInputImg());
                    columnValue.setInputKey(fieldValue.getInputKey());
                    columnValue.setInputValue(fieldValue.getInputValue());
                    columnValue.setInputTableValue(fieldValue.getInputTableValue());
                }

            }

            return columnValue;

        } else {
            return null;
        }

    }

    /**
     * Equal field id and field name count as a duplicate. getFieldName is called without a null
     * check, but commit values always receive the column's map name.
     */
    private boolean isHave(ColumnValue columnValue, List<ColumnValue> columnValues) {
        for (ColumnValue columnValue1 : columnValues) {
            if (columnValue1.getFieldID().equals(columnValue.getFieldID()) && columnValue1.getFieldName().equals(columnValue.getFieldName()))
                return true;
        }
        return false;
    }

    /**
     * The base class keeps viewColumn; this override also caches the serialised column list for
     * the editor and, in flip mode, builds the fixed rows right away.
     */
    @Override
    public void setData(ViewColumn viewColumn) {
        super.setData(viewColumn);
        List<ViewColumn> options = viewColumn.getTableColumn();

        if (options != null) {
            columnJson = options.toString();
        }
        if (isFlip) {
            initFlip();
        }

    }

    /**
     * setDataAndTitle is used only when every title produced a row. If building fails, the title
     * array stays empty and the rows stop where the failure happened, so the counts differ and
     * plain setData is used.
     */
    private void initFlip() {
        String[] title = initInputTableValueBeanList();
        if (title.length == inputTableValueBeanList.size()) {
            recycleListAdapter.setDataAndTitle(inputTableValueBeanList, title);
        } else {
            recycleListAdapter.setData(inputTableValueBeanList,viewColumn);
        }

    }

    /**
     * 清空表格数据
     */
    public void clearTableValue() {
        if (isFlip) {
            initFlip();
        } else {
            if (inputTableValueBeanList != null) {
                inputTableValueBeanList.clear();
            } else {
                inputTableValueBeanList = new ArrayList<>();
            }
            recycleListAdapter.setData(inputTableValueBeanList, viewColumn);
        }
        recycleListAdapter.notifyDataSetChanged();
    }

    /**
     * Empties the shared list and then adds one blank row per comma-separated title, each row
     * holding one empty cell per top-level column and a new random UUID as its rowid. Example:
     * title "Left,Right" with 3 columns gives 2 rows of 3 cells. Any exception is logged and
     * whatever was built so far is kept.
     */
    private String[] initInputTableValueBeanList() {
        String[] title = {};
        if (inputTableValueBeanList != null) inputTableValueBeanList.clear();
        else inputTableValueBeanList = new ArrayList<>();
        try {
            List<ViewColumn> viewColumns = viewColumn.getTableColumn();
            if (viewColumn.getTableColRequired() != null) {
                String tableColRequired = viewColumn.getTableColRequired();
                String[] split = tableColRequired.split(",");
            }

            //必填列属性不管,忽略
            InputTableValueBean inputTableValueBean;
            title = viewColumn.getTableTitle().split(",");
            for (String s : title) {
                inputTableValueBean = new InputTableValueBean();
                List<ColumnValue> columnFieldViews = new ArrayList<>();
                ColumnValue columnValue;
                for (ViewColumn viewColumn : viewColumns) {
                    columnValue = new ColumnValue();
                    columnValue.setFieldID(viewColumn.getId());
                    columnValue.setFieldDisplayName(viewColumn.getColumnName());
                    columnValue.setFieldName(viewColumn.getMapName());
                    columnFieldViews.add(columnValue);
                }
                inputTableValueBean.setFieldCollection(columnFieldViews);
                inputTableValueBean.setRowid(UUID.randomUUID().toString());
                inputTableValueBean.setTitle(s);
                inputTableValueBeanList.add(inputTableValueBean);
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "initFlip: 翻转表格解析失败");
        }
        return title;
    }

    /**
     * Parses a ColumnValue JSON; bad JSON, null, or no nested rows end the call quietly. Incoming
     * row i overwrites stored row i, so the stored list must hold at least as many rows as come
     * in, or get throws IndexOutOfBoundsException.
     */
    @Override
    public void setCalculateColIdsValue(String value) {
        Log.i(TAG, "calculateValue: " + value);
        ColumnValue columnValue ;
        try {
            Gson gson = new Gson();
            columnValue = gson.fromJson(value, ColumnValue.class);
        }catch (Exception e){
            e.printStackTrace();
            return;
        }

        if (columnValue == null) return;
        List<InputTableValueBean> inputTableValue = columnValue.getInputTableValue();
        if(inputTableValue==null)return;
        // The flag is cleared after the loop, but an exception inside setTableData would leave it
        // set and turn later appends into overwrites.
        isAutoCalculate = true;
        for (int i = 0; i < inputTableValue.size(); i++) {
            InputTableValueBean inputTableValueBean = inputTableValue.get(i);
            // Sets the shared index, so after this call the next edit branch writes to the last
            // index used here until a row click resets it.
            table_position = i;
            setTableData(inputTableValueBean,false);
        }
        isAutoCalculate = false;
    }

    @Override
    public void setCalculateColIdsUnit(String value) {
        Log.i(TAG, "unit: " + value);

    }

    @Override
    public void setTitle(String str) {
        super.setTitle(str);
        // The add button's label is the localised "add" text followed by the title, for example
        // "Add" + "Medication".
        tv_add.setText(getContext().getString(R.string.add) + str);
    }

    /**
     * Rounds to the nearest pixel: 9dp at density 2.0 gives 9 * 2.0 + 0.5 = 18.5, which becomes
     * 18.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        Log.i("Marshmallow", "dip2px: " + scale);
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Gives the rowid of the last row, usually the one most recently appended, or "" when there
     * are no rows.
     */
    public String getRowId() {
        if (inputTableValueBeanList != null && inputTableValueBeanList.size() > 0) {
            return inputTableValueBeanList.get(inputTableValueBeanList.size() - 1).getRowid();
        }
        return "";
    }

    /**
     * Kept only so both editor-launch paths can pass these column visibility states on to
     * TableActivity.
     */
    public void setColumnShowHide(List<ColumnState> columnStates) {
        this.columnStates = columnStates;
    }

}
