/*
 * A single callback with no arguments; implementers decide what onDone does.
 */
package com.ixtenia.ui.dyobarkodotomasyon.Interfaces;

public interface IWaitingListener {

    void onDone();

}
