package com.ixtenia.ui.dyobarkodotomasyon.WepApi;

/**
 * One name and value, used for request headers and parameters.
 */
public class NameValuePair {
    private final String name;
    private final String value;

    public NameValuePair(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
