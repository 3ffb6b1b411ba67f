/*
 * Draws a full-screen tinted layer with a tap marker at the touch point, and stacks the menu
 * options above it, or below it when there is no room near the top. init caches the screen width
 * and the size of one option including its margin. addOptionsInPosition uses these values to pick
 * a start point, then places each option one step further in the chosen direction and slides it in
 * with a 100 ms stagger. The chosen direction stays in topBottomDirection, so removeViews plays
 * matching slide-out animations. Each option gets the overlay's progressListener, which sets the
 * inProgress flag the wrapper reads through isInProgress.
 */
package br.com.telvania.ui.view.longpress;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import br.com.telvania.R;

public class LongPressOverlay extends RelativeLayout {

    public static final int OVERLAY_COLOR = R.color.long_press_overlay;
    /**
     * These values multiply the per-option step: with TOP the y position decreases by
     * optionsHeight for each index, and with BOTTOM it increases.
     */
    public static final int MENU_DIRECTION_TOP = -1;
    public static final int MENU_DIRECTION_BOTTOM = 1;

    FloatMenuActionView[] mMenuOptions;
    /**
     * Only calculateStartPosition changes this, and only to BOTTOM; each new overlay starts at
     * TOP.
     */
    int topBottomDirection = MENU_DIRECTION_TOP;
    private int windowWidth;
    private int optionsWidth;
    private int optionsHeight;
    boolean inProgress = false;

    public interface OnProgressListener{
        void setInProgress(boolean isInProgress);
    }

    /**
     * One instance is shared by every option, so any option's progress freezes the whole menu.
     */
    OnProgressListener progressListener = new OnProgressListener() {
        @Override
        public void setInProgress(boolean isInProgress) {
            inProgress = isInProgress;
        }
    };

    public LongPressOverlay(Context context) {
        super(context);
        init();
    }

    public LongPressOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LongPressOverlay(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public LongPressOverlay(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public void init() {
        setId(R.id.long_press_overlay_container);

        setBackgroundColor(ContextCompat.getColor(getContext(), OVERLAY_COLOR));

        // The context must be an Activity; the screen width is read once, when the overlay is
        // built.
        Display display = ((Activity) getContext()).getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        windowWidth = size.x;

        // Width and height each include one margin, so stepping by optionsHeight leaves a gap
        // between stacked options.
        optionsWidth = (int) getContext().getResources().getDimension(R.dimen.float_action_menu_width);
        optionsWidth += (int) getContext().getResources().getDimension(R.dimen.float_action_menu_margin);

        optionsHeight = (int) getContext().getResources().getDimension(R.dimen.float_action_menu_height);
        optionsHeight += (int) getContext().getResources().getDimension(R.dimen.float_action_menu_margin);
    }

    /**
     * mMenuOptions keeps the array for the wrapper's hover hit tests and for removeViews. An empty
     * array draws only the tap marker.
     */
    public void addOptionsInPosition(float touchX, float touchY, FloatMenuActionView... options) {
        mMenuOptions = options;

        // Drawing TAP
        ImageView touchIndicator = new ImageView(getContext());
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        touchIndicator.setLayoutParams(params);
        touchIndicator.setImageResource(R.drawable.long_press_tap);
        // Measuring unspecified gives the marker's size before layout, so it can be centred on the
        // touch: a 48 px marker at (200, 500) is placed at (176, 476).
        touchIndicator.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        float xIndicator = touchX - (touchIndicator.getMeasuredWidth() / 2);
        float yIndicator = touchY - (touchIndicator.getMeasuredHeight() / 2);

        addView(touchIndicator);
        touchIndicator.setX(xIndicator);
        touchIndicator.setY(yIndicator);

        // Drawing Menu options
        float[] startPosition = calculateStartPosition(touchX, touchY, options.length + 1);
        for (int i = 0; i < mMenuOptions.length; i++) {
            FloatMenuActionView menu = mMenuOptions[i];
            menu.setProgressListener(progressListener);

            float calculatedX = startPosition[0];
            float calculatedY = startPosition[1] + (topBottomDirection * (optionsHeight * i));

            if (i == 0)
                menu.setId(R.id.long_press_overlay_first_menu);

            addActionView(calculatedX, calculatedY, menu, i);
        }
    }

    private float[] calculateStartPosition(float touchX, float touchY, int numOption) {
        float position[] = new float[2];
        int actionBarHeight = getActionsBarHeight();
        int statusBarHeight = getStatusBarHeight();

        // Centres the option horizontally on the touch; the first row sits one option height above
        // it before the vertical adjustment below.
        float xVisible = touchX - (optionsWidth / 2);
        float yVisible = touchY - optionsHeight;

        // Adding the negated value clamps the option to the left edge: x of -30 becomes 0.
        if (xVisible < 0) {
            xVisible += (-1 * xVisible);
        } else if ((xVisible + optionsWidth) > windowWidth) {
            xVisible -= (xVisible + optionsWidth) - windowWidth;
            xVisible -= getContext().getResources().getDimension(R.dimen.float_action_menu_margin);
        }

        // If the stack would reach above twice the status-bar height plus the action bar, the menu
        // instead starts one height below the touch and grows downward.
        if (touchY - (optionsHeight * numOption) < (statusBarHeight * 2) + actionBarHeight) {
            yVisible = touchY + optionsHeight;
            topBottomDirection = MENU_DIRECTION_BOTTOM;
        } else {
            // Above the touch, the first option starts two heights up, leaving one row for the tap
            // marker.
            yVisible -= optionsHeight;
        }

        position[0] = xVisible;
        position[1] = yVisible;

        return position;
    }

    private void addActionView(float x, float y, FloatMenuActionView actionMenu, int position) {
        addView(actionMenu);

        actionMenu.setX(x);
        actionMenu.setY(y);

        int rsSlideIn = R.anim.float_menu_slide_down;
        // An upward stack uses the slide_down resource, and a downward stack uses slide_up.
        if (topBottomDirection != MENU_DIRECTION_TOP) {
            rsSlideIn = R.anim.float_menu_slide_up;
        }

        // The stagger is 100 ms per index, so the third option starts 200 ms after the first.
        int delay = position * 100;

        actionMenu.animateSlideIn(rsSlideIn, delay);
    }

    /**
     * Only plays the slide-out animations, 30 ms apart. Nothing is detached here; the wrapper
     * removes the whole overlay afterwards.
     */
    public void removeViews() {

        if (mMenuOptions != null) {
            for (int i = 0; i < mMenuOptions.length; i++) {

                int rsSlideIn = R.anim.float_menu_slide_down_out;
                if (topBottomDirection != MENU_DIRECTION_TOP) {
                    rsSlideIn = R.anim.float_menu_slide_up_out;
                }

                FloatMenuActionView menu = mMenuOptions[i];
                int delay = i * 30;

                menu.animateSlideOut(rsSlideIn, delay);
            }
        }
    }

    /**
     * Returns the array given to addOptionsInPosition, or null before it is called.
     */
    public FloatMenuActionView[] getChildViews() {
        return mMenuOptions;
    }

    /**
     * Converts the theme's actionBarSize to pixels, or uses default_action_bar_height if the theme
     * does not resolve it.
     */
    private int getActionsBarHeight() {
        TypedValue tv = new TypedValue();
        int actionBarHeight;
        // Calculate ActionBar height
        if (getContext().getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
        } else {
            actionBarHeight = (int) getContext().getResources().getDimension(R.dimen.default_action_bar_height);
        }

        return actionBarHeight;
    }

    /**
     * The top of the decor view's visible display frame is used as the status-bar height.
     */
    private int getStatusBarHeight() {
        Rect rectangle = new Rect();
        Window window = ((Activity) getContext()).getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rectangle);

        return rectangle.top;
    }

    public boolean isInProgress(){
        return inProgress;
    }
}
