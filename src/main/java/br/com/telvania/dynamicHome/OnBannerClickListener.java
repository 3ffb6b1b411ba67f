package br.com.telvania.dynamicHome;

import android.content.Intent;

import br.com.telvania.api.model.home.Banner;

/**
 * In GridBrandView the activity is started right after this returns.
 */
public interface OnBannerClickListener {

    /**
     * Click interceptor, called when user clicks on a banner view
     *
     * @param intent intent that will be fired
     * @param banner clicked banner
     */
    void onClickIntercepted(Intent intent, Banner banner);
}
