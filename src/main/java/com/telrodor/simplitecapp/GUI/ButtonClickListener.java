/*
 * Forwards every click on the view it is attached to into the wrapped ButtonView's handleClick.
 */
package com.telrodor.simplitecapp.GUI;

import android.view.View;

class ButtonClickListener implements View.OnClickListener {
    final ButtonView button;

    ButtonClickListener(ButtonView b) {
        button = b;
    }

    @Override
    public void onClick(View v) {
        button.handleClick();
    }
}
