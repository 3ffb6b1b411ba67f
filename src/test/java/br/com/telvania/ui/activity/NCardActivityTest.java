package br.com.telvania.ui.activity;

import static br.com.telvania.TestSupport.text;
import static br.com.telvania.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import br.com.telvania.R;
import br.com.telvania.TestSupport;
import br.com.telvania.adapter.NCardAdapter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NCardActivityTest {

    @Rule
    public final TestSupport app = new TestSupport();

    @Test
    public void faqTabListsTheTopicsAndATopicOpensItsAnswer() throws Exception {
        NCardActivity ncard = app.start(NCardActivity.class);
        TabLayout tabs = (TabLayout) ncard.findViewById(R.id.ncard_tabs);
        assertEquals(4, tabs.getTabCount());
        assertEquals(ncard.getString(R.string.ncard_faq_tab), tabs.getTabAt(2).getText().toString());
        assertEquals(ncard.getString(R.string.ncard_contact_tab), tabs.getTabAt(3).getText().toString());

        tabs.getTabAt(2).select();
        final NCardAdapter adapter = (NCardAdapter) ((ViewPager) ncard.findViewById(R.id.ncard_pager)).getAdapter();
        View faqPage = waitFor(() -> adapter.getItem(2).getView());
        ViewGroup topics = (ViewGroup) faqPage.findViewById(R.id.ncard_faq_container);
        String[] questions = ncard.getResources().getStringArray(R.array.ncard_faq_topics);
        String[] answers = ncard.getResources().getStringArray(R.array.ncard_faq_details);
        assertEquals(questions.length, topics.getChildCount());
        assertEquals(questions[1], text(topics.getChildAt(1), R.id.tvHelpItemTitle));

        topics.getChildAt(1).performClick();
        NCardFaqDetailActivity detail = app.start(NCardFaqDetailActivity.class, shadowOf(ncard).getNextStartedActivity());
        assertEquals(ncard.getString(R.string.ncard_faq_tab), detail.getActionBarTitle());
        assertEquals(questions[1], text(detail, R.id.ncard_faq_detail_title));
        assertEquals(answers[1], text(detail, R.id.ncard_faq_detail_content));
    }
}
