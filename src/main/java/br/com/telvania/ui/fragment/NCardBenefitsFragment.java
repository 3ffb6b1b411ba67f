/*
 * Fills a scrolling list with one benefit item view per entry in the benefit title resources. The
 * container is bound in onCreateView, and the items are added in onViewCreated after that.
 */
package br.com.telvania.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import br.com.telvania.R;
import br.com.telvania.ui.view.NCardBenefitItemView;

public class NCardBenefitsFragment extends BaseFragment {

    LinearLayout benefitsContainer;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                              @Nullable Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_ncard_benefits, container, false);
        benefitsContainer = (LinearLayout) rootView.findViewById(R.id.ncard_benefits_container);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        fillBenefits();
    }

    private void fillBenefits(){
        final String[] benefitsTitles  = getResources().getStringArray(R.array.ncard_benefits_titles);
        final String[] benefitsSubTitles  = getResources().getStringArray(R.array.ncard_benefits_subtitles);
        // The icons are matched to the titles by position, so entry i of each array describes the
        // same benefit. There are eight drawables, so the title and subtitle arrays must not have
        // more than eight entries.
        final int[] benefitsImgs = new int[] {R.drawable.camisa, R.drawable.persona, R.drawable.desconto_ncard,
                R.drawable.promos, R.drawable.parcelas, R.drawable.beneficios, R.drawable.cinemas, R.drawable.teatro};
        // The loop runs over the title count, so the subtitle array must be at least as long as
        // the title array.
        for(int i = 0; i < benefitsTitles.length; i++)
               benefitsContainer.addView(new NCardBenefitItemView(baseActivity()).bind(benefitsTitles[i], benefitsSubTitles[i], benefitsImgs[i]));
    }
}
