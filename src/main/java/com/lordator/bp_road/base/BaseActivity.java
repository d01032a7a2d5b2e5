/*
 * Base for the app's activities. On create it prints the concrete class name and tints the status
 * bar. On resume and pause it reports to MobclickAgent. On destroy it drops the activity's
 * FindView.rootViewMaps entry. Subclasses also get a toast helper, a permission request shortcut,
 * a boolean flag with setter and getter, and four empty init hooks to override.
 */
package com.lordator.bp_road.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.lordator.bp_road.R;
import com.chen.parsecolumnlibrary.tools.StatusBarUtil;
import com.chen.parsecolumnlibrary.tools.CheckPermissionsUtil;
import com.chen.parsecolumnlibrary.tools.FindView;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseActivity extends AppCompatActivity {
    protected void initViewBase() {
    }

    protected void initEventBase() {
    }

    protected void initDataBase() {
    }

    protected void initKeyBase() {
    }

    private boolean isOpenRecImage = false;

    public void setRecImageType(boolean isOpenRecImage) {
        this.isOpenRecImage = isOpenRecImage;
    }

    public boolean getRecImageType() {
        return isOpenRecImage;
    }

    protected void showToast(final String msg) {
        // Posting through runOnUiThread lets code on a background thread call showToast, because a
        // Toast has to be shown from the main thread.
        runOnUiThread(() -> Toast.makeText(BaseActivity.this, msg, Toast.LENGTH_SHORT).show());

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.out.println("名字：" + this.getClass().getName());
        // The tint is wrapped so that a failure while looking up or applying the color is only
        // printed and does not abort onCreate.
        try {
            setStatuColor(R.color.statu_color, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both onResume and onPause report to MobclickAgent, so a subclass overriding either must
        // call super to keep the reports paired.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * 设置状态栏颜色
     */
    protected void setStatuColor(int statuColorId) {
        StatusBarUtil.setColor(this,this.getResources().getColor(statuColorId));
    }
    protected void setStatuColor(int statuColorId, int statusBarAlpha) {
        StatusBarUtil.setColor(this,this.getResources().getColor(statuColorId),statusBarAlpha);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This removes only the entry keyed by this activity's toString(), so it matches only an
        // entry that was stored under the same string.
        FindView.rootViewMaps.remove(this.toString());
    }

    /**
     * 正在结束时不再执行回退
     */
    @Override
    public void onBackPressed() {
        if (!isFinishing()) {
            super.onBackPressed();
        }
    }

    /**
     * 所需权限
     */
    String[] permissions = {"android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};

    public void contextClick() {
        CheckPermissionsUtil.requestAllPermission(this);
    }
}
