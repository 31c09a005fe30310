/*
 * Asks the user for a number in a dialog with a custom layout and hands the typed text to
 * IDialogResult. The EditText from dialog_input is set to numeric input. The dialog cannot be
 * cancelled, so one of its two buttons always ends it. Button colours and the message size are
 * applied once the dialog is shown.
 */
package com.ixtenia.ui.dyobarkodotomasyon.Dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.ixtenia.ui.dyobarkodotomasyon.R;

public class DialogInput {

    public static void Show(final Context ctx, String title, String message, final IDialogResult listener){

        // Inflated without a parent because the builder attaches it as the dialog's content view.
        final View view = LayoutInflater.from(ctx).inflate(R.layout.dialog_input, null);

        // No style argument is given, unlike DialogConfirm, so the context's default alert dialog
        // theme applies.
        final AlertDialog.Builder builder = new AlertDialog.Builder(ctx);

        builder.setView(view);
        builder.setTitle(title);
        builder.setMessage(message);
        final EditText userInput = view.findViewById(R.id.ed_input);
        userInput.requestFocus();
        // TYPE_CLASS_NUMBER brings up a numeric keyboard, but the value still reaches the listener
        // as text.
        userInput.setInputType(InputType.TYPE_CLASS_NUMBER);

        builder.setCancelable(false);
        builder.setPositiveButton(R.string.save_description, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The raw text is passed on, which is an empty string if the user saves without
                // typing.
                listener.onPositiveSelected(userInput.getText().toString());
            }
        });

        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onNegativeSelected();
            }
        });


        final AlertDialog dialog = builder.create();
        // Buttons and the message view exist only after show, so they are styled here: primary
        // colour for both buttons, 13sp for the message.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialogInterface) {

                // positive button
                Button btn_positive = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                btn_positive.setTextColor(ContextCompat.getColor(ctx,R.color.colorPrimary));

                // negative button
                Button btn_negative = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                btn_negative.setTextColor(ContextCompat.getColor(ctx,R.color.colorPrimary));

                // set message size
                ((TextView)dialog.findViewById(android.R.id.message)).setTextSize(13f);

            }
        });

        dialog.show();

    }

    public interface IDialogResult{
        void onPositiveSelected(String userInput);
        void onNegativeSelected();
    }
}
