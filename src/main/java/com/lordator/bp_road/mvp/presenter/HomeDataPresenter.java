package com.lordator.bp_road.mvp.presenter;

/**
 * Loads home screen data and the paged hospital list. Both calls also take an idType.
 */
public interface HomeDataPresenter {

    void getHomeData(String doctorId,String projectId,String roleId, int idType);

    /**
     *    医院信息列表
     * 1. {@code doctorId} 医生id
     * 2. {@code projectId} 项目id
     * 3. {@code pageIndex} 页码
     * 4. {@code pageSize} 每页大小
     */
    void getHosList(String doctorId,String projectId, int pageIndex, int pageSize, int idType);
}
