/*
 * Shows the activity_cure_program layout on top of BaseActivity's setup; onCreate does nothing
 * else.
 */
package com.lordator.bp_road.ui.activity;

import android.os.Bundle;

import com.lordator.bp_road.R;
import com.lordator.bp_road.base.BaseActivity;

public class CureProgramActivity extends BaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cure_program);
    }
}
