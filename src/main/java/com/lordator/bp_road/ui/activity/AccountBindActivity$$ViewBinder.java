/*
 * Connects AccountBindActivity's fields and click handler to its inflated views. bind hands all
 * the work to InnerUnbinder. Its constructor finds each required view, casts and stores it into
 * the activity's package-private fields, and routes clicks to target.onClick. unbind undoes this
 * and may run only once.
 */
package com.lordator.bp_road.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lordator.bp_road.R;

/**
 * Finder 注解绑定工具类
 */
public class AccountBindActivity$$ViewBinder<T extends AccountBindActivity> implements ViewBinder<T> {

	@Override
	public Unbinder bind(final Finder finder, final T target, Object source) {

		return new InnerUnbinder<>(target, finder, source);
	}

	/**
	 * Keeps its own references to the clicked views so unbind can detach their listeners after the
	 * target's fields are cleared.
	 */
	protected static class InnerUnbinder<T extends AccountBindActivity> implements Unbinder {
		private View ivTopBackView;
		private View btnAccountBindView;
		private View activityAccountBindView;

		protected T target;

		protected InnerUnbinder(final T target, Finder finder, Object source) {
			this.target = target;

			// findRequiredView throws if the id is missing from the layout; the description string
			// names the field and method in that error.
			View view = finder.findRequiredView(source, R.id.iv_top_back, "field 'ivTopBack' and method 'onClick'");
			target.ivTopBack = (ImageView) finder.castView(view, R.id.iv_top_back, "field 'ivTopBack'");
			ivTopBackView = view;
			// The debouncing listener ignores a second click that arrives before the first one's
			// frame has been handled.
			view.setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public void doClick(View p0) {
					target.onClick(p0);
				}
			});

			target.tvTopTitle = finder.findRequiredViewAsType(source, R.id.tv_top_title, "field 'tvTopTitle'", TextView.class);
			view = finder.findRequiredView(source, R.id.btn_account_bind, "field 'btnAccountBind' and method 'onClick'");
			target.btnAccountBind = (Button) finder.castView(view, R.id.btn_account_bind, "field 'btnAccountBind'");
			btnAccountBindView = view;
			view.setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public void doClick(View p0) {
					target.onClick(p0);
				}
			});

			// The root layout gets only a click listener and no field, so its clicks reach
			// onClick, where no case matches its id.
			view = finder.findRequiredView(source, R.id.activity_account_bind, "method 'onClick'");
			activityAccountBindView = view;
			view.setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public void doClick(View p0) {
					target.onClick(p0);
				}
			});
		}

		@Override
		public void unbind() {
			T target = this.target;
			// A second unbind fails fast because target is already null.
			if (target == null) throw new IllegalStateException("Bindings already cleared.");
			target.ivTopBack = null;
			target.tvTopTitle = null;
			target.btnAccountBind = null;

			// Listeners are removed so the views stop holding the activity through the anonymous
			// listeners.
			ivTopBackView.setOnClickListener(null);
			ivTopBackView = null;
			btnAccountBindView.setOnClickListener(null);
			btnAccountBindView = null;
			activityAccountBindView.setOnClickListener(null);
			activityAccountBindView = null;

			this.target = null;
		}
	}
}
