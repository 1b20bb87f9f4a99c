package unnamed;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.RwiVisitor;
import com.cyrenia.together.service.io.VirtualFile;
import com.cyrenia.together.service.io.VirtualFileAccess;
import com.cyrenia.together.service.io.enum_.VirtualFileEnumeration;
import com.cyrenia.together.service.io.enum_.VirtualFileEnumerationAdapter;
import com.cyrenia.together.service.rwi.query.RwiElementOwner;
import com.cyrenia.together.service.rwi.query.RwiElementSequence;

import java.util.Enumeration;
import java.util.Vector;

/**
 * The files behind the model elements selected for a version control command: each element the
 * visitor accepts gives its file (or definition file). A selection of directories only takes the
 * directories' status, one of plain files only is shown as a listing of them.
 */
public class VcsFileSelection {
    public Vector files = new Vector();
    public int elementCount = 0;
    public int directoryCount = 0;

    public VcsFileSelection(RwiElement element, RwiVisitor visitor) {
        add(element, visitor);
    }

    public VcsFileSelection(RwiElementSequence elements, RwiVisitor visitor) {
        // a model tree's selection holds its tree elements, which own the model elements
        for (Enumeration e = elements.elements(); e.hasMoreElements();) {
            Object element = e.nextElement();
            add(element instanceof RwiElementOwner ? ((RwiElementOwner) element).getRwiElement() : (RwiElement) element, visitor);
        }
    }

    private void add(RwiElement element, RwiVisitor visitor) {
        if (element == null || !Boolean.TRUE.equals(element.accept(visitor)))
            return;
        elementCount++;
        RwiPropertyMap map = (RwiPropertyMap) element;
        String path = map.getProperty("$file");
        if (path == null)
            path = map.getProperty("$definitionFile");
        VirtualFile file = path == null ? null : VirtualFileAccess.getVirtualFile(path);
        if (file != null && !files.contains(file)) {
            files.addElement(file);
            if (file.isDirectory() && !file.isStable())
                directoryCount++;
        }
    }

    public VirtualFileEnumeration getFiles() {
        return new VirtualFileEnumerationAdapter(files.elements());
    }

    public boolean isEmpty() {
        return elementCount == 0;
    }

    /** Every file found is a directory, whose status is taken as a whole. */
    public boolean isFileSet() {
        return directoryCount > 0 && directoryCount == files.size();
    }

    /** Every file found is a plain file, shown as a listing of them. */
    public boolean isListing() {
        return directoryCount == 0;
    }

    /** At least one file was found. */
    public boolean isResolvable() {
        return !files.isEmpty();
    }
}
