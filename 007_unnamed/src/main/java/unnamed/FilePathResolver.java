/*
 * Expands to one part of the file path behind the current selection: the absolute path, parent,
 * name, short name or extension. A single model element is resolved through its file properties.
 * The single context file name is used only when there is no usable element. The part, and whether
 * the element's definition file is wanted, are fixed at construction from one packed int. The
 * result is never null; anything unresolved becomes an empty string.
 */
package unnamed;

import com.cyrenia.component.diagnostic.Diagnostic;
import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.enum_.RwiPropertyEnumeration;
import com.cyrenia.openapi.sci.SciFile;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.util.io.FileEx;

import java.io.File;
import java.util.Hashtable;

public class FilePathResolver implements ToolProvider {

    // constants
    public static final int PART_MASK        = 0x000000ff;
    /**
     * Part selectors sit in the low byte selected by PART_MASK; the value 1 matches no case below.
     */
    public static final int PART_FULL        = 0;
    public static final int PART_PARENT      = 2;
    public static final int PART_NAME        = 3;
    public static final int PART_SHORT_NAME  = 4;
    public static final int PART_EXTENSION   = 5;
    public static final int OPTION_MASK      = 0x00000f00;
    public static final int FLAG_NONE      = 0x00000000;
    /**
     * Option bits live in the second byte, above every part value, so a part and
     * FLAG_DEFINITION_FILE can be ORed into one argument.
     */
    public static final int FLAG_DEFINITION_FILE       = 0x00000100;

    // members
    public boolean definitionFile; // flag telling if the definition file is wanted
    public int pathPart; // one of the above PART_ constants

    /**
     * E.g. PART_NAME | FLAG_DEFINITION_FILE = 0x103 gives definitionFile true and pathPart 3.
     */
    public FilePathResolver(int pathPart) {
        this.definitionFile = (pathPart & FLAG_DEFINITION_FILE) != 0;
        this.pathPart = (pathPart & PART_MASK);
    }

    public String expand(IdeContext context, Hashtable properties) {
        // Variant 1 - Take the single context rwiElement
        RwiElement[] elements = context.getRwiElements();
        String path = null;
        // An array with more than one element whose first entry is non-null takes neither branch
        // and yields the empty string.
        if (elements == null || elements.length == 0 || (elements.length > 0 && elements[0] == null)) {
            // Variant 2 - if there is no usable rwiElement, take the single context filename
            String[] filenames = context.getFileNames();
            if (filenames != null && filenames.length == 1 && filenames[0] != null) {
                path = pathFromString(filenames[0]);
            }
        }
        else {
            if (elements.length == 1 && elements[0] != null) {
                path = pathFromElement(elements[0]);
            }
        }

        if (path == null) {
            path = "";
        }

        return path;
    }

    private String pathFromElement(RwiElement element) {
        String filename = null;
        RwiPropertyMap props = (RwiPropertyMap)element;

        if (definitionFile) {
            filename = props.getProperty("$definitionFile");
        } else {
            filename = props.getProperty("$file");
        }
        // Falls back to the first $directories value, then to the qualified name of the code
        // element's containing file; null at any of those last steps makes the whole result empty.
        if (filename == null) {
            // get first element from $directories property
            RwiPropertyEnumeration enu = props.properties("$directories");
            if (enu.hasMoreElements()) {
                filename = enu.nextRwiProperty().getValue();
            }
            if (filename == null) {
                // get qualified name of containing <File>
                SciObject sciEl = (SciObject)element.getCodeElement();
                if (sciEl == null) {
                    return null;
                }
                SciFile file = sciEl.getContainingFile();
                if (file == null) {
                    return null;
                }

                filename = file.getQualifiedName();
                if (filename == null) {
                    return null;
                }
            }
        }

        // For a diagram of a physical package the parent directory of the found path is used, e.g.
        // a/b/pkg becomes a/b.
        if (element instanceof RwiDiagram
            && props.hasProperty("$physicalPackage")) {
            // a diagram of a physical package resolves to the containing directory
            filename = new File(filename).getParent();
        }

        return pathFromString(filename);
    }

    private String pathFromString(String pathname) {
        return extractPathPart(pathname);
    }

    private String extractPathPart(String pathname) {
        FileEx file = new FileEx(pathname);
        String path = null;
        switch (pathPart) {
        case PART_FULL:
                // Only the full form goes through java.io.File, so a relative name is resolved
                // against the working directory; the other parts come from FileEx.
                path = new File(pathname).getAbsolutePath();
            break;
        case PART_PARENT:
                path = file.getParent();
            break;
        case PART_NAME:
                path = file.getName();
            break;
        case PART_SHORT_NAME:
                path = file.getShortName();
                break;
        case PART_EXTENSION:
                path = file.getExtension();
            break;
        default:
            // If the assertion returns, path stays null and becomes the empty string below.
            Diagnostic.assert_("toolLauncher","Unexpected path part",false);
        }
        if (path == null) {
            path = "";
        }

        return path;
    }

    public FileCleaner getOutputType() {
        return null;
    }
}
