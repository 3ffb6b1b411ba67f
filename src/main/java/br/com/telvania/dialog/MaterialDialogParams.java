/*
 * Holds the material dialog settings that the Builder fills and that the presenter and
 * MaterialDialog read: button callback, custom content, radio items, mode flags, cancelable flag,
 * and cancel and show listeners. Only getButtonCallback does more than read or write a field.
 */
package br.com.telvania.dialog;

import android.content.DialogInterface;
import android.view.View;

public class MaterialDialogParams extends GenericDialogParams{

    private MaterialDialog.ButtonCallback buttonCallback;
    /**
     * When both are set, this View wins over contentCustomLayoutId.
     */
    private View contentCustomLayout;
    private int contentCustomLayoutId;
    private String[] items;
    /**
     * Defaults to 0, so the first radio item starts checked unless another index is given.
     */
    private int indexItems;
    /**
     * Defaults to true, so the dialog stays cancelable unless the builder turns it off.
     */
    private boolean cancelable = true;
    /**
     * When this and isRadioGroup are both set, the presenter builds the input content.
     */
    private boolean isInput;
    private boolean isRadioGroup;

    private DialogInterface.OnCancelListener onCancelListener;
    private DialogInterface.OnShowListener onShowListener;


    public MaterialDialog.ButtonCallback getButtonCallback() {
        // Creates and keeps a default callback on the first call, so the footer always receives a
        // non-null callback whose handlers only dismiss.
        if (buttonCallback == null) {
            buttonCallback = new MaterialDialog.ButtonCallback();
        }
        return buttonCallback;
    }

    public void setButtonCallback(MaterialDialog.ButtonCallback buttonCallback) {
        this.buttonCallback = buttonCallback;
    }

    public int getContentCustomLayoutId() {
        return contentCustomLayoutId;
    }

    public void setContentCustomLayoutId(int contentCustomLayoutId) {
        this.contentCustomLayoutId = contentCustomLayoutId;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public boolean isInput() {
        return isInput;
    }

    public void setInput(boolean input) {
        isInput = input;
    }

    public boolean isRadioGroup() {
        return isRadioGroup;
    }

    public void setRadioGroup(boolean radioGroup) {
        isRadioGroup = radioGroup;
    }

    public String[] getItems() {
        return items;
    }

    public void setItems(String[] items) {
        this.items = items;
    }

    public int getIndexItems() {
        return indexItems;
    }

    public void setIndexItems(int indexItems) {
        this.indexItems = indexItems;
    }

    public View getContentCustomLayout() {
        return contentCustomLayout;
    }

    public void setContentCustomLayout(View contentCustomLayout) {
        this.contentCustomLayout = contentCustomLayout;
    }

    public DialogInterface.OnCancelListener getOnCancelListener() {
        return onCancelListener;
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
        this.onCancelListener = onCancelListener;
    }

    public DialogInterface.OnShowListener getOnShowListener() {
        return onShowListener;
    }

    public void setOnShowListener(DialogInterface.OnShowListener onShowListener) {
        this.onShowListener = onShowListener;
    }
}
