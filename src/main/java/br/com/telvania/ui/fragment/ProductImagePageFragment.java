/*
 * Shows one product image inside a pager page and opens a zoom screen when it is tapped. Its
 * arguments supply the image, the full gallery and this page's position. init copies the views and
 * the image into the superclass fields and then loads the large image asynchronously with Picasso.
 * If that load fails, the callback falls back through the inherited loadLowerImage.
 */
package br.com.telvania.ui.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import br.com.telvania.R;
import br.com.telvania.api.model.product.Gallery;
import br.com.telvania.api.model.product.Image;
import br.com.telvania.ui.activity.ZoomActivity;
import br.com.telvania.utils.ImageLoadedCallback;
import br.com.telvania.utils.Utils;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ProductImagePageFragment extends ImageSlideFragment implements View.OnClickListener{

    public static final String LOG_TAG = ProductImagePageFragment.class.getSimpleName();

    /**
     * These keys are used to read the fragment's argument bundle in init.
     */
    public static final String IMAGE_PRODUCT_ARG = "imageProduct";
    public static final String IMAGES_ARG = "images";
    public static final String CURRENT_ITEM_POSITION_ARG = "currentItemPosition";

    Image imageProduct;
    ImageView image;
    ProgressBar progressBar;
    ArrayList<Gallery> images;
    String imageUrl;
    int currentItemPosition;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_image_page, container, false);
        image = (ImageView) rootView.findViewById(R.id.page_image);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }

    /**
     * When there are no arguments, imageProduct stays null and nothing is loaded, but the image
     * still responds to clicks.
     */
    void init(){
        if(getArguments() != null){
            imageProduct = (Image) getArguments().getSerializable(IMAGE_PRODUCT_ARG);
            images = (ArrayList<Gallery>) getArguments().getSerializable(IMAGES_ARG);
            currentItemPosition = getArguments().getInt(CURRENT_ITEM_POSITION_ARG);
        }
        image.setOnClickListener(this);

        // The superclass fields are filled before any load starts, so that loadLowerImage in the
        // superclass can work with this page's view, image and progress bar.
        super.image = image;
        super.imageProduct = imageProduct;
        super.progressBar = progressBar;

        //load image async
        if(imageProduct != null) {
            Picasso.with(baseActivity()).load(Utils.parseImageUrl(imageProduct.getLarge())).centerInside().fit().

                    into(image, mImageLoadedCallback);
        }
    }

    /**
     * This initializer runs when the fragment is constructed, while progressBar is still null, so
     * the constructor receives null. onSuccess therefore reads the outer field at the time it is
     * called.
     */
    ImageLoadedCallback mImageLoadedCallback = new ImageLoadedCallback(progressBar) {
        @Override public void onSuccess() {
            if(ProductImagePageFragment.this.progressBar != null)
                ProductImagePageFragment.this.progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onError() {
            // If the large image fails, the inherited fallback is used with LARGE_RES as the
            // resolution that failed.
            loadLowerImage(ImageSlideFragment.LARGE_RES);
        }
    };

    @Override
    public void onClick(View v) {
        onClickImage();
    }

    /**
     * Starts the zoom screen with the whole gallery and this page's index, so that it can open on
     * the same image.
     */
    void onClickImage(){
        final Intent intent = new Intent(baseActivity(), ZoomActivity.class);
        // These extra keys are literal strings that match the values of IMAGES_ARG and
        // CURRENT_ITEM_POSITION_ARG.
        intent.putExtra("images", images);
        intent.putExtra("currentItemPosition", currentItemPosition);
        // The tapped image is the shared element for the transition, under the transition name
        // "viewPager".
        final ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(baseActivity(), Pair.create((View) image, "viewPager"));
        Bundle bundle = options.toBundle();
        // startActivity with an options Bundle exists only from Jelly Bean onward. Older devices
        // start the activity without the transition.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            baseActivity().startActivity(intent, bundle);
        }
        else {
            baseActivity().startActivity(intent);
        }
    }
}
