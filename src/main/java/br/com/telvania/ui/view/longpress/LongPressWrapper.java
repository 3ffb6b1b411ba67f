/*
 * Runs the long-press menu through one shared static instance: bindItem wires each item, init
 * resets state for a new Activity, and addScrollable registers containers whose scrolling stops
 * while the menu is open. ACTION_DOWN records where the item was touched. The long click then
 * creates the overlay, converts that point to window coordinates and asks the item's
 * ActionsProvider for the options. While the finger stays down, ACTION_MOVE hit-tests the options
 * to move the highlight, and ACTION_UP runs the highlighted option or dismisses the menu.
 * removeOverlay undoes all of this and resets the shared state.
 */
package br.com.telvania.ui.view.longpress;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import br.com.telvania.utils.AnimationUtils;

/**
 * 1 - Bind no Item que for ter o  long press
 * 2 - Bind na listView qeu terá um scroll para ignorar os dispatchs de touch
 */

public class LongPressWrapper implements View.OnTouchListener {

    /**
     * Created on demand by init or bindItem; getInstance returns null before either runs.
     */
    static LongPressWrapper sInstance;

    public static View touchedView;
    public ScrollUtils scrollUtils;
    /**
     * Must be an Activity, because it is cast to one when the overlay and root view are set up;
     * each init replaces it.
     */
    public static Context mContext;

    View mViewPressed;
    boolean isInLongPress = false;
    boolean condumeTouch = false;
    float[] mClickPos;
    LongPressOverlay mOverlay;

    ViewGroup mRootView;
    View ignored;
    FloatMenuActionView mSelectedOption;

    public interface ActionsProvider{
        FloatMenuActionView[] getActions();
    }

    public static LongPressWrapper getInstance(){
        return sInstance;
    }

    /**
     * Any overlay from the previous screen is removed first. The per-screen fields and a new
     * ScrollUtils are then set, so containers registered before this call are dropped and
     * addScrollable must follow init. A null context leaves the old fields as they were.
     */
    public static void init(Context context){
        if(sInstance == null){
            sInstance = new LongPressWrapper();
        }

        sInstance.removeOverlay(false);

        mContext = context;
        if(mContext != null){
            sInstance.mRootView = (ViewGroup) ((Activity) mContext).findViewById(android.R.id.content);
            sInstance.mClickPos = new float[2];
            sInstance.mSelectedOption = null;
            sInstance.mViewPressed = null;
            sInstance.ignored = null;

            sInstance.mOverlay = null;
            sInstance.scrollUtils = new ScrollUtils();
        }

    }

    /**
     * Does not set up mClickPos or the context, so init must already have run for the long click
     * to work.
     */
    public static void bindItem(View itemView, ActionsProvider listener){
        if(sInstance == null){
            sInstance = new LongPressWrapper();
        }

        sInstance.setupView(itemView, listener);
    }

    /**
     * Ignored when there is no instance; otherwise it uses the ScrollUtils that init created.
     */
    public static void addScrollable(ScrollView view){
        if(sInstance != null)
            sInstance.scrollUtils.addScrollable(view);
    }

    public static void addScrollable(RecyclerView view){
        if(sInstance != null)
            sInstance.scrollUtils.addScrollable(view);
    }

    /**
     * Replaces any touch or long-click listener the item already had.
     */
    private void setupView(final View view, final ActionsProvider actionsProvider){
        view.setOnTouchListener(this);

        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Opens the menu only when none is open, a down position with both coordinates
                // non-zero was recorded, and a provider exists. Otherwise the item is marked
                // ignored, so its coming lift does not dismiss the menu. Both branches return true
                // to consume the long click.
                if(!isInLongPress && sInstance.mClickPos[0] != 0 && sInstance.mClickPos[1] != 0 && actionsProvider != null){
                    int[] viewPositionInWindow = new int[2];
                    v.getLocationInWindow(viewPositionInWindow);

                    view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);

                    if(mOverlay == null){
                        addOverlay();
                    }

                    isInLongPress = true;

                    // Converts the item-relative touch to window coordinates: an item at (0, 300)
                    // touched at (120, 40) gives an anchor of (120, 340).
                    float touchPositionX = viewPositionInWindow[0] + sInstance.mClickPos[0];
                    float touchPositionY = viewPositionInWindow[1] + sInstance.mClickPos[1];

                    mOverlay.addOptionsInPosition(touchPositionX, touchPositionY, actionsProvider.getActions());

                    mViewPressed = view;
                }else{
                    ignored = v;
                    v.setPressed(false);
                }

                return true;
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean handled = false;

        switch (event.getAction()){

            case MotionEvent.ACTION_DOWN:

                // Capturando a posição de click para posicionar o menu
                sInstance.mClickPos[0] = event.getX();
                // getX and getY are relative to the view that received the event, which is why the
                // long click adds the item's window position.
                sInstance.mClickPos[1] = event.getY();

                break;

            // Se for um click normal
            case MotionEvent.ACTION_UP:

                if(mOverlay != null){
                    // Se tiver uma opção selecionada, executa a ação
                    if(mSelectedOption != null && !mOverlay.isInProgress()){
                        mSelectedOption.onAction();
                    }else{
                        // Se existe uma animacao em progresso, ignora os cliques
                        if(!mOverlay.isInProgress() && !v.equals(ignored)){
                            removeOverlay(true);
                        }
                    }
                }

                break;

            // Se for hover sobre o overlay
            case MotionEvent.ACTION_MOVE:
                if(mOverlay != null){
                    // Raw coordinates are tested against each option's global visible rect, so the
                    // finger can wander off the pressed item while choosing.
                    View hoverView = findViewInXY(event.getRawX(), event.getRawY(), mOverlay.getChildViews());
                    // Reacts only when the finger enters an option other than the highlighted one,
                    // so small moves inside one option do nothing.
                    if(hoverView != null && (mSelectedOption == null || !mSelectedOption.equals(hoverView))){

                        // Se existe uma animacao em progresso, ignora mudancas de hover
                        if(!mOverlay.isInProgress()){
                            if(mSelectedOption != null)
                                mSelectedOption.onHover(false);

                            mSelectedOption = (FloatMenuActionView) hoverView;
                            mSelectedOption.onHover(true);
                        }
                    }else if(hoverView == null && mSelectedOption != null && !mOverlay.isInProgress()){
                        mSelectedOption.onHover(false);
                        mSelectedOption = null;
                    }
                }
                break;

        }

        // Any event is reported as handled while an overlay exists, so the item and lists do not
        // react to it.
        if(mOverlay == null){
            handled = false;
        }else{
            handled = true;
        }

        return handled;
    }

    /**
     * Returns the first option whose rect contains the point, with the coordinates truncated to
     * int; a null array gives null.
     */
    private View findViewInXY(float x, float y, FloatMenuActionView[] optionArray){
        if(optionArray != null){
            View match = null;

            for(View option : optionArray){
                Rect destRect = new Rect();
                option.getGlobalVisibleRect(destRect);

                if(destRect.contains((int) x, (int) y)){
                    match = option;
                    break;
                }
            }

            return match;
        }else{
            return null;
        }
    }

    public void addOverlay(){
        if(mRootView == null){
            mRootView = (ViewGroup) ((Activity) mContext).findViewById(android.R.id.content);
        }

        mOverlay = new LongPressOverlay(mContext);
        // The overlay fills the content view, fades in over 200 ms and is brought to the front so
        // it covers the item.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        mRootView.setClickable(false);
        mRootView.addView(mOverlay, params);

        AnimationUtils.alphaIn(mOverlay, 200);

        mOverlay.requestFocus();
        mOverlay.bringToFront();

        // Touches landing on the overlay run the same state machine as touches on the item.
        mOverlay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return sInstance.onTouch(v, event);
            }
        });

        // From here on, registered scroll containers pass their touches to the overlay instead of
        // scrolling.
        sInstance.scrollUtils.disableScrolls(mOverlay);
    }

    /**
     * Options always slide out first. Teardown then happens when the 200 ms fade ends, or at once
     * without animation; scrolling is re-enabled right away in both cases.
     */
    public void removeOverlay(boolean withAnimation){
        if(mOverlay != null){
            mOverlay.removeViews();
        }

        if(withAnimation){
            AnimationUtils.alphaOut(mOverlay, 200, new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Clears the pressed look and gives focus back to the long-pressed item.
                    if(mViewPressed != null){
                        mViewPressed.setPressed(false);
                        mViewPressed.requestFocus();
                        mViewPressed = null;
                    }
                    ignored = null;

                    if(mRootView != null && mOverlay != null){
                        mOverlay.clearFocus();
                        mRootView.removeView(mOverlay);
                        mOverlay = null;
                        condumeTouch = true;
                    }

                    if(mSelectedOption != null){
                        mSelectedOption = null;
                    }

                    // Marca o final do longPress
                    isInLongPress = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });

        }else{
            if(mViewPressed != null){
                mViewPressed.setPressed(false);
                mViewPressed.requestFocus();
                mViewPressed = null;
            }
            ignored = null;

            if(mRootView != null && mOverlay != null){
                mOverlay.clearFocus();
                mRootView.removeView(mOverlay);
                mOverlay = null;
                condumeTouch = true;
            }

            if(mSelectedOption != null){
                mSelectedOption = null;
            }

            // Marca o final do longPress
            isInLongPress = false;
        }

        if(sInstance.scrollUtils != null)
            sInstance.scrollUtils.enableScrolls();

    }
}
