package com.telrodor.simplitecapp.GUI;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

/**
 * Root of a window laid over other apps. The back key goes to the key listener set on the
 * layout, even while a child holds the focus.
 */
public class OverlayLayout extends RelativeLayout {

	private OnKeyListener keyListener = null;

	public OverlayLayout(Context context) {
		super(context);
	}

	@Override
	public void setOnKeyListener(OnKeyListener l) {
		super.setOnKeyListener(l);
		keyListener = l;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && keyListener != null) {
			return keyListener.onKey(this, event.getKeyCode(), event);
		}
		return super.dispatchKeyEvent(event);
	}
}
