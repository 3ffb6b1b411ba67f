/*
 * Builds one drawer menu row from resource ids: an optional left and right decoration, a text
 * label and a click handler for the whole row. Each call to the five-argument bind uses
 * isUsingFont to draw the decorations either as image drawables or as glyphs in a custom font.
 * Both bind overloads return the view, so it can be chained into a container.
 */
package br.com.telvania.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.telvania.R;

public class MenuItemView extends LinearLayout {

    TextView label;
    ImageView leftIcon, rightIcon;
    CustomFontTextView leftFont, rightFont;

    public MenuItemView(Context context) {
        this(context, null);
    }

    public MenuItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        final LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_drawer_item, this, true);
        leftIcon = (ImageView) findViewById(R.id.menu_item_left_icon);
        rightIcon = (ImageView) findViewById(R.id.menu_item_right_icon);
        leftFont = (CustomFontTextView) findViewById(R.id.menu_item_left_font);
        rightFont = (CustomFontTextView) findViewById(R.id.menu_item_right_font);
        label = (TextView) findViewById(R.id.menu_item_label);
    }

    /**
     * Defaults to image icons rather than font glyphs.
     */
    public MenuItemView bind(final int leftIconId, final int textId, final int rightIconId, final View.OnClickListener onClickListener) {
        return bind(leftIconId, textId, rightIconId, onClickListener, false);
    }

    public MenuItemView bind(final int leftIconId, final int textId, final int rightIconId, final View.OnClickListener onClickListener, final boolean isUsingFont) {

        // An id of 0 or less skips that side, leaving the view as the layout or an earlier bind
        // left it. Nothing here hides a view again.
        if (isUsingFont) {
            if (leftIconId > 0) {
                bindWithFont(leftFont, leftIconId);
            }
            if (rightIconId > 0) {
                bindWithFont(rightFont, rightIconId);
            }
        } else {
            if (leftIconId > 0) {
                bindWithIcon(leftIcon, leftIconId);
            }
            if (rightIconId > 0) {
                bindWithIcon(rightIcon, rightIconId);
            }
        }
        return fillReturn(textId, onClickListener);

    }

    private void bindWithIcon(final ImageView imageView, final int iconId) {
        imageView.setVisibility(VISIBLE);
        imageView.setImageResource(iconId);
    }

    /**
     * setText with an int resolves a string resource, so iconFont is a string id whose characters
     * the custom font draws as an icon.
     */
    private void bindWithFont(final CustomFontTextView textView, final int iconFont) {
        textView.setVisibility(VISIBLE);
        textView.setText(iconFont);
    }

    private MenuItemView fillReturn(int textId, View.OnClickListener onClickListener) {

        // The label follows the same rule that an id of 0 or less is skipped. The listener is
        // always replaced, and null removes the previous one.
        if (textId > 0) {
            label.setText(textId);
        }
        setOnClickListener(onClickListener);
        return this;
    }

}
