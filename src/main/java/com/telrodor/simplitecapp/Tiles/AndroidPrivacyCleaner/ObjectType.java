package com.telrodor.simplitecapp.Tiles.AndroidPrivacyCleaner;

/** Kinds of objects loaded by InitObjectsTask.
 * <br>
 * @see InitObjectsTask */
enum ObjectType
{
    /**
     * Each constant selects one loader in InitObjectsTask.execute.
     */
    CALL,
    BROWSER,
    GPS
}
