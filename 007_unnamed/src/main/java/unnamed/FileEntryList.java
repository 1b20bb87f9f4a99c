package unnamed;

import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

/**
 * The files of one directory a VCS command works on: either the whole directory (all) or the
 * listed file names in it.
 */
public class FileEntryList {
    public File dir;
    public Vector entries = new Vector();
    public boolean all;

    public FileEntryList(File dir) {
        this.dir = dir;
    }

    public File getFile() {
        return dir;
    }

    /** The listed file names. */
    public Enumeration getEntries() {
        return entries.elements();
    }

    public void addEntry(String name) {
        if (!entries.contains(name))
            entries.addElement(name);
    }

    public void removeEntry(String name) {
        entries.removeElement(name);
    }

    /** True when the command works on the whole directory. */
    public boolean isAll() {
        return all;
    }

    public void setAll(boolean all) {
        this.all = all;
    }
}
