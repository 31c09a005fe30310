/*
 * Owns the data behind a sectioned, expandable grid. Callers register sections with their rows and
 * then call notifyDataSetChanged, which flattens the sections into one list shared with the
 * adapter and refreshes it. The type passed in picks both the adapter and which of the three
 * section maps gets flattened, and sections added to the other maps are not shown. The helper is
 * also the adapter's state listener, so header clicks come back here to change the expanded flags
 * and rebuild the list.
 */
package com.ixtenia.ui.dyobarkodotomasyon.Components.SectionedExpandableLayout;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtenia.ui.dyobarkodotomasyon.Adapters.AdapterExpandableItems;
import com.ixtenia.ui.dyobarkodotomasyon.Components.SectionedExpandableLayout.Listeners.ItemClickListener;
import com.ixtenia.ui.dyobarkodotomasyon.Components.SectionedExpandableLayout.Listeners.SectionStateChangeListener;
import com.ixtenia.ui.dyobarkodotomasyon.Components.SectionedExpandableLayout.Models.Item;
import com.ixtenia.ui.dyobarkodotomasyon.Components.SectionedExpandableLayout.Models.Section;
import com.ixtenia.ui.dyobarkodotomasyon.Model.ResponseModel.CountingDetailResponse;
import com.ixtenia.ui.dyobarkodotomasyon.Model.ResponseModel.PreviousEntry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class SectionedExpandableLayoutHelper implements SectionStateChangeListener {
    /**
     * Each map keeps insertion order, which becomes the order of the sections on screen.
     */
    private LinkedHashMap<Section, ArrayList<Item>> mSectionDataMap = new LinkedHashMap<>();
    private LinkedHashMap<Section, ArrayList<PreviousEntry>> mPreviousEntryMap = new LinkedHashMap<>();
    private LinkedHashMap<Section, ArrayList<CountingDetailResponse>> mCountingDetails = new LinkedHashMap<>();
    /**
     * The same instance is handed to the adapter, so it is only cleared and refilled, never
     * replaced. A new list would leave the adapter showing the old one.
     */
    private ArrayList<Object> mDataArrayList = new ArrayList<>();
    /**
     * Filled by each add method and keyed by section name, so adding a name again replaces its
     * entry here.
     */
    private HashMap<String, Section> mSectionMap = new HashMap<>();
    private RecyclerView.Adapter mSectionedExpandableGridAdapter;
    RecyclerView mRecyclerView;
    int type = 0;

    public SectionedExpandableLayoutHelper(Context context, RecyclerView recyclerView, ItemClickListener itemClickListener, int spanCount, int type)
    {
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(context, spanCount);
        recyclerView.setLayoutManager(gridLayoutManager);

        // Type 0 uses the grid adapter with Item rows. Types 1 and 2 both use
        // AdapterExpandableItems, and generateDataList picks the matching map for each.
        if (type == 0)
        {
            mSectionedExpandableGridAdapter = new SectionedExpandableGridAdapter(context, mDataArrayList, gridLayoutManager, itemClickListener, this);
        }

        else if (type == 1)
        {
            mSectionedExpandableGridAdapter = new AdapterExpandableItems(context, mDataArrayList, gridLayoutManager, itemClickListener, this);
        }

        else if (type==2)
        {
            mSectionedExpandableGridAdapter = new AdapterExpandableItems(context, mDataArrayList, gridLayoutManager, itemClickListener, this);
        }

        recyclerView.setAdapter(mSectionedExpandableGridAdapter);
        // Stored after the adapter is built. Nothing is flattened until notifyDataSetChanged runs,
        // so this order has no effect.
        this.type = type;
        mRecyclerView = recyclerView;
    }

    /**
     * Rebuilds the shared list from the map chosen by type. Each section is added, followed by its
     * rows only when it is expanded. For section A (expanded, rows a1 and a2) and section B
     * (collapsed), the list becomes [A, a1, a2, B]. An empty map gives an empty list.
     */
    private void generateDataList() {
        if (type == 0) {
            mDataArrayList.clear();
            for (Map.Entry<Section, ArrayList<Item>> entry : mSectionDataMap.entrySet()) {
                Section section = entry.getKey();
                mDataArrayList.add(section);
                if (section.isExpanded) {
                    mDataArrayList.addAll(entry.getValue());
                }
            }
        } else if (type == 1) {
            mDataArrayList.clear();
            for (Map.Entry<Section, ArrayList<PreviousEntry>> entry : mPreviousEntryMap.entrySet()) {
                Section section = entry.getKey();
                mDataArrayList.add(section);
                if (section.isExpanded) {
                    mDataArrayList.addAll(entry.getValue());
                }
            }
        } else if (type == 2) {
            mDataArrayList.clear();
            for (Map.Entry<Section, ArrayList<CountingDetailResponse>> entry : mCountingDetails.entrySet()) {
                Section section = entry.getKey();
                mDataArrayList.add(section);
                if (section.isExpanded) {
                    mDataArrayList.addAll(entry.getValue());
                }
            }
        }
    }

    /**
     * The list passed in is stored as is, so later changes to it show on the next rebuild. Nothing
     * appears on screen until notifyDataSetChanged is called.
     */
    public void addSection(String sectionName, ArrayList<Item> items) {
        Section section = new Section(sectionName);
        mSectionMap.put(sectionName, section);
        mSectionDataMap.put(section, items);
    }

    public void addSectionWithoutImage(String sectionName, ArrayList<PreviousEntry> items) {
        Section section = new Section(sectionName);
        mSectionMap.put(sectionName, section);
        mPreviousEntryMap.put(section, items);
    }

    public void addCountingDetailSection(String sectionName, ArrayList<CountingDetailResponse> items) {
        Section section = new Section(sectionName);
        mSectionMap.put(sectionName, section);
        mCountingDetails.put(section, items);
    }

    /**
     * Must be called after adding sections, because the add methods only change the maps.
     */
    public void notifyDataSetChanged() {
        generateDataList();
        mSectionedExpandableGridAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSectionStateChanged(Section section, boolean isOpen) {
        // RecyclerView throws if it is notified while computing layout, so a click that arrives
        // then is ignored and no state changes.
        if (!mRecyclerView.isComputingLayout()) {
            // Collapses every section in the Item map first, so in type 0 at most one section is
            // open at a time. Sections in the other two maps keep their flags.
            for (Map.Entry<Section, ArrayList<Item>> entry : mSectionDataMap.entrySet())
            {
                Section sec = entry.getKey();
                if (sec.isExpanded)
                {
                    sec.isExpanded = false;
                }
            }

            // Clicking an open section passes false, so it stays closed after the loop. In type 0
            // this leaves every section collapsed.
            section.isExpanded = isOpen;
            notifyDataSetChanged();
        }
    }
}
