/*
 * Shows a two-button confirmation dialog and reports the user's choice through IDialogResult. The
 * short overload loads the message from a string resource and passes zero button ids, which the
 * long overload swaps for the default confirm labels. The buttons and the message are restyled in
 * an OnShowListener, once the dialog's views exist.
 */
package com.ixtenia.ui.dyobarkodotomasyon.Dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ixtenia.ui.dyobarkodotomasyon.R;

public class DialogConfirm {

    public static void Show(final Context ctx, int id_text,String title, final IDialogResult listener){
       // Zero for both button ids selects the default positive and negative labels below.
       Show(ctx, ctx.getString(id_text), title,0,0,listener);
    }

    public static void Show(final Context ctx, String text,String title,int btnPositiveId, int btnNegativeId,final IDialogResult listener){

        AlertDialog.Builder builder = new AlertDialog.Builder(ctx,R.style.AppCompatAlertDialogStyle);
        builder.setTitle(title);
        builder.setMessage(text);

        // Zero stands for "no label given", so any real string resource id replaces the default.
        if (btnNegativeId == 0)
            btnNegativeId=R.string.dialog_confirm_btn_negative;

        if (btnPositiveId == 0)
            btnPositiveId=R.string.dialog_confirm_btn_positive;

        // Both clicks call the listener directly, so callers must supply one.
        builder.setPositiveButton(btnPositiveId, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                listener.onPositiveSelected();
            }
        });
        builder.setNegativeButton(btnNegativeId,new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                listener.onNegativeSelected();
            }
        });

        final AlertDialog dialog = builder.create();

        // getButton and findViewById return views only after the dialog is shown, so styling
        // happens here. Both buttons get the primary colour, and the message gets 14sp black text
        // with 5dp of extra line spacing (converted to pixels for this screen) and a 1.2
        // multiplier.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {

                Button btn_positive = dialog.getButton(AlertDialog.BUTTON_POSITIVE);

                btn_positive.setTextColor(ctx.getResources().getColor(R.color.colorPrimary));

                Button btn_negative = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);

                btn_negative.setTextColor(ctx.getResources().getColor(R.color.colorPrimary));

                ((TextView)dialog.findViewById(android.R.id.message)).setTextSize(14f);

                ((TextView)dialog.findViewById(android.R.id.message)).setTextColor(ctx.getResources().getColor(R.color.black));

                ((TextView)dialog.findViewById(android.R.id.message)).setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,5, ctx.getResources().getDisplayMetrics()),1.2f);


            }
        });

        dialog.show();


    }

    public interface IDialogResult{
        void onPositiveSelected();
        void onNegativeSelected();
    }

}
