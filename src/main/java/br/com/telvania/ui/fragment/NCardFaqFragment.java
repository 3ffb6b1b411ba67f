/*
 * Builds a FAQ list by adding one question item view per topic string to a container. The
 * container is found in onCreateView and filled in onViewCreated.
 */
package br.com.telvania.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import br.com.telvania.R;
import br.com.telvania.ui.view.NCardFaqItemView;

public class NCardFaqFragment extends BaseFragment {

    LinearLayout container;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_ncard_faq, container, false);
        // this. is needed because the method parameter named container hides the field.
        this.container = (LinearLayout) rootView.findViewById(R.id.ncard_faq_container);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadQuestions();
    }

    void loadQuestions() {
        final String questionsTopics[] = getResources().getStringArray(R.array.ncard_faq_topics);
        final String questionsDetails[] = getResources().getStringArray(R.array.ncard_faq_details);

        // Topics and details are paired by index, so the details array needs at least as many
        // entries as the topics array.
        for (int i = 0; i < questionsTopics.length; i++)
            container.addView(new NCardFaqItemView(baseActivity()).bind(questionsTopics[i], questionsDetails[i]));
    }
}
