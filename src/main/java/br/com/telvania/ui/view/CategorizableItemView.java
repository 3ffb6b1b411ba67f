/*
 * Abstract RelativeLayout base for list items bound to a Department or subtype through the
 * adapter's Binder interface; it defines only the two standard constructors and leaves bind to
 * subclasses.
 */
package br.com.telvania.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import br.com.telvania.adapter.ViewWrapper;
import br.com.telvania.api.model.departments.Department;

public abstract class CategorizableItemView<T extends Department> extends RelativeLayout implements ViewWrapper.Binder<T> {

    public CategorizableItemView(Context context) {
        super(context);
    }

    public CategorizableItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
