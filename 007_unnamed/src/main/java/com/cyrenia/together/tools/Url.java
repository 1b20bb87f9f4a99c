/*
 * Represents a resource location as a single text string, either a plain file path, a URL with a
 * scheme, or an entry inside a zip archive. Accessors split that text at the "//" separator, the
 * next '/', ':' and '#' to get the login, host, port, path, anchor and suffix. getScheme parses
 * lazily and caches the scheme, the protocol and the latte flag, so getPath and isLatteProtocol
 * call it first. getInputStream and getTimestamp pick the zip entry, the local file or no source
 * at all, depending on how the object was built.
 */
package com.cyrenia.together.tools;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class Url {
    /**
     * Set only by the archive constructor; a non-null zipFile makes getInputStream and
     * getTimestamp read from the archive.
     */
    public ZipEntry    zipEntry;
    public ZipFile     zipFile;

    /**
     * Full location text that every accessor parses.
     */
    public String      whole;
    public String      scheme;
    public String      protocol;

    /**
     * Meaningful only after getScheme has run, which is why isLatteProtocol and getPath call it
     * first.
     */
    public boolean     latteProtocol;

    public    static final String  FILE_PROTOCOL        = "file";
    public    static final String  LATTE_PROTOCOL       = "latte";
    public    static final String  SCHEME_TERMINATOR   = "//";
    public    static final char    PROTOCOL_TERMINATOR = ':';
    public    static final String  FILE_SCHEME          = "file" + PROTOCOL_TERMINATOR + SCHEME_TERMINATOR;
    public    static final String  LATTE_PROJECT_SCHEME = "latte" + PROTOCOL_TERMINATOR + "project" + SCHEME_TERMINATOR;
    public    static final String  LATTE_JAVA_SCHEME    = "latte" + PROTOCOL_TERMINATOR + "java" +    SCHEME_TERMINATOR;

    public Url(String path) {
        whole =  path;
        if (path.length() > 0) {
            if (!path.startsWith(FILE_PROTOCOL) && !path.startsWith(LATTE_PROTOCOL)) {
                whole =  path;

                // plain paths without a scheme become file URLs
                if (getScheme() == null) {
                    whole = new StringBuffer(FILE_SCHEME + "/").append(whole).toString();
                }
            }
        }
    }

    public Url(ZipFile zipFile, ZipEntry zipEntry) {
        this.zipFile   = zipFile;
        this.zipEntry  = zipEntry;
        whole = new StringBuffer(FILE_SCHEME + "/[").append(this.zipFile.getName()).append("]").append(File.separator).append(this.zipEntry.getName()).toString();
    }

    public boolean equals(Object o) {
        if (o instanceof Url) {
            // Comparison ignores case, and hashCode lowercases the text to match.
            return (whole.equalsIgnoreCase(((Url)o).whole));
        }
        return false;
    }
    public String  getAnchor() {
       // Takes the text after the first '#', or "" when there is none.
       int i = whole.indexOf('#');
       if (i >= 0) {
           return whole.substring(i+1);
       }
       else {
           return "";
       }
    }
    public String     getFilename() {
        int i = whole.indexOf(SCHEME_TERMINATOR + "/");
        if (i >= 0) {
            return whole.substring(i + SCHEME_TERMINATOR.length()+1);
        }
        else {
            i = whole.indexOf(SCHEME_TERMINATOR);
            if (i >= 0) {
                return whole.substring(i + SCHEME_TERMINATOR.length());
            }
            else {
                return whole;
            }
        }
    }
    public String    getHost() {
        String authority = getLogin();
        // The last ':' splits host from port, so "host:80" gives "host".
        int i= authority.lastIndexOf(':');
        if (i >= 0) {
            return authority.substring(0, i);
        }
        else {
            return authority;
        }
    }
    public InputStream getInputStream() throws FileNotFoundException, IOException {
        InputStream inputStream;
        if (zipFile != null) {
            inputStream = new InflaterInputStreamPatch(zipFile.getInputStream(zipEntry), zipEntry);
        }
        else if (!isLatteProtocol()){
          inputStream = new FileInputStream(getPath());
        }
        else {
          // Latte locations have no stream here, so callers get null.
          inputStream = null;
        }
        return inputStream;
    }
    public String    getLogin() {
        int i = whole.indexOf(SCHEME_TERMINATOR);
        if (i >= 0) {
            // The login is the text between "//" and the next '/', or "" when either is absent.
            int j = whole.indexOf('/', i+SCHEME_TERMINATOR.length());
            if (j >= 0) {
                return whole.substring(i + SCHEME_TERMINATOR.length(), j );
            }
            else {
                return "";
            }
        }
        else {
            return "";
        }
    }
    public String getPath() {
        int f;
        String path = new String(whole);
        // The anchor is dropped before the path is cut.
        if ((f=path.indexOf('#')) >= 0) {
            path = path.substring(0, f);
        }
        if ((f=path.indexOf(SCHEME_TERMINATOR)) >= 0) {
            getScheme();
            if (latteProtocol) {
                 // Latte paths keep everything after "//", so "latte:java//pkg/A" gives "pkg/A".
                 return path.substring(f+SCHEME_TERMINATOR.length());
            }
            else {
                if ((f=path.indexOf("/", f+SCHEME_TERMINATOR.length())) >= 0) {
                    return path.substring(f+1);
                }
                else return path;
            }
        }
        else {
            return path;
        }
    }
    public int    getPort() {
        String authority = getLogin();
        int i= authority.lastIndexOf(':');
        // The port is -1 when there is no ':' or the digits after it do not parse.
        if (i >= 0) try {
            Integer iObj = Integer.valueOf(authority.substring(i+1));
            return iObj.intValue();
        } catch (NumberFormatException e) {
        }
        return -1;
    }

    public String getProtocol() {
        if (protocol == null) getScheme();
        return protocol;
    }

    public String    getScheme()  {
        // Caches the first result, so later calls return the stored scheme without parsing again.
        if (scheme == null) {
            int i = whole.indexOf(SCHEME_TERMINATOR);
            if (i < 0) {
                return null;
            }
            scheme = whole.substring(0, i);

            int j = scheme.indexOf(PROTOCOL_TERMINATOR);
            if (j < 0) {
                return null;
            }
            protocol = scheme.substring(0, j);
            // "latte:java//pkg" gives scheme "latte:java", protocol "latte" and latteProtocol
            // true.
            latteProtocol = protocol.equalsIgnoreCase(LATTE_PROTOCOL);
        }
        return scheme;
    }
    public String getSchemePart() {
        int i = whole.indexOf(SCHEME_TERMINATOR);
        if (i >= 0) {
            return whole.substring(i+SCHEME_TERMINATOR.length());
        }
        else {
            return "";
        }
    }
    public String     getSuffix() {
        String filename = getPath();
        // Uses the last '.' in the path, so "docs/a.txt" gives "txt".
        int i = filename.lastIndexOf('.');
        if (i >= 0) {
            return filename.substring(i+1);
        }
        else {
            return "" ;
        }
    }
    public long    getTimestamp() {
        if (zipEntry != null) {
            return zipEntry.getTime();
        }
        else if (!isLatteProtocol()) {
            return (new File(getPath())).lastModified();
        }
        else {
            // Latte locations have no timestamp, so the result is -1.
            return -1;
        }
    }
    public String     getType() {
        String scheme = getScheme();
        if (scheme != null) {
            int i = scheme.indexOf(PROTOCOL_TERMINATOR);
            if (i >= 0) {
                // Returns the part after ':', such as "java" for "latte:java".
                return scheme.substring(i+1);
            }
        }
        return null;
    }
    public int    hashCode() {
        if (whole != null)
            return whole.toLowerCase().hashCode();
        else
           return 0;
    }
    public boolean   isLatteProtocol() {
        getScheme();
        return latteProtocol;
    }
    public String    toString() {
        return whole != null ? whole : "";
    }
}
