/*
 * Shows a one-button error dialog and calls IErrorResult.onClosed when its button is pressed. The
 * resource overload resolves the text and title, then delegates to the string overload.
 */
package com.ixtenia.ui.dyobarkodotomasyon.Dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.ixtenia.ui.dyobarkodotomasyon.R;

public class DialogError {



    public static void Show(final Context ctx, int id_text, int id_title, final IErrorResult listener){
        String message = ctx.getString(id_text);
        String title= ctx.getString(id_title);

        Show(ctx, message, title, listener);

    }

    public static void Show(final Context ctx, String text,String title, final IErrorResult listener){

        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(ctx,R.style.AppCompatAlertDialogStyle);
            builder.setTitle(title);
            // The dialog cannot be cancelled, so the button is the only way out and onClosed is
            // the single exit notification.
            builder.setCancelable(false);
            builder.setMessage(text);
            builder.setPositiveButton(ctx.getString(R.string.dialog_error_btn),

                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // A null listener is allowed; the dialog then just closes.
                            if (listener != null)
                                listener.onClosed();
                        }
                    });

            final AlertDialog dialog = builder.create();

            // The button exists only once the dialog is shown, so its colour is set here.
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {

                    Button button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);

                    button.setTextColor(ctx.getResources().getColor(R.color.colorPrimary));

                }
            });

            dialog.show();
        }
        catch (Exception e){
            e.printStackTrace();

        }



    }



    public interface IErrorResult{
        void onClosed();
    }
}
