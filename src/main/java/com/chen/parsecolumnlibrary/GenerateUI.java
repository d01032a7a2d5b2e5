/*
 * Connects column-JSON parsing to a ParseView. Generate passes the JSON, this object as the
 * ParseInterface, and the context to ParseModeImpl.parseUi. The parse results return through
 * onSuccess and onParseError, which forward to the view's onSuccess and onFail. onFinish does
 * nothing.
 */
package com.chen.parsecolumnlibrary;

import android.content.Context;

import com.chen.parsecolumnlibrary.columnentity.ViewColumn;
import com.chen.parsecolumnlibrary.impl.ParseModeImpl;
import com.chen.parsecolumnlibrary.interfaces.ParseInterface;
import com.chen.parsecolumnlibrary.view.ParseView;

import java.util.List;

public class GenerateUI implements ParseInterface {
    private ParseView parseView;
    private ParseModeImpl parseMode;

    public GenerateUI(ParseView parseView)
    {
        this.parseView=parseView;
        parseMode=new ParseModeImpl();
    }

    public void Generate(String columnJson,Context context)
    {
        parseMode.parseUi(columnJson, this, context);
    }


    @Override
    public void onSuccess(List<ViewColumn> viewColumns) {
        parseView.onSuccess(viewColumns);
    }

    @Override
    public void onParseError(String msg) {
        parseView.onFail(msg);
    }

    @Override
    public void onFinish() {

    }




}
