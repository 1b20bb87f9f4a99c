/*
 * Orders Markable work items under precedence constraints and tracks which items have been
 * processed. addEdge records a direct edge in myFromMap and myToMap and extends the transitive
 * closure, which is kept as mirrored sets in myAllFromMap and myAllToMap. Unless the queue is
 * frozen, addEdge also moves items in the unprocessed list so each one follows its queued
 * predecessors. Callers take work with peek and moveFrontToProcessed, which marks the item.
 * Between freeze and unfreeze, edges are recorded without reordering, and unfreeze rebuilds the
 * list once.
 */
package unnamed;

import COM.objectspace.jgl.Array;
import COM.objectspace.jgl.DList;
import COM.objectspace.jgl.DListIterator;
import COM.objectspace.jgl.EqualTo;
import COM.objectspace.jgl.HashMap;
import COM.objectspace.jgl.HashMapIterator;
import COM.objectspace.jgl.HashSet;
import COM.objectspace.jgl.HashSetIterator;
import COM.objectspace.jgl.InputIterator;

public final class LayoutingQueue
{
    /**
     * Puts the item at the front without consulting the edges, even while frozen; it must not
     * already be queued, because later removals expect exactly one copy.
     */
    public void enqueue(Markable item)
    {
        item.unmark();
        myNotProcessedList.pushFront(item);
    }

    /**
     * Both queues must be in the same frozen state and share no key in any map, since a non-null
     * result from add signals an existing key and throws. The lists are appended without
     * re-sorting.
     */
    public void merge(LayoutingQueue other)
    {
        if (myFrozen != other.myFrozen)
            throw new RuntimeException();
        for (HashMapIterator it = other.myFromMap.begin(); !it.atEnd(); it.advance())
            if (myFromMap.add(it.key(), it.value()) != null)
                throw new RuntimeException();

        for (HashMapIterator it = other.myToMap.begin(); !it.atEnd(); it.advance())
            if (myToMap.add(it.key(), it.value()) != null)
                throw new RuntimeException();

        for (HashMapIterator it = other.myAllFromMap.begin(); !it.atEnd(); it.advance())
            if (myAllFromMap.add(it.key(), it.value()) != null)
                throw new RuntimeException();

        for (HashMapIterator it = other.myAllToMap.begin(); !it.atEnd(); it.advance())
            if (myAllToMap.add(it.key(), it.value()) != null)
                throw new RuntimeException();

        for (InputIterator it = other.myNotProcessedList.begin(); !it.atEnd(); it.advance())
            myNotProcessedList.pushBack(it.get());

        for (InputIterator it = other.myProcessedList.begin(); !it.atEnd(); it.advance())
            myProcessedList.pushBack(it.get());
    }

    /**
     * Returns null rather than an empty iterator when the item has no direct successors; the other
     * begin lookups behave the same way.
     */
    public InputIterator beginFrom(Markable item)
    {
        Array list = (Array)myFromMap.get(item);
        if (list != null)
            return list.begin();
        return null;
    }

    public InputIterator beginAllFrom(Markable item)
    {
        HashSet set = (HashSet)myAllFromMap.get(item);
        if (set != null)
            return set.begin();
        return null;
    }

    public InputIterator beginAllTo(Markable item)
    {
        HashSet set = (HashSet)myAllToMap.get(item);
        if (set != null)
            return set.begin();
        return null;
    }

    public InputIterator beginTo(Markable item)
    {
        Array list = (Array)myToMap.get(item);
        if (list != null)
            return list.begin();
        return null;
    }

    public InputIterator beginNotProcessed()
    {
        return myNotProcessedList.begin();
    }

    /**
     * Returns null when nothing is queued, and throws while frozen because the order is only
     * settled by unfreeze.
     */
    public Markable peek()
    {
        if (myFrozen)
            throw new RuntimeException();
        if (!myNotProcessedList.isEmpty())
            return (Markable)myNotProcessedList.front();
        return null;
    }

    public void freeze()
    {
        if (myFrozen)
            throw new RuntimeException();
        myFrozen = true;
    }

    /**
     * Creates the closure set on first use; the set compares with equals and allows no duplicates,
     * so add yields null only for a new member.
     */
    private HashSet allFromSet(Object item)
    {
        HashSet set = (HashSet)myAllFromMap.get(item);
        if (set == null)
        {
            set = new HashSet(new EqualTo(), false, INITIAL_BUCKETS, LOAD_FACTOR);
            myAllFromMap.add(item, set);
        }
        return set;
    }

    private HashSet allToSet(Object item)
    {
        HashSet set = (HashSet)myAllToMap.get(item);
        if (set == null)
        {
            set = new HashSet(new EqualTo(), false, INITIAL_BUCKETS, LOAD_FACTOR);
            myAllToMap.add(item, set);
        }
        return set;
    }

    private Array fromList(Object item)
    {
        Array list = (Array)myFromMap.get(item);
        if (list == null)
        {
            list = new Array();
            myFromMap.add(item, list);
        }
        return list;
    }

    // Returns 1 if second transitively follows first, -1 if it transitively precedes it, else 0.
    public int relation(Markable first, Markable second)
    {
        if (first.equals(second))
            throw new RuntimeException();
        HashSet successors = (HashSet)myAllFromMap.get(first);
        if (successors != null)
            if (successors.count(second) != 0)
                return 1;
        HashSet predecessors = (HashSet)myAllToMap.get(first);
        if (predecessors != null)
            if (predecessors.count(second) != 0)
                return -1;
        return 0;
    }

    private Array toList(Object item)
    {
        Array list = (Array)myToMap.get(item);
        if (list == null)
        {
            list = new Array();
            myToMap.add(item, list);
        }
        return list;
    }

    // Inserts the item right after the last queued item that must precede it.
    private void insertSorted(Object item)
    {
        HashSet predecessors = (HashSet)myAllToMap.get(item);
        if (predecessors == null)
        {
            myNotProcessedList.pushFront(item);
            return;
        }
        // Starts at the front, so with no queued predecessor the item goes first; each match moves
        // the position to just after that element. For example, list A,B,C with predecessors A and
        // C gives A,B,C,item.
        DListIterator insertPosition = myNotProcessedList.begin();
        for (DListIterator it = myNotProcessedList.begin(); !it.atEnd(); it.advance())
            if (predecessors.count(it.get()) != 0)
            {
                // A copy is advanced so the loop iterator keeps its place.
                insertPosition = new DListIterator(it);
                insertPosition.advance();
            }

        myNotProcessedList.insert(insertPosition, item);
    }

    public void unfreeze()
    {
        if (!myFrozen)
            throw new RuntimeException();
        // Reinserts items in their old order, and unconstrained items are pushed to the front, so
        // A,B with no edges comes back as B,A.
        DList oldList = myNotProcessedList;
        myNotProcessedList = new DList();
        for (InputIterator it = oldList.begin(); !it.atEnd(); it.advance())
            insertSorted(it.get());

        myFrozen = false;
    }

    /**
     * Needs a non-empty list, so check peek first; the mark tells addEdge and requeue that the
     * item has left the unprocessed list.
     */
    public void moveFrontToProcessed()
    {
        if (myFrozen)
            throw new RuntimeException();
        Markable item = (Markable)myNotProcessedList.popFront();
        item.mark();
        myProcessedList.add(item);
    }

    public int processedCount()
    {
        return myProcessedList.size();
    }

    // Adds an ordering edge and updates the transitive closure; returns false if the opposite order already holds.
    public boolean addEdge(Markable from, Markable to)
    {
        // A negative order means to already precedes from, so the edge would close a cycle and is
        // refused; a positive order is already implied, so nothing changes.
        int order = relation(from, to);
        if (order < 0)
            return false;
        if (order > 0)
            return true;
        if (fromList(from).add(to) != null)
            throw new RuntimeException();
        if (toList(to).add(from) != null)
            throw new RuntimeException();
        // For example, with A->B and C->D known, addEdge(B,C) adds C to B's successors, then D,
        // which follows C. It then adds A as a predecessor of C, and the cross loop adds A->D.
        // Each forward add is mirrored in the reverse set.
        HashSet fromSuccessors = allFromSet(from);
        HashSet toPredecessors = allToSet(to);
        if (fromSuccessors.add(to) != null)
            throw new RuntimeException();
        if (toPredecessors.add(from) != null)
            throw new RuntimeException();
        HashSet successorsOfTo = (HashSet)myAllFromMap.get(to);
        if (successorsOfTo != null)
            for (HashSetIterator it = successorsOfTo.begin(); !it.atEnd(); it.advance())
            {
                Object successor = it.get();
                // Only a newly added successor gets from in its predecessor set; finding from
                // already there means the mirrored sets disagree.
                if (fromSuccessors.add(successor) == null && allToSet(successor).add(from) != null)
                    throw new RuntimeException();
            }

        HashSet predecessorsOfFrom = (HashSet)myAllToMap.get(from);
        if (predecessorsOfFrom != null)
            for (HashSetIterator it = predecessorsOfFrom.begin(); !it.atEnd(); it.advance())
            {
                Object predecessor = it.get();
                if (toPredecessors.add(predecessor) == null && allFromSet(predecessor).add(to) != null)
                    throw new RuntimeException();
            }

        // The two loops above never join a predecessor of from to a successor of to, so every such
        // pair is joined here.
        if (successorsOfTo != null && predecessorsOfFrom != null)
            for (HashSetIterator it = predecessorsOfFrom.begin(); !it.atEnd(); it.advance())
            {
                Object predecessor = it.get();
                HashSet predecessorSuccessors = allFromSet(predecessor);
                for (HashSetIterator innerIt = successorsOfTo.begin(); !innerIt.atEnd(); innerIt.advance())
                {
                    Object successor = innerIt.get();
                    if (predecessorSuccessors.add(successor) == null && allToSet(successor).add(predecessor) != null)
                        throw new RuntimeException();
                }

            }

        if (!myFrozen)
        {
            // Marked items sit in the processed list, so only unmarked ones are removed and
            // reinserted, and each removal must find exactly one copy. Inserting from before to
            // places to after it.
            if (!from.isMarked() && myNotProcessedList.remove(from) != 1)
                throw new RuntimeException();
            if (!to.isMarked() && myNotProcessedList.remove(to) != 1)
                throw new RuntimeException();
            if (!from.isMarked())
                insertSorted(from);
            if (!to.isMarked())
                insertSorted(to);
            // Queued successors of to are reinserted too, in their current order, so they follow it.
            if (successorsOfTo != null)
            {
                Array moved = new Array();
                for (DListIterator it = myNotProcessedList.begin(); !it.atEnd(); it.advance())
                    if (successorsOfTo.count(it.get()) != 0)
                        moved.add(it.get());
                for (InputIterator it = moved.begin(); !it.atEnd(); it.advance())
                    myNotProcessedList.remove(it.get());
                for (InputIterator it = moved.begin(); !it.atEnd(); it.advance())
                    insertSorted(it.get());
            }
        }
        return true;
    }

    public int notProcessedCount()
    {
        return myNotProcessedList.size();
    }

    public String toString()
    {
        return (new StringBuffer("LayoutingQueue ( ")).append("myNotProcessedList = ")
                .append(myNotProcessedList).append(", ").append("myProcessedList = ")
                .append(myProcessedList).append(", ").append("myFromMap = ")
                .append(myFromMap).append(", ").append("myToMap = ")
                .append(myToMap).append(", ").append("myAllFromMap = ")
                .append(myAllFromMap).append(", ").append("myAllToMap = ")
                .append(myAllToMap).append(" )").toString();
    }

    public void requeue(Markable item)
    {
        if (myFrozen)
            throw new RuntimeException();
        // The item must be in the processed list exactly once; it is then unmarked and placed
        // after its queued predecessors.
        if (myProcessedList.remove(item) != 1)
            throw new RuntimeException();
        item.unmark();
        insertSorted(item);
    }

    public void requeueAll()
    {
        if (myFrozen)
            throw new RuntimeException();
        // Pops from the back, so the most recently processed item is reinserted first.
        while (myProcessedList.size() != 0)
        {
            Markable item = (Markable)myProcessedList.popBack();
            item.unmark();
            insertSorted(item);
        }
    }

    public DList myNotProcessedList = new DList();
    public DList myProcessedList = new DList();
    /**
     * Direct successors and predecessors are stored per item as Arrays. In the myAll maps, b is in
     * a's successor set exactly when a is in b's predecessor set.
     */
    public HashMap myFromMap = new HashMap();
    public HashMap myToMap = new HashMap();
    public HashMap myAllFromMap = new HashMap();
    public HashMap myAllToMap = new HashMap();
    public static final int INITIAL_BUCKETS = 47;
    public static final float LOAD_FACTOR = 0.75F;
    public boolean myFrozen = false;
}
