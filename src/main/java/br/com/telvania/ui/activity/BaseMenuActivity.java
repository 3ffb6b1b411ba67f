/*
 * Adds a left navigation drawer to the search activity. setContentView places each subclass layout
 * inside a shared template that holds the drawer. init then ties an ActionBarDrawerToggle to the
 * toolbar, and the navigation button, the back key and a close event from MenuFragment all open or
 * close the same drawer. drawerToggle is created in init and used in onPostCreate,
 * onConfigurationChanged and onOptionsItemSelected, so init must run before those callbacks.
 */
package br.com.telvania.ui.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import br.com.telvania.R;
import br.com.telvania.login.SigninSignupActivity;
import br.com.telvania.tracking.GTMEvents;
import br.com.telvania.ui.fragment.MenuFragment;

public abstract class BaseMenuActivity extends BaseActivitySearch {

    DrawerLayout drawerLayout;

    protected ActionBarDrawerToggle drawerToggle;
    protected MenuFragment baseMenuFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void init() {

        super.init();

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        baseMenuFragment = (MenuFragment) getSupportFragmentManager().findFragmentById(R.id.menu_layout);

        setSupportActionBar(super.getToolbar());

        // The subclassed toggle also sends tracking events each time the drawer opens.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, super.getToolbar(), R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                GTMEvents.pushEventGA(getCustomApplication(), "Inicio",
                        "Abrir_Menu", "Abriu", 0, false);
                GTMEvents.pushOpenScreenEvent(getCustomApplication(), "Menu");
            }
        };

        drawerLayout.setDrawerListener(drawerToggle);

        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayShowHomeEnabled(true);
            supportActionBar.setDisplayShowTitleEnabled(false);
        }
        // Runs after the toggle has been attached to the toolbar, so the toggle's button exists
        // among the toolbar's children.
        setIdForDrawerToggle();
    }


    /**
     * Gives the drawer button a fixed view id by matching its content description to the open or
     * close string. Only the first match gets the id, and if no child matches, nothing changes.
     */
    private void setIdForDrawerToggle() {
        //getting String values for close and open drawer
        String stringClose = getString(R.string.drawer_close);
        String stringOpen = getString(R.string.drawer_open);
        //iterating over child count of our toolbar
        for (int i = 0; i < super.getToolbar().getChildCount(); i++) {
            //do not consider null value
            if (super.getToolbar().getChildAt(i).getContentDescription() != null) {
                //grabbing the value of the current item
                String currentString = super.getToolbar().getChildAt(i).getContentDescription().toString();

                //checking the string value with stringClose and stringOpen
                if (currentString.equals(stringClose) || currentString.equals(stringOpen)) {
                    //obtain the drawer toggle
                    View drawerToggleView = super.getToolbar().getChildAt(i);
                    //assign the R.id.toolbar_drawer_toggle to drawerToggle
                    drawerToggleView.setId(R.id.toolbar_drawer_toggle);
                    break;
                }

            }
        }
    }

    @Override
    void resetActionBarHomeAction() {
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                    drawerLayout.closeDrawer(Gravity.LEFT);
                } else {
                    drawerLayout.openDrawer(Gravity.LEFT);
                }
            }
        });
    }

	@Override
	protected void setActionBarTitle(String title) {
		actionBarTitle.setText(title);
	}

	@Override
    public void setContentView(int layoutResID) {
        // Every subclass layout is inflated into main_layout inside the drawer template. This is
        // why init can find drawer_layout and menu_layout for any subclass.
        super.setContentView(R.layout.template_activity_with_menu);
        LayoutInflater.from(this).inflate(layoutResID, (ViewGroup) findViewById(R.id.main_layout));
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Aligns the toggle icon with the drawer's restored open or closed state. It needs
        // drawerToggle from init.
        drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);

        getCustomApplication().onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle gets first chance at the item, so home taps open or close the drawer before
        // other handling.
        return drawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful login from request 1 rebuilds the menu so it matches the signed-in state.
        // super still runs, so the speech result handling in BaseActivitySearch is kept.
        if (requestCode == 1 &&
                resultCode == SigninSignupActivity.SUCCESSFUL_LOGIN) {

            baseMenuFragment.init();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // An open drawer is closed first, and back only leaves the screen when the drawer is
        // already closed.
        if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            drawerLayout.closeDrawer(Gravity.LEFT);
        } else {
            super.onBackPressed();
        }
    }

    public void onEventMainThread(MenuFragment.CloseDrawerEvent event) {
        drawerLayout.closeDrawer(Gravity.LEFT);
    }

}
