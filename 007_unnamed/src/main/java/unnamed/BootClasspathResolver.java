/*
 * Finds the Java runtime class archive for a boot classpath. It picks the last existing
 * java.class.path entry named classes.zip or rt.jar, then falls back to sun.boot.class.path, then
 * to the whole class path. When Environment.isMSVM is set, the result is checked against the
 * location Object.class was loaded from.
 */
package unnamed;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.message.IdeMessageView;
import com.cyrenia.patches.Environment;

import java.io.File;
import java.net.URL;
import java.util.Hashtable;
import java.util.StringTokenizer;

public class BootClasspathResolver implements ToolProvider {
  public static final String[] RUNTIME_JARS = {"classes.zip", "rt.jar"};

  public String expand(IdeContext asktAppContext, Hashtable asktOptions) {

    String s = System.getProperty("java.class.path");
    StringTokenizer st = new StringTokenizer(s,  File.pathSeparator);
    String runtimeJar = null;
    // The break ends only the inner loop, so scanning goes on and the last matching entry wins.
    while (st.hasMoreTokens()) {
      String path = st.nextToken();
      for (int i = 0; i < RUNTIME_JARS.length; i++) {
        String jar  = RUNTIME_JARS[i];
        if (new File(path).getName().equals(jar) && new File(path).exists()) {
          runtimeJar = path;
          break;
        }
      }
    }
    if (runtimeJar == null) {
      runtimeJar = System.getProperty("sun.boot.class.path");
	  if (runtimeJar == null) runtimeJar = s;
    }

	if(Environment.isMSVM) {
      URL objectURL = getClass().getResource("/java/lang/Object.class");

      if (objectURL == null) {
        ((IdeMessageView)IdeAccess.getMessageManager().getDefaultPage()).printMessage(3,"/java/lang/Object is absent in your classpath. ");
        return runtimeJar;
      }
      String reflRuntimeJar = objectURL.getFile();

		//make file path from URL
		if(reflRuntimeJar.length()>4) {
			// Drops the first four characters. When a '+' appears past index 1, it also drops the
			// character before the '+' and everything after it.
			reflRuntimeJar=reflRuntimeJar.substring(4,reflRuntimeJar.length());
			int i= reflRuntimeJar.indexOf("+")-1;
			if(i>0)
				reflRuntimeJar=reflRuntimeJar.substring(0,i);
		}
		//use the location of the loaded Object class if the path found so far does not contain it
		if(runtimeJar!=null) {
			// Substring test: the loaded location replaces runtimeJar only when it does not occur
			// anywhere within it.
			if(runtimeJar.indexOf(reflRuntimeJar)==-1) {
				runtimeJar=reflRuntimeJar;
			}
		}
    }
    return runtimeJar;
  }

	public FileCleaner getOutputType() {
	    return null;
  }
}
