/*
 * Lists return deliveries as cards showing the name and the delivery number from the list given at
 * construction. When the adapter is hosted by ReturnDetailActivity, tapping a card builds a
 * display request for that delivery and passes it to the activity's callFunction. With any other
 * host, taps do nothing.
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
import com.ixtenia.barkodotomasyon.model.ReturnDetailModel;
import com.ixtenia.ui.dyobarkodotomasyon.Activities.ReturnDetail.ReturnDetailActivity;
import com.ixtenia.ui.dyobarkodotomasyon.DyoBarkodOtomasyonApplication;
import com.ixtenia.ui.dyobarkodotomasyon.Model.ResponseModel.ReturnDelivery;
import com.ixtenia.ui.dyobarkodotomasyon.R;

import java.util.ArrayList;

public class AdapterReturnDeliveries extends RecyclerView.Adapter<AdapterReturnDeliveries.ViewHolder> {

    /**
     * Held by reference, so the caller's changes show once the adapter is notified.
     */
    private ArrayList<ReturnDelivery> returnDeliveries;
    /**
     * Checked at tap time; only a ReturnDetailActivity turns a tap into a request.
     */
    private Context context;

    public AdapterReturnDeliveries(ArrayList<ReturnDelivery> dayList, Context context) {
        this.returnDeliveries = dayList;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Uses the same delivery_item layout as the sales and sales-return delivery lists.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.delivery_item, parent, false);
        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Captured as final for the listener. Because the listener is replaced on each bind, a
        // recycled card opens the delivery it currently shows.
        final ReturnDelivery returnDelivery = returnDeliveries.get(position);

        holder.name.setText(returnDelivery.getName1());
        holder.number.setText(returnDelivery.getVbeln_t());
        holder.deliverLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(context instanceof ReturnDetailActivity){
                    // The request carries the logged-in username, this row's delivery number and
                    // the display function name.
                    ReturnDetailModel model = new ReturnDetailModel();
                    model.setUsername(DyoBarkodOtomasyonApplication.getInstance().getUsername());
                    model.setDeliveryNo(returnDelivery.getVbeln_t());
                    model.setFunction(Function.GORUNTULENME.toString());
                    ((ReturnDetailActivity)context).callFunction(model);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return returnDeliveries.size();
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
