/*
 * Feeds a fragment pager with one page per list entry, taking each title from the entry's getName.
 */
package com.ixtenia.ui.dyobarkodotomasyon.Adapters;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.ixtenia.ui.dyobarkodotomasyon.Interfaces.IFragmentTabs;

import java.util.ArrayList;

public class AdapterTabs extends FragmentPagerAdapter {

    /**
     * Each entry must also be a Fragment, since getItem casts it and any other type throws
     * ClassCastException.
     */
    private ArrayList<IFragmentTabs> list;
    private Context context;
    public AdapterTabs(FragmentManager fragmentManager, Context con, ArrayList<IFragmentTabs> arrayList) {
        super(fragmentManager);
        list = arrayList;
        context = con;
    }
    @Override
    public int getCount() {
        return list.size();
    }
    @Override
    public Fragment getItem(int position) {
        return (Fragment) list.get(position);
    }
    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // The stored context is passed so each tab can resolve its own title text.
        return list.get(position).getName(context);
    }
}
