/*
 * Holds the scan or clean result for one category: item count, size, level and flags, plus an
 * optional list of child results for sub-categories. CommandTask fills these values in, and
 * CommandHandler walks the children to mark tiles done.
 */
package com.telrodor.simplitecapp.messages;

import java.util.ArrayList;
import java.util.List;

/*
This class "stores" the scan and cleaning results of a target (category), including sub-targets.
 */

public class CleanTarget
{
    private CleanCategory category;
    private int count = 0;
    private int size = 0;
    private int level = 1;
    private int flags = 0;

    /**
     * Stays null until the first addChild call. getChildren therefore returns null, not an empty
     * list, for a target without children, and callers check for both.
     */
    private List children = null;

    public CleanCategory getCategory()
    {
        return category;
    }

    /**
     * Returns -1 when no category is set, a value no category code can equal, since all of them
     * are 100 or higher.
     */
    public int getCategoryId()
    {
        if (category != null)
        {
            return category.getCode();
        }
        else
        {
            return -1;
        }
    }

    public void setCategory(CleanCategory category)
    {
        this.category = category;
    }

    public int getCount()
    {
        return count;
    }

    public void setCount(int count)
    {
        this.count = count;
    }

    public int getSize()
    {
        return size;
    }

    public void setSize(int size)
    {
        this.size = size;
    }

    public int getLevel()
    {
        return level;
    }

    public void setLevel(int level)
    {
        this.level = level;
    }

    public int getFlags()
    {
        return flags;
    }

    public void setFlags(int flags)
    {
        this.flags = flags;
    }

    public List getChildren()
    {
        return children;
    }

    /**
     * Creates the list on first use. Children are appended as given, so duplicates and nulls are
     * kept.
     */
    public void addChild(CleanTarget child)
    {
        if (children == null)
        {
            children = new ArrayList();
        }
        children.add(child);
    }
}
