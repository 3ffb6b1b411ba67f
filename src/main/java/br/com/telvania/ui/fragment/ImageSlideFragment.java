/*
 * Loads one product image into the slide's ImageView, starting at a given resolution and stepping
 * down to lower ones when loading fails. loadLowerImage gets a URL from getImageUrl and loads it
 * with Picasso. A load error reported to the callback, or an exception thrown while starting the
 * load, leads to a retry at the next resolution number. DefaultLoadedCallback hides the progress
 * bar once an image is shown. The image, progressBar and imageProduct fields must be set before
 * loading begins.
 */
package br.com.telvania.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import br.com.telvania.api.model.product.Image;
import br.com.telvania.utils.ImageLoadedCallback;
import br.com.telvania.utils.Utils;

import com.crashlytics.android.Crashlytics;
import com.squareup.picasso.Picasso;

public class ImageSlideFragment extends BaseFragment {

    public static final String LOG_TAG = ImageSlideFragment.class.getSimpleName();
    /**
     * Resolution codes run from largest (1) to smallest (4), so adding one steps down to the next
     * lower resolution.
     */
    public static final int LARGE_RES = 1;
    public static final int NORMAL_RES = 2;
    public static final int MEDIUM_RES = 3;
    public static final int SMALL_RES = 4;
    ImageView image;
    ProgressBar progressBar;
    Image imageProduct;


    private void loadImage(String imageUrl, ImageLoadedCallback callback) throws Exception {
        // fit() scales the image to the ImageView's bounds, and centerInside keeps the whole image
        // visible inside them.
        Picasso.with(baseActivity())
                .load(Utils.parseImageUrl(imageUrl))
                .fit()
                .centerInside()
                .into(image, callback);
    }

    public void loadLowerImage(final int resolution) {
        try {
            final int currentResolution = resolution;
            String imageUrl = getImageUrl(currentResolution);
            // A null URL ends the chain: nothing is loaded, nothing is retried, and the progress
            // bar is left as it is. For example, if the medium URL is null, small is never tried.
            if (imageUrl != null) {
                loadImage(imageUrl, new DefaultLoadedCallback(progressBar) {
                    @Override
                    public void onError() {
                        // On failure, retry with the next lower resolution
                        loadLowerImage(currentResolution + 1);
                    }
                });
            }
        } catch (Exception e) {
            // The exception itself is logged, then the next lower resolution is tried.
            Crashlytics.logException(e);
            // On the exception path, stepping stops at SMALL_RES, and the progress bar is hidden
            // instead.
            if (resolution < SMALL_RES) {
                loadLowerImage(resolution + 1);
            } else if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
        }

    }

    public String getImageUrl(final int resolution) {

        String returnValue = null;

        if (imageProduct != null) {
            // Each case returns the URL for its size, or null when that size is absent. Any other
            // number is logged as a Throwable and returns null.
            switch (resolution) {
                case LARGE_RES:
                    if (imageProduct.getLarge() != null) {
                        returnValue = imageProduct.getLarge();
                    }
                    break;
                case NORMAL_RES:
                    if (imageProduct.getNormal() != null) {
                        returnValue = imageProduct.getNormal();
                    }
                    break;
                case MEDIUM_RES:
                    if (imageProduct.getMedium() != null) {
                        returnValue = imageProduct.getMedium();
                    }
                    break;
                case SMALL_RES:
                    if (imageProduct.getSmall() != null) {
                        returnValue = imageProduct.getSmall();
                    }
                    break;
                default:
                    Crashlytics.logException(new Throwable(LOG_TAG + " OOM loadThumbImage"));
            }
        }

        return returnValue;
    }

    /**
     * On success this callback reads the fragment's progressBar field, not the one passed to
     * super, and hides it.
     */
    class DefaultLoadedCallback extends ImageLoadedCallback {
        public DefaultLoadedCallback(ProgressBar progBar) {
            super(progBar);
        }

        @Override
        public void onSuccess() {
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
        }
    }
}
