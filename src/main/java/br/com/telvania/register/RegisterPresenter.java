/*
 * Validates the registration form, submits it through RegisterRepository, and turns the reply into
 * view updates. validateFieldsAndSubmit runs every check, marking each failing field rather than
 * stopping at the first, and submits only when none failed. The repository then calls
 * handleRegisterResponse, which hides the loading indicator and shows either the success dialog,
 * after saving the returned user to shared preferences, or an error dialog. The static constants
 * are the request keys and values shared with the activity.
 */
package br.com.telvania.register;

import android.support.annotation.NonNull;

import br.com.telvania.R;
import br.com.telvania.api.Api;
import br.com.telvania.api.RetrofitError;
import br.com.telvania.api.model.register.RegisterResponse;
import br.com.telvania.api.model.register.RegisterValue;
import br.com.telvania.manager.SharedPreferencesManager;
import br.com.telvania.utils.Mask;
import br.com.telvania.utils.Utils;

public class RegisterPresenter implements RegisterContract.Interaction {

    /**
     * Reset to true at the start of each validation and cleared by any failing check; it carries
     * no meaning between calls.
     */
    private boolean validated;
    public static final String CELL = "cell";
    public static final String TRUE = "true";
    public static final String FALSE = "false";
    public static final String CORPORATIONFLAG = "corporationFlag";
    public static final String SMSNOTIFICATIONFLAG = "smsNotificationFlag";
    public static final String USEBILLADDRESSTOSHIPFLAG = "useBillAddressToShipFlag";
    public static final String FIRSTNAME = "firstName";
    public static final String MIDDLENAME = "middleName";
    public static final String LASTNAME = "lastName";
    public static final String GENDER = "gender";
    public static final String MALE = "male";
    public static final String FEMALE = "female";
    public static final String DOBDAY = "dobDay";
    public static final String DOBMONTH = "dobMonth";
    public static final String DOBYEAR = "dobYear";
    public static final String CPF = "CPF";
    public static final String EMAIL = "email";
    public static final String PASSWORD = "password";
    public static final String CONFIRM_PASSWORD = "confirmPassword";
    public static final String PHONE1_DDD = "phone1.DDD";
    public static final String PHONE1_PHONENUMBER = "phone1.phoneNumber";
    public static final String PHONE1_PHONETYPE = "phone1.phoneType";
    public static final String PHONE3_DDD = "phone3.DDD";
    public static final String PHONE3_PHONENUMBER = "phone3.phoneNumber";
    public static final String PHONE3_PHONETYPE = "phone3.phoneType";
    public static final String HOME = "home";
    /**
     * The key strings differ from the constant names; the values are what the request sends.
     */
    public static final String NETSHOESSUBSCRIBETONEWSLETTER = "talbetraSubscribeToNewsletter";
    public static final String ZATTINISUBSCRIBETONEWSLETTER = "telvaniaSubscribeToNewsletter";
    public static final String CEP_1 = "cep-1";
    public static final String CEP_2 = "cep-2";
    public static final String DATE = "date";
    /**
     * Same patterns the activity passes to Mask.insert.
     */
    public static final String PHONE1_MASK = "(##) ####-####";
    public static final String PHONE3_MASK = "(##) #####-####";
    public static final String CPF_MASK = "###.###.###-##";
    public static final String SHIPPINGADDRESS_ADDRESSNAME = "shippingAddress.mAddressName";
    public static final String BILLINGADDRESS_STREETTYPE = "billingAddress.streetType";
    public static final String BILLINGADDRESS_ADDRESS1 = "billingAddress.address1";
    public static final String BILLINGADDRESS_ADDRESS2 = "billingAddress.address2";
    public static final String BILLINGADDRESS_SUPPLEMENT = "billingAddress.supplement";
    public static final String BILLINGADDRESS_DISTRICT = "billingAddress.district";
    public static final String BILLINGADDRESS_CITY = "billingAddress.city";
    public static final String BILLINGADDRESS_STATE = "billingAddress.state";
    public static final String BILLINGADDRESS_REFERENCEPOINT = "billingAddress.referencePoint";

    private RegisterContract.View mView;
    private RegisterRepository mRepository;

    public RegisterPresenter(@NonNull RegisterContract.View iView,
                             @NonNull RegisterRepository repository) {
        mView = iView;
        mRepository = repository;
    }

    @Override
    public void validateFieldsAndSubmit(String name, String lastName, String birth, String cpf,
                                        String phone1, String phone3, String email, String password,
                                        String confirmPassword, boolean radioMale, boolean radioFemale,
                                        boolean addressFieldsValidated) {
        validated = true;

        if (Utils.isNullOrEmpty(name)) {
            mView.showFieldError("firstName", R.string.register_error_name);
            validated = false;
        }

        if (Utils.isNullOrEmpty(lastName)) {
            mView.showFieldError("lastName", R.string.register_error_lastname);
            validated = false;
        }

        // The date is trimmed before the format check; any rule beyond non-empty lives in
        // Utils.validateBirth.
        if (Utils.isNullOrEmpty(birth) || !validateBirth(birth.trim())) {
            mView.showFieldError("date", R.string.register_error_birth);
            validated = false;
        }

        // The CPF must unmask to exactly 11 digits and pass the CPF check digit validation in
        // Utils.isValidCpf.
        if (Utils.isNullOrEmpty(cpf)
                || Mask.unmask(cpf.trim()).length() != 11
                || !Utils.isValidCpf(cpf.trim())) {
            mView.showFieldError("CPF", R.string.register_error_cpf);
            validated = false;
        }

        // The home phone is required and must unmask to exactly 10 digits, matching "(##)
        // ####-####".
        if (Utils.isNullOrEmpty(phone1) || Mask.unmask(phone1.trim()).length() != 10) {
            mView.showFieldError("phone1.phoneNumber", R.string.register_error_phone);
            validated = false;
        }

        // The cell phone is optional, but when present it must have at least 10 digits, so both
        // 10- and 11-digit numbers pass.
        if (!Utils.isNullOrEmpty(phone3) && Mask.unmask(phone3.trim()).length() < 10) {
            mView.showFieldError("phone3.phoneNumber", R.string.register_error_phone);
            validated = false;
        }

        if (Utils.isNullOrEmpty(email) || !Utils.isValidEmailAddress(email.trim())) {
            mView.showFieldError("email", R.string.register_error_email);
            validated = false;
        }

        if (Utils.isNullOrEmpty(password)) {
            mView.showFieldError("password", R.string.register_error_password);
            validated = false;
        }

        if (Utils.isNullOrEmpty(confirmPassword)) {
            mView.showFieldError("confirmPassword", R.string.register_error_confirm_password);
            validated = false;
        }

        // Runs after the empty checks and overwrites their messages with the mismatch message.
        // Comparison is on trimmed text, so "abc " matches "abc". Two empty passwords are equal,
        // so only the earlier empty errors apply there.
        if(password == null || confirmPassword == null || !password.trim().equals(confirmPassword.trim())) {
            mView.showFieldError("password", R.string.register_error_password_confirm_missmatch);
            mView.showFieldError("confirmPassword", R.string.register_error_password_confirm_missmatch);
            validated = false;
        }

        if (!radioMale && !radioFemale) {
            // An empty message marks both radio buttons with the error state without text.
            mView.setRadioButtonsError("");
            validated = false;
        } else {
            mView.removeRadioButtonErrors();
        }

        // Only blocks submission; no message is set here for the address fields.
        if (!addressFieldsValidated) {
            validated = false;
        }

        if (this.isValidated()) {
            mView.showLoading();
            // The parameters are pulled from the view only now, after every check passed.
            mRepository.callRegister(mView.getRegisterParams(), this);
        }

    }

    @Override
    public void handleRegisterResponse(RegisterResponse registerResponse, RetrofitError error) {
        // Loading is hidden first, so every outcome, including a network error, dismisses it.
        mView.hideLoading();
        if (registerResponse != null && error == null) {
            if (registerResponse.isSuccess()) {
                showRegisterSuccess(registerResponse.getValue());
            } else {
                showRegisterError(registerResponse);
            }
        } else {
            // A null response or any transport error shows the generic dialog, regardless of the
            // server's message.
            mView.showDefaultErrorDialog();
        }
    }

    /**
     * Prefers the server's per-field errors, each followed by a newline, so errors "A" and "B"
     * become "A\nB\n"; when that list is null or empty, the top-level message is shown instead.
     */
    private void showRegisterError(RegisterResponse registerResponse) {
        final String message;
        if (registerResponse.getValue() != null && registerResponse.getValue().getErrors() != null
                && !registerResponse.getValue().getErrors().isEmpty()) {

            String message_temp = "";
            for (RegisterValue.Error error : registerResponse.getValue().getErrors()) {
                message_temp += error.getErrorMessage() + "\n";
            }
            message = message_temp;
        } else {
            message = registerResponse.getMessage();
        }

        mView.showErrorDialog(message);
    }

    /**
     * The user is stored before the dialog is shown, so it is already saved when the activity
     * finishes.
     */
    private void showRegisterSuccess(RegisterValue user) {
        setCustomerVO(user);
        mView.showSuccessDialog(user);
    }

    private boolean isValidated() {
        return this.validated;
    }

    private boolean validateBirth(String birth) {
        return Utils.validateBirth(birth);
    }

    /**
     * Stores the user as JSON through the view's context.
     */
    public void setCustomerVO(RegisterValue user) {
        SharedPreferencesManager.setCustomerVO(mView.getContext(), Api.GSON.toJson(user));
    }

}
