/*
 * Lists the items of a counting or transfer document as cards and lets the user correct an item's
 * amount. onBindViewHolder shows each item's barcode, name, material number and amount, and tints
 * the card by the item's status. While isEditEnabled is true, tapping a card that is not approved
 * opens an amount dialog. A valid amount becomes a one-item save model, which is passed to the
 * hosting AcceptCountingActivity or AcceptTransferActivity through its callFunction. The document
 * header fields come from the first element of the detail response stored in the application
 * instance.
 */
package com.ixtenia.ui.dyobarkodotomasyon.Adapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtenia.barkodotomasyon.enums.Function;
import com.ixtenia.barkodotomasyon.enums.Status;
import com.ixtenia.barkodotomasyon.model.SaveCountingModel;
import com.ixtenia.barkodotomasyon.model.SaveTransferModel;
import com.ixtenia.ui.dyobarkodotomasyon.Activities.Counting.AcceptCountingActivity;
import com.ixtenia.ui.dyobarkodotomasyon.Activities.Transfer.AcceptTransferActivity;
import com.ixtenia.ui.dyobarkodotomasyon.Commons.LogHelper;
import com.ixtenia.ui.dyobarkodotomasyon.Dialogs.DialogError;
import com.ixtenia.ui.dyobarkodotomasyon.Dialogs.DialogInput;
import com.ixtenia.ui.dyobarkodotomasyon.DyoBarkodOtomasyonApplication;
import com.ixtenia.ui.dyobarkodotomasyon.Model.SaleAndTransferDetay;
import com.ixtenia.ui.dyobarkodotomasyon.R;

import functions.rfc.sap.document.sap_com.ZA11S036;

import java.math.BigDecimal;
import java.util.ArrayList;

public class AdapterCountingAndReturn extends RecyclerView.Adapter<AdapterCountingAndReturn.ViewHolder> {

    private Context context;
    /**
     * The adapter keeps the list reference it was given, so getDetailsList returns that same list
     * and changes made by callers show up after a refresh.
     */
    private ArrayList<SaleAndTransferDetay> detailsList;

    public AdapterCountingAndReturn(ArrayList<SaleAndTransferDetay> list, Context c) {
        this.detailsList = list;
        this.context = c;
    }

    public ArrayList<SaleAndTransferDetay> getDetailsList() {
        return detailsList;
    }

    @Override
    public int getItemCount() {
        return detailsList.size();
    }

    public void onBindViewHolder(ViewHolder holder, int position) {
        final SaleAndTransferDetay detail = detailsList.get(position);
        // A null barcode shows an empty label rather than the text "EAN: null".
        holder.goodBarcode.setText(detail.getBarkod() == null ? "" : "EAN: " + detail.getBarkod());
        // A row approved in SAP ("05") shows menge_o; every other row shows menge_g.
        if (detail.getDurum().equals("0" + Status.SAP_SISTEMINDE_ONAYLANDI.toString())) {
            holder.goodCount.setText(detail.getMenge_o());
        } else {
            holder.goodCount.setText(detail.getMenge_g());
        }
        holder.goodMatnr.setText(detail.getMatnr());
        holder.goodName.setText(detail.getMaktx());

        // getDurum() must not be null, since equals is called on it. Statuses are compared as "0"
        // followed by the enum's text.
        if (detail.getDurum().equals("0" + Status.OTOMATIK_ONAY.toString()) ||
                detail.getDurum().equals("0" + Status.SAP_SISTEMINDE_ONAYLANDI.toString())) { // Otomatik onaylandı veya sistemde onaylandı.
            // Parsed as #AARRGGBB, so both tints are partly transparent over the card.
            holder.area.setCardBackgroundColor(Color.parseColor("#b3a4cc3f"));
        } else if (detail.getDurum().equals("0" + Status.SAP_SISTEMINDEN_RED.toString())) { // sistemde red
            holder.area.setCardBackgroundColor(Color.parseColor("#b3cc3f3f"));
        } else {
            holder.area.setCardBackgroundColor(Color.WHITE);
        }

        holder.area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Approved rows, whether approved automatically or in SAP, ignore taps, so their
                // amounts cannot be changed.
                if (detail.getDurum().equals("0" + Status.OTOMATIK_ONAY.toString()) ||
                        detail.getDurum().equals("0" + Status.SAP_SISTEMINDE_ONAYLANDI.toString())) { // Otomatik onaylandı veya sistemde onaylandı.
                    return;
                }

                // isEditEnabled is false by default, so taps do nothing until the owner sets it.
                if (isEditEnabled) {
                    // The title shows the barcode, and the message shows the product name with its
                    // current menge_g amount.
                    DialogInput.Show(context, context.getString(R.string.enter_amount) + " - " + detail.getBarkod(), detail.getMaktx() + " - " + detail.getMenge_g(), new DialogInput.IDialogResult() {
                        @Override
                        public void onNegativeSelected() {
                            LogHelper.e("Negative Selected");
                        }

                        @Override
                        public void onPositiveSelected(String result) {
                            // Empty or non-numeric input sends nothing and asks for an amount again.
                            BigDecimal amount;
                            try {
                                amount = new BigDecimal(result);
                            } catch (NumberFormatException e) {
                                DialogError.Show(context, R.string.enter_amount, R.string.warning, null);
                                return;
                            }
                            // The context decides which save path runs. If it is neither accept
                            // activity, a valid amount is parsed and then dropped.
                            if (context instanceof AcceptCountingActivity) {
                                SaveCountingModel model = new SaveCountingModel();
                                model.setFunction(Function.SAKLAMA.toString());
                                model.setUsername(DyoBarkodOtomasyonApplication.getInstance().getUsername());
                                // get(0) needs the counting detail response to hold at least one
                                // entry; its storage place and date serve as the document header.
                                model.setStoragePlace(DyoBarkodOtomasyonApplication.getInstance().getCountingDetailResponse().get(0).getLgort());
                                model.setDate(DyoBarkodOtomasyonApplication.getInstance().getCountingDetailResponse().get(0).getTarih());
                                ZA11S036 item = new ZA11S036();
                                item.setBARKOD(detail.getBarkod());
                                item.setMENGE_G(amount);
                                // Each save sends exactly one item: the tapped barcode, the
                                // entered amount and the unit "ST".
                                item.setVRKME("ST");

                                // After this, the activity's barcode field loses focus, a
                                // processing dialog is stored in the activity's progressDialog,
                                // and the activity's callFunction receives the model and the
                                // tapped row.
                                model.setGoods(new ZA11S036[]{item});

                                ((AcceptCountingActivity) context).clearFocus(((AcceptCountingActivity) context).barcodeEntrance);
                                ((AcceptCountingActivity) context).progressDialog = ProgressDialog.show(context, null, context.getString(R.string.processing), true);
                                ((AcceptCountingActivity) context).callFunction(model, detail);

                            } else if (context instanceof AcceptTransferActivity) {

                                SaveTransferModel model = new SaveTransferModel();
                                model.setFunction(Function.SAKLAMA.toString());
                                model.setUsername(DyoBarkodOtomasyonApplication.getInstance().getUsername());
                                // Transfers need both an incoming and an outgoing storage place,
                                // taken from the first transfer detail response entry.
                                model.setStoragePlaceIn(DyoBarkodOtomasyonApplication.getInstance().getTransferDetailResponse().get(0).getLgortGiris());
                                model.setStoragePlaceOut(DyoBarkodOtomasyonApplication.getInstance().getTransferDetailResponse().get(0).getLgortCikis());
                                model.setDate(DyoBarkodOtomasyonApplication.getInstance().getTransferDetailResponse().get(0).getTarih());
                                ZA11S036 item = new ZA11S036();
                                item.setBARKOD(detail.getBarkod());
                                item.setMENGE_G(amount);
                                item.setVRKME("ST");

                                model.setGoods(new ZA11S036[]{item});

                                ((AcceptTransferActivity) context).clearFocus(((AcceptTransferActivity) context).barcodeEntrance);
                                ((AcceptTransferActivity) context).progressDialog = ProgressDialog.show(context, null, context.getString(R.string.processing), true);
                                ((AcceptTransferActivity) context).callFunction(model, detail);
                            }
                        }

                    });
                }
            }
        });
    }

    /**
     * Public switch set from outside the adapter; it is read at tap time, so changing it applies
     * to rows already bound.
     */
    public boolean isEditEnabled = false;

    public AdapterCountingAndReturn.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row inflates the same list_item layout; the adapter has no separate view types.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item, parent, false);
        return new AdapterCountingAndReturn.ViewHolder(v);
    }

    /**
     * Caches the four text views and the card that onBindViewHolder fills and colors.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView goodName, goodMatnr, goodBarcode, goodCount;
        CardView area;

        ViewHolder(View v) {
            super(v);
            this.goodName = v.findViewById(R.id.item_name);
            this.goodMatnr = v.findViewById(R.id.item_number);
            this.goodBarcode = v.findViewById(R.id.item_barcode);
            this.goodCount = v.findViewById(R.id.item_number_text);
            this.area = v.findViewById(R.id.list_item_view);
        }
    }


}
