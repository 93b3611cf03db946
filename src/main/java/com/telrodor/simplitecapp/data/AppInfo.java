/*
 * Mutable holder of four public string fields, each starting as an empty string rather than null.
 */
package com.telrodor.simplitecapp.data;

public class AppInfo
{
	public String title = "";
	public String summary = "";
	public String url = "";
	public String iconName = "";
}
