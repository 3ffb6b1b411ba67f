/*
 * Shows an about screen whose three text views are filled from formatted string resources, with
 * selected phrases set in bold. The view references are bound in onCreateView, and only after that
 * are the bold spans applied to each formatted string.
 */
package br.com.telvania.ui.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.telvania.R;
import br.com.telvania.ui.view.CustomFontTextView;

public class NCardAboutFragment extends BaseFragment {

    CustomFontTextView mTitle,
                       mInstallments,
                       mObs;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_ncard_about, container, false);
        mTitle        = (CustomFontTextView) view.findViewById(R.id.ncard_about_title);
        mInstallments = (CustomFontTextView) view.findViewById(R.id.ncard_about_installments);
        mObs          = (CustomFontTextView) view.findViewById(R.id.ncard_about_obs);

        applyTitleStyles();

        return view;
    }

    /**
     * Each block formats a template with one or two inserted resource strings, finds each inserted
     * string again with indexOf, and bolds that range before setting the text.
     */
    private void applyTitleStyles(){
        final StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
        String title, installments, obs;

        String UPPER_TITLE = getResources().getString(R.string.ncard_about_title_benefits);
        String BOLD_TITLE  = getResources().getString(R.string.ncard_about_title_talbetra);
        title = getResources().getString(R.string.ncard_about_title, UPPER_TITLE, BOLD_TITLE);
        SpannableStringBuilder ssb = new SpannableStringBuilder(title);

        // A separate span instance is needed here because setting the same span object twice on
        // one builder moves its range instead of adding a second one.
        ssb.setSpan(new StyleSpan(Typeface.BOLD), title.indexOf(UPPER_TITLE), title.indexOf(UPPER_TITLE) + UPPER_TITLE.length(), 0);
        // indexOf returns the first occurrence, so if the title were "Benefits of X" with
        // BOLD_TITLE "X", the bold range would be 12 to 13.
        ssb.setSpan(boldSpan, title.indexOf(BOLD_TITLE), title.indexOf(BOLD_TITLE) + BOLD_TITLE.length(), 0);
        mTitle.setText(ssb);

        String ANNUITY = getResources().getString(R.string.ncard_about_annuity);
        installments = getResources().getString(R.string.ncard_about_installments, ANNUITY);
        SpannableStringBuilder ssb1 = new SpannableStringBuilder(installments);
        // The shared boldSpan can go on ssb1 and ssb2 because each one is a separate builder.
        ssb1.setSpan(boldSpan, installments.indexOf(ANNUITY), installments.indexOf(ANNUITY) + ANNUITY.length(), 0);
        mInstallments.setText(ssb1);

        String ITAUCARD = getResources().getString(R.string.ncard_about_itaucard);
        obs = getResources().getString(R.string.ncard_about_obs, ITAUCARD);
        SpannableStringBuilder ssb2 = new SpannableStringBuilder(obs);
        ssb2.setSpan(boldSpan, obs.indexOf(ITAUCARD), obs.indexOf(ITAUCARD) + ITAUCARD.length(), 0);
        mObs.setText(ssb2);
    }
}
