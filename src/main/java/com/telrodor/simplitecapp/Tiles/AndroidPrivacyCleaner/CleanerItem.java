package com.telrodor.simplitecapp.Tiles.AndroidPrivacyCleaner;

import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.telrodor.simplitecapp.GUI.ParcelableObject;

import java.util.ArrayList;

/** Browser entry holding the data items that can be cleaned.
 * <br>
 * */
public class CleanerItem
{
    /**
     * Strings default to empty and flags to false, except visible, which starts true.
     */
    private String title = "";
    private String   subtitle = "";
    private Drawable icon = null;
    private boolean visible = true;
    private boolean selected = false;
    /**
     * names and items are raw lists with no element type enforced.
     */
    private ArrayList names = new ArrayList();
    private Uri primaryUri = null, secondaryUri = null, tertiaryUri = null;
    private ArrayList items = new ArrayList();
    private boolean checked = false;
    private int count = 0;
    private boolean expanded = false;
    private boolean removable = false;
    private boolean sortable = false;
    private boolean editable = false;
    private boolean dirty = false;
    private boolean locked = false;

    /** Retrieves the value of title member variable.
     * <br>
     * @return String with title.
     */
    public String getTitle() {
        return title;
    }

    /** Sets the value of title member variable.
     * <br>
     * @param title New value of the member variable.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /** Retrieves the value of subtitle member variable.
     * <br>
     * @return String with subtitle.
     */
    public String getSubtitle() {
        return subtitle;
    }

    /** Sets the value of subtitle member variable.
     * <br>
     * @param subtitle New value of the member variable.
     */
    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    /** Returns the icon for this item.
     * <br>
     * @return Drawable object containing the icon.
     */
    public Drawable getIcon()
    {
        return icon;
    }

    /** Sets the icon for this item.
     * <br>
     * @param drawable Drawable object containing the icon.
     */
    public void setIcon(Drawable drawable)
    {
        icon = drawable;
    }

    /** Returns the name strings for this item.
     * <br>
     * @return String list containing names in the order they were added.
     */
    public ArrayList getNames()
    {
        // Returns the stored list itself, not a copy. Names keep insertion order and may repeat.
        return names;
    }

    /** Adds a name to this item.
     * <br>
     * @param s Name to be added.
     */
    public void addName(String s)
    {
        // Duplicates and null are accepted without checks.
        names.add(s);
    }

    /** Sets the primary uri.
     * <br>
     * @param uri Primary Uri for this item.
     */
    public void setPrimaryUri(Uri uri)
    {
        primaryUri = uri;
    }

    /** Returns the secondary uri.
     * <br>
     * @return Secondary Uri for this item.
     */
    public Uri getSecondaryUri()
    {
        return secondaryUri;
    }

    /** Sets the secondary uri.
     * <br>
     * @param uri Secondary Uri for this item.
     */
    public void setSecondaryUri(Uri uri)
    {
        secondaryUri = uri;
    }

    /** Returns the tertiary uri.
     * <br>
     * @return Tertiary Uri for this item.
     */
    public Uri getTertiaryUri()
    {
        return tertiaryUri;
    }

    /** Sets the tertiary uri.
     * <br>
     * @param uri Tertiary Uri for this item.
     */
    public void setTertiaryUri(Uri uri)
    {
        tertiaryUri = uri;
    }

    /** Returns the list of data items that can be cleaned.
     * <br>
     * @return List of cleanable items.
     */
    public ArrayList getItems()
    {
        // Returns the stored list itself, so adding to or clearing it changes getItemCount.
        return items;
    }

    /** Adds a data item that can be cleaned.
     * <br>
     * @param item Cleanable item.
     */
    public void addItem(ParcelableObject item)
    {
        // Null is accepted and still counts toward getItemCount.
        items.add(item);
    }

    /** Removes all data items.
     * <br>
     */
    public void clearItems()
    {
        // Afterwards getItemCount returns 0.
        items.clear();
    }

    /** Sets the value of count member variable.
     * <br>
     */
    public void setCount(int items)
    {
        count = items;
    }

    /** Returns number of data items in this item.
     * <br>
     * @return Item count.
     */
    public int getItemCount()
    {
        // Reads the items list directly and ignores the count field. For example, three addItem
        // calls give 3 whatever setCount received.
        return items.size();
    }

    /** Returns the checked flag.
     * <br>
     * @return Value of the checked flag.
     */
    public boolean isChecked()
    {
        return checked;
    }

    /** Sets the checked flag.
     * <br>
     * @param flag New value of the checked flag.
     */
    public void setChecked(boolean flag)
    {
        checked = flag;
    }

    /** Returns the expanded flag.
     *
     * @return Value of the expanded flag.
     */
    public boolean isExpanded()
    {
        return  expanded;
    }

    /** Sets the expanded flag.
     *
     * @param flag New value of the expanded flag.
     */
    public void setExpanded(boolean flag)
    {
        expanded = flag;
    }

    /** Returns the removable flag.
     *
     * @return Value of the removable flag.
     */
    public boolean isRemovable()
    {
        return removable;
    }

    /** Sets the removable flag.
     *
     * @param flag New value of the removable flag.
     */
    public void setRemovable(boolean flag)
    {
        removable = flag;
    }

    /** Returns the sortable flag.
     *
     * @return Value of the sortable flag.
     */
    public boolean isSortable()
    {
        return  sortable;
    }

    /** Sets the sortable flag.
     *
     * @param flag New value of the sortable flag.
     */
    public void setSortable(boolean flag)
    {
        sortable = flag;
    }

    /** Returns the editable flag.
     *
     * @return Value of the editable flag.
     */
    public boolean isEditable()
    {
        return editable;
    }

    /** Sets the editable flag.
     *
     * @param flag New value of the editable flag.
     */
    public void setEditable(boolean flag)
    {
        editable = flag;
    }

    /** Returns the dirty flag.
     * <br>
     * @return Value of the dirty flag.
     */
    public boolean isDirty()
    {
        return dirty;
    }

    /** Sets the dirty flag.
     * <br>
     * @param flag New value of the dirty flag.
     */
    public void setDirty(boolean flag)
    {
        dirty = flag;
    }

    /** Returns the locked flag.
     * <br>
     * @return Value of the locked flag.
     */
    public boolean isLocked()
    {
        return locked;
    }
}
