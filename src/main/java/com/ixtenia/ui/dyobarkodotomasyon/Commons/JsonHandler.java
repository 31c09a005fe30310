/*
 * Turns request models into JSON text with one ObjectMapper, made once when the class loads and
 * shared by every call. A failure reaches the caller as JsonProcessingException.
 */
package com.ixtenia.ui.dyobarkodotomasyon.Commons;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Writes request models as JSON for the services.
 */
public class JsonHandler {
    private static final ObjectMapper MAPPER = new ObjectMapper();

    public static String writeJSON(Object model) throws JsonProcessingException {
        return MAPPER.writeValueAsString(model);
    }
}
