/*
 * Holds a pair of strings, lgobe and lgort, behind getters and setters. It is Serializable and
 * tolerant of extra JSON keys.
 */
package com.ixtenia.ui.dyobarkodotomasyon.Model.ResponseModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * Unlisted JSON keys are ignored instead of making the bind fail.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class StoragePlacesResponse implements Serializable {

    private String lgobe;
    private String lgort;

    public String getLgobe() {
        return lgobe;
    }

    public String getLgort() {
        return lgort;
    }

    public void setLgobe(String lgobe) {
        this.lgobe = lgobe;
    }

    public void setLgort(String lgort) {
        this.lgort = lgort;
    }

}
