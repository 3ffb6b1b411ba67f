/*
 * Pages daily-offer products as fragments that share the product set's header, subtitle and button
 * texts. Fragments are cached by position when created, so currentFragment can ask the visible one
 * to refresh. add grows the list but skips any product whose base SKU is already present.
 */
package br.com.telvania.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import br.com.telvania.api.model.dailyoffer.DailyOfferProduct;
import br.com.telvania.api.model.dailyoffer.ProductSet;
import br.com.telvania.ui.fragment.DailyOfferProductFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DailyOfferPageAdapter extends FragmentStatePagerAdapter {

    private List<DailyOfferProduct> mDailyOfferProducts = new ArrayList<>();
    private final ProductSet mProductSet;
    HashMap<Integer, DailyOfferProductFragment> fragments = new HashMap<>();

    public DailyOfferPageAdapter(FragmentManager fm, ProductSet dailyOffer, List<DailyOfferProduct> dailyOfferProducts) {
        super(fm);
        mProductSet = dailyOffer;
        mDailyOfferProducts = dailyOfferProducts;
    }

    @Override
    public int getCount() {
        return mDailyOfferProducts.size();
    }

    @Override
    public Fragment getItem(int position) {
        DailyOfferProductFragment fragment = new DailyOfferProductFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("title", mProductSet.getHeaderDisplayName());
        bundle.putSerializable("subtitle", mProductSet.getHeaderDescription());
        bundle.putSerializable("buttonText", mProductSet.getButtonText());
        bundle.putSerializable("dailyOfferProduct", mDailyOfferProducts.get(position));
        fragment.setArguments(bundle);
        // This replaces any fragment cached earlier for the same position, so the map holds the
        // latest one the pager asked for.
        fragments.put(position, fragment);
        return fragment;
    }

    public void add(DailyOfferProduct dailyOfferProduct) {
        for (DailyOfferProduct product : mDailyOfferProducts) {
            if (dailyOfferProduct.getCompleteProduct().getBaseSku().equals(product.getCompleteProduct().getBaseSku())) {
                return;
            }
        }
        // Appends to the same list object that was passed to the constructor, then notifies the
        // pager so getCount picks up the new size.
        mDailyOfferProducts.add(dailyOfferProduct);
        notifyDataSetChanged();
    }

    public void currentFragment(int position) {
        DailyOfferProductFragment fragment = fragments.get(position);
        // Positions past the end and positions with no cached fragment yet are skipped. For
        // example, with three products, position 3 does nothing.
        if ((position == 0 || getCount() > position) && fragment != null)
            fragment.updateValue();
    }
}
