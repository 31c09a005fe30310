package com.ixtenia.ui.dyobarkodotomasyon.WepApi;

/**
 * HTTP method of a RestConnection call.
 */
public enum RequestMethodType {
    GET,
    POST
}
