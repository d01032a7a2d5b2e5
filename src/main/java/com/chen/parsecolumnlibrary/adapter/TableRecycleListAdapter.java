/*
 * An adapter that lists table entries. Each entry gets a nested list built from a new
 * TableReclecyAdapter on every bind, filled with the entry's field collection. The entry's title
 * comes from the entry itself, otherwise from the title array by position, otherwise it is hidden.
 * A "more" button opens an action sheet whose delete option passes the row position and the whole
 * list to OnDelete. If viewColumn is read-only, a toast appears instead. Taps on nested items are
 * debounced and reported through onItemClick with the row position. That debounce and the "more"
 * button share one timestamp, so a tap on either one blocks both for a second.
 */
package com.chen.parsecolumnlibrary.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chen.parsecolumnlibrary.R;
import com.chen.parsecolumnlibrary.columnentity.ColumnType;
import com.chen.parsecolumnlibrary.columnentity.ColumnValue;
import com.chen.parsecolumnlibrary.columnentity.ViewColumn;
import com.chen.parsecolumnlibrary.tools.ToastUntil;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TableRecycleListAdapter extends RecyclerView.Adapter<TableRecycleListAdapter.TableListViewHoler> {
    /**
     * Replaced by reference in setData, setDataAndTitle and setAddDataObject, and appended to by
     * setAddData. The adapter never copies it.
     */
    private List<ColumnValue.InputTableValueBean> inputTableValueBeanList = new ArrayList<>();
    /**
     * Fallback titles indexed by row position. Only used when an entry has no title of its own.
     */
    private String[] title;
    private Context context;
    private OnDelete onDelete;
    /**
     * The most recently built action sheet. The delete listener dismisses whatever this field
     * holds when it fires.
     */
    private ActionSheetDialog mExitDialog;
    /**
     * The debounce window in milliseconds. A tap counts only if it comes strictly more than this
     * after the last counted tap.
     */
    public static final int MIN_CLICK_DELAY_TIME = 1000;
    private onItemClick onItemClick;
    /**
     * Shared by nested-item taps and "more" taps. It starts at 0, so the first tap always passes.
     */
    private long lastClickTime = 0;
    /**
     * Hides every "more" button and is passed on to each nested TableReclecyAdapter.
     */
    private boolean isFlip = false;
    /**
     * Set only by the two-argument setData. While null, the read-only check on "more" never
     * applies.
     */
    private ViewColumn viewColumn;
    /**
     * Controls whether the "more" button shows and whether rows get a status icon. It starts true
     * and only setDianDianShow changes it, to false.
     */
    private boolean isShowTitle = true;

    public TableRecycleListAdapter(boolean isFlip) {
        this.isFlip = isFlip;
    }

    /**
     * After this, rows hide their "more" button and nested adapters receive the entry's row
     * status.
     */
    public void setDianDianShow() {
        isShowTitle = false;
    }


    /**
     * The add sits in the try block so any failure to append is only printed. That includes a null
     * list, which already throws at the log call before the add.
     */
    public void setAddData(ColumnValue.InputTableValueBean tableValueBean) {
        try {
            Log.e("jsc", "setAddData: " + inputTableValueBeanList.size());
            inputTableValueBeanList.add(tableValueBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Inserts at the last index, then rebinds the earlier rows. After a 4th entry is added,
        // the insert is at 3 and positions 0 to 2 are rebound, so their captured positions are
        // refreshed.
        if (inputTableValueBeanList != null && inputTableValueBeanList.size() > 0) {
            notifyItemInserted(inputTableValueBeanList.size() - 1);
            notifyItemRangeChanged(0, inputTableValueBeanList.size() - 1);
        }
    }

    /**
     * Keeps the caller's list itself, so later changes the caller makes show up on the next bind.
     */
    public void setData(List<ColumnValue.InputTableValueBean> inputTableValueBeanList) {
        this.inputTableValueBeanList = inputTableValueBeanList;
        Log.d("setDataTableTag", "setDataTableTag");
        notifyDataSetChanged();
    }

    public void setData(List<ColumnValue.InputTableValueBean> inputTableValueBeanList, ViewColumn viewColumn) {
        this.inputTableValueBeanList = inputTableValueBeanList;
        Log.d("setDataTableTag", "setDataTableTag2");
        this.viewColumn = viewColumn;
        notifyDataSetChanged();
    }

    public void setDataAndTitle(List<ColumnValue.InputTableValueBean> inputTableValueBeanList, String[] title) {
        this.inputTableValueBeanList = inputTableValueBeanList;
        this.title = title;
        notifyDataSetChanged();
    }

    /**
     * Swaps the list without any notify call, so the caller must refresh the adapter.
     */
    public void setAddDataObject(List<ColumnValue.InputTableValueBean> inputTableValueBeanList) {
        this.inputTableValueBeanList = inputTableValueBeanList;
    }


    @Override
    public TableListViewHoler onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context is taken from the first parent seen. The nested adapters, toast and dialog
        // all use it, so it is set only once a holder has been created.
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_table_list, parent, false);
        TableListViewHoler holder = new TableListViewHoler(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final TableListViewHoler holder, final int position) {
        ColumnValue.InputTableValueBean tableValueBean = inputTableValueBeanList.get(position);
        Log.i("TTT", "onBindViewHolder: " + tableValueBean.toString());

        //是否显示点点点
        if (isShowTitle) {
            holder.ll_more.setVisibility(View.VISIBLE);
        } else {
            holder.ll_more.setVisibility(View.GONE);
        }
        if (isFlip) {
            holder.ll_more.setVisibility(View.GONE);
        }
        RecyclerView recyclerView = holder.recyclerView;
        // A new layout manager and adapter are built on every bind. Vertical scrolling is turned
        // off so the nested list does not take vertical drags from the outer list.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context) {
            //设置RecyclerView不能上下滚动
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        linearLayoutManager.setOrientation(LinearLayout.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        TableReclecyAdapter tableReclecyAdapter = new TableReclecyAdapter(context, isFlip);
        recyclerView.setAdapter(tableReclecyAdapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Rows get a status icon only when setDianDianShow has hidden the "more" buttons.
        if (!isShowTitle) {
            tableReclecyAdapter.setRowStatus(tableValueBean.getRowStatus());
        }
        tableReclecyAdapter.setData(tableValueBean.getFieldCollection());
        tableReclecyAdapter.setCallBack(new TableReclecyAdapter.CallBack() {
            @Override
            public void onClick() {
                // Debounce example: taps at 0 ms, 600 ms and 1200 ms report the first and third.
                // The 600 ms tap is inside the window.
                long curClickTime = Calendar.getInstance().getTimeInMillis();
                if ((curClickTime - lastClickTime) > MIN_CLICK_DELAY_TIME) {
                    lastClickTime = curClickTime;
                    Log.i("jsc", "222onClick: " );
                    if (onItemClick != null) {
                        // The position is the one captured at bind time.
                        onItemClick.onClick(position);
                    }
                }
            }
        });
        // The entry's own title wins. Otherwise the title array is used while the position is
        // within its length, and the title is hidden beyond that.
        if (!TextUtils.isEmpty(tableValueBean.getTitle())) {
            holder.tvTitle.setVisibility(View.VISIBLE);
            holder.tvTitle.setText(tableValueBean.getTitle());
        } else {
            if (title != null && position < title.length) {
                holder.tvTitle.setVisibility(View.VISIBLE);
                holder.tvTitle.setText(title[position]);
            } else {
                holder.tvTitle.setVisibility(View.GONE);
            }
        }
        // These empty listeners make both views clickable, so taps on them are consumed without
        // any action.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        holder.rl_table_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        holder.ll_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断是否可修改
                if (viewColumn != null && viewColumn.getColumnType() == ColumnType.TYPE_Read_Only) {
                    ToastUntil.show(context, String.format(context.getString(R.string.column_is_read_only), viewColumn.getColumnName()));
                    return;
                }
                long curClickTime = Calendar.getInstance().getTimeInMillis();
                if ((curClickTime - lastClickTime) > MIN_CLICK_DELAY_TIME) {
                    lastClickTime = curClickTime;
                    // The sheet has a single delete item and no title, which is why the tapped
                    // item index is not checked.
                    mExitDialog = new ActionSheetDialog(context, new String[]{context.getString(R.string.delete)}, null);
                    mExitDialog.itemTextColor(Color.parseColor("#ff0000"))
                            .isTitleShow(false).titleTextSize_SP(10f).titleHeight(43f);
                    mExitDialog.setOnOperItemClickL(new OnOperItemClickL() {
                        @Override
                        public void onOperItemClick(AdapterView<?> parent, View view, int innPosition, long id) {
                            mExitDialog.dismiss();
                            Log.i("TableRecycleListAdapter", "onOperItemClick: " + position + "-list:" + inputTableValueBeanList.size());
                            if (onDelete != null) {
                                // The adapter removes nothing itself. The listener gets the
                                // bind-time position and the live list, and must remove the entry
                                // and refresh.
                                onDelete.onDelete(position, inputTableValueBeanList);
                            }
                        }
                    });
                    mExitDialog.show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return inputTableValueBeanList != null ? inputTableValueBeanList.size() : 0;
    }


    /**
     * Holds the views of R.layout.view_table_list. rc_child hosts the nested list of fields.
     */
    public class TableListViewHoler extends RecyclerView.ViewHolder {
        private TextView tvTitle;
        private LinearLayout ll_more;
        private RecyclerView recyclerView;

        private ImageView iv_more;
        private RelativeLayout rl_table_content;
        private LinearLayout ll_more_recycle;


        public TableListViewHoler(View itemView) {
            super(itemView);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.rc_child);
            ll_more = (LinearLayout) itemView.findViewById(R.id.ll_more);
            ll_more_recycle = (LinearLayout) itemView.findViewById(R.id.ll_more_recycle);
            rl_table_content = (RelativeLayout) itemView.findViewById(R.id.rl_table_content);
            iv_more = (ImageView) itemView.findViewById(R.id.iv_more);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }


    public void setOnDelete(OnDelete onDelete) {
        this.onDelete = onDelete;
    }

    /**
     * Called after the user picks delete. It gets the row index and the adapter's list.
     */
    public interface OnDelete {

        void onDelete(int listIndex, List<ColumnValue.InputTableValueBean> tableValueBeans);
    }

    public TableRecycleListAdapter.onItemClick getOnItemClick() {
        return onItemClick;
    }

    public void setOnItemClick(TableRecycleListAdapter.onItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    /**
     * Called with the row position when a nested item tap gets past the debounce.
     */
    public interface onItemClick {
        void onClick(int index);
    }
}
