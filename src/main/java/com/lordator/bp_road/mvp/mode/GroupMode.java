/*
 * Declares the asynchronous contract for fetching groups, sort results and status items by level.
 * Each request answers through a GroupModeLinsenter, which has a separate success callback for
 * each kind of data and one shared onError.
 */
package com.lordator.bp_road.mvp.mode;

import com.lordator.bp_road.entity.GroupItem;
import com.lordator.bp_road.entity.ShortEntity;
import com.lordator.bp_road.entity.StatusItem;

import java.util.List;

public interface GroupMode {

    interface GroupModeLinsenter{
        void onSucces(List<GroupItem> data);
        void onError(String str);

        void onSuccesStatusItem(List<StatusItem> data);

        void onSuccesShort(ShortEntity shortEntity);
    }

    void getGroup(String level, GroupModeLinsenter l);

    void getSort(String level, String type, String groupNumber, GroupModeLinsenter l);
    void getStatus(String rateLevel, GroupModeLinsenter l);
}
