package com.telrodor.simplitecapp.Tiles.AndroidPrivacyCleaner;

/** Holds three text values belonging to a privacy cleaner.
 * <br>
 * @see PrivacyCleaner
 */
public class PrivacyItemInfo
{
    final PrivacyCleaner owner;
    public String label;
    public String detail;
    public String hint;

    /** Constructor, passes in owner privacy cleaner.
     * <br>
     * @param pc Owner.
     */
    public PrivacyItemInfo(PrivacyCleaner pc)
    {
        owner = pc;
        // All three texts start as empty strings rather than null.
        label = "";
        detail = "";
        hint = "";
    }
}
