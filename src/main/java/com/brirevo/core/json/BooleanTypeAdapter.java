/*
 * Converts Boolean values to and from Gson JSON trees. Writing wraps the value in a JSON
 * primitive, and reading asks the element for its boolean value.
 */
package com.brirevo.core.json;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class BooleanTypeAdapter implements JsonDeserializer<Boolean>, JsonSerializer<Boolean> {

    @Override
    public JsonElement serialize(Boolean aBoolean, Type type, JsonSerializationContext jsonSerializationContext) {
        return new JsonPrimitive(aBoolean);
    }

    @Override
    public Boolean deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) {
        // A string primitive is parsed as text, so "TRUE" reads as true and "yes" reads as false.
        return jsonElement.getAsBoolean();
    }
}
