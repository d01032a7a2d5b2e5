/*
 * Popup window form of the hospital search list: a search field, a cancel control and a
 * single-choice list of HosBean rows whose events go to a CallBack. The constructor builds the
 * popup content and wires the list and the field. Callers supply rows with setHosList, can uncheck
 * all rows with clearSelect and register a listener with setCallBack. Tapping a row leaves only
 * that row checked, redraws the list and passes it to onConfirm, while search and cancel just
 * forward the text or the event.
 */
package com.lordator.bp_road.ui.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lordator.bp_road.R;

import java.util.Iterator;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class PopRecEditDialog extends BasePopupWindow {
    private Context context;
    private EditText etExpress;
    private TextView offSearch;
    private RecyclerView rvHos;
    private List<HosBean> hosList;
    private Adapter adapter;
    private CallBack callBack;
    private String tag;


    public PopRecEditDialog(Context context) {
        super(context);
        this.context = context;
        init();
    }

    @Override
    public View onCreateContentView() {
        // Uses the same layout as HospitalView, so the ids et_search, off_search and rv_hospital
        // looked up in initView come from it.
        return createPopupById(R.layout.layout_hospital);
    }

    private void init() {
        setBackgroundColor(android.R.color.transparent);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        initView();
    }

    private void initView() {
        etExpress = findViewById(R.id.et_search);
        offSearch = findViewById(R.id.off_search);
        rvHos = findViewById(R.id.rv_hospital);
        initRec();
        initEdit();
    }

    private void initRec() {
        rvHos.setLayoutManager(new LinearLayoutManager(context));
        adapter = new Adapter();
        rvHos.setAdapter(adapter);
    }

    private void initEdit() {
        etExpress.setOnEditorActionListener(((v, actionId, event) -> {
            // Only the search action is consumed; empty text shows a hint toast instead of calling
            // editSearch, and other actions return false.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                tag = etExpress.getText().toString();
                if (!TextUtils.isEmpty(tag)) {
                    if (callBack != null) callBack.editSearch(tag);
                } else {
                    Toast.makeText(context, R.string.input_search_content, Toast.LENGTH_SHORT).show();
                }
                return true;
            }
            return false;
        }));

        offSearch.setOnClickListener((v) -> {
            etExpress.setText("");
            if (callBack != null)
                callBack.offSearch();
        });
    }

    public Adapter getAdapter() {
        return adapter;
    }


    public void setHosList(List<HosBean> hosList) {
        // The list is stored only when the adapter exists; the adapter is built during
        // construction, so after that each call stores the reference and refreshes all rows.
        if (adapter!=null){
            this.hosList = hosList;
            adapter.notifyDataSetChanged();
        }

    }

    public void clearSelect(){
        // Does nothing when no list has been set; otherwise the flags are cleared in place on the
        // caller's list objects, leaving no row checked.
        if (adapter!=null&&hosList!=null){
            Iterator<HosBean> iterator = hosList.iterator();
            while (iterator.hasNext()){
                HosBean next = iterator.next();
                next.isChecked=false;
            }
            adapter.notifyDataSetChanged();
        }
    }

    private class Adapter extends RecyclerView.Adapter<Adapter.Holder> {

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            Holder h = new Holder(LayoutInflater.from(context).inflate(R.layout.item_search_hos, parent, false));
            return h;
        }

        @Override
        public void onBindViewHolder(final Holder holder, int position) {
            HosBean bean = hosList.get(position);
            CheckedTextView ctv = holder.ctv;
            ctv.setText(bean.hosName);
            ctv.setChecked(bean.isChecked);
            // The position tag is rewritten on every bind, and the click handler reads it back to
            // find the tapped entry.
            ctv.setTag(position);

            ctv.setOnClickListener((v) -> {
                int pos = (int) v.getTag();
                Iterator<HosBean> hosBeanIterator = hosList.iterator();
                while (hosBeanIterator.hasNext()) {
                    HosBean next = hosBeanIterator.next();
                    // Clearing all flags first keeps the choice single; e.g. tapping row 2 of four
                    // leaves rows 0, 1 and 3 false and row 2 true before onConfirm gets that
                    // entry.
                    next.isChecked = false;
                }
                hosList.get(pos).isChecked = true;
                notifyDataSetChanged();
                if (callBack != null)
                    callBack.onConfirm(hosList.get(pos));
            });
        }

        @Override
        public int getItemCount() {
            // A null list yields zero rows, so binding never reads the list before setHosList.
            return hosList == null ? 0 : hosList.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            private CheckedTextView ctv;

            Holder(View itemView) {
                super(itemView);
                ctv = (CheckedTextView) itemView.findViewById(R.id.ctv);
            }
        }
    }


    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }


    /**
     * A separate nested type from HospitalView.HosBean with the same fields; the two are not
     * interchangeable in Java.
     */
    public static class HosBean {
        public String hosName;
        public String hosId;
        public boolean isChecked = false;

        public void setChecked(boolean checked) {
            isChecked = checked;
        }

        public HosBean(String hosName, String hosId) {
            this.hosName = hosName;
            this.hosId = hosId;
        }
    }


    public interface CallBack {
        void onConfirm(HosBean bean);

        void offSearch();

        void editSearch(String txt);
    }
}
