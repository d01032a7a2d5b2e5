/*
 * Shows a patient list as a two-page ViewPager of child list fragments, under a top bar of pickers
 * for sort order, group, hospital/center and a multi-list filter dialog. The active filters live
 * in string fields, where an empty string means no filter. Each picker callback updates its fields
 * and selects page 1 (PatientDoubtFragment) when status is exactly "3", or page 0 otherwise. It
 * then pushes the full filter set to that page through setArgStatus. Option lists come from
 * GroupModeImpl callbacks, requested on resume and on an EventBus UPDATES event. A broadcast
 * receiver resets all filters through clearTop.
 */
package com.lordator.bp_road.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.lordator.bp_road.App;
import com.lordator.bp_road.R;
import com.lordator.bp_road.adapter.RecycleTopStatusAdapter;
import com.lordator.bp_road.base.BaseFragment;
import com.lordator.bp_road.common.BGSharedPreference;
import com.lordator.bp_road.entity.ConfigMenuXC;
import com.lordator.bp_road.entity.Doctor;
import com.lordator.bp_road.entity.GroupItem;
import com.lordator.bp_road.entity.PubJsonEntity;
import com.lordator.bp_road.entity.ShortEntity;
import com.lordator.bp_road.entity.StatusItem;
import com.lordator.bp_road.mvp.mode.GroupMode;
import com.lordator.bp_road.mvp.mode.Impl.GroupModeImpl;
import com.lordator.bp_road.ui.activity.HomeActivity;
import com.lordator.bp_road.ui.activity.PatientSearchActivity;
import com.lordator.bp_road.ui.widget.PagerSlidingTabStripCc;
import com.lordator.bp_road.ui.widget.PopRecDialog;
import com.lordator.bp_road.ui.widget.PopRecEditDialog;
import com.lordator.bp_road.ui.widget.PopRecFilterDialog;
import com.lordator.bp_road.common.Util;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class PatientXcFragment extends BaseFragment implements GroupMode.GroupModeLinsenter {
    /**
     * Tag for the default EventBus. Any event posted with it reaches update, which requests the
     * group, status and sort option lists again.
     */
    public static final String UPDATES = "UPDATES";
    /**
     * Package-private view fields are filled by the view binder from the inflated layout. They are
     * valid from ButterKnife.bind in onCreateView onward.
     */
    ViewPager pager;
    EditText etPatientContent;
    PagerSlidingTabStripCc tabs;
    LinearLayout llStatus;
    LinearLayout llGroup;
    LinearLayout llTop;
    TextView tvStatuname;
    ImageView ivStatuInd;
    TextView tvGroupname;
    ImageView tvGroupind;


    private MyPagerAdapter adapter;

    ImageView imFilter;

    TextView tvFilter;

    LinearLayout llHospital;

    TextView tvHospital;

    ImageView ivHospital;

    /**
     * Looked up by hand in initView rather than by the binder. It is shown only when the logged-in
     * doctor has more than one project.
     */
    private ImageView ivSelectProject;
    /**
     * Id of the first role in the current project, read in onCreateView before initView so the
     * group bar can be hidden for one role.
     */
    private String roleId = "";
    /**
     * The fragment passes itself as the listener, so results arrive in onSucces,
     * onSuccesStatusItem and onSuccesShort, and errors arrive in onError.
     */
    private GroupModeImpl groupMode = new GroupModeImpl();


    private ReFreshReceiver reFreshReceiver;
    private IntentFilter intentFilter;

    private String projectId = "";
    /**
     * popupWindow is the sort picker and popupWindow2 the group picker. Each is created on first
     * open and reused after that; only their row lists are refreshed on later opens.
     */
    private PopRecDialog popupWindow, popupWindow2;
    /**
     * dialog is the multi-list filter and dialog2 the hospital picker. Both are built once, so
     * their option lists come from the data held at first open.
     */
    private PopRecFilterDialog dialog;
    private PopRecEditDialog dialog2;


    /**
     * Row list for the group picker, replaced with a fresh list on each open.
     */
    List<RecycleTopStatusAdapter.Statu> popList;


    /**
     * popupWindow3 is a full-width hospital dropdown built in showPopupwindow3.
     */
    private PopupWindow popupWindow3, popupWindow4;

    /**
     * Sort-picker row to preselect on the next open; -1 means nothing is pending. setLastPage
     * stores a position plus one, because every picker list starts with an extra empty-value row.
     */
    int index = 0;

    List<ConfigMenuXC> configMenuXCList;


    private EditText et_search_key;

    /**
     * patientStatus holds a patient data status id and hos the selected hospital id; an empty
     * string means no filter for either.
     */
    private String patientStatus = "";
    private String hos = "";

    RecycleTopStatusAdapter recycleTopStatusAdapter3 = null;

    /**
     * status is either one id from setLastPage or a comma-joined list of visit status ids from the
     * filter dialog. Only the exact value "3" sends results to page 1. The other fields hold one
     * id each, with an empty string meaning no filter.
     */
    private String status = "", groupid = "", ordertype = "", tablename = "", isInGroup = "", researchStatus = "", rloodPressureStatus = "";


    /**
     * Option caches filled by the GroupMode callbacks. They stay null until the first response,
     * and each picker checks them before use.
     */
    private List<GroupItem> groupItems = null;
    private List<StatusItem> statusItems = null;
    private ShortEntity shortItems = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so update keeps receiving events across
        // view recreation for the whole life of the fragment.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across view recreation. A reused view is detached from its old
        // parent first, because a view that already has a parent cannot be added to a new
        // container.
        if (mContentView == null) {
            mContentView = inflater.inflate(R.layout.patient_xc_layout, null);
        } else {
            ViewGroup parent = (ViewGroup) mContentView.getParent();
            if (parent != null) {
                parent.removeView(mContentView);
            }
        }
        ButterKnife.bind(this, mContentView);
        // Reads index 0 of the role list without checks, so the current project must have at least
        // one role. It must run before initView, which compares roleId.
        roleId = App.getDoctor().getProject().get(App.project_index).getRoleList().get(0).getId();
        initView();
        initEvent();
        // Registers a receiver for this custom action; a broadcast with it calls clearTop. The
        // registration runs on every onCreateView call.
        intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.CYA.JSC");
        reFreshReceiver = new ReFreshReceiver();
        Util.registerInner(getContext(), reFreshReceiver, intentFilter);

        // The project chooser icon is hidden when only one project exists, because there is
        // nothing to switch to.
        if (App.getDoctor() != null && App.getDoctor().getProject() != null) {
            if (App.getDoctor().getProject().size() == 1) {
                ivSelectProject.setVisibility(View.GONE);
            } else {
                ivSelectProject.setVisibility(View.VISIBLE);
            }
        }

        return mContentView;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so option lists are refreshed each time the screen returns to the
        // front.
        if (App.getDoctor() != null) {
            initData();
        }
    }

    private void initData() {
        // Sends three separate requests whose results arrive independently. Any of groupItems,
        // statusItems or shortItems may still be null when a picker opens.
        groupMode.getGroup(App.getDoctor().getProject().get(App.project_index).getId(), this);
        groupMode.getStatus(App.getDoctor().getProject().get(App.project_index).getId(), this);
        groupMode.getSort(App.getDoctor().getProject().get(App.project_index).getId(), App.getDoctor().getProject().get(App.project_index).getRoleList().get(0).getId(), App.getDoctor().getProject().get(App.project_index).getRoleList().get(0).getRoleName(), this);
    }

    private void initEvent() {
        // Casts the host to HomeActivity, so this fragment must be hosted by that activity.
        ivSelectProject.setOnClickListener(v -> {
            HomeActivity activity = ((HomeActivity) getActivity());
            activity.intentSelect();
        });
    }

    private void initView() {
        // Uses the child fragment manager so the pages belong to this fragment. Later code reads
        // getFragments() indices 0 and 1 as page 0 and page 1.
        adapter = new MyPagerAdapter(getChildFragmentManager());
        pager.setAdapter(adapter);
        tabs.setViewPager(pager);
        ivSelectProject = (ImageView) findViewById(R.id.iv_select_project);
        // this role does not get the group filter
        if ("5e637584-f9b3-4e2b-9527-b5843e663c8d".equals(roleId)) {
            llGroup.setVisibility(View.GONE);
        }
    }

    /**
     * Bound to the search field, so tapping it opens the search screen instead of allowing typing
     * here.
     */
    public void onClick() {
        startActivity(new Intent(getActivity(), PatientSearchActivity.class));
    }

    /**
     * Finds statuId in the host activity's status list and sets index to its position plus one, or
     * -1 if it is absent. For example, a match at position 2 gives 3. Each non-match sets -1 and
     * the loop stops at the first match, so -1 remains only when nothing matches.
     */
    public void setLastPage(int statuId) {
        List<StatusItem> statusItems = ((HomeActivity) getActivity()).statusItems;
        if (statusItems != null) {
            for (int i = 0; i < statusItems.size(); i++) {
                StatusItem statusItem = statusItems.get(i);
                if (statusItem.getStatuId() == statuId) {
                    index = i + 1;
                    break;
                } else {
                    index = -1;
                }
            }
        } else {
            index = -1;
        }
        status = statuId + "";
        // Deferred with post so the pager has attached its child fragments before getFragments()
        // is indexed.
        pager.post(() -> {
            // For status "3", page 1 gets the current filters. Otherwise status is copied into
            // patientStatus and the shared HomeWebFragment.hosId becomes the hospital filter. That
            // shared value is then cleared, so it applies only once.
            if (status.equals("3")) {
                pager.setCurrentItem(1);
                PatientDoubtFragment fragment = (PatientDoubtFragment) getChildFragmentManager().getFragments().get(1);
                fragment.setArgStatus(groupid, status, patientStatus, hos, ordertype, tablename, isInGroup, researchStatus, rloodPressureStatus);
            } else {
                patientStatus = status;
                hos = HomeWebFragment.hosId;
                HomeWebFragment.hosId = "";
                PatientItemFragment fragment = (PatientItemFragment) getChildFragmentManager().getFragments().get(0);
                fragment.setArgStatus(groupid, status, patientStatus, hos, ordertype, tablename, isInGroup, researchStatus, rloodPressureStatus);
                setFilterDisplay();
            }
        });
    }

    /**
     * Returns to page 0 with every filter cleared. Used by the host activity to show the
     * unfiltered list.
     */
    public void setFristPage() {
        List<StatusItem> statusItems = ((HomeActivity) getActivity()).statusItems;
        pager.setCurrentItem(0);
        if (statusItems != null) {
            if (statusItems.size() > 0) {
                StatusItem statusItem = statusItems.get(0);
                tvStatuname.setText(statusItem.getStatusName());
            }
        } else {
            index = -1;
        }
        clearTop();
        // Runs after clearTop, so page 0 receives empty filter arguments.
        pager.post(() -> {
            PatientItemFragment fragment = (PatientItemFragment) getChildFragmentManager().getFragments().get(0);
            fragment.setArgStatus(groupid, status, patientStatus, hos, ordertype, tablename, isInGroup, researchStatus, rloodPressureStatus);
            setFilterDisplay();
        });
    }

    /**
     * Resets every filter string to empty and index to 0, restores the grey default look and
     * labels of the top bar, and clears the selections in pickers that already exist. It does not
     * notify child pages.
     */
    private void clearTop() {
        index = 0;
        status = "";
        groupid = "";
        patientStatus = "";
        hos = "";
        tablename = "";
        isInGroup = "";
        rloodPressureStatus = "";
        researchStatus = "";
        ordertype = "";
        ivHospital.setImageResource(R.mipmap.top_check_default);
        tvHospital.setTextColor(Color.parseColor("#666666"));
        tvHospital.setText("选择中心");
        tvGroupname.setTextColor(Color.parseColor("#666666"));
        tvGroupind.setImageResource(R.mipmap.top_check_default);
        tvGroupname.setText("全部分组");
        imFilter.setImageResource(R.mipmap.top_check_default);
        tvFilter.setTextColor(Color.parseColor("#666666"));
        ivStatuInd.setImageResource(R.mipmap.top_check_default);
        tvStatuname.setTextColor(Color.parseColor("#666666"));
        tvStatuname.setText("排序方式");
        clearType();
    }

    /**
     * Each check is needed because the pickers are created only when first opened.
     */
    private void clearType() {
        if (dialog2 != null) {
            dialog2.clearSelect();
        }
        if (popupWindow2 != null) {
            popupWindow2.clearSelect();
        }
        if (popupWindow != null) {
            popupWindow.clearSelect();
        }
        if (dialog != null) {
            dialog.clearSelect();
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    /**
     * unregisterReceiver throws IllegalArgumentException when the receiver is not registered. The
     * catch logs that case instead of crashing during teardown.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        try {
            if (getContext() != null) {
                getContext().unregisterReceiver(reFreshReceiver);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Receives the clicks wired by the view binder. ll_hospital opens the searchable hospital
     * dialog.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_status:
                showPopupwindow();
                break;
            case R.id.ll_group:
                showPopupwindow2();
                break;
            case R.id.ll_hospital:
                fileterWindowHos();
                break;
            case R.id.ll_filter:
                showFilterWindow();
                break;
        }
    }

    /**
     * Closes the other pickers, then builds the filter dialog on first use. If shortItems is still
     * null at that moment, every list in the dialog is empty, and the dialog is not rebuilt on
     * later opens.
     */
    private void showFilterWindow() {
        dismissStatusOrGroups();
        if (dialog == null) {
            dialog = new PopRecFilterDialog(getContext());
            List<PopRecFilterDialog.HosBean> visitype = new ArrayList<>();
            // i is the zero-based entry position. Entries at position 6 and beyond start hidden,
            // so 8 visit types show 6 until onTabCut expands them.
            int i = -1;
            if (shortItems != null) {
                if (shortItems.getVisitDDL() != null) {
                    for (PubJsonEntity pubJsonEntity : shortItems.getVisitDDL()) {
                        PopRecFilterDialog.HosBean visBean = new PopRecFilterDialog.HosBean(pubJsonEntity.getText(), pubJsonEntity.getValue());
                        i++;
                        if (i > 5) {
                            visBean.setVisite(false);
                        }
                        visitype.add(visBean);
                        // Pre-checks the entry that matches the current tablename, so reopening
                        // shows the active choice.
                        if (tablename != null && tablename.equals(visBean.hosId)) {
                            visBean.setChecked(true);
                        }
                    }
                }
            }
            dialog.setHosList(visitype);

            List<PopRecFilterDialog.HosBean> visitste = new ArrayList<>();
            i = -1;
            if (shortItems != null) {
                if (shortItems.getVisitStatusDDL() != null) {
                    // Same six-entry cap as the visit type list. Checks compare against the whole
                    // status string, so a comma-joined status such as "1,4" pre-checks no entry.
                    for (PubJsonEntity pubJsonEntity : shortItems.getVisitStatusDDL()) {
                        PopRecFilterDialog.HosBean visBean = new PopRecFilterDialog.HosBean(pubJsonEntity.getText(), pubJsonEntity.getValue());
                        i++;
                        if (i > 5) {
                            visBean.setVisite(false);
                        }
                        visitste.add(visBean);
                        if (status != null && status.equals(visBean.hosId)) {
                            visBean.setChecked(true);
                        }
                    }
                }
            }
            dialog.setVisiList(visitste);

            // The remaining four lists have no visibility cap and show all their entries.
            List<PopRecFilterDialog.HosBean> prasta = new ArrayList<>();
            if (shortItems != null) {
                if (shortItems.getPatientDataStatusDDL() != null) {
                    for (PubJsonEntity pubJsonEntity : shortItems.getPatientDataStatusDDL()) {
                        PopRecFilterDialog.HosBean praBean = new PopRecFilterDialog.HosBean(pubJsonEntity.getText(), pubJsonEntity.getValue());
                        prasta.add(praBean);
                        if (patientStatus != null && patientStatus.equals(praBean.hosId)) {
                            praBean.setChecked(true);
                        }
                    }
                }
            }
            dialog.setPraList(prasta);

            List<PopRecFilterDialog.HosBean> isInGroupLis = new ArrayList<>();
            if (shortItems != null) {
                if (shortItems.getIsInGroupDDL() != null) {
                    for (PubJsonEntity pubJsonEntity : shortItems.getIsInGroupDDL()) {
                        PopRecFilterDialog.HosBean groupBean = new PopRecFilterDialog.HosBean(pubJsonEntity.getText(), pubJsonEntity.getValue());
                        isInGroupLis.add(groupBean);
                        if (isInGroup != null && isInGroup.equals(groupBean.hosId)) {
                            groupBean.setChecked(true);
                        }
                    }
                }
            }
            dialog.setGroupList(isInGroupLis);


            List<PopRecFilterDialog.HosBean> researchLis = new ArrayList<>();
            if (shortItems != null) {
                if (shortItems.getResearchStatusTypeDDL() != null) {
                    for (PubJsonEntity pubJsonEntity : shortItems.getResearchStatusTypeDDL()) {
                        PopRecFilterDialog.HosBean groupBean = new PopRecFilterDialog.HosBean(pubJsonEntity.getText(), pubJsonEntity.getValue());
                        researchLis.add(groupBean);
                        if (researchStatus != null && researchStatus.equals(groupBean.hosId)) {
                            groupBean.setChecked(true);
                        }
                    }
                }
            }
            dialog.setResearchList(researchLis);


            List<PopRecFilterDialog.HosBean> pressureList = new ArrayList<>();
            if (shortItems != null) {
                if (shortItems.getBloodPressureStatusTypeDDL() != null) {
                    for (PubJsonEntity pubJsonEntity : shortItems.getBloodPressureStatusTypeDDL()) {
                        PopRecFilterDialog.HosBean groupBean = new PopRecFilterDialog.HosBean(pubJsonEntity.getText(), pubJsonEntity.getValue());
                        pressureList.add(groupBean);
                        if (rloodPressureStatus != null && rloodPressureStatus.equals(groupBean.hosId)) {
                            groupBean.setChecked(true);
                        }
                    }
                }
            }
            dialog.setPressureList(pressureList);


            dialog.setCallBack(new PopRecFilterDialog.CallBack() {
                @Override
                public void onConfirm(List<PopRecFilterDialog.HosBean> hosBeanList, List<PopRecFilterDialog.HosBean> visiBeanList, List<PopRecFilterDialog.HosBean> praBeanList, List<PopRecFilterDialog.HosBean> groupBeanList, List<PopRecFilterDialog.HosBean> resBeanList, List<PopRecFilterDialog.HosBean> preBeanList) {
                    patientStatus = patientStatus;
                    tablename = "";
                    // only the first entry of each single-choice list is looked at
                    if (hosBeanList != null) {
                        for (PopRecFilterDialog.HosBean hosBean : hosBeanList) {
                            if (hosBean.isChecked) {
                                tablename = hosBean.hosId;
                            }
                            break;
                        }
                    }
                    // Joins every checked visit status with commas and then trims the trailing
                    // comma: checked 1 and 4 builds "1,4," and then "1,4". If none is checked,
                    // status stays empty.
                    status = "";
                    if (visiBeanList != null) {
                        for (PopRecFilterDialog.HosBean hosBean : visiBeanList) {
                            if (hosBean.isChecked) {
                                status += hosBean.hosId + ",";
                            }
                        }
                    }
                    if (!status.equals("")) {
                        status = status.substring(0, status.length() - 1);
                    }
                    patientStatus = "";
                    if (praBeanList != null) {
                        for (PopRecFilterDialog.HosBean hosBean : praBeanList) {
                            if (hosBean.isChecked) {
                                patientStatus = hosBean.hosId;
                            }
                            break;
                        }
                    }
                    isInGroup = "";
                    if (groupBeanList != null) {
                        for (PopRecFilterDialog.HosBean hosBean : groupBeanList) {
                            if (hosBean.isChecked) {
                                isInGroup = hosBean.hosId;
                            }
                            break;
                        }
                    }
                    researchStatus = "";
                    if (resBeanList != null) {
                        for (PopRecFilterDialog.HosBean hosBean : resBeanList) {
                            if (hosBean.isChecked) {
                                researchStatus = hosBean.hosId;
                            }
                            break;
                        }
                    }
                    rloodPressureStatus = "";
                    if (preBeanList != null) {
                        for (PopRecFilterDialog.HosBean hosBean : preBeanList) {
                            if (hosBean.isChecked) {
                                rloodPressureStatus = hosBean.hosId;
                            }
                            break;
                        }
                    }
                    // Only a single checked visit status equal to "3" selects page 1; "3,5" goes
                    // to page 0.
                    if ("3".equals(status)) {
                        if (pager != null) {
                            pager.setCurrentItem(1);
                        }
                        PatientDoubtFragment fragment = (PatientDoubtFragment) getChildFragmentManager().getFragments().get(1);
                        fragment.setArgStatus(groupid, status, patientStatus, hos, ordertype, tablename, isInGroup, researchStatus, rloodPressureStatus);
                    } else {
                        if (pager != null) {
                            pager.setCurrentItem(0);
                        }
                        FragmentManager manager = getChildFragmentManager();
                        // Checks that the child fragments exist before page 0 is cast and updated,
                        // so the callback does nothing to the list if the pages are not attached
                        // yet.
                        if (manager != null && manager.getFragments() != null && manager.getFragments().size() > 0) {
                            PatientItemFragment fragment = (PatientItemFragment) manager.getFragments().get(0);

                            fragment.setArgStatus(groupid, status, patientStatus, hos, ordertype, tablename, isInGroup, researchStatus, rloodPressureStatus);
                        }
                    }
                    // The dialog closes before the filter label refreshes, and the new values are
                    // already in place by then.
                    dialog.dismiss();
                    setFilterDisplay();
                }

                @Override
                public void onTabCut(List<PopRecFilterDialog.HosBean> hosBeanList, String typle) {
                    if (shortItems != null && shortItems.getVisitDDL() != null) {
                        if (typle.equals("1")) {
                            for (PopRecFilterDialog.HosBean pubJsonEntity : hosBeanList) {
                                pubJsonEntity.setVisite(true);
                            }
                        } else {
                            int i = -1;
                            for (PopRecFilterDialog.HosBean pubJsonEntity : hosBeanList) {
                                i++;
                                if (i > 5) {
                                    pubJsonEntity.setVisite(false);
                                }
                            }
                        }

                    }
                    dialog.setHosList(visitype);
                }

                @Override
                public void onTabCut2(List<PopRecFilterDialog.HosBean> hosBeanList, String typle) {
                    if (shortItems != null && shortItems.getVisitStatusDDL() != null) {
                        if (typle.equals("1")) {
                            for (PopRecFilterDialog.HosBean pubJsonEntity : hosBeanList) {
                                pubJsonEntity.setVisite(true);
                            }
                        } else {
                            int i = -1;
                            for (PopRecFilterDialog.HosBean pubJsonEntity : hosBeanList) {
                                i++;
                                if (i > 5) {
                                    pubJsonEntity.setVisite(false);
                                }
                            }
                        }

                    }
                    dialog.setVisiList(visitste);
                }
            });
        }
        // Shown anchored under the top bar on every call, whether the dialog was just built or
        // reused.
        dialog.showPopupWindow(llTop);
    }

    /**
     * The filter label is highlighted when any of patientStatus, status, tablename or isInGroup is
     * non-empty. researchStatus and rloodPressureStatus do not affect it.
     */
    private void setFilterDisplay() {
        if (TextUtils.isEmpty(patientStatus) && TextUtils.isEmpty(status) && TextUtils.isEmpty(tablename) && TextUtils.isEmpty(isInGroup)) {
            imFilter.setImageResource(R.mipmap.top_check_default);
            tvFilter.setTextColor(Color.parseColor("#666666"));
        } else {
            imFilter.setImageResource(R.mipmap.top_check_check);
            tvFilter.setTextColor(getContext().getResources().getColor(R.color.theme_color));
        }
    }


    /**
     * Closes the sort, group and dropdown hospital pickers if they are showing, and returns their
     * labels to the grey default.
     */
    private void dismissStatusOrGroups() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            ivStatuInd.setImageResource(R.mipmap.top_check_default);
            tvStatuname.setTextColor(Color.parseColor("#666666"));
        }
        if (popupWindow2 != null && popupWindow2.isShowing()) {
            popupWindow2.dismiss();
            tvGroupind.setImageResource(R.mipmap.top_check_default);
            tvGroupname.setTextColor(Color.parseColor("#666666"));
        }
        if (popupWindow3 != null && popupWindow3.isShowing()) {
            popupWindow3.dismiss();
            ivHospital.setImageResource(R.mipmap.top_check_default);
            tvHospital.setTextColor(Color.parseColor("#666666"));
        }
    }

    /**
     * 展示排序方式
     */
    private void showPopupwindow() {
        // Closes the group and dropdown hospital pickers first, so at most one picker is open
        // under the top bar.
        if (popupWindow2 != null && popupWindow2.isShowing()) {
            popupWindow2.dismiss();
            tvGroupname.setTextColor(Color.parseColor("#666666"));
            tvGroupind.setImageResource(R.mipmap.top_check_default);
        }
        if (popupWindow3 != null && popupWindow3.isShowing()) {
            popupWindow3.dismiss();
            tvHospital.setTextColor(Color.parseColor("#666666"));
            ivHospital.setImageResource(R.mipmap.top_check_default);
        }
        // A second tap on the sort bar while the picker is open closes it.
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
                ivStatuInd.setImageResource(R.mipmap.top_check_default);
                tvStatuname.setTextColor(Color.parseColor("#666666"));
            } else {
                popupWindow.showPopupWindow(llTop);
                // A pending preselection from setLastPage is applied once, then cleared to -1.
                if (index != -1) {
                    popupWindow.getAdapter().setPos(index);
                    index = -1;
                }
            }
        } else {
            // First open: the picker starts at the current index. Picking a row stores its value
            // as ordertype, refreshes the page chosen by status, and highlights the bar unless the
            // value is empty.
            popupWindow = new PopRecDialog(getActivity(), index);
            popupWindow.setRecTopStatus(statu -> {
                ivStatuInd.setImageResource(R.mipmap.top_check_default);
                tvStatuname.setTextColor(Color.parseColor("#666666"));
                index = statu.getPostion();
                tvStatuname.setText(statu.getTitle());
                popupWindow.dismiss();
                ordertype = statu.getValue();
                if (status.equals("3")) {
                    pager.setCurrentItem(1);
                    PatientDoubtFragment fragment = (PatientDoubtFragment) getChildFragmentManager().getFragments().get(1);
                    fragment.setArgStatus(groupid, status, patientStatus, hos, ordertype, tablename, isInGroup, researchStatus, rloodPressureStatus);
                } else {
                    pager.setCurrentItem(0);
                    PatientItemFragment fragment = (PatientItemFragment) getChildFragmentManager().getFragments().get(0);
                    fragment.setArgStatus(groupid, status, patientStatus, hos, ordertype, tablename, isInGroup, researchStatus, rloodPressureStatus);
                }
                if (ordertype.equals("")) {
                    ivStatuInd.setImageResource(R.mipmap.top_check_default);
                    tvStatuname.setTextColor(Color.parseColor("#666666"));
                } else {
                    ivStatuInd.setImageResource(R.mipmap.top_check_check);
                    tvStatuname.setTextColor(getResources().getColor(R.color.theme_color));
                }
            });
            popupWindow.showPopupWindow(llTop);
        }
        // The row list is rebuilt on each open. Its first row has an empty value and means no sort
        // order.
        List<RecycleTopStatusAdapter.Statu> pops = new ArrayList<>();
        pops.add(new RecycleTopStatusAdapter.Statu("排序方式", ""));
        List<PubJsonEntity> orders = shortItems == null ? null : shortItems.getOrderTypeDDL();
        if (orders != null) {
            for (int i = 0; i < orders.size(); i++) {
                PubJsonEntity entity = orders.get(i);
                pops.add(new RecycleTopStatusAdapter.Statu(entity.getText(), String.valueOf(entity.getValue())));
            }
        } else {
            // When no sort options are cached, a toast is shown and they are requested again. The
            // picker then shows only the empty-value row until it is reopened after onSuccesShort.
            Toast.makeText(getContext(), R.string.redraw_the_sort, Toast.LENGTH_SHORT).show();
            groupMode.getSort(App.getDoctor().getProject().get(App.project_index).getId(), App.getDoctor().getProject().get(App.project_index).getRoleList().get(0).getId(), App.getDoctor().getProject().get(App.project_index).getRoleList().get(0).getRoleName(), this);
        }
        // Checks both the picker and its adapter before handing over the rows, because popupWindow
        // may still be null at this point.
        if (popupWindow != null && popupWindow.getAdapter() != null) {
            popupWindow.getAdapter().setPaints(pops);
        }
    }

    /**
     * 展示分组
     */
    private void showPopupwindow2() {
        // Closes the sort and dropdown hospital pickers first, then toggles the group picker in
        // the same way as the sort picker.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            ivStatuInd.setImageResource(R.mipmap.top_check_default);
            tvStatuname.setTextColor(Color.parseColor("#666666"));
        }
        if (popupWindow3 != null && popupWindow3.isShowing()) {
            popupWindow3.dismiss();
            tvHospital.setTextColor(Color.parseColor("#666666"));
            ivHospital.setImageResource(R.mipmap.top_check_default);
        }
        if (popupWindow2 != null) {
            if (popupWindow2.isShowing()) {
                popupWindow2.dismiss();
                tvGroupind.setImageResource(R.mipmap.top_check_default);
                tvGroupname.setTextColor(Color.parseColor("#666666"));
            } else {
                popupWindow2.showPopupWindow(llTop);
            }
        } else {
            // On creation the group picker starts at row 0. A pick stores its value in groupid,
            // refreshes the chosen page, and highlights the bar unless groupid is empty.
            popupWindow2 = new PopRecDialog(getActivity(), 0);
            popupWindow2.setRecTopStatus(statu -> {
                tvGroupind.setImageResource(R.mipmap.top_check_default);
                tvGroupname.setTextColor(Color.parseColor("#666666"));
                tvGroupname.setText(statu.getTitle());
                popupWindow2.dismiss();
                groupid = statu.getValue();
                if (status.equals("3")) {
                    pager.setCurrentItem(1);
                    PatientDoubtFragment fragment = (PatientDoubtFragment) getChildFragmentManager().getFragments().get(1);
                    fragment.setArgStatus(groupid, status, patientStatus, hos, ordertype, tablename, isInGroup, researchStatus, rloodPressureStatus);
                } else {
                    pager.setCurrentItem(0);
                    PatientItemFragment fragment = (PatientItemFragment) getChildFragmentManager().getFragments().get(0);
                    fragment.setArgStatus(groupid, status, patientStatus, hos, ordertype, tablename, isInGroup, researchStatus, rloodPressureStatus);
                }
                if (groupid.equals("")) {
                    tvGroupind.setImageResource(R.mipmap.top_check_default);
                    tvGroupname.setTextColor(Color.parseColor("#666666"));
                } else {
                    tvGroupind.setImageResource(R.mipmap.top_check_check);
                    tvGroupname.setTextColor(getResources().getColor(R.color.theme_color));
                }

            });
            popupWindow2.showPopupWindow(llTop);
        }
        // Rebuilt on each open. The leading empty-value row clears the group filter, and the
        // remaining rows are the cached groups in order.
        popList = new ArrayList<>();
        popList.add(new RecycleTopStatusAdapter.Statu("全部分组", ""));
        if (groupItems != null) {
            for (int i = 0; i < groupItems.size(); i++) {
                GroupItem item = groupItems.get(i);
                popList.add(new RecycleTopStatusAdapter.Statu(item.getGroupName(), item.getGroupId()));
            }
        } else {
            // With no cached groups, only the leading row is listed and a new request is sent. The
            // picker shows the groups on the next open after onSucces.
            Toast.makeText(getContext(), R.string.redraw_the_group, Toast.LENGTH_SHORT).show();
            groupMode.getGroup(App.getDoctor().getProject().get(App.project_index).getId(), this);
        }
        popupWindow2.getAdapter().setPaints(popList);
    }

    /**
     * 展示医院/中心
     */
    private void showPopupwindow3() {
        // The hospital label is highlighted before the other pickers are closed, and it stays
        // highlighted while this dropdown is open.
        ivHospital.setImageResource(R.mipmap.top_check_check);
        tvHospital.setTextColor(getResources().getColor(R.color.theme_color));
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            ivStatuInd.setImageResource(R.mipmap.top_check_default);
            tvStatuname.setTextColor(Color.parseColor("#666666"));
        }
        if (popupWindow2 != null && popupWindow2.isShowing()) {
            popupWindow2.dismiss();
            tvHospital.setTextColor(Color.parseColor("#666666"));
            ivHospital.setImageResource(R.mipmap.top_check_default);
        }
        if (popupWindow3 != null) {
            if (popupWindow3.isShowing()) {
                popupWindow3.dismiss();
                ivHospital.setImageResource(R.mipmap.top_check_default);
                tvHospital.setTextColor(Color.parseColor("#666666"));
            } else {
                popupWindow3.showAsDropDown(llTop);
            }
        } else {
            Rect outRect = new Rect();
            getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
            // Distance from the top of the window to the bottom of the top bar. For example, y
            // 100, height 120 and a frame top of 60 give 280. The popup is first sized to the
            // screen height minus this value.
            float maxHeight = llTop.getY() + llTop.getHeight() + outRect.top;
            View view = View.inflate(getContext(), R.layout.top_select_layout, null);
            view.findViewById(R.id.ll_search).setVisibility(View.VISIBLE);
            et_search_key = view.findViewById(R.id.et_express);

            et_search_key.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Posted with zero delay so the keyboard toggle runs after the current click
                    // has been handled.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            InputMethodManager imm = (InputMethodManager) et_search_key.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                    }, 0);

                }
            });
            // Tapping the root area around the list closes the dropdown and un-highlights the
            // hospital bar.
            view.findViewById(R.id.ll_root).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow3.dismiss();
                    ivHospital.setImageResource(R.mipmap.top_check_default);
                    tvHospital.setTextColor(Color.parseColor("#666666"));
                }
            });
            RecyclerView listView = view.findViewById(R.id.rl_content);
            listView.setLayoutManager(new LinearLayoutManager(getContext()));
            recycleTopStatusAdapter3 = new RecycleTopStatusAdapter();
            recycleTopStatusAdapter3.setStatusLinsenter(new RecycleTopStatusAdapter.StatusLinsenter() {
                @Override
                public void onItemClick(RecycleTopStatusAdapter.Statu statu) {
                    ivHospital.setImageResource(R.mipmap.top_check_default);
                    tvHospital.setTextColor(Color.parseColor("#666666"));
                    tvHospital.setText(statu.getTitle());
                    popupWindow3.dismiss();
                    hos = statu.getValue();
                    if (status.equals("3")) {
                        pager.setCurrentItem(1);
                        PatientDoubtFragment fragment = (PatientDoubtFragment) getChildFragmentManager().getFragments().get(1);
                        fragment.setArgStatus(groupid, status, patientStatus, hos, ordertype, tablename, isInGroup, researchStatus, rloodPressureStatus);
                    } else {
                        pager.setCurrentItem(0);
                        PatientItemFragment fragment = (PatientItemFragment) getChildFragmentManager().getFragments().get(0);
                        fragment.setArgStatus(groupid, status, patientStatus, hos, ordertype, tablename, isInGroup, researchStatus, rloodPressureStatus);
                    }
                }
            });
            listView.setAdapter(recycleTopStatusAdapter3);
            Point point = new Point();
            getActivity().getWindow().getWindowManager().getDefaultDisplay().getSize(point);
            popupWindow3 = new PopupWindow(view, point.x, (int) (point.y - maxHeight));
            // Replaces the computed height with MATCH_PARENT, so the dropdown fills the space
            // below its anchor.
            popupWindow3.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow3.showAsDropDown(llTop);
        }
        // The hospital rows are rebuilt on each open from the current project, led by an
        // empty-value row that means all centers.
        List<Doctor.ProjectBean.HospitalDDL> leave2 = App.getDoctor().getProject().get(App.project_index).getHospitalDDL();
        popList = new ArrayList<>();
        popList.add(new RecycleTopStatusAdapter.Statu("全部中心", ""));
        if (leave2 != null) {
            for (int i = 0; i < leave2.size(); i++) {
                Doctor.ProjectBean.HospitalDDL item = leave2.get(i);
                popList.add(new RecycleTopStatusAdapter.Statu(item.getName(), item.getId()));
            }
        }
        recycleTopStatusAdapter3.setPaints(popList);
    }

    /**
     * Builds the searchable hospital dialog once. Its level3 list is shared with the search
     * callbacks, which clear and refill it in place.
     */
    private void fileterWindowHos() {
        if (dialog2 == null) {
            dialog2 = new PopRecEditDialog(getContext());
            List<Doctor.ProjectBean.HospitalDDL> leave3 = App.getDoctor().getProject().get(App.project_index).getHospitalDDL();
            List<PopRecEditDialog.HosBean> level3 = new ArrayList<>();
            level3.add(new PopRecEditDialog.HosBean("全部中心", ""));
            if (leave3 != null) {
                for (int i = 0; i < leave3.size(); i++) {
                    PopRecEditDialog.HosBean hosBean = new PopRecEditDialog.HosBean(leave3.get(i).getName(), leave3.get(i).getId());
                    level3.add(hosBean);
                    // Pre-checks the entry that matches the current hospital filter.
                    if (hos != null && hos.equals(hosBean.hosId)) {
                        hosBean.setChecked(true);
                    }
                }
            }
            dialog2.setHosList(level3);
            dialog2.setCallBack(new PopRecEditDialog.CallBack() {
                @Override
                public void onConfirm(PopRecEditDialog.HosBean hosid) {
                    // The label shows the picked name. The page chosen by status is refreshed with
                    // the new hos. An empty id, from the all-centers row, restores the grey
                    // default look.
                    tvHospital.setText(hosid.hosName);
                    dialog2.dismiss();
                    hos = hosid.hosId;
                    if (status.equals("3")) {
                        pager.setCurrentItem(1);
                        PatientDoubtFragment fragment = (PatientDoubtFragment) getChildFragmentManager().getFragments().get(1);
                        fragment.setArgStatus(groupid, status, patientStatus, hos, ordertype, tablename, isInGroup, researchStatus, rloodPressureStatus);
                    } else {
                        pager.setCurrentItem(0);
                        PatientItemFragment fragment = (PatientItemFragment) getChildFragmentManager().getFragments().get(0);
                        fragment.setArgStatus(groupid, status, patientStatus, hos, ordertype, tablename, isInGroup, researchStatus, rloodPressureStatus);
                    }
                    if (hos.equals("")) {
                        ivHospital.setImageResource(R.mipmap.top_check_default);
                        tvHospital.setTextColor(Color.parseColor("#666666"));
                    } else {
                        ivHospital.setImageResource(R.mipmap.top_check_check);
                        tvHospital.setTextColor(getResources().getColor(R.color.theme_color));
                    }
                }

                @Override
                public void editSearch(String key) {
                    // Keeps hospitals whose name contains key as a plain, case-sensitive
                    // substring; for example "North" keeps "North Center". The all-centers row is
                    // left out while searching.
                    level3.clear();
                    if (leave3 != null) {
                        for (int i = 0; i < leave3.size(); i++) {
                            if (leave3.get(i).getName().indexOf(key) >= 0) {
                                PopRecEditDialog.HosBean hosBean = new PopRecEditDialog.HosBean(leave3.get(i).getName(), leave3.get(i).getId());
                                level3.add(hosBean);
                                if (hos != null && hos.equals(hosBean.hosId)) {
                                    hosBean.setChecked(true);
                                }
                            }
                        }
                    }
                    dialog2.setHosList(level3);
                }

                @Override
                public void offSearch() {
                    // Ending the search restores the full list with the all-centers row first and
                    // the current choice checked.
                    level3.clear();
                    level3.add(new PopRecEditDialog.HosBean("全部中心", ""));
                    if (leave3 != null) {
                        for (int i = 0; i < leave3.size(); i++) {
                            PopRecEditDialog.HosBean hosBean = new PopRecEditDialog.HosBean(leave3.get(i).getName(), leave3.get(i).getId());
                            level3.add(hosBean);
                            if (hos != null && hos.equals(hosBean.hosId)) {
                                hosBean.setChecked(true);
                            }
                        }
                    }
                    dialog2.setHosList(level3);
                }
            });
        }
        dialog2.showPopupWindow(llTop);
    }

    /**
     * Errors are ignored, so the option caches keep whatever they held before.
     */
    @Override
    public void onError(String msg) {

    }

    @Override
    public void onSucces(List<GroupItem> groupItems) {
        this.groupItems = groupItems;
    }


    @Override
    public void onSuccesStatusItem(List<StatusItem> statusItems) {
        // The list is stored in preferences under a fixed key as its toString text before the
        // field is updated.
        BGSharedPreference.put(App.context, "GET_STATUS_PATIENT", statusItems.toString());
        this.statusItems = statusItems;
    }

    @Override
    public void onSuccesShort(ShortEntity shortItems) {
        this.shortItems = shortItems;
    }

    /**
     * The boolean payload is not used; every UPDATES event requests all three option lists again.
     */
    @Subscriber(tag = UPDATES)
    private void update(boolean status) {
        initData();
    }

    /**
     * Supplies the pager's pages. Because getCount is 2, only position 0 (PatientItemFragment) and
     * position 1 (PatientDoubtFragment) are created. FragmentPagerAdapter keeps each page once
     * created, so later filter changes reach it through setArgStatus rather than newInstance.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {
        /**
         * Resolved through getString when the adapter is constructed, so the fragment must be
         * attached at that point. The pager reads only the first two titles.
         */
        private final String[] TITLES = {getString(R.string.all), getString(R.string.no_intervention_followed_up), getString(R.string.a_small_dose_of_pavlin), getString(R.string.lung_is_treated), getString(R.string.healthy_enteral_bacteria_transplantation)};

        MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }

        @Override
        public Fragment getItem(int position) {

            if (position == 0) {
                // Arguments are read only when the page is first created. At that time status and
                // groupid are usually still empty.
                return PatientItemFragment.newInstance("", groupid);
            } else if (position == 1) {
                return PatientDoubtFragment.newInstance(status, groupid);
            } else if (position == 2) {
                return PatientItemFragment.newInstance("2", "");
            } else if (position == 3) {
                return PatientItemFragment.newInstance("3", "");
            } else {
                return PatientItemFragment.newInstance("4", "");
            }
        }

        @Override
        public int getCount() {
            return 2;
        }

    }


    /**
     * Reacts only to the action registered in onCreateView. It resets filter state and the top bar
     * but does not push the cleared filters to the child pages.
     */
    class ReFreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            clearTop();
        }
    }

}
