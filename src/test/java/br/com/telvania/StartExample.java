package br.com.telvania;

import static br.com.telvania.TestSupport.idle;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.telvania.ui.view.DailyOfferViewPager;
import br.com.telvania.ui.view.RecommendationView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start: the backend stand-in, then the manifest's launcher activity until its home has
 * loaded; prints the screen's texts and writes a screenshot (start-home.png in the build directory).
 * Run: mvn -B -q test -Dtest=StartExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
public class StartExample {

    @Rule
    public final TestSupport app = new TestSupport();

    @Test
    public void start() throws Exception {
        Activity home = app.launcher().get();

        // Loaded: the recommendations and the daily offer are shown, then the images have a moment.
        ViewGroup list = (ViewGroup) home.findViewById(R.id.recommendations_list);
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end && !(has(list, RecommendationView.class) && has(list, DailyOfferViewPager.class))) {
            idle(50);
        }
        idle(1500);

        View screen = home.getWindow().getDecorView();
        System.out.println("Launcher activity: " + home.getClass().getName() + " (application " + home.getApplication().getClass().getName() + ")");
        System.out.println("Texts on screen:");
        printTexts(screen);

        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The surefire run sets java.io.tmpdir to the build directory (target/).
        File png = new File(System.getProperty("java.io.tmpdir"), "start-home.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath() + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
    }

    private static boolean has(ViewGroup list, Class<?> type) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (type.isInstance(list.getChildAt(i)) && list.getChildAt(i).getVisibility() == View.VISIBLE) {
                return true;
            }
        }
        return false;
    }

    /** The non-empty texts on the screen (not scrolled off it, not in the closed menu), in layout order. */
    private static void printTexts(View view) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView) {
            String text = ((TextView) view).getText().toString().trim();
            if (!text.isEmpty()) {
                System.out.println("  " + text.replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
