/*
 * RadioButton that reports touch-downs to an optional listener and always claims the down event.
 * Every other action keeps the standard RadioButton result, and each touch is logged.
 */
package com.chen.parsecolumnlibrary.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.RadioButton;

public class MyLinearRadio extends RadioButton {
    public void setiOnTouchLister(IOnTouchLister iOnTouchLister) {
        this.iOnTouchLister = iOnTouchLister;
    }

    private IOnTouchLister iOnTouchLister;




    public MyLinearRadio(Context context) {
        super(context);
    }

    public MyLinearRadio(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyLinearRadio(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The superclass runs first for every action, so normal press and click handling still
        // happen.
        boolean handled = super.onTouchEvent(event);
        Log.i("QWER", "MyLinearTest-onTouchEvent: "+event.getAction()+handled);
       if (event.getAction() != MotionEvent.ACTION_DOWN){
           return handled;
       }else
       {
           Log.i("QWER","================ Action down ==============");
           if (iOnTouchLister!=null)
                iOnTouchLister.isTouch(true);
           // Returning true on ACTION_DOWN keeps the rest of the gesture coming to this view even
           // if the superclass did not consume the down; the listener hears only about downs, and
           // only when one is set.
           return true;
       }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = super.dispatchTouchEvent(ev);
        Log.i("MyLinearRadio", "MyLinearTest-dispatchTouchEvent: "+ev.getAction()+handled);


        // Dispatch behaves as in the superclass; the result is only logged.
        return handled;
    }

    public interface IOnTouchLister{
        void isTouch(boolean isTouch);
    }
}
