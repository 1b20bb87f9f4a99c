/*
 * Installer action that rewrites config/vcs.config under the install directory so that source
 * control ends up enabled. install() stores the install directory. InstallFile then reads the file
 * line by line into a string, swapping the srccontrol.enabled line, and writes the result back
 * over the file. Progress and any IOException are recorded through trace. If reading fails, the
 * file is left as it was.
 */
package installation;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.LineNumberReader;

public class Config extends CustomCodeAction
{
  private static String EOL = System.getProperty("line.separator");
  private String currentDir;
  private String fileNameReader;
  private File outputFile;
  private LineNumberReader stream;
  private String line;
  private BufferedWriter writer;
  private String buildnum;
  private String mapFile;
  private String scrembleData;
  private String baltikaReport;

  private void InstallFile()
  {
    String firstLine = "SET TGH=" + currentDir + EOL;

      String fileName = ""+currentDir+File.separatorChar+"config"+File.separatorChar+"vcs.config";
    trace("start");
    try
    {
      File file = new File(currentDir,"/config/vcs.config".replace('/', File.separatorChar));
      trace("1");
      BufferedReader input = new BufferedReader(new FileReader(file));
      trace("2");
      LineNumberReader lnRed = new LineNumberReader(input);
      trace("3");
      String outputStr = "";
      String srccontrolEnabledTrue = "srccontrol.enabled = true";
      String srccontrolEnabledFalse = "srccontrol.enabled = false";

      line = lnRed.readLine();
      trace("4");
      while (line != null)
      {
        // Only an exact match is replaced. "srccontrol.enabled = false" becomes "= true", while
        // "srccontrol.enabled=false" or a line with trailing spaces is copied as it is.
        if (line.equals(srccontrolEnabledTrue) || line.equals(srccontrolEnabledFalse))
        {
          outputStr += "srccontrol.enabled = true" + EOL;
        }
        else
          outputStr += line + EOL;

        // LineNumberReader внутреннем образом запоминает номер строки, читать следующее значение необходимо перед перемещением по циклу
        line = lnRed.readLine();
      }

      trace("file contents : " + outputStr);
      lnRed.close();
      trace("reader closed");

      // Opened only after the reader is closed, since FileWriter truncates the same file.
      BufferedWriter output = new BufferedWriter(new FileWriter(file));
      trace("writer created");
      output.write(outputStr);
      output.close();
      trace("writer closed");
    }
    catch (IOException e)
    {
      trace("exception while writing to file : "+e);
    }
  }

  /**
   * Appends one line per call to debug_config.log in the working directory; exceptions are
   * dropped.
   */
  public static void trace(String str)
  {
    try
    {
      BufferedWriter out = new BufferedWriter(new FileWriter("debug_config.log", true));
      out.write(str+EOL);
      out.close();
    }
    catch (Exception e)
    {
    }
  }

  /**
   * Sets currentDir before InstallFile, which builds the config path from it.
   */
  public void install(InstallerProxy ip)
  {
    currentDir = ip.substitute("$USER_INSTALL_DIR$");
    System.out.println("currentDir-"+currentDir);

    InstallFile();
  }

  public void uninstall(UninstallerProxy up)
  {
  }

  public String getInstallStatusMessage()
  {
    return "";
  }

  public String getUninstallStatusMessage()
  {
    return "";
  }
}
