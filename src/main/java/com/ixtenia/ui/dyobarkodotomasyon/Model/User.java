/*
 * Receives the login reply from Jackson: message binds by its own name, documentNo binds to the
 * key werks, and all other keys are ignored.
 */
package com.ixtenia.ui.dyobarkodotomasyon.Model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class User {

    private String message;

    /**
     * Renaming documentNo does not change the JSON key it binds to.
     */
    @JsonProperty("werks")
    private String documentNo;

    public String getMessage() {
        return this.message;
    }

    public String getDocumentNo() {
        return this.documentNo;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setDocumentNo(String documentNo) {
        this.documentNo = documentNo;
    }
}
