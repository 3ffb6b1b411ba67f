package br.com.telvania.utils;

import android.content.Context;

import br.com.telvania.R;
import br.com.telvania.api.model.product.Stamp;

/**
 * Colours of a product stamp, with the same rules as the product grid.
 */
public class StampUtils {

    public interface OnCreateStamp {
        /**
         * isValidStamp is false for a stamp with no label or one never shown (personalize); the
         * colours are then the default ones.
         */
        void onHandleStamp(Stamp stamp, int textColorResId, int backgroundResId, boolean isValidStamp);
    }

    public static void fillStamp(Stamp stamp, Context context, OnCreateStamp listener) {
        int textColor = R.color.white;
        int colorBg = R.color.color_default_stamp_bg;
        String label = stamp != null ? stamp.getLabel() : null;

        if (Utils.isNullOrEmpty(label) || label.equalsIgnoreCase(context.getString(R.string.product_personalize_stamp))) {
            listener.onHandleStamp(stamp, textColor, colorBg, false);
            return;
        }

        label = label.toUpperCase();
        if (label.equalsIgnoreCase(context.getString(R.string.product_launch_stamp))) {
            colorBg = R.color.color_launch_stamp_bg;
        } else if (label.equalsIgnoreCase(context.getString(R.string.product_collection_stamp))) {
            colorBg = R.color.color_collection_stamp_bg;
        } else if (label.equalsIgnoreCase(context.getString(R.string.product_telvania_stamp))) {
            colorBg = R.color.color_telvania_stamp_bg;
        } else if (label.equalsIgnoreCase(context.getString(R.string.product_unavailable_stamp))) {
            colorBg = R.color.color_unavailable_stamp_bg;
        } else if (label.contains(context.getString(R.string.product_black_stamp))) {
            textColor = R.color.color_text_black_stamp_bg;
            colorBg = R.color.color_black_stamp_bg;
        }
        listener.onHandleStamp(stamp, textColor, colorBg, true);
    }
}
