/*
 * Loads the customer's personal data into editable fields, validates the edits and sends them
 * back. init fetches the user with getUserData, and handleUserResponse fills the fields on the UI
 * thread and attaches input masks. Saving runs validateFields, builds form parameters with
 * getParamsMap and calls updateUserData. On success the returned user is stored as the customer
 * JSON in shared preferences and the activity finishes with result code 1. A failed response shows
 * the server message, and a null response shows the default error dialog.
 */
package br.com.telvania.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;

import br.com.telvania.R;
import br.com.telvania.api.Api;
import br.com.telvania.api.ApiClient;
import br.com.telvania.api.model.user.User;
import br.com.telvania.api.model.user.UserResponse;
import br.com.telvania.dialog.MaterialDialog;
import br.com.telvania.manager.SharedPreferencesManager;
import br.com.telvania.utils.Mask;
import br.com.telvania.utils.Utils;

import java.util.HashMap;

public class UserDataActivity extends BaseActivity
        implements View.OnClickListener {

    public static final String LOG_TAG = UserDataActivity.class.getSimpleName();

    View userDataSaveButton;

    EditText name;
    EditText lastname;
    EditText birth;
    EditText cpf;
    EditText phone1;
    EditText phone3;
    EditText edtUserGender;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_data);
        init();
    }

    @Override
    protected void init() {
        super.init();

        name = (EditText) findViewById(R.id.user_data_name);
        lastname = (EditText) findViewById(R.id.user_data_lastname);
        birth = (EditText) findViewById(R.id.user_data_birth);
        cpf = (EditText) findViewById(R.id.user_data_cpf);
        phone1 = (EditText) findViewById(R.id.user_data_phone_1);
        phone3 = (EditText) findViewById(R.id.user_data_phone_3);
        edtUserGender = (EditText) findViewById(R.id.edtUserGender);

        userDataSaveButton = findViewById(R.id.user_data_save_button);
        userDataSaveButton.setOnClickListener(this);

        setActionBarTitle(getString(R.string.user_data_activity_title));

        // Each network step reaches the UI only through methods that use runOnUiThread, so doWork
        // can run on any thread.
        callApi(new ApiClient.NetworkCall() {
            @Override
            public void doWork(Api api) {
                showLoadingDialog();

                try {
                    UserResponse userResp = api.getUserData();
                    handleUserResponse(userResp);
                } catch (Exception e) {
                    // The error dialog hides the loading dialog first.
                    showDefaultErrorDialog();
                }
            }
        });
    }

    void handleUserResponse(final UserResponse response) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Fields are filled only for a success carrying an e-mail; otherwise they stay
                // empty and only the loading dialog closes.
                if (response.isSuccess() && response.getValue().getEmail() != null) {
                    User user = response.getValue();
                    // An empty first name skips every field, masks included.
                    if (!TextUtils.isEmpty(user.getFirstName())) {

                        name.setText(user.getFirstName());
                        name.requestFocus();
                        name.setSelection(name.getText().length());
                        lastname.setText(user.getLastName());

                        String gender = user.getGender();
                        // Any gender value other than exactly "male" shows the female label.
                        if (gender.equals("male")) {
                            edtUserGender.setText(getResources().getString(R.string.register_male_hint));
                        } else {
                            edtUserGender.setText(getResources().getString(R.string.register_female_hint));
                        }

                        birth.setText(user.getDateOfBirth());
                        cpf.setText(user.getCpf());

                        // Expects at least one phone. Each is written as "(DDD)" plus the number
                        // with a dash before its last 4 digits.
                        String phone1Raw = user.getPhones().get(0).getPhoneNumber();
                        String ddd = user.getPhones().get(0).getDdd();
                        // The dash goes four characters from the end: for "987654321" with DDD
                        // "11", dash1 is 5 and the field reads "(11)98765-4321".
                        int dash1 = phone1Raw == null ? 0 : phone1Raw.length() - 4;
                        phone1.setText("(" + ddd + ")" + Utils.executeSubstring(phone1Raw,0,dash1) + "-" + Utils.executeSubstring(phone1Raw,dash1));

                    // The second phone is optional and fills phone3 only when the list has more
                    // than one entry.
                    if(user.getPhones().size()>1) {
                            String phone3Raw = user.getPhones().get(1).getPhoneNumber();
                            String ddd2 = user.getPhones().get(1).getDdd();
                            int dash3 = phone3Raw == null ? 0 : phone3Raw.length() - 4;
                            phone3.setText("(" + ddd2 + ")" + Utils.executeSubstring(phone3Raw, 0, dash3) + "-" + Utils.executeSubstring(phone3Raw, dash3));
                        }


                        // Masks are attached only after the loaded text is set, and only on the
                        // non-empty-first-name path.
                        birth.addTextChangedListener(Mask.insert("##/##/####", birth));
                        cpf.addTextChangedListener(Mask.insert("###.###.###-##", cpf));
                        phone1.addTextChangedListener(Mask.insert("(##) ####-####", phone1));
                        phone3.addTextChangedListener(Mask.insert("(##) #####-####", phone3));
                    }
                }
                // Runs on every branch, so the dialog opened in init always closes.
                hideLoadingDialog();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden first so field errors and dialogs are not covered.
        Utils.hideSoftKeyboard(this);
        onClickSaveButton();
    }

    void onClickSaveButton() {
        // If validation fails, no request is sent; the errors stay on the fields.
        if (validateFields()) {
            final HashMap<String, String> params = getParamsMap();

            callApi(new ApiClient.NetworkCall() {
                @Override
                public void doWork(Api api) {
                    showLoadingDialog();

                    // A null response uses the generic dialog; a non-success response shows the
                    // server's own message.
                    UserResponse userResp = api.updateUserData(params);
                    if (userResp != null && userResp.isSuccess()) {
                        showUpdateUserDataSuccess(userResp);
                    } else {
                        if (userResp != null) {
                            showUpdateUserDataError(userResp);
                        } else {
                            showDefaultErrorDialog();
                        }
                    }
                }
            });
        }
    }


    void showUpdateUserDataError(final UserResponse updateUserDataResponse) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoadingDialog();
                String errorMsg = updateUserDataResponse.getMessage();
                showOkErrorDialog(errorMsg);
            }
        });
    }

    void showUpdateUserDataSuccess(final UserResponse userResp) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoadingDialog();
                User user = userResp.getValue();
                // The returned user replaces the stored customer JSON, which DirectTalkActivity
                // later reads with getCustomerVO.
                String userString = Api.GSON.toJson(user);
                SharedPreferencesManager.setCustomerVO(UserDataActivity.this,userString);
                new MaterialDialog
                    .Builder()
                    .title(getString(R.string.thank_you))
                    .content(getString(R.string.user_data_user_data_updated))
                    .positiveText(getString(R.string.ok))
                    .callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            // Result code 1 is set only after the user confirms the dialog.
                            setResult(1);
                            finish();
                        }
                    })
                    .build()
                    .show(UserDataActivity.this);
            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public String screenName() {
        return "Meus_Dados";
    }

    /**
     * Every field is checked so that all errors show at once. The first phone needs at least 10
     * digits after unmasking; the second is optional: empty passes, otherwise it needs as many.
     */
    private boolean validateFields() {
        boolean result = true;

        String strName = name.getText().toString().trim();
        if (TextUtils.isEmpty(strName)) {
            result = false;
            name.setError(getString(R.string.register_error_name));
        }

        String strLastName = lastname.getText().toString().trim();
        if (TextUtils.isEmpty(strLastName)) {
            result = false;
            lastname.setError(getString(R.string.register_error_lastname));
        }

        String strPhone1 = phone1.getText().toString().trim();
        String strRawPhone1 = Mask.unmask(phone1.getText().toString());
        // The masked text is also checked for emptiness, but the unmasked length decides, so a
        // partly typed number fails.
        if (TextUtils.isEmpty(strPhone1) || strRawPhone1.length() < 10) {
            result = false;
            phone1.setError(getString(R.string.register_error_phone));
        }

        String strPhone3 = phone3.getText().toString().trim();
        if (!TextUtils.isEmpty(strPhone3) && Mask.unmask(phone3.getText().toString()).length() < 10) {
            result = false;
            phone3.setError(getString(R.string.register_error_phone));
        }

        return result;
    }

    /**
     * Splits each phone field by position. For "(11) 9876-5432", indexes 1–3 give "11", and from
     * index 4 " 9876-5432" becomes "98765432" after removing the dash and trimming.
     */
    private HashMap<String, String> getParamsMap() {
        HashMap<String, String> params = new HashMap<>();

        String newPhoneDdd1 = Utils.executeSubstring(phone1.getText().toString(), 1, 3);
        String newPhone1 = Utils.executeSubstring(phone1.getText().toString(), 4).replace("-", "").trim();
        String gender = edtUserGender.getText().toString();

        // The shown label is mapped back to the API value; any text that is not the male label is
        // sent as female.
        if(gender.equals(getResources().getString(R.string.register_male_hint))) {
            gender = getResources().getString(R.string.user_data_gender_male);
        } else {
            gender =   getResources().getString(R.string.user_data_gender_female);
        }

        params.put("name", name.getText().toString());
        params.put("last-name", lastname.getText().toString());
        params.put("gender", gender);
        params.put("phone-ddd", newPhoneDdd1);
        params.put("phone-number", newPhone1);

        // The cell keys are sent only when the second phone has text, so clearing it omits them
        // instead of sending blanks.
        if (!TextUtils.isEmpty(phone3.getText().toString().trim())) {
            String newPhone3 = Utils.executeSubstring(phone3.getText().toString(), 1, 3);

            String newCellphone = Utils.executeSubstring(phone3.getText().toString(), 4).replace("-", "").trim();

            params.put("cell-ddd", newPhone3);
            params.put("cell-number", newCellphone);
        }
        // The SMS notification flag is always sent as "false".
        params.put("smsNotificationFlag", "false");
        return params;
    }
}
