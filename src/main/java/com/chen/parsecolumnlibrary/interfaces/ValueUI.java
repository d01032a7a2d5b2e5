/*
 * Contract that every value-bearing field widget fulfils: it takes its column definition and
 * value, returns them, and checks itself through isRational. It also exposes its required flag,
 * input type, image status and the ids used to match table cells. Setters for calculated and
 * radio-calculated values and for warning text let outside results be pushed into a field.
 */
package com.chen.parsecolumnlibrary.interfaces;

import com.chen.parsecolumnlibrary.columnentity.ColumnValue;
import com.chen.parsecolumnlibrary.columnentity.ViewColumn;

import java.util.Map;

/**
 * @Description: 值接口
 */

public interface ValueUI {

    /**
     * Interface fields are implicitly public, static and final, so this one constant is shared by
     * every implementation.
     */
    public final static String EMPTY = "";

    String getTypeName();

    void setTitle(String title);

    String getTitle();

    void setContent(String content);

    void setData(ViewColumn column);

    void setValue(ColumnValue value);

    ColumnValue getValue();

    String getCureId();

    ViewColumn getColumn();

    //    检查自身合理性
    Map<Boolean, String> isRational();

    Boolean isGetList();

    Boolean isType();

    void setOcrTitle(String title);

    //    是否必填
    Boolean isNeedFul();

    //    字段类型

    int getFieldInputType();

    String getText();

    //    图片状态
    int imgStatus(int type);

    /**
     * 表格字段 ivs 多列的id
     */
    String getParentColumnId();

    void setParentColor();

    void setChildColor();

    /**
     * 表格onNull字段匹配
     */
    public String getMatchId();

    /**
     * 表格onNull字段匹配
     */
    public String getMapName();

    String getContentText();

    void setCalculateColIdsValue(String value);

    void setCalculateColIdsUnit(String value);

    void setRadioCalculateColIdsValue(String value);


    void setNeedFul(boolean b);


    /**
     * 单选添加判断;
     * 内容合格提示
     */
    void setWarnValue(String warnValue, boolean isShow);

    /**
     * 过期 初始化控件的值  废动 需要使用 set value填写初始化值  并且不涉及其他监听
     */
    @Deprecated
    void setInitializeValue(String value);

}
