package br.com.telvania.categories;

import android.os.Bundle;

import br.com.telvania.R;
import br.com.telvania.ui.activity.BaseMenuActivity;

/**
 * Departments screen of the side menu: the toolbar and drawer of BaseMenuActivity around
 * CategoryFragment, which loads and lists the departments.
 */
public class CategoryActivity extends BaseMenuActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_menu_departments);
        init();
    }

    @Override
    protected void init() {
        super.init();
        setActionBarTitle(getString(R.string.menu_option_departments));
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayUseLogoEnabled(false);
    }

    @Override
    public String screenName() {
        return "Departamentos";
    }
}
