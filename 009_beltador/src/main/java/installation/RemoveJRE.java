/*
 * On install, resolves $USER_INSTALL_DIR$ through the installer proxy and recursively deletes the
 * jre directory beneath it, if one exists. Uninstall does nothing, and both status messages are
 * empty. install stores the resolved directory in currentDir before calling RemoveJREDirectory, so
 * that method depends on install running first. Progress lines are appended to
 * debug_RemoveJRE.log.
 */
package installation;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;

public class RemoveJRE extends CustomCodeAction {

private String currentDir;

private static String EOL = System.getProperty("line.separator");
public RemoveJRE() {
}

public void RemoveJREDirectory() {
  try {
   // The separator is swapped so the child path uses the platform's separator, for example the jre
   // folder under C:\App on Windows.
   final File f  = new File(currentDir,"/jre".replace('/',File.separatorChar));

  if  (f.exists()) {
    deleteDir(f,true);
  } 
  } catch (Exception ex) {
  }
}


/**
 * Deletes plain files, recursing into subdirectories, then removes dir once it is emptied; false
 * is returned only when a direct file deletion fails.
 */
private boolean deleteDir(File dir, boolean includeSubdirectories) {
  boolean result = true;
  final String[] children = dir.list();
  if (children != null) {
    for (int loop = 0; loop < children.length; loop++) {
      File entry = new File(dir, children[loop]);
      RemoveJRE.trace("file-"+children[loop]);
      if (entry.isFile()) {
        if (!entry.delete()) {
          result = false;
          RemoveJRE.trace("Cannot delete: "+entry.getAbsolutePath());
        }
      }
      if (entry.isDirectory() && includeSubdirectories) {
        deleteDir(entry, true);
      }
    }
  }
  dir.delete();
  return result;
}

public static void trace(String line) {
    
   try {

        // The file is opened in append mode relative to the working directory and closed on every
        // call, so each line is written out immediately.
        BufferedWriter out = new BufferedWriter(new FileWriter("debug_RemoveJRE.log",true));
        out.write(line+RemoveJRE.EOL);
        out.close();
    } 
    catch (Exception e) {
    }
    return;
   
   }

public void install(InstallerProxy ip) {
        String s1 ="start";
        System.out.println(s1);
 
      	
	currentDir = ip.substitute("$USER_INSTALL_DIR$") ;
        System.out.println("currentDir-"+currentDir);
                  RemoveJREDirectory();
        System.out.println("2");
        
}

                                                                                

public void uninstall(UninstallerProxy up) {

}

public String getInstallStatusMessage() { 
    return "";
}

public String getUninstallStatusMessage() {
    return "";
}

}
