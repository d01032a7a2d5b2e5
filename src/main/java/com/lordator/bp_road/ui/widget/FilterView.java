/*
 * A filter panel with four three-column option grids (hospital, visit status, patient status,
 * group), each a RecyclerView whose adapter reads one of the list fields directly. Callers fill
 * the grids through the setters, which keep the given list and refresh its adapter. Taps flip each
 * item's isChecked in place. Confirm collects the checked items of each list and passes them to
 * CallBack.onConfirm, and reset clears every isChecked. The two arrow pairs swap visibility,
 * report "1" or "0" through onTabCut or onTabCut2, and then redraw the hospital or visit grid.
 */
package com.lordator.bp_road.ui.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordator.bp_road.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener for the confirm, reset and four arrow views wired in the
 * constructor.
 */
public class FilterView extends FrameLayout implements View.OnClickListener {

    /**
     * Each adapter reads its list field at bind and click time, so the field holds the caller's
     * list and checks are written into the caller's HosBean objects.
     */
    private List<HosBean> hosList;
    private List<HosBean> visiList;
    private List<HosBean> praList;
    private List<HosBean> groupList;
    private RecyclerView rvHos, rvVisiStute, rvPraStute, rvInGroupStute;
    private HospitalAdapter hospitalAdapter;
    private VisitStatusAdapter visitStatusAdapter;
    private PatientStatusAdapter patientStatusAdapter;
    private GroupAdapter groupAdapter;
    private Context context;
    private ImageView xiala;
    private ImageView shang;
    private ImageView txiala;
    private ImageView tshang;
    private TextView tvConfirm, tvRest;
    private CallBack callBack;
    private CheckedTextView ctvVisiting, ctvExit, ctvLoseVisit;
    private String patientStatus;

    public FilterView(Context context) {
        super(context);
        this.context = context;
        // The layout is inflated without a parent and then added, so the arrow lookups just below,
        // made on this view, can already find its children.
        View parent = LayoutInflater.from(context).inflate(R.layout.layout_filter, null);
        addView(parent);
        xiala = (ImageView) findViewById(R.id.xiala_arrow);
        shang = (ImageView) findViewById(R.id.shang_arrow);
        txiala = (ImageView) findViewById(R.id.txiala_arrow);
        tshang = (ImageView) findViewById(R.id.tshang_arrow);
        parent.findViewById(R.id.tv_reset).setOnClickListener(this);
        parent.findViewById(R.id.tv_confirm).setOnClickListener(this);
        xiala.setOnClickListener(this);
        shang.setOnClickListener(this);
        txiala.setOnClickListener(this);
        tshang.setOnClickListener(this);

        rvHos = (RecyclerView) parent.findViewById(R.id.rv_hospital);
        // Every grid has three columns; adapters start with no list and report zero items until
        // the matching setter supplies one.
        rvHos.setLayoutManager(new GridLayoutManager(context, 3));
        hospitalAdapter = new HospitalAdapter();
        rvHos.setAdapter(hospitalAdapter);
        rvVisiStute = (RecyclerView) parent.findViewById(R.id.rv_visit_stute);
        rvVisiStute.setLayoutManager(new GridLayoutManager(context, 3));
        visitStatusAdapter = new VisitStatusAdapter();
        rvVisiStute.setAdapter(visitStatusAdapter);
        rvPraStute = (RecyclerView) parent.findViewById(R.id.rv_patient_stute);
        rvPraStute.setLayoutManager(new GridLayoutManager(context, 3));
        patientStatusAdapter = new PatientStatusAdapter();
        rvPraStute.setAdapter(patientStatusAdapter);
        rvInGroupStute = (RecyclerView) parent.findViewById(R.id.rv_ingroup_stute);
        rvInGroupStute.setLayoutManager(new GridLayoutManager(context, 3));
        groupAdapter = new GroupAdapter();
        rvInGroupStute.setAdapter(groupAdapter);
    }

    /**
     * Stores the reference and rebinds every cell; passing null empties the grid because
     * getItemCount treats null as zero.
     */
    public void setHosList(List<HosBean> hosList) {
        this.hosList = hosList;
        hospitalAdapter.notifyDataSetChanged();
    }

    public void setVisiList(List<HosBean> visiList) {
        this.visiList = visiList;
        visitStatusAdapter.notifyDataSetChanged();
    }

    public void setPraList(List<HosBean> praList) {
        this.praList = praList;
        patientStatusAdapter.notifyDataSetChanged();
    }

    public void setGroupList(List<HosBean> groupList) {
        this.groupList = groupList;
        groupAdapter.notifyDataSetChanged();
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Clears isChecked in every non-null list and redraws all four grids; isVisite and the arrow
     * states are left as they are.
     */
    public void reset() {
        if (hosList != null) {
            for (HosBean hosBean : hosList) {
                hosBean.setChecked(false);
            }
        }
        if (visiList != null) {
            for (HosBean hosBean : visiList) {
                hosBean.setChecked(false);
            }
        }
        if (praList != null) {
            for (HosBean hosBean : praList) {
                hosBean.setChecked(false);
            }
        }
        if (groupList != null) {
            for (HosBean hosBean : groupList) {
                hosBean.setChecked(false);
            }
        }
        hospitalAdapter.notifyDataSetChanged();
        visitStatusAdapter.notifyDataSetChanged();
        patientStatusAdapter.notifyDataSetChanged();
        groupAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:
                // Each of the four result lists is new, holds only the checked items in list
                // order, and is empty rather than null when its source list is unset or nothing is
                // checked.
                List<HosBean> hosBeanList = new ArrayList<>();
                if (hosList != null) {
                    for (HosBean hosBean : hosList) {
                        if (hosBean.isChecked) {
                            hosBeanList.add(hosBean);
                        }
                    }
                }
                List<HosBean> hosBeanList1 = new ArrayList<>();
                if (visiList != null) {
                    for (HosBean hosBean : visiList) {
                        if (hosBean.isChecked) {
                            hosBeanList1.add(hosBean);
                        }
                    }
                }
                List<HosBean> hosBeanList2 = new ArrayList<>();
                if (praList != null) {
                    for (HosBean hosBean : praList) {
                        if (hosBean.isChecked) {
                            hosBeanList2.add(hosBean);
                        }
                    }
                }
                List<HosBean> hosBeanList3 = new ArrayList<>();
                if (groupList != null) {
                    for (HosBean hosBean : groupList) {
                        if (hosBean.isChecked) {
                            hosBeanList3.add(hosBean);
                        }
                    }
                }
                // Without a callback the collected lists are dropped.
                if (callBack != null) {
                    callBack.onConfirm(hosBeanList, hosBeanList1, hosBeanList2, hosBeanList3);
                }
                break;
            case R.id.tv_reset:
                reset();
                break;
            // The arrows work as a toggle pair: tapping the shown one hides it and shows its
            // partner, and the callback gets the hospital list with "1" here or "0" from the
            // partner.
            case R.id.xiala_arrow:
                xiala.setVisibility(GONE);
                shang.setVisibility(VISIBLE);
                if (callBack != null) {
                    callBack.onTabCut(hosList, "1");
                }
                // Redrawn after the callback so any isVisite or isChecked changes it made to the
                // items show up.
                hospitalAdapter.notifyDataSetChanged();
                break;
            case R.id.shang_arrow:
                xiala.setVisibility(VISIBLE);
                shang.setVisibility(GONE);
                if (callBack != null) {
                    callBack.onTabCut(hosList, "0");
                }
                hospitalAdapter.notifyDataSetChanged();
                break;
            // Same toggle for the visit-status grid, reported through onTabCut2 with the visit
            // list.
            case R.id.txiala_arrow:
                txiala.setVisibility(GONE);
                tshang.setVisibility(VISIBLE);
                if (callBack != null) {
                    callBack.onTabCut2(visiList, "1");
                }
                visitStatusAdapter.notifyDataSetChanged();
                break;
            case R.id.tshang_arrow:
                txiala.setVisibility(VISIBLE);
                tshang.setVisibility(GONE);
                if (callBack != null) {
                    callBack.onTabCut2(visiList, "0");
                }
                visitStatusAdapter.notifyDataSetChanged();
                break;
        }
    }

    private void updatePatientStatus(View currStatusView) {
        ctvVisiting.setChecked(false);
        ctvExit.setChecked(false);
        ctvLoseVisit.setChecked(false);
        if(currStatusView != null){
            ((CheckedTextView)currStatusView).setChecked(true);
        }
        if (currStatusView == ctvVisiting) {
            patientStatus = "0";
        } else if (currStatusView == ctvExit) {
            patientStatus = "2";
        } else if (currStatusView == ctvLoseVisit) {
            patientStatus = "1";
        } else {
            patientStatus = null;
        }
    }


    /**
     * onConfirm gets the checked items of the hospital, visit, patient and group lists in that
     * order; onTabCut and onTabCut2 get the hospital or visit list and the "1" or "0" of the arrow
     * tapped.
     */
    public interface CallBack {


        void onConfirm(List<HosBean> hosBeanList, List<HosBean> visibeanList, List<HosBean> praBeanList, List<HosBean> groupBeanList);

        void onTabCut(List<HosBean> hosBeanList, String state);

        void onTabCut2(List<HosBean> visibeanList, String state);
    }

    /**
     * One selectable option: hosName is the label shown, hosId is compared in the visit grid,
     * isVisite false hides the label in the hospital and visit grids, and isChecked is the state
     * read on confirm.
     */
    public static class HosBean {
        public String hosName;
        public String hosId;
        /**
         * Items start visible and unchecked.
         */
        public boolean isVisite = true;
        public boolean isChecked = false;

        public HosBean(String hosName, String hosId) {
            this.hosName = hosName;
            this.hosId = hosId;
        }

        public void setChecked(boolean checked) {
            isChecked = checked;
        }

        public void setVisite(boolean visite) {
            isVisite = visite;
        }


    }

    /**
     * Single-choice grid over hosList in which tapping the checked item unchecks it.
     */
    private class HospitalAdapter extends RecyclerView.Adapter<HospitalAdapter.Holder> {

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(context).inflate(R.layout.item_filter_hos, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            HosBean hosBean = hosList.get(position);
            holder.ctv.setText(hosBean.hosName);
            holder.ctv.setChecked(hosBean.isChecked);
            // The position is kept in the tag so the click listener can find its item; each
            // notifyDataSetChanged rebinds and refreshes it.
            holder.ctv.setTag(position);
            // Hidden items still count toward getItemCount; only the CheckedTextView becomes GONE.
            if (!hosBean.isVisite) {
                holder.ctv.setVisibility(GONE);
            } else {
                holder.ctv.setVisibility(VISIBLE);
            }
            holder.ctv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int i = (int) v.getTag();
                    // Read before clearing so the tap can toggle: with item 2 checked, tapping
                    // item 2 leaves nothing checked, while tapping item 0 checks item 0 and
                    // unchecks item 2.
                    boolean is = hosList.get(i).isChecked;
                    for (HosBean hosBean : hosList) {
                        hosBean.setChecked(false);
                    }
                    hosList.get(i).setChecked(!is);
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return hosList == null ? 0 : hosList.size();
        }

        /**
         * Holds the single CheckedTextView with id ctv from item_filter_hos, the item layout all
         * four adapters inflate.
         */
        class Holder extends RecyclerView.ViewHolder {
            private CheckedTextView ctv;

            Holder(@NonNull View itemView) {
                super(itemView);
                ctv = itemView.findViewById(R.id.ctv);
            }
        }
    }

    /**
     * Multi-choice grid over visiList in which the item whose hosId is "3" excludes all others.
     */
    private class VisitStatusAdapter extends RecyclerView.Adapter<VisitStatusAdapter.Holder> {

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(context).inflate(R.layout.item_filter_hos, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            HosBean hosBean = visiList.get(position);
            holder.ctv.setText(hosBean.hosName);
            holder.ctv.setChecked(hosBean.isChecked);
            holder.ctv.setTag(position);
            if (!hosBean.isVisite) {
                holder.ctv.setVisibility(GONE);
            } else {
                holder.ctv.setVisibility(VISIBLE);
            }
            holder.ctv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int i = (int) v.getTag();
                    boolean is = visiList.get(i).isChecked;
                    // hosBean here is the item bound at this position, not the loop variable
                    // below. Example with ids 1, 2, 3 and items 1 and 2 checked: tapping 3 clears
                    // all and checks 3; tapping 1 next unchecks 3 and checks 1.
                    if (hosBean.hosId.equals("3")) {
                        for (HosBean hosBean : visiList) {
                            hosBean.setChecked(false);
                        }
                    } else {
                        // Any other item toggles on its own, after first unchecking the item with
                        // id "3".
                        for (HosBean hosBean : visiList) {
                            if (hosBean.hosId.equals("3")) {
                                hosBean.setChecked(false);
                            }
                        }
                    }
                    visiList.get(i).setChecked(!is);
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return visiList == null ? 0 : visiList.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            private CheckedTextView ctv;

            Holder(@NonNull View itemView) {
                super(itemView);
                ctv = itemView.findViewById(R.id.ctv);
            }
        }
    }

    private class PatientStatusAdapter extends RecyclerView.Adapter<PatientStatusAdapter.Holder> {

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(context).inflate(R.layout.item_filter_hos, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            HosBean hosBean = praList.get(position);
            holder.ctv.setText(hosBean.hosName);
            holder.ctv.setChecked(hosBean.isChecked);
            // This adapter and GroupAdapter do not apply isVisite, so every item is always shown.
            // Selection is single choice with toggle, as in HospitalAdapter.
            holder.ctv.setTag(position);
            holder.ctv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int i = (int) v.getTag();
                    boolean is = praList.get(i).isChecked;
                    for (HosBean hosBean : praList) {
                        hosBean.setChecked(false);
                    }
                    praList.get(i).setChecked(!is);
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return praList == null ? 0 : praList.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            private CheckedTextView ctv;

            Holder(@NonNull View itemView) {
                super(itemView);
                ctv = itemView.findViewById(R.id.ctv);
            }
        }
    }

    /**
     * Single choice with toggle over groupList, the fourth list passed to onConfirm.
     */
    private class GroupAdapter extends RecyclerView.Adapter<GroupAdapter.Holder> {

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(context).inflate(R.layout.item_filter_hos, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            HosBean hosBean = groupList.get(position);
            holder.ctv.setText(hosBean.hosName);
            holder.ctv.setChecked(hosBean.isChecked);
            holder.ctv.setTag(position);
            holder.ctv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int i = (int) v.getTag();
                    boolean is = groupList.get(i).isChecked;
                    for (HosBean hosBean : groupList) {
                        hosBean.setChecked(false);
                    }
                    groupList.get(i).setChecked(!is);
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list yields zero items, so the grid can be bound before setGroupList is
            // called.
            return groupList == null ? 0 : groupList.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            private CheckedTextView ctv;

            Holder(@NonNull View itemView) {
                super(itemView);
                ctv = itemView.findViewById(R.id.ctv);
            }
        }
    }

}
