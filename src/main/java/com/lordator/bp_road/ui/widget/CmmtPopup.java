/*
 * Pop-up panel built on the BasePopup library class, holding a search box and a single-choice list
 * of named entries that each carry an id. initAttributes sets up the window and initViews creates
 * the list adapter. setHosList then supplies the rows. A tap on a row marks only that row as
 * checked and reports it through CallBack.onConfirm. The row objects are the caller's own, so
 * their isChecked flags change in place.
 */
package com.lordator.bp_road.ui.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lordator.bp_road.R;
import com.zyyoona7.popup.BasePopup;

import java.util.List;

public class CmmtPopup extends BasePopup<CmmtPopup> {
    private Context context;
    private EditText etExpress;
    private TextView offSearch;
    private RecyclerView rvHos;
    private Adapter adapter;
    private List<HosBean> hosList;
    private String tag;
    private CallBack callBack;

    public static CmmtPopup create(Context context) {
        return new CmmtPopup(context);
    }

    public CmmtPopup(Context context) {
        this.context = context;
        setContext(context);
    }


    @Override
    protected void initAttributes() {
        // Full width, height 300 and a background dimmed at half strength. The input-method
        // settings let the soft keyboard open for the search box and resize the window rather than
        // cover it.
        setContentView(R.layout.layout_hospital, WindowManager.LayoutParams.MATCH_PARENT, 300).setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f).setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED)
        .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

    }

    @Override
    protected void initViews(View view, CmmtPopup cmmtPopup) {
        etExpress = findViewById(R.id.et_search);
        offSearch = findViewById(R.id.off_search);
        rvHos = view.findViewById(R.id.rv_hospital);
        rvHos.setLayoutManager(new LinearLayoutManager(context));
        // The adapter exists only after initViews, so setHosList relies on this having run first.
        adapter = new Adapter();
        rvHos.setAdapter(adapter);

    }

    /**
     * Keeps the caller's list by reference, so later changes to that list show up only after
     * another refresh.
     */
    public void setHosList(List<HosBean> hosList) {
        this.hosList = hosList;
        adapter.notifyDataSetChanged();
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    private class Adapter extends RecyclerView.Adapter<Adapter.Holder> {

        @Override
        public Holder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new Holder(LayoutInflater.from(context).inflate(R.layout.item_search_hos, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, final int i) {
            HosBean bean = hosList.get(i);
            CheckedTextView ctv = holder.ctv;
            ctv.setText(bean.hosName);
            ctv.setChecked(bean.isChecked);
            // The position is stored on the view, so the click reads the row the view is bound to
            // at click time even after views are recycled.
            ctv.setTag(i);
            ctv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos = (int) view.getTag();
                    // Clearing every flag first keeps at most one row checked. For example, with
                    // three rows and row 2 tapped, rows 0 and 1 become false, row 2 becomes true,
                    // and onConfirm gets row 2.
                    for (HosBean bean : hosList) {
                        bean.setChecked(false);
                    }
                    hosList.get(pos).setChecked(true);
                    notifyDataSetChanged();
                    if (callBack != null) {
                        callBack.onConfirm(hosList.get(pos));
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // A list that was never set counts as empty.
            return hosList == null ? 0 : hosList.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            private CheckedTextView ctv;

            Holder(View itemView) {
                super(itemView);
                ctv = itemView.findViewById(R.id.ctv);
            }
        }
    }

    public interface CallBack {
        void editSearch(String content);

        void offSearch();

        void onConfirm(HosBean hos);
    }

    public static class HosBean {
        public HosBean(String hosName, String hosId) {
            this.hosName = hosName;
            this.hosId = hosId;
        }

        public String hosName;
        public String hosId;
        public boolean isChecked = false;

        public void setChecked(boolean checked) {
            isChecked = checked;
        }
    }
}
