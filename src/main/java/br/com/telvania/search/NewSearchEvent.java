/*
 * Empty marker type: it carries no data, so only its type means anything.
 */
package br.com.telvania.search;

public class NewSearchEvent {
}
