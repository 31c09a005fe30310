/*
 * Implementers return a name, given a Context to resolve it from.
 */
package com.ixtenia.ui.dyobarkodotomasyon.Interfaces;

import android.content.Context;

public interface IFragmentTabs {

    String getName(Context context);

}
