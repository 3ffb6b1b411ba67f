/*
 * Provides one option of the long-press floating menu: a title that can be swapped for a looping
 * loading animation and then a check icon, plus a highlight shown while the finger hovers over it.
 * The overlay positions each option and calls animateSlideIn or animateSlideOut, and the wrapper
 * calls onHover and onAction as the touch moves and lifts. onAction hands the item to the bound
 * OnActionListener, which may call startProgress and then startSuccessAnimation. The success
 * animation calls stopProgress after 300 ms, and that dismisses the menu through the shared
 * LongPressWrapper. Progress is reported to the overlay through the OnProgressListener it
 * installs, so hover and lift events are ignored while work runs.
 */
package br.com.telvania.ui.view.longpress;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.AnimRes;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import br.com.telvania.R;
import br.com.telvania.ui.view.CustomFontTextView;
import br.com.telvania.utils.AnimationUtils;

public class FloatMenuActionView extends RelativeLayout {

    Activity mActivity;
    CustomFontTextView mTextViewTitle;
    View mBackgroundUnselected;
    View mBackgroundSelected;
    OnActionListener mListener;
    ImageView loading;
    LongPressOverlay.OnProgressListener mProgressListener;

    public FloatMenuActionView(Context context) {
        super(context);

        // attachToRoot is true, so the inflated children become children of this layout, and the
        // findViewById calls below can find them.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflate the layout
        inflater.inflate(R.layout.view_float_action_menu, this, true);

        // The context must be an Activity or this cast throws; the Activity is kept for
        // runOnUiThread in the progress methods.
        mActivity = (Activity) context;

        mBackgroundUnselected = findViewById(R.id.float_action_menu_unselected_bg);
        mBackgroundSelected = findViewById(R.id.float_action_menu_selected_bg);
        mTextViewTitle = (CustomFontTextView) findViewById(R.id.float_action_menu_title);
        loading = (ImageView) findViewById(R.id.float_action_menu_loading);
    }

    /**
     * Returns this so options can be built inline when filling an actions array; a second bind
     * replaces the earlier listener.
     */
    public FloatMenuActionView bind(String title, OnActionListener listener) {
        mListener = listener;
        mTextViewTitle.setText(title);
        return this;
    }

    public FloatMenuActionView bind(@StringRes int title, OnActionListener listener) {
        mListener = listener;
        mTextViewTitle.setText(title);
        return this;
    }

    public void startProgress() {

        // Posted to the UI thread so a listener can start progress from a worker thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mTextViewTitle.setVisibility(View.GONE);
                loading.setVisibility(View.VISIBLE);
                // The background is set just before the cast below, so the float_menu_loading
                // resource must inflate to an AnimationDrawable or the cast throws.
                loading.setBackgroundResource(R.drawable.float_menu_loading);
                AnimationDrawable frameAnimation = (AnimationDrawable) loading.getBackground();
                frameAnimation.start();

                // Marks the overlay as busy, so the wrapper freezes the hover highlight and
                // ignores the finger lift until stopProgress clears it.
                if(mProgressListener != null){
                    mProgressListener.setInProgress(true);
                }
            }
        });
    }

    public void startSuccessAnimation() {

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Fades the loading image out over 100 ms: the value runs from 0 to 1 and alpha is
                // 1 minus it, so at 0.25 the image is at 0.75 opacity.
                ValueAnimator anim = new ValueAnimator();
                anim.setFloatValues(0, 1);
                anim.setDuration(100);
                anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float alpha = (float) animation.getAnimatedValue();
                        loading.setAlpha(1 - alpha);
                    }
                });
                anim.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Alpha is forced to 0 before the swap, so the check icon does not flash
                        // at full opacity before its 100 ms fade-in.
                        loading.setAlpha(0);
                        loading.setBackgroundResource(R.drawable.icon_check);
                        animationAlphaIn(loading);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });

                anim.start();

                // Called as soon as the fade-out starts, not when the check icon has appeared.
                if (mListener != null) {
                    mListener.onSuccessAnimationStart(FloatMenuActionView.this);
                }

                // 300 ms covers the 100 ms fade-out and the 100 ms fade-in, leaving the check
                // visible for about 100 ms before the end callback and dismissal.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null) {
                            mListener.onSuccessAnimationEnd(FloatMenuActionView.this);
                        }

                        // Runs after the listener's end callback, so the listener still sees the
                        // overlay in place.
                        stopProgress();
                    }
                }, 300);

            }
        });

    }

    private void animationAlphaIn(View v) {
        AnimationUtils.alphaIn(v, 100);
    }

    /**
     * Depends on LongPressWrapper.getInstance() being non-null, so the wrapper must have been set
     * up by init or bindItem first.
     */
    public void stopProgress() {
        LongPressWrapper.getInstance().scrollUtils.enableScrolls();

        // The flag is cleared before removeOverlay, because removal only runs cleanup paths that
        // do not check progress.
        if(mProgressListener != null){
            mProgressListener.setInProgress(false);
        }

        LongPressWrapper.getInstance().removeOverlay(true);
    }

    /**
     * On Lollipop and later the selected background is revealed with a circular animation; on
     * older versions it just appears. Turning hover off always hides it at once.
     */
    public void onHover(boolean stateOn) {
        if (stateOn) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                AnimationUtils.circularReveal(this, mBackgroundSelected);
                mBackgroundSelected.setVisibility(View.VISIBLE);
            } else {
                mBackgroundSelected.setVisibility(View.VISIBLE);
            }
        } else {
            mBackgroundSelected.setVisibility(View.GONE);
        }
    }

    public void onAction() {
        if (mListener != null) {
            mListener.onAction(this);
        }
    }

    /**
     * The view is hidden first so it is not seen at its final spot during the stagger delay.
     * Lollipop and later use INVISIBLE, older versions use alpha 0, which startAnimationInCompat
     * then fades back in.
     */
    public void animateSlideIn(@AnimRes int slideInAnimation, int delay) {
        Animation slide;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setVisibility(INVISIBLE);
            slide = android.view.animation.AnimationUtils.loadAnimation(getContext(), slideInAnimation);
        } else {
            setAlpha(0);
            slide = android.view.animation.AnimationUtils.loadAnimation(getContext(), slideInAnimation);
        }

        final Animation finalAnimation = slide;

        // A Handler made with no Looper uses the calling thread's Looper, so these methods must be
        // called on the UI thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    startAnimationIn(finalAnimation);
                } else {
                    startAnimationInCompat(finalAnimation);
                }
            }
        }, delay);

    }

    public void animateSlideOut(@AnimRes int slideOutAnimation, int delay) {

        Animation slide = android.view.animation.AnimationUtils.loadAnimation(getContext(), slideOutAnimation);
        Handler handler = new Handler();
        final Animation finalAnimation = slide;

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    startAnimationOut(finalAnimation);
                } else {
                    startAnimationOutCompat(finalAnimation);
                }
            }
        }, delay);
    }

    /**
     * Slide and fade run together with a shared interpolator; fillAfter keeps the end state once
     * the set finishes.
     */
    private void startAnimationIn(Animation slideIn) {
        Animation alphaIn = android.view.animation.AnimationUtils.loadAnimation(getContext(), R.anim.float_menu_alpha_in);
        AnimationSet animSet = new AnimationSet(true);
        animSet.addAnimation(alphaIn);
        animSet.addAnimation(slideIn);
        animSet.setFillAfter(true);
        startAnimation(animSet);
    }

    /**
     * Below Lollipop the fade is a separate 200 ms alpha animation, which undoes the alpha 0 set
     * in animateSlideIn.
     */
    private void startAnimationInCompat(Animation slideIn) {
        startAnimation(slideIn);
        AnimationUtils.alphaIn(this, 200);
    }

    /**
     * Mirrors startAnimationIn with the alpha-out resource; fillAfter holds the faded-out state,
     * and visibility is left unchanged on this path.
     */
    private void startAnimationOut(Animation slideIn) {
        Animation alphaIn = android.view.animation.AnimationUtils.loadAnimation(getContext(), R.anim.float_menu_alpha_out);
        AnimationSet animSet = new AnimationSet(true);
        animSet.addAnimation(alphaIn);
        animSet.addAnimation(slideIn);
        animSet.setFillAfter(true);
        startAnimation(animSet);
    }

    /**
     * Below Lollipop the view is set GONE once its 200 ms fade-out ends.
     */
    private void startAnimationOutCompat(Animation slideOut) {
        startAnimation(slideOut);
        AnimationUtils.alphaOut(this, 200, new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                setVisibility(GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * The overlay sets this on every option it places.
     */
    public void setProgressListener(LongPressOverlay.OnProgressListener progressListener) {
        mProgressListener = progressListener;
    }

    /**
     * onAction fires when the finger lifts over a highlighted option. The two success callbacks
     * bracket startSuccessAnimation.
     */
    public interface OnActionListener {
        void onAction(FloatMenuActionView item);

        void onSuccessAnimationStart(FloatMenuActionView item);

        void onSuccessAnimationEnd(FloatMenuActionView item);
    }
}
