/*
 * Keeps at most one loading dialog for the whole process in a static field. showRoundProcessDialog
 * dismisses any previous dialog before showing a new non-cancelable, transparent one, and
 * closeDialog dismisses and clears it.
 */
package com.lordator.bp_road.common;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;

import com.lordator.bp_road.R;

public class DialogUtil {
	private static AlertDialog mDialog = null;

	public static void showRoundProcessDialog(Context mContext) {

		try {
			if (mDialog != null)
				mDialog.dismiss();

			mDialog = new AlertDialog.Builder(mContext).create();
			mDialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(0x00000000));
			mDialog.setCancelable(false);
			mDialog.show();
			View view = View.inflate(mContext,
					R.layout.loading_process_dialog_anim, null);
			// The layout is set after show(), replacing the dialog's default content with the
			// loading animation view.
			mDialog.setContentView(view);


		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void closeDialog() {
		if (mDialog != null) {
			Log.i("jsc", "closeDialog: ");
			try {
				mDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Cleared so that a repeated closeDialog call skips the dismiss.
			mDialog = null;
		}
	}

}
