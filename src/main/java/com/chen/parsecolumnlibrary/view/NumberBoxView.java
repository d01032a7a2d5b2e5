/*
 * Shows a number as a row of digit cells, each stepped up or down by its own plus and minus
 * buttons, with an optional fixed decimal-point cell. generateBox rebuilds the row and sorts each
 * digit cell into the integer list or the fraction list. setValue and getValue write and read
 * those two lists, and every button step reports the new getValue string to the listener.
 * generateBox has to run before setValue, because setValue only fills cells that already exist.
 */
package com.chen.parsecolumnlibrary.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 数字格子：每格一位数字，上方“+”、下方“-”按钮加减；可在某一格放小数点。
 * 未填的格子为空，全部为空时值为 ""，否则空格按 0 计。
 */
public class NumberBoxView extends LinearLayout {
    /**
     * Digit cells left of the point, or all digit cells when there is no point, in on-screen
     * order.
     */
    private final List<TextView> intCells = new ArrayList<>();
    /**
     * Digit cells right of the point, in on-screen order; empty for an integer-only box.
     */
    private final List<TextView> fracCells = new ArrayList<>();
    private boolean hasPoint;
    private Listener listener;

    public interface Listener {
        void onValueChanged(String value);
    }

    public NumberBoxView(Context context) {
        this(context, null);
    }

    public NumberBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public void setOnValueChangedListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * @param length     格子总数（含小数点格）
     * @param pointIndex 小数点所在格，-1 表示整数
     * @param value      初始值，null 为空
     */
    public void generateBox(int length, int pointIndex, String value) {
        removeAllViews();
        intCells.clear();
        fracCells.clear();
        // Any pointIndex outside 0..length-1, such as -1, gives an integer-only box with no point
        // cell, and every cell goes into intCells.
        hasPoint = pointIndex >= 0 && pointIndex < length;
        for (int i = 0; i < length; i++) {
            if (i == pointIndex) {
                addView(text("."));
            } else {
                // Cells after the point hold fraction digits; for example, length 5 and pointIndex
                // 3 give three integer cells, the point and one fraction cell.
                TextView digit = text("");
                (hasPoint && i > pointIndex ? fracCells : intCells).add(digit);
                addView(cell(digit));
            }
        }
        if (!TextUtils.isEmpty(value)) {
            // Only the first two dot-separated parts are used: "12.5" fills intPart "12" and
            // fracPart "5", and a value without a dot fills only the integer cells.
            String[] parts = value.split("\\.");
            setValue(parts[0], parts.length > 1 ? parts[1] : "");
        }
    }

    private TextView text(String s) {
        TextView textView = new TextView(getContext());
        textView.setText(s);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        textView.setPadding(padding, padding, padding, padding);
        return textView;
    }

    private View cell(final TextView digit) {
        LinearLayout cell = new LinearLayout(getContext());
        cell.setOrientation(VERTICAL);
        TextView plus = text("+");
        TextView minus = text("-");
        plus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                step(digit, 1);
            }
        });
        minus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adding 9 and taking modulo 10 steps down by one, so 0 wraps to 9.
                step(digit, 9);
            }
        });
        cell.addView(plus);
        cell.addView(digit);
        cell.addView(minus);
        return cell;
    }

    private void step(TextView digit, int add) {
        String s = digit.getText().toString();
        // An empty cell counts as 0, so the first plus shows 1 and the first minus shows 9.
        int d = TextUtils.isEmpty(s) ? 0 : Integer.parseInt(s);
        digit.setText(String.valueOf((d + add) % 10));
        if (listener != null) listener.onValueChanged(getValue());
    }

    /**
     * 整数部分右对齐、小数部分左对齐填入格子
     */
    public void setValue(String intPart, String fracPart) {
        intPart = intPart == null ? "" : intPart;
        fracPart = fracPart == null ? "" : fracPart;
        for (int i = 0; i < intCells.size(); i++) {
            // Right-aligns the integer digits. With 4 cells and "12" the indices run -2, -1, 0, 1,
            // so the cells read empty, empty, 1, 2. With 3 cells and "12345" the indices are 2, 3,
            // 4, so the cells show "345" and the leading digits are dropped.
            int index = intPart.length() - intCells.size() + i;
            intCells.get(i).setText(index >= 0 ? String.valueOf(intPart.charAt(index)) : "");
        }
        for (int i = 0; i < fracCells.size(); i++) {
            // Fraction digits fill from the left; extra digits are dropped and missing ones leave
            // their cells empty.
            fracCells.get(i).setText(i < fracPart.length() ? String.valueOf(fracPart.charAt(i)) : "");
        }
    }

    public String getValue() {
        StringBuilder builder = new StringBuilder();
        boolean empty = true;
        for (TextView cell : intCells) {
            // The result is "" only when every cell is empty. Once any cell is filled, the empty
            // ones read as 0: cells "", "5" with an empty fraction cell give "05.0".
            empty &= TextUtils.isEmpty(cell.getText());
            builder.append(TextUtils.isEmpty(cell.getText()) ? "0" : cell.getText());
        }
        // The point is written even with no fraction cells, so a point in the last of three cells
        // gives values like "12.".
        if (hasPoint) builder.append(".");
        for (TextView cell : fracCells) {
            empty &= TextUtils.isEmpty(cell.getText());
            builder.append(TextUtils.isEmpty(cell.getText()) ? "0" : cell.getText());
        }
        return empty ? "" : builder.toString();
    }
}
