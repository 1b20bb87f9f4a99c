/*
 * Builds entry trees that pair workspace files with their version-control counterparts and filters
 * the children by VCS status. createEntry turns a file plus a versioned, loaded VcsFile into a
 * root VcsItem. listChildren then walks a non-stable directory's filtered children, followed by
 * the files the VCS reports as missing, and skips children whose status category is switched off.
 * The six show flags are read on every step of that walk, so changing them through the setters
 * affects enumerations already handed out.
 */
package unnamed;

import com.cyrenia.openapi.ide.IdeManagerAccess;
import com.cyrenia.openapi.util.enum_.EmptyEnumeration;
import com.cyrenia.openapi.util.enum_.SequenceEnumeration;
import com.cyrenia.together.service.io.VirtualFileAccess;

import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

public class VcsEntryFactory implements EntryFactory, VcsFilterSettings
{
    public boolean showModified;
    public boolean showAdded;
    public boolean showDeleted;
    public boolean showUnversioned;
    public boolean showConflicted;
    public boolean showUnchanged;

    public VcsEntryFactory()
    {

        showModified = true;
        showAdded = true;
        showDeleted = true;
        showUnversioned = true;
        showConflicted = true;
        showUnchanged = true;
    }

    public static void updateItem(VcsFile item) {

       // isComparable accepts only loaded VcsFiles, so callers run this first. Null and already
       // loaded files are left as they are.
       if ((item != null) && (!item.isLoaded())) item.load();
    }


    public boolean isComparable( Object obj1, Object obj2 )
    {
        // Accepts four pairings, in either order: a VirtualFile or a java.io.File on one side and
        // a VcsFile on the other. The VcsFile must be versioned and already loaded. Any other
        // pair, including nulls, gives false.
        if ((obj1 instanceof com.cyrenia.together.service.io.VirtualFile) && (obj2 instanceof VcsFile))
        {
            VcsFile file = (VcsFile) obj2;
            if (file.isVersioned() && file.isLoaded())
            {
                return true;
            }
        }
        if ((obj2 instanceof com.cyrenia.together.service.io.VirtualFile) && (obj1 instanceof VcsFile))
        {
            VcsFile file = (VcsFile) obj1;
            if (file.isVersioned() && file.isLoaded())
            {
                return true;
            }
        }
        if ((obj1 instanceof File) && (obj2 instanceof VcsFile))
        {
            VcsFile file = (VcsFile) obj2;
            if (file.isVersioned() && file.isLoaded())
            {
                return true;
            }
        }
        if ((obj2 instanceof File) && (obj1 instanceof VcsFile))
        {
            VcsFile file = (VcsFile) obj1;
            if (file.isVersioned() && file.isLoaded())
            {
                return true;
            }
        }
        return false;
    }

    public boolean isContainer( ItemEntry item )
    {
        if (item instanceof VcsItem)
        {
            // The "$source" value is taken as the item's VirtualFile. Only directories whose
            // isStable() is false expand, so a null source or any other item type is a leaf.
            com.cyrenia.together.service.io.VirtualFile file = (com.cyrenia.together.service.io.VirtualFile) item.setAttribute( "$source", null );
            return (file != null) && file.isDirectory() && !file.isStable();
        }
        return false;
    }

    public Enumeration listChildren( ItemEntry item )
    {
        if (isContainer( item ))
        {
            final com.cyrenia.together.service.io.VirtualFile source = (com.cyrenia.together.service.io.VirtualFile) item.setAttribute( "$source", null );
            final VcsFile target = (VcsFile) item.setAttribute( "$target", null );

            // Missing-file entries follow the source's ordinary children.
            Enumeration files = VcsEntryFactory.listFiles( source );
            Enumeration missing = VcsEntryFactory.listMissingFiles( target );
            final Enumeration result = new SequenceEnumeration( files, missing );

            return new Enumeration()
            {
                Enumeration names = result;
                VcsItem entry = (VcsItem) item;
                com.cyrenia.together.service.io.VirtualFile rootSource = source;
                VcsFile rootTarget = target;

                public boolean hasMoreElements()
                {
                    // nextElement may skip every remaining child, so hasMoreElements pulls the
                    // next accepted item into pending ahead of time. It reports false when that
                    // prefetch comes back null, which nextElement returns once the files run out.
                    if (this.names.hasMoreElements() || (pending != null))
                    {
                        if (pending == null)
                        {
                            VcsItem myElement = (VcsItem)nextElement();
                            pending = myElement;

                        }
                        if (pending != null) return true;
                    }
                    return false;
                }

                VcsItem pending = null;
                public Object nextElement()
                {

                    // A prefetched item is handed out first and cleared, so each item is returned
                    // exactly once.
                    if (this.pending != null) {
                        VcsItem temp = this.pending;
                        this.pending = null;
                        return temp;
                    }
                    VcsItem tempResult;
                    do {
                        if (!this.names.hasMoreElements()) {
                            return null;
                        }
                        com.cyrenia.together.service.io.VirtualFile nextFile = (com.cyrenia.together.service.io.VirtualFile) this.names.nextElement();
                        // A child's VcsFile is looked up through the parent target's resolver only
                        // when that target exists, is versioned and has a resolver; otherwise the
                        // child has no target.
                        if ((rootTarget != null) && rootTarget.isVersioned() && (rootTarget.getResolver() != null)) {
                            VcsFile newTargetFile = rootTarget.getResolver().findFile( nextFile );
                            tempResult =  new VcsItem( entry, VcsEntryFactory.this, nextFile, newTargetFile );
                        } else {
                            tempResult =  new VcsItem( entry, VcsEntryFactory.this, nextFile, null );
                        }
                        Object myAccessObject = tempResult.setAttribute("$vcs_status", null);
                        // Children without a VcsStatus under "$vcs_status" bypass the filters and
                        // are always returned.
                        if (!(myAccessObject instanceof VcsStatus)) {
                            return tempResult;
                        }
                        VcsStatus status = (VcsStatus) myAccessObject;
                        // The first matching category decides, in the order added, deleted,
                        // unversioned, modified, conflicted. For example, a versioned status that
                        // is modified and conflicted, but not added or deleted, reaches the
                        // modified branch and is returned only if showModified is true;
                        // showConflicted is never consulted for it. An unchanged status, or one
                        // with none of these flags, falls to showUnchanged.
                        if ((!status.isUnchanged() && (status.isModified() || status.isAdded() || status.isDeleted() || !status.isVersioned() || status.isConflicted())))  {
                            if (status.isAdded()) {
                                if (showAdded) {
                                    return tempResult;
                                }
                            } else if (status.isDeleted()) {
                               if (showDeleted) {
                                   return tempResult;
                                }
                            } else if (!status.isVersioned()) {
                                if (showUnversioned) {
                                    return tempResult;
                                }
                            } else if (status.isModified()) {
                                if (showModified) {
                                    return tempResult;
                                }
                            } else if (status.isConflicted()) {
                                if (showConflicted) {
                                    return tempResult;
                                }
                            }
                        } else if (showUnchanged) {
                            return  tempResult;
                        }
                    } while (tempResult != null);
                    return null;
                }
            };
        }
        return EmptyEnumeration.getInstance();
    }

    public ItemEntry createEntry( Object obj1, Object obj2 )
    {
        if (isComparable( obj1, obj2 ))
        {
            // The VirtualFile or java.io.File argument becomes the source and the VcsFile the
            // target; a java.io.File is turned into a VirtualFile by its absolute path. The final
            // branch is the VcsFile-then-File pairing, the only one left once isComparable has
            // passed.
            if (obj1 instanceof com.cyrenia.together.service.io.VirtualFile)
            {
                return new VcsItem( this, (com.cyrenia.together.service.io.VirtualFile) obj1, (VcsFile) obj2 );
            }
            else if (obj2 instanceof com.cyrenia.together.service.io.VirtualFile)
            {
                return new VcsItem( this, (com.cyrenia.together.service.io.VirtualFile) obj2, (VcsFile) obj1 );
            }
            else if (obj1 instanceof File)
            {
                return new VcsItem( this, VirtualFileAccess.getVirtualFile( ((File) obj1).getAbsolutePath() ), (VcsFile) obj2 );
            }
            else
            {
                return new VcsItem( this, VirtualFileAccess.getVirtualFile( ((File) obj2).getAbsolutePath() ), (VcsFile) obj1 );
            }
        }
        return null;
    }

    private static Enumeration listFiles( com.cyrenia.together.service.io.VirtualFile source )
    {
        Enumeration emptyEnumeration = EmptyEnumeration.getInstance();
        if (source == null)
        {
            return emptyEnumeration;
        }
        // Missing, non-directory and stable sources have no children, and a null from
        // filteredChildren also becomes an empty enumeration.
        if (!source.exists() || !source.isDirectory() || source.isStable())
        {
            return emptyEnumeration;
        }
        Enumeration result = source.filteredChildren();
        if (result == null)
        {
            result = EmptyEnumeration.getInstance();
        }
        return result;
    }

    private static Enumeration listMissingFiles( VcsFile source )
    {
        // Every failed step falls back to the empty enumeration: a null target, no valid
        // VcsSupport, no "getMissingFiles" command, no operation for the target's path, or an
        // operation that is not runnable.
        Enumeration result = EmptyEnumeration.getInstance();
        if (source == null)
        {
            return result;
        }

        VcsSupport vcsSupport = SourceControlSettings.getVcsSupport();
        if ((vcsSupport == null) || !vcsSupport.isValid())
        {
            return result;
        }
        VcsCommand command = vcsSupport.findRevision("getMissingFiles");
        if (command == null)
        {
            return result;
        }
        VcsOperation operation = vcsSupport.processPath( source.getIoFile(), command );
        if (operation == null)
        {
            return result;
        }
        if (!operation.isRunnable())
        {
            return result;
        }
        // The operation is started through the IDE manager's addCommandAndWait, and only
        // afterwards executed on its first selected virtual file.
        IdeManagerAccess.getManager().addCommandAndWait(new Runnable() {
            private final VcsOperation target;

            {
                this.target = operation;
            }

            public void run() {
                target.start();
            }
        });

        VcsCommandResult cr = operation.executeOn( operation.getSelectedFiles().nextVirtualFile() );

        // Only a successful result whose value is a Vector is used, and its elements are taken as
        // names relative to the target's directory. For example, a target at src and the name
        // Old.java yield the VirtualFile for src, File.separator and Old.java joined.
        if (cr != null && (cr.isSuccess() && cr.hasValue() && cr.getValue() instanceof Vector))
        {
            final String absolutePath = source.getIoFile().getAbsolutePath();
            final Enumeration msgs = ((Vector)cr.getValue()).elements();
            return new Enumeration() {
                private final Enumeration names;
                private final String path;

                {
                    this.names = msgs;
                    this.path = absolutePath;
                }

                public boolean hasMoreElements()
                {
                    return this.names.hasMoreElements();
                }

                public Object nextElement()
                {
                    String name = (String) this.names.nextElement();
                    return VirtualFileAccess.getVirtualFile(path + File.separator + name);
                }
            };
        }
        return result;
    }

    /**
     * Conflicted entries follow the modified setting; no setter controls them alone.
     */
    public void setShowModified(boolean showModified) {
        this.showModified = showModified;
        this.showConflicted = showModified;
    }

    /**
     * Unversioned entries follow the deleted setting; for example, setShowDeleted(false) hides
     * both deleted and unversioned children.
     */
    public void setShowDeleted(boolean showDeleted) {
        this.showDeleted = showDeleted;
        this.showUnversioned = showDeleted;
    }

    public void setShowAdded(boolean showAdded) {
        this.showAdded = showAdded;
    }

    public void setShowUnchanged(boolean showUnchanged) {
        this.showUnchanged = showUnchanged;
    }
}
