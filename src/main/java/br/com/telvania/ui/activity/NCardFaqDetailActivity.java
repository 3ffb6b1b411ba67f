package br.com.telvania.ui.activity;

import android.os.Bundle;
import android.view.Menu;
import android.widget.TextView;

import br.com.telvania.R;

/**
 * One NCard question with its answer, from the "title" and "content" extras NCardFaqItemView puts.
 */
public class NCardFaqDetailActivity extends BaseActivity {

    TextView title;
    TextView content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ncard_faq_detail);
        init();
    }

    @Override
    protected void init() {
        super.init();
        setActionBarTitle(getString(R.string.ncard_faq_tab));

        title = (TextView) findViewById(R.id.ncard_faq_detail_title);
        content = (TextView) findViewById(R.id.ncard_faq_detail_content);
        title.setText(getIntent().getStringExtra("title"));
        content.setText(getIntent().getStringExtra("content"));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public String screenName() {
        return "NCard Dúvidas";
    }
}
