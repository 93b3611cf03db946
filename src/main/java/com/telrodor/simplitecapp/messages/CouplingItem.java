/*
 * One row of the coupled-devices list: a numeric id, the device name the coupling listeners match
 * on, and the permitted and enabled flags. A default item is enabled but not permitted, and the
 * listeners create new items with id -1.
 */
package com.telrodor.simplitecapp.messages;

public class CouplingItem
{
    private int id = 0;
    private String name = "";

    private boolean permitted = false;
    private boolean enabled = true;

    public CouplingItem()
    {

    }

    public CouplingItem(int id, String name, boolean permitted, boolean enabled)
    {
        this.id = id;
        this.name = name;
        this.permitted = permitted;
        this.enabled = enabled;
    }

    public int getId()
    {
        return id;
    }

    // Used for identification of the coupled device
    public String getName()
    {
        return name;
    }

    public boolean isPermitted()
    {
        return permitted;
    }

    public void setPermitted(boolean state)
    {
        permitted = state;
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public void setEnabled(boolean state)
    {
        enabled = state;
    }
}
