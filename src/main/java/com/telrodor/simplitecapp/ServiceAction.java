package com.telrodor.simplitecapp;

///<summary>Declarations for service task actions</summary>
enum ServiceAction
{
	/**
	 * Ordinals serve as task types, so reordering changes which action a stored type runs.
	 */
	CHECKFORNEWSFEEDS, /// Check for new news feeds
	CLEANCACHE /// Clean cache
}
