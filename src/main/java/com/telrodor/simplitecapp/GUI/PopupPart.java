package com.telrodor.simplitecapp.GUI;

import com.fsecure.booster.speedup.clean.optimize.R;

/**
 * The parts of a popup layout; each part's view carries the id of the same name.
 */
public enum PopupPart {
	POPUP_HEADERLEFT(R.id.POPUP_HEADERLEFT),
	POPUP_HEADERMIDDLE(R.id.POPUP_HEADERMIDDLE),
	POPUP_HEADERRIGHT(R.id.POPUP_HEADERRIGHT),
	POPUP_CONTENTTOP(R.id.POPUP_CONTENTTOP),
	POPUP_CONTENTTOPMIDDLE(R.id.POPUP_CONTENTTOPMIDDLE),
	POPUP_CONTENTBOTTOM1(R.id.POPUP_CONTENTBOTTOM1);

	final int viewId;

	PopupPart(int viewId) {
		this.viewId = viewId;
	}
}
