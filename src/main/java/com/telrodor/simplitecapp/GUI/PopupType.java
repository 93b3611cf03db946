package com.telrodor.simplitecapp.GUI;

/**
     * The Enum PopupType.
     */
    public enum PopupType {
    	
	    /** normal type */
	    NORMAL,
	    
	    /** What's New type */
	    WHATSNEW,
	    
	    /** Newsfeed type */
	    NEWSFEED
	};
