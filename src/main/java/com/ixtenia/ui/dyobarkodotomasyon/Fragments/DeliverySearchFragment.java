/*
 * A search tab on the goods-entrance filter screen that checks the typed delivery number and
 * passes a viewing-mode GoodEntryModel to the host activity. An empty field shows an error dialog
 * and nothing more. Otherwise a progress dialog is stored in the host's progressDialog field, and
 * the model, with the username, the viewing function and the delivery number, goes to the host's
 * callFunction. The casts mean the host must be GoodEntranceFilterActivity.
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

public class DeliverySearchFragment extends Fragment implements IFragmentTabs {

    private ViewGroup root;
    /**
     * Read on every click rather than cached, so the current text is always used.
     */
    private EditText deliveryNoEditText;

    @Override
    public String getName(Context context) {
        return context.getString(R.string.fragment_delivery_search);
    }


    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        root = (ViewGroup)inflater.inflate(R.layout.fragment_delivery_search,null);

        deliveryNoEditText = root.findViewById(R.id.et_delivery_no);

        Button btn = root.findViewById(R.id.btn_search_good_entrance);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a completely empty field is rejected; a value made of spaces passes and is
                // sent as typed.
                if(deliveryNoEditText.getText().toString().isEmpty()){
                    DialogError.Show(getContext(), "Teslimat No boş bırakılamaz", getString(R.string.warning), new DialogError.IErrorResult() {
                        @Override
                        public void onClosed() {

                        }
                    });
                }
                else{
                    ((GoodEntranceFilterActivity) getActivity()).progressDialog = ProgressDialog.show(getActivity(), null,
                            getString(R.string.downloading), true);
                    // The progress dialog was stored on the host rather than here, so the host
                    // holds the only reference to it after callFunction. The model carries the
                    // username, the viewing function and the typed delivery number, with no other
                    // filter fields set.
                    GoodEntryModel goodEntryModelFilter = new GoodEntryModel();
                    goodEntryModelFilter.setUsername(DyoBarkodOtomasyonApplication.getInstance().getUsername());
                    goodEntryModelFilter.setFunction(Function.GORUNTULENME.toString());
                    goodEntryModelFilter.setDeliveryNo(deliveryNoEditText.getText().toString());
                    ((GoodEntranceFilterActivity) getActivity()).callFunction(goodEntryModelFilter);
                }

            }
        });
        return root;
    }
}
