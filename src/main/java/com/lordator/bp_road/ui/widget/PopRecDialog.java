/*
 * Popup window that shows a list of status options from RecycleTopStatusAdapter and forwards the
 * chosen status to a RecTopStatusListener. The constructor stores the context and index, then
 * builds the list. The root container can get its own click listener, and clearSelect sets the
 * adapter's position back to 0.
 */
package com.lordator.bp_road.ui.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.lordator.bp_road.R;
import com.lordator.bp_road.adapter.RecycleTopStatusAdapter;

import razerdp.basepopup.BasePopupWindow;

public class PopRecDialog extends BasePopupWindow {
    private Context context;
    private RecyclerView recContent;
    private LinearLayout llRoot;
    private int index;
    private RecycleTopStatusAdapter topStatusAdapter;
    private RecTopStatusListener recTopStatusListener;

    public PopRecDialog(Context context, int index) {
        super(context);
        this.context = context;
        // index is stored before init because initRec passes it to the adapter's constructor.
        this.index = index;
        init();
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.top_select_layout);
    }

    private void init() {
        setBackgroundColor(android.R.color.transparent);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        initView();
    }

    private void initView() {
        llRoot=findViewById(R.id.ll_root);
        recContent = findViewById(R.id.rl_content);
        initRec();
    }

    private void initRec() {
        recContent.setLayoutManager(new LinearLayoutManager(context));
        topStatusAdapter = new RecycleTopStatusAdapter(index);
        // The lambda reads recTopStatusListener only when a status arrives, so the listener may be
        // set after construction; statuses that arrive while no listener is set are dropped.
        topStatusAdapter.setStatusLinsenter(statu -> {
            if (recTopStatusListener != null) {
                recTopStatusListener.statuResult(statu);
            }

        });
        recContent.setAdapter(topStatusAdapter);
    }

    public RecycleTopStatusAdapter getAdapter() {
        return topStatusAdapter;
    }

    public void setLlRootListener(View.OnClickListener listener){
        // A null listener is ignored rather than clearing one already set.
        if (llRoot!=null&&listener!=null){
            llRoot.setOnClickListener(listener);
        }
    }

    public void clearSelect(){
        if (topStatusAdapter!=null){
            topStatusAdapter.setPos(0);
        }
    }
    public void setRecTopStatus(RecTopStatusListener recTopStatusListener) {
        this.recTopStatusListener = recTopStatusListener;
    }

    public interface RecTopStatusListener {
        void statuResult(RecycleTopStatusAdapter.Statu statu);
    }
}
