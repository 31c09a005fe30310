/*
 * Lets the user look up a good entrance by invoice number from a tab inside
 * GoodEntranceFilterActivity. On a search click, an empty field shows a warning dialog and sends
 * nothing. Otherwise it shows a progress dialog stored on the host, builds a GoodEntryModel with
 * the username, the GORUNTULENME function and the typed invoice number, and passes it to the
 * host's callFunction. getActivity is cast to GoodEntranceFilterActivity, so the fragment must be
 * hosted by that activity.
 */
package com.ixtenia.ui.dyobarkodotomasyon.Fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.ixtenia.barkodotomasyon.enums.Function;
import com.ixtenia.barkodotomasyon.model.GoodEntryModel;
import com.ixtenia.ui.dyobarkodotomasyon.Activities.GoodEntrance.GoodEntranceFilterActivity;
import com.ixtenia.ui.dyobarkodotomasyon.Dialogs.DialogError;
import com.ixtenia.ui.dyobarkodotomasyon.DyoBarkodOtomasyonApplication;
import com.ixtenia.ui.dyobarkodotomasyon.Interfaces.IFragmentTabs;
import com.ixtenia.ui.dyobarkodotomasyon.R;

public class InvoiceSearchFragment extends Fragment implements IFragmentTabs {
    private ViewGroup root;

    private EditText invoiceNoEditText;

    @Override
    public String getName(Context context) {
        return context.getString(R.string.fragment_invoice_search);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = (ViewGroup) inflater.inflate(R.layout.fragment_invoice_search, null);

        invoiceNoEditText = root.findViewById(R.id.et_invoice_no);
        Button searchButton = root.findViewById(R.id.btn_search_good_entrance);

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty string is rejected; for example, a single space passes this check
                // and is sent as the invoice number.
                if (invoiceNoEditText.getText().toString().isEmpty()) {
                    DialogError.Show(getContext(), "Fatura No boş bırakılamaz", getString(R.string.warning), new DialogError.IErrorResult() {
                        @Override
                        public void onClosed() {

                        }
                    });
                } else {
                    ((GoodEntranceFilterActivity) getActivity()).progressDialog = ProgressDialog.show(getActivity(), null,
                            getString(R.string.downloading), true);

                    // The progress dialog is stored in the host's progressDialog field before this
                    // model is built and handed to the host.
                    GoodEntryModel goodEntryModel = new GoodEntryModel();
                    goodEntryModel.setUsername(DyoBarkodOtomasyonApplication.getInstance().getUsername());
                    goodEntryModel.setFunction(Function.GORUNTULENME.toString());
                    // The invoice number is sent exactly as typed, without trimming.
                    goodEntryModel.setInvoiceDocumentNo(invoiceNoEditText.getText().toString());

                    ((GoodEntranceFilterActivity) getActivity()).callFunction(goodEntryModel);
                }
            }
        });

        return root;
    }
}
