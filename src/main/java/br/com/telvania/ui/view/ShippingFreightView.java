/*
 * Shows one seller's freight choices as a card during checkout, acting as the view side of a
 * presenter contract. bind clears the rows and asks the presenter to validate the shipping. The
 * presenter then calls back to set the titles, add one FreightView row per option, mark rows
 * checked, open the schedule picker or show errors. Clicks on a row come back through
 * onFreightSelectedRequest, and the schedule dialog and retry dialog also route through
 * presenter.changeShippingFreight. The selection object, the presenter and the row order by child
 * index are state that these methods share. Most callbacks cast the context to BaseActivity and
 * run their UI work through that activity's runOnUiThread.
 */
package br.com.telvania.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.telvania.R;
import br.com.telvania.api.model.checkout.SelectedShippingOption;
import br.com.telvania.api.model.checkout.Shipping;
import br.com.telvania.api.model.checkout.ShippingOption;
import br.com.telvania.checkoutShipping.CheckoutShippingOptionContract;
import br.com.telvania.checkoutShipping.CheckoutShipppingPresenter;
import br.com.telvania.dialog.GenericDialog;
import br.com.telvania.dialog.MaterialDialog;
import br.com.telvania.tracking.ConstantsGTM;
import br.com.telvania.tracking.GTMEvents;
import br.com.telvania.ui.activity.BaseActivity;
import br.com.telvania.ui.activity.CheckoutAddressActivity;
import br.com.telvania.utils.Utils;

import java.util.ArrayList;

public class ShippingFreightView extends RelativeLayout implements FreightView.OnFreightSelected,
        CheckoutShippingOptionContract.View {

    /**
     * The one selection for this seller, handed to the presenter and changed in place by row
     * clicks and the schedule dialog. It is null until createSelectedShippingOption runs, so the
     * methods that write to it need that call first.
     */
    private SelectedShippingOption selectedShippingOption;
    private TextView sellerTitle;
    private TextView itemsCount;
    private RadioGroup freightLayout;
    private ImageView icWarningTitle;
    private TextView shippingProductTitle;
    /**
     * Set by bind. Row clicks and dialog buttons call through it, so bind has to run before any of
     * them.
     */
    private CheckoutShipppingPresenter presenter;

    public ShippingFreightView(Context context) {
        this(context, null, 0);
    }

    public ShippingFreightView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShippingFreightView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @TargetApi(21)
    public ShippingFreightView(Context context, AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        LayoutInflater inflater =
                (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Because attachToRoot is true, the layout's views become children of this view and the
        // call returns this view itself, so the lookups below search this view.
        View rootView = inflater.inflate(R.layout.view_seller_freight, this, true);
        sellerTitle = (TextView) rootView.findViewById(R.id.seller_title);
        itemsCount = (TextView) rootView.findViewById(R.id.seller_items_count);
        icWarningTitle = (ImageView) rootView.findViewById(R.id.shipping_warning_icon_fake);
        freightLayout = (RadioGroup) rootView.findViewById(R.id.freight_layout);
        shippingProductTitle = (TextView) rootView.findViewById(R.id.seller_product_title);
    }

    public ShippingFreightView bind(Shipping shipping, boolean forceRequest,
            CheckoutShipppingPresenter presenter) {
        this.presenter = presenter;

        // Rows left from an earlier bind are removed, so rebinding never doubles the list. The
        // presenter refills the rows through fillFreightView.
        freightLayout.removeAllViews();
        presenter.validateSellerFreight(shipping, forceRequest);

        return this;
    }

    @Override
    public void createSelectedShippingOption(Shipping shipping) {
        // Both schedule indices start at -1, which means no date or shift is chosen yet.
        selectedShippingOption = new SelectedShippingOption();
        selectedShippingOption.setSellerId(shipping.getSellerId());
        selectedShippingOption.setSellerName(shipping.getShippingSeller());
        updateSelectedShippingOptionSchedule(-1, -1);
    }

    public SelectedShippingOption getSelectedShippingOption() {
        return selectedShippingOption;
    }

    private void showErrorDialog(String title, String description, final BaseActivity activity,
            GenericDialog.OnClickListener buttonCallback) {
        activity.hideLoadingDialog();
        GenericDialog.Builder builder = new GenericDialog.Builder();
        GenericDialog genericDialog = builder.setTitle(title)
                .setDescription(description)
                .setPositiveText(activity.getString(R.string.try_again_question), buttonCallback)
                .setNegativeText(activity.getString(R.string.cancel))
                .build();
        genericDialog.show(activity);
    }

    /**
     * Activity.runOnUiThread runs the runnable at once when called on the UI thread and posts it
     * otherwise. When there is no activity, the work is dropped.
     */
    private void runOnUiThread(BaseActivity activity, Runnable runnable) {
        if (activity != null) {
            activity.runOnUiThread(runnable);
        }
    }

    @Override
    public void onFreightSelectedRequest(String sellerId, ShippingOption shipping, boolean forceRequest) {
        // Clears any date or shift chosen earlier, so a schedule picked for one option never
        // carries over to another option.
        updateSelectedShippingOptionSchedule(-1, -1);
        // Finds the row whose tag equals the chosen option. Its child index is passed to the
        // presenter, and later callbacks use that index to reach the same row. A click on a row
        // that is already checked changes nothing beyond the schedule reset.
        for (int count = 0; count < freightLayout.getChildCount(); count++) {
            FreightView rowSeller = (FreightView) freightLayout.getChildAt(count);

            if (rowSeller.getTag().equals(shipping) && !rowSeller.isChecked()) {
                selectedShippingOption.setSellerId(sellerId);
                selectedShippingOption.setShipping(shipping);
                // The row stays unchecked here. Rows become checked only through
                // checkShippingOption or checkShippingOptionSchedule.
                rowSeller.setChecked(false);
                presenter.changeShippingFreight(count, selectedShippingOption, forceRequest);
            }
        }
    }

    /**
     * The list argument is ignored. The context must be a CheckoutAddressActivity, because the
     * cast would fail otherwise, and going back leaves this screen.
     */
    @Override public void onClickGoToCart(ArrayList<Shipping> shipping) {
        CheckoutAddressActivity activity = (CheckoutAddressActivity) getContext();
        if(activity != null) activity.onBackPressed();
    }

    @Override
    public void setScheduleDescription(final int indexView) {
        runOnUiThread((BaseActivity) getContext(), new Runnable() {
            @Override
            public void run() {
                // indexView must be a valid child index, since getChildAt gives null outside the
                // range of rows.
                FreightView view = (FreightView) freightLayout.getChildAt(indexView);

                view.setFreightDescription(getContext().getString(R.string.checkout_select_date_time));
            }
        });
    }

    @Override
    public void pushTrackingEvent(String freightName, String freightPrice) {
        GTMEvents.pushCheckoutOptionsData(getContext(), ConstantsGTM.CHECKOUT_STEP_TWO,
                freightName);
        // The selected freight is reported twice: once as checkout step two options data and once
        // as an analytics event carrying both its name and its price.
        GTMEvents.pushEventGA(getContext(), "Ckeckout_Endereco", "Selecao_de_Frete", freightName, freightPrice, true);
    }

    @Override
    public void showLoading() {
        final BaseActivity baseActivity = (BaseActivity) getContext();
        runOnUiThread(baseActivity, new Runnable() {
            @Override
            public void run() {
                baseActivity.showLoadingDialog();
            }
        });
    }

    @Override
    public void hideLoading() {
        final BaseActivity baseActivity = (BaseActivity) getContext();
        runOnUiThread(baseActivity, new Runnable() {
            @Override
            public void run() {
                baseActivity.hideLoadingDialog();
            }
        });
    }

    @Override
    public void showTitleSeller(final String sellerName) {
        final BaseActivity baseActivity = (BaseActivity) getContext();
        runOnUiThread(baseActivity, new Runnable() {
            @Override
            public void run() {
                sellerTitle.setText(getResources().getString(R.string.shipping_title, sellerName));
            }
        });
    }

    @Override
    public void showTotalShippingItems(final int shipping) {
        final BaseActivity baseActivity = (BaseActivity) getContext();
        runOnUiThread(baseActivity, new Runnable() {
            @Override
            public void run() {
                // The plural form is chosen by the count, and the count is also the format
                // argument. A count of 1 and a count of 3 therefore pick different strings, each
                // showing its number.
                itemsCount.setText(getResources().getQuantityString(R.plurals.seller_count_itens,
                        shipping, shipping), null);
            }
        });
    }

    @Override
    public void showShippingProductTitle(final String sellerProductTitle) {
        final BaseActivity baseActivity = (BaseActivity) getContext();
        runOnUiThread(baseActivity, new Runnable() {
            @Override
            public void run() {
                shippingProductTitle.setText(sellerProductTitle);
            }
        });
    }

    @Override
    public void fillFreightView(final String sellerId, final ShippingOption freight,
            final boolean forceRequest) {
        final BaseActivity baseActivity = (BaseActivity) getContext();
        runOnUiThread(baseActivity, new Runnable() {
            @Override
            public void run() {
                // Each row gets this view as its listener, so its clicks come back to
                // onFreightSelectedRequest. Rows are appended in the order the presenter calls
                // this method, and that order sets the indices used by later callbacks.
                FreightView rowSeller = new FreightView(getContext())
                        .bind(sellerId, freight, ShippingFreightView.this, forceRequest);
                rowSeller.changeDescriptionColorIfIsSchedule();

                freightLayout.addView(rowSeller);
            }
        });
    }

    @Override
    public void updateSelectedShippingOption(ShippingOption freight) {
        // Only the option is replaced, and the schedule indices are kept.
        // createSelectedShippingOption must have run first.
        selectedShippingOption.setShipping(freight);
    }

    @Override
    public void fillFreightSchedule(final int indexView) {
        final BaseActivity baseActivity = (BaseActivity) getContext();
        runOnUiThread(baseActivity, new Runnable() {
            @Override
            public void run() {
                FreightView freightView = (FreightView) freightLayout.getChildAt(indexView);
                // The description is recolored first, and then the date and time prompt is
                // restored. The nested runOnUiThread inside setScheduleDescription runs at once,
                // because this code is already on the UI thread.
                freightView.changeDescriptionColorIfIsSchedule();
                setScheduleDescription(indexView);
            }
        });
    }

    @Override
    public void showScheduleSelector(final int indexView,
            final SelectedShippingOption selectedShippingOption, final boolean forceRequest) {
        final BaseActivity baseActivity = (BaseActivity) getContext();
        runOnUiThread(baseActivity, new Runnable() {
            @Override
            public void run() {
                // The picker is built from the schedule of the option passed in. On OK, the chosen
                // date and shift indices are stored in the field, and the field is what goes to
                // the presenter. The parameter of the same name is used only to build the picker.
                final ScheduleSelectorView scheduleView = new ScheduleSelectorView(baseActivity)
                        .bind(selectedShippingOption.getShipping());
                MaterialDialog dialog = new MaterialDialog.Builder().customView(scheduleView)
                        .positiveText(baseActivity.getString(R.string.ok))
                        .callback(new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(MaterialDialog materialDialog) {
                                materialDialog.dismiss();
                                updateSelectedShippingOptionSchedule(scheduleView.getSelectedDate(),
                                        scheduleView.getSelectedShift());
                                presenter.changeShippingFreight(indexView, ShippingFreightView.this.selectedShippingOption, forceRequest);
                            }
                        })
                        .build();
                dialog.show(baseActivity);
            }
        });
    }

    @Override
    public void updateSelectedShippingOptionSchedule(int scheduleDateSelected, int scheduleShiftSelected) {
        selectedShippingOption.setScheduleDateSelected(scheduleDateSelected);
        selectedShippingOption.setScheduleShiftSelected(scheduleShiftSelected);
    }

    @Override
    public void checkShippingOption(final int indexView,
            final SelectedShippingOption selectedShippingOption) {
        final BaseActivity baseActivity = (BaseActivity) getContext();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                FreightView rowSeller = (FreightView) freightLayout.getChildAt(indexView);
                rowSeller.setChecked(true);
                // Checks the confirmed row, then has the presenter send tracking for the given
                // selection.
                presenter.shootTrackingEvent(selectedShippingOption);
            }
        };
        runOnUiThread(baseActivity, runnable);
    }

    @Override
    public void checkShippingOptionSchedule(final int indexView,
            final SelectedShippingOption selectedShippingOption) {
        final BaseActivity baseActivity = (BaseActivity) getContext();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {

                FreightView rowSeller = (FreightView) freightLayout.getChildAt(indexView);
                ShippingOption shippingOption = selectedShippingOption.getShipping();

                // The stored indices pick one date and one shift. For example, date index 0 and
                // shift index 1 give "<first date formatted> - <name of second shift>". Both
                // indices must be valid at this point, because the -1 'none' value is not a valid
                // list position.
                String date = Utils.getFormattedDate(shippingOption.getSchedule()
                        .getDates()
                        .get(selectedShippingOption.getScheduleDateSelected()));
                String shif = shippingOption.getSchedule()
                        .getShifts()
                        .get(selectedShippingOption.getScheduleShiftSelected())
                        .getName();

                String description = String.format("%s - %s", date, shif);

                rowSeller.setFreightDescription(description);
                rowSeller.setChecked(true);
                presenter.shootTrackingEvent(selectedShippingOption);
            }
        };
        runOnUiThread(baseActivity, runnable);
    }

    @Override
    public void showErrorDialog(String messageError, final int indexView,
            final SelectedShippingOption selectedShippingOption, final boolean forceRequest) {

        final BaseActivity baseActivity = (BaseActivity) getContext();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {

                FreightView freightView = (FreightView) freightLayout.getChildAt(indexView);
                freightView.setChecked(false);

                String title = baseActivity.getString(R.string.ops);
                showErrorDialog(title, messageError, baseActivity,
                        new GenericDialog.OnClickListener() {
                            @Override
                            public void onClick(GenericDialog dialog, Button button) {
                                presenter.changeShippingFreight(indexView, selectedShippingOption,
                                        forceRequest);
                                dialog.dismiss();
                            }
                        });
            }
        };
        runOnUiThread(baseActivity, runnable);
    }

    @Override
    public void clearCheckedShippingOption() {
        final BaseActivity baseActivity = (BaseActivity) getContext();
        runOnUiThread(baseActivity, new Runnable() {
            @Override
            public void run() {
                // Unchecks every row. Rows whose option has a schedule get the 'select date and
                // time' prompt back, which replaces any date and shift text shown earlier.
                for (int view = 0; view < freightLayout.getChildCount(); view++) {
                    FreightView freightView = (FreightView) freightLayout.getChildAt(view);
                    freightView.setChecked(false);

                    if (freightView.getFreight().getSchedule() != null) {
                        setScheduleDescription(view);
                    }
                }
            }
        });
    }

    @Override
    public void showMessageNotDelivery(final Shipping shipping) {
        final BaseActivity baseActivity = (BaseActivity) getContext();
        runOnUiThread(baseActivity, new Runnable() {
            @Override
            public void run() {
                FreightView rowSeller = new FreightView(getContext()).bind(shipping, ShippingFreightView.this);

                sellerTitle.setTextColor(
                        ContextCompat.getColor(getContext(), R.color.color_gray_CCCCCC));
                itemsCount.setTextColor(
                        ContextCompat.getColor(getContext(), R.color.color_gray_CCCCCC));

                rowSeller.showBackCartButton();

                freightLayout.addView(rowSeller);

                View alphaView = findViewById(R.id.shipping_alpha_view);
                alphaView.setVisibility(View.VISIBLE);

                alphaView.setBackground(ContextCompat.getDrawable(getContext(),
                        R.drawable.card_alpha_border_red));

                findViewById(R.id.content_shipping_warning_icon).setVisibility(View.VISIBLE);
                icWarningTitle.setVisibility(View.VISIBLE);

                freightLayout.bringToFront();
            }
        });
    }
}
