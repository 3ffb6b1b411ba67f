/*
 * Gson deserializer for Image that parses with Api.GSON and then passes each of the four size URLs
 * through Utils.addResize.
 */
package br.com.telvania.api.model;

import br.com.telvania.api.Api;
import br.com.telvania.api.model.product.Image;
import br.com.telvania.utils.Utils;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * Desserializador de Imagem, aplica Utils.addResize a todas as imagens;
 */
public class ImageDeserializer implements JsonDeserializer<Image> {

	@Override
	public Image deserialize(final JsonElement json, final Type typeOfT,
			final JsonDeserializationContext context) throws JsonParseException {
		Image image;
		
		try {
			image = Api.GSON.fromJson(json.toString(), Image.class);
			
			image.setLarge(Utils.addResize(image.getLarge()));
			image.setMedium(Utils.addResize(image.getMedium()));
			image.setSmall(Utils.addResize(image.getSmall()));
			image.setThumb(Utils.addResize(image.getThumb()));
		} catch (Exception ex) {
			// Any failure, in parsing or in addResize, yields a null image instead of failing the
			// whole response.
			image = null;
		}
		
		return image;
	}
}
