/*
 * Binds the layout views of a FieldCraQuesFragment into its package-visible fields and wires the
 * ll_type view's click to the fragment's showType method. bind hands the work to an InnerUnbinder,
 * whose constructor looks up each view by id, casts it and stores it on the target. The ll_type
 * view is also kept in the unbinder's own field. Its click listener is a
 * DebouncingOnClickListener, which drops rapid repeat clicks. unbind reverses this once: it nulls
 * every bound field, detaches the listener and clears the target, and a second call throws.
 */
package com.lordator.bp_road.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lordator.bp_road.R;
import com.chen.parsecolumnlibrary.widget.MyScrollview;

public class FieldCraQuesFragment$$ViewBinder<T extends com.lordator.bp_road.ui.fragment.FieldCraQuesFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder(target, finder, source);
  }

  protected static class InnerUnbinder<T extends com.lordator.bp_road.ui.fragment.FieldCraQuesFragment> implements Unbinder {
    protected T target;

    /**
     * Kept separately because unbind nulls the target's llType field before it detaches the
     * listener, so this reference is what it uses to clear the click listener.
     */
    private View llTypeView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      // Each findRequiredViewAsType call fails with an exception naming the field when the id is
      // missing from source or the view has another type, so the layout must contain all of these
      // ids.
      target.llTableContent = finder.findRequiredViewAsType(source, R.id.ll_table_content, "field 'llTableContent'", LinearLayout.class);
      target.llBttomSave = finder.findRequiredViewAsType(source, R.id.ll_bttom_save, "field 'llBttomSave'", LinearLayout.class);
      target.btnSave = finder.findRequiredViewAsType(source, R.id.btn_save, "field 'btnSave'", Button.class);
      target.llRadioContent = finder.findRequiredViewAsType(source, R.id.ll_radio_content, "field 'llRadioContent'", RadioGroup.class);
      target.mscrollView = finder.findRequiredViewAsType(source, R.id.mscroll_view, "field 'mscrollView'", MyScrollview.class);
      target.etContent = finder.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
      target.llSelect = finder.findRequiredViewAsType(source, R.id.ll_select, "field 'llSelect'", LinearLayout.class);
      // Looked up untyped first so the same View instance can be cast into llType and also receive
      // the click listener that calls showType.
      View view = finder.findRequiredView(source, R.id.ll_type, "field 'llType' and method 'showType'");
      target.llType = finder.castView(view, R.id.ll_type, "field 'llType'");
      llTypeView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.showType();
        }
      });
      target.tvType = finder.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
      target.llDescription = finder.findRequiredViewAsType(source, R.id.ll_description, "field 'llDescription'", LinearLayout.class);
      target.radio1 = finder.findRequiredViewAsType(source, R.id.tv_radio1, "field 'radio1'", RadioButton.class);
      target.radio2 = finder.findRequiredViewAsType(source, R.id.tv_radio2, "field 'radio2'", RadioButton.class);
      target.radio3 = finder.findRequiredViewAsType(source, R.id.tv_radio3, "field 'radio3'", RadioButton.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A null target means unbind already ran, so a second call fails instead of passing
      // silently.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.llTableContent = null;
      target.llBttomSave = null;
      target.btnSave = null;
      target.llRadioContent = null;
      target.mscrollView = null;
      target.etContent = null;
      target.llSelect = null;
      target.llType = null;
      target.tvType = null;
      target.llDescription = null;
      target.radio1 = null;
      target.radio2 = null;
      target.radio3 = null;

      llTypeView.setOnClickListener(null);
      llTypeView = null;

      this.target = null;
    }
  }
}
