/*
 * Bundles a ConfigMenuXC with a module collection, an images bean, a module status bean and an int
 * JudgeRequire, each replaceable through its setter. The one-argument constructor sets only
 * configMenuXC, and the no-argument one sets nothing. Every object field therefore starts null,
 * and JudgeRequire starts at 0 until its setter runs.
 */
package com.lordator.bp_road.entity;

public class FollowMenuAndDataXc {
    private ConfigMenuXC configMenuXC;
    private MenuChild.ModuleCollectionBean moduleCollectionBean;
    private MenuList.ImagesBean imagesBeans;
    /**
     * As a primitive int, JudgeRequire cannot be null, so an unset value reads as 0 and cannot be
     * told apart from an explicit 0.
     */
    private int JudgeRequire;
    private MenuList.ModuleStatusListBean moduleStatusListBean;

    public FollowMenuAndDataXc(ConfigMenuXC configMenuXC) {
        this.configMenuXC = configMenuXC;
    }
    public FollowMenuAndDataXc() {
    }

    public MenuList.ModuleStatusListBean getModuleStatusListBean() {
        return moduleStatusListBean;
    }

    public void setModuleStatusListBean(MenuList.ModuleStatusListBean moduleStatusListBean) {
        this.moduleStatusListBean = moduleStatusListBean;
    }

    public int getJudgeRequire() {
        return JudgeRequire;
    }

    public void setJudgeRequire(int judgeRequire) {
        JudgeRequire = judgeRequire;
    }

    public MenuChild.ModuleCollectionBean getModuleCollectionBean() {
        return moduleCollectionBean;
    }

    public void setModuleCollectionBean(MenuChild.ModuleCollectionBean moduleCollectionBean) {
        this.moduleCollectionBean = moduleCollectionBean;
    }

    public MenuList.ImagesBean getImagesBeans() {
        return imagesBeans;
    }

    public void setImagesBeans(MenuList.ImagesBean imagesBeans) {
        this.imagesBeans = imagesBeans;
    }

    public ConfigMenuXC getConfigMenuXC() {
        return configMenuXC;
    }

    public void setConfigMenuXC(ConfigMenuXC configMenuXC) {
        this.configMenuXC = configMenuXC;
    }
}
