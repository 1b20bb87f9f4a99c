package unnamed;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.filechooser.FileFilter;

/**
 * A convenience implementation of FileFilter that filters out
 * all files except for those type extensions that it knows about.
 * Directories are always accepted. Case is ignored.
 *
 * Example - create a new filter that filters out all files
 * but gif and jpg image files:
 *
 *     ExtensionFileFilter filter = new ExtensionFileFilter(new String[]{"gif", "jpg"},
 *                                   "JPEG & GIF Images");
 */
public class ExtensionFileFilter extends FileFilter {

    public Hashtable extensions = null;
    public String description = null;
    public String fullDescription = null;
    public boolean showExtensionsInDescription = true;

    public ExtensionFileFilter() {
        // Starts with no extensions; they can be added later with addExtension.
        this(new String[0], (String) null);
    }

    public ExtensionFileFilter(String extension) {
        this(extension, null);
    }

    public ExtensionFileFilter(String extension, String description) {
        // A single extension is wrapped in a one-element array; a null extension fails later in
        // addExtension.
        this(new String[]{extension}, description);
    }

    public ExtensionFileFilter(String[] filters) {
        this(filters, null);
    }

    /**
     * filters must not be null. A null description makes the description list only the extensions.
     */
    public ExtensionFileFilter(String[] filters, String description) {
        //
        // Create a new filter.
        // Set the extensions to be used.
        //
        extensions = new Hashtable(filters.length);
        for (int i = 0; i < filters.length; i++) {
            addExtension(filters[i]);
        }

        //
        // Set the description.
        //
        setDescription(description);
    }

    //==================================================================
    // Implementation of abstract methods
    //==================================================================

    /*
     * Determines whether a given file is accepted by this filter
     */
    public boolean accept(File file) {
        if (file != null) {
            // Directories always pass so that the user can still move through folders in the
            // chooser.
            if (file.isDirectory()) {
                return true;
            }
            // Only the table's keys matter here; each value is the filter itself.
            if (getExtension(file) != null &&
                extensions.get(getExtension(file)) != null) {
                return true;
            }
        }
        return false;
    }

    public void addExtension(String extension) {
        if (extensions == null) {
            extensions = new Hashtable(5);
        }
        // Stored in lower case so that lookups ignore case. Clearing the cached description makes
        // it rebuild with the new extension.
        extensions.put(extension.toLowerCase(), this);
        fullDescription = null;
    }

    /*
     * Accessor. Describes the filter, building the description if needed
     */
    public String getDescription() {
        if (fullDescription == null) {
            updateDescription();
        }
        return fullDescription;
    }

    /*
     * Accessor. Returns the lower-case extension of a file, or null
     */
    public String getExtension(File file) {
        if (file != null) {
            String filename = file.getName();
            int i = filename.lastIndexOf('.');
            // A dot at index 0 (".profile") or at the end ("a.") gives no extension. For "Pic.JPG"
            // the result is "jpg".
            if (i > 0 && i < filename.length() - 1) {
                return filename.substring(i + 1).toLowerCase();
            } ;
        }
        return null;
    }

    private void updateDescription() {
        // When there is no description, the extension list is always shown, whatever the show flag
        // says.
        if (description == null || isShowingExtensions()) {
            if (description != null) {
                fullDescription = description;
            } else {
                fullDescription = "";
            }
            fullDescription += " (";
            // Hashtable key order is unspecified, so the listed order can differ from the order
            // the extensions were added in. An empty table makes nextElement throw.
            Enumeration extensionsEnumerator = extensions.keys();
            if (extensionsEnumerator != null) {
                // Only the first extension gets a dot; the rest are joined with ", ", as in
                // "Images (.gif, jpg)".
                fullDescription += "." +
                    (String) extensionsEnumerator.nextElement();
                StringBuffer buffer = new StringBuffer();
                while (extensionsEnumerator.hasMoreElements())
                    buffer = buffer.append(
                        new StringBuffer(", ").append(
                            (String) extensionsEnumerator.nextElement()).
                        toString()
                        );
                fullDescription += buffer.toString();
            }
            fullDescription += ")";
        } else {
            fullDescription = description;
        }
    }

    /**
     * Defines whether file extensions should be displayed
     */
    public boolean isShowingExtensions() {
        return showExtensionsInDescription;
    }

    public void setDescription(String description) {
        this.description = description;
        // Setting a new description clears the cached full text so that it is rebuilt on the next
        // read.
        fullDescription = null;
    }

    /*
     * Accessor. Defines if the description of the filter should be
     * updated with extensions.
     */
    public void setShowExtensions(boolean showExtensions) {
        this.showExtensionsInDescription = showExtensions;
        fullDescription = null;
    }
}
