package com.telrodor.simplitecapp.data;

//Task for background execution of system info queries
class InfoTask extends BackgroundTask {
    //Reference to the host SystemInfoLoader
    final SystemInfoLoader loader;

    public InfoTask(SystemInfoLoader owner, InfoType type) {
        //Set task type
        super(type.ordinal());
        loader = owner;
    }

    //Execute the task
    @Override
    public void execute() {
        //Check if the task has been stopped
        if (this.isStopped() == false) {
            //Get the task type
            InfoType infoTask = InfoType.values()[this.getType()];
            switch (infoTask) {
                //Get all data
                case GETSYSTEMDATA:
                    //## Root Status ##\\
                    loader.refreshRootState();
                    // The boolean is boxed into the event payload.
                    publish("IsRooted", loader.rooted);

                    //## Clean Master Status ##\\
                    loader.refreshCleanMasterState();
                    // GETSYSTEMDATA always publishes the root status before the package status.
                    publish("IsCleanMasterInstalled", loader.cleanMasterInstalled);
                    break;
                case CHECKISROOTED:
                    //Get rooting status
                    loader.refreshRootState();
                    publish("IsRooted", loader.rooted);
                    break;
                case CHECKISCLEANMASTERINSTALLED:
                    //Get Clean Master status
                    loader.refreshCleanMasterState();
                    publish("IsCleanMasterInstalled", loader.cleanMasterInstalled);
                    break;
            }
        }
    }
}
