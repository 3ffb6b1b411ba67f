package br.com.telvania.api;

import java.io.IOException;

/**
 * kind is one of the constants below. It can be changed later through setKind.
 */
public class RetrofitError extends RuntimeException {
	public static final int NETWORK = 1;
	
	public static final int HTTP = 2;
	
	public static final int CONVERSION = 3;
	
	public static final int UNEXPECTED = 4;
	
	public static final int VISITOR = 5;
	
	private int kind;
	private String extra;
	
	/**
	 * With isErro false, an IOException maps to NETWORK and anything else to UNEXPECTED.
	 */
	public RetrofitError(Exception exception, boolean isErro) {
		super(exception);
		
		if (isErro) {
			kind = HTTP;
		} else {
			if (exception instanceof IOException) {
				kind = NETWORK;
			} else {
				kind = UNEXPECTED;
			}
		}
	}
	
	public RetrofitError(Exception exception) {
		this(exception, false);
	}

	public RetrofitError(String s, boolean isErro) {
		super(s);

		if (isErro) {
			kind = HTTP;
		}
	}

	/**
	 * kind always ends as VISITOR. extra holds the request URL.
	 */
	public RetrofitError(String message, String extra, boolean isErro) {
		super(message);

		if (isErro) {
			kind = HTTP;
		}

		this.extra = extra;
		this.kind = VISITOR;
	}

	/**
	 * Returns an integer representing the category from which a given error originated.
	 *
	 * @return One of:
	 * <ul>
	 * <li>{@link #NETWORK}</li>
	 * <li>{@link #HTTP}</li>
	 * <li>{@link #CONVERSION}</li>
	 * <li>{@link #UNEXPECTED}</li>
	 * <li>{@link #VISITOR}</li>
	 * </ul>
	 */
	public int getKind() {
		return kind;
	}
	
	public void setKind(int kind) {
		this.kind = kind;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}
}
