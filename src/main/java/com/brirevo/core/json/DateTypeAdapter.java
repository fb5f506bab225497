/*
 * Carries Date values in JSON as whole seconds since the epoch. Writing divides the millisecond
 * time by 1000, and reading multiplies it back.
 */
package com.brirevo.core.json;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Date;

public class DateTypeAdapter implements JsonDeserializer<Date>, JsonSerializer<Date> {

    @Override
    public JsonElement serialize(Date date, Type type, JsonSerializationContext jsonSerializationContext) {
        // Integer division drops the milliseconds, so 1,500,000,999 ms is written as 1,500,000 and
        // reads back as 1,500,000,000 ms.
        return new JsonPrimitive(date.getTime() / 1000);
    }

    @Override
    public Date deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) {
        return new Date(jsonElement.getAsJsonPrimitive().getAsLong() * 1000);
    }
}
