/*
 * Source-only annotation listing the two indicator positions, bottom left and bottom right.
 */
package br.com.telvania.dialog;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@interface IndicatorPosition {
    int BOTTOM_LEFT = 0;
    int BOTTOM_RIGHT = 1;
}
