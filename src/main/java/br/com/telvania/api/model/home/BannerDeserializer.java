package br.com.telvania.api.model.home;

import br.com.telvania.api.Api;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * Responsável por converter um banner do serviço da home e identificar os parâmetros de sua url;
 * devolve null caso a conversão falhe.
 *
 * @see br.com.telvania.api.model.home
 */
public class BannerDeserializer implements JsonDeserializer<Banner> {

    @Override
    public Banner deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        Banner banner = null;
        try {
            // The element is turned back into text and parsed by Api.GSON, so that instance's
            // adapters apply, not context.
            banner = Api.GSON.fromJson(json.toString(), Banner.class);
            if (banner != null) banner.parseParam();
        } catch (Exception e) {
            banner = null;
        }
        return banner;
    }
}
