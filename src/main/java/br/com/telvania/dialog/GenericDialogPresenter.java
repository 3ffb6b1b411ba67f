/*
 * Turns a parameter object into calls on a dialog view. build and fillComponents drive a
 * GenericDialogContract.View from a GenericDialogView, and buildMaterialDialog drives a
 * MaterialView from MaterialDialogParams. For header, content and footer, build first picks a
 * caller layout id, a caller View or the default layout, then calls fillComponents. fillComponents
 * fills only the regions left at their defaults, with image, title, description and buttons.
 * setButtonAttributes is the shared step that resolves button text and picks which
 * fillButtonParams overload to call.
 */
package br.com.telvania.dialog;

import br.com.telvania.R;
import br.com.telvania.utils.Utils;

public class GenericDialogPresenter {

    /**
     * Set only by the first constructor and left null by the second, so fillComponents,
     * setButtonAttributes and build need a presenter made with a View.
     */
    private GenericDialogContract.View view;
    /**
     * Set only by the second constructor and used only by buildMaterialDialog.
     */
    private GenericDialogContract.MaterialView materialView;

    public GenericDialogPresenter(GenericDialogContract.View view) {
        this.view = view;
    }

    public GenericDialogPresenter(GenericDialogContract.MaterialView materialView) {
        this.materialView = materialView;
    }

    /**
     * Does nothing for null params. Each block runs only when its region has neither a custom View
     * nor a positive layout id, the same test build uses to pick the default layout.
     */
    public void fillComponents(GenericDialogView dialogParams) {

        if (dialogParams != null) {

            if (dialogParams.getHeaderView() == null && dialogParams.getHeaderViewId() <= 0) {

                // An image id with an animation id takes the first overload; without one, an
                // animation object is used instead. When imageId is positive, fillImage below
                // still runs after either animation call.
                if (dialogParams.getImageId() > 0 && dialogParams.getImageAnimationId() > 0) {
                    view.fillImageAnimation(dialogParams.getImageId(), dialogParams.getImageAnimationId());
                } else if (dialogParams.getImageId() > 0 && dialogParams.getAnimationImage() != null) {
                    view.fillImageAnimation(dialogParams.getImageId(), dialogParams.getAnimationImage());
                }

                if (dialogParams.getImageId() > 0) {
                    view.fillImage(dialogParams.getImageId());
                }

                if (!Utils.isNullOrEmpty(dialogParams.getTitle())) {
                    view.fillTitle(dialogParams.getTitle());
                }
            }

            if (dialogParams.getContentView() == null && dialogParams.getContentViewId() <= 0) {

                // Plain text wins over HTML: with description "Hi" and a non-null HTML value, only
                // "Hi" is passed to the view.
                if (!Utils.isNullOrEmpty(dialogParams.getDescription())) {
                    view.fillDescription(dialogParams.getDescription());
                } else if (dialogParams.getDescriptionHtml() != null) {
                    view.fillDescription(dialogParams.getDescriptionHtml());
                }
            }

            if (dialogParams.getFooterView() == null && dialogParams.getFooterViewId() <= 0) {

                // The positive button is always set, even with empty text, because
                // setButtonAttributes falls back to the ok string. The negative one is set only
                // when its text is non-empty, and never with a drawable.
                setButtonAttributes(R.id.generic_dialog_positive, dialogParams.getPositiveText(), dialogParams.getPositiveListener(), dialogParams.getPositiveDrawableId());

                if (!Utils.isNullOrEmpty(dialogParams.getNegativeText())) {
                    setButtonAttributes(R.id.generic_dialog_negative, dialogParams.getNegativeText(), dialogParams.getNegativeListener(), 0);
                }
            }

            // Runs whatever the regions are, passing the stored indicator id and position
            // unchanged.
            view.fillIndicator(dialogParams.getImageIndicatorId(),
                    dialogParams.getIndicatorPosition());

            if (dialogParams.getAnimationProvider() != null) {
                view.fillCustomAnimation(dialogParams.getAnimationProvider());
            }
        }
    }

    /**
     * Null or empty text becomes the ok string resource. Then one of four fillButtonParams
     * overloads is chosen by whether a listener exists and whether drawableId is positive.
     * Example: a null listener, drawableId 0 and text "" call fillButtonParams(idButton, ok
     * string).
     */
    public void setButtonAttributes(int idButton, String mensagem,
                                    GenericDialog.OnClickListener listener, int drawableId) {

        if (Utils.isNullOrEmpty(mensagem)) {
            mensagem = view.getContext().getString(R.string.ok);
        }

        if (listener != null) {
            if (drawableId > 0) {
                view.fillButtonParams(idButton, mensagem, listener, drawableId);
            } else {
                view.fillButtonParams(idButton, mensagem, listener);
            }

        } else {
            if (drawableId > 0) {
                view.fillButtonParams(idButton, mensagem, drawableId);
            } else {
                view.fillButtonParams(idButton, mensagem);
            }

        }
    }

    /**
     * For each region, a positive layout id wins over a View, and a View wins over the default
     * layout. The region's bind listener goes with either custom choice. fillComponents runs after
     * all three choices, so its region tests agree with them.
     */
    public void build(GenericDialogView dialogParams) {

        if (dialogParams != null) {

            if (dialogParams.getHeaderViewId() > 0) {
                view.fillLayoutHeaderViewId(dialogParams.getHeaderViewId(), dialogParams.getHeaderViewListener());
            } else if (dialogParams.getHeaderView() != null) {
                view.fillLayoutHeaderView(dialogParams.getHeaderView(), dialogParams.getHeaderViewListener());
            } else {
                view.fillLayoutDefaultHeaderView();
            }

            if (dialogParams.getContentViewId() > 0) {
                view.fillContentViewId(dialogParams.getContentViewId(), dialogParams.getContentViewListener());
            } else if (dialogParams.getContentView() != null) {
                view.fillContentView(dialogParams.getContentView(), dialogParams.getContentViewListener());
            } else {
                view.fillLayoutDefaultContentView();
            }

            if (dialogParams.getFooterViewId() > 0) {
                view.fillFooterViewId(dialogParams.getFooterViewId(), dialogParams.getFooterViewListener());
            } else if (dialogParams.getFooterView() != null) {
                view.fillFooterView(dialogParams.getFooterView(), dialogParams.getFooterViewListener());
            } else {
                view.fillLayoutDefaultFooterView();
            }

            fillComponents(dialogParams);

        }

    }

    /**
     * Does nothing for null params, as for a dialog created without them. The header is built only
     * for a non-empty title.
     */
    public void buildMaterialDialog(final MaterialDialogParams dialogParams) {
        if (dialogParams != null) {

            if (!Utils.isNullOrEmpty(dialogParams.getTitle())) {
                materialView.buildHeaderLayout(dialogParams.getTitle());
            }

            // Input mode wins over a radio group. The radio group also needs a non-empty items
            // array and the radio flag; otherwise plain content is built with the description and
            // any custom layout.
            if (dialogParams.isInput()) {
                materialView.buildContentInputLayout(dialogParams.getDescription(), materialView.getDialog());
            } else if (dialogParams.getItems() != null && dialogParams.getItems().length > 0 && dialogParams.isRadioGroup()) {
                materialView.buildContentRadioGroupLayout(dialogParams.getItems(), dialogParams.getIndexItems(), materialView.getDialog());
            } else {
                materialView.buildContentLayout(dialogParams.getDescription(), dialogParams.getContentCustomLayoutId(), dialogParams.getContentCustomLayout());
            }

            // The footer is built if either button text is non-empty. buildFooterLayout then shows
            // only the buttons whose text is set, so positive "OK" with an empty negative text
            // gives one button.
            if (!Utils.isNullOrEmpty(dialogParams.getPositiveText()) || !Utils.isNullOrEmpty(dialogParams.getNegativeText())) {
                materialView.buildFooterLayout(dialogParams, dialogParams.getButtonCallback());
            }

            // The show listener is called here, during the build, with the dialog the view
            // returns; it is not registered on the dialog.
            if (dialogParams.getOnShowListener() != null && materialView.getDialog() != null) {
                dialogParams.getOnShowListener().onShow(materialView.getDialog());
            }

            materialView.setCancelable(dialogParams.isCancelable());
        }
    }
}
