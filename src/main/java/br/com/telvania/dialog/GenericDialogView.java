/*
 * Extends the shared dialog params with a choice, for each of header, content and footer, between
 * a layout resource id and a ready View, plus one bind listener per region.
 * GenericDialogPresenter.build reads these fields: a positive id wins over a View, and with
 * neither the default layout is used.
 */
package br.com.telvania.dialog;

import android.view.View;

public class GenericDialogView extends GenericDialogParams{

    /**
     * Zero, the default, or any non-positive value means no layout id, and the presenter then
     * looks at the matching View.
     */
    private int headerViewId;
    private int contentViewId;
    private int footerViewId;

    /**
     * Used only when the matching id is not positive; null with no id selects the default region.
     */
    private View headerView;
    private View contentView;
    private View footerView;

    /**
     * Passed along with the region's custom id or View; default regions never receive it.
     */
    private GenericDialog.OnLayoutBindListener headerViewListener;
    private GenericDialog.OnLayoutBindListener contentViewListener;
    private GenericDialog.OnLayoutBindListener footerViewListener;

    public int getHeaderViewId() {
        return headerViewId;
    }

    public void setHeaderViewId(int headerViewId) {
        this.headerViewId = headerViewId;
    }

    public int getContentViewId() {
        return contentViewId;
    }

    public void setContentViewId(int contentViewId) {
        this.contentViewId = contentViewId;
    }

    public int getFooterViewId() {
        return footerViewId;
    }

    public void setFooterViewId(int footerViewId) {
        this.footerViewId = footerViewId;
    }

    public View getHeaderView() {
        return headerView;
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    public View getContentView() {
        return contentView;
    }

    public void setContentView(View contentView) {
        this.contentView = contentView;
    }

    public View getFooterView() {
        return footerView;
    }

    public void setFooterView(View footerView) {
        this.footerView = footerView;
    }

    public GenericDialog.OnLayoutBindListener getHeaderViewListener() {
        return headerViewListener;
    }

    public void setHeaderViewListener(GenericDialog.OnLayoutBindListener headerViewListener) {
        this.headerViewListener = headerViewListener;
    }

    public GenericDialog.OnLayoutBindListener getContentViewListener() {
        return contentViewListener;
    }

    public void setContentViewListener(GenericDialog.OnLayoutBindListener contentViewListener) {
        this.contentViewListener = contentViewListener;
    }

    public GenericDialog.OnLayoutBindListener getFooterViewListener() {
        return footerViewListener;
    }

    public void setFooterViewListener(GenericDialog.OnLayoutBindListener footerViewListener) {
        this.footerViewListener = footerViewListener;
    }
}
