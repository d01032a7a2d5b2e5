/*
 * Contract for the layout engine: onLayout builds views in an Activity from a list of ViewColumn
 * and reports through a PaserKernelOnLinsener. setValue and showChild fill those views, and
 * getLayoutValue collects their values while consulting an OnNullListener. The listener's three
 * checks cover plain fields, table cells and "other" entries; each returns a boolean.
 */
package com.chen.parsecolumnlibrary.mode;

import android.app.Activity;

import com.chen.parsecolumnlibrary.columnentity.ColumnValue;
import com.chen.parsecolumnlibrary.columnentity.ViewColumn;
import com.chen.parsecolumnlibrary.interfaces.LayoutState;
import com.chen.parsecolumnlibrary.interfaces.PaserKernelOnLinsener;

import java.util.List;

public interface UIMode {
    void onLayout(Activity activity, List<ViewColumn> viewColumn, LayoutState layoutState,
                  PaserKernelOnLinsener paserKernelOnLinsener, String matchId, String mapName);

    void setValue(List<ColumnValue> value);

    void showChild(List<ColumnValue> listValue);

    List<ColumnValue> getLayoutValue(OnNullListener onNull);

    public interface OnNullListener {
        boolean setOnNull(String matchId, String mapName, String pid, String id, String value, int status);

        boolean setOnNullTable(int rows, String columnid, String parcolid, String mapName, String matchId, String parentId);

        boolean setOnNullOther(String mapName, String columnId);
    }

    /**
     * Base for listeners that adds onNullAction but leaves all three OnNullListener checks to
     * subclasses.
     */
    public abstract class OnNullAdapter implements OnNullListener {
        public OnNullAdapter() {

        }

        /**
         * Package-private and empty, so only code in this package can call it, and by default it
         * does nothing.
         */
        void reset() {

        }

        public abstract void onNullAction();
    }
}
