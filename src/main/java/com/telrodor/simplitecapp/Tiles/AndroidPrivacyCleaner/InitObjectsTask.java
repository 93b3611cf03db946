package com.telrodor.simplitecapp.Tiles.AndroidPrivacyCleaner;

import com.telrodor.simplitecapp.data.BackgroundTask;

/** Background task that loads the call, browser or GPS objects of a privacy cleaner. */
class InitObjectsTask extends BackgroundTask
{
    final PrivacyCleaner cleaner;

    /**
     * Constructor with params.
     * <br>
     * @param manager Owner privacy cleaner.
     * @param type Kind of objects to be loaded.
     */
    public InitObjectsTask(PrivacyCleaner manager, ObjectType type)
    {
        // The type is stored as its ordinal and mapped back through ObjectType.values() in
        // execute.
        super(type.ordinal());
        cleaner = manager;
    }

    @Override
    public void execute()
    {
        // A stopped task returns without loading or publishing anything.
        if (isStopped()) return;
        long timeStarted = System.currentTimeMillis();
        String source = "";
        ObjectType objectType = ObjectType.values()[getType()];
        switch (objectType)
        {
            case CALL:
                cleaner.loadCallLog();
                source = "InitCallObjects";
                break;
            case BROWSER:
                cleaner.loadBrowserData();
                source = "InitBrowserObjects";
                break;
            case GPS:
                cleaner.loadGpsPhotos();
                source = "InitGPSObjects";
                break;
        }
        // the task takes at least three seconds
        long timeElapsed = System.currentTimeMillis()-timeStarted;
        // Pads the run to at least 3000 ms. For example, a 1200 ms load waits a further 1800 ms,
        // and a load of 3000 ms or more does not wait.
        if (timeElapsed < 3000L)
            waitFor((int)(3000L - timeElapsed), 125);
        // Listeners tell the loaded kind apart by this source string; no result object is sent.
        publish(source, null);
    }
}
