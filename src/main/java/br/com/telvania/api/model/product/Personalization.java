package br.com.telvania.api.model.product;

import java.io.Serializable;

/**
 * A personalisation entry of a product; the app reads no field of it.
 */
public class Personalization implements Serializable {
}
