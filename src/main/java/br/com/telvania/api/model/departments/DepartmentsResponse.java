package br.com.telvania.api.model.departments;

import br.com.telvania.api.model.ResponseVO;

/**
 * Modelo de resposta de serviço de dados das categorias principais da aplicação.
 *
 * @see br.com.telvania.api.model.departments
 */
public class DepartmentsResponse extends ResponseVO<DepartmentsValue> {

    /**
     * Narrows the inherited value to DepartmentsValue.
     */
    @Override
    public DepartmentsValue getValue() {
        return value;
    }

    @Override
    public void setValue(DepartmentsValue value) {
        this.value = value;
    }
}
