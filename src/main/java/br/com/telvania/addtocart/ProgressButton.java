/*
 * Compound button that swaps its label for a frame-animated loading image while work is in
 * progress and restores it afterwards. startProgress and stopProgress post their view changes to
 * the UI thread through the hosting Activity, so the view's context must be an Activity. Clicks
 * are disabled while the animation runs.
 */
package br.com.telvania.addtocart;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import br.com.telvania.R;
import br.com.telvania.ui.view.CustomFontTextView;
import br.com.telvania.ui.view.ForegroundLinearLayout;

public class ProgressButton extends ForegroundLinearLayout {

	CustomFontTextView mText;
	AnimationDrawable frameAnimation;
	ImageView mLoading;

	public ProgressButton(Context context) {
		super(context);
		init(context);
	}

	public ProgressButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ProgressButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	void init(Context context) {
		LayoutInflater inflater =
				(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_progress_button, this, true);
		mText = (CustomFontTextView) findViewById(R.id.progress_button_text);
		mLoading = (ImageView) findViewById(R.id.progress_button_loading);
	}

	public void startProgress() {
		((Activity) getContext()).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (frameAnimation == null) {
					// Taken lazily from the loading image's background, which must be an
					// AnimationDrawable, and reused on later starts.
					frameAnimation = (AnimationDrawable) mLoading.getBackground();
				}
				mText.setVisibility(View.GONE);
				mLoading.setVisibility(View.VISIBLE);
				frameAnimation.start();
				// Blocks repeat taps until stopProgress runs.
				setClickable(false);
			}
		});
	}

	public void stopProgress() {
		((Activity) getContext()).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Guards against stopProgress being called before any start.
				if (frameAnimation != null) {
					frameAnimation.stop();
				}
				mText.setVisibility(View.VISIBLE);
				mLoading.setVisibility(View.GONE);
				setClickable(true);
			}
		});
	}

	/**
	 * Sets the label from a string resource while keeping the loading image separate.
	 */
	public void setText(final @StringRes int text) {
		mText.setText(text);
	}
}
