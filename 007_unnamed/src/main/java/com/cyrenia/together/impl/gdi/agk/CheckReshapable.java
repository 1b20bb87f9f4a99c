/*
 * Accepts items that report themselves reshapable; null fails, and the clip check always passes.
 */
package com.cyrenia.together.impl.gdi.agk;

public class CheckReshapable extends CheckItemCondition
{

    public CheckReshapable()
    {
    }

    public boolean check(Item item, Transformer tr)
    {
        if(item != null)
            return item.isReshapable();
        else
            return false;
    }

    public boolean checkClip(Item item, Transformer tr)
    {
        return true;
    }
}
