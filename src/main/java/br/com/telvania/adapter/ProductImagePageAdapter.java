/*
 * Pages through the items of the first gallery. Each page fragment receives the whole gallery
 * list, its own image and its position.
 */
package br.com.telvania.adapter;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import br.com.telvania.api.model.product.Gallery;
import br.com.telvania.ui.fragment.ProductImagePageFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProductImagePageAdapter extends FragmentStatePagerAdapter {

    List<Gallery> images = new ArrayList<>();

    public ProductImagePageAdapter(FragmentManager fm, List<Gallery> images) {
        super(fm);
        this.images = images;
    }

    @Override
    public Parcelable saveState() {
        // Returning null means the adapter keeps no page state of its own when state is saved.
        return null;
    }

    @Override
    public int getCount() {
        try {
            return images.get(0).getItems().size();
        } catch (Exception npe) {
            // Any failure, such as an empty gallery list or missing items, counts as zero pages.
            return 0;
        }
    }

    @Override
    public Fragment getItem(int position) {
        ProductImagePageFragment productImagePageFragment = new ProductImagePageFragment();

        Bundle args = new Bundle();
        // This cast requires the list given to the constructor to be an ArrayList.
        args.putSerializable("images", (ArrayList<Gallery>) images);
        args.putSerializable("imageProduct", (Serializable) images.get(0).getItems().get(position));
        args.putInt("currentItemPosition", position);
        productImagePageFragment.setArguments(args);
        return productImagePageFragment;
    }
}
