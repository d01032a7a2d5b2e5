// Stand-in for the app's modified Android-PickerView TimePickerView (library not served): a dialog
// with a wheel for each field that setType turns on, and, from setUcListString, a row of markers
// (such as NA, UK, ND) that may be chosen instead of a date. OK hands the date, and the chosen
// marker or "", to the OnTimeSelectListener. With canGreaterThanCurrDate(false) the wheels stop at
// the present.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * This stub is a platform Dialog, unlike Android-PickerView, whose TimePickerView extends the
 * library's own BasePickerView and is by default laid over the activity's content instead of shown
 * in a dialog.
 */
public class TimePickerView extends Dialog {
    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v, String naStr);
    }

    /** Told when a marker is chosen (flag false, value the marker) or given up (flag true). */
    public interface IStateValue {
        void getState(boolean flag, String value);
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private boolean[] type = {true, true, true, true, true, true};
        private Calendar date = Calendar.getInstance();
        private List<String> ucList = new ArrayList<>();
        private String ucName;
        private boolean canGreaterThanCurrDate = true;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        /** Year, month, day, hour, minute, second: which wheels show. */
        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        public Builder setUcListString(List<String> ucList) {
            if (ucList != null) {
                this.ucList = ucList;
            }
            return this;
        }

        /** The marker chosen beforehand. */
        public Builder setUcNameString(String ucName) {
            this.ucName = ucName;
            return this;
        }

        public Builder canGreaterThanCurrDate(boolean canGreaterThanCurrDate) {
            this.canGreaterThanCurrDate = canGreaterThanCurrDate;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private final Builder builder;
    private final Calendar calendar = Calendar.getInstance();
    private final NumberPicker[] wheels = new NumberPicker[FIELDS.length];
    private final CheckAdpater markers = new CheckAdpater();
    private String marker;

    private TimePickerView(final Builder builder) {
        super(builder.context);
        this.builder = builder;
        calendar.setTime(builder.date.getTime());
        Context context = builder.context;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        for (int i = 0; i < FIELDS.length; i++) {
            if (i < builder.type.length && builder.type[i]) {
                final int field = FIELDS[i];
                // In this stub the wheels are platform NumberPickers, unlike Android-PickerView,
                // which draws its own WheelView widgets, so a test turns them through NumberPicker
                // and its OnValueChangeListener.
                wheels[i] = new NumberPicker(context);
                wheels[i].setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
                wheels[i].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                        calendar.set(field, field == Calendar.MONTH ? newVal - 1 : newVal);
                        markers.setAllUnChecked();
                        marker = null;
                        refresh();
                    }
                });
                row.addView(wheels[i], new LinearLayout.LayoutParams(0, -2, 1));
            }
        }
        root.addView(row);
        if (!builder.ucList.isEmpty()) {
            RecyclerView list = new RecyclerView(context);
            list.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            list.setAdapter(markers);
            marker = builder.ucList.contains(builder.ucName) ? builder.ucName : null;
            markers.setData(builder.ucList, builder.ucList.indexOf(builder.ucName));
            markers.setiStateValue(new IStateValue() {
                @Override
                public void getState(boolean flag, String value) {
                    marker = flag ? null : value;
                }
            });
            root.addView(list);
        }
        Button ok = new Button(context);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                builder.listener.onTimeSelect(calendar.getTime(), v, marker == null ? "" : marker);
            }
        });
        root.addView(ok);
        setContentView(root);
        refresh();
    }

    private void refresh() {
        Calendar now = Calendar.getInstance();
        if (!builder.canGreaterThanCurrDate && calendar.after(now)) {
            calendar.setTime(now.getTime());
        }
        int[] max = {builder.canGreaterThanCurrDate ? 2100 : now.get(Calendar.YEAR), 12,
                calendar.getActualMaximum(Calendar.DAY_OF_MONTH), 23, 59, 59};
        int[] min = {1900, 1, 1, 0, 0, 0};
        for (int i = 0; i < FIELDS.length; i++) {
            if (wheels[i] != null) {
                wheels[i].setMinValue(min[i]);
                wheels[i].setMaxValue(max[i]);
                wheels[i].setValue(calendar.get(FIELDS[i]) + (FIELDS[i] == Calendar.MONTH ? 1 : 0));
            }
        }
    }

    /** A row of markers of which at most one is chosen; a tap chooses one or gives it up. */
    public static class CheckAdpater extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<String> data = new ArrayList<>();
        private int checked = -1;
        private boolean checkFlag = true;
        private IStateValue iStateValue;

        public void setData(List<String> data, int checked) {
            this.data = data;
            this.checked = checked;
            notifyDataSetChanged();
        }

        public void setiStateValue(IStateValue iStateValue) {
            this.iStateValue = iStateValue;
        }

        /** false: taps no longer change the choice. */
        public void setCheckFlag(boolean checkFlag) {
            this.checkFlag = checkFlag;
        }

        public void setAllUnChecked() {
            checked = -1;
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView view = new TextView(parent.getContext());
            view.setPadding(24, 12, 24, 12);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            TextView view = (TextView) holder.itemView;
            boolean on = position == checked;
            view.setText(data.get(position));
            view.setTextColor(on ? Color.WHITE : Color.DKGRAY);
            view.setBackgroundColor(on ? Color.rgb(0x1e, 0x6f, 0xd9) : Color.TRANSPARENT);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getAdapterPosition();
                    if (!checkFlag || position < 0) {
                        return;
                    }
                    boolean giveUp = position == checked;
                    checked = giveUp ? -1 : position;
                    notifyDataSetChanged();
                    if (iStateValue != null) {
                        iStateValue.getState(giveUp, data.get(position));
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return data == null ? 0 : data.size();
        }
    }
}
