package com.telrodor.simplitecapp.data;

//Tasks that can be completed in the background through InfoTask
enum InfoType {
    /**
     * Ordinals are used as BackgroundTask types and decoded in InfoTask.execute.
     */
    GETSYSTEMDATA,
    CHECKISROOTED,
    CHECKISCLEANMASTERINSTALLED
}
