package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipFile;

/**
 * Where a source the debugger shows lives, written "scheme#location": "file#" and a file path,
 * or "zip#" and "archive!/entry" for an entry of a jar or zip. getPath() is the location (the key
 * editors are registered under).
 */
public class ResourceLocation {
    public static final String FILE_SCHEME = "file";
    public static final String ZIP_SCHEME = "zip";

    public final String scheme;
    public final String path;

    public ResourceLocation(String spec) {
        int sep = spec.indexOf('#');
        scheme = sep == -1 ? FILE_SCHEME : spec.substring(0, sep);
        String location = sep == -1 ? spec : spec.substring(sep + 1);
        int entry = location.indexOf(ClassPath.ENTRY_SEPARATOR);
        String file = entry == -1 ? location : location.substring(0, entry);
        file = new File(file).getAbsolutePath();
        path = entry == -1 ? file : file + location.substring(entry);
    }

    /** The location: the file path, or "archive!/entry". */
    public String getPath() {
        return path;
    }

    public String getScheme() {
        return scheme;
    }

    /**
     * The resource itself when it exists (the file; or the archive holding the entry), else null.
     */
    public static ResourceLocation findResource(ResourceLocation res) {
        if (res == null)
            return null;
        int entry = res.path.indexOf(ClassPath.ENTRY_SEPARATOR);
        if (entry == -1)
            return new File(res.path).isFile() ? res : null;
        ZipFile zip = null;
        try {
            zip = new ZipFile(res.path.substring(0, entry));
            return zip.getEntry(res.path.substring(entry + ClassPath.ENTRY_SEPARATOR.length())) != null ? res : null;
        } catch (IOException e) {
            return null;
        } finally {
            try {
                if (zip != null)
                    zip.close();
            } catch (IOException e) {
            }
        }
    }

    public boolean equals(Object other) {
        return other instanceof ResourceLocation && path.equals(((ResourceLocation) other).path);
    }

    public int hashCode() {
        return path.hashCode();
    }

    public String toString() {
        return scheme + "#" + path;
    }
}
