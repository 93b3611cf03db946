/*
 * Delivers every event posted on this bus to the owning fragment's onEvent, passing the event name
 * and parameter unchanged.
 */
package com.telrodor.simplitecapp.GUI;

public class ProgressCallbackForwarder extends com.telrodor.simplitecapp.callback.MainThreadBus
{
    final BaseListFragment fragment;

    public ProgressCallbackForwarder(BaseListFragment _fragment) {
        super();
        fragment =_fragment;
    }

    @Override
    public void onEvent(String eventName, Object param1) {
        fragment.onEvent(eventName, param1);
    }

}
