/*
 * Gson deserializer that turns a JSON array into a Personalization array and maps every other
 * input to null.
 */
package br.com.telvania.api.model.product;

import br.com.telvania.api.Api;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class PersonalizationDeserializer implements JsonDeserializer<Personalization[]> {

    @Override
    public Personalization[] deserialize(JsonElement personalization, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        try {
            // Objects, primitives and JSON null fail this check and return null. An array is
            // re-serialized to text and parsed with Api.GSON; any exception there is swallowed, so
            // the result is also null.
            if(personalization.isJsonArray())
                return Api.GSON.fromJson(personalization.toString(), Personalization[].class);
        } catch (Exception e) {

        }
        return null;
    }
}
