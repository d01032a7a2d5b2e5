/*
 * Gson fills InfoType and Data by matching these exact field names to JSON keys; Data is itself a
 * JSON string that is parsed a second time.
 */
package com.lordator.bp_road.push;

/**
 * 消息实体类
 */

public class MsgBean {

    private int InfoType;
    private String Data;


    public int getInfoType() {
        return InfoType;
    }

    public void setInfoType(int infoType) {
        InfoType = infoType;
    }

    public String getData() {
        return Data;
    }

    public void setData(String data) {
        Data = data;
    }

}
