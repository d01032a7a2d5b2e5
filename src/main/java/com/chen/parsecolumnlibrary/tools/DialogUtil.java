/*
 * Keeps at most one AlertDialog in a static field. Each show method dismisses the current dialog
 * before building and showing a new one, and closeDialog dismisses and clears it. The first
 * variant shows a loading animation that cannot be cancelled. The second shows a title and message
 * with an OK button that calls closeDialog, and it can be cancelled.
 */
package com.chen.parsecolumnlibrary.tools;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.chen.parsecolumnlibrary.R;

public class DialogUtil {
    /**
     * Static, so the dialog and the Context it was built from stay referenced until closeDialog or
     * a cancel clears the field.
     */
    private static AlertDialog mDialog;

    public static void showRoundProcessDialog(final Context mContext) {
        try{
        if (mDialog!=null){
            mDialog.dismiss();
        }
            mDialog = new AlertDialog.Builder(mContext).create();
            // A transparent window background leaves only the inflated layout visible.
            mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            mDialog.setCancelable(false);      //点击其他部分不让取消
            mDialog.show();
            View view = View.inflate(mContext, R.layout.loading_process_dialog_anim,null);
            // setContentView comes after show(), so the custom layout replaces the AlertDialog's
            // default content that show() installs.
            mDialog.setContentView(view);
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    public static void showRoundProcessDialog(final Context mContext,String Title,String content) {
        try{
        if (mDialog!=null){
            mDialog.dismiss();
        }
            mDialog = new AlertDialog.Builder(mContext).create();
            mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            mDialog.setCancelable(true);
            mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // Clears the field only if it still points to the cancelled dialog, so a newer
                    // dialog is not lost.
                    if (mDialog == dialog) {
                        mDialog = null;
                    }
                }
            });
            mDialog.show();
            View view = View.inflate(mContext, R.layout.layout_alert,null);

            TextView tx_title = view.findViewById(R.id.tx_title);
            tx_title.setText(Title);
            TextView tx_Content = view.findViewById(R.id.tx_content);
            tx_Content.setText(content);
            Button bu_okbtn = view.findViewById(R.id.bu_okbtn);
            bu_okbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeDialog();
                }
            });
            mDialog.setContentView(view);

        }catch (Exception e){
            e.printStackTrace();
        }

    }
    // 关闭Loading Dialog动画
    public static void closeDialog() {
        // With no dialog open, this only clears the field. A dismiss failure is caught and
        // printed, and the field is cleared anyway.
        try{
        if (mDialog != null){
            Log.i("jsc", "closeDialog: ");
            mDialog.dismiss();
            mDialog = null;
        }
        }catch (Exception e){
            e.printStackTrace();
        }
        mDialog = null;
    }
}
