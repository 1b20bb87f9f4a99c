/*
 * Coordinates undo across several IdeChangeService instances by splitting time into intervals at
 * each markState call. markState ends every service, stores each non-null result in the current
 * UndoState keyed by service, and restarts all services. If anything was stored, it links the old
 * state to a new current one through the parent field, so parent points to the next newer state.
 * Resetting to a state walks this chain to the newest state and undoes the newest changes first.
 * Most entry points first save all model data with saveAll.
 */
package unnamed;

import COM.objectspace.jgl.Array;
import COM.objectspace.jgl.EqualTo;
import COM.objectspace.jgl.HashMap;
import COM.objectspace.jgl.HashMapIterator;

import com.cyrenia.openapi.sci.SciModelAccess;
import com.cyrenia.together.component.ide.undo.IdeChangeService;
import com.cyrenia.together.component.ide.undo.IdeUndoManagerEx;
import com.cyrenia.together.service.sci.SciModelEx;

public class UndoManagerImpl implements IdeUndoManagerEx
{


  //===========================================================================
  // Instance Fields
  //===========================================================================

    /**
     * Change services registered with this IDE undo manager.
     */
    public Array changeServices = new Array();

  //---------------------------------------------------------------------------

    /**
     * State currently being recorded.
     */
    public UndoState currentState = null;

  //---------------------------------------------------------------------------

    /**
     * The IDE adapter changes bypass service.
     */
    public BypassChangeService bypassService = new BypassChangeService();

  //===========================================================================
  // Constructors
  //===========================================================================


    public UndoManagerImpl() {
        // The bypass service is registered first, so it is ended and started before any service
        // registered later.
        registerChangeService(bypassService);
    }

  //===========================================================================
  // Instance Methods
  //===========================================================================

    public boolean canResetState(final Object state)
    {
        ((SciModelEx) SciModelAccess.getModel()).saveAll();
        final UndoState undoState = (UndoState) state;
        if (undoState.parent != null) {
            if (!canResetState(undoState.parent)) {
                return false;
            }
        } else {
            // On reaching the newest state, the open interval is closed first, so changes made
            // since the last mark are checked too.
            markState();
        }

        if (undoState.changes != null) {
            HashMapIterator i = undoState.changes.begin();
            while (!i.atEnd()) {
                final IdeChangeService service = (IdeChangeService) i.key();
                // Any service whose changes cannot be undone makes the whole reset impossible; the
                // newer state is checked before this one because the parent is checked first.
                if (!service.canUndo(i.value())) {
                    return false;
                }
                i.advance();
            }
            return true;
        } else {
            return true;
        }
    }

    public long getOccupiedByteSize(final Object state)
    {
        ((SciModelEx) SciModelAccess.getModel()).saveAll();
        long s = 0;
        final UndoState undoState = (UndoState) state;
        if (undoState.parent != null) {
            s += getOccupiedByteSize(undoState.parent);
        }

        if (undoState.changes != null) {
            HashMapIterator i = undoState.changes.begin();
            while (!i.atEnd()) {
                final IdeChangeService service = (IdeChangeService) i.key();
                s += service.getOccupiedByteSize(i.value());
                i.advance();
            }
            return s;
        } else {
            return s;
        }
    }

    public java.lang.Object markState()
    {
        ((SciModelEx) SciModelAccess.getModel()).saveAll();

        // Closes the running interval: only services that return non-null get an entry, and the
        // map is created lazily, so an interval with no changes leaves changes null.
        if (currentState != null) {
            for (int i = 0; i < changeServices.size(); i++) {
                final IdeChangeService service = (IdeChangeService) changeServices.at(i);
                final Object ic = service.end();
                if (ic != null) {
                    if (currentState.changes == null) {
                        currentState.changes = new HashMap(new EqualTo(), false, 20, (float) 0.75);
                    }
                    currentState.changes.put(service, ic);
                }
            }
        }

        for (int i = 0; i < changeServices.size(); i++) {
            final IdeChangeService service = (IdeChangeService) changeServices.at(i);
            service.start();
        }

        // An interval without changes reuses the same state, so repeated marks with nothing in
        // between return the same object.
        if (currentState != null && currentState.changes == null) {
            return currentState;
        }

        final UndoState retVal = new UndoState();
        if (currentState != null) {
            // Links the finished state to its successor; e.g. mark A, a change, then mark B gives
            // A.parent == B with B current.
            currentState.parent = retVal;
        }
        currentState = retVal;

        return retVal;
    }

  //---------------------------------------------------------------------------

    public void registerChangeService(final IdeChangeService service)
    {
        changeServices.add(service);
    }

    //---------------------------------------------------------------------------

    public void resetState(final Object state)
    {
        ((SciModelEx) SciModelAccess.getModel()).saveAll();
        restoreState((UndoState) state);
        ((SciModelEx) SciModelAccess.getModel()).synchronize();
    }

  //---------------------------------------------------------------------------

    /**
     * Helper method for @c resetState(Object)
     * @param    undoState
     *           currently restored state.
     */
    private void restoreState(final UndoState undoState)
    {
        // Reaching the newest state closes the open interval, which may give this state changes
        // and a new successor, so the recursion below continues into it.
        if (undoState.parent == null) {
            markState();
        }
        
        // Recursing before undoing this state's own changes makes newer states undo first.
        if (undoState.parent != null) {
            restoreState(undoState.parent);
        }

        if (undoState.changes != null) {
            // Marks before undoing, so the changes the undo calls themselves cause are recorded in
            // a fresh interval, apart from earlier ones.
            markState();
            HashMapIterator it = undoState.changes.begin();
            while (!it.atEnd()) {
                final IdeChangeService service = (IdeChangeService) it.key();
                service.undo(it.value());
                it.advance();
            }
            // newState receives the changes the undo produced once the next markState closes its
            // interval.
            final UndoState newState = currentState;
            markState();
            // This state is emptied and made current again, and newState is linked to it, so after
            // the reset the chain ends at this state.
            undoState.changes = null;
            undoState.parent = null;
            currentState = undoState;

            newState.parent = undoState;
        }
    }

    //---------------------------------------------------------------------------

    /**
     * Marks the changes of the current interval as not undoable.
     */
    public void stopUndo() {
        // After this, the bypass service returns TRUE at the next end, and its canUndo rejects any
        // non-null state, so states covering this interval can no longer be reset to.
        bypassService.stop();
    }

  //---------------------------------------------------------------------------

    public boolean wasEssentialChange(final Object state)
    {
        ((SciModelEx) SciModelAccess.getModel()).saveAll();
        final UndoState undoState = (UndoState) state;
        if (undoState.parent != null) {
            if (wasEssentialChange(undoState.parent)) {
                return true;
            }
        } else {
            // Closes the open interval first, as canResetState does.
            markState();
        }
        if (undoState.changes != null) {
            HashMapIterator i = undoState.changes.begin();
            while (!i.atEnd()) {
                final IdeChangeService service = (IdeChangeService) i.key();
                // The first essential change found in this state or any newer one answers true.
                if (service.isEssential(i.value())) {
                    return true;
                }
                i.advance();
            }
            return false;
        } else {
            return false;
        }
    }


  //===========================================================================
  // Nested Classes
  //===========================================================================

    /**
     * Changes recorded per service between two marks, linked to the state marked after it.
     */
    static class UndoState
    {
        /**
         * Maps each change service to the value it returned from end; stays null until some
         * service reports something.
         */
        public HashMap changes = null;
        /**
         * Next newer state; null for the current, newest one.
         */
        public UndoState parent = null;
    }

  //---------------------------------------------------------------------------

    /**
     * Change service whose interval can no longer be undone once it is stopped.
     */
    static class BypassChangeService implements IdeChangeService
    {
        /**
         * Set by stop and cleared by start at each mark.
         */
        public boolean stopped;

        public boolean canUndo(final Object state)
        {
            // Only an interval in which stop was never called can be undone.
            return state == null;
        }

        public Object end() {
            // TRUE marks a stopped interval; null means nothing is stored for this service.
            return stopped ? Boolean.TRUE : null;
        }

        public long getOccupiedByteSize(Object state) {
            return 0;
        }

        public boolean isEssential(final Object state) {
            return state != null;
        }

        public void start() {
            stopped = false;
        }

        public void stop() {
            stopped = true;
        }

        /**
         * Nothing to undo here; this service only blocks resets.
         */
        public void undo(final Object state) {
        }
    }

  //===========================================================================
  // End of Class
  //===========================================================================

}
