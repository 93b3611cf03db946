package com.telrodor.simplitecapp.data;

//Tasks for loading a collection of objects from a page-table in the background
class ObjectQueryTask extends BackgroundTask {
    final DatabaseHelper owner;
    //Query properties
    private PageType pageType = null;
    private int limit = 0;

    public ObjectQueryTask(DatabaseHelper db, QueryType type, PageType page, int maximum) {
        //Set the task type
        super(type.ordinal());
        owner = db;
        //Set the table name
        pageType = page;
        //Set the maximum item count
        limit = maximum;
    }

    //Perform the query in a background thread
    @Override
    public void execute() {
        // A task already stopped when its thread runs publishes nothing.
        if (this.isStopped() == false) {
            QueryType taskType = QueryType.values()[this.getType()];
            switch (taskType) {
                case GETALLOBJECTSFROMTABLE:
                    //Fetch all objects
                    Object result = null;
                    // With no page type or a limit below 1, the event is still published with a
                    // null result, so listeners must accept null.
                    if (pageType != null && limit > 0) {
                        //Read the page
                        result = owner.selectAll(pageType, limit);
                    }
                    //Callback
                    publish("GetAllObjectsFromTable", result);
                    break;
            }
        }
    }
}
