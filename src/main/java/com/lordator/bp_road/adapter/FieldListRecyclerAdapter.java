/*
 * Binds one module's FieldListEntity to a list with two row kinds. A header holds coloured
 * range-result lines, and one row per field shows its name, value, status icon, picture, table
 * rows and history link. setData swaps the entity and redraws every row. Each field bind rebuilds
 * its table views and resets all listeners, so a recycled holder never keeps another field's rows
 * or clicks. Listeners are read only when an event fires, so they can be set before or after the
 * data.
 */
package com.lordator.bp_road.adapter;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordator.bp_road.App;
import com.lordator.bp_road.R;
import com.lordator.bp_road.entity.FieldListEntity;
import com.chen.parsecolumnlibrary.tools.FilePushCommon;

import java.util.List;

/**
 * The fields of one module with their values and states. Row 0 shows the module's range results,
 * so a field's row is its index in ColumnData plus one. A tap on a field, on a table row, on the
 * table history or on the field's picture is reported with that row position; holding the status
 * icon reports onTouchFlag(true) and letting go onTouchFlag(false).
 */
public class FieldListRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types: 0 for the range header at position 0, 1 for every field row.
     */
    private static final int TYPE_RANGE = 0;
    private static final int TYPE_COLUMN = 1;

    /**
     * Null until setData; getItemCount then reports zero rows, so no bind reads it.
     */
    private FieldListEntity fieldListEntity;
    private String activeName;
    private boolean isFirst;
    private IClickListener iClickListener;
    private TableHistoryListener tableHistoryListener;
    private OnOperateFollowUpVisitMonitor onOperateFollowUpVisitMonitor;

    public void setData(FieldListEntity fieldListEntity, String activeName) {
        this.fieldListEntity = fieldListEntity;
        this.activeName = activeName;
        notifyDataSetChanged();
    }

    public void setActiveName(String activeName) {
        this.activeName = activeName;
    }

    /**
     * True until the first field list has been shown.
     */
    public void setIsFirst(boolean isFirst) {
        this.isFirst = isFirst;
    }

    public void setiClickListener(IClickListener iClickListener) {
        this.iClickListener = iClickListener;
    }

    public void setTableHistoryListener(TableHistoryListener tableHistoryListener) {
        this.tableHistoryListener = tableHistoryListener;
    }

    public void setOnOperateFollowUpVisitMonitor(OnOperateFollowUpVisitMonitor onOperateFollowUpVisitMonitor) {
        this.onOperateFollowUpVisitMonitor = onOperateFollowUpVisitMonitor;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_RANGE : TYPE_COLUMN;
    }

    @Override
    public int getItemCount() {
        // One extra row for the range header; for example, 3 fields give 4 rows.
        return fieldListEntity == null ? 0 : fieldListEntity.getColumnData().size() + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_RANGE) {
            return new RangeHolder(inflater.inflate(R.layout.item_field_list_range, parent, false));
        }
        return new ColumnHolder(inflater.inflate(R.layout.item_field_list, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder class, which matches getItemViewType because each view type
        // builds its own holder class.
        if (holder instanceof RangeHolder) {
            bindRange((RangeHolder) holder);
        } else {
            bindColumn((ColumnHolder) holder, position);
        }
    }

    /**
     * One line per range result, in its colour; nothing when the module has none.
     */
    private void bindRange(RangeHolder holder) {
        // Old lines are cleared first because the same holder is bound again on every redraw.
        holder.llRange.removeAllViews();
        List<FieldListEntity.RangeData> ranges = fieldListEntity.getRangeValueData();
        if (ranges == null || ranges.isEmpty()) {
            holder.llRange.setVisibility(View.GONE);
            return;
        }
        holder.llRange.setVisibility(View.VISIBLE);
        for (FieldListEntity.RangeData range : ranges) {
            TextView tv = new TextView(holder.itemView.getContext());
            tv.setText(range.getCalculateMsg());
            // An empty or unparsable colour leaves the new TextView with its default text colour.
            setColor(tv, range.getColorAttr());
            holder.llRange.addView(tv);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void bindColumn(ColumnHolder holder, final int position) {
        // position - 1 skips the header, so row 1 shows field 0.
        FieldListEntity.ColumnDataBean bean = fieldListEntity.getColumnData().get(position - 1);
        holder.tvName.setText(bean.getColumnName());
        setColor(holder.tvName, bean.getLabelcolor());
        holder.tvValue.setText(showValue(bean.getInputVal(), bean.getColumnValue(), bean.getColumnUnit()));

        // With no icon URL the icon is hidden; the touch listener below is attached either way.
        if (TextUtils.isEmpty(bean.getColumnStatusIcon())) {
            holder.ivStatus.setVisibility(View.GONE);
        } else {
            holder.ivStatus.setVisibility(View.VISIBLE);
            App.getGlide().load(bean.getColumnStatusIcon()).into(holder.ivStatus);
        }
        // Returning true consumes every touch on the icon, so a press there never reaches the
        // row's click listener. ACTION_CANCEL also ends the hold, so a touch taken over by
        // scrolling still reports false.
        holder.ivStatus.setOnTouchListener((v, event) -> {
            if (iClickListener != null) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    iClickListener.onTouchFlag(position, v, true);
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    iClickListener.onTouchFlag(position, v, false);
                }
            }
            return true;
        });

        if (TextUtils.isEmpty(bean.getColumnValueImg())) {
            holder.ivImg.setVisibility(View.GONE);
        } else {
            holder.ivImg.setVisibility(View.VISIBLE);
            // The stored picture path goes through FilePushCommon.aliPhotoUrl before Glide loads
            // it; the default icon shows until the load finishes.
            App.getGlide().load(FilePushCommon.aliPhotoUrl(bean.getColumnValueImg())).placeholder(R.mipmap.default_icon).into(holder.ivImg);
        }
        holder.ivImg.setOnClickListener(v -> {
            if (iClickListener != null) {
                iClickListener.onImageAdd(position);
            }
        });

        // Table rows are rebuilt from scratch on every bind, so a recycled holder drops the rows
        // of the field it showed before.
        holder.llTable.removeAllViews();
        List<FieldListEntity.ColumnDataBean.TableColumnDataBean> rows = bean.getTableColumnData();
        // getTableColumnData must not be null here; an empty list hides the whole table block.
        holder.llTable.setVisibility(rows.isEmpty() ? View.GONE : View.VISIBLE);
        for (int i = 0; i < rows.size(); i++) {
            // Copied into a final local so each row's click reports its own index; for example,
            // the third row reports tablePosition 2.
            final int tablePosition = i;
            StringBuilder text = new StringBuilder();
            List<FieldListEntity.ColumnDataBean.TableColumnDataBean.ColumnsDataBean> cells = rows.get(i).getColumnsData();
            if (cells != null) {
                for (FieldListEntity.ColumnDataBean.TableColumnDataBean.ColumnsDataBean cell : cells) {
                    // Cells are joined one per line as "name: value unit", with a line break only
                    // between cells and never before the first.
                    if (text.length() > 0) {
                        text.append("\n");
                    }
                    text.append(cell.getColumnName()).append(": ")
                            .append(showValue(cell.getInputVal(), cell.getColumnValue(), cell.getColumnUnit()));
                }
            }
            // Inflated against the table so it gets that parent's layout params, but not attached
            // yet; addView below attaches it.
            TextView tvRow = (TextView) LayoutInflater.from(holder.itemView.getContext())
                    .inflate(R.layout.item_field_list_table_row, holder.llTable, false);
            tvRow.setText(text);
            tvRow.setOnClickListener(v -> {
                if (iClickListener != null) {
                    iClickListener.onTableClick(position, tablePosition);
                }
            });
            holder.llTable.addView(tvRow);
        }

        // The history link shows only when the flag is exactly 1.
        holder.tvHistory.setVisibility(bean.getShowTableDeleteHistory() == 1 ? View.VISIBLE : View.GONE);
        holder.tvHistory.setOnClickListener(v -> {
            if (tableHistoryListener != null) {
                tableHistoryListener.onTableHistory(position);
            }
        });

        // A tap anywhere else on the row reports onItemClick with the adapter position, which
        // counts the header.
        holder.itemView.setOnClickListener(v -> {
            if (iClickListener != null) {
                iClickListener.onItemClick(position);
            }
        });
    }

    /**
     * The value as the form shows it (an option's text), else the entered one, with its unit.
     */
    private static String showValue(String inputVal, String value, String unit) {
        // value wins when it is non-empty, otherwise inputVal is used. Value "" with inputVal "12"
        // and unit "cm" gives "12 cm"; when both are empty the result is "" with no unit.
        String show = TextUtils.isEmpty(value) ? inputVal : value;
        if (TextUtils.isEmpty(show)) {
            return "";
        }
        return TextUtils.isEmpty(unit) ? show : show + " " + unit;
    }

    private static void setColor(TextView tv, String color) {
        if (TextUtils.isEmpty(color)) {
            return;
        }
        // Color.parseColor throws IllegalArgumentException for an unknown colour string; it is
        // only logged, and the text keeps its current colour.
        try {
            tv.setTextColor(Color.parseColor(color));
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    static class RangeHolder extends RecyclerView.ViewHolder {
        LinearLayout llRange;

        RangeHolder(View itemView) {
            super(itemView);
            llRange = itemView.findViewById(R.id.ll_range);
        }
    }

    static class ColumnHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvValue;
        ImageView ivStatus;
        ImageView ivImg;
        LinearLayout llTable;
        TextView tvHistory;

        ColumnHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_column_name);
            tvValue = itemView.findViewById(R.id.tv_column_value);
            ivStatus = itemView.findViewById(R.id.iv_column_status);
            ivImg = itemView.findViewById(R.id.iv_column_img);
            llTable = itemView.findViewById(R.id.ll_table);
            tvHistory = itemView.findViewById(R.id.tv_table_history);
            // The history label is set once per holder, not on every bind.
            tvHistory.setText(R.string.history);
        }
    }

    /**
     * Each position passed is the adapter position, one more than the field's index in ColumnData.
     */
    public interface IClickListener {
        void onItemClick(int position);

        void onTableClick(int position, int tablePosition);

        void onTouchFlag(int position, View view, boolean onTouch);

        void onImageAdd(int position);
    }

    public interface TableHistoryListener {
        void onTableHistory(int position);
    }

    public interface OnOperateFollowUpVisitMonitor {
        void onAdd(int id, int position);

        void onDelete(int id, int position);
    }
}
