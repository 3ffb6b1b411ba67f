/*
 * Adds the GTM_KEY constant to what ConstantsGTM declares.
 */
package br.com.telvania.tracking;

public class ConstantsGTMConfig extends ConstantsGTM {

    public static final String GTM_KEY = "GTM-XXXXXX";

}
