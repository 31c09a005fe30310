/*
 * Receives click callbacks from the sectioned list adapters, with one overload for each kind of
 * row: grid item, section header, previous entry and counting detail. The overload that runs is
 * picked at compile time from the argument's declared type, so an implementer must handle all
 * four.
 */
package com.ixtenia.ui.dyobarkodotomasyon.Components.SectionedExpandableLayout.Listeners;

import com.ixtenia.ui.dyobarkodotomasyon.Components.SectionedExpandableLayout.Models.Item;
import com.ixtenia.ui.dyobarkodotomasyon.Components.SectionedExpandableLayout.Models.Section;
import com.ixtenia.ui.dyobarkodotomasyon.Model.ResponseModel.CountingDetailResponse;
import com.ixtenia.ui.dyobarkodotomasyon.Model.ResponseModel.PreviousEntry;

public interface ItemClickListener {
    void itemClicked(Item item);
    void itemClicked(Section section);
    void itemClicked(PreviousEntry item);
    void itemClicked(CountingDetailResponse item);
}
