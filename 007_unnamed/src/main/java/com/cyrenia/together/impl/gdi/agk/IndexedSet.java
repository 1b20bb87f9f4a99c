/*
 * Keeps Items in a doubly linked list between two SimpleGraphic sentinels, with the links stored
 * in the items themselves through setNext/setPrev. addObject appends before the tail sentinel, and
 * the two enumerators walk from one sentinel toward the other. Because the links live in the item,
 * an item holds one list position at a time.
 */
package com.cyrenia.together.impl.gdi.agk;

public class IndexedSet
{
    public Item myFirst;
    public Item myLast;

    public IndexedSet (int initialSize, int increment)
    {
        myFirst = new SimpleGraphic ();
        myLast = new SimpleGraphic ();
        myFirst.setNext (myLast);
        myLast.setPrev (myFirst);
    }

    public void addObject (Item item)
    {
        Item i;

        if (item == null)
            return;

        i = myLast.getPrev ();
        myLast.setPrev (item);
        item.setNext (myLast);
        item.setPrev (i);
        i.setNext (item);
    }

    public IndexedSetEnum elements ()
    {
        return new IndexedSetEnum (this);
    }

    public IndexedSetEnumInversed elementsInversed ()
    {
        return new IndexedSetEnumInversed (this);
    }

    /**
     * On an empty set this returns the tail sentinel, so check the result with isLast; lastElement
     * likewise returns the head sentinel.
     */
    public Item firstElement ()
    {
        return myFirst.getNext ();
    }

    public static Item getLastByObject (Item o1)
    {
        Item temp = o1;
        while (temp.getNext () != null)
            temp = temp.getNext ();
        return temp;
    }

    public boolean isFirst (Item item)
    {
        return (item == myFirst);
    }

    public boolean isLast (Item item)
    {
        return (item == myLast);
    }

    public Item lastElement ()
    {
        return myLast.getPrev ();
    }

    /**
     * Clears every item's links, so removeObject on any of them afterwards returns false.
     */
    public void removeAllObjects ()
    {
        Item i = myFirst.getNext ();
        while (i != myLast)
        {
            Item n = i.getNext ();
            i.setPrev (null);
            i.setNext (null);
            i = n;
        }
        myFirst.setNext (myLast);
        myLast.setPrev (myFirst);
    }

    /**
     * Returns false for null, for either sentinel and for any item with a null link, which
     * includes items already removed.
     */
    public boolean removeObject (Item item)
    {
        Item prev = null;
        Item next = null;

        if (item == null)
            return false;

        prev = item.getPrev ();
        next = item.getNext ();

        if (prev == null)
            return false;
        if (next == null)
            return false;
        if (item == myFirst)
            return false;
        if (item == myLast)
            return false;

        prev.setNext (next);
        next.setPrev (prev);

        item.setPrev (null);
        item.setNext (null);
        return true;
    }
}
