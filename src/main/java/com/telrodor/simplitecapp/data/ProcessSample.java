/*
 * Public mutable record of a sample's level, priority, start, end and duration values, a label and
 * an untyped entry list.
 */
package com.telrodor.simplitecapp.data;

import java.util.ArrayList;

public class ProcessSample
{
	public int level = 0;
	public int priority = 0;
	public long startTime = 0;
	public long endTime = 0;
	public long duration = 0;
	public String label = "";
	public ArrayList entries = new ArrayList();
}
