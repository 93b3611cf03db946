package com.telrodor.simplitecapp;

///<summary>Declarations for clean up categories.</summary>
public enum CleanCategory
{
	/**
	 * UNKNOWN has no counter; incrementCategory returns 0 for it.
	 */
	UNKNOWN,	///< Unknown
	BOOST, 		///< Boost cleanup
	DOWNLOAD, 	///< Download cleanup
	CACHE, 		///< Cache cleanup
	PRIVACY 	///< Privacy cleanup
}
