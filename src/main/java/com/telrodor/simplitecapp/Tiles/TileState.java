package com.telrodor.simplitecapp.Tiles;

/*
 * Possible values for tile states
 */
public enum TileState {
	/**
	 * NONE means no level yet. The container resets to it on resume.
	 */
	NONE,
	BAD,
	NORMAL,
	GOOD,
}
