/*
 * Presenter for the home screen. Both getHomeData and getHosList check that a user id and a
 * project id are present, tell the view a request is starting, and hand the request to the home
 * model with an anonymous listener. Every model outcome, whether one of the success variants or a
 * failure, goes to the matching view method and is then closed with onHomeDataBelow. The presenter
 * creates the model instance, and both calls share it.
 */
package com.lordator.bp_road.mvp.presenter.Impl;

import android.text.TextUtils;

import com.lordator.bp_road.R;
import com.lordator.bp_road.common.Util;
import com.lordator.bp_road.entity.CraHosListEntity;
import com.lordator.bp_road.entity.CraHosQuesListEntity;
import com.lordator.bp_road.entity.HomeCraData;
import com.lordator.bp_road.entity.HomeData;
import com.lordator.bp_road.entity.HomePiData;
import com.lordator.bp_road.entity.HosListEntity;
import com.lordator.bp_road.mvp.mode.HomeMode;
import com.lordator.bp_road.mvp.mode.Impl.HomeModeImpl;
import com.lordator.bp_road.mvp.presenter.HomeDataPresenter;
import com.lordator.bp_road.mvp.view.HomeDataView;

import java.util.List;

/**
 * 獲取首頁初始化數據的邏輯
 */

public class HomeDataPresenterImpl implements HomeDataPresenter {
    HomeDataView homeDataView;
    HomeModeImpl homeModeImpl;
    public static final int     HOS_TYPE_CRA_PROGRESS = 2;//待跟进中
    public static final int     HOS_TYPE_CRA_DETAILS  = 3;//详情
    public static final int     HOS_TYPE_PI           = 1;


    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_PI     = 2;
    public static final int TYPE_CRA    = 3;

    /**
     * The view is kept as given and receives every callback. The model is built here, so each
     * presenter works with its own model instance.
     */
    public HomeDataPresenterImpl(HomeDataView homeDataView) {
        this.homeDataView = homeDataView;
        homeModeImpl = new HomeModeImpl();
    }

    @Override
    public void getHomeData(String userId, String projectId, String roleId, int type) {
        // Only userId and projectId are checked; roleId and type go to the model unchecked. An
        // empty or null id reports onHomeDataFail and returns before onHomeDataBefor, so no
        // onHomeDataBelow follows these failures.
        if (TextUtils.isEmpty(userId)) {
            homeDataView.onHomeDataFail(Util.getString(R.string.no_user_id));
            return;
        }
        if (TextUtils.isEmpty(projectId)) {
            homeDataView.onHomeDataFail(Util.getString(R.string.no_projectId));
            return;
        }
        // Called before the model request so the view can show a loading state. Every listener
        // callback below ends with onHomeDataBelow to close it.
        homeDataView.onHomeDataBefor();
        // The model decides which of the three success callbacks fires. Each one passes its data
        // to the view first and only then calls onHomeDataBelow.
        homeModeImpl.getHomeData(userId, projectId, roleId, type, new HomeMode.HomeModeLinsener() {
            @Override
            public void homeSucess(HomeData homeData) {
                homeDataView.onHomeDataSuccees(homeData);
                homeDataView.onHomeDataBelow();
            }

            @Override
            public void homePiSucess(HomePiData homeData) {
                homeDataView.onHomePiDataSuccees(homeData);
                homeDataView.onHomeDataBelow();

            }

            @Override
            public void homeCraSucess(HomeCraData homeCraData) {
                homeDataView.onHomeCraDataSuccees(homeCraData);
                homeDataView.onHomeDataBelow();
            }

            @Override
            public void homeFail(String errmsg) {
                homeDataView.onHomeDataFail(errmsg);
                homeDataView.onHomeDataBelow();
            }

        });
    }

    @Override
    public void getHosList(String userId, String projectId, int pageIndex, int pageSize, int hosType) {
        // The checks match getHomeData, and an invalid id is also reported through onHomeDataFail.
        // A failure coming back from the model arrives at onHomeListFail instead.
        if (TextUtils.isEmpty(userId)) {
            homeDataView.onHomeDataFail(Util.getString(R.string.no_user_id));
            return;
        }
        if (TextUtils.isEmpty(projectId)) {
            homeDataView.onHomeDataFail(Util.getString(R.string.no_projectId));
            return;
        }
        homeDataView.onHomeDataBefor();
        // pageIndex, pageSize and hosType are forwarded unchanged. The pageIndex handed to the
        // view is the one the model reports back with each list, so the view can place the page
        // that arrived.
        homeModeImpl.getHosList(userId, projectId, pageIndex, pageSize, hosType, new HomeMode.HomePiHosListLisener() {
            @Override
            public void success(HosListEntity hosListEntity, int pageIndex) {
                homeDataView.onHomePiHostList(hosListEntity, pageIndex);
                homeDataView.onHomeDataBelow();
            }

            @Override
            public void craHosSuccess(List<CraHosListEntity> hosListEntity, int pageIndex) {
                homeDataView.onHomeCraHostList(hosListEntity, pageIndex);
                homeDataView.onHomeDataBelow();

            }

            @Override
            public void craQuesHosSuccess(List<CraHosQuesListEntity> hosListEntity, int pageIndex) {
                homeDataView.onHomeCraQuesHostList(hosListEntity, pageIndex);
                homeDataView.onHomeDataBelow();

            }

            @Override
            public void fail(String errmsg) {
                homeDataView.onHomeListFail(errmsg);
                homeDataView.onHomeDataBelow();

            }
        });
    }


}
