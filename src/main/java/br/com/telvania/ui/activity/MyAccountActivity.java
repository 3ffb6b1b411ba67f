/*
 * Account menu with four buttons that open the personal-data, address-list, password-change and
 * e-mail-change screens. init finds the buttons after setContentView has inflated the layout and
 * registers the activity as their shared click listener. onClick then dispatches by view id to one
 * handler per button. The data, e-mail and password handlers push the same analytics event; the
 * address handler sends none.
 */
package br.com.telvania.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import br.com.telvania.R;
import br.com.telvania.addressList.AddressListActivity;
import br.com.telvania.tracking.GTMEvents;

public class MyAccountActivity extends BaseMenuActivity
        implements View.OnClickListener {

    View myAccountMyDataButton;
    View myAccountMyAddressButton;
    View myAccountChangePasswordButton;
    View myAccountChangeEmailButton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account);
        init();
    }

    @Override
    public String screenName() {
        return "Minha_Conta";
    }

    /**
     * Returning true with no inflation keeps the action bar free of menu items.
     */
    @Override public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    protected void init() {
        super.init();
        myAccountMyDataButton = findViewById(R.id.my_account_my_data_button);
        myAccountMyAddressButton = findViewById(R.id.my_account_my_address_button);
        myAccountChangePasswordButton = findViewById(R.id.my_account_change_password_button);
        myAccountChangeEmailButton = findViewById(R.id.my_account_change_email_button);

        myAccountMyDataButton.setOnClickListener(this);
        myAccountMyAddressButton.setOnClickListener(this);
        myAccountChangePasswordButton.setOnClickListener(this);
        myAccountChangeEmailButton.setOnClickListener(this);

        setActionBarTitle(getString(R.string.my_account_activity_title));

        getSupportActionBar().setDisplayUseLogoEnabled(false);
    }

    @Override
    public void onClick(View v) {
        // Ids with no matching case are ignored; only the four registered buttons reach this
        // listener.
        switch (v.getId()) {
            case R.id.my_account_my_data_button: {
                onClickMyDataButton();
                break;
            }
            case R.id.my_account_my_address_button: {
                onClickMyAddressButton();
                break;
            }
            case R.id.my_account_change_password_button: {
                onClickChangePasswordButton();
                break;
            }
            case R.id.my_account_change_email_button: {
                onClickChangeEmailButton();
                break;
            }
        }
    }

    void onClickMyDataButton() {
        Intent activityIntent = new Intent(this, UserDataActivity.class);
        // Started for a result; UserDataActivity calls setResult(1) after a successful save.
        startActivityForResult(activityIntent, 1);
        // The same ("Minha_Conta", "Tap", "Editar") event is sent for data, e-mail and password,
        // so analytics cannot tell these taps apart.
        GTMEvents.pushEventGA(getCustomApplication() ,  "Minha_Conta"   , "Tap"   , "Editar"  , 0 , false);
    }

    void onClickMyAddressButton() {
        Intent activityIntent = new Intent(this, AddressListActivity.class);
        // The address list gets its mode through the "typeViewAddress" int extra.
        int typeViewAddress = 3;
        activityIntent.putExtra("typeViewAddress", typeViewAddress);
        startActivity(activityIntent);
    }

    /**
     * Delegates to changePassword, which starts the screen and sends the event.
     */
    void onClickChangePasswordButton() {
        changePassword();
    }

    void onClickChangeEmailButton() {
        Intent activityIntent = new Intent(this, ChangeEmailActivity.class);
        startActivity(activityIntent);
        GTMEvents.pushEventGA(getCustomApplication() ,  "Minha_Conta"   , "Tap"   , "Editar"  , 0 , false);
    }

    private void changePassword() {
        Intent activityIntent = new Intent(this, ChangePasswordActivity.class);
        startActivity(activityIntent);
        GTMEvents.pushEventGA(getCustomApplication() ,  "Minha_Conta"   , "Tap"   , "Editar" , 0 , false);
    }
}
