/*
 * Numbered cleaning categories grouped by hundreds: privacy in the 100s, storage in the 200s,
 * system in the 300s and media in the 400s. The x00 value of each group heads that group. fromCode
 * turns a received code back into a constant.
 */
package com.telrodor.simplitecapp.messages;

public enum CleanCategory
{
    // #################### Privacy #######################################################################

    PRIVACYCLEANER(100),
    CALLS(101),
    BROWSERS(102),
    GPS(103),

    // #################### Storage #######################################################################

    STORAGECLEANER(200),
    CACHE(201),
    DOWNLOADS(202),
    WHATSAPP(203),
    LARGEFILES(204),
    UNINSTALLER(205),
    STORAGELEVEL(299),

    // #################### System ########################################################################

    SYSTEMBOOSTER(300),
    PROCESSES(301),

    // #################### Media #########################################################################

    MOBILESYNC(400),
    PICTURES(401),
    MUSIC(402),
    VIDEOS(403),
    SHRINKER(404)

    ;

    /**
     * The code is independent of declaration order, so reordering constants keeps their values.
     * STORAGELEVEL uses 299, apart from the 201 to 205 run.
     */
    private final int code;

    private CleanCategory(int c)
    {
        code = c;
    }

    public int getCode()
    {
        return code;
    }

    /**
     * A linear scan over all constants. A code that no constant has, for example 206, returns
     * null, so callers must handle null.
     */
    public static CleanCategory fromCode(int code)
    {
        for (CleanCategory e : CleanCategory.values())
        {
            if (e.getCode() == code)
            {
                return e;
            }
        }
        return null;
    }
}
