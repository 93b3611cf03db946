package com.telrodor.simplitecapp.data;

//Tasks that can be carried out by ObjectQueryTask
enum QueryType {
    /**
     * Its ordinal is passed as the BackgroundTask type and decoded in execute.
     */
    GETALLOBJECTSFROMTABLE
}
