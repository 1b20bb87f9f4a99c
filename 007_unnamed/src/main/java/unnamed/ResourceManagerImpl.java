package unnamed;

import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.util.enum_.StringEnumeration;
import com.cyrenia.openapi.util.enum_.StringEnumerationAdapter;
import com.cyrenia.openapi.util.properties.IPropertiesRO;
import com.cyrenia.together.component.ide.resource.IdeResourceManagerEx;
import com.cyrenia.together.service.config.ConfigAccess;

import java.awt.Image;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * The IDE resource manager (installed by ResourceManagerSetup): icons, presentable names,
 * descriptions and help of the model element kinds (by their shape type id) and of the file
 * categories, read from the configuration:
 * <pre>
 *   resource.&lt;id&gt;.name / .description / .helpURL / .category / .icon.small / .icon.large
 *   filetype.&lt;category&gt;.extensions (comma separated) / .name / .description / .helpURL /
 *       .language / .type / .icon.small / .icon.large
 * </pre>
 * The values are read when asked, so they follow the configuration; initialize() collects the
 * categories of the element ids. Icons are loaded through the ResourceLocator and cached.
 */
public class ResourceManagerImpl implements IdeResourceManagerEx {
    public static final String RESOURCE_PREFIX = "resource.";
    public static final String FILETYPE_PREFIX = "filetype.";

    /** Element id -> its category. */
    public Hashtable propertyMap = new Hashtable();
    public Hashtable iconCache = new Hashtable();

    /**
     * The context types of the queries in resource properties (names, icons computed per
     * element): the RWI element context.
     */
    public static Class[] getDefaultContext() {
        return new Class[] { com.cyrenia.together.tools.ClassMap.forName("com.cyrenia.together.service.rwi.query.RwiElementContext") };
    }

    public static Hashtable getPropertyMap(ResourceManagerImpl owner) {
        return owner.propertyMap;
    }

    /** Collects the categories of the element ids from the configuration. */
    public void initialize() {
        propertyMap.clear();
        IPropertiesRO config = config();
        if (config == null)
            return;
        for (Enumeration e = config.propertyNames(); e.hasMoreElements();) {
            String key = String.valueOf(e.nextElement());
            if (key.startsWith(RESOURCE_PREFIX) && key.endsWith(".category")) {
                String id = key.substring(RESOURCE_PREFIX.length(), key.length() - ".category".length());
                String category = config.getProperty(key, null);
                if (category != null)
                    propertyMap.put(id, category);
            }
        }
    }

    private static IPropertiesRO config() {
        try {
            Object config = ConfigAccess.getConfig();
            return config instanceof IPropertiesRO ? (IPropertiesRO) config : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String get(String key) {
        IPropertiesRO config = config();
        return config == null ? null : config.getProperty(key, null);
    }

    private static String resource(String id, String attribute) {
        return id == null ? null : get(RESOURCE_PREFIX + id + "." + attribute);
    }

    private static String fileType(String category, String attribute) {
        return category == null ? null : get(FILETYPE_PREFIX + category + "." + attribute);
    }

    // ---- element kinds

    /** The ids of the given category. */
    public Enumeration getCategory(String categoryName) {
        Vector ids = new Vector();
        ValueMatchFilter filter = new ValueMatchFilter(categoryName, this);
        for (Enumeration e = propertyMap.keys(); e.hasMoreElements();) {
            Object id = filter.execute(e.nextElement());
            if (id != null)
                ids.addElement(id);
        }
        return ids.elements();
    }

    /** The name of the kind shown to the user; the id itself when none is configured. */
    public String getPresentableName(String id) {
        String name = resource(id, "name");
        return name != null ? name : id;
    }

    public String getDescription(String id) {
        return resource(id, "description");
    }

    public String getHelpURL(String id) {
        return resource(id, "helpURL");
    }

    public Icon getIcon(String id, String iconType) {
        return getIcon(resource(id, "icon." + iconType));
    }

    public URL getIconURL(String id, String iconType) {
        return toURL(resource(id, "icon." + iconType));
    }

    public String getDiagramPresentableName(String id) {
        return getPresentableName(id);
    }

    /** The kind id of an element: its shape type. */
    private static String kindOf(RwiElement element) {
        if (element instanceof RwiPropertyMap)
            return ((RwiPropertyMap) element).getProperty("$shapeType");
        return null;
    }

    public Icon getIcon(RwiElement element, String iconType) {
        return getIcon(kindOf(element), iconType);
    }

    public URL getIconURL(RwiElement element, String iconType) {
        return getIconURL(kindOf(element), iconType);
    }

    public String getPresentableName(RwiElement element) {
        return getPresentableName(kindOf(element));
    }

    public String getDiagramPresentableName(RwiDiagram diagram) {
        return getPresentableName(kindOf(diagram));
    }

    // ---- icons by path

    /** The icon at the resource path (cached); null when there is none. */
    public Icon getIcon(String path) {
        if (path == null || path.length() == 0)
            return null;
        Icon icon = (Icon) iconCache.get(path);
        if (icon == null) {
            Image image = ResourceLocator.getImage("", path, null);
            if (image == null)
                return null;
            icon = new ImageIcon(image);
            iconCache.put(path, icon);
        }
        return icon;
    }

    private static URL toURL(String path) {
        if (path == null)
            return null;
        URL url = ResourceManagerImpl.class.getClassLoader().getResource(path);
        if (url != null)
            return url;
        try {
            return new URL(path);
        } catch (java.net.MalformedURLException e) {
            return null;
        }
    }

    // ---- file categories

    public StringEnumeration fileCategories() {
        Vector categories = new Vector();
        IPropertiesRO config = config();
        if (config != null) {
            for (Enumeration e = config.propertyNames(); e.hasMoreElements();) {
                String key = String.valueOf(e.nextElement());
                if (key.startsWith(FILETYPE_PREFIX) && key.endsWith(".extensions")) {
                    String category = key.substring(FILETYPE_PREFIX.length(), key.length() - ".extensions".length());
                    if (!categories.contains(category))
                        categories.addElement(category);
                }
            }
        }
        return new StringEnumerationAdapter(categories.elements());
    }

    public Enumeration fileCategoryExtensions(String category) {
        Vector extensions = new Vector();
        String list = fileType(category, "extensions");
        if (list != null) {
            java.util.StringTokenizer st = new java.util.StringTokenizer(list, ",; ");
            while (st.hasMoreTokens()) {
                String ext = st.nextToken();
                extensions.addElement(ext.startsWith(".") ? ext.substring(1) : ext);
            }
        }
        return extensions.elements();
    }

    /** The category whose extensions contain the given one (a file name or URL is cut to its extension). */
    public String getFileCategory(String extension) {
        if (extension == null)
            return null;
        String ext = extension;
        int dot = ext.lastIndexOf('.');
        int slash = Math.max(ext.lastIndexOf('/'), ext.lastIndexOf('\\'));
        if (dot > slash)
            ext = ext.substring(dot + 1);
        for (StringEnumeration categories = fileCategories(); categories.hasMoreElements();) {
            String category = categories.nextString();
            for (Enumeration e = fileCategoryExtensions(category); e.hasMoreElements();)
                if (ext.equalsIgnoreCase(String.valueOf(e.nextElement())))
                    return category;
        }
        return null;
    }

    public Icon getFileCategoryIcon(String category, String iconType) {
        return getIcon(fileType(category, "icon." + iconType));
    }

    public String getFileCategoryPresentableName(String category) {
        String name = fileType(category, "name");
        return name != null ? name : category;
    }

    public String getFileCategoryDescription(String category) {
        return fileType(category, "description");
    }

    public String getFileCategoryHelpURL(String category) {
        return fileType(category, "helpURL");
    }

    public String getFileCategoryLanguage(String category) {
        return fileType(category, "language");
    }

    /** "source", "binary", "text", ... */
    public String getFileCategoryType(String category) {
        return fileType(category, "type");
    }

    // ---- files

    /** The type ("source", "text", ...) of the file's category, as its callers compare it. */
    public String getFileType(String fileName) {
        return getFileCategoryType(getFileCategory(fileName));
    }

    public String getFileLanguage(String fileName) {
        return getFileCategoryLanguage(getFileCategory(fileName));
    }

    public Icon getFileIcon(String fileName, String iconType) {
        return getFileCategoryIcon(getFileCategory(fileName), iconType);
    }
}
