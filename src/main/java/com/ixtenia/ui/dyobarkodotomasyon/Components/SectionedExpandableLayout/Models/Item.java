package com.ixtenia.ui.dyobarkodotomasyon.Components.SectionedExpandableLayout.Models;

import android.graphics.drawable.Drawable;

/**
 * One tile of the expandable menu: its title, the id the click switch uses, and its icon.
 */
public class Item {
    private final String name;
    private final int id;
    private final Drawable image;

    public Item(String name, int id, Drawable image) {
        this.name = name;
        this.id = id;
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }

    public Drawable getImage() {
        return image;
    }
}
