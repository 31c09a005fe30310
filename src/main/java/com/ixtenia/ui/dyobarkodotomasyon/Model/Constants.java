/*
 * Fixes the API environment at compile time to LIVE; SERVICE is empty.
 */
package com.ixtenia.ui.dyobarkodotomasyon.Model;

public class Constants {

    public static final UrlType urlType = UrlType.LIVE;

    public final class SERVICE {

    }
}
