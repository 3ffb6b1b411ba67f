/*
 * One stamp promotion entry; its four public strings are filled field by field from JSON.
 */
package br.com.telvania.api.model.stampspromo;

public class StampPromotion {
    public String tag;
    public String msg;
    public String lst;
    public String label;
}
