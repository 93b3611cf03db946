/*
 * Runs on the UI handler. It shows the overhead view's big icon in the task's image view, when
 * that view exists, and then reapplies the current result with an empty second text and both icon
 * resources.
 */
package com.telrodor.simplitecapp.GUI;

class OverheadImageApplyTask implements Runnable {

    final OverheadImageTask imageTask;

    OverheadImageApplyTask(OverheadImageTask imageTask) {
        this.imageTask = imageTask;
    }

    @Override
    public void run() {
        if (imageTask.imageView != null) {
            // The drawable is loaded through the application context.
            imageTask.imageView.setImageDrawable(android.support.v4.content.ContextCompat.getDrawable(TelrodorApp.getApplication(), imageTask.overheadView.bigIconRes));
        }
        imageTask.overheadView.setResult(imageTask.overheadView.resultSubtext, "", imageTask.overheadView.bigIconRes, imageTask.overheadView.smallIconRes);
    }
}
