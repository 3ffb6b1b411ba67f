/*
 * Fragment that only inflates the departments-menu layout.
 */
package br.com.telvania.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.telvania.R;

public class MenuDepartmentsFragment extends Fragment {

    /**
     * Empty public no-argument constructor, which the framework uses to recreate fragments.
     */
    public MenuDepartmentsFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_menu_departments, container, false);
    }

}
