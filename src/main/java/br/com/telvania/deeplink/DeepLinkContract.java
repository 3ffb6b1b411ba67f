/*
 * What DeepLinkPresenter needs from its screen: resource strings through a Context, navigation to
 * home, and closing.
 */
package br.com.telvania.deeplink;

import android.content.Context;

public interface DeepLinkContract {

    interface View {
        void openDeepLink(String path, String subItem);

        Context getContext();

        void finishActivity();
    }

}
