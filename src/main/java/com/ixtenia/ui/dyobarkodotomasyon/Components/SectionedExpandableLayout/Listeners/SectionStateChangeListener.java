/*
 * Notified when a section header is clicked, with the expanded state the section should take next.
 */
package com.ixtenia.ui.dyobarkodotomasyon.Components.SectionedExpandableLayout.Listeners;

import com.ixtenia.ui.dyobarkodotomasyon.Components.SectionedExpandableLayout.Models.Section;

public interface SectionStateChangeListener {
    void onSectionStateChanged(Section section, boolean isOpen);
}
