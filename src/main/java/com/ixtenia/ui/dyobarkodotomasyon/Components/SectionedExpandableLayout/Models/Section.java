package com.ixtenia.ui.dyobarkodotomasyon.Components.SectionedExpandableLayout.Models;

/**
 * A titled group of the expandable list; isExpanded tells whether its items are shown.
 */
public class Section {
    private final String name;
    public boolean isExpanded;

    public Section(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
