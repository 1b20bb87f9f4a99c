/*
 * URL class loader with no parent that can also search every entry of the JVM's java.class.path.
 * Each class path entry is made absolute and canonical before being added as a URL, and entries
 * that fail to convert are skipped. The second argument of loadClass is passed to the superclass
 * as its resolve flag.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.StringTokenizer;

public class SystemClassPathLoader
        extends
            URLClassLoader {

    public boolean includeClassPath;

    public SystemClassPathLoader(final URL[] aUrls, final boolean flag) {
        // A null parent means the superclass's loadClass consults only the bootstrap classes
        // before these URLs.
        super(aUrls, null);

        includeClassPath = flag;

        if (includeClassPath) {
            String classPath = System.getProperty("java.class.path");
            // The path is split on the platform's class path separator.
            StringTokenizer tokenizer = new StringTokenizer(classPath, File.pathSeparator);

            while (tokenizer.hasMoreTokens()) {
                String fileName = tokenizer.nextToken();
                try {
                    File file = new File(fileName);
                    if (!file.isAbsolute()) {
                        file = file.getAbsoluteFile();
                    }
                    // Canonicalising resolves relative segments, e.g. lib/../a.jar becomes the
                    // absolute path of a.jar.
                    URL url = file.getCanonicalFile().toURL();
                    addURL(url);
                } catch (MalformedURLException e) {

                } catch (IOException e) {
                }
            }
        }
    }

    public Class loadClass(final String name, final boolean newLoader)
            throws ClassNotFoundException {
        // Names outside com.cyrenia.modules try the system loader first and fall back to
        // these URLs; module classes always come from the URLs.
        if (name.startsWith("com.cyrenia.modules") == false) {
            try {
                return findSystemClass(name);
            } catch (ClassNotFoundException e) {
            }
        }
        return super.loadClass(name, newLoader);
    }
}
