/*
 * Supplies shared Jackson serializers that ignore the value they are given and write an empty JSON
 * string in its place. Both public constants hold an EmptyStringSerializer instance, and the
 * abstract outer class serves only as a holder for them.
 */
package com.ixtenia.ui.dyobarkodotomasyon.Components.SectionedExpandableLayout;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;

public abstract class CustomSerializer extends JsonSerializer<Object>
{
    public static final JsonSerializer<Object> EMPTY_STRING_SERIALIZER_INSTANCE = new EmptyStringSerializer();
    public static final JsonSerializer<Object> EMPTY_BIGDECIMAL_SERIALIZER_INSTANCE = new EmptyStringSerializer();

    private static class EmptyStringSerializer extends JsonSerializer<Object>
    {
        @Override
        public void serialize(Object value, JsonGenerator jgen, SerializerProvider provider)
                throws IOException, JsonProcessingException
        {
            // The value argument is never read, so the output is the same for any input.
            jgen.writeString("");
        }
    }
}
