/*
 * Connects the views of a patient follow-up row holder to its fields and releases them again. bind
 * returns an InnerUnbinder whose constructor looks up each view by resource id in the given source
 * and assigns it, cast to the stated widget type, to the matching holder field. unbind later
 * clears every field and the unbinder's own reference.
 */
package com.lordator.bp_road.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lordator.bp_road.R;

public class PatientDetailsRecycleAdapter$FollowHolder$$ViewBinder<T extends PatientDetailsRecycleAdapter.FollowHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends PatientDetailsRecycleAdapter.FollowHolder> implements Unbinder {
    protected T target;

    /**
     * Each lookup is a required one: the quoted field description is used in the error raised when
     * a view with that id is absent or has another type, so the row layout must contain all
     * fifteen ids.
     */
    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.tvStatu = finder.findRequiredViewAsType(source, R.id.tv_statu, "field 'tvStatu'", TextView.class);
      target.tvVisittimeContent = finder.findRequiredViewAsType(source, R.id.tv_visittime_content, "field 'tvVisittimeContent'", TextView.class);
      target.tvVisittime = finder.findRequiredViewAsType(source, R.id.tv_visittime, "field 'tvVisittime'", TextView.class);
      target.tvVisitName = finder.findRequiredViewAsType(source, R.id.tv_visitName, "field 'tvVisitName'", TextView.class);
      target.ll_root = finder.findRequiredViewAsType(source, R.id.ll_root, "field 'll_root'", LinearLayout.class);
      // The field imageView is filled from the id iv_left, so the field name and the id name
      // differ here.
      target.imageView = finder.findRequiredViewAsType(source, R.id.iv_left, "field 'imageView'", ImageView.class);
      target.ivStatu = finder.findRequiredViewAsType(source, R.id.iv_statu, "field 'ivStatu'", ImageView.class);
      target.tvSign = finder.findRequiredViewAsType(source, R.id.tv_sign, "field 'tvSign'", TextView.class);
      target.btnPatientCarame = finder.findRequiredViewAsType(source, R.id.btn_patient_carame, "field 'btnPatientCarame'", RelativeLayout.class);
      target.yicangImage = finder.findRequiredViewAsType(source, R.id.yicang_Image, "field 'yicangImage'", ImageView.class);
      target.tvStatuRes = finder.findRequiredViewAsType(source, R.id.tv_statu_res, "field 'tvStatuRes'", TextView.class);
      target.tvStatuPre = finder.findRequiredViewAsType(source, R.id.tv_statu_pre, "field 'tvStatuPre'", TextView.class);
      target.tvStatuNeed = finder.findRequiredViewAsType(source, R.id.tv_statu_need, "field 'tvStatuNeed'", TextView.class);
      target.tvStatusIphone = finder.findRequiredViewAsType(source, R.id.tv_status_iphone, "field 'tvStatusIphone'", TextView.class);
      target.tv_status_ok = finder.findRequiredViewAsType(source, R.id.tv_status_ok, "field 'tv_status_ok'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A null target means unbind already ran; calling it a second time throws rather than
      // silently doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tvStatu = null;
      target.tvVisittimeContent = null;
      target.tvVisittime = null;
      target.tvVisitName = null;
      target.ll_root = null;
      target.imageView = null;
      target.ivStatu = null;
      target.tvSign = null;
      target.btnPatientCarame = null;
      target.yicangImage = null;
      target.tvStatuRes = null;
      target.tvStatuPre = null;
      target.tvStatuNeed = null;
      target.tvStatusIphone = null;
      target.tv_status_ok = null;

      // Dropping the target reference lets the holder be released and also marks this unbinder as
      // spent for the check above.
      this.target = null;
    }
  }
}
