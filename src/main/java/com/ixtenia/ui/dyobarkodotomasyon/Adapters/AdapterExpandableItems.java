/*
 * Shows a grid of collapsible section headers, each followed by previous-entry rows or counting
 * rows, all held in one flat list of Objects. The class of each object decides its row type.
 * getItemViewType returns a layout resource id, which onCreateViewHolder inflates directly and
 * stores in the holder. onBindViewHolder then switches on that stored id. Taps on any row go to
 * the ItemClickListener; a header tap also asks the SectionStateChangeListener to flip that
 * section's expanded state.
 */
package com.ixtenia.ui.dyobarkodotomasyon.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtenia.barkodotomasyon.enums.Status;
import com.ixtenia.ui.dyobarkodotomasyon.Components.SectionedExpandableLayout.Listeners.ItemClickListener;
import com.ixtenia.ui.dyobarkodotomasyon.Components.SectionedExpandableLayout.Listeners.SectionStateChangeListener;
import com.ixtenia.ui.dyobarkodotomasyon.Components.SectionedExpandableLayout.Models.Section;
import com.ixtenia.ui.dyobarkodotomasyon.Model.ResponseModel.CountingDetailResponse;
import com.ixtenia.ui.dyobarkodotomasyon.Model.ResponseModel.PreviousEntry;
import com.ixtenia.ui.dyobarkodotomasyon.R;

import java.util.ArrayList;

public class AdapterExpandableItems extends RecyclerView.Adapter<AdapterExpandableItems.ViewHolder> {

    /**
     * Elements must be Section, PreviousEntry or CountingDetailResponse. Anything else is cast to
     * CountingDetailResponse when bound and fails there.
     */
    private ArrayList<Object> mDataArrayList;
    private final Context mContext;
    private final ItemClickListener mItemClickListener;
    private final SectionStateChangeListener mSectionStateChangeListener;


    public AdapterExpandableItems(Context context, ArrayList<Object> dataList,
                                  final GridLayoutManager gridLayoutManager,
                                  ItemClickListener itemClickListener,
                                  SectionStateChangeListener sectionStateChangeListener) {
        mContext = context;
        mItemClickListener = itemClickListener;
        mSectionStateChangeListener = sectionStateChangeListener;
        mDataArrayList = dataList;

        // Section headers span the full row, other items take a single cell
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override public int getSpanSize(int position) {
                return getType(position) == 0 ? gridLayoutManager.getSpanCount() : 1;
            }
        });
    }

    // 0: section header, 1: previous entry, 2: anything else (counting detail)
    private int getType(int position) {
        if (mDataArrayList.get(position) instanceof Section) { return 0; }
        else if (mDataArrayList.get(position) instanceof PreviousEntry) { return 1; }
        return 2;
    }


    @Override
    public int getItemCount() {
        return mDataArrayList.size();
    }


    @Override
    public int getItemViewType(int position) {
        // The returned layout id is also the view type, so each layout gets its own pool of
        // recycled holders.
        if (getType(position) == 0) {
            return R.layout.layout_section;
        } else if (getType(position) == 1) {
            return R.layout.items_list_child;
        }
        return R.layout.counting_list_child;
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Switching on holder.viewType works because that value was set from the same id
        // getItemViewType returned for this position.
        switch (holder.viewType) {
            case R.layout.counting_list_child:
                final CountingDetailResponse countingDetailResponse = (CountingDetailResponse) mDataArrayList.get(position);
                holder.operatorUser.setText(countingDetailResponse.getUsername());
                // The getLgort, getLgortGiris and getLgortCikis strings must not be null. A single
                // storage place wins; otherwise incoming and outgoing places are listed on
                // separate lines, and each is left out if empty.
                if (!countingDetailResponse.getLgort().isEmpty()) {
                    holder.detailsText.setText("Depo yeri: " + countingDetailResponse.getLgort());
                } else {
                    // With both places empty, the details text is cleared to an empty string.
                    String placesText = "";
                    if (!countingDetailResponse.getLgortGiris().isEmpty()) {
                        placesText = placesText + "Giriş depo yeri: " + countingDetailResponse.getLgortGiris() + "\n";
                    }
                    if (!countingDetailResponse.getLgortCikis().isEmpty()) {
                        placesText = placesText + "Çıkış depo yeri: " + countingDetailResponse.getLgortCikis();
                    }
                    holder.detailsText.setText(placesText);
                }


                // A listener is set on every bind, so a recycled holder always reports the object
                // now at its position.
                holder.prevLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mItemClickListener.itemClicked(countingDetailResponse);
                    }
                });

                break;

            case R.layout.items_list_child:
                final PreviousEntry item = (PreviousEntry) mDataArrayList.get(position);
                StringBuilder sb = new StringBuilder();
                // Only the first non-empty field of plate, delivery number and invoice number is
                // shown; when both plaka and vbeln_t are filled, only the plate line appears.
                if (!item.getPlaka().isEmpty()) {
                    sb.append("Plaka: ");
                    sb.append(item.getPlaka());
                    sb.append("\n");
                } else if (!item.getVbeln_t().isEmpty()) {
                    sb.append("Teslimat Numarasi: ");
                    sb.append(item.getVbeln_t());
                    sb.append("\n");
                } else if (!item.getVbeln_f().isEmpty()) {
                    sb.append("Fatura Numarası: ");
                    sb.append(item.getVbeln_f());
                    sb.append("\n");
                }
                holder.operatorUser.setText(item.getUsername());


                holder.prevLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mItemClickListener.itemClicked(item);
                    }
                });

                holder.detailsText.setText(sb.toString());

                // A lock icon marks entries whose status is document-not-in-use
                // (BELGE_KULLANIM_DISI); it is hidden again for other entries so recycled rows do
                // not keep it.
                if (item.getDurum().equals("0" + Status.BELGE_KULLANIM_DISI.toString())) {
                    holder.lockImage.setVisibility(View.VISIBLE);
                } else {
                    holder.lockImage.setVisibility(View.GONE);
                }

                break;

            case R.layout.layout_section:
                final Section section = (Section) mDataArrayList.get(position);
                holder.sectionTextView.setText(section.getName());

                // The click handler passes !section.isExpanded as the wanted state. The adapter
                // itself does not change isExpanded or the list; that is left to the listener.
                holder.sectionCard.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View view) {
                        mItemClickListener.itemClicked(section);
                        mSectionStateChangeListener.onSectionStateChanged(section, !section.isExpanded);
                    }
                });

                // A down arrow means the section is expanded, and a right arrow means it is
                // collapsed.
                holder.sectionToggleButton.setImageResource(
                        section.isExpanded ? R.drawable.down_arrow : R.drawable.right_arrow
                );

                break;
        }

    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type is itself the layout id, so it is inflated as is and also stored in the
        // holder.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(viewType, parent, false),
                viewType);
    }


    protected static class ViewHolder extends RecyclerView.ViewHolder {
        TextView sectionTextView, operatorUser, detailsText;
        CardView sectionCard, card;
        ImageView sectionToggleButton, lockImage;

        /**
         * The layout id this holder was inflated from; onBindViewHolder reads it to pick the
         * binding branch.
         */
        int viewType;
        View view;
        RelativeLayout prevLayout;

        public ViewHolder(View itemView, int viewType) {
            super(itemView);
            this.viewType = viewType;
            this.view = itemView;


            // Both child layouts take this branch and look up the same ids, including the lock
            // image.
            if (viewType == R.layout.items_list_child || viewType == R.layout.counting_list_child) {
                detailsText = itemView.findViewById(R.id.tv_details);
                operatorUser = itemView.findViewById(R.id.tv_operator_user);
                lockImage = itemView.findViewById(R.id.lock_image);
                prevLayout = itemView.findViewById(R.id.prev_layout);
                card = itemView.findViewById(R.id.conf_card);

            } else if (viewType == R.layout.counting_list_child) {
                detailsText = itemView.findViewById(R.id.tv_details);
                operatorUser = itemView.findViewById(R.id.tv_operator_user);
                prevLayout = itemView.findViewById(R.id.prev_layout);
                card = itemView.findViewById(R.id.conf_card);

            } else {
                // Any other view type is treated as a section header layout, with its title, arrow
                // and clickable card.
                sectionTextView = itemView.findViewById(R.id.text_section);
                sectionToggleButton = itemView.findViewById(R.id.image_expand);
                sectionCard = itemView.findViewById(R.id.section_card);
            }
        }

    }
}
