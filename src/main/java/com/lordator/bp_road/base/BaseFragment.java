/*
 * Base fragment that keeps the host activity, captured on attach, and a content view for subclass
 * lookups.
 */
package com.lordator.bp_road.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

public class BaseFragment extends Fragment {
    public Activity mActivity = null;
    protected View mContentView = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * mContentView starts null and is never set here, so a subclass must assign it before calling
     * this.
     */
    public View findViewById(int viewId) {
        return mContentView.findViewById(viewId);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (Activity) context;
    }
}
