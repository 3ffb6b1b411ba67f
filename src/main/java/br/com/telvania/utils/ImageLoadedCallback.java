package br.com.telvania.utils;

import android.view.View;
import android.widget.ProgressBar;

import com.squareup.picasso.Callback;

/**
 * Picasso callback that hides the progress bar shown while the image loads, whatever the
 * outcome. Subclasses add what should happen on success or error.
 */
public class ImageLoadedCallback implements Callback {

    protected ProgressBar progressBar;

    public ImageLoadedCallback(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    @Override
    public void onSuccess() {
        hideProgress();
    }

    @Override
    public void onError() {
        hideProgress();
    }

    private void hideProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }
}
