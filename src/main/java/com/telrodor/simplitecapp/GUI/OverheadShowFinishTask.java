/*
 * Completes the overhead view's show sequence. It reveals the small name label if there is one,
 * shows the footer, and posts an AnimationFinished event to the optional callback.
 */
package com.telrodor.simplitecapp.GUI;

import android.view.View;

class OverheadShowFinishTask implements Runnable {

    final OverheadShowTask parentTask;

    OverheadShowFinishTask(OverheadShowTask parentTask) {
        this.parentTask = parentTask;
    }

    @Override
    public void run() {
        if (parentTask.overheadView.smallName != null) {
            parentTask.overheadView.smallName.setVisibility(View.VISIBLE);
        }
        parentTask.overheadView.toggleFooter(true);
        // Without a callback, no event is posted.
        if (parentTask.overheadView.callback != null) {
            parentTask.overheadView.callback.postEvent("AnimationFinished");
        }
    }
}
