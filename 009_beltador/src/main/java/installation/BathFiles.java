/*
 * Installer action that, on install, puts a line setting TGH to the install directory at the top
 * of four Unix scripts, then marks them executable. install() stores the install directory.
 * GenerateBathFiles then reads each script whole into a string and writes it back with the header
 * in front. It runs chmod on the scripts unless the OS is Windows. Progress goes to a log through
 * trace. An IOException at any point ends the work silently, and any script not yet rewritten
 * stays unchanged.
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

public class BathFiles extends CustomCodeAction
{
  /**
   * Platform line separator. It ends every rewritten script line and every trace entry, so the
   * scripts take the installing machine's line endings.
   */
  private static String EOL = System.getProperty("line.separator");
  private String currentDir;

  /**
   * Rewrites showhelp.sh, showhelp.csh and the two start_MergeConfig scripts in that order. The
   * csh file gets a setenv header and the other three get a quoted TGH= assignment.
   */
  private void GenerateBathFiles()
  {
    File showhelpShFile = new File(currentDir, "/bin/unix/showhelp.sh".replace('/', File.separatorChar));
    File showhelpCshFile = new File(currentDir, "/bin/unix/showhelp.csh".replace('/', File.separatorChar));
    File mergeConfigPreserveBatFile= new File(currentDir, "/setup/start_MergeConfig_preserve.sh".replace('/', File.separatorChar));
    File mergeConfigNoPreserveBatFile= new File(currentDir, "/setup/start_MergeConfig_nopreserve.sh".replace('/', File.separatorChar));
    try
    {
      // This batch-style form is only written to the trace log; no script receives it.
      String firstLineShFile = "SET TGH=" + currentDir +EOL;
      // The value is quoted so a path with spaces stays one value, e.g. /opt/my app gives
      // TGH="/opt/my app".
      String firstLineShFileEx = "TGH=" +"\""+currentDir+"\""+EOL;
      String firstLineCshFile = "setenv TGH " +"\""+currentDir+"\""+EOL;
      trace("firstLine " + firstLineShFile);
      // All four readers are opened before any script is rewritten. A missing script therefore
      // throws FileNotFoundException here, and none of the four is changed.
      BufferedReader showhelpShInput = new BufferedReader(new FileReader(showhelpShFile));
      BufferedReader showhelpCshInput = new BufferedReader(new FileReader(showhelpCshFile));
      trace("1");
      BufferedReader mergeConfigPreserveBatInput = new BufferedReader(new FileReader(mergeConfigPreserveBatFile));
      BufferedReader mergeConfigNoPreserveBatInput = new BufferedReader(new FileReader(mergeConfigNoPreserveBatFile));
      trace("start");

      // The header already ends in EOL, so the second EOL leaves a blank line between the header
      // and the original first line.
      String outputStr = ""+firstLineShFileEx+EOL;
      trace("file contents : " + outputStr);

      LineNumberReader lnRed = new LineNumberReader(showhelpShInput);
      String inputLine = null;
      inputLine = lnRed.readLine();
      trace("line start : " + inputLine);

      // readLine strips line terminators, so each line is ended again with EOL. A script without a
      // final newline gains one.
      while (inputLine != null)
      {
        outputStr += inputLine + EOL;
        // LineNumberReader внутреннем образом запоминает номер строки, читать следующее значение необходимо перед перемещением по циклу
        inputLine = lnRed.readLine();
      }
      trace("line finish : " + inputLine);
      lnRed.close();

      // FileWriter truncates the script as it opens, which is why the whole file was read and its
      // reader closed first.
      BufferedWriter writerSh = new BufferedWriter(new FileWriter(showhelpShFile));
      writerSh.write(outputStr);
      trace("contents finish : " + outputStr);

      writerSh.close();

      outputStr = ""+firstLineCshFile+EOL;
      trace("file contents : " + outputStr);

      lnRed = new LineNumberReader(showhelpCshInput);
      inputLine = null;
      inputLine = lnRed.readLine();
      trace("line start : " + inputLine);

      while (inputLine != null)
      {
        outputStr += inputLine + EOL;
        // LineNumberReader внутреннем образом запоминает номер строки, читать следующее значение необходимо перед перемещением по циклу
        inputLine = lnRed.readLine();
      }

      lnRed.close();
      trace("contents : " + outputStr);

      BufferedWriter writerCsh = new BufferedWriter(new FileWriter(showhelpCshFile));
      writerCsh.write(outputStr);

      trace("contents finish : " + outputStr);

      writerCsh.close();

      trace("MergeConfig_preserve");
      // Both MergeConfig scripts get the same quoted TGH= header and blank line as showhelp.sh.
      outputStr = ""+firstLineShFileEx+EOL;
      trace("file contents : " + outputStr);

      lnRed = new LineNumberReader(mergeConfigPreserveBatInput);
      inputLine = null;
      inputLine = lnRed.readLine();
      trace("line start : " + inputLine);

      while (inputLine != null)
      {
        outputStr += inputLine + EOL;
        // LineNumberReader внутреннем образом запоминает номер строки, читать следующее значение необходимо перед перемещением по циклу
        inputLine = lnRed.readLine();
      }
      trace("line finish : " + inputLine);
      lnRed.close();

      BufferedWriter writerMCp = new BufferedWriter(new FileWriter(mergeConfigPreserveBatFile));
      writerMCp.write(outputStr);
      trace("contents finish : " + outputStr);
      writerMCp.close();

      trace("MergeConfig_nopreserve");
      outputStr = ""+firstLineShFileEx+EOL;
      trace("file contents : " + outputStr);
      lnRed = new LineNumberReader(mergeConfigNoPreserveBatInput);
      inputLine = null;
      inputLine = lnRed.readLine();
      trace("line start : " + inputLine);
      while (inputLine != null)
      {
        outputStr += inputLine + EOL;
        // LineNumberReader внутреннем образом запоминает номер строки, читать следующее значение необходимо перед перемещением по циклу
        inputLine = lnRed.readLine();
      }
      trace("line finish : " + inputLine);
      lnRed.close();
      BufferedWriter writerMCNp = new BufferedWriter(new FileWriter(mergeConfigNoPreserveBatFile));
      writerMCNp.write(outputStr);
      trace("contents finish : " + outputStr);
      writerMCNp.close();

      String osName = System.getProperty("os.name").toLowerCase();
      // The lowercased name picks the case. "linux" runs chmod, while "windows 10" and names
      // starting with "os" skip it. "mac os x" is not equal to "mac", so it runs chmod too. The
      // chmod processes are started and not waited on.
      if (!(osName.startsWith("os") || osName.startsWith("windows") || osName.equals("mac")))
      {
        // Paths are passed as separate arguments so that spaces in the install directory survive
        Runtime.getRuntime().exec(new String[] {"chmod", "+x", showhelpShFile.getPath()});
        Runtime.getRuntime().exec(new String[] {"chmod", "+x", showhelpCshFile.getPath()});
        Runtime.getRuntime().exec(new String[] {"chmod", "+x", mergeConfigPreserveBatFile.getPath()});
        Runtime.getRuntime().exec(new String[] {"chmod", "+x", mergeConfigNoPreserveBatFile.getPath()});
      }
    }
    catch (IOException e)
    {

    }
  }

  /**
   * Appends one line to debug_bathfiles.log, resolved against the working directory, and reopens
   * the file on every call. Any exception from logging is dropped.
   */
  public static void trace(String str)
  {
    try
    {
      BufferedWriter out = new BufferedWriter(new FileWriter("debug_bathfiles.log", true));
      out.write(str+EOL);
      out.close();
    }
    catch (Exception e)
    {
    }
  }

  public void install(InstallerProxy ip)
  {
    System.out.println("start");
    // currentDir must be set before GenerateBathFiles runs, since every script path and header is
    // built from it.
    currentDir = ip.substitute("$USER_INSTALL_DIR$");
    System.out.println("1");
    System.out.println("currentDir-"+currentDir);
    trace("start");
    trace("currentDir " + currentDir);

    GenerateBathFiles();
    trace("finished");
    System.out.println("2");
  }

  /**
   * Uninstall does nothing; the rewritten scripts are not restored.
   */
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
