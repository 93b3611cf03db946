package com.telrodor.simplitecapp.data;

import org.apache.commons.io.DirectoryWalker;
import org.apache.commons.io.filefilter.IOFileFilter;
import org.apache.commons.io.filefilter.TrueFileFilter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;

/**
 * Loads files or directories recursively from a specified path.
 * 
 */
public class FileScanner extends DirectoryWalker
{
	private File rootDir = null;

	public FileScanner(String rootPath, IOFileFilter filter)
	{
		super(TrueFileFilter.TRUE, filter, 1);

		rootDir = new File(rootPath);
	}//end-FileScanner

	// Collects every entry below the root directory itself.
	@Override
	protected boolean handleDirectory(File file, int depth, Collection results)
	{
		if (depth>0)
		{
			results.add(file);
		}//end-if

		return true;
	}//end-handleDirectory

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
			walk(rootDir, result);
		} 
		catch (IOException e)
		{
			e.printStackTrace();
		}

		return result;
	}// end-collectFiles

}// end-FileScanner
