/*
 * Lists three tracker kinds: app, global and e-commerce.
 */
package com.telrodor.simplitecapp.GUI;

public enum TrackerType{	APP_TRACKER,
							GLOBAL_TRACKER,
							ECOMMERCE_TRACKER;
}
