package com.telrodor.simplitecapp.data;

/**
 * Total and free memory in bytes, as read by MemInfoReader. Both stay 0 when nothing was read.
 */
public class MemInfo
{
	public long totalMemory = 0;
	public long freeMemory = 0;
}
