/*
 * Shows the pictures for one patient visit in a list inside FollowDetailsActivity, and works with
 * that activity on a delete mode. Each onResume reads patientId and visitId from the arguments and
 * asks FollowDetailsMode, which shows a loading dialog, then fills the adapter or shows an error
 * toast. A long click in the adapter sets the activity's isPicktureBack flag and its title. The
 * fragment registers itself as the activity's FragmentBack, so the activity can call onBack, which
 * leaves that mode when the flag is set. onDetach clears both the registration and the flag.
 */
package com.lordator.bp_road.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lordator.bp_road.R;
import com.lordator.bp_road.adapter.PictureAdapter;
import com.lordator.bp_road.adapter.PictureListAdapter;
import com.lordator.bp_road.base.BaseFragment;
import com.lordator.bp_road.common.DialogUtil;
import com.lordator.bp_road.common.T;
import com.lordator.bp_road.entity.Picture;
import com.lordator.bp_road.interface_pack.FragmentBack;
import com.lordator.bp_road.mvp.mode.FollowDetailsMode;
import com.lordator.bp_road.ui.activity.FollowDetailsActivity;

import java.util.List;

/**
 * description：  图片的fragment
 */

public class PictureFragment extends BaseFragment implements FollowDetailsMode.FollowDetailsCallback,FragmentBack {
    private String patientId;
    private RecyclerView my_recycler;
    private PictureAdapter pictureAdapter;
    private FollowDetailsMode followDetailsMode;
    private String visitId;
    /**
     * Bound to the view with id my_recycler, which this layout declares as a ListView.
     */
    private ListView my_listview;
    private PictureListAdapter pictureListAdapter;

    @Override
    public void onAttach(Activity activity) {
        // Also runs through the Context overload below, whose super call forwards here when the
        // host is an activity.
        super.onAttach(activity);
        Log.i("jsc", "onAttach: activity");
        if (activity instanceof FollowDetailsActivity) {
            ((FollowDetailsActivity) activity).setFragmentBack(this);
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.i("jsc", "onAttach: context");
    }

    @Override
    public void onPause() {
        Log.i("jsc", "onPause:");
        super.onPause();
    }

    @Override
    public void onStop() {
        Log.i("jsc", "onStop:");
        super.onStop();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clears the back hook and the mode flag so the activity does not call into a detached
        // fragment.
        if (getActivity() instanceof FollowDetailsActivity) {
            ((FollowDetailsActivity) getActivity()).setFragmentBack(null);
            ((FollowDetailsActivity) getActivity()).setIsPicktureBack(false);
        }
    }

    /**
     * Keys "ARGS" and "VisitId" must match what initData reads.
     */
    public static PictureFragment newInstance(String patientId, String visitId) {
        Bundle args = new Bundle();
        args.putString("ARGS", patientId);
        args.putString("VisitId", visitId);
        PictureFragment fragment = new PictureFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mContentView == null) {
            // A null root means the layout root's layout_ attributes are not applied against the
            // container.
            mContentView = inflater.inflate(R.layout.fragment_test, null);
            initView();
            initEvent();
        } else {
            ViewGroup viewGroup = (ViewGroup) mContentView.getParent();
            if (viewGroup != null)
                viewGroup.removeView(mContentView);
        }
        return mContentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads every time the fragment resumes, e.g. on return from another screen.
        initData();
    }

    private void initEvent() {
        pictureListAdapter.setLongClick(new PictureListAdapter.longClick() {
            @Override
            public void onLongClick(boolean isLongClick) {
                // true enters the mode (flag set, title changed); false leaves it and restores the
                // title through hyTitleName.
                if (isLongClick) {
                    ((FollowDetailsActivity)getActivity()).setIsPicktureBack(true);
                    ((FollowDetailsActivity)getActivity()).setTitleName();
                }else {
                    ((FollowDetailsActivity)getActivity()).setIsPicktureBack(false);
                    ((FollowDetailsActivity)getActivity()).hyTitleName();
                }
            }
        });
    }

    private void initView() {
        my_listview = (ListView) findViewById(R.id.my_recycler);
        pictureListAdapter = new PictureListAdapter(getActivity());
        my_listview.setAdapter(pictureListAdapter);

    }

    public void setDeleteIcon(){
        Log.i("jsc", "setDeleteIcon()");
        // Does nothing if called before onCreateView has made the adapter.
        if (pictureListAdapter!=null){
            Log.i("jsc", "pictureListAdapter!=null()");
            pictureListAdapter.setDeleteIcon(View.VISIBLE);
        }else {
            Log.i("jsc", "pictureListAdapter==null()");
        }
    }


    private void initData() {
        // Requires arguments, so the fragment must be made with newInstance; a new
        // FollowDetailsMode is built for each load.
        patientId = getArguments().getString("ARGS");
        visitId = getArguments().getString("VisitId");
        T.testLog(PictureFragment.class, "ARGS:" + patientId);
        followDetailsMode = new FollowDetailsMode();
        followDetailsMode.getData(patientId, visitId, this);

    }

    @Override
    public void onSuccess(List<Picture> pictureList) {
        // A null list is ignored and the current pictures stay shown.
        if (pictureList != null){
            Log.i("onSuccess", ""+pictureList.size());
            pictureListAdapter.setAdapterData(pictureList);
        }
    }

    @Override
    public void onError(String error) {
        T.showToast(getActivity(), error);
    }

    @Override
    public void onShowLoading() {
        DialogUtil.showRoundProcessDialog(getActivity());
    }

    @Override
    public void onEndLoading() {
        DialogUtil.closeDialog();
    }

    @Override
    public void onBack() {
        T.testLog(PictureFragment.class,"onBack()");
        // Acts only while the mode flag is set: it shows the delete icon, restores the title and
        // clears the flag.
        if (((FollowDetailsActivity)getActivity()).getIsPicktureBack()){
            pictureListAdapter.setDeleteIcon(View.VISIBLE);
            ((FollowDetailsActivity)getActivity()).hyTitleName();
            ((FollowDetailsActivity)getActivity()).setIsPicktureBack(false);
        }
    }
}
