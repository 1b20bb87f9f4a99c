package com.cyrenia.openapi.util;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.StringTokenizer;

import com.cyrenia.component.diagnostic.Diagnostic;

/**
 * Resource utill work with resources, placed in source tree.
 * This means that resources are placed subdirectories in classpath in the root,
 * whereas java files are in the other.
 */
public class ResourceUtil{

    /**
     * Returns simple name (without preceding packages of a class)
     *
     * @param clazz Class object, corresponding the class
     *
     * @return simple (unqualified) name
     */
   public static String getShortName(Class clazz) {
      String fullName = clazz.getName();
      int dot = fullName.lastIndexOf(".");
      return dot >= 0 ? fullName.substring(dot + 1) : fullName;
   }

    /**
     * Returns name of package, enclosing class (i.e. qualified name of a class without simple class name)
     *
     * @param clazz Class object, corresponding the class
     *
     * @return name of package, represented as string
     */
   public static String getPackageName(Class clazz) {
      String fullName = clazz.getName();
      int dot = fullName.lastIndexOf(".");
      return dot >= 0 ? fullName.substring(0, dot) : "";
   }

   /**
    * Returns the resource as a file under its classpath root directory, or null when it is not
    * found or lives inside an archive.
    */
   public static File getResource(Class context, String path) {
      String absolutePath = getAbsoluteResourcePath(context, path);

      URL url = context.getResource(absolutePath);
      if (url == null) {
         // The system loader takes names without a leading slash, so the slash added by
         // getAbsoluteResourcePath is dropped.
         url = ClassLoader.getSystemResource(absolutePath.substring(1));
      }
      if (url == null) {
          return null;
      }
      File root = extractRoot(url, absolutePath);
      if (root == null) {
          return null;
      }
      // A jar root is a file, not a directory, so resources inside archives yield null here.
      if (!root.isDirectory()) {
          return null;
      }
      return new File(root, absolutePath.substring(1).replace('/', File.separatorChar));
   }

   public static File getResourceRoot(Class context, String path) {
      String absolutePath = getAbsoluteResourcePath(context, path);

      URL url = context.getResource(absolutePath);
      if (url == null) {
         url = ClassLoader.getSystemResource(absolutePath.substring(1));
      }
      if (url == null) {
            return null;
      }
      return extractRoot(url, absolutePath);
   }


/*
systemresource entry references look like:
/ZIP0/ACTUAL_PATH
/FILE0/ACTUAL_PATH
where the number is the index of the classpath entry
*/
   private static final String PROTOCOL_DELIMITER = ":";

   private static final String FILE = "file";

   private static final String JAR = "jar";
   private static final String JAR_DELIMITER = "!";

   private static final String SYSTEMRESOURCE = "systemresource";
   private static final String SYSTEMRESOURCE_DELIMITER = "/+/";
   private static final String SYSTEMRESOURCE_FILE_MARKER = "/FILE";
   private static final String SYSTEMRESOURCE_ZIP_MARKER = "/ZIP";

   /**
    * Derives the classpath root from a resource URL; resourcePath must start with a slash or
    * backslash, otherwise null is returned.
    */
   private static File extractRoot(URL resourceURL, String resourcePath) {

      if (!Diagnostic.assert_("ResourceUtil", "precondition failed",
              resourcePath.startsWith("/") || resourcePath.startsWith("\\"))) {
         return null;
      }


      String protocol = resourceURL.getProtocol();
      String resultPath = null;

      if (SYSTEMRESOURCE.equals(protocol)) {

         // The file part looks like "/FILE2/+/path", where the number indexes the classpath
         // entries.
         String fullPath = resourceURL.getFile();
         int delimiter = fullPath.indexOf(SYSTEMRESOURCE_DELIMITER);
         if (delimiter >= 0) {
             String entryReference = fullPath.substring(0, delimiter);
             if (entryReference.startsWith(SYSTEMRESOURCE_FILE_MARKER)) {
                 resultPath = entryReference.substring(SYSTEMRESOURCE_FILE_MARKER.length());
             }
             else if (entryReference.startsWith(SYSTEMRESOURCE_ZIP_MARKER)) {
                 resultPath = entryReference.substring(SYSTEMRESOURCE_ZIP_MARKER.length());
             }
             if (resultPath != null) {
                 try {
                 // Walks i+1 tokens, so index 0 picks the first classpath entry; a non-numeric
                 // index leaves resultPath as the unparsed text.
                 int i = Integer.parseInt(resultPath);
                 String classpath = System.getProperty("java.class.path");
                 StringTokenizer entries = new StringTokenizer(classpath, File.pathSeparator);
                 while (entries.hasMoreElements() && i >= 0) {
                     resultPath = entries.nextToken();
                     --i;
                 }
                    // i stays non-negative only when the classpath has too few entries.
                    if (!Diagnostic.assert_("ResourceUtil",
                            "Total number of classpath entries less then found index", i < 0)) {
                        resultPath = null;
                    }
                 }
                 catch (NumberFormatException ex) {
                 }
            }

         }

      } else if (FILE.equals(protocol)) {
         String path = decodePath(resourceURL.getFile());
         // The comparison ignores case and slash direction, but the cut uses resourcePath's
         // length, so both forms must have equal length.
         String testPath = path.replace('\\', '/').toLowerCase();
         String testResourcePath = resourcePath.replace('\\', '/').toLowerCase();
         if (testPath.endsWith(testResourcePath)) {
             // For "/a/b/x.txt" and resource "/x.txt" this yields "/a/b".
             resultPath = path.substring(0, path.length() - resourcePath.length());
         }

      } else if (JAR.equals(protocol)) {

         String fullPath = resourceURL.getFile();
         int delimiter = fullPath.indexOf(JAR_DELIMITER);

         if (delimiter >= 0) {
             String archivePath = fullPath.substring(0, delimiter);

             if (archivePath.startsWith(FILE + PROTOCOL_DELIMITER)) {
                 // For "file:/lib/a.jar!/x" this yields "/lib/a.jar".
                 resultPath = decodePath(archivePath.substring(FILE.length() + PROTOCOL_DELIMITER.length()));
             }

         }


      }
      return resultPath != null ? new File(resultPath) : null;
   }

   private static String decodePath(String path) {
      try {
         return URLDecoder.decode(path.replace("+", "%2B"), "UTF-8");
      } catch (UnsupportedEncodingException ex) {
         return path;
      } catch (IllegalArgumentException ex) {
         return path;
      }
   }

    
   /**
    * Relative paths are resolved against the class's package, e.g. "x.txt" from p.q.C becomes
    * "/p/q/x.txt".
    */
   private static String getAbsoluteResourcePath(Class context, String resourcePath) {
      String absolutePath = resourcePath;
      if (!absolutePath.startsWith("/")) {
         String base = getPackageName(context);
         absolutePath = "/"
            + ((base.length() == 0) ? "" : base.replace('.', '/') + "/")
            + absolutePath;
      }
      return absolutePath;
   }
}
