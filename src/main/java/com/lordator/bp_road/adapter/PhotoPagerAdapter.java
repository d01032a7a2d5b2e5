/*
 * Supplies full-screen, zoomable pages for a ViewPager, one per image path handed in through
 * setData. Each page is built on demand in instantiateItem, which starts an asynchronous Picasso
 * load and hides the page's spinner when the load finishes, whether it succeeds or fails.
 * destroyItem removes the page again. A tap on any page is passed to the optional close listener.
 * The list and the listener are plain fields read on every bind, so replacing them takes effect on
 * the next page the pager builds.
 */
package com.lordator.bp_road.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.lordator.bp_road.App;
import com.lordator.bp_road.R;
import com.squareup.picasso.Callback;

import java.io.File;
import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 查看大图的ViewPager的适配器
 */
public class PhotoPagerAdapter extends PagerAdapter {
    /**
     * Paths or URLs shown in order. It is null until setData is called, and getCount then reports
     * zero pages.
     */
    private ArrayList<String> imagelist = null;
    private Context context = null;
    private CloseLinsener closeLinsener = null;

    /**
     * Callback fired for a tap on a page. It may be left unset.
     */
    public interface CloseLinsener {
        void onClose();
    }


    public PhotoPagerAdapter(Context context) {
        this.context = context;
    }

    public void setCloseLinsener(CloseLinsener closeLinsener) {
        this.closeLinsener = closeLinsener;
    }

    /**
     * Stores the caller's list reference itself, so later edits to that list show up only after
     * another notifyDataSetChanged.
     */
    public void setData(ArrayList<String> imagelist) {
        this.imagelist = imagelist;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return imagelist != null ? imagelist.size() : 0;
    }

    @Override
    public View instantiateItem(ViewGroup container, int position) {
        // Inflated without a parent. The view is attached below at full width and height.
        View contentView = View.inflate(container.getContext(), R.layout.pic_item_view, null);
        final ProgressBar progressBar = (ProgressBar) contentView.findViewById(R.id.pb);
        final PhotoView photoView = (PhotoView) contentView.findViewById(R.id.pv);
        photoView.setBackgroundColor(Color.parseColor("#000000"));
        // A tap on the picture tells the host to show or hide its title bar.
        photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                if (closeLinsener != null) {
                    closeLinsener.onClose();
                }
            }
        });
        // Position is within imagelist because getCount reports that list's size.
        String path = imagelist.get(position);

        if (!path.contains("http")) {
            if (path.contains("file:///")) {
                App.getPicasso().load(path).error(R.mipmap.error_icon).into(photoView, new Callback() {
                    @Override
                    public void onSuccess() {
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError() {
                        progressBar.setVisibility(View.GONE);
                    }
                });
            } else {
                App.getPicasso().load(new File(path)).error(R.mipmap.error_icon).into(photoView, new Callback() {
                    @Override
                    public void onSuccess() {
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError() {
                        progressBar.setVisibility(View.GONE);
                    }
                });
            }

        } else {
            App.getPicasso().load(path).error(R.mipmap.error_icon).into(photoView, new Callback() {
                @Override
                public void onSuccess() {
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onError() {
                    progressBar.setVisibility(View.GONE);
                }
            });
        }
        // The -1, -1 arguments are MATCH_PARENT for width and height.
        container.addView(contentView, -1, -1);
        return contentView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // This works because instantiateItem returns the page view itself as its key object.
        container.removeView((View) object);
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity check that matches the key returned by instantiateItem.
        return view == object;
    }


}
