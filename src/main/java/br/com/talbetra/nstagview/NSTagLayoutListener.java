/*
 * Callback that builds a tag view for a title, with or without a total.
 */
package br.com.talbetra.nstagview;

public interface NSTagLayoutListener {

    NSTagView buildTagView(String title, int total);

    NSTagView buildTagView(String title);
}
