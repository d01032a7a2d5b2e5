/*
 * Callback interface; implementers put their own handling in onBack.
 */
package com.lordator.bp_road.interface_pack;

public interface FragmentBack {
    /**
     * 处理回退事件
     */
    public void onBack();
}
