/*
 * Shows material detail rows in a list with their name, barcode, counted over delivered amount,
 * stock, unit and colour, and tints each card by the row's status. While the public isEditEnabled
 * flag is true, the fill button sends the row's full delivered amount, and tapping the card asks
 * for an amount in a dialog. Both paths go through prepareDataForService, which builds a one-item
 * save request. It then hands the request to whichever of four accept activities is the adapter's
 * context. Rows already in either approved status ignore both taps.
 */
package com.ixtenia.ui.dyobarkodotomasyon.Adapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtenia.barkodotomasyon.enums.Function;
import com.ixtenia.barkodotomasyon.enums.Status;
import com.ixtenia.barkodotomasyon.model.AcceptGoodEntranceModel;
import com.ixtenia.ui.dyobarkodotomasyon.Activities.GoodEntrance.AcceptGoodEntranceActivity;
import com.ixtenia.ui.dyobarkodotomasyon.Activities.ReturnDetail.AcceptReturnDetailActivity;
import com.ixtenia.ui.dyobarkodotomasyon.Activities.SalesDetail.AcceptSalesActivity;
import com.ixtenia.ui.dyobarkodotomasyon.Activities.SalesReturnDetail.AcceptSalesReturnActivity;
import com.ixtenia.ui.dyobarkodotomasyon.Commons.LogHelper;
import com.ixtenia.ui.dyobarkodotomasyon.Dialogs.DialogError;
import com.ixtenia.ui.dyobarkodotomasyon.Dialogs.DialogInput;
import com.ixtenia.ui.dyobarkodotomasyon.DyoBarkodOtomasyonApplication;
import com.ixtenia.ui.dyobarkodotomasyon.Model.Detay;
import com.ixtenia.ui.dyobarkodotomasyon.R;

import functions.rfc.sap.document.sap_com.ZA11S026;

import java.math.BigDecimal;
import java.util.ArrayList;

public class AdapterMaterials extends RecyclerView.Adapter<AdapterMaterials.ViewHolder> {

    /**
     * Must be one of the four accept activities for a tap to reach a service call; with any other
     * context prepareDataForService builds the model and drops it.
     */
    private Context context;
    /**
     * Read when a row is bound, to show or hide the fill button, and again at tap time. After
     * changing it, the caller must rebind the rows for the button's visibility to follow.
     */
    public boolean isEditEnabled=false;
    /**
     * Held by reference and handed out by getDetailsList, so the caller's changes to it appear
     * after the adapter is notified.
     */
    private ArrayList<Detay> detailsList;

    public AdapterMaterials(ArrayList<Detay> materials, Context context){
        this.detailsList = materials;
        this.context = context;
    }

    @NonNull
    @Override
    public AdapterMaterials.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item, parent, false);
        return new AdapterMaterials.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final AdapterMaterials.ViewHolder holder, final int position) {
        // Captured as final so the listeners below act on this row. The listeners are set again on
        // every bind, so a recycled holder never keeps an earlier row's listeners.
        final Detay detail = detailsList.get(position);
        holder.goodName.setText(detail.getMaktx());
        holder.goodBarcode.setText("EAN :"+detail.getBarkod());

        // A row approved in SAP ("05") shows menge_o over lfimg. Any other shows menge_g over lfimg.
        if(detail.getDurum().equals("0" + Status.SAP_SISTEMINDE_ONAYLANDI.toString())){
            holder.goodCount.setText(detail.getMenge_o()+" / "+detail.getLfimg());
        }
        else{
            holder.goodCount.setText(detail.getMenge_g()+" / "+detail.getLfimg());
        }

        holder.itemNumber.setText(detail.getMatnr());
        holder.stockAmount.setText(detail.getStok());
        holder.stockMeasurement.setText(detail.getMeins());
        holder.color.setText(detail.getRenk());

        // The fill button appears only while editing is on.
        holder.fillMaterial.setVisibility(isEditEnabled?View.VISIBLE:View.GONE);

        // Every branch sets a colour, so a recycled card never keeps the tint of the row it showed
        // before. Approved rows get a translucent green, rejected rows a translucent red, and all
        // others white.
        if(detail.getDurum().equals("0"+Status.OTOMATIK_ONAY.toString())
                || detail.getDurum().equals("0"+Status.SAP_SISTEMINDE_ONAYLANDI.toString()))//Onaylı
            holder.area.setCardBackgroundColor(Color.parseColor("#b3a4cc3f"));
        else if(detail.getDurum().equals("0"+Status.SAP_SISTEMINDEN_RED.toString()))
            holder.area.setCardBackgroundColor(Color.parseColor("#b3cc3f3f"));
        else
            holder.area.setCardBackgroundColor(Color.parseColor("#ffffff"));

        holder.fillMaterial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Approved rows stop here even while editing is on, so they are never sent again.
                if(detail.getDurum().equals("0"+Status.OTOMATIK_ONAY.toString())
                        || detail.getDurum().equals("0"+Status.SAP_SISTEMINDE_ONAYLANDI.toString()))
                    return;
                if(isEditEnabled){
                    // Sends the whole delivered amount as the counted amount. Here lfimg must
                    // parse as a decimal, for example "12" gives 12, because this path catches no
                    // NumberFormatException.
                    prepareDataForService(detail,new BigDecimal(detail.getLfimg()));
                }
            }
        });


        holder.area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same approved-status guard as the fill button, so neither path can resend an
                // approved row.
                if(detail.getDurum().equals("0"+Status.OTOMATIK_ONAY.toString())
                            || detail.getDurum().equals("0"+Status.SAP_SISTEMINDE_ONAYLANDI.toString()))
                    return;

                if(isEditEnabled){
                    // The dialog message shows the current menge_g. Empty or non-numeric input
                    // sends nothing and asks for an amount again.
                    DialogInput.Show(context, context.getString(R.string.enter_amount)+" - "+detail.getMaktx(), detail.getMaktx() + " - "+detail.getMenge_g(), new DialogInput.IDialogResult() {
                        @Override
                        public void onNegativeSelected() {
                            // Cancelling only logs, and no request is built.
                            LogHelper.e("Negative Selected");
                        }

                        @Override
                        public void onPositiveSelected(String result) {
                            BigDecimal amount;
                            try {
                                // Accepts any decimal text, for example "3" gives 3 and "2.50"
                                // gives 2.50. No range check follows, so zero or a negative value
                                // is sent as typed.
                                amount = new BigDecimal(result);
                            } catch (NumberFormatException e) {
                                DialogError.Show(context, R.string.enter_amount, R.string.warning, null);
                                return;
                            }
                            prepareDataForService(detail, amount);
                        }
                    });
                }
            }
        });
    }

    /**
     * Builds a save request for a single good from the row's barcode and material number, with the
     * given amount as its counted amount and the logged-in user as sender. The request and the row
     * are then passed to the host activity's callFunction.
     */
    private void prepareDataForService(Detay detail, BigDecimal amount) {
        AcceptGoodEntranceModel model = new AcceptGoodEntranceModel();
        model.setFunction(Function.SAKLAMA.toString());

        model.setUsername(DyoBarkodOtomasyonApplication.getInstance().getUsername());

        ZA11S026 good = new ZA11S026();
        good.setBARKOD(detail.getBarkod());
        good.setMENGE_G(amount);
        good.setMATNR(detail.getMatnr());

        model.setGoods(new ZA11S026[]{good});

        // The first matching activity type wins. For each type, the barcode field loses focus
        // first. Then an indeterminate progress dialog is stored in that activity's progressDialog
        // field before callFunction runs.
        if(context instanceof AcceptGoodEntranceActivity){
            ((AcceptGoodEntranceActivity)context).clearFocus(((AcceptGoodEntranceActivity)context).barcodeEntrance);
            ((AcceptGoodEntranceActivity)context).progressDialog=ProgressDialog.show(context,null ,((AcceptGoodEntranceActivity)context).getString(R.string.processing),true);
            ((AcceptGoodEntranceActivity)context).callFunction(model,detail);
        }
        else if(context instanceof AcceptReturnDetailActivity){
            ((AcceptReturnDetailActivity)context).clearFocus(((AcceptReturnDetailActivity)context).barcodeEntrance);
            ((AcceptReturnDetailActivity)context).progressDialog=ProgressDialog.show(context,null ,((AcceptReturnDetailActivity)context).getString(R.string.processing),true);
            ((AcceptReturnDetailActivity)context).callFunction(model,detail);
        }
        else  if(context instanceof AcceptSalesActivity){
            ((AcceptSalesActivity)context).clearFocus(((AcceptSalesActivity)context).barcodeEntrance);
            ((AcceptSalesActivity)context).progressDialog=ProgressDialog.show(context,null ,((AcceptSalesActivity)context).getString(R.string.processing),true);
            ((AcceptSalesActivity)context).callFunction(model,detail);
        }
        else  if(context instanceof AcceptSalesReturnActivity){
            ((AcceptSalesReturnActivity)context).clearFocus(((AcceptSalesReturnActivity)context).barcodeEntrance);
            ((AcceptSalesReturnActivity)context).progressDialog=ProgressDialog.show(context,null ,((AcceptSalesReturnActivity)context).getString(R.string.processing),true);
            ((AcceptSalesReturnActivity)context).callFunction(model,detail);
        }
    }

    @Override
    public int getItemCount() {
        return detailsList.size();
    }

    /**
     * Returns the same list the adapter displays, not a copy.
     */
    public ArrayList<Detay> getDetailsList() {
        return detailsList;
    }

    /**
     * Looks up the row's views once per inflated layout, so binding only sets values and
     * listeners.
     */
    static class ViewHolder extends RecyclerView.ViewHolder{
        TextView goodName,goodCount,goodBarcode,itemNumber,stockAmount,stockMeasurement,color;
        CardView area;
        ImageButton fillMaterial;
        ViewHolder(View view){
            super(view);
            this.goodName = view.findViewById(R.id.item_name);
            this.goodCount = view.findViewById(R.id.item_number_text);
            this.goodBarcode = view.findViewById(R.id.item_barcode);
            this.itemNumber = view.findViewById(R.id.item_number);
            this.area = view.findViewById(R.id.list_item_view);
            this.fillMaterial = view.findViewById(R.id.btn_fill_materials);
            this.stockAmount = view.findViewById(R.id.tv_stock_amount);
            this.stockMeasurement = view.findViewById(R.id.tv_stock_measurement);
            this.color = view.findViewById(R.id.tv_color);
        }
    }
}
