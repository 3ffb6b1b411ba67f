/*
 * Registration screen that collects personal, contact, password and address data, hands the raw
 * text to RegisterPresenter for validation, and shows the outcome. A submit click goes through
 * verifyFieldsAndSubmit to the presenter, and only when every check passes does the presenter call
 * back into getRegisterParams to build the request map, so that method can assume validated input.
 * Field errors come back keyed by the presenter's constants and are looked up in the fields map,
 * while gender errors are set on both radio buttons. The birth date is entered through a dialog
 * that opens on click or on focus.
 */
package br.com.telvania.register;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import br.com.telvania.R;
import br.com.telvania.api.model.register.RegisterValue;
import br.com.telvania.dialog.GenericDialog;
import br.com.telvania.dialog.MaterialDialog;
import br.com.telvania.login.SigninSignupActivity;
import br.com.telvania.tracking.ApsalarHelper;
import br.com.telvania.ui.activity.BaseActivity;
import br.com.telvania.ui.view.AddressFieldsView;
import br.com.telvania.ui.view.BirthdateView;
import br.com.telvania.ui.view.PasswordViewWrapper;
import br.com.telvania.utils.Mask;
import br.com.telvania.utils.Utils;

import java.util.HashMap;

public class RegisterActivity extends BaseActivity implements RegisterContract.View, View.OnClickListener {

    /**
     * Maps the presenter's key constants to their inputs so showFieldError can mark a field by
     * name. Only text inputs are listed, so errors for keys not present here are silently ignored.
     */
    HashMap<String, EditText> fields = new HashMap<>();

    RegisterPresenter mPresenter;

    EditText mName;
    EditText mLastname;
    RadioButton mMaleRadio;
    RadioButton mFemaleRadio;
    EditText mBirth;
    EditText mCpf;
    EditText mPhone1;
    EditText mPhone3;
    CheckBox mSubscribe;
    EditText mEmail;
    EditText mAddressName;
    AddressFieldsView mAddressFields;
    LinearLayout mRegisterPasswordLayout;
    LinearLayout mRegisterConfirmPasswordLayout;
    View mRegisterSubmit;

    PasswordViewWrapper mRegisterPasswordWrapper, mRegisterConfirmPasswordWrapper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        init();
    }

    @Override
    protected void init() {
        super.init();

        mName = (EditText) findViewById(R.id.register_name);
        mLastname = (EditText) findViewById(R.id.register_lastname);
        mMaleRadio = (RadioButton) findViewById(R.id.register_male);
        mFemaleRadio = (RadioButton) findViewById(R.id.register_female);
        mBirth = (EditText) findViewById(R.id.register_birth);
        mCpf = (EditText) findViewById(R.id.register_cpf);
        mPhone1 = (EditText) findViewById(R.id.register_phone_1);
        mPhone3 = (EditText) findViewById(R.id.register_phone_3);
        mSubscribe = (CheckBox) findViewById(R.id.register_subscribe);
        mEmail = (EditText) findViewById(R.id.register_email);
        mAddressName = (EditText) findViewById(R.id.register_address_name);
        mAddressFields = (AddressFieldsView) findViewById(R.id.register_address_fields);
        mRegisterPasswordLayout = (LinearLayout) findViewById(R.id.llRegisterPassword);
        mRegisterConfirmPasswordLayout = (LinearLayout) findViewById(R.id.llRegisterConfirmPassword);
        mRegisterSubmit = findViewById(R.id.register_submit);

        // These patterns must stay in step with the presenter's unmasked length checks (11 digits
        // for CPF, 10 for the home phone, at least 10 for the cell phone) and with the fixed
        // substring offsets in getRegisterParams.
        mCpf.addTextChangedListener(Mask.insert("###.###.###-##", mCpf));
        mPhone1.addTextChangedListener(Mask.insert("(##) ####-####", mPhone1));
        mPhone3.addTextChangedListener(Mask.insert("(##) #####-####", mPhone3));

        mRegisterSubmit.setOnClickListener(this);

        // Clicking the birth field opens the date dialog in addition to the focus listener below,
        // so the dialog is reachable whether or not the field already has focus.
        mBirth.setOnClickListener(this);

        // The presenter keeps this activity as its view and calls back into it for errors, loading
        // state and the request parameters.
        mPresenter = new RegisterPresenter(this, new RegisterRepository());

        // The wrappers are created before the fields map is filled because the map stores their
        // inner EditTexts.
        mRegisterPasswordWrapper = new PasswordViewWrapper(mRegisterPasswordLayout);
        mRegisterConfirmPasswordWrapper = new PasswordViewWrapper(mRegisterConfirmPasswordLayout);

        mBirth.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    selectBirthDay();
                }
            }
        });

        // Keys must equal the strings the presenter passes to showFieldError; for example the
        // presenter reports "date", which is RegisterPresenter.DATE here.
        fields.put(RegisterPresenter.FIRSTNAME, mName);
        fields.put(RegisterPresenter.LASTNAME, mLastname);
        fields.put(RegisterPresenter.DATE, mBirth);
        fields.put(RegisterPresenter.CPF, mCpf);
        fields.put(RegisterPresenter.PHONE1_PHONENUMBER, mPhone1);
        fields.put(RegisterPresenter.PHONE3_PHONENUMBER, mPhone3);
        fields.put(RegisterPresenter.EMAIL, mEmail);
        fields.put(RegisterPresenter.PASSWORD, mRegisterPasswordWrapper.getEditText());
        fields.put(RegisterPresenter.CONFIRM_PASSWORD, mRegisterConfirmPasswordWrapper.getEditText());

        setActionBarTitle(getString(R.string.register_activity_title));


        String passwordHint = getString(R.string.register_password_hint);
        String confirmPasswordHint = getString(R.string.register_confirm_password_hint);

        mRegisterPasswordWrapper.setHint(passwordHint);
        mRegisterConfirmPasswordWrapper.setHint(confirmPasswordHint);


    }

    /**
     * Opens a dialog preloaded with the current birth text; confirming copies the chosen date back
     * into the field and clears its error.
     */
    private void selectBirthDay() {
        final InputMethodManager imgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        BirthdateView birthdateView = new BirthdateView(this);
        birthdateView.setStartValue(mBirth.getText().toString());

        GenericDialog birthDayDialog = new MaterialDialog.Builder()
                .title(getResources().getString(R.string.register_birth_hint))
                .customView(birthdateView)
                .positiveText(getResources().getString(R.string.register_birth_dialog_positive).toUpperCase())
                .negativeText(getResources().getString(R.string.register_birth_dialog_negative).toUpperCase())
                .callback(new MaterialDialog.ButtonCallback() {

                              @Override
                              public void onPositive(MaterialDialog dialog) {
                                  BirthdateView birthDateView = (BirthdateView) dialog.getCustomView();

                                  if (birthDateView != null) {
                                      mBirth.setText(birthDateView.getBirthday());
                                      mBirth.setError(null);
                                  }

                                  // Moves focus off the birth field to CPF and forces the keyboard
                                  // up so typing can continue there; leaving focus on the birth
                                  // field would stop its focus listener from reopening the dialog
                                  // later.
                                  mCpf.requestFocus();
                                  imgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                                  dialog.dismiss();
                              }

                              @Override
                              public void onNegative(MaterialDialog dialog) {
                                  super.onNegative(dialog);
                                  // Cancelling also moves focus to CPF, leaving the birth text
                                  // unchanged.
                                  mCpf.requestFocus();
                                  dialog.dismiss();
                              }
                          }
                ).build();

        birthDayDialog.show(this);
    }

    @Override
    public void onClick(final View view) {
        // The keyboard is hidden before either action so it does not cover the dialog or the
        // loading indicator.
        Utils.hideSoftKeyboard(this);
        switch (view.getId()) {
            case R.id.register_birth:
                selectBirthDay();
                break;
            case R.id.register_submit:
                verifyFieldsAndSubmit();
                break;
        }
    }

    /**
     * mAddressFields.validateFields() is evaluated as an argument, so the address fields are
     * checked on every submit, whatever the state of the other fields.
     */
    private void verifyFieldsAndSubmit() {
        mPresenter.validateFieldsAndSubmit(mName.getText().toString(),
                mLastname.getText().toString(),
                mBirth.getText().toString(),
                mCpf.getText().toString(),
                mPhone1.getText().toString(),
                mPhone3.getText().toString(),
                mEmail.getText().toString(),
                mRegisterPasswordWrapper.getText(),
                mRegisterConfirmPasswordWrapper.getText(),
                mMaleRadio.isChecked(),
                mFemaleRadio.isChecked(),
                mAddressFields.validateFields());
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    /**
     * Wrapped in runOnUiThread so it can be called from whatever thread delivers the register
     * response.
     */
    @Override
    public void showErrorDialog(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showOkErrorDialog(message);

            }
        });
    }


    /**
     * The tracking calls run on the calling thread; only the result and the dialog are posted to
     * the UI thread.
     */
    @Override
    public void showSuccessDialog(final RegisterValue user) {
        ApsalarHelper.pushEventUserRegistration(user);

        Utils.setAppBoyUser(RegisterActivity.this);


        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The result is set before the dialog appears, so the caller sees SUCCESSFUL_LOGIN
                // however the activity is closed afterwards.
                setResult(SigninSignupActivity.SUCCESSFUL_LOGIN);
                new MaterialDialog
                        .Builder()
                        .title(getString(R.string.thank_you))
                        .content(getString(R.string.register_success))
                        .positiveText(getString(R.string.ok))
                        .canceledOnTouchOutside(false)
                        .callback(new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(MaterialDialog dialog) {
                                finish();
                            }
                        })
                        .build()
                        .show(RegisterActivity.this);
            }
        });
    }

    /**
     * Fields absent from the map are skipped without error.
     */
    @Override
    public void showFieldError(final String fieldName, int resId) {
        final EditText field = fields.get(fieldName);
        if (field != null) {
            field.setError(getString(resId));
        }
    }

    @Override
    public void setRadioButtonsError(String stringError) {
        mMaleRadio.setError(stringError);
        mFemaleRadio.setError(stringError);
    }

    @Override
    public void removeRadioButtonErrors() {
        mMaleRadio.setError(null);
        mFemaleRadio.setError(null);
    }

    /**
     * Returns true without inflating anything, so the options menu has no items.
     */
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        return true;
    }

    @Override
    public Context getContext() {
        return RegisterActivity.this;
    }

    /**
     * Builds the form-encoded request from the current inputs. The presenter calls it only after
     * validation, which the date and CEP splitting below rely on.
     */
    @Override
    public HashMap<String, String> getRegisterParams() {
        HashMap<String, String> params = new HashMap<>();

        // Fixed values: not a corporation, no SMS notifications, billing address reused for
        // shipping, and an empty middle name.
        params.put(RegisterPresenter.CORPORATIONFLAG, RegisterPresenter.FALSE);
        params.put(RegisterPresenter.SMSNOTIFICATIONFLAG, RegisterPresenter.FALSE);
        params.put(RegisterPresenter.USEBILLADDRESSTOSHIPFLAG, RegisterPresenter.TRUE);

        params.put(RegisterPresenter.FIRSTNAME, mName.getText().toString());
        params.put(RegisterPresenter.MIDDLENAME, "");
        params.put(RegisterPresenter.LASTNAME, mLastname.getText().toString());
        // Falls back to female whenever male is unchecked; validation has already rejected the
        // case where neither button is checked.
        params.put(RegisterPresenter.GENDER, (mMaleRadio.isChecked()) ? RegisterPresenter.MALE : RegisterPresenter.FEMALE);

        // Expects day/month/year separated by slashes; for example "05/03/1990" gives dobDay "05",
        // dobMonth "03" and dobYear "1990".
        String[] ddMMyyyy = mBirth.getText().toString().split("/");
        params.put(RegisterPresenter.DOBDAY, ddMMyyyy[0]);
        params.put(RegisterPresenter.DOBMONTH, ddMMyyyy[1]);
        params.put(RegisterPresenter.DOBYEAR, ddMMyyyy[2]);

        params.put(RegisterPresenter.CPF, mCpf.getText().toString());
        params.put(RegisterPresenter.EMAIL, mEmail.getText().toString());
        params.put(RegisterPresenter.PASSWORD, mRegisterPasswordWrapper.getText());

        // Relies on the "(##) ####-####" mask: offsets 1 to 3 hold the area code, and the number
        // starts at offset 5 with the hyphen removed.
        String dddPhone = Utils.executeSubstring(mPhone1.getText().toString(), 1, 3);
        String numberPhone = Utils.executeSubstring(mPhone1.getText().toString(), 5).replace("-", "");
        params.put(RegisterPresenter.PHONE1_DDD, dddPhone);
        params.put(RegisterPresenter.PHONE1_PHONENUMBER, numberPhone);
        params.put(RegisterPresenter.PHONE1_PHONETYPE, RegisterPresenter.HOME);

        // The cell phone is optional; when it is empty, none of the phone3 keys are sent. The cell
        // mask has one more digit, so "(11) 98765-4321" gives DDD "11" and number "987654321".
        if (!Utils.isNullOrEmpty(mPhone3.getText().toString())) {
            String dddCellphone = Utils.executeSubstring(mPhone3.getText().toString(), 1, 3);
            String numberCellphone = Utils.executeSubstring(mPhone3.getText().toString(), 5).replace("-", "");
            params.put(RegisterPresenter.PHONE3_DDD, dddCellphone);
            params.put(RegisterPresenter.PHONE3_PHONENUMBER, numberCellphone);
            params.put(RegisterPresenter.PHONE3_PHONETYPE, RegisterPresenter.CELL);
        }

        // The single subscribe checkbox drives both newsletter flags, so they are always equal.
        params.put(RegisterPresenter.NETSHOESSUBSCRIBETONEWSLETTER, (mSubscribe.isChecked()) ?
                RegisterPresenter.TRUE : RegisterPresenter.FALSE);
        params.put(RegisterPresenter.ZATTINISUBSCRIBETONEWSLETTER, (mSubscribe.isChecked()) ?
                RegisterPresenter.TRUE : RegisterPresenter.FALSE);

        // Splits the zip on its hyphen, so "12345-678" becomes cep-1 "12345" and cep-2 "678".
        String [] cepArray = mAddressFields.zip.getText().toString().split("-");

        params.put(RegisterPresenter.CEP_1, cepArray[0]);
        params.put(RegisterPresenter.CEP_2, cepArray[1]);
        params.put(RegisterPresenter.SHIPPINGADDRESS_ADDRESSNAME, mAddressName.getText().toString());
        // Street type and state are read from the address view's arrays at the selected spinner
        // position, so those arrays must line up with the spinner items.
        params.put(RegisterPresenter.BILLINGADDRESS_STREETTYPE,
                mAddressFields.addressTypes[mAddressFields.type.getSelectedItemPosition()]);
        params.put(RegisterPresenter.BILLINGADDRESS_ADDRESS1, mAddressFields.street.getText().toString());
        params.put(RegisterPresenter.BILLINGADDRESS_ADDRESS2, mAddressFields.number.getText().toString());
        params.put(RegisterPresenter.BILLINGADDRESS_SUPPLEMENT, mAddressFields.complement.getText().toString());
        params.put(RegisterPresenter.BILLINGADDRESS_DISTRICT, mAddressFields.district.getText().toString());
        params.put(RegisterPresenter.BILLINGADDRESS_STATE,
                mAddressFields.states[mAddressFields.state.getSelectedItemPosition()]);
        params.put(RegisterPresenter.BILLINGADDRESS_CITY, mAddressFields.city.getText().toString());
        params.put(RegisterPresenter.BILLINGADDRESS_REFERENCEPOINT, mAddressFields.reference.getText().toString());

        return params;
    }

    @Override
    public String screenName() {
        return "Cadastro";
    }

}
