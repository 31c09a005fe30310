/*
 * Base activity for the app's screens. onCreate stores the activity as context and then calls the
 * abstract onInit, so subclasses do their setup there with context already set. Helpers hide the
 * soft keyboard, drop focus from a text field, and show an error dialog with a fixed title.
 */
package com.ixtenia.ui.dyobarkodotomasyon.Activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.ixtenia.ui.dyobarkodotomasyon.Dialogs.DialogError;

public abstract class BarkodOtomasyonActivity extends AppCompatActivity {
    public ProgressDialog progressDialog;
    public Context context;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned before onInit so that subclasses, and dialogError, can use context during
        // setup.
        this.context = this;
        onInit();
    }

    public abstract void onInit();

    public void hideKeyboard() {
        // Check if a view has focus:
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void clearFocus(EditText editText) {
        // Turning focusable off makes the field give up focus, and turning it back on at once
        // leaves it editable by touch, so the only lasting effect is the lost focus.
        editText.setFocusableInTouchMode(false);
        editText.setFocusable(false);
        editText.setFocusableInTouchMode(true);
        editText.setFocusable(true);
    }
    public void dialogError(String message) {
        // The empty onClosed means closing the dialog triggers nothing further.
        DialogError.Show(context, message, "Uyarı",
                new DialogError.IErrorResult() {
                    @Override
                    public void onClosed() {
                    }
                });
    }
}
