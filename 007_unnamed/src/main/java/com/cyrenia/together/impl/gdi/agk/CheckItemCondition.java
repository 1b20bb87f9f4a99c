/*
 * An abstract test on an item under a transformer, with a separate clipping test.
 */
package com.cyrenia.together.impl.gdi.agk;

public abstract class CheckItemCondition
{

    public CheckItemCondition()
    {
    }

    public abstract boolean check(Item item, Transformer transformer);

    public abstract boolean checkClip(Item item, Transformer transformer);
}
