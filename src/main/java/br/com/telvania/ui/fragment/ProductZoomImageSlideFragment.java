/*
 * Shows one zoomable product image in a slide page, using the zoom-resolution URL of the image
 * passed in its arguments. init hands the views and the image to the superclass, then loads the
 * image with Picasso. If the load fails, or setting up the request throws, it logs where needed
 * and falls back through the inherited loadLowerImage.
 */
package br.com.telvania.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import br.com.telvania.R;
import br.com.telvania.api.model.product.Image;
import br.com.telvania.utils.ImageLoadedCallback;
import br.com.telvania.utils.Utils;

import com.crashlytics.android.Crashlytics;
import com.squareup.picasso.Picasso;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

public class ProductZoomImageSlideFragment extends ImageSlideFragment {
    public static final String IMAGE_PRODUCT = "imageProduct";

    ImageViewTouch image;
    ProgressBar progressBar;
    Image imageProduct;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_product_image_zoom, container,false);
        image = (ImageViewTouch) rootView.findViewById(R.id.imageZoom);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);

        // This requires the fragment to be created with an arguments bundle. Without one,
        // getArguments() returns null and this line throws.
        imageProduct = (Image) getArguments().getSerializable(IMAGE_PRODUCT);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }

    void init(){
        // The superclass fields must be set before loading, because loadLowerImage relies on them.
        super.image = image;
        super.imageProduct = imageProduct;
        super.progressBar = progressBar;

        //load image async
        try {
            // Picasso fills the touch-zoomable view. onSuccess hides the progress bar through the
            // outer field at the time of the callback.
            Picasso.with(baseActivity()).load(Utils.parseImageUrl(imageProduct.getZoom())).into(image, new ImageLoadedCallback(progressBar) {
                @Override public void onSuccess() {
                    if(ProductZoomImageSlideFragment.this.progressBar != null)
                        ProductZoomImageSlideFragment.this.progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onError() {
                    // A failed zoom load retries through the superclass, with LARGE_RES as the
                    // resolution that failed.
                    loadLowerImage(ImageSlideFragment.LARGE_RES);
                }
            });
        }
        catch (Throwable e){
            Crashlytics.logException(e);
            loadLowerImage(ImageSlideFragment.LARGE_RES);
        }
    }
}
