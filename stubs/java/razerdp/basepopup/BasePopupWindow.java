// Stand-in for razerdp BasePopup 2.x's BasePopupWindow (library not served): a PopupWindow whose
// view comes from onCreateContentView, made in the constructor, and shown under an anchor view.
package razerdp.basepopup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * onCreateContentView runs inside this constructor, before subclass fields are set; its view fills
 * a focusable full-screen PopupWindow shown below the anchor.
 */
public abstract class BasePopupWindow {
    private final Context context;
    private final PopupWindow popup;
    private final View contentView;

    public BasePopupWindow(Context context) {
        this.context = context;
        contentView = onCreateContentView();
        popup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popup.setOutsideTouchable(true);
    }

    public abstract View onCreateContentView();

    public Context getContext() {
        return context;
    }

    public View createPopupById(int layoutId) {
        return LayoutInflater.from(context).inflate(layoutId, null);
    }

    public <T extends View> T findViewById(int id) {
        return contentView.findViewById(id);
    }

    public void setBackgroundColor(int color) {
        popup.setBackgroundDrawable(new ColorDrawable(color));
    }

    public void setSoftInputMode(int mode) {
        popup.setSoftInputMode(mode);
    }

    public void showPopupWindow(View anchor) {
        popup.showAsDropDown(anchor);
    }

    public boolean isShowing() {
        return popup.isShowing();
    }

    public void dismiss() {
        popup.dismiss();
    }
}
