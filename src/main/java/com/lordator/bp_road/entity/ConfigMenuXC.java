package com.lordator.bp_road.entity;

import java.util.List;

/**
 * One menu of a visit in the cached project config (RAConfig, MenuGroups, MenuList). A menu opens
 * a module (ModuleId) in the editor its ActiveName names (all, ocr, allocr, allidcard, edit,
 * photo), or, with a ChildMenuList, another list of menus.
 */
public class ConfigMenuXC {

    private String Id;
    private String ModuleId;
    private String VisitId;
    private String MenuName;
    private String Description;
    private String ActiveName;
    private String Version;
    private int IsRequired;
    private String ModuleRemindInfo;
    private int CheckModuleType;
    private int OcrSupplier;
    private List<ConfigMenuXC> ChildMenuList;

    public String getId() {
        return Id;
    }

    public String getModuleId() {
        return ModuleId;
    }

    public String getVisitId() {
        return VisitId;
    }

    public String getMenuName() {
        return MenuName;
    }

    public String getDescription() {
        return Description;
    }

    public String getActiveName() {
        return ActiveName;
    }

    public String getVersion() {
        return Version;
    }

    public int getIsRequired() {
        return IsRequired;
    }

    public String getModuleRemindInfo() {
        return ModuleRemindInfo;
    }

    public int getCheckModuleType() {
        return CheckModuleType;
    }

    public int getOcrSupplier() {
        return OcrSupplier;
    }

    public List<ConfigMenuXC> getChildMenuList() {
        return ChildMenuList;
    }
}
