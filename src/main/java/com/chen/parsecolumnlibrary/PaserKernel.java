/*
 * Connects the parse and layout stages for one screen. parseUI stores the activity, listener and
 * activeName, then parses the column JSON through a new GenerateUI that reports back to this
 * object. onSuccess passes the parsed columns to StartUI.start, along with the launch class name
 * from the constructor. StartUI later reports the built view through onOkUI, or a layout error
 * through error. Value, photo and tab-position calls are forwarded to the same StartUI.
 */
package com.chen.parsecolumnlibrary;

import android.app.Activity;
import android.view.View;

import com.chen.parsecolumnlibrary.columnentity.ColumnValue;
import com.chen.parsecolumnlibrary.columnentity.ViewColumn;
import com.chen.parsecolumnlibrary.interfaces.PaserKernelOnLinsener;
import com.chen.parsecolumnlibrary.mode.UIMode;
import com.chen.parsecolumnlibrary.view.ParseView;
import com.chen.parsecolumnlibrary.view.UIView;

import java.util.List;

/**
 *   组装所有的模块
 */

public class PaserKernel implements ParseView, UIView {


    private String launchClzName;

    /**
     * The no-argument form leaves launchClzName null, and that null is passed on to StartUI.start.
     */
    public PaserKernel(){}
    public PaserKernel(String msg){
        launchClzName = msg;
    }

    private PaserKernelOnLinsener paserKernelOnLinsener;

    private Activity context=null;

    private String activeName;


    /**
     * Created together with this object, so setValue or getValue called before parseUI reach a
     * StartUI whose mode has not laid anything out.
     */
    private StartUI startUI = new StartUI(this);


    public void parseUI(final Activity context, String columnjson, final PaserKernelOnLinsener listener, String activeName)
    {
        this.activeName=activeName;
        this.paserKernelOnLinsener=listener;
        this.context=context;
        GenerateUI generateUI = new GenerateUI(this);
        generateUI.Generate(columnjson,context);
    }

    public void setGroupTabPosition(int groupTabPosition) {
        if (startUI != null) {
            startUI.setGroupTabPosition(groupTabPosition);
        }
    }

    public List<ColumnValue> getValue(UIMode.OnNullListener onNullListener){
        return  startUI.getValue(onNullListener);
    }

    public void setValue(List<ColumnValue> columnValues)
    {
        startUI.setValue(columnValues);
    }

    public void showPostion(List<ColumnValue> columnValues){
        startUI.showPostion(columnValues);
    }


    @Override
    public void onSuccess(List<ViewColumn> viewColumns) {
        startUI.start(context, viewColumns, paserKernelOnLinsener, activeName, launchClzName);
    }

    public void showPhoto(boolean state){
        startUI.showPhoto(state);
    }

    @Override
    public void onFail(String msg) {
       // Needs parseUI to have run first, since context and listener are null before then. The
       // message is the parse_failure string followed by the parser's text.
       paserKernelOnLinsener.onFail(context.getResources().getString(R.string.parse_failure)+msg);
    }

    @Override
    public void onOkUI(View view) {
        paserKernelOnLinsener.onSucessUI(view);
    }

    @Override
    public void error() {
        paserKernelOnLinsener.onFail(context.getResources().getString(R.string.layout_failure));
    }


}
