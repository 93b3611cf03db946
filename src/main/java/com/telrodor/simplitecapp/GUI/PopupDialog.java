package com.telrodor.simplitecapp.GUI;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fsecure.booster.speedup.clean.optimize.R;
import com.telrodor.simplitecapp.callback.MainThreadBus;

import java.util.ArrayList;

/**
 * Popup laid into a container of the activity. It starts hidden and posts "InitPopUp" to its bus
 * once laid in, so the owner can fill and show it. The listed parts are shown and take texts; the
 * others are hidden. A click on the close control posts "ClickPopUpItem" with
 * "<layoutResId>_<viewId>".
 */
public class PopupDialog implements View.OnClickListener, Runnable {

	private final int layoutResId;
	private final MainThreadBus callback;
	private final ArrayList<PopupPart> parts;
	private ViewGroup container;
	private View popupView;

	public PopupDialog(Context ctx, int containerId, int layoutResId, MainThreadBus callback, ArrayList<PopupPart> parts) {
		this.layoutResId = layoutResId;
		this.callback = callback;
		this.parts = parts;

		container = (ViewGroup) ((Activity) ctx).findViewById(containerId);
		popupView = LayoutInflater.from(ctx).inflate(layoutResId, container, false);
		popupView.setVisibility(View.GONE);
		for (PopupPart part : PopupPart.values()) {
			View partView = popupView.findViewById(part.viewId);
			if (partView != null) {
				partView.setVisibility(parts.contains(part) ? View.VISIBLE : View.GONE);
			}
		}
		View close = popupView.findViewById(R.id.relLayout_closebtn);
		if (close != null) {
			close.setOnClickListener(this);
		}
		container.addView(popupView);
		popupView.post(this);
	}

	/** Runs once the popup is laid in: asks the owner to fill and show it. */
	@Override
	public void run() {
		if (popupView != null) {
			callback.postEvent("InitPopUp");
		}
	}

	/** Close control clicked. */
	@Override
	public void onClick(View v) {
		callback.postEventWithData("ClickPopUpItem", layoutResId + "_" + v.getId());
	}

	public View getContentView() {
		return popupView;
	}

	/** Text of a listed part; parts not listed keep their text. */
	public void setPartText(PopupPart part, String text) {
		if (popupView != null && parts.contains(part)) {
			TextView partView = (TextView) popupView.findViewById(part.viewId);
			if (partView != null) {
				partView.setText(text);
			}
		}
	}

	public void setPartText(PopupPart part, int resId) {
		setPartText(part, container.getResources().getString(resId));
	}

	public void setVisible(boolean visible) {
		if (popupView != null) {
			popupView.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	public boolean isVisible() {
		return popupView != null && popupView.getVisibility() == View.VISIBLE;
	}

	/** Hides the popup and takes it out of its container; the owner makes a new one to show again. */
	public void dismiss() {
		if (popupView != null) {
			container.removeView(popupView);
			popupView = null;
		}
	}
}
