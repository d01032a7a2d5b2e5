/*
 * Decodes a GIF resource named in the view's XML attributes with GifHelper and replays it as the
 * view's background. The constructor reads every frame with its delay into an AnimationDrawable,
 * sizes the drawable to the decoded image, sets it as the background and starts it looping at
 * once; recycle passes cleanup to the helper.
 */
package com.lordator.bp_road.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.lordator.bp_road.R;

/**
 * 将 gif 资源解析为逐帧动画并作为背景播放
 */
public class GifView extends View {
	private GifHelper gHelper = new GifHelper();
	private AnimationDrawable animDrawable;

	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// 从属性文件中抓取 src 来自于哪个
		TypedArray ta = context.obtainStyledAttributes(attrs,
				R.styleable.GifView);
		animDrawable = new AnimationDrawable();

		// 读取Resource ID (资源文件中 R.drawable.ANYGIF )
		int ResourceId = ta.getResourceId(0, -1);

		// If the attribute is absent, ResourceId is -1 and openRawResource throws
		// Resources.NotFoundException, so the layout must set it.
		gHelper.read(getResources().openRawResource(ResourceId));
		int frameCount = gHelper.getFrameCount();

		for (int i = 0; i < frameCount; i++) {
			int delay = gHelper.getDelay(i);
			// Frame 0 is fetched with getFrame and the rest with successive nextBitmap calls,
			// which relies on the loop visiting frames in order.
			if (i == 0) {
				animDrawable.addFrame(new BitmapDrawable(gHelper.getFrame(i)),
						delay);
			} else {
				animDrawable.addFrame(
						new BitmapDrawable(gHelper.nextBitmap()), delay);
			}
		}

		// Set bounds defines the drawable's bounding box, relative to its View
		animDrawable.setBounds(0, 0, gHelper.getImage().getWidth(), gHelper
				.getImage().getHeight());
		this.setBackgroundDrawable(animDrawable);

		// 整个属性文件处理完毕；回收
		ta.recycle();

		// if oneshot, 则播放完毕，停在最后一帧
		animDrawable.setOneShot(false);

		animDrawable.start();
	}

	public void recycle() {
		gHelper.recycle();
	}

}
