/*
 * Lists sales-return deliveries as cards showing the name and the delivery number from the list
 * given at construction. When the adapter is hosted by SalesReturnDetailActivity, tapping a card
 * builds a display request for that delivery and passes it to the activity's callFunction. With
 * any other host context, a tap does nothing.
 */
package com.ixtenia.ui.dyobarkodotomasyon.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtenia.barkodotomasyon.enums.Function;
import com.ixtenia.barkodotomasyon.model.SalesReturnDetailModel;
import com.ixtenia.ui.dyobarkodotomasyon.Activities.SalesReturnDetail.SalesReturnDetailActivity;
import com.ixtenia.ui.dyobarkodotomasyon.DyoBarkodOtomasyonApplication;
import com.ixtenia.ui.dyobarkodotomasyon.Model.ResponseModel.SalesReturnDelivery;
import com.ixtenia.ui.dyobarkodotomasyon.R;

import java.util.ArrayList;

public class AdapterSalesReturnDeliveries extends RecyclerView.Adapter<AdapterSalesReturnDeliveries.ViewHolder> {

    /**
     * Held by reference, so the caller's changes show once the adapter is notified.
     */
    private ArrayList<SalesReturnDelivery> salesReturnDeliveries;
    /**
     * Checked at tap time; only a SalesReturnDetailActivity turns a tap into a request.
     */
    private Context context;

    public AdapterSalesReturnDeliveries(ArrayList<SalesReturnDelivery> salesReturnDeliveries, Context context) {
        this.salesReturnDeliveries = salesReturnDeliveries;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Uses the same delivery_item layout as the return and sales delivery lists.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.delivery_item, parent, false);
        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Captured as final for the listener. Because the listener is replaced on each bind, a
        // recycled card opens the delivery it currently shows.
        final SalesReturnDelivery salesReturnDelivery = salesReturnDeliveries.get(position);

        holder.name.setText(salesReturnDelivery.getName1());
        holder.number.setText(salesReturnDelivery.getVbeln_t());
        holder.deliverLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(context instanceof SalesReturnDetailActivity){
                    // The request carries the logged-in username, this row's delivery number and
                    // the display function name.
                    SalesReturnDetailModel model = new SalesReturnDetailModel();
                    model.setUsername(DyoBarkodOtomasyonApplication.getInstance().getUsername());
                    model.setDeliveryNo(salesReturnDelivery.getVbeln_t());
                    model.setFunction(Function.GORUNTULENME.toString());
                    ((SalesReturnDetailActivity)context).callFunction(model);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return salesReturnDeliveries.size();
    }

    /**
     * Caches the two text views and the clickable card once per inflated row.
     */
    static class ViewHolder extends RecyclerView.ViewHolder{
        TextView name,number;
        CardView deliverLayout;

        ViewHolder(View view){
            super(view);
            this.name = view.findViewById(R.id.delivery_name);
            this.number = view.findViewById(R.id.delivery_number);
            this.deliverLayout = view.findViewById(R.id.delivery_layout);
        }
    }
}
