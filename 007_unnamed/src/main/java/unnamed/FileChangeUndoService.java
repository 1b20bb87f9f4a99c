/*
 * Records file-system changes made inside the IDE as undo actions for the undo manager it
 * registers itself with. Between start and end, recordedChanges is an Array to which a listener on
 * all virtual files appends one inverse action per internal event: a content snapshot before a
 * write, a rename back to the old name, a delete for a created file, and a create before a
 * deletion. An external change replaces the Array with stopMarker, and later events are then
 * ignored because the field is no longer an Array. end hands the recorded state to the undo
 * manager, which later passes it back to canUndo, isEssential, getOccupiedByteSize and undo.
 */
package unnamed;

import COM.objectspace.jgl.Array;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.together.component.ide.undo.IdeChangeService;
import com.cyrenia.together.component.ide.undo.IdeUndoManagerEx;
import com.cyrenia.together.service.io.VirtualFileAccess;
import com.cyrenia.together.service.io.VirtualFileAdapter;
import com.cyrenia.together.service.io.VirtualFileEvent;

/**
 * Records undoable file changes between @c start() and @c end().
 */
public class FileChangeUndoService implements IdeChangeService
{


  //===========================================================================
  // Instance Fields
  //===========================================================================

    /**
     * Changes recorded since the last @c start(), or the stop marker.
     */
    public Object recordedChanges = null;

  //---------------------------------------------------------------------------

    /**
     * Marker recorded instead of the changes once an external change makes the interval not undoable.
     */
    public Object stopMarker = "UNDO_STOP_CHANGE";


  //===========================================================================
  // Constructors
  //===========================================================================

    public FileChangeUndoService() {
        ((IdeUndoManagerEx)IdeAccess.getUndoManager()).registerChangeService(this);


        // Events outside a start/end interval are ignored, because recordedChanges is then null
        // rather than an Array.
        VirtualFileAccess.getVirtualFileManager().addAllVirtualFileListener(new VirtualFileAdapter() {
            /**
             * Occurs before a file is opened for output.
             */
            public void outputOpenQuery(final VirtualFileEvent evt)
            {
                if (UndoDiagnostic.isTraceEnabled()) {
                    UndoDiagnostic.traceMessage(
                                      "outputOpenQuery:"
                                      + evt.getVirtualFile().getURL()
                                      + (evt.isExternal() ? "(external)" : "(internal)"));
                }
                // This instanceof test tells three states apart: null (not recording), stopMarker
                // (interval already spoiled by an external change) and an Array (recording).
                if (recordedChanges instanceof Array) {
                    if (evt.isExternal()) {
                        /*
                         * Only internal changes can be undone. If anything changed outside the
                         * IDE we can't undo it, so we set the "stop marker" here.
                         */
                        recordedChanges = stopMarker;
                    } else {
                        ((Array)recordedChanges).add(new FileContentSnapshot(evt.getVirtualFile()));
                    }
                }
            }

            //------------------------------------------------------------------

            /**
             * shortName changes (rename)
             */
            public void propertyChanged(final VirtualFileEvent evt)
            {
                // Only renames are recorded and other property changes do nothing; the old short
                // name is kept so the rename can be reversed.
                if (evt.getPropertyName().equals("shortName")) {
                    if (UndoDiagnostic.isTraceEnabled()) {
                        UndoDiagnostic.traceMessage(
                                          "propertyChanged:"
                                          + evt.getVirtualFile().getURL() + ":"
                                          + evt.getPropertyName()
                                          + (evt.isExternal() ? "(external)" : "(internal)"));
                    }
                    if (recordedChanges instanceof Array) {
                        if (evt.isExternal()) {
                            /*
                             * See above.
                             */
                            recordedChanges = stopMarker;
                        } else {
                            ((Array)recordedChanges).add(new RenameFileAction(evt.getVirtualFile(), (String)evt.getOldPropertyValue()));
                        }
                    }
                }
            }

            //------------------------------------------------------------------

            /**
             * Occurs when a file has been created
             */
            public void virtualFileCreated(final VirtualFileEvent evt)
            {
                if (UndoDiagnostic.isTraceEnabled()) {
                    UndoDiagnostic.traceMessage(
                                      "virtualFileCreated:"
                                      + evt.getVirtualFile().getURL()
                                      + (evt.isExternal() ? "(external)" : "(internal)"));
                }
                // A file created inside the IDE is undone by deleting it.
                if (recordedChanges instanceof Array) {
                    if (evt.isExternal()) {
                        /*
                         * See above.
                         */
                        recordedChanges = stopMarker;
                    } else {
                        ((Array)recordedChanges).add(new DeleteFileAction(evt.getVirtualFile()));
                    }
                }
            }

            //------------------------------------------------------------------

            /**
             * Occurs before a file is deleted.
             */
            public void virtualFileDeleteQuery(final VirtualFileEvent evt) {
                if (UndoDiagnostic.isTraceEnabled()) {
                    UndoDiagnostic.traceMessage(
                                      "virtualFileDeleteQuery:"
                                      + evt.getVirtualFile().getURL()
                                      + (evt.isExternal() ? "(external)" : "(internal)"));
                }
                // Recorded at the query, before the file is gone, so the CreateFileAction is built
                // while the file still exists.
                if (recordedChanges instanceof Array) {
                    if (evt.isExternal()) {
                        /*
                         * See above.
                         */
                        recordedChanges = stopMarker;
                    } else {
                        ((Array)recordedChanges).add(new CreateFileAction(evt.getVirtualFile()));
                    }
                }
            }

            //------------------------------------------------------------------

            /**
             * Occurs when a file has been deleted.
             */
            public void virtualFileDeleted(final VirtualFileEvent evt)
            {
                if (UndoDiagnostic.isTraceEnabled()) {
                    UndoDiagnostic.traceMessage(
                                      "virtualFileDeleted:"
                                      + evt.getVirtualFile().getURL()
                                      + (evt.isExternal() ? "(external)" : "(internal)"));
                }
                // Only external deletions matter here; an internal one was already recorded by
                // virtualFileDeleteQuery, and adding nothing keeps it from being recorded twice.
                if (recordedChanges instanceof Array) {
                    if (evt.isExternal()) {
                        /*
                         * See above.
                         */
                        recordedChanges = stopMarker;
                    }
                }
            }
        });
    }


    //===========================================================================
  // Methods
  //===========================================================================

    public boolean canUndo(final Object state) {
        // No recorded state means there is nothing to undo, which counts as undoable.
        if (state == null) {
            return true;
        }
        // stopMarker, left by an external change, can never be undone.
        if (! (state instanceof Array)) {
            return false;
        }
        final Array actions = (Array) state;
        // Every recorded action must still be valid; one invalid action blocks undo of the whole
        // interval.
        for (int i = actions.size() - 1; i >= 0; i--) {
            final FileUndoAction action = (FileUndoAction) actions.at(i);
            if (!action.isValid()) {
                return false;
            }
        }
        return true;
    }

  //---------------------------------------------------------------------------

    public Object end()
    {
        final Object changes = recordedChanges;
        // Clearing the field ends recording, so events until the next start are ignored.
        recordedChanges = null;
        if (changes instanceof Array) {
            // An empty interval is reported as null, so the undo manager stores nothing for this
            // service; stopMarker and non-empty Arrays are returned as they are.
            return !((Array)changes).isEmpty() ? changes : null;
        } else {
            return changes;
        }
    }

  //---------------------------------------------------------------------------

    public long getOccupiedByteSize(final Object state) {
        // null and stopMarker occupy nothing; an Array sums the sizes its actions report, e.g. two
        // snapshots of 100 and 250 bytes give 350.
        if (state == null || ! (state instanceof Array)) {
            return 0;
        }
        long s = 0;
        final Array actions = (Array) state;
        for (int i = actions.size() - 1; i >= 0; i--) {
            final FileUndoAction action = (FileUndoAction) actions.at(i);
            s += action.getSize();
        }
        return s;
    }

  //---------------------------------------------------------------------------

    public boolean isEssential(final Object state)
    {
        // null means nothing changed, stopMarker counts as essential, and an Array counts when it
        // holds at least one action.
        if (state == null) {
            return false;
        }
        if (! (state instanceof Array)) {
            return true;
        }
        return !((Array)state).isEmpty();
    }

  //---------------------------------------------------------------------------

    public void start()
    {
        // A fresh Array replaces whatever was there, including stopMarker, so each interval starts
        // out recordable.
        recordedChanges = new Array();
    }

  //---------------------------------------------------------------------------

    /**
     * Undoes the recorded actions in reverse order.
     */
    public void undo(final Object state)
    {
        // Nothing is undone for null or for stopMarker.
        if (state == null) {
            return;
        }
        if (! (state instanceof Array)) {
            return;
        }
        final Array actions = (Array) state;
        // Reverse order undoes the newest change first; e.g. a file created and then written is
        // first restored to its pre-write snapshot and then deleted.
        for (int i = actions.size() - 1; i >= 0; i--) {
            final FileUndoAction action = (FileUndoAction) actions.at(i);
            action.undo();
        }
    }


  //===========================================================================
  // End of Class
  //===========================================================================

}
