// Stand-in for the recyclerview-animators LandingAnimator (library not served): new rows land,
// shrinking from one and a half times their size while they fade in.
package jp.wasabeef.recyclerview.animators;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class LandingAnimator extends DefaultItemAnimator {
    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        View view = holder.itemView;
        view.setScaleX(1.5f);
        view.setScaleY(1.5f);
        view.animate().scaleX(1).scaleY(1).setDuration(getAddDuration()).start();
        return super.animateAdd(holder);
    }

    @Override
    public void onAddFinished(RecyclerView.ViewHolder item) {
        item.itemView.setScaleX(1);
        item.itemView.setScaleY(1);
    }
}
