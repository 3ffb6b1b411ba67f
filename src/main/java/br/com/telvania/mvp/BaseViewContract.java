/*
 * Loading toggles plus a Context, which presenters use for resources and login checks.
 */
package br.com.telvania.mvp;

import android.content.Context;

public interface BaseViewContract {

    void showLoading();
    void hideLoading();
    Context getContext();
}
