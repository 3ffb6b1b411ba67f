/*
 * A dialog that builds a material-style layout from MaterialDialogParams on top of GenericDialog.
 * The Builder fills one params object, and build hands it to a new dialog. onCreateDialog lets the
 * base class make the Dialog, then asks the presenter to lay it out, which calls back into the
 * build methods here. Each build method registers a fixed layout with a bind listener, so title,
 * content and buttons are set when that layout is bound. The content step stores any custom view
 * on the dialog, and the positive button reads it back to pass an EditText or RadioButton to the
 * ButtonCallback.
 */
package br.com.telvania.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.telvania.R;
import br.com.telvania.utils.Utils;

public class MaterialDialog extends GenericDialog implements GenericDialogContract.MaterialView {

    /**
     * Null until params is called; a dialog without it builds nothing and skips the cancel
     * listener.
     */
    private MaterialDialogParams dialogParams;
    /**
     * Kept from onCreateDialog so getDialog can hand it to the presenter during the build.
     */
    private Dialog dialog;

    public static class Builder extends GenericDialog.Builder {

        private MaterialDialogParams mMaterialDialogParams;

        public Builder() {
            mMaterialDialogParams = new MaterialDialogParams();
        }

        public MaterialDialog.Builder content(String description) {
            mMaterialDialogParams.setDescription(description);
            return this;
        }

        public Builder negativeText(String negativeText) {
            mMaterialDialogParams.setNegativeText(negativeText);
            return this;
        }

        public Builder title(String title) {
            mMaterialDialogParams.setTitle(title);
            return this;
        }

        public Builder positiveText(String positiveText) {
            mMaterialDialogParams.setPositiveText(positiveText);
            return this;
        }

        public Builder callback(MaterialDialog.ButtonCallback buttonCallbackListener) {
            mMaterialDialogParams.setButtonCallback(buttonCallbackListener);
            return this;
        }

        public Builder customView(@LayoutRes int resId) {
            mMaterialDialogParams.setContentCustomLayoutId(resId);
            return this;
        }

        public Builder customView(View contentView) {
            mMaterialDialogParams.setContentCustomLayout(contentView);
            return this;
        }

        /**
         * Stores the cancelable flag; the presenter passes it to setCancelable at the end of the
         * build.
         */
        public Builder canceledOnTouchOutside(boolean canceledOnTouchOutside) {
            mMaterialDialogParams.setCancelable(canceledOnTouchOutside);
            return this;
        }

        /**
         * indexItems is the item to check, because radio button ids are item indexes. With 1 and
         * {"a","b"}, "b" starts checked, and an index outside the array checks none. Items show as
         * radio buttons only when radioGroup(true) is set and input is off.
         */
        public MaterialDialog.Builder items(int indexItems, @NonNull String[] items) {
            mMaterialDialogParams.setIndexItems(indexItems);
            mMaterialDialogParams.setItems(items);
            return this;
        }

        public MaterialDialog.Builder cancelListener(DialogInterface.OnCancelListener listener) {
            mMaterialDialogParams.setOnCancelListener(listener);
            return this;
        }

        public MaterialDialog.Builder showListener(DialogInterface.OnShowListener listener) {
            mMaterialDialogParams.setOnShowListener(listener);
            return this;
        }

        public MaterialDialog.Builder input(boolean isInput) {
            mMaterialDialogParams.setInput(isInput);
            return this;
        }

        public MaterialDialog.Builder radioGroup(boolean isRadioGroup) {
            mMaterialDialogParams.setRadioGroup(isRadioGroup);
            return this;
        }

        @Override
        public MaterialDialog build() {
            // Each call makes a new dialog that shares this builder's single params object.
            return new MaterialDialog().params(mMaterialDialogParams);
        }
    }

    public MaterialDialog() {
        // The presenter field is inherited; this ties it to this dialog as a MaterialView.
        this.presenter = new GenericDialogPresenter(this);
    }

    public MaterialDialog params(MaterialDialogParams dialogParams) {
        this.dialogParams = dialogParams;
        return this;
    }

    @Override
    public Dialog getDialog() {
        return dialog;
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog must be stored before the presenter runs, because the presenter reads it
        // through getDialog for the input and radio content and for the show listener.
        dialog = super.onCreateDialog(savedInstanceState);
        presenter.buildMaterialDialog(dialogParams);
        return dialog;
    }

    @Override
    public void buildHeaderLayout(final String title) {
        // The title is set only when the header layout is bound; with an empty title the text view
        // is left as laid out.
        fillLayoutHeaderViewId(R.layout.view_dialog_material_header, new OnLayoutBindListener() {
            @Override
            public void onBind(GenericDialog dialog, ViewGroup layout, View view) {
                if (!Utils.isNullOrEmpty(title)) {
                    TextView viewTitle = (TextView) layout.findViewById(R.id.material_dialog_title);
                    viewTitle.setVisibility(View.VISIBLE);
                    viewTitle.setText(title);
                }
            }
        });
    }

    @Override
    public void buildContentInputLayout(String content, Dialog dialog) {
        // Builds a full-width, wrap-height EditText and reuses buildContentLayout with it as the
        // custom view, so the footer can read it back from the dialog. Any description still shows
        // above it.
        RelativeLayout.LayoutParams lpView = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        EditText input = new EditText(getActivity());
        input.setLayoutParams(lpView);
        buildContentLayout(content, 0, input);
    }

    @Override
    public void buildContentRadioGroupLayout(String[] items, int indexItems, Dialog dialog) {
        RadioGroup radioGroup = new RadioGroup(dialog.getContext());
        RadioButton radioButton;

        for (int i = 0; i < items.length; i++) {
            radioButton = new RadioButton(getActivity());
            radioButton.setText(items[i]);
            // Each button's id is its index in items, so the checked id maps straight back to an
            // item.
            radioButton.setId(i);
            radioButton.setChecked(indexItems == i);
            radioGroup.addView(radioButton);
        }
        // Null content leaves the description hidden, so only the radio group shows.
        buildContentLayout(null, 0, radioGroup);
    }

    @Override
    public void buildContentLayout(final String content, final int contentCustomLayoutId, final View customLayout) {
        fillContentViewId(R.layout.view_dialog_material_content, new OnLayoutBindListener() {
            @Override
            public void onBind(GenericDialog dialog, ViewGroup layout, View view) {
                if (!Utils.isNullOrEmpty(content)) {
                    TextView viewContent = (TextView) layout.findViewById(R.id.material_dialog_content);
                    viewContent.setVisibility(View.VISIBLE);
                    viewContent.setText(content);
                }

                View contentLayout = null;

                // A passed View wins over a layout id; with neither, the custom container stays as
                // laid out.
                if (customLayout != null) {
                    contentLayout = customLayout;
                } else if (contentCustomLayoutId > 0) {
                    contentLayout = inflateView(dialog.getContext(), contentCustomLayoutId);
                }

                if (contentLayout != null) {
                    // Stored on the dialog so the positive button can read the input or radio
                    // group back later.
                    dialog.setCustomView(contentLayout);
                    FrameLayout containerCustomLayout = (FrameLayout) layout.findViewById(R.id.custom_layout);
                    containerCustomLayout.setVisibility(View.VISIBLE);
                    containerCustomLayout.addView(contentLayout);
                }
            }
        });
    }

    @Override
    public void buildFooterLayout(final MaterialDialogParams dialogParams, final ButtonCallback buttonCallback) {
        fillFooterViewId(R.layout.view_dialog_material_footer, new OnLayoutBindListener() {
            @Override
            public void onBind(final GenericDialog dialog, final ViewGroup layout, View view) {
                if (!Utils.isNullOrEmpty(dialogParams.getPositiveText())) {
                    Button btPositive = (Button) layout.findViewById(R.id.material_dialog_positive);
                    btPositive.setVisibility(View.VISIBLE);
                    btPositive.setText(dialogParams.getPositiveText());
                    btPositive.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Which onPositive overload runs depends on the mode flags; the radio
                            // and input branches cast the view stored by buildContentLayout.
                            if (dialogParams.isRadioGroup()) {
                                RadioGroup radioGroup = (RadioGroup) dialog.getCustomView();
                                RadioButton radioButton = (RadioButton) radioGroup.findViewById(radioGroup.getCheckedRadioButtonId());
                                buttonCallback.onPositive(MaterialDialog.this, radioButton);
                            } else {
                                if (dialogParams.isInput()) {
                                    EditText editText = (EditText) dialog.getCustomView();
                                    buttonCallback.onPositive(MaterialDialog.this, editText);
                                } else {
                                    buttonCallback.onPositive(MaterialDialog.this);
                                }
                            }
                        }
                    });
                }

                if (!Utils.isNullOrEmpty(dialogParams.getNegativeText())) {
                    Button btNegative = (Button) layout.findViewById(R.id.material_dialog_negative);
                    btNegative.setVisibility(View.VISIBLE);
                    btNegative.setText(dialogParams.getNegativeText());
                    btNegative.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The negative button only forwards to onNegative, which by default
                            // dismisses.
                            buttonCallback.onNegative(MaterialDialog.this);
                        }
                    });
                }
            }
        });
    }

    /**
     * Runs the base cancel handling first, then the caller's listener. A dialog the system
     * recreated has no params, so no listener.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (dialogParams != null && dialogParams.getOnCancelListener() != null) {
            dialogParams.getOnCancelListener().onCancel(dialog);
        }
    }

    /**
     * Every handler only dismisses the dialog, so an override that should still close the dialog
     * must call dismiss itself.
     */
    public static class ButtonCallback {

        public void onPositive(MaterialDialog dialog) {
            dialog.dismiss();
        }

        public void onPositive(MaterialDialog dialog, EditText input) {
            dialog.dismiss();
        }

        public void onPositive(MaterialDialog dialog, RadioButton radioButton) {
            dialog.dismiss();
        }

        public void onNegative(MaterialDialog dialog) {
            dialog.dismiss();
        }
    }
}
