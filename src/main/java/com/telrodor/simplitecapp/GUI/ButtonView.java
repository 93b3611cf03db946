package com.telrodor.simplitecapp.GUI;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fsecure.booster.speedup.clean.optimize.R;

/**
 * Button with a main label and a smaller detail line below it. The main label comes from
 * android:text in the layout or from code; a click runs the callback set on the button.
 */
public class ButtonView extends RelativeLayout {

	private static final int[] TEXT_ATTRS = { android.R.attr.text };

	private final TextView buttonText;
	private final TextView detailText;
	private SimpleCallback callback = null;

	public ButtonView(Context context) {
		this(context, null);
	}

	public ButtonView(Context context, AttributeSet attrs) {
		super(context, attrs);

		LinearLayout labels = new LinearLayout(context);
		labels.setOrientation(LinearLayout.VERTICAL);
		labels.setGravity(Gravity.CENTER);
		buttonText = new TextView(context);
		buttonText.setGravity(Gravity.CENTER);
		buttonText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.font_button));
		detailText = new TextView(context);
		detailText.setGravity(Gravity.CENTER);
		detailText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.font_button_detail));
		detailText.setVisibility(GONE);
		labels.addView(buttonText);
		labels.addView(detailText);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(CENTER_IN_PARENT);
		addView(labels, lp);

		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, TEXT_ATTRS);
			CharSequence text = a.getText(0);
			if (text != null) {
				buttonText.setText(text);
			}
			a.recycle();
		}

		setClickable(true);
		setOnClickListener(new ButtonClickListener(this));
	}

	/** Runs the click callback, if one is set. */
	void handleClick() {
		if (callback != null) {
			callback.onComplete();
		}
	}

	public void setOnClickListener(SimpleCallback cb) {
		callback = cb;
	}

	public String getButtonText() {
		return buttonText.getText().toString();
	}

	public void setButtonText(String text) {
		buttonText.setText(text);
	}

	/** Detail line; empty text hides it. */
	public void setSubtitleText(String text) {
		detailText.setText(text);
		detailText.setVisibility((text == null || text.isEmpty()) ? GONE : VISIBLE);
	}

	/** Main label size in dp. */
	public void setFontSize(float size) {
		buttonText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
	}

	/** Background colour of the button (the splash passes the newsfeed's background colour). */
	public void setPrimarySize(int color) {
		setBackgroundColor(color);
	}

	/** Text colour of both labels (the splash passes the newsfeed's font colour). */
	public void setSecondarySize(int color) {
		buttonText.setTextColor(color);
		detailText.setTextColor(color);
	}
}
