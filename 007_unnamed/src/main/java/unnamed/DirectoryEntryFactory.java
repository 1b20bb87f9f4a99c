/*
 * Compares two java.io.File trees. A pair of Files becomes a root FileItem, and a FileItem whose
 * source or target is a directory lists one child FileItem per name found in either directory.
 * Children are built lazily as the returned enumeration is read; each pairs the source and target
 * Files of the same name under the two roots.
 */
package unnamed;

import com.cyrenia.openapi.util.enum_.ArrayEnumeration;
import com.cyrenia.openapi.util.enum_.EmptyEnumeration;
import com.cyrenia.openapi.util.enum_.FilterEnumeration;
import com.cyrenia.openapi.util.enum_.SequenceEnumeration;
import com.cyrenia.openapi.util.function.UniqueElementFilter;

import java.io.File;
import java.util.Enumeration;

public class DirectoryEntryFactory implements EntryFactory
{
    public boolean isComparable( Object obj1, Object obj2 )
    {
        if ((obj1 instanceof File) && (obj2 instanceof File))
        {
            return true;
        }
        return false;
    }

    public Enumeration listChildren( ItemEntry item )
    {
        if (isContainer( item ))
        {
            // The values setAttribute returns for "$source" and "$target" are taken as the two
            // compared Files. isContainer has already confirmed the item is a FileItem, which the
            // cast below relies on.
            final File source = (File) item.setAttribute( "$source", null );
            final File target = (File) item.setAttribute( "$target", null );

            final String[] sourceFiles = DirectoryEntryFactory.listFileNames( source );
            final String[] targetFiles = DirectoryEntryFactory.listFileNames( target );
            // Source names come first, then target names, all passed through a
            // UniqueElementFilter. For a name listed on one side only, the child's File on the
            // other side may name a path that does not exist.
            FilterEnumeration result = new FilterEnumeration( new SequenceEnumeration( new ArrayEnumeration( sourceFiles ), new ArrayEnumeration( targetFiles ) ), new UniqueElementFilter() );

            return new Enumeration()
            {
                Enumeration names = result;
                FileItem entry = (FileItem) item;
                File rootSource = source;
                File rootTarget = target;

                public boolean hasMoreElements()
                {
                    return this.names.hasMoreElements();
                }

                public Object nextElement()
                {
                    String name = (String) this.names.nextElement();
                    File newSource = new File( rootSource, name );
                    File newTarget = new File( rootTarget, name );
                    return new FileItem( entry, DirectoryEntryFactory.this, newSource, newTarget );
                }
            };
        }
        return EmptyEnumeration.getInstance();
    }

    public ItemEntry createEntry( Object obj1, Object obj2 )
    {
        if (isComparable( obj1, obj2 ))
        {
            return new FileItem( this, (File) obj1, (File) obj2 );
        }
        return null;
    }

    private static String[] listFileNames( File source )
    {
        // Never returns null: a null, missing or non-directory File, or a File.list() that returns
        // null on an I/O error, gives an empty array.
        String[] list = new String[0];
        if (source == null)
        {
            return list;
        }

        if (!source.exists() || !source.isDirectory())
        {
            return list;
        }
        list = source.list();
        if (list == null)
        {
            list = new String[0];
        }
        return list;
    }

    public boolean isContainer( ItemEntry item )
    {
        boolean isLeaf = false;

        if (item instanceof FileItem)
        {
            File source = (File) item.setAttribute( "$source", null );
            File target = (File) item.setAttribute( "$target", null );
            // One directory on either side is enough, so a directory compared with a missing path
            // still expands.
            if (((source != null) && source.isDirectory()) || ((target != null) && target.isDirectory()))
            {
                return true;
            }
        }
        return isLeaf;
    }
}
