package com.telrodor.simplitecapp.Tiles.AndroidStorageCleaner;

/**
 * Clears the animation flag, refreshes the download list and hides the delete dialog.
 */
class DownloadListResetCallback implements com.telrodor.simplitecapp.GUI.SimpleCallback {

    final DownloadListFragment fragment;

    @Override
    public void onComplete() {
        // Clearing animating lets DownloadSortSpinnerListener accept sort selections again.
        this.fragment.animating = false;

        if (this.fragment.tileController != null)
        {
            this.fragment.tileController.unmarkSelected(com.telrodor.simplitecapp.Tiles.ListType.DOWNLOADLIST);
        }

        // The delete dialog is hidden even when no tile controller is set.
        this.fragment.setDeleteDialogVisible(false);
    }

    DownloadListResetCallback(DownloadListFragment fragment) {
        this.fragment = fragment;
    }
}
