/*
 * Posts an OverheadShowFinishTask to the overhead view's uiHandler, so the finishing steps run on
 * that handler's thread.
 */
package com.telrodor.simplitecapp.GUI;

class OverheadShowTask implements Runnable {

    final OverheadActionView overheadView;

    OverheadShowTask(OverheadActionView overheadView) {
        this.overheadView = overheadView;
    }

    @Override
    public void run() {
        overheadView.uiHandler.post(new OverheadShowFinishTask(this));
    }
}
