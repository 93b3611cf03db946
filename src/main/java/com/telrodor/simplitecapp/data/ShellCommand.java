package com.telrodor.simplitecapp.data;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * Reads system files such as /proc/mounts or /proc/meminfo as text.
 */
public class ShellCommand
{
	/**
	 * Reads a whole file
	 * @param path file to read
	 * @return the file's lines joined by the line separator, "" when it could not be read
	 */
	public static String readFile(String path)
	{
		StringBuilder content = new StringBuilder();
		BufferedReader reader = null;
		try
		{
			reader = new BufferedReader(new FileReader(path));
			String line;
			while((line = reader.readLine()) != null)
			{
				if(content.length() > 0)
					content.append(System.getProperty("line.separator"));
				content.append(line);
			}
		}
		catch(IOException e)
		{
			// whatever was read so far is returned
		}
		finally
		{
			if(reader != null)
			{
				try
				{
					reader.close();
				}
				catch(IOException e)
				{
				}
			}
		}
		return content.toString();
	}
}
