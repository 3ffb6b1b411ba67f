/*
 * Maps error code strings from the API to constants; doValor returns null for any unknown or null
 * code.
 */
package br.com.telvania.api.model;

/**
 * Enum de errors code da aplicação.
 */
public enum ErrorCode {

	MUST_UPDATE("0001");

	private final String codigo;
	
	ErrorCode(String code) {
		codigo = code;
	}
	
	public static ErrorCode doValor(String valor) {
		for (ErrorCode e : ErrorCode.values()) {
			if (e.codigo.equals(valor)) {
				return e;
			}
		}
		return null;
	}
}
