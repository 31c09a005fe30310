/*
 * Collects a vehicle plate and a date, checks that both are filled in, then hands a view-function
 * GoodEntryModel to the hosting GoodEntranceFilterActivity for searching. The date field cannot be
 * typed into; tapping it opens a single-date picker seeded from the current text and writes the
 * chosen date back. On search the progress dialog is stored on the host's progressDialog field,
 * and this fragment never dismisses it, leaving that to the host.
 */
package com.ixtenia.ui.dyobarkodotomasyon.Fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.ixtenia.barkodotomasyon.enums.Function;
import com.ixtenia.barkodotomasyon.model.GoodEntryModel;
import com.ixtenia.ui.dyobarkodotomasyon.Activities.GoodEntrance.GoodEntranceFilterActivity;
import com.ixtenia.ui.dyobarkodotomasyon.Commons.FormatHelper;
import com.ixtenia.ui.dyobarkodotomasyon.Dialogs.DialogError;
import com.ixtenia.ui.dyobarkodotomasyon.Dialogs.DialogSingleDatePicker;
import com.ixtenia.ui.dyobarkodotomasyon.DyoBarkodOtomasyonApplication;
import com.ixtenia.ui.dyobarkodotomasyon.Interfaces.IFragmentTabs;
import com.ixtenia.ui.dyobarkodotomasyon.R;

public class PlateDateSearchFragment extends Fragment implements IFragmentTabs{

    private ViewGroup root;
    private EditText dateEditText, plateEditText;

    @Override
    public String getName(Context context) {
        return context.getString(R.string.fragment_plate_date_search);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = (ViewGroup) inflater.inflate(R.layout.fragment_plate_date_search, null);

        dateEditText = root.findViewById(R.id.et_date);
        plateEditText = root.findViewById(R.id.et_plate_no);

        // No input type and no focus mean the keyboard never opens, so the date can only be set
        // through the picker.
        dateEditText.setInputType(InputType.TYPE_NULL);
        dateEditText.setFocusable(false);

        dateEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker starts from the date currently in the field, parsed by FormatHelper,
                // and onReturn overwrites the field with the picked text.
                DialogSingleDatePicker dialogSingleDatePicker = new DialogSingleDatePicker(FormatHelper.convertStringToDate(dateEditText.getText().toString()), new DialogSingleDatePicker.IDialogResponse() {

                    @Override
                    public void onReturn(String date) {
                        dateEditText.setText(date);
                    }
                });
                // Shown through the activity's framework fragment manager rather than this
                // fragment's own.
                dialogSingleDatePicker.show(getActivity().getFragmentManager(), "datePicker");
            }
        });

        Button button = root.findViewById(R.id.btn_search_good_entrance);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The plate is checked first, so if both fields are empty only the plate warning
                // appears; a plate of only spaces passes, since the text is not trimmed.
                if (plateEditText.getText().toString().isEmpty()) {
                    DialogError.Show(getContext(), "Plaka boş bırakılamaz",
                            getString(R.string.warning), new DialogError.IErrorResult() {
                                @Override
                                public void onClosed() {
                                }
                            });
                    return;
                }

                if (dateEditText.getText().toString().isEmpty()) {
                    DialogError.Show(getContext(), "Tarih boş bırakılamaz",
                            getString(R.string.warning), new DialogError.IErrorResult() {
                                @Override
                                public void onClosed() {
                                }
                            });
                    return;
                }


                //Search good entrances by plate and date
                ((GoodEntranceFilterActivity)getActivity()).progressDialog = ProgressDialog.show(getActivity(), null, getString(R.string.downloading), true);
                // The host must be a GoodEntranceFilterActivity because both the dialog assignment
                // and callFunction cast to it; the dialog is already showing when this model is
                // built.
                GoodEntryModel goodEntryModel = new GoodEntryModel();
                goodEntryModel.setUsername(DyoBarkodOtomasyonApplication.getInstance().getUsername());
                goodEntryModel.setFunction(Function.GORUNTULENME.toString());
                goodEntryModel.setVehiclePlate(plateEditText.getText().toString());
                // The date goes through FormatHelper from the on-screen format to the web-service
                // format, while the plate is sent exactly as typed.
                goodEntryModel.setDate(FormatHelper.convertScreenDateToWSDate(dateEditText.getText().toString()));
                ((GoodEntranceFilterActivity) getActivity()).callFunction(goodEntryModel);
            }
        });

        return root;
    }
}
