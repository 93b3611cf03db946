/*
 * Task types for MarkerIconTask, stored by ordinal; MAP is the only one.
 */
package com.telrodor.simplitecapp.Tiles.AndroidPrivacyCleaner;

enum MarkerTaskType
{
	MAP
}
