package unnamed;

import com.cyrenia.openapi.util.enum_.EmptyEnumeration;
import com.cyrenia.together.service.config.util.PropertyUtil;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

/**
 * Reads the sections of a manifest into entry properties, the way JarModuleReader reads module
 * definitions: the main section first, then every named section, each section turned into
 * properties by buildHelpProperties. By default the manifest is the one of a jar archive;
 * subclasses read other files by overriding accepts and listEntries.
 */
public abstract class ManifestEntryReader implements FileEnumerator {
    public static final String JAR_EXTENSION = ".jar";

    /**
     * The properties of one manifest section, or null when the section defines no entry.
     * initBase gives the defaults, source is the canonical path of the file read.
     */
    public abstract Properties buildHelpProperties(String name, Attributes attributes,
                                                   Properties initBase, String source);

    public boolean accepts(File file) {
        return file.getName().endsWith(JAR_EXTENSION);
    }

    public Enumeration listChildren(File file) {
        return listEntries(file);
    }

    /** The entries of the manifest of the given archive; none when it cannot be read. */
    public Enumeration listEntries(File file) {
        Manifest manifest;
        String source;
        JarFile jar = null;
        try {
            jar = new JarFile(file);
            manifest = jar.getManifest();
            source = file.getCanonicalPath();
        } catch (IOException e) {
            return EmptyEnumeration.getInstance();
        } finally {
            if (jar != null) {
                try {
                    jar.close();
                } catch (IOException e) {
                }
            }
        }
        if (manifest == null) {
            return EmptyEnumeration.getInstance();
        }
        return readEntries(source, manifest);
    }

    /**
     * The main section comes first; when it is an entry of its own the named sections start from
     * empty defaults, otherwise they inherit the main attributes.
     */
    public Enumeration readEntries(String source, Manifest manifest) {
        Vector entries = new Vector();
        Properties defaults = buildHelpProperties("Main", manifest.getMainAttributes(),
                new Properties(), source);
        if (defaults == null) {
            defaults = new Properties();
        } else if (defaults.getProperty("Type") != null) {
            entries.addElement(defaults);
            defaults = new Properties();
        }
        for (Iterator it = manifest.getEntries().keySet().iterator(); it.hasNext();) {
            String name = it.next().toString();
            Properties entry = buildHelpProperties(name, manifest.getAttributes(name), defaults, source);
            if (entry != null) {
                entries.addElement(entry);
            }
        }
        return entries.elements();
    }

    /**
     * Fills what an entry needs besides its section: the file it came from, a Name (the file's
     * base name by default) and a Folder ("Early Access/Name" by default, with '/' separators).
     */
    public Properties completeEntry(Properties entry, String source) {
        entry.put("File", source);
        if (entry.getProperty("Name", null) == null) {
            String path = source.replace(File.separatorChar, '/');
            int dot = path.lastIndexOf('.');
            entry.put("Name", path.substring(path.lastIndexOf('/') + 1, dot > 0 ? dot : path.length()));
        }
        if (entry.getProperty("Folder", null) == null) {
            entry.put("Folder", "Early Access/" + entry.getProperty("Name"));
        }
        entry.put("Folder", PropertyUtil.getString(entry.getProperty("Folder"), "").replace('\\', '/'));
        return entry;
    }
}
