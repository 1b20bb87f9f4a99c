package unnamed;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Process-wide registry of module URLs, with one lazily created class loader.
 */
public abstract class ModuleUrlRegistry {
   public static Vector urls = new Vector();
   /**
    * Holds every URL seen, with duplicates dropped; the loader is built from this list.
    */
   public static Vector loadedUrls = new Vector();

   public static ModuleLoader loader;
   public static String modulePrefix = "com.cyrenia.modules.";

   static {
      loader = null;
   }

   public static String getModulePrefix() {
      return modulePrefix;
   }

   private static void addLoadedUrl(URL url) {
      if (!loadedUrls.contains(url))
         loadedUrls.addElement(url);
   }

   /**
    * URLs added after getLoader has already run never reach the existing loader.
    */
   public static void addUrls(URL[] aUrls) {
      for (int i = 0; i < aUrls.length; ++i) {
         addLoadedUrl(aUrls[i]);

         if (!urls.contains(aUrls[i]))
            urls.addElement(aUrls[i]);
      }
   }

   private static void loadClassPathUrls() {
      Enumeration enumeration = ScriptLoader.getClassPathEntries();

      while (enumeration.hasMoreElements()) {
         File file = (File) enumeration.nextElement();

         try {
            // Class path entries that cannot become URLs are skipped without notice.
            addLoadedUrl(file.toURL());
         } catch (IOException ioe) {
         }
      }
   }

   public static ClassLoader getLoader() {
      // Created once, on first use; it is not synchronized.
      if (loader == null) {
         loadClassPathUrls();

         // A null parent means delegation never reaches the system loader through super.
         loader = new ModuleLoader((URL[]) loadedUrls.toArray(new URL[loadedUrls.size()]), null);

      }
      return loader;
   }

   public static URL[] getUrls() {
      return (URL[]) urls.toArray(new URL[urls.size()]);
   }

   public static boolean isLoaded(String name)
   {
     // False until getLoader has been called at least once.
     if (loader != null)
       return loader.isLoaded(name);

     return false;
   }

   // loads module classes itself, other classes preferably through the system class loader
   static class ModuleLoader extends URLClassLoader {

      ModuleLoader(URL[] urls, ClassLoader parent) {
         super(urls, parent);
      }

      public boolean isLoaded(String name) {
         Class clazz = findLoadedClass(name);

         return clazz != null;
      }

      public Class loadClass(String name, boolean resolve)
            throws ClassNotFoundException {
         // Classes under the module prefix are defined by this loader, so they never come from the
         // system loader.
         if (name.startsWith(getModulePrefix())) {
            try {
               return super.loadClass(name, resolve);
            } catch (ClassNotFoundException e) {
               throw new ClassNotFoundException(name);
            }
         }

         try {
            // Other classes go to the system loader first, and fall back to the module URLs.
            return getSystemClassLoader().loadClass(name);
         } catch (ClassNotFoundException e) {
            return super.loadClass(name, resolve);
         }

      }
   }
}
