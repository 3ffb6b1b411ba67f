package br.com.telvania.api.model.dynamicHome;

import br.com.telvania.api.model.ResponseVO;

/**
 * Modelo de resposta de serviço da parte dinâmica da página inicial
 *
 * @see br.com.telvania.api.model.dynamicHome
 */
public class DynamicHomeResponse extends ResponseVO<DynamicHomeValue> {

    /**
     * Narrows the inherited value to DynamicHomeValue.
     */
    @Override
    public DynamicHomeValue getValue() {
        return value;
    }

    @Override
    public void setValue(DynamicHomeValue value) {
        this.value = value;
    }
}
