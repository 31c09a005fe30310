/*
 * Two pairs, each a flag and a count, set to false and zero at construction; Pair cannot be
 * changed, so an update replaces the whole pair.
 */
package com.ixtenia.ui.dyobarkodotomasyon.Model;

import android.util.Pair;

public class Waitings {

    public Pair<Boolean, Integer> waiting;
    public Pair<Boolean, Integer> denied;

    public Waitings() {
        waiting = new Pair<>(false, 0);
        denied = new Pair<>(false, 0);
    }
}
