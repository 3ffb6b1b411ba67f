/*
 * Click handler that closes the landing page by calling finish() on the held presenter, whatever
 * view was clicked.
 */
package com.renmelia.etpushsdk;

import android.view.View;

class LandingPageCloseListener implements View.OnClickListener {

    final ETLandingPagePresenter presenter;

    LandingPageCloseListener(ETLandingPagePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View v) {
        presenter.finish();
    }
}
