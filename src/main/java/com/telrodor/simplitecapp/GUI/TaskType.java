/*
 * Job kinds for TileWorkerThread; the ordinal travels as the BackgroundTask type and is mapped
 * back in execute.
 */
package com.telrodor.simplitecapp.GUI;

enum TaskType {
	ICON,
    WaitThread
}
