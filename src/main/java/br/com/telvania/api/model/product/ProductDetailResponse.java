/*
 * Narrows ResponseVO to a ProductDetailValue payload; both overrides only read and write the
 * inherited value field.
 */
package br.com.telvania.api.model.product;

import br.com.telvania.api.model.ResponseVO;

public class ProductDetailResponse extends ResponseVO<ProductDetailValue> {
    @Override
    public ProductDetailValue getValue() {
        return value;
    }

    @Override
    public void setValue(ProductDetailValue value) {
        this.value = value;
    }
}
