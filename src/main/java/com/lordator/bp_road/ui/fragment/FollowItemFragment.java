/*
 * Lists follow-up items for one group and case type in a paged pull-to-refresh list. Refresh
 * resets index to 1 and load-more increments it. request then picks one of three FollowItemMode
 * queries by caseType. Results come back through homeSucess, which replaces the list,
 * homeSucessMore, which appends to it, or homeFail. followItems is shared by these callbacks and
 * the click handler, so a tapped position maps back to its item. open then sends that item either
 * to the visit-entry screen or to the follow-up details screen.
 */
package com.lordator.bp_road.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.lordator.bp_road.R;
import com.lordator.bp_road.adapter.FollowItemAdapter;
import com.lordator.bp_road.base.BaseFragment;
import com.lordator.bp_road.common.Constant;
import com.lordator.bp_road.entity.FollowItem;
import com.lordator.bp_road.mvp.mode.Impl.FollowItemMode;
import com.lordator.bp_road.ui.activity.AddNewFollowUpVisit91Activity;
import com.lordator.bp_road.ui.activity.FollowDetailsActivity;
import com.lordator.bp_road.ui.widget.EmptyDataView;
import com.chen.parsecolumnlibrary.widget.SpacesItemDecoration;
import com.liaoinstan.springview.container.AliFooter;
import com.liaoinstan.springview.container.AliHeader;
import com.liaoinstan.springview.widget.SpringView;

import java.util.ArrayList;
import java.util.List;

/**
 * FollowActivity 的一页：caseType 100 未提交数据，101 计划外访视，其他为随访提醒；title 为分组（全部）。
 */
public class FollowItemFragment extends BaseFragment implements FollowItemMode.FollowItemLinsener {
    /**
     * Argument keys for the group title and the case type; request reads both back from the
     * arguments on every page load instead of keeping them in fields.
     */
    private static final String TITLE = "TITLE";
    private static final String CASE_TYPE = "CASE_TYPE";
    private SpringView springview;
    private EmptyDataView emptyDataView;
    private final FollowItemAdapter adapter = new FollowItemAdapter();
    private final FollowItemMode followItemMode = new FollowItemMode();
    private List<FollowItem> followItems = new ArrayList<>();
    /**
     * One-based page number sent with each request. It steps back when a load-more page comes back
     * empty or a later page fails, so the next load-more asks for that same page again.
     */
    private int index = 1;

    public static Fragment newInstance(String title, String text, String caseType) {
        FollowItemFragment fragment = new FollowItemFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TITLE, title);
        bundle.putString(CASE_TYPE, caseType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mContentView == null) {
            mContentView = inflater.inflate(R.layout.fragment_follow_item, null);
            springview = (SpringView) findViewById(R.id.springview);
            emptyDataView = (EmptyDataView) findViewById(R.id.view_empty);
            RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.addItemDecoration(new SpacesItemDecoration(Constant.dip2px(getContext(), 9)));
            recyclerView.setAdapter(adapter);
            // The click handler indexes followItems, not the adapter, so followItems must stay in
            // the same order as the data last passed to setAdapterData.
            adapter.setiClickListener((view, position) -> open(followItems.get(position)));
            springview.setType(SpringView.Type.FOLLOW);
            springview.setHeader(new AliHeader(getActivity(), true));
            springview.setFooter(new AliFooter(getActivity(), false));
            // Refresh restarts at page 1, and load-more advances the page before requesting, so
            // index already names the page being fetched when a callback arrives.
            springview.setListener(new SpringView.OnFreshListener() {
                @Override
                public void onRefresh() {
                    index = 1;
                    request();
                }

                @Override
                public void onLoadmore() {
                    index++;
                    request();
                }
            });
            // The first page is requested only when the view is first built; a cached view that is
            // attached again keeps its list without reloading.
            request();
        } else {
            ViewGroup parent = (ViewGroup) mContentView.getParent();
            if (parent != null) {
                parent.removeView(mContentView);
            }
        }
        return mContentView;
    }

    private void request() {
        String title = getArguments().getString(TITLE);
        String caseType = getArguments().getString(CASE_TYPE);
        // Example: caseType "100" calls getFollowItemNew, "101" calls getFollowItemNew101, and any
        // other value, null included, calls getFollowItem without the case type. The literal-first
        // equals keeps a null caseType from throwing.
        if ("100".equals(caseType)) {
            followItemMode.getFollowItemNew(title, caseType, "", String.valueOf(index), this);
        } else if ("101".equals(caseType)) {
            followItemMode.getFollowItemNew101(title, caseType, "", String.valueOf(index), this);
        } else {
            followItemMode.getFollowItem(title, "", String.valueOf(index), this);
        }
    }

    /**
     * 随访计划的数据打开随访详情，计划外或未提交的数据打开访视模块
     */
    private void open(FollowItem item) {
        // Items without a patient number open the visit-entry screen with their ids and edit
        // status; items that have one fall through to the follow-up details screen.
        if (item.getPatient_Number() == null) {
            int editStatus = 0;
            // editStatus stays 0 when the text is not a number; a null or empty string also makes
            // parseInt throw NumberFormatException, so it gives 0 as well.
            try {
                editStatus = Integer.parseInt(item.getEditStatus());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            AddNewFollowUpVisit91Activity.startActivity(getActivity(), item.getPatientId(), item.getHosId(), item.getDataId(),
                    item.getVisitName(), item.getMongoId(), item.getVisitId(), editStatus, "", item.getPatientName());
            return;
        }
        Intent intent = new Intent(getActivity(), FollowDetailsActivity.class);
        intent.putExtra(FollowDetailsActivity.NAME, item.getPatient_Name_Short());
        intent.putExtra(FollowDetailsActivity.MOBILE, item.getMobile());
        // The item's visit id is what the details screen receives under its FollowId key.
        intent.putExtra(FollowDetailsActivity.FollowId, item.getVisitId());
        intent.putExtra(FollowDetailsActivity.PatientId, item.getPatientId());
        intent.putExtra(FollowDetailsActivity.DataId, item.getDataId());
        intent.putExtra(FollowDetailsActivity.InterView, item.getVisitValue());
        intent.putExtra(FollowDetailsActivity.GROUP_ID, item.getGroupValue());
        intent.putExtra(FollowDetailsActivity.TIME, item.getNextDate());
        startActivity(intent);
    }

    @Override
    public void homeSucess(List<FollowItem> item) {
        springview.onFinishFreshAndLoad();
        // followItems now refers to the received list itself, so a later homeSucessMore appends to
        // that same list object. The empty view is shown only when this result is empty.
        followItems = item;
        adapter.setAdapterData(followItems);
        emptyDataView.setVisibility(item.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void homeSucessMore(List<FollowItem> item) {
        springview.onFinishFreshAndLoad();
        // An empty page means there is no more data. Example: a load-more moves index from 2 to 3,
        // page 3 comes back empty, index returns to 2, and the next load-more requests page 3
        // again.
        if (item.isEmpty()) {
            index--;
            Toast.makeText(getContext(), R.string.no_more_data, Toast.LENGTH_SHORT).show();
        } else {
            followItems.addAll(item);
            adapter.setAdapterData(followItems);
        }
    }

    @Override
    public void homeFail(String msg) {
        springview.onFinishFreshAndLoad();
        // A failed refresh leaves index at 1, and a failed load-more steps back, for example from
        // 4 to 3. String concatenation turns a null message into the text "null" instead of
        // throwing.
        if (index > 1) index--;
        Toast.makeText(getContext(), "" + msg, Toast.LENGTH_SHORT).show();
    }
}
