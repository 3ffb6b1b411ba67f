/*
 * Static helpers for view animations: a bottom-margin slide, a height expand or collapse with a
 * per-frame callback, alpha fades, a circular reveal and a two-drawable toggle. Expand and
 * collapse run through the nested ExpandAnimation, which rewrites the view's layout height on each
 * frame and then passes the interpolated time to an optional AnimationInterceptor. Both fades
 * drive a ValueAnimator from 0 to 1 and set the view's alpha from its value.
 */
package br.com.telvania.utils;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class AnimationUtils {

    /**
     * Shrinks the view's bottom margin from its current value to 0 over one second. The view must
     * have LinearLayout.LayoutParams; any exception, including a failed cast, is caught and
     * nothing animates.
     */
    public static void slideUp(View v) {
        try {

            final int bottomMargin;
            final LinearLayout.LayoutParams params;
            params = (LinearLayout.LayoutParams) v.getLayoutParams();
            bottomMargin = params.bottomMargin;

            Animation a = new Animation() {
                @Override
                protected void applyTransformation(float interpolatedTime, Transformation t) {
                    super.applyTransformation(interpolatedTime, t);
                    // At time 0 the result would equal the start margin, so that frame is skipped.
                    // At time 0.25 a 40px margin becomes 30.
                    if (interpolatedTime != 0) {
                        float bottomMarginI = bottomMargin - (bottomMargin * interpolatedTime);
                        params.bottomMargin = (int) bottomMarginI;
                        v.setLayoutParams(params);
                    }
                }
            };
            a.setDuration(1000);
            v.startAnimation(a);
        } catch (Exception e) {
        }
    }

    /**
     * Overload for LinearLayout that uses a fixed 600 ms duration.
     */
    public static void expandCollapse(LinearLayout linearLayout, float targetHeight, boolean expand, AnimationInterceptor interceptor) {
        expandCollapse(linearLayout, targetHeight, expand, 600, interceptor);
    }

    public static void expandCollapse(View view, float targetHeight, boolean expand, int duration, AnimationInterceptor interceptor) {
        Animation expandAnimation = new AnimationUtils.ExpandAnimation(view, targetHeight, expand, interceptor);
        expandAnimation.setDuration(duration);

        view.startAnimation(expandAnimation);
    }

    /**
     * Expanding grows the height from 0 to targetHeight. Collapsing shrinks it from the height
     * measured at construction down to 0.
     */
    static class ExpandAnimation extends Animation {

        private final View targetView;
        private final float targetHeight;
        private final boolean expand;
        private final AnimationInterceptor interceptor;
        private int actualHeight;

        public ExpandAnimation(View targetView, float targetHeight, boolean expand, AnimationInterceptor interceptor) {
            this.targetView = targetView;
            this.targetHeight = targetHeight;
            this.expand = expand;
            this.interceptor = interceptor;

            // Passing 0 for both specs means UNSPECIFIED, so actualHeight is the view's
            // unconstrained natural height. It is captured once, when the animation is created.
            targetView.measure(0, 0);
            this.actualHeight = targetView.getMeasuredHeight();
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation transformation) {
            final ViewGroup.LayoutParams layoutParams = targetView.getLayoutParams();

            if (expand) {
                // For example, a target of 200 at time 0.5 gives 100. Collapsing from 300 at time
                // 0.5 gives 150.
                layoutParams.height = Math.round(this.targetHeight * interpolatedTime);
            } else {
                layoutParams.height = Math.round(this.actualHeight - (this.actualHeight * interpolatedTime));
            }

            // When an expand finishes, the fixed height is replaced by WRAP_CONTENT so the view
            // can follow later content changes. A collapse ends at height 0.
            if (interpolatedTime == 1 && expand) {
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }

            targetView.setLayoutParams(layoutParams);

            // Called on every frame after the new height is applied, so the interceptor sees the
            // same time value the layout just used.
            if (interceptor != null) {
                interceptor.intercept(interpolatedTime);
            }
        }
    }

    public interface AnimationInterceptor {
        void intercept(float interpolatedTime);
    }

    public static void alphaIn(final View view, int duration) {
        // Sets alpha to 0 first so the fade always starts from fully transparent, even if the view
        // was visible.
        view.setAlpha(0);

        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, 1f);
        valueAnimator.setDuration(duration);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float alphaValue = (float) valueAnimator.getAnimatedValue();

                view.setAlpha(alphaValue);
            }
        });
        valueAnimator.start();
    }

    /**
     * Runs the animator from 0 to 1 and applies 1 minus its value, so alpha goes from 1 to 0
     * whatever the starting alpha. The optional listener receives the animator's lifecycle
     * callbacks.
     */
    public static void alphaOut(final View view, int duration, Animator.AnimatorListener listener) {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, 1f);
        valueAnimator.setDuration(duration);

        if (listener != null) {
            valueAnimator.addListener(listener);
        }

        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float alphaValue = (float) valueAnimator.getAnimatedValue();

                if (view != null) {
                    view.setAlpha(1f - alphaValue);
                }
            }
        });

        valueAnimator.start();
    }

    /**
     * Grows a circle from radius 0 to half the container's width over 300 ms. The centre is
     * computed from the container's size, so the container must already be laid out or the centre
     * and radius are 0. Requires API 21.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void circularReveal(final View container, final View circularTarget) {
        Animator anim =
                ViewAnimationUtils.createCircularReveal(circularTarget, container.getWidth() / 2, container.getHeight() / 2, 0,
                        container.getWidth() / 2);
        anim.setDuration(300);
        anim.start();
    }

    /**
     * Compares constant states, not drawable instances: if the current drawable shares iconA's
     * state, iconB is shown; otherwise iconA is shown. The ImageView must already hold a drawable.
     */
    public static void shiftImageView(ImageView imageView, Drawable iconA, Drawable iconB) {
        if (imageView.getDrawable().getConstantState() == iconA.getConstantState()) {
            imageView.setImageDrawable(iconB);
        } else {
            imageView.setImageDrawable(iconA);
        }
    }
}
