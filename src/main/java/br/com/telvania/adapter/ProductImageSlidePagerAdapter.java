/*
 * Pages the first gallery's items as zoomable image fragments, each receiving only its own image.
 */
package br.com.telvania.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import br.com.telvania.api.model.product.Gallery;
import br.com.telvania.ui.fragment.ProductZoomImageSlideFragment;

import java.io.Serializable;
import java.util.ArrayList;

public class ProductImageSlidePagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<Gallery> gallery;

    public ProductImageSlidePagerAdapter(FragmentManager fm, ArrayList<Gallery> gallery) {
        super(fm);
        this.gallery = gallery;
    }

    @Override
    public Fragment getItem(int position) {
        ProductZoomImageSlideFragment mProductZoomImageSlideFragment = new ProductZoomImageSlideFragment();
        Bundle args = new Bundle();
        // Only the first gallery is read, and the item must be Serializable for this cast to hold.
        args.putSerializable("imageProduct", (Serializable) gallery.get(0).getItems().get(position));
        mProductZoomImageSlideFragment.setArguments(args);
        return mProductZoomImageSlideFragment;
    }

    @Override
    public int getCount() {
        try {
            return gallery.get(0).getItems().size();
        } catch (Exception npe) {
            // An empty or missing gallery, or any other failure, yields zero pages instead of an
            // exception.
            return 0;
        }
    }
}
