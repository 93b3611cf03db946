package com.telrodor.simplitecapp.GUI;

/**
 * Mutable flag that addFragment sets once a fragment fills its container.
 */
public class ContainerState {
    public boolean attached;
}
