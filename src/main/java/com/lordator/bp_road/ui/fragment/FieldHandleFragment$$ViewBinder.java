/*
 * Binds the fragment's layout views to its package-visible fields and clears them again. bind
 * creates an InnerUnbinder, whose constructor looks up each view by resource id in the given
 * source and stores it on the target. unbind nulls the same fields and drops the target reference,
 * so the fields can only be used between these two calls.
 */
package com.lordator.bp_road.ui.fragment;

import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lordator.bp_road.R;
import com.chen.parsecolumnlibrary.widget.MyScrollview;

public class FieldHandleFragment$$ViewBinder<T extends FieldHandleFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends FieldHandleFragment> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup is a required view, so binding fails at once if the id is absent from the
      // layout or its view has a different type.
      target.llTableContent = finder.findRequiredViewAsType(source, R.id.ll_table_content, "field 'llTableContent'", LinearLayout.class);
      target.llBttomSave = finder.findRequiredViewAsType(source, R.id.ll_bttom_save, "field 'llBttomSave'", LinearLayout.class);
      target.btnSave = finder.findRequiredViewAsType(source, R.id.btn_save, "field 'btnSave'", Button.class);
      target.llRadioContent = finder.findRequiredViewAsType(source, R.id.ll_radio_content, "field 'llRadioContent'", RadioGroup.class);
      target.mscrollView = finder.findRequiredViewAsType(source, R.id.mscroll_view, "field 'mscrollView'", MyScrollview.class);
      target.etContent = finder.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
      target.llSelect = finder.findRequiredViewAsType(source, R.id.ll_select, "field 'llSelect'", LinearLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second call on the same unbinder throws, because the first call cleared the target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.llTableContent = null;
      target.llBttomSave = null;
      target.btnSave = null;
      target.llRadioContent = null;
      target.mscrollView = null;
      target.etContent = null;
      target.llSelect = null;

      this.target = null;
    }
  }
}
