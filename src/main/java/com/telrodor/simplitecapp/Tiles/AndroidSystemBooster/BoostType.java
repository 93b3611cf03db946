/*
 * Task kinds; BoostThread stores one as its ordinal and maps it back with values().
 */
package com.telrodor.simplitecapp.Tiles.AndroidSystemBooster;

enum BoostType {
    SHORTPROCESS,
    RAM,
    CPUUSAGE
}
