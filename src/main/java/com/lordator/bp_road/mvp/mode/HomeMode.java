/*
 * Declares the home-screen data source. getHomeData reports through HomeModeLinsener, which has
 * separate success callbacks for three payload kinds and one failure callback. getHosList reports
 * paged lists through HomePiHosListLisener.
 */
package com.lordator.bp_road.mvp.mode;

import com.lordator.bp_road.entity.CraHosListEntity;
import com.lordator.bp_road.entity.CraHosQuesListEntity;
import com.lordator.bp_road.entity.HomeCraData;
import com.lordator.bp_road.entity.HomeData;
import com.lordator.bp_road.entity.HomePiData;
import com.lordator.bp_road.entity.HosListEntity;

import java.util.List;

public interface HomeMode {

    interface HomeModeLinsener{
        void homeSucess(HomeData homeData);
        void homeFail(String s);
        void homePiSucess(HomePiData homePiData);
        void homeCraSucess(HomeCraData homeCraData);
    }
    interface HomePiHosListLisener{
        /**
         * Each list callback pairs the items with an int totalRow, and all three success shapes
         * share the single fail(String) callback.
         */
        void craHosSuccess(List<CraHosListEntity> data, int totalRow);
        void craQuesHosSuccess(List<CraHosQuesListEntity> data, int totalRow);
        void success(HosListEntity data, int totalRow);
        void fail(String s);
    }

    void getHomeData(String hosId, String makeId, String projectId, int roleId, HomeModeLinsener l);

    /**
     * The paging inputs pageIndex, pageSize and projectType are ints, while roleId and projectId
     * are strings; results arrive through one HomePiHosListLisener success callback or through
     * fail.
     */
    void getHosList(String roleId, String projectId, int pageIndex, int pageSize, int projectType, HomePiHosListLisener l);
}
