/*
 * Loads module classes, identified by a fixed package prefix, from their class files and passes
 * every other name to the system loader. Defined classes live in static caches shared by all
 * instances, keyed by absolute file path and stamped with the file's time. A cached class is
 * reused while its file is unchanged and, on a loader's first load, while no file recorded for
 * that root file has changed. Each loader records every file it loads in the table of its first
 * file.
 */
package unnamed;

import com.cyrenia.util.io.FileEx;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

public class ModuleClassLoader extends ClassLoader {

        public static Hashtable classCache = new Hashtable();
	public static Hashtable classTimestamps = new Hashtable();
        public static Hashtable dependencyTables = new Hashtable();

        public Hashtable fileDependencies = null;	

	/**
	 * Stays true until this loader completes a load, so only that first call picks the dependency
	 * table and checks the dependencies.
	 */
	public boolean freshLoad = true;
	public String currentFileName="<noname>";

	public synchronized Class loadClass(String aClassName,boolean resolve) throws ClassNotFoundException {
		

               if (!aClassName.startsWith("com.cyrenia.modules.") ) {
	        	return findSystemClass(aClassName);
               	}

	        Class clazz = null;

		// locate the class file of the module class
                File scriptFile = ModuleLocator.getInstance().findClassFile(aClassName);

		// get the timestamp of the cached version
		Long cacheTime = (Long) classTimestamps.get(scriptFile.getAbsolutePath());
		// The cache is valid when the recorded time is at or after the file's time. For example,
		// recorded 1000 with file 1000 is reused, but a file touched to 1200 is read again.
		boolean useCache = cacheTime != null && cacheTime.longValue() >= scriptFile.lastModified();

		// on the first load, validate the cache against the recorded dependencies
		if(freshLoad) {
			currentFileName = scriptFile.getAbsolutePath();
                        Hashtable dep = (Hashtable) dependencyTables.get(currentFileName);

                        // no dependency table yet: create one
                        if(dep==null) {
				fileDependencies = new Hashtable();
                                dependencyTables.put(scriptFile.getAbsolutePath(), fileDependencies);
			} else {
				fileDependencies = dep;
				if(useCache) {
                                	for(Enumeration e = dep.keys(); e.hasMoreElements();) {
                                        	String name = (String) e.nextElement();

						// check if an existing dependent file is newer than its cached version
						cacheTime = (Long) classTimestamps.get(name);
                                                // A dependency with no recorded time forces a
                                                // reload, while a dependency whose file no longer
                                                // exists leaves the cache valid.
                                                if(cacheTime==null) {
							useCache = false;
							break;
						} else { 
					                File dependentFile = new FileEx(name);
                                        		if(dependentFile.exists() && cacheTime.longValue() < dependentFile.lastModified()) {
								useCache = false;
								break;
                                        		}
					        }
                                	}
				}
			}
		}
		
		if(useCache) {
			clazz = (Class) classCache.get(scriptFile.getAbsolutePath());
			if(clazz==null) {
				// This throw sits outside the try below, so a missing cached class does not fall
				// back to the system loader.
				throw new ClassNotFoundException(aClassName);
			}
		} else {
                	try {
                        	byte data[] = readFileBytes(scriptFile.getAbsolutePath());
                        	if (data==null) {
                                	throw new ClassNotFoundException(aClassName);
                        	}
                        	clazz = defineClass(aClassName, data, 0, data.length);
                        	if (clazz==null) {
                                	throw new ClassNotFoundException(aClassName);
                        	}
                                classTimestamps.put(scriptFile.getAbsolutePath(), new Long(scriptFile.lastModified()));
                                classCache.put(scriptFile.getAbsolutePath(), clazz);
                        } 
			catch (ClassNotFoundException  e) {
                        	// When the file bytes cannot be read, the system loader is tried
                        	// instead, and nothing is cached.
                        	clazz = findSystemClass(aClassName);
                	}
		}
		freshLoad = false;

                if (resolve) {
                        resolveClass(clazz);
                }

		// store the dependency in the table
                fileDependencies.put(scriptFile.getAbsolutePath(), clazz);	

                return clazz;
        }

        /**
         * Returns null when the file cannot be opened or sized.
         */
        private byte[] readFileBytes(String aName) {
                byte result[] = null;

                FileInputStream stream = null;
                try {
                        stream = new FileInputStream(aName);
                        result = new byte[stream.available()];
                        stream.read(result);
                }
                catch (IOException e) { }
                finally {
                        try { if (stream!=null) {stream.close(); }}
                        catch (IOException e) {}
                }
                return result;
        }
}
