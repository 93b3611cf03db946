/*
 * Callbacks a list screen uses to drive its host: refresh, thumbnails, title, list type and item
 * changes, busy state, a message panel, and dismiss or close.
 */
package com.telrodor.simplitecapp.GUI;

import android.widget.ImageView;

public interface ListController {
    public void onRefresh();

    public void setThumbnail(ImageView view, int position);

    void setTitle(String title);

    void onListTypeChanged(ScreenType screenType);

    void onItemChanged(ResultRating rating);

    void setBusy(boolean busy);

    void showMessage(boolean flag, String bigTextLine, String smallTextLine, String buttonText);

    void onDismiss();

    void onClose();
}
