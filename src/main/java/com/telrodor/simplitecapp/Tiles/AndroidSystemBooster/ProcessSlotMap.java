/*
 * Raw map pre-seeded with the keys 0, 1 and 2, each mapped to null.
 */
package com.telrodor.simplitecapp.Tiles.AndroidSystemBooster;

import java.util.HashMap;

class ProcessSlotMap extends HashMap {
  ProcessSlotMap() {
    super();
    put(0, null);
    put(1, null);
    put(2, null);
  }
}
