/*
 * Shows a flat list of Section headers and Item entries in a RecyclerView grid, with each header
 * spanning a full row and each item taking one cell. The kind of row is decided by an instanceof
 * check on the shared list. The layout resource id doubles as the view type, so onCreateViewHolder
 * can inflate it directly. A header click reports to both listeners. The adapter never changes the
 * list or the expanded flag itself; that is left to the state listener.
 */
package com.ixtenia.ui.dyobarkodotomasyon.Components.SectionedExpandableLayout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtenia.ui.dyobarkodotomasyon.Components.SectionedExpandableLayout.Listeners.ItemClickListener;
import com.ixtenia.ui.dyobarkodotomasyon.Components.SectionedExpandableLayout.Listeners.SectionStateChangeListener;
import com.ixtenia.ui.dyobarkodotomasyon.Components.SectionedExpandableLayout.Models.Item;
import com.ixtenia.ui.dyobarkodotomasyon.Components.SectionedExpandableLayout.Models.Section;
import com.ixtenia.ui.dyobarkodotomasyon.R;

import java.util.ArrayList;

public class SectionedExpandableGridAdapter extends RecyclerView.Adapter<SectionedExpandableGridAdapter.ViewHolder> {

    private final ItemClickListener mItemClickListener;
    private final SectionStateChangeListener mSectionStateChangeListener;
    private final Context mContext;

    /**
     * Held by reference, not copied, so the caller can rebuild its contents and the adapter shows
     * them after a notify call. Any element that is not a Section is cast to Item when it is
     * bound, so it must be one.
     */
    private ArrayList<Object> mDataArrayList;

    /**
     * Used by both the span lookup and getItemViewType, so the span size and the layout always
     * agree for a given position.
     */
    private boolean isSection(int position) {
        return mDataArrayList.get(position) instanceof Section;
    }

    public SectionedExpandableGridAdapter(Context context, ArrayList<Object> dataArrayList, final GridLayoutManager gridLayoutManager, ItemClickListener itemClickListener, SectionStateChangeListener sectionStateChangeListener) {
        mContext = context;
        mItemClickListener = itemClickListener;
        mSectionStateChangeListener = sectionStateChangeListener;
        mDataArrayList = dataArrayList;
        // With a span count of 3, a header position returns 3 and fills its row, while each item
        // returns 1, giving up to three items per row beneath it. The lookup reads the list at
        // layout time, so it follows later rebuilds of the list.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (isSection(position)) {
                    return gridLayoutManager.getSpanCount();
                } else {
                    return 1;
                }
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // viewType is a layout resource id from getItemViewType, so it is inflated as is.
        // attachToRoot is false because RecyclerView adds the view itself.
        View view = inflater.inflate(viewType, viewGroup, false);
        return new ViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // Dispatches on the holder's stored view type, which was set from this position's element,
        // so the cast in each branch matches that element's class.
        switch (viewHolder.viewType) {
            case R.layout.layout_section:
                final Section section = (Section) mDataArrayList.get(position);
                viewHolder.sectionTextView.setText(section.getName());
                viewHolder.sectionCard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The click listener is told first, then the state listener gets the
                        // opposite of the current flag. Clicking an expanded header asks for
                        // false, and clicking a collapsed one asks for true. The flag itself is
                        // not changed here.
                        mItemClickListener.itemClicked(section);
                        mSectionStateChangeListener.onSectionStateChanged(section, !section.isExpanded);
                    }
                });
                // The arrow reflects the flag at bind time. It changes only when the row is bound
                // again after a notify.
                viewHolder.sectionToggleButton.setImageResource(section.isExpanded ? R.drawable.down_arrow : R.drawable.right_arrow);
                break;

            case R.layout.layout_section_item:
                final Item item = (Item) mDataArrayList.get(position);
                viewHolder.itemTextView.setText(item.getName());
                viewHolder.itemImageView.setImageDrawable(item.getImage());
                // The listener is set again on every bind, so a recycled view reports the item it
                // now shows, not the one it held before.
                viewHolder.view.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        mItemClickListener.itemClicked(item);
                    }
                });
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (isSection(position)) {
            return R.layout.layout_section;
        } else {
            return R.layout.layout_section_item;
        }
    }

    @Override
    public int getItemCount() {
        return mDataArrayList.size();
    }

    /**
     * One holder class serves both kinds of row. Only the fields for its own view type are looked
     * up, so the other group stays null.
     */
    protected static class ViewHolder extends RecyclerView.ViewHolder {
        TextView sectionTextView;
        ImageView sectionToggleButton;
        TextView itemTextView;
        ImageView itemImageView;
        int viewType;
        CardView sectionCard;
        View view;

        public ViewHolder(View view, int viewType) {
            super(view);
            this.viewType = viewType;
            this.view = view;
            // Any view type other than the item layout is treated as a header.
            if (viewType == R.layout.layout_section_item) {
                itemTextView = view.findViewById(R.id.text_item);
                itemImageView = view.findViewById(R.id.image_item);
            } else {
                sectionTextView = view.findViewById(R.id.text_section);
                sectionToggleButton = view.findViewById(R.id.image_expand);
                sectionCard = view.findViewById(R.id.section_card);
            }
        }
    }
}
