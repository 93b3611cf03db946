package com.telrodor.simplitecapp.data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * Reads memory data from /proc/meminfo and stores information from it in a MemInfo object
 */
public class MemInfoReader
{
	/**
	 * Reads /proc/meminfo to get free and total ram data
	 * @return MemInfo instance, left at its defaults if the data could not be read
	 */
	public static MemInfo read()
	{
		MemInfo info = new MemInfo();

		String meminfo = ShellCommand.readFile("/proc/meminfo");
		String[] parts = meminfo.split(System.getProperty("line.separator"));
		// With fewer than two lines there is no total/free pair, so the defaults are returned.
		if(parts.length < 2)
			return info;

		try
		{
			// store information
			ArrayList<ArrayList<String>> lines = new ArrayList<ArrayList<String>>();
			for(int i = 0; i < parts.length; i++)
			{
				String line = parts[i];

				// Runs of spaces split into empty tokens; dropping them leaves the value at index
				// 1.
				ArrayList<String> values = new ArrayList<String>(Arrays.asList(line.split(" ")));
				values.removeAll(Collections.singleton(""));	// remove empty elements
				lines.add(values);
			}

			// disassemble
			if(lines.size() >= 2)
			{
				// Takes line 1 as total and line 2 as free, in kB: "MemTotal: 2048 kB" gives 2048
				// * 1024 = 2097152 bytes.
				info.totalMemory = Long.parseLong(lines.get(0).get(1)) * 1024L;
				info.freeMemory = Long.parseLong(lines.get(1).get(1)) * 1024L;
			}
		}
		catch(Exception ex)
		{
			// A parse failure after total is set leaves total filled and free at its default.
			ex.printStackTrace();
		}

		return info;
	}
}
