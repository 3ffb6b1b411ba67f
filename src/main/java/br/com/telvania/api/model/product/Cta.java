package br.com.telvania.api.model.product;

import java.io.Serializable;

/**
 * Call-to-action block of a product; the app reads no field of it.
 */
public class Cta implements Serializable {
}
