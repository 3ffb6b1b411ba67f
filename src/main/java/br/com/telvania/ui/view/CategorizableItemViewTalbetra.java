/*
 * Abstract RelativeLayout base for list items bound to a Category or subtype through the adapter's
 * Binder interface; subclasses supply bind, and only the two standard constructors are defined
 * here.
 */
package br.com.telvania.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import br.com.telvania.adapter.ViewWrapper;
import br.com.telvania.api.model.departments.Category;

public abstract class CategorizableItemViewTalbetra<T extends Category> extends RelativeLayout implements ViewWrapper.Binder<T> {

    public CategorizableItemViewTalbetra(Context context) {
        super(context);
    }

    public CategorizableItemViewTalbetra(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
