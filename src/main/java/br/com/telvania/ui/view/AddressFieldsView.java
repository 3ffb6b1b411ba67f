/*
 * A form for a postal address with a CEP code, whose contents are read back as request parameters.
 * The constructor wires the widgets and focus listeners in init, then bind attaches the CEP mask,
 * the lookup watcher and the spinner adapters. When the eighth CEP digit is typed, the host
 * BaseActivity runs getCep and fillAddress copies type, street, district, state and city into the
 * form. loadInEditMode seeds the form from an existing Address and switches analytics from
 * register to edit events. validateFields marks required empty fields, and getParams maps the
 * current contents to a HashMap.
 */
package br.com.telvania.ui.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import br.com.telvania.R;
import br.com.telvania.api.Api;
import br.com.telvania.api.ApiClient;
import br.com.telvania.api.RetrofitError;
import br.com.telvania.api.model.address.Address;
import br.com.telvania.api.model.address.CEPResponse;
import br.com.telvania.api.model.address.CEPValue;
import br.com.telvania.tracking.GTMEvents;
import br.com.telvania.ui.activity.BaseActivity;
import br.com.telvania.utils.AddressFocusChange;
import br.com.telvania.utils.Mask;
import br.com.telvania.utils.Utils;

import java.util.HashMap;

public class AddressFieldsView extends LinearLayout {
    /**
     * Public widget references, each assigned once in init from the inflated layout.
     */
    public EditText city;
    public EditText district;
    public EditText complement;
    public EditText number;
    public EditText street;
    public EditText zip;
    public Spinner type;
    public Spinner state;
    public EditText reference;
    /**
     * Both arrays are loaded from resources at the end of init, and bind builds the spinner
     * adapters over them. A spinner position therefore indexes the same entry here, which the
     * listeners, fillAddress and getParams rely on.
     */
    public String[] addressTypes;
    public String[] states;
    private boolean isFromCheckout;

    /**
     * The address being edited. Only loadInEditMode sets it, and the listeners read it only while
     * mEditMode is true.
     */
    Address mAddress;
    /**
     * False means a new address, and analytics events use the register action. loadInEditMode sets
     * it true, which switches to the edit action; that action fires only when a value differs from
     * mAddress.
     */
    private boolean mEditMode = false;

    public AddressFieldsView(Context context) {
        this(context, null);
    }

    /**
     * init must run before bind, because bind uses zip, state, type and the two arrays that init
     * assigns.
     */
    public AddressFieldsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        bind();
    }

    private void init() {
        LayoutInflater inflater =
                (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        inflater.inflate(R.layout.view_address_fields, this, true);

        zip = (EditText) findViewById(R.id.address_edit_zip);
        type = (Spinner) findViewById(R.id.address_edit_type);
        street = (EditText) findViewById(R.id.address_edit_street);
        number = (EditText) findViewById(R.id.address_edit_number);
        complement = (EditText) findViewById(R.id.address_edit_complement);
        district = (EditText) findViewById(R.id.address_edit_district);
        state = (Spinner) findViewById(R.id.address_edit_state);
        city = (EditText) findViewById(R.id.address_edit_city);
        reference = (EditText) findViewById(R.id.address_edit_reference);

        street = (EditText) findViewById(R.id.address_edit_street);

        // Each field gets an AddressFocusChange with its hint and a null third argument.
        // loadInEditMode later replaces these listeners with ones carrying the loaded values.
        zip.setOnFocusChangeListener(new AddressFocusChange(getContext(), getContext().getString(R.string.address_zip_hint), null, isFromCheckout));
        street.setOnFocusChangeListener(new AddressFocusChange(getContext(), getContext().getString(R.string.address_street_hint), null, isFromCheckout));
        number.setOnFocusChangeListener(new AddressFocusChange(getContext(), getContext().getString(R.string.address_number_hint), null, isFromCheckout));
        complement.setOnFocusChangeListener(new AddressFocusChange(getContext(), getContext().getString(R.string.address_complement_hint), null, isFromCheckout));
        district.setOnFocusChangeListener(new AddressFocusChange(getContext(), getContext().getString(R.string.address_district_hint), null, isFromCheckout));
        city.setOnFocusChangeListener(new AddressFocusChange(getContext(), getContext().getString(R.string.address_city_hint), null, isFromCheckout));
        reference.setOnFocusChangeListener(new AddressFocusChange(getContext(), getContext().getString(R.string.address_reference_hint), null, isFromCheckout));

        // Records a form-filling analytics event for the address type. In edit mode it fires only
        // when the chosen entry differs from the edited address's type; otherwise it fires on
        // every selection.
        type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                final String selected = addressTypes[position];
                final String gtmScreen = isFromCheckout ? "Ckeckout_Endereco" : "Minha_Conta_Endereco";

                if (mEditMode) {
                    // selected is the receiver, so a null type on mAddress simply counts as
                    // different.
                    if (!selected.equals(mAddress.getType())) {
                        GTMEvents.pushEventGA(getContext(), gtmScreen, "Preenchimento_Formulario_Editar_Endereco", getContext().getString(R.string.address_address_type), 1, true);
                    }
                } else {
                    GTMEvents.pushEventGA(getContext(), gtmScreen, "Preenchimento_Formulario_Cadastrar_Endereco", getContext().getString(R.string.address_address_type), 1, true);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Same rule as the type spinner, applied to the state.
        state.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                final String selected = states[position];
                final String gtmScreen = isFromCheckout ? "Ckeckout_Endereco" : "Minha_Conta_Endereco";

                if (mEditMode) {
                    // Here mAddress.getState() is the receiver, so in edit mode the edited address
                    // must have a non-null state.
                    if (!mAddress.getState().equals(selected)) {
                        GTMEvents.pushEventGA(getContext(), gtmScreen, "Preenchimento_Formulario_Editar_Endereco", getContext().getString(R.string.address_address_state), 1, true);
                    }
                } else {
                    GTMEvents.pushEventGA(getContext(), gtmScreen, "Preenchimento_Formulario_Cadastrar_Endereco", getContext().getString(R.string.address_address_state), 1, true);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        addressTypes = getContext().getResources().getStringArray(R.array.addressTypes);
        states = getContext().getResources().getStringArray(R.array.states);
    }

    void bind() {

        // Mask.insert returns a TextWatcher that is not registered on zip here. The wrapper below
        // forwards each onTextChanged call to it before the lookup check, which keeps masking and
        // lookup on one listener.
        final TextWatcher cepTextWatcher = Mask.insert("#####-###", zip);

        zip.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(final CharSequence s, int start, int before, final int count) {
                cepTextWatcher.onTextChanged(s, start, before, count);
                final BaseActivity baseActivity = ((BaseActivity) getContext());
                // Look up the address once the last digit of a complete CEP is typed
                if (Mask.unmask(s.toString()).length() == 8 && count == 1) {
                    // count == 1 means the change inserted a single character. Typing 8 into
                    // 12345-67 gives eight digits with count 1 and triggers getCep, while a paste
                    // that inserts several characters at once does not.
                    baseActivity.callApi(new ApiClient.NetworkCall() {

                        @Override
                        public void doWork(Api api) {
                            // The field text, mask included, is what gets sent to getCep. A null
                            // or unsuccessful response shows the unknown-CEP dialog; a successful
                            // one hands its value to fillAddress.
                            CEPResponse cepResponse = api.getCep(s.toString());
                            if (cepResponse != null && cepResponse.isSuccess()) {
                                fillAddress(cepResponse.getValue());
                            } else {
                                baseActivity.showErrorDialog(R.string.address_error_unknown_cep, R.string.address_discard_cancel);
                            }
                        }

                        @Override
                        public void handleError(RetrofitError error) {
                            // Only a failure whose cause is a NullPointerException shows the
                            // unknown-CEP dialog; this handler shows nothing for other errors.
                            if (error.getCause() instanceof NullPointerException) {
                                baseActivity.showErrorDialog(R.string.address_error_unknown_cep, R.string.address_discard_cancel);
                            }
                        }
                    });
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The adapters are built over the arrays loaded in init, which is why bind must run after
        // init.
        state.setAdapter(new ArrayAdapter<>(getContext(), R.layout.view_spinner_item, states));
        type.setAdapter(new ArrayAdapter<>(getContext(), R.layout.view_spinner_item, addressTypes));
    }

    /**
     * mAddress is stored before mEditMode is set, so any spinner callback that sees edit mode also
     * finds mAddress set.
     */
    public void loadInEditMode(Address address) {
        mAddress = address;
        mEditMode = true;

        zip.setText(address.getZip());
        // The type match ignores case and skips a null type. With no match, the spinner keeps its
        // current position.
        for (int position = 0; position < addressTypes.length; position++) {
            if (address.getType() != null && address.getType().equalsIgnoreCase(addressTypes[position])) {
                type.setSelection(position);
                break;
            }
        }
        street.setText(address.getStreet());
        number.setText(address.getNumber());
        complement.setText(address.getComplement());
        district.setText(address.getDistrict());
        // Unlike the type loop there is no null check, so address.getState() must be non-null.
        for (int position = 0; position < states.length; position++) {
            if (address.getState().equalsIgnoreCase(states[position])) {
                state.setSelection(position);
                break;
            }
        }
        city.setText(address.getCity());
        reference.setText(address.getReferencePoint());

        // Setting a new focus listener replaces the one from init. The loaded value is now passed
        // as the third argument instead of null.
        zip.setOnFocusChangeListener(new AddressFocusChange(getContext(), getContext().getString(R.string.address_zip_hint), address.getZip(), isFromCheckout));
        street.setOnFocusChangeListener(new AddressFocusChange(getContext(), getContext().getString(R.string.address_street_hint), address.getStreet(), isFromCheckout));
        number.setOnFocusChangeListener(new AddressFocusChange(getContext(), getContext().getString(R.string.address_number_hint), address.getNumber(), isFromCheckout));
        complement.setOnFocusChangeListener(new AddressFocusChange(getContext(), getContext().getString(R.string.address_complement_hint), address.getComplement(), isFromCheckout));
        district.setOnFocusChangeListener(new AddressFocusChange(getContext(), getContext().getString(R.string.address_district_hint), address.getDistrict(), isFromCheckout));
        city.setOnFocusChangeListener(new AddressFocusChange(getContext(), getContext().getString(R.string.address_city_hint), address.getCity(), isFromCheckout));
        reference.setOnFocusChangeListener(new AddressFocusChange(getContext(), getContext().getString(R.string.address_reference_hint), address.getReferencePoint(), isFromCheckout));
    }


    /**
     * The non-checkout path passes false, so no warning events are pushed.
     */
    public boolean validateFields() {
        return validateFields(false);
    }

    /**
     * The parameter, not the isFromCheckout field, decides whether warning events are sent. Every
     * check runs without an early return, so each invalid field gets its own error and, in
     * checkout, its own warning. Complement and reference are optional.
     */
    public boolean validateFields(boolean isFromCheckout) {
        boolean valid = true;

        // The zip passes only if unmasking its trimmed text leaves exactly 8 characters, so a
        // partially typed CEP such as 12345-67, with seven digits, is rejected.
        if (TextUtils.isEmpty(zip.getText().toString()) || Mask.unmask(zip.getText().toString().trim()).length() != 8) {
            zip.setError(getString(R.string.address_zip_invalid));
            valid = false;

            if (isFromCheckout) {
                GTMEvents.pushCheckoutAddressWarningGA(getContext(), R.string.address_zip_hint, R.string.address_zip_invalid);
            }
        }

        // Trimming makes input made only of whitespace count as empty, and the same holds for
        // number, district and city.
        if (TextUtils.isEmpty(street.getText().toString().trim())) {
            street.setError(getString(R.string.address_street_invalid));
            valid = false;

            if (isFromCheckout) {
                GTMEvents.pushCheckoutAddressWarningGA(getContext(), R.string.address_street_hint, R.string.address_street_invalid);
            }
        }

        if (TextUtils.isEmpty(number.getText().toString().trim())) {
            number.setError(getString(R.string.address_number_invalid));
            valid = false;

            if (isFromCheckout) {
                GTMEvents.pushCheckoutAddressWarningGA(getContext(), R.string.address_number_hint, R.string.address_number_invalid);
            }
        }

        if (TextUtils.isEmpty(district.getText().toString().trim())) {
            district.setError(getString(R.string.address_district_invalid));
            valid = false;

            if (isFromCheckout) {
                GTMEvents.pushCheckoutAddressWarningGA(getContext(), R.string.address_district_hint, R.string.address_district_invalid);
            }
        }

        if (TextUtils.isEmpty(city.getText().toString().trim())) {
            city.setError(getString(R.string.address_city_invalid));
            valid = false;

            if (isFromCheckout) {
                GTMEvents.pushCheckoutAddressWarningGA(getContext(), R.string.address_city_hint, R.string.address_city_invalid);
            }
        }

        return valid;
    }

    /**
     * The looked-up type and state are matched case-insensitively against the arrays. An unmatched
     * value leaves its spinner unchanged and records no event for it. Street, district and city
     * are overwritten with the looked-up values.
     */
    void fillAddress(final CEPValue value) {
        ((BaseActivity) getContext()).runOnUiThread(this, new Runnable() {
            @Override
            public void run() {
                for (int position = 0; position < addressTypes.length; position++) {
                    if (value.getType().equalsIgnoreCase(addressTypes[position])) {
                        type.setSelection(position);

                        pushGaEventOutComplete(R.string.address_address_type, value.getType(), addressTypes[position]);

                        break;
                    }
                }
                street.setText(value.getStreet());
                district.setText(value.getDistrict());
                for (int position = 0; position < states.length; position++) {
                    if (value.getState().equalsIgnoreCase(states[position])) {
                        state.setSelection(position);

                        pushGaEventOutComplete(R.string.address_address_state, value.getState(), states[position]);

                        break;
                    }
                }
                city.setText(value.getCity());

                // Current and new values are identical here, so in edit mode these three never
                // fire. In register mode each fires only when the looked-up text is non-empty.
                pushGaEventOutComplete(R.string.address_street_hint, value.getStreet(), value.getStreet());
                pushGaEventOutComplete(R.string.address_district_hint, value.getDistrict(), value.getDistrict());
                pushGaEventOutComplete(R.string.address_city_hint, value.getCity(), value.getCity());
            }
        });
    }

    /**
     * Returns a CharSequence because setError takes one.
     */
    private CharSequence getString(int resId) {
        return getContext().getString(resId);
    }

    /**
     * Selects the checkout screen name that the spinner listeners and pushGaEventOutComplete use.
     */
    public void setFromCheckout(boolean fromCheckout) {
        isFromCheckout = fromCheckout;
    }

    /**
     * In edit mode this fires when currentValue and newValue differ case-sensitively, so
     * currentValue must be non-null there. When registering, it fires when newValue is non-empty.
     * The int argument is a string resource id used as the event label.
     */
    private void pushGaEventOutComplete(int filed, String currentValue, String newValue) {
        final String gtmScreen = isFromCheckout ? "Ckeckout_Endereco" : "Minha_Conta_Endereco";

        if (mEditMode) {
            if (!currentValue.equals(newValue)) {
                GTMEvents.pushEventGA(getContext(), gtmScreen, "Preenchimento_Formulario_Editar_Endereco", getContext().getString(filed), 1, true);
            }
        } else {
            if(!TextUtils.isEmpty(newValue)) {
                GTMEvents.pushEventGA(getContext(), gtmScreen, "Preenchimento_Formulario_Cadastrar_Endereco", getContext().getString(filed), 1, true);
            }
        }
    }

    /**
     * Builds request parameters from the widgets' current contents, with the keys used exactly as
     * written below.
     */
    public HashMap<String, String> getParams() {
        HashMap<String, String> params = new HashMap<>();
        // Indices 0–5 and 5–8 take the first five and last three of the eight unmasked CEP digits.
        // For example, 12345678 gives 12345 and 678.
        params.put("new-cep-1", Utils.executeSubstring(Mask.unmask(zip.getText().toString()), 0, 5));
        params.put("new-cep-2", Utils.executeSubstring(Mask.unmask(zip.getText().toString()), 5, 8));
        // Spinner positions index the same arrays that back the adapters. With nothing selected
        // the position is -1, and this lookup throws.
        params.put("stPath", addressTypes[type.getSelectedItemPosition()]);
        params.put("new-address-type", street.getText().toString());
        params.put("number", number.getText().toString());
        params.put("complement", complement.getText().toString());
        params.put("neighbor", district.getText().toString());
        params.put("selState", states[state.getSelectedItemPosition()]);
        params.put("city", city.getText().toString());
        params.put("reference", reference.getText().toString());
        return params;
    }
}
