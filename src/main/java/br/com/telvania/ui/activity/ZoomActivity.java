/*
 * Shows a full-screen pager of product gallery images passed in by the launching Intent, opening
 * on a requested page. onCreate inflates the layout and then calls init, which reads the image
 * list and start position from the extras, attaches the adapter and page indicator, and jumps to
 * the start page. Both the system back key and the home button close the screen with a cross-fade.
 */
package br.com.telvania.ui.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.Menu;
import android.view.MenuItem;

import br.com.telvania.R;
import br.com.telvania.adapter.ProductImageSlidePagerAdapter;
import br.com.telvania.api.model.product.Gallery;
import br.com.telvania.ui.view.CustomViewPager;

import com.crashlytics.android.Crashlytics;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

public class ZoomActivity extends BaseActivity {


    /**
     * Extra keys: the caller puts a Serializable ArrayList of Gallery under IMAGES_EXTRA and an
     * int under CURRENT_ITEM_POSITION_EXTRA. A missing position reads as 0, the first page.
     */
    public static final String CURRENT_ITEM_POSITION_EXTRA = "currentItemPosition";
    public static final String IMAGES_EXTRA = "images";
    ArrayList<Gallery> images;
    int currentItemPosition;
    CirclePageIndicator viewPagerIndicator;
    CustomViewPager viewPagerProductImage;
    private PagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init, because init looks up the pager views by id.
        setContentView(R.layout.activity_zoom);
        init();
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void init() {
        super.init();
        // Replaces the default opening animation with a fade.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);


        // The cast from Serializable is unchecked, which is why the method carries the
        // SuppressWarnings annotation.
        images = (ArrayList<Gallery>) getIntent().getExtras().getSerializable(IMAGES_EXTRA);
        currentItemPosition = getIntent().getExtras().getInt(CURRENT_ITEM_POSITION_EXTRA);

        viewPagerProductImage = (CustomViewPager) findViewById(R.id.viewPagerProductImage);
        viewPagerIndicator = (CirclePageIndicator) findViewById(R.id.viewPagerIndicator);

        try {
            pagerAdapter = new ProductImageSlidePagerAdapter(getSupportFragmentManager(), images);

            // The adapter is set before the indicator is bound to the pager, and the start page is
            // chosen last, once pages exist.
            viewPagerProductImage.setAdapter(pagerAdapter);
            viewPagerIndicator.setViewPager(viewPagerProductImage);
            viewPagerProductImage.setCurrentItem(currentItemPosition);
        } catch (Exception e) {
            // On any failure the exception is logged, and the field then holds an adapter over an
            // empty list.
            Crashlytics.logException(e);
            pagerAdapter = new ProductImageSlidePagerAdapter(getSupportFragmentManager(), new ArrayList<Gallery>());
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Uses the same fade for leaving as for opening.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;

        switch (item.getItemId()) {

            // The home button goes through onBackPressed, so it gets the same fade as the back
            // key.
            case android.R.id.home:
                onBackPressed();
                result = true;
                break;

            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding any items.
        return true;
    }

    @Override
    public String screenName() {
        return null;
    }
}
