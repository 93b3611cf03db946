/*
 * Map preset with keys 0 and 1, each mapped to null.
 */
package com.telrodor.simplitecapp.Tiles.AndroidPrivacyCleaner;

import java.util.HashMap;

class EmptyCallStateMap extends HashMap<Integer,Integer>
{
    EmptyCallStateMap()
    {
        put(0, null); put(1, null);
    }
}
