/*
 * Supplies four fixed tabs to a pager, each a fragment with a title string. The fragments and
 * titles are built once in the constructor in matching order, so index i of both lists describes
 * the same tab.
 */
package br.com.telvania.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;

import br.com.telvania.R;
import br.com.telvania.ui.activity.BaseActivity;
import br.com.telvania.ui.fragment.BaseFragment;
import br.com.telvania.ui.fragment.NCardAboutFragment;
import br.com.telvania.ui.fragment.NCardBenefitsFragment;
import br.com.telvania.ui.fragment.NCardContactFragment;
import br.com.telvania.ui.fragment.NCardFaqFragment;

import java.util.ArrayList;

public class NCardAdapter extends FragmentStatePagerAdapter {

    ArrayList<BaseFragment> fragments = new ArrayList<>();
    ArrayList<String> titles = new ArrayList<>();
    Context context;

    /**
     * The context must be a BaseActivity, because its support fragment manager backs the pager.
     */
    public NCardAdapter(Context context) {
        //noinspection ConstantConditions
        super(((BaseActivity) context).getSupportFragmentManager());
        this.context = context;
        addFragments();
    }

    private void addFragments() {
        fragments.add(new NCardAboutFragment());
        titles.add(context.getString(R.string.ncard_about_tab));

        fragments.add(new NCardBenefitsFragment());
        titles.add(context.getString(R.string.ncard_benefit_tab));

        fragments.add(new NCardFaqFragment());
        titles.add(context.getString(R.string.ncard_faq_tab));

        fragments.add(new NCardContactFragment());
        titles.add(context.getString(R.string.ncard_contact_tab));
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the same stored instance on every call rather than creating a new fragment.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Returns the title that was resolved from resources at construction time.
        return titles.get(position);
    }
}
