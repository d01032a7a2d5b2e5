/*
 * Shows a search box above a single-choice list of hospital entries and reports user actions
 * through a CallBack. The constructor inflates the layout and wires the search field, the cancel
 * control and the RecyclerView adapter; callers then supply rows with setHosList and register a
 * listener with setCallBack. Tapping a row rewrites the isChecked flag of every HosBean so that
 * only that row stays checked, redraws the list and passes the row to onConfirm. Search and cancel
 * only forward the text or the event, and filtering or reloading the list is left to the listener.
 */
package com.lordator.bp_road.ui.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lordator.bp_road.R;

import java.util.Iterator;
import java.util.List;

public class HospitalView extends FrameLayout {

    private Context context;
    private EditText etExpress;
    private TextView offSearch;
    private RecyclerView rvHos;
    private List<HosBean> hosList;
    private Adapter adapter;
    private CallBack callBack;
    private String tag;

    public HospitalView(final Context context) {
        super(context);
        this.context = context;
        // Inflated without a parent and then added as the only child, so the later findViewById
        // calls on this view reach the layout's widgets.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_hospital, null);
        addView(view);
        etExpress = (EditText) findViewById(R.id.et_search);
        offSearch = (TextView) findViewById(R.id.off_search);
        rvHos = (RecyclerView) view.findViewById(R.id.rv_hospital);
        rvHos.setLayoutManager(new LinearLayoutManager(context));
        adapter = new Adapter();
        rvHos.setAdapter(adapter);
        etExpress.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled and consumed; any other action
                // returns false so default handling goes on. An empty field shows a hint toast
                // instead of calling editSearch.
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
            }
        });

        offSearch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is cleared before offSearch fires, so the listener sees an empty box.
                etExpress.setText("");
                if (callBack != null)
                    callBack.offSearch();
            }
        });
    }

    public void setHosList(List<HosBean> hosList) {
        // The list is kept by reference; later changes the caller makes to it show only after the
        // adapter is notified again.
        this.hosList = hosList;
        adapter.notifyDataSetChanged();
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
            // The tag is rewritten on every bind, so the click handler reads the position from the
            // row's latest bind.
            ctv.setTag(position);

            ctv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = (int) v.getTag();
                    Iterator<HosBean> hosBeanIterator = hosList.iterator();
                    while (hosBeanIterator.hasNext()) {
                        HosBean next = hosBeanIterator.next();
                        // Clearing every flag first leaves exactly the tapped entry checked; e.g.
                        // with three rows and row 1 tapped, rows 0 and 2 end false and row 1 true.
                        next.isChecked = false;
                    }
                    hosList.get(pos).isChecked = true;
                    adapter.notifyDataSetChanged();
                    if (callBack != null)
                        callBack.onConfirm(hosList.get(pos));
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list, as before the first setHosList, shows no rows, so onBindViewHolder
            // never reads it.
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
