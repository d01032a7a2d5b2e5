package com.lordator.bp_road.common;

import android.content.Context;

import com.lordator.bp_road.entity.Doctor;

public class ProjectTools {

    /**
     * 保存医生信息
     * @param context 上下文
     * @param login 医生信息
     */
    public static void saveDoctor(Context context, Doctor login) {
        /*得到的用户信息存入*/
        BGSharedPreference.put(context, Constant.GET_DOCTOR,login.toString());
    }

}
