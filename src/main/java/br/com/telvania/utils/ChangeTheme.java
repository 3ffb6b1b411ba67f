/*
 * Holds the selected theme in a static field and applies it to activities. changeToTheme records a
 * new value and restarts into HomeActivity. onActivityCreateSetTheme applies the stored theme,
 * which takes effect only if it is called before the activity's views are inflated. The remaining
 * helpers resolve theme attributes to raw data or resource ids.
 */
package br.com.telvania.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.support.annotation.AttrRes;
import android.util.TypedValue;

import br.com.telvania.R;
import br.com.telvania.home.HomeActivity;

public class ChangeTheme {

    public static final int THEME_DEFAULT = 0;
    public static final int THEME_BLACK_NOVEMBER = 1;
    
    /**
     * Held only in memory for the process; it starts at 0, which is THEME_DEFAULT.
     */
    private static int sTheme;


    public static void changeToTheme(int theme, Activity activity)
    {
        // Selecting the current theme again does nothing, so repeated calls do not restart the
        // activity.
        if (sTheme != theme)
        {
            sTheme = theme;

            activity.startActivity(new Intent(activity, HomeActivity.class));
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            activity.finish();
        }
    }

    public static void onActivityCreateSetTheme(Activity activity)
    {
        switch (sTheme)
        {
            // The default label shares the THEME_DEFAULT branch, so unknown values fall back to
            // ApplicationTheme.
            default:
            case THEME_DEFAULT:
                activity.setTheme(R.style.ApplicationTheme);
                break;
            case THEME_BLACK_NOVEMBER:
                activity.setTheme(R.style.BlackNovemberTheme);
                break;
        }
    }

	private static TypedValue getFromAttribute(Resources.Theme theme,
			int attributeId) {
		TypedValue typedValue = new TypedValue();
		// With resolveRefs set to true, references are followed to their final value. An attribute
		// that does not resolve throws instead of returning empty data.
		if (!theme.resolveAttribute(attributeId, typedValue, true)) {
			throw new IllegalArgumentException("The attribute is not valid");
		}
		return typedValue;
	}

	public static int getValueFromAttribute(Resources.Theme theme,
			int attributeId) {
		TypedValue typedValue = getFromAttribute(theme, attributeId);
		return typedValue.data;
	}

	public static int getResourceIdValueFromAttribute(Resources.Theme theme,
			int attributeId) {
		TypedValue typedValue = getFromAttribute(theme, attributeId);
		return typedValue.resourceId;
	}

	/**
	 * Non-throwing variant that returns fallback when the attribute does not resolve in the
	 * context's theme.
	 */
	public static int getResourceIdValueFromAttribute(Context context,
			@AttrRes int attr, int fallback) {
		TypedValue typedValue = new TypedValue();
		return context.getTheme().resolveAttribute(attr, typedValue, true) ? typedValue.resourceId : fallback;
	}
}
