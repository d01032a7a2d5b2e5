// Stand-in for FlycoDialog's button listener (library not served).
package com.flyco.dialog.listener;

public interface OnBtnClickL {
    void onBtnClick();
}
