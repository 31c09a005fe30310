/*
 * Shows a two-button dialog that forwards the user's choice to IDialogResult, with the
 * version-control "Google Play" and "continue" strings as its default labels. It uses the
 * framework android.app.AlertDialog rather than the AndroidX one, with the same style resource as
 * the other dialogs. The buttons and message are restyled once the dialog is shown.
 */
package com.ixtenia.ui.dyobarkodotomasyon.Dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.TextView;

import com.ixtenia.ui.dyobarkodotomasyon.R;

public class DialogVersionControl {

    public static void Show(final Context ctx, int id_text,String title, final IDialogResult listener){
        // Zero button ids make the long overload fall back to the version-control labels.
        Show(ctx, ctx.getString(id_text), title,0,0,listener);
    }

    public static void Show(final Context ctx, String text,String title,int btnPositiveId, int btnNegativeId,final IDialogResult listener){

        AlertDialog.Builder builder = new AlertDialog.Builder(ctx,R.style.AppCompatAlertDialogStyle);
        builder.setTitle(title);
        builder.setMessage(text);
       final AlertDialog alertDialog;
        // Zero means no label was given; any real string id is used as is.
        if (btnNegativeId == 0)
            btnNegativeId=R.string.dialog_version_control_btn_continue;

        if (btnPositiveId == 0)
            btnPositiveId=R.string.dialog_version_control_btn_googleplay;

         // Both clicks call the listener directly, so callers must pass one.
         alertDialog = builder.setPositiveButton(btnPositiveId, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
               listener.onPositiveSelected();
            }
        }).setNegativeButton(btnNegativeId, new DialogInterface.OnClickListener() {
             @Override
             public void onClick(DialogInterface dialogInterface, int i) {
                 listener.onNegativeSelected();
             }
         }).create();

        // Buttons and the message view exist only after show, so styling is done here. Both
        // buttons get the primary colour, and the message gets 14sp light-gray text with 5dp of
        // extra line spacing (converted to pixels) and a 1.2 multiplier.
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                Button btn_positive = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                btn_positive.setTextColor(ctx.getResources().getColor(R.color.colorPrimary));
                Button btn_negative = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                btn_negative.setTextColor(ctx.getResources().getColor(R.color.colorPrimary));
                ((TextView)alertDialog.findViewById(android.R.id.message)).setTextSize(14f);
                ((TextView)alertDialog.findViewById(android.R.id.message)).setTextColor(ctx.getResources().getColor(R.color.lightGray));
                ((TextView)alertDialog.findViewById(android.R.id.message)).setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,5, ctx.getResources().getDisplayMetrics()),1.2f);

            }
        });
        alertDialog.show();

    }

    public interface IDialogResult{
        void onPositiveSelected();
        void onNegativeSelected();
    }
}
