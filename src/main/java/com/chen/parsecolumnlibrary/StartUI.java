/*
 * Lays out parsed columns through a UIModeImpl made in the constructor and reports the result to
 * the given UIView. start hands onLayout the activity, the columns, this object as the
 * LayoutState, the listener and both names. The mode answers with onUIoK for a built view or onNo
 * for a failure, which become onOkUI and error on the UIView. The value, photo and tab calls
 * forward to the same mode.
 */
package com.chen.parsecolumnlibrary;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.chen.parsecolumnlibrary.columnentity.ColumnValue;
import com.chen.parsecolumnlibrary.columnentity.ViewColumn;
import com.chen.parsecolumnlibrary.impl.UIModeImpl;
import com.chen.parsecolumnlibrary.interfaces.LayoutState;
import com.chen.parsecolumnlibrary.interfaces.PaserKernelOnLinsener;
import com.chen.parsecolumnlibrary.mode.UIMode;
import com.chen.parsecolumnlibrary.view.UIView;

import java.util.List;

public class StartUI implements LayoutState {
    private UIModeImpl uiMode;
    private UIView uiView;


    public StartUI(UIView uiView)
    {
        this.uiView=uiView;
        uiMode=new UIModeImpl();
    }

    public void setGroupTabPosition(int groupTabPosition){
        if (uiMode != null) {
            uiMode.setGroupTabPosition(groupTabPosition);
        }
    }


    public void showPhoto(boolean state){
        uiMode.setPhoto(state);
    }



    public void start(Activity context,List<ViewColumn> ViewColumnList,final PaserKernelOnLinsener listener,String activeName,String launchClzName)
    {
       uiMode.onLayout(context,ViewColumnList,this,listener,activeName,launchClzName);
    }

    public List<ColumnValue> getValue(UIMode.OnNullListener onNullListener)
    {
        // Logs the listener's string form, which is "null" when no listener is passed.
        Log.e("onNullListener",""+onNullListener);
        return  uiMode.getLayoutValue(onNullListener);
    }

    public void setValue(List<ColumnValue> columnValues)
    {
         uiMode.setValue(columnValues);
    }

    public void showPostion(List<ColumnValue> columnValues){
         uiMode.showChild(columnValues);
    }

    @Override
    public void onUIoK(View uiView) {
        // this.uiView is the stored UIView, while the parameter with the same name is the view
        // that was just built.
        this.uiView.onOkUI(uiView);
    }

    @Override
    public void onNo() {
    this.uiView.error();
    }
}
