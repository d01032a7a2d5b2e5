/*
 * Shows the query history of one field. newInstance stores a serializable QuestinoMode. The first
 * onCreateView passes that object's ids to HistoryModeImpl.getHistoryInfo once, and the result
 * fills a HistoryRecyclerAdapter. Success hides the empty view only when entries arrived. An error
 * shows the empty view and, while the fragment is attached, a toast.
 */
package com.lordator.bp_road.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.lordator.bp_road.R;
import com.lordator.bp_road.adapter.HistoryRecyclerAdapter;
import com.lordator.bp_road.base.BaseFragment;
import com.lordator.bp_road.common.Constant;
import com.lordator.bp_road.entity.HistoryEntity;
import com.lordator.bp_road.entity.QuestinoMode;
import com.lordator.bp_road.mvp.mode.Impl.HistoryModeImpl;
import com.lordator.bp_road.ui.widget.EmptyDataView;

import java.util.List;

/**
 * 字段的疑问历史（GET_COLUME_HISTORY），FieldHandleActivity 和 FieldCraQuesListActivity 的“历史”页。
 */
public class HistoryFragment extends BaseFragment implements HistoryModeImpl.IHistoryListener<List<HistoryEntity>> {
    /**
     * Created in onCreateView; the callbacks assume it exists, which holds because the request is
     * only sent after it is set.
     */
    private HistoryRecyclerAdapter adapter;
    private EmptyDataView emptyDataView;

    public static Fragment newInstance(QuestinoMode questinoMode) {
        HistoryFragment fragment = new HistoryFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(Constant.QUESTION_MODE, questinoMode);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mContentView == null) {
            mContentView = inflater.inflate(R.layout.fragment_history, null);
            emptyDataView = (EmptyDataView) findViewById(R.id.view_empty);
            RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            adapter = new HistoryRecyclerAdapter();
            recyclerView.setAdapter(adapter);
            QuestinoMode q = (QuestinoMode) getArguments().getSerializable(Constant.QUESTION_MODE);
            // The history is requested only when the view is first built; a cached view that is
            // attached again keeps its earlier list without a new request.
            new HistoryModeImpl().getHistoryInfo(q.getDataId(), q.getPatientId(), q.getVisitId(),
                    q.getMoudleId(), q.getColumnId(), q.getRowId(), this);
        } else {
            ViewGroup parent = (ViewGroup) mContentView.getParent();
            if (parent != null) {
                parent.removeView(mContentView);
            }
        }
        return mContentView;
    }

    @Override
    public void onSuccess(List<HistoryEntity> data) {
        adapter.setData(data);
        // Both a null and an empty result show the empty view; the list itself is left to the
        // adapter's handling of what it was given.
        emptyDataView.setVisibility(data == null || data.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPageNext(List<HistoryEntity> data) {
    }

    @Override
    public void onError(String msg) {
        emptyDataView.setVisibility(View.VISIBLE);
        // getContext is null once the fragment is detached, so the toast is skipped then, while
        // the empty view is still shown.
        if (getContext() != null) Toast.makeText(getContext(), "" + msg, Toast.LENGTH_SHORT).show();
    }
}
