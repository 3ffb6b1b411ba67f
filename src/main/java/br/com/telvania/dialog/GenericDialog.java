/*
 * Builds a full-width, borderless dialog from three containers (header, content and footer),
 * configured by a GenericDialogView that the nested Builder fills. Builder.build creates the
 * fragment and stores that description. onCreateDialog then binds the containers and the indicator
 * views and passes the description to the presenter, which was created with this dialog as its
 * contract view. The default header, content and footer binds set the icon, title, description and
 * button fields that the value fill methods write to. Stored animations start from the show
 * listener, and onDismiss empties the containers.
 */
package br.com.telvania.dialog;

import android.animation.AnimatorSet;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.AnimRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.telvania.R;
import br.com.telvania.ui.activity.BaseActivity;

/**
 * Dialog Generico
 *
 */
public class GenericDialog extends BaseDialog implements GenericDialogContract.View {

    /**
     * Delay in milliseconds before the icon and indicator animations start once the dialog shows,
     * and before a custom set starts when it has no positive duration.
     */
    public static final int ANIMATION_START_DELAY = 500;

    /**
     * Set through view() before onCreateDialog runs; Builder.build passes its own instance here,
     * not a copy.
     */
    protected GenericDialogView genericDialogView;
    protected GenericDialogPresenter presenter;

    //CONTAINER
    protected FrameLayout headerContainer;
    protected FrameLayout contentContainer;
    protected FrameLayout footerContainer;

    //HEADER
    protected ImageView iconImageView;
    protected ImageView imageIndicatorView;
    protected TextView titleTextView;

    //CONTENT
    protected TextView descriptionTextView;
    protected RelativeLayout contentDialogIndicator;

    //FOOTER
    protected Button positiveButton;
    protected Button negativeButton;
    /**
     * The fill methods only store these; the show listener set in bindIndicator starts whichever
     * of them is non-null.
     */
    protected Animation animation;
    protected AnimatorSet customAnimatorSet;
    protected Animation indicatorAnimation;
    protected View customView;
    /**
     * Enabled in onCreateDialog and disabled in onDismiss, so the two calls come in pairs.
     */
    protected KeyboardUtil keyboardUtil;

    /**
     * The presenter exists from construction, before any view is bound; it gets the description in
     * onCreateDialog.
     */
    public GenericDialog() {
        presenter = new GenericDialogPresenter(this);
    }

    public GenericDialog view(GenericDialogView genericDialogView) {
        this.genericDialogView = genericDialogView;
        return this;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        // The title feature must be requested before setContentView is called below; Android
        // rejects a feature request once content is set.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        dialog.setContentView(R.layout.view_generic_dialog);
        dialog.setCancelable(false);
        // The transparent window background lets the layout's own shape show; the width is widened
        // to MATCH_PARENT by editing the window attributes in place.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        dialog.getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;

        //BIND VIEW GRUPO
        this.headerContainer = (FrameLayout) dialog.findViewById(R.id.header_view);
        this.contentContainer = (FrameLayout) dialog.findViewById(R.id.content_view);
        this.footerContainer = (FrameLayout) dialog.findViewById(R.id.footer_view);

        // The containers and indicator views are bound before the presenter runs, so any fill
        // method invoked during build finds its targets.
        bindIndicator(dialog);

        presenter.build(genericDialogView);

        // The helper gets the activity and the root container of the dialog layout.
        keyboardUtil = new KeyboardUtil(getActivity(), dialog.findViewById(R.id.generic_dialog_container));
        keyboardUtil.enable();

        return dialog;
    }

    /**
     * Inflates the stock header and captures its icon and title views; fillImage, both
     * fillImageAnimation overloads, fillTitle and fillCustomAnimation use those fields, so this
     * must run before them.
     */
    @Override
    public void fillLayoutDefaultHeaderView() {
        bind(headerContainer, inflateView(getContext(), R.layout.view_header_generic_dialog), new OnLayoutBindListener() {
            @Override
            public void onBind(GenericDialog genericDialog, ViewGroup viewGroup, View view) {
                //HEADER DEFAULT
                iconImageView = (ImageView) viewGroup.findViewById(R.id.generic_dialog_icon);
                titleTextView = (TextView) viewGroup.findViewById(R.id.generic_dialog_title);
            }
        });
    }

    /**
     * Sets descriptionTextView, which both fillDescription overloads need.
     */
    @Override
    public void fillLayoutDefaultContentView() {
        bind(contentContainer, inflateView(getContext(), R.layout.view_content_generic_dialog), new OnLayoutBindListener() {
            @Override
            public void onBind(GenericDialog genericDialog, ViewGroup viewGroup, View view) {
                //CONTENT DEFAULT
                descriptionTextView = (TextView) viewGroup.findViewById(R.id.generic_dialog_description);
            }
        });
    }

    /**
     * Both stock buttons start out just dismissing the dialog; fillButtonParams with a listener
     * replaces that click handler.
     */
    @Override
    public void fillLayoutDefaultFooterView() {
        bind(footerContainer, inflateView(getContext(), R.layout.view_footer_generic_dialog), new OnLayoutBindListener() {
            @Override
            public void onBind(GenericDialog genericDialog, ViewGroup viewGroup, View view) {
                //FOOTER DEFAULT
                positiveButton = (Button) viewGroup.findViewById(R.id.generic_dialog_positive);
                negativeButton = (Button) viewGroup.findViewById(R.id.generic_dialog_negative);

                View.OnClickListener defaultClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismiss();
                    }
                };
                positiveButton.setOnClickListener(defaultClickListener);
                negativeButton.setOnClickListener(defaultClickListener);
            }
        });
    }

    /**
     * The header, content and footer variants all go through bind(): the Id forms inflate the
     * layout with no parent first, and the View forms use the given view as is.
     */
    @Override
    public void fillLayoutHeaderViewId(int headerViewId, OnLayoutBindListener headerViewListener) {
        this.bind(headerContainer, inflateView(getContext(), headerViewId), headerViewListener);
    }

    @Override
    public void fillLayoutHeaderView(View view, OnLayoutBindListener headerViewListener) {
        this.bind(headerContainer, view, headerViewListener);
    }

    @Override
    public void fillContentView(View view, OnLayoutBindListener contentViewListener) {
        this.bind(contentContainer, view, contentViewListener);
    }

    @Override
    public void fillContentViewId(int idLayout, OnLayoutBindListener contentViewListener) {
        this.bind(contentContainer, inflateView(getContext(), idLayout), contentViewListener);
    }

    @Override
    public void fillFooterView(View view, OnLayoutBindListener footerViewListener) {
        this.bind(footerContainer, view, footerViewListener);
    }

    @Override
    public void fillFooterViewId(int footerViewId, OnLayoutBindListener footerViewListener) {
        this.bind(footerContainer, inflateView(getContext(), footerViewId), footerViewListener);
    }

    /**
     * iconImageView is null unless the default header was bound.
     */
    @Override
    public void fillImage(int imageId) {
        iconImageView.setImageResource(imageId);
        iconImageView.setVisibility(View.VISIBLE);
    }

    /**
     * Loads the animation now but does not start it; the show listener starts it
     * ANIMATION_START_DELAY ms after showing.
     */
    @Override
    public void fillImageAnimation(int imageId, @AnimRes int imageAnimationId) {
        iconImageView.setVisibility(View.VISIBLE);
        animation = AnimationUtils.loadAnimation(getContext(), imageAnimationId);
        this.iconImageView.setImageResource(imageId);
    }

    @Override
    public void fillImageAnimation(int imageId, Animation imageAnimation) {
        iconImageView.setVisibility(View.VISIBLE);
        this.iconImageView.setImageResource(imageId);
        animation = imageAnimation;
    }

    @Override
    public void fillTitle(String title) {
        titleTextView.setText(title);
        titleTextView.setVisibility(View.VISIBLE);
    }

    @Override
    public void fillDescription(String description) {
        descriptionTextView.setText(description);
    }

    @Override
    public void fillDescription(Spanned description) {
        descriptionTextView.setText(description);
    }

    /**
     * Sizes the indicator container to a square twice the arrow's natural height and places it
     * below content_dialog. measure(0, 0) passes UNSPECIFIED specs, so the drawable's intrinsic
     * size decides: a 24 px tall arrow gives a 48 x 48 container.
     */
    @Override
    @SuppressWarnings("deprecation")
    public void fillIndicator(@NonNull int imageIndicatorId, int indicatorPosition) {
        contentDialogIndicator.setVisibility(View.VISIBLE);
        this.imageIndicatorView.setImageResource(imageIndicatorId);
        imageIndicatorView.measure(0, 0);

        int sizeImage = imageIndicatorView.getMeasuredHeight() * 2;

        RelativeLayout.LayoutParams layoutIndicator = (RelativeLayout.LayoutParams) contentDialogIndicator.getLayoutParams();
        layoutIndicator.height = sizeImage;
        layoutIndicator.width = sizeImage;
        // Position 0 anchors left with left and top margins and switches to the left-bottom
        // animation. Position 1 anchors right with right and top margins and keeps the
        // right-bottom animation. Any other value adds no alignment rule or margin.
        int animationId = R.anim.rotation_arrow_right_bottom;
        // 0 = left, 1 = right
        if (indicatorPosition == 0) {
            layoutIndicator.addRule(RelativeLayout.BELOW, R.id.content_dialog);
            layoutIndicator.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            layoutIndicator.setMargins((int) getContext().getResources().getDimension(R.dimen.generic_dialog_arrow_margin_left_or_right), (int) getContext().getResources().getDimension(R.dimen.generic_dialog_arrow_margin_top_or_bottom), 0, 0);

            animationId = R.anim.rotation_arrow_left_bottom;
        } else if (indicatorPosition == 1) {
            layoutIndicator.addRule(RelativeLayout.BELOW, R.id.content_dialog);
            layoutIndicator.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            layoutIndicator.setMargins(0, (int) getContext().getResources().getDimension(R.dimen.generic_dialog_arrow_margin_top_or_bottom), (int) getContext().getResources().getDimension(R.dimen.generic_dialog_arrow_margin_left_or_right), 0);
        }

        // The 90 degree rotation applies to every position, before the new params are set.
        contentDialogIndicator.setRotation(90);
        contentDialogIndicator.setLayoutParams(layoutIndicator);

        // fillAfter keeps the indicator at the animation's final state when it ends, instead of
        // snapping back.
        indicatorAnimation = AnimationUtils.loadAnimation(getContext(), animationId);
        indicatorAnimation.setFillAfter(true);
    }

    /**
     * Chains to the listener overload, then sets the background on the button it returns.
     */
    @Override
    public void fillButtonParams(@IdRes int idButton, String text, final OnClickListener clickListener, @DrawableRes int drawableId) {
        final Button button = fillButtonParams(idButton, text, clickListener);
        button.setBackgroundResource(drawableId);
    }

    /**
     * Wraps the dialog-level listener so it receives this dialog and the pressed button.
     * fillButtonText returns null for any id other than the two stock buttons, so idButton must be
     * one of them before the result is dereferenced.
     */
    @Override
    public Button fillButtonParams(@IdRes int idButton, String text, final OnClickListener clickListener) {
        final Button button = fillButtonParams(idButton, text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListener.onClick(GenericDialog.this, button);
            }
        });
        return button;
    }

    @Override
    public void fillButtonParams(@IdRes int idButton, String text, @DrawableRes int drawableId) {
        Button button = fillButtonParams(idButton, text);
        button.setBackgroundResource(drawableId);
    }

    @Override
    public Button fillButtonParams(@IdRes int idButton, String text) {
        return fillButtonText(idButton, text);
    }

    /**
     * The provider builds its AnimatorSet against the icon view, so the default header must be
     * bound first; the set starts on show.
     */
    @Override
    public void fillCustomAnimation(CustomAnimationProvider provider) {
        customAnimatorSet = provider.getAnimation(iconImageView);
    }

    /**
     * Adds the view and notifies the listener only when the view has no parent. A view already
     * attached anywhere, such as the same instance passed twice, is skipped and its listener is
     * not called.
     */
    public void bind(ViewGroup viewGroup, View view, OnLayoutBindListener viewGroupBindListener) {
        if (view.getParent() == null) {
            viewGroup.addView(view);

            if (viewGroupBindListener != null) {
                viewGroupBindListener.onBind(this, viewGroup, view);
            }
        }
    }

    /**
     * Besides finding the indicator views, installs the show listener. Icon and indicator
     * animations are posted with ANIMATION_START_DELAY, so they begin after the window appears.
     */
    public void bindIndicator(Dialog dialog) {
        imageIndicatorView = (ImageView) dialog.findViewById(R.id.image_indicator);
        contentDialogIndicator = (RelativeLayout) dialog.findViewById(R.id.content_dialog_indicator);

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {

                if (customAnimatorSet != null) {
                    // A custom set with a duration of zero or less gets the 500 ms start delay;
                    // one with a positive duration starts at once.
                    if (customAnimatorSet.getDuration() <= 0) {
                        customAnimatorSet.setStartDelay(ANIMATION_START_DELAY);
                    }
                    customAnimatorSet.start();
                }

                if (animation != null) {
                    iconImageView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            iconImageView.startAnimation(animation);
                        }
                    }, ANIMATION_START_DELAY);
                }

                if (indicatorAnimation != null) {
                    contentDialogIndicator.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            contentDialogIndicator.startAnimation(indicatorAnimation);
                        }
                    }, ANIMATION_START_DELAY);
                }
            }
        });
    }

    /**
     * With a null root, the layout's root layout_ attributes are not applied; the container's
     * default params take over when bind adds the view.
     */
    public View inflateView(Context context, int idLayout) {
        return ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(idLayout, null);
    }

    /**
     * Maps the id onto a stock footer button, then makes it visible and sets its text; any other
     * id returns null without touching a view.
     */
    private Button fillButtonText(int idButton, String text) {
        Button button = null;
        switch (idButton) {
            case R.id.generic_dialog_positive:
                button = positiveButton;
                break;
            case R.id.generic_dialog_negative:
                button = negativeButton;
                break;
        }
        if (button != null) {
            button.setVisibility(View.VISIBLE);
            button.setText(text);
        }
        return button;
    }

    public View getCustomView() {
        return customView;
    }

    public void setCustomView(View customView) {
        this.customView = customView;
    }

    /**
     * Empties all three containers so views supplied through the Builder lose their parent and
     * pass bind's parent check if shown again; then disables the keyboard helper enabled in
     * onCreateDialog.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        headerContainer.removeAllViews();
        contentContainer.removeAllViews();
        footerContainer.removeAllViews();

        keyboardUtil.disable();
    }

    /**
     * Listener de evento de bind do layout.
     */
    public interface OnLayoutBindListener {
        /**
         * Called by bind right after the view is added, with this dialog, the container and the
         * added view.
         */
        void onBind(GenericDialog genericDialog, ViewGroup viewGroup, View view);
    }

    /**
     * Listener de evento dos buttons do dialog.
     */
    public interface OnClickListener {
        /**
         * This replaces the stock dismiss handler, so a listener must call dismiss itself if the
         * dialog should close.
         */
        void onClick(GenericDialog genericDialog, Button button);
    }

    /**
     * Provider das animaçoes customizadas.
     */
    public interface CustomAnimationProvider {
        /**
         * The returned set is stored and then started from the show listener.
         */
        public AnimatorSet getAnimation(ImageView iconImageView);
    }

    /**
     * Builder do generic dialog.
     */
    public static class Builder {

        /**
         * Every setter writes into this one object, and each build passes that same instance to a
         * new dialog, so dialogs built from one Builder share it.
         */
        private GenericDialogView genericDialogView;
        private BaseActivity context;

        public Builder() {
            genericDialogView = new GenericDialogView();
        }

        public BaseActivity getContext() {
            return context;
        }

        public void setContext(BaseActivity context) {
            this.context = context;
        }

        public Builder setImage(@NonNull int imageId) {
            this.genericDialogView.setImageId(imageId);
            return this;
        }

        public Builder setImage(@NonNull int imageId, @AnimRes int animationId) {
            this.genericDialogView.setImageId(imageId);
            this.genericDialogView.setImageAnimationId(animationId);
            return this;
        }

        public Builder setImage(@NonNull int imageId, @NonNull Animation animation) {
            this.genericDialogView.setImageId(imageId);
            this.genericDialogView.setAnimationImage(animation);
            return this;
        }

        public Builder setTitle(@NonNull String title) {
            this.genericDialogView.setTitle(title);
            return this;
        }

        public Builder setDescription(@NonNull String description) {
            this.genericDialogView.setDescription(description);
            return this;
        }

        public Builder setDescription(@NonNull Spanned description) {
            this.genericDialogView.setDescriptionHtml(description);
            return this;
        }

        public Builder setPositiveDrawableId(int drawableId) {
            this.genericDialogView.setPositiveDrawableId(drawableId);
            return this;
        }

        public Builder setPositiveText(String positiveText, OnClickListener onClickListener) {
            this.genericDialogView.setPositiveText(positiveText);
            this.genericDialogView.setPositiveListener(onClickListener);
            return this;
        }

        public Builder setPositiveText(String positiveText) {
            this.genericDialogView.setPositiveText(positiveText);
            return this;
        }

        public Builder setNegativeText(@NonNull String negativeText, OnClickListener onClickListener) {
            this.genericDialogView.setNegativeText(negativeText);
            this.genericDialogView.setNegativeListener(onClickListener);
            return this;
        }

        public Builder setNegativeText(@NonNull String negativeText) {
            this.genericDialogView.setNegativeText(negativeText);
            return this;
        }

        public Builder setAnimationProvider(@NonNull CustomAnimationProvider provider) {
            this.genericDialogView.setAnimationProvider(provider);
            return this;
        }

        /**
         * With no arguments the indicator uses arrow_indicator on the right, position 1.
         */
        public Builder setIndicator() {
            this.genericDialogView.setImageIndicatorId(R.drawable.arrow_indicator);
            this.genericDialogView.setIndicatorPosition(1);
            return this;
        }

        /**
         * Uses the same default drawable at a chosen position: 0 for left and 1 for right, as
         * fillIndicator reads it.
         */
        public Builder setIndicator(int positionImage) {
            setIndicator(R.drawable.arrow_indicator, positionImage);
            return this;
        }

        public Builder setIndicator(@DrawableRes int image, int positionImage) {
            this.genericDialogView.setImageIndicatorId(image);
            this.genericDialogView.setIndicatorPosition(positionImage);
            return this;
        }

        public Builder setHeaderLayoutId(@LayoutRes int headerId, OnLayoutBindListener groupBind) {
            this.genericDialogView.setHeaderViewId(headerId);
            this.genericDialogView.setHeaderViewListener(groupBind);
            return this;
        }

        public Builder setHeaderLayout(@NonNull View headerView, OnLayoutBindListener groupBind) {
            this.genericDialogView.setHeaderView(headerView);
            this.genericDialogView.setHeaderViewListener(groupBind);
            return this;
        }

        public Builder setContentLayoutId(@LayoutRes int contentId, OnLayoutBindListener groupBind) {
            this.genericDialogView.setContentViewId(contentId);
            this.genericDialogView.setContentViewListener(groupBind);
            return this;
        }

        public Builder setContentLayout(@NonNull View contentView, OnLayoutBindListener groupBind) {
            this.genericDialogView.setContentView(contentView);
            this.genericDialogView.setContentViewListener(groupBind);
            return this;
        }

        public Builder setFooterLayoutId(@LayoutRes int footerId, OnLayoutBindListener groupBind) {
            this.genericDialogView.setFooterViewId(footerId);
            this.genericDialogView.setFooterViewListener(groupBind);
            return this;
        }

        public Builder setFooterLayout(@NonNull View footerView, OnLayoutBindListener groupBind) {
            this.genericDialogView.setFooterView(footerView);
            this.genericDialogView.setFooterViewListener(groupBind);
            return this;
        }

        /**
         * The dialog is not shown here; call show(activity) on the result.
         */
        public GenericDialog build() {
            return new GenericDialog().view(genericDialogView);
        }

        /**
         * Sets the fragment's cancelable flag; plain build() leaves the fragment default.
         */
        public GenericDialog build(boolean cancelable) {
            GenericDialog dialog = new GenericDialog().view(genericDialogView);
            dialog.setCancelable(cancelable);
            return dialog;
        }

    }

}
