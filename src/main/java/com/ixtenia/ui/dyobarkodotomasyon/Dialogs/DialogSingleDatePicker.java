/*
 * Shows a date picker as a fragment and reports the picked date as a "dd-MM-yyyy" string. The
 * picker opens on the given date or, if none, on today. The result goes to the constructor's
 * listener, or instead to the hosting activity when that activity implements IDialogResponse.
 */
package com.ixtenia.ui.dyobarkodotomasyon.Dialogs;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.DatePicker;

import com.ixtenia.ui.dyobarkodotomasyon.R;

import java.util.Calendar;
import java.util.Date;

public class DialogSingleDatePicker extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    private IDialogResponse listener;
    public DatePickerDialog datePickerDialog;
    public Date givenDate;

    /**
     * Used by the system to restore the picker, for example after the screen turns. The listener
     * and date are not restored, so a date picked then is not reported.
     */
    public DialogSingleDatePicker() {
    }

    @SuppressLint("ValidFragment")
    public DialogSingleDatePicker( Date date, IDialogResponse listener) {
        this.listener = listener;

        if (date != null)
            this.givenDate = date;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        if (givenDate==null){
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            datePickerDialog = new DatePickerDialog(getActivity(),R.style.DialogTheme,this, year, month, day);
        }else {
            // Date.getYear counts from 1900, hence the +1900. getMonth is zero-based like
            // DatePickerDialog's month, so it passes through unchanged.
            datePickerDialog = new DatePickerDialog(getActivity(),R.style.DialogTheme,this, givenDate.getYear()+1900,givenDate.getMonth(),givenDate.getDate());
        }

        // A hosting activity that implements the interface replaces any listener given to the
        // constructor, and it also supplies one after the fragment is recreated.
        if (getActivity() instanceof IDialogResponse) {
            listener = (IDialogResponse) getActivity();
        }

        return datePickerDialog;
    }

    @Override
    public void onDateSet(DatePicker view, int year,  int month, int day) {

        String year_string = String.valueOf(year);
        String month_string;
        String day_string;


        // The month arrives zero-based and is shifted by one before padding. Index 2 becomes "03",
        // index 9 becomes 10 and stays "10", and index 11 takes the else branch and becomes "12".
        if (month<10){

            month += 1;

            if (month ==10){
                month_string = String.valueOf(month);
            }else {
                month_string ="0"+String.valueOf(month);
            }
        }
        else {
            month_string = String.valueOf(month + 1);

        }

        // The day is already one-based. Day 7 gives "07", so day 7 in month index 2 yields
        // "07-03-" followed by the year.
        if (day<10){
            day_string ="0"+ String.valueOf(day);
        }else {
            day_string = String.valueOf(day);
        }

        String selectedDate = day_string+"-"+month_string+"-"+year_string;

        // With no listener, the picked date is dropped.
        if (listener != null)
            listener.onReturn(selectedDate);

    }

    public interface IDialogResponse{
        void onReturn(String date);
    }
}
