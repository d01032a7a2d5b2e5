/*
 * Callbacks for the home screen. HomeDataPresenterImpl calls onHomeDataBefor before each model
 * request and onHomeDataBelow after each result, with the home data or list variant delivered in
 * between.
 */
package com.lordator.bp_road.mvp.view;

import com.lordator.bp_road.entity.CraHosListEntity;
import com.lordator.bp_road.entity.CraHosQuesListEntity;
import com.lordator.bp_road.entity.HomeCraData;
import com.lordator.bp_road.entity.HomeData;
import com.lordator.bp_road.entity.HomePiData;
import com.lordator.bp_road.entity.HosListEntity;

import java.util.List;

/**
 * view接口 获取首页数据
 */

public interface HomeDataView {
    void onHomeDataBefor();
    void onHomeDataSuccees(HomeData homeData);
    void onHomePiDataSuccees(HomePiData homeData);
    void onHomeCraDataSuccees(HomeCraData homeData);
    /**
     * Also receives the presenter's id-check failures, which arrive without onHomeDataBefor or
     * onHomeDataBelow.
     */
    void onHomeDataFail(String error);
    void onHomeDataBelow();
    void onHomePiHostList(HosListEntity responseResult, int pageIndex);
    void onHomeListFail(String errorMsg);
    void onHomeCraHostList(List<CraHosListEntity> responseResult, int pageIndex);
    void onHomeCraQuesHostList(List<CraHosQuesListEntity> responseResult, int pageIndex);
}
