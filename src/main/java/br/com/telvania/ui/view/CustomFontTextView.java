package br.com.telvania.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import br.com.telvania.R;

/**
 * A TextView in a font from the app's assets: app:customFont in the layout or setFont, each an
 * asset path such as the Roboto_* strings hold; Roboto Regular when none is given.
 */
public class CustomFontTextView extends AppCompatTextView {

    public CustomFontTextView(Context context) {
        this(context, null);
    }

    public CustomFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomFontTextView);
        String font = a.getString(R.styleable.CustomFontTextView_customFont);
        a.recycle();
        setFont(font != null ? font : context.getString(R.string.Roboto_Regular));
    }

    public void setFont(String font) {
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), font);
        // Keeps the layout's textStyle (bold, italic) on the new font.
        setTypeface(typeface, getTypeface() != null ? getTypeface().getStyle() : Typeface.NORMAL);
    }
}
