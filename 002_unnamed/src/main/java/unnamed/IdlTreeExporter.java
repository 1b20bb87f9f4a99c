package unnamed;

import com.cyrenia.openapi.ide.message.IdeMessageManagerAccess;
import com.cyrenia.openapi.rwi.RwiContainer;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.RwiVisitorAdapter;
import com.cyrenia.openapi.rwi.enum_.RwiElementEnumeration;
import com.cyrenia.openapi.rwi.enum_.RwiPackageEnumeration;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Encapsulates an IDL exporter which groups the nodes of all model
 * packages into IDL files named by each node's "$file" property
 * (default behavior), or alternatively into a single "default.idl".
 */
public class IdlTreeExporter implements OutputTarget {

    public ElementFinder model;
    public Hashtable fileWriters = new Hashtable();
    public File outputDirectory;
    public boolean oneFilePerModule;


    /**
     * Constructor
     */
    public IdlTreeExporter(ElementFinder model) {
        this.model = model;
        // The output directory starts as null; it must be set before reset(), which calls mkdirs()
        // on it.
        setOutputDirectory(null);
        // setEnabled actually turns on the one-file-per-module mode, so grouping by "$file" is the
        // default.
        setEnabled(true);
    }

    /**
     * Static helper for nested class
     */
    public static void addElementTo(IdlTreeExporter tree,
        String fileName, RwiElement member) {
        tree.addElement(fileName, member);
    }

    //===============================================================
    // Getters
    //===============================================================

    public File getOutputDirectory() {
        return outputDirectory;
    }

    /**
     * Defines whether elements are split into files named by their
     * "$file" property
     *
     * @return <b>true</b> if oneFilePerModule option is set.
     * @see #setEnabled
     */
    public boolean isOneFilePerModule() {
        return oneFilePerModule;
    }

    /**
     * Helper: adds an element to corresponding IdlWriter,
     * creating writers as necessary.
     *
     * Called by the visitor in reset()
     */
    private void addElement(String fileName, RwiElement element) {
        // With one file per module, the writer is keyed by the element's "$file" value. Otherwise,
        // or when that value is missing, the element goes to a single writer keyed "default" that
        // writes "default.idl".
        if (isOneFilePerModule() && fileName != null) {
            if (!fileWriters.containsKey(fileName)) {
                IdlWriter writer = new IdlWriter(model, outputDirectory, fileName);
                fileWriters.put(fileName, writer);
            }
            ((IdlWriter) fileWriters.get(fileName)).
                groupByPackage((RwiNode) element);
        } else {
            if (!fileWriters.containsKey("default")) {
                IdlWriter writer = new IdlWriter(model, outputDirectory,
                    "default.idl");
                fileWriters.put("default", writer);
            }
            ((IdlWriter) fileWriters.get("default")).
                groupByPackage((RwiNode) element);
        }
    }

    /**
     * Processes all modules, organizing generated IDL files
     * in accordance with the file setup.
     */
    public void reset() {
        RwiPackageEnumeration modules = model.listPackages();
        while (modules.hasMoreElements()) {

            ((RwiElement) modules.nextRwiPackage()).
                accept(new RwiVisitorAdapter() {
                    private void exportElement(RwiElement element) {
                        // A missing "$file" gives a null key, which addElement sends to the
                        // default writer.
                        String file = ((RwiPropertyMap) element).
                                    getProperty("$file");
                        addElementTo(IdlTreeExporter.this, file, element);
                    }

                    // The node itself is added first, then its child elements are visited.
                    // Packages are only traversed and are never added.
                    public Object visitNode(RwiNode member) {
                        exportElement(member);
                        RwiElementEnumeration members =
                            ((RwiContainer) member).elements();
                        while (members.hasMoreElements()) {
                            members.nextRwiElement().
                                accept(this);
                        }
                        return null;
                    }

                    public Object visitPackage(RwiPackage elem) {
                        RwiElementEnumeration elements =
                            ((RwiContainer) elem).elements();
                        while (elements.hasMoreElements()) {
                            elements.nextRwiElement().
                                accept(this);
                        }
                        return null;
                    }
                });
        }
        // The directories are created after grouping but before any writer generates output.
        getOutputDirectory().mkdirs();
        Enumeration enu = fileWriters.keys();
        // With no writers, only a message is printed and nothing is written.
        if (!enu.hasMoreElements()) {
            IdeMessageManagerAccess.
                printMessage(1,
                    "IDL Export: nothing to process ");
        }
        while (enu.hasMoreElements()) {
            Object obj = enu.nextElement();
            IdlWriter generator = (IdlWriter) fileWriters.get(obj);
            generator.generate();
        }

    }

    //===============================================================
    // Management
    //===============================================================

    public void setEnabled(boolean enabled) {
        this.oneFilePerModule = enabled;
    }

    /**
     * Specifies root output directory where all IDL files will be
     * generated
     */
    public void setOutputDirectory(File directory) {
        this.outputDirectory = directory;
    }
}
