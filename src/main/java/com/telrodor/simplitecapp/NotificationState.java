package com.telrodor.simplitecapp;

///<summary>States of a notification.</summary>
public enum NotificationState
{
	/**
	 * PendingNotification starts in DOWNLOADED.
	 */
	DOWNLOADED,
	NOTIFIED,
	SHOWN
}
