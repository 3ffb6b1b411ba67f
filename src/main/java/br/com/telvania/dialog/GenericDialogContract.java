/*
 * Defines the operations a generic dialog's view must offer to whoever drives it. View covers
 * placing layouts into the header, content and footer, and setting the icon, title, description,
 * indicator, buttons and animations, all of which GenericDialog implements. MaterialView adds
 * build steps for header, content, footer, text input and radio-group layouts, plus cancelable and
 * dialog access.
 */
package br.com.telvania.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.AnimRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.text.Spanned;
import android.view.animation.Animation;
import android.widget.Button;

public interface GenericDialogContract {

    interface View {

        /**
         * GenericDialog satisfies this with the fragment's own getContext, which is null until the
         * fragment is attached.
         */
        Context getContext();

        /**
         * The default layout fills set the fields the value fills write to, so they must come
         * before fillImage, fillTitle, fillDescription and fillButtonParams.
         */
        void fillLayoutDefaultHeaderView();

        void fillLayoutDefaultContentView();

        void fillLayoutDefaultFooterView();

        void fillLayoutHeaderViewId(int headerViewId, GenericDialog.OnLayoutBindListener headerViewListener);

        void fillLayoutHeaderView(android.view.View view, GenericDialog.OnLayoutBindListener headerViewListener);

        void fillContentView(android.view.View view, GenericDialog.OnLayoutBindListener contentViewListener);

        void fillContentViewId(int contentViewId, GenericDialog.OnLayoutBindListener contentViewListener);

        void fillFooterView(android.view.View view, GenericDialog.OnLayoutBindListener footerViewListener);

        void fillFooterViewId(int footerViewId, GenericDialog.OnLayoutBindListener footerViewListener);

        void fillImage(int imageId);

        void fillImageAnimation(@NonNull int imageId, @AnimRes int imageAnimationId);

        void fillImageAnimation(@NonNull int imageId, @NonNull Animation imageAnimation);

        void fillTitle(String title);

        void fillDescription(String description);

        void fillDescription(Spanned description);

        /**
         * indicatorPosition is 0 for left and 1 for right; other values leave the indicator
         * without alignment.
         */
        void fillIndicator(@NonNull int imageIndicatorId, int indicatorPosition);

        void fillButtonParams(@IdRes int idButton, String text, GenericDialog.OnClickListener clickListener, @DrawableRes int drawableId);

        Button fillButtonParams(@IdRes int idButton, String text, GenericDialog.OnClickListener clickListener);

        void fillButtonParams(@IdRes int idButton, String text, @DrawableRes int drawableId);

        Button fillButtonParams(@IdRes int idButton, String text);

        void fillCustomAnimation(GenericDialog.CustomAnimationProvider provider);
    }

    interface MaterialView extends View {

        void buildContentLayout(String message, int titleColor, android.view.View view);

        void buildHeaderLayout(String title);

        void buildFooterLayout(MaterialDialogParams params, MaterialDialog.ButtonCallback buttonCallback);

        void buildContentInputLayout(String hint, Dialog dialog);

        void buildContentRadioGroupLayout(String[] options, int checkedItem, final Dialog dialog);

        /**
         * setCancelable and getDialog match DialogFragment's own methods, so a DialogFragment
         * subclass already provides them.
         */
        void setCancelable(boolean cancelable);

        Dialog getDialog();

    }
}
