package com.telrodor.simplitecapp.data;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;

/**
 * Loads files or directories recursively from a specified path.
 * 
 */
public class FileScanner extends b.a.a.a.a_2
{
	private File rootDir = null;

	public FileScanner(String rootPath, b.a.a.a.a.f filter)
	{
		super(b.a.a.a.a.c.a, filter, 1);

		rootDir = new File(rootPath);
	}//end-FileScanner

	// Collects every entry below the root directory itself.
	@Override
	protected boolean b(File file, int depth, Collection results)
	{
		if (depth>0)
		{
			results.add(file);
		}//end-if

		return true;
	}//end-b

	/**
	 * collectFiles
	 * 
	 * @return files.
	 */
	public ArrayList collectFiles()
	{
		ArrayList result = new ArrayList();

		try
		{
			// On IOException the list is returned with whatever was added before the failure.
			a(rootDir, result);
		} 
		catch (IOException e)
		{
			e.printStackTrace();
		}

		return result;
	}// end-collectFiles

}// end-FileScanner
