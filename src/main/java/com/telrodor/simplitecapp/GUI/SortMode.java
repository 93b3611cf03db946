/*
 * Sort orders for list screens. Each criterion comes as an UP and DOWN pair except MEDIA, which
 * stands alone. SortedListFragment starts at NAMEUP.
 */
package com.telrodor.simplitecapp.GUI;

public enum SortMode {
    NAMEUP,
    NAMEDOWN,
    AKKUUP,
    AKKUDOWN,
    CPUUP,
    CPUDOWN,
    RAMUP,
    RAMDOWN,
    DATEUP,
    DATEDOWN,
    FILESIZEUP,
    FILESIZEDOWN,
    FILEDATEEUP,
    FILEDATEDOWN,
    CACHESIZEUP,
    CACHESIZEDOWN,
    MEMORYSIZEUP,
    MEMORYSIZEDOWN,
    TOTALSIZEUP,
    TOTALSIZEDOWN,
    TELNUMBERUP,
    TELNUMBERDOWN,
    ENTRYCOUNTUP,
    ENTRYCOUNTDOWN,
    TYPEUP,
    TYPEDOWN,
    CALLSUP,
    CALLSDOWN,
    MEDIA,
    COUNTRYUP,
    COUNTRYDOWN,
    CITYUP,
    CITYDOWN,
    STREETUP,
    STREETDOWN
}
