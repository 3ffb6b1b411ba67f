/*
 * Represents a badge as two strings, a strength and a value, with pass-through accessors and no
 * validation.
 */
package br.com.telvania.api.model.product;

import java.io.Serializable;

public class Badge implements Serializable{
		
		private String strength;
		
		private String value;

		public String getStrength() {
			return strength;
		}

		public void setStrength(String strength) {
			this.strength = strength;
		}

		public String getValue() {
			return value;
		}

		public void setValue(String value) {
			this.value = value;
		}
}
