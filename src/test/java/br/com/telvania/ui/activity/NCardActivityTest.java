package br.com.telvania.ui.activity;

import static br.com.telvania.CheckoutTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.telvania.R;
import br.com.telvania.adapter.NCardAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NCardActivityTest {

    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @After
    public void tearDown() {
        for (ActivityController<?> controller : controllers) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void faqTabListsTheTopicsAndATopicOpensItsAnswer() throws Exception {
        NCardActivity ncard = start(NCardActivity.class, new Intent(RuntimeEnvironment.getApplication(), NCardActivity.class));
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
        assertEquals(questions[1], ((TextView) topics.getChildAt(1).findViewById(R.id.tvHelpItemTitle)).getText().toString());

        topics.getChildAt(1).performClick();
        NCardFaqDetailActivity detail = start(NCardFaqDetailActivity.class, shadowOf(ncard).getNextStartedActivity());
        assertEquals(ncard.getString(R.string.ncard_faq_tab), detail.getActionBarTitle());
        assertEquals(questions[1], ((TextView) detail.findViewById(R.id.ncard_faq_detail_title)).getText().toString());
        assertEquals(answers[1], ((TextView) detail.findViewById(R.id.ncard_faq_detail_content)).getText().toString());
    }

    private <A extends android.app.Activity> A start(Class<A> type, Intent intent) {
        ActivityController<A> controller = Robolectric.buildActivity(type, intent);
        controllers.add(controller);
        return controller.setup().get();
    }
}
