package br.com.telvania.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;

import br.com.telvania.R;
import br.com.telvania.api.Api;
import br.com.telvania.api.ApiClient;
import br.com.telvania.api.RetrofitError;
import br.com.telvania.api.model.checkout.PaymentResponse;
import br.com.telvania.dialog.MaterialDialog;
import br.com.telvania.ui.activity.BaseActivity;
import br.com.telvania.utils.Utils;

/**
 * Content of the coupon dialog of the payment step: the code field. Applying sends the code to the
 * server; the payment state it answers with is posted on the EventBus, where the payment screen
 * redraws its totals, and a refusal shows the server's message.
 */
public class CouponDialogCustomView extends LinearLayout {

    private EditText code;

    public CouponDialogCustomView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_coupon_dialog, this, true);
        code = (EditText) findViewById(R.id.coupon_code_input);
    }

    public void onPositive(MaterialDialog dialog) {
        final String couponCode = code.getText().toString().trim();
        if (couponCode.isEmpty()) {
            code.setError(getContext().getString(R.string.payment_coupon_empty));
            return;
        }
        dialog.dismiss();

        final BaseActivity activity = (BaseActivity) getContext();
        activity.showLoadingDialog();
        activity.callApi(new ApiClient.NetworkCall() {
            @Override
            public void doWork(Api api) {
                PaymentResponse response = api.useCoupon(couponCode);
                if (response != null && response.isSuccess() && response.getValue() != null) {
                    activity.postEvent(response.getValue());
                } else if (response != null && !Utils.isNullOrEmpty(response.getMessage())) {
                    activity.showDefaultErrorDialog(response.getMessage());
                } else {
                    activity.showDefaultErrorDialog();
                }
            }

            @Override
            public void handleError(RetrofitError error) {
                activity.showDefaultErrorDialog(error.getMessage());
            }
        });
    }
}
