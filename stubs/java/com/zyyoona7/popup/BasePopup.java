// Stand-in for EasyPopup's BasePopup (library not served): a PopupWindow that, once given its
// context, takes its settings from initAttributes and lets initViews set up the inflated view.
// Dimming the screen behind it is not drawn by this stand-in.
package com.zyyoona7.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

public abstract class BasePopup<T extends BasePopup<T>> {
    private final PopupWindow popup = new PopupWindow();
    private Context context;

    protected abstract void initAttributes();

    protected abstract void initViews(View view, T popup);

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }

    public T setContext(Context context) {
        this.context = context;
        initAttributes();
        initViews(popup.getContentView(), self());
        return self();
    }

    public T setContentView(int layoutId, int width, int height) {
        popup.setContentView(LayoutInflater.from(context).inflate(layoutId, null));
        popup.setWidth(width);
        popup.setHeight(height);
        return self();
    }

    public T setFocusAndOutsideEnable(boolean enable) {
        popup.setFocusable(enable);
        popup.setOutsideTouchable(enable);
        return self();
    }

    public T setBackgroundDimEnable(boolean enable) {
        return self();
    }

    public T setDimValue(float value) {
        return self();
    }

    public T setInputMethodMode(int mode) {
        popup.setInputMethodMode(mode);
        return self();
    }

    public T setSoftInputMode(int mode) {
        popup.setSoftInputMode(mode);
        return self();
    }

    public <V extends View> V findViewById(int id) {
        return popup.getContentView().findViewById(id);
    }
}
