/*
 * Builds the start of a command line that launches a JVM with a classpath. The choice depends on
 * java.vendor and on which launchers exist under java.home/bin. It returns "" when java.vendor is
 * unset and null when no known launcher exists.
 */
package unnamed;

import com.cyrenia.openapi.ide.IdeContext;

import java.io.File;
import java.util.Hashtable;

public class JavaCommandResolver implements ToolProvider {
    public final String jviewClasspathPrefix = "jview -cp:p ";
    public final String javaClasspathPrefix  = "java\"   -classpath ";
    public final String jreClasspathPrefix   = "jre\"    -cp ";

    public String expand(IdeContext asktAppContext, Hashtable asktOptions) {
		  String java_home = System.getProperty("java.home");
		  String java_vendor = System.getProperty("java.vendor");

	  	if (java_vendor == null) return "";
		  String prefix = "";

  	  // A vendor match wins before any file check; java or java.exe is tried before jre or
  	  // jre.exe.
  	  if (java_vendor.indexOf("Microsoft") != -1) {
        prefix = jviewClasspathPrefix;
  	  } else if (new File(java_home+File.separatorChar+"bin"+File.separatorChar+"java").exists() ||
                 new File(java_home+File.separatorChar+"bin"+File.separatorChar+"java.exe").exists()) {
     	  // The opening quote here is closed inside the prefix constant. For example, java.home
     	  // /opt/jre gives "/opt/jre/bin/java"   -classpath .
     	  prefix = "\""+java_home+File.separatorChar+"bin"+File.separatorChar+javaClasspathPrefix;
      } else if (new File(java_home+File.separatorChar+"bin"+File.separatorChar+"jre").exists() ||
                 new File(java_home+File.separatorChar+"bin"+File.separatorChar+"jre.exe").exists()) {
        prefix = "\""+java_home+File.separatorChar+"bin"+File.separatorChar+jreClasspathPrefix;
      } else {
        return null;
      }

	    return prefix;
    }


	public FileCleaner getOutputType() {
      return null;
    }
}
