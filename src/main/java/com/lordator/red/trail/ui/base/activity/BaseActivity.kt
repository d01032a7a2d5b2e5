/*
 * Supplies a common base for activities. onCreate sets the status bar color and text style,
 * inflates the subclass layout, then calls initIntent, init and initEvent in that order.
 * Subclasses register Rx disposables, and all of them are cleared when the activity is destroyed.
 * One loading dialog is created on first use and shown or dismissed through synchronized methods.
 * Touches that reach the activity hide the soft keyboard while a view has focus, and resume and
 * pause are reported to MobclickAgent.
 */
package com.lordator.red.trail.ui.base.activity

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

import com.lordator.bp_road.R
import com.chen.parsecolumnlibrary.tools.StatusBarUtil
import com.umeng.analytics.MobclickAgent

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

abstract class BaseActivity : AppCompatActivity() {
    /**
     * Disposable容器
     */
    private var mCompositeDisposable: CompositeDisposable? = null

    /**
     * 加载中对话框
     */
    private var loading: AlertDialog? = null//加载中的动画

    /**
     * 返回布局id
     */
    abstract fun getLayoutId(): Int

    /**
     * 初始化
     */
    abstract fun init()

    /**
     * 初始化Intent
     */
    open fun initIntent() {}

    /**
     * 初始化事件
     */
    open fun initEvent() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.i("我的act", javaClass.name)
        setStatuColor(R.color.statu_color, 0)
        stateBarTextColor()
        // The hooks run after setContentView, so init and initEvent can look up views in the
        // inflated layout; initIntent runs first so init can use what it reads.
        setContentView(getLayoutId())
        initIntent()
        init()
        initEvent()
    }

    /**
     * Returning true makes stateBarTextColor set the light-status-bar flag, on API 23 and later
     * only.
     */
    open fun isWhiteStateBarText(): Boolean {
        return false
    }

    /**
     * color is a resource id, resolved through resources.getColor before it is passed to
     * StatusBarUtil with the given alpha.
     */
    protected open fun setStatuColor(color: Int, statusBarAlpha: Int) {
        //设置状态栏颜色
        StatusBarUtil.setColor(this, resources.getColor(color), statusBarAlpha)
    }

    /**
     * The container is created on first use, which is why onDestroy checks it for null; a null
     * disposable is ignored.
     */
    fun addDisposables(d: Disposable?) {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = CompositeDisposable()
        }
        if (d != null)
            mCompositeDisposable!!.add(d)
    }

    /**
     * When a view has focus, the result of the keyboard hide is returned and super is skipped; if
     * an exception is thrown, handling falls through to super.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        //点击空白区域关闭软键盘
        if (this.currentFocus != null) {
            try {
                with(getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager) {
                    //强制隐藏键盘
                    return hideSoftInputFromWindow(window
                            .decorView.windowToken, 0)
                }
            } catch (e: Exception) {
            }

        }
        return super.onTouchEvent(event)
    }

    /**
     * clear disposes every registered disposable, and nulling the field lets a later
     * addDisposables start a new container.
     */
    override fun onDestroy() {
        dismissDialogLoad()
        super.onDestroy()
        //解绑尚未完成的请求，防止空指针和内存泄漏
        if (mCompositeDisposable != null) {
            mCompositeDisposable!!.clear()
            mCompositeDisposable = null
        }
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

    /**
     * The dialog is built once and reused; a call while it is already showing returns early, so
     * repeated calls still show one dialog.
     */
    @Synchronized
    fun showDialogLoad() {
        try {
            if (loading == null) {
                loading = AlertDialog.Builder(this)
                        .create()
            }
            if (loading!!.isShowing) {
                return
            }
            loading?.window?.setBackgroundDrawable(ColorDrawable(0)) //去掉圆角
            loading!!.setCancelable(false)
            loading!!.setCanceledOnTouchOutside(false)
            if (loading!!.isShowing) {
                loading!!.dismiss()
            }
            loading!!.show()
            println("显示")
            // Set after show() so it replaces the content the AlertDialog installs when it is
            // first shown.
            loading!!.setContentView(LayoutInflater.from(this).inflate(R.layout.layout_loading_dialog, null))
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun stateBarTextColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (isWhiteStateBarText()) {
                //状态栏字体设置成黑色
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }
        }
    }

    /**
     * Nulls the field even when nothing was showing, so the next showDialogLoad builds a new
     * dialog; exceptions are printed, not rethrown.
     */
    @Synchronized
    fun dismissDialogLoad() {
        try {
            if (loading != null) {
                if (loading!!.isShowing) {
                    println("隐藏")
                    loading!!.dismiss()
                }
            }
            loading = null
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    /**
     * Uses the decor view's window token, so no particular focused view is needed; any exception
     * is swallowed.
     */
    fun closeMethod() {
        // 关闭键盘
        try {
            val imm = this
                    .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(window
                    .decorView.windowToken, 0)
        } catch (e: Exception) {

        }

    }

    /**
     * Passes no flags to showSoftInput, and any exception is swallowed.
     */
    fun showMethod(etContent: EditText) {
        // 显示键盘，showSoftInput()的第一个参数为要聚焦的view
        try {
            val imm = this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(etContent, 0)
        } catch (e: Exception) {

        }

    }

    /**
     * color is a resource id; below API 23 the call changes nothing.
     */
    fun setBarColor(color: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.statusBarColor = ContextCompat.getColor(this,color)

        }
    }

}
