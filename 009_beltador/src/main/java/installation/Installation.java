/*
 * Installer action that puts setup lines at the top of install.bat and remove.bat in the install
 * directory. install() stores the directory. InstallFile then reads both files whole, one char at
 * a time, and rewrites each with its header in front. The finally block closes all four streams
 * whatever happened.
 */
package installation;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.LineNumberReader;

public class Installation extends CustomCodeAction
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
    trace("InstallFile start");
      // Строка, добавляемая в начало bat файла
    String firstLine1 = "SET TGH=" + currentDir + EOL;
    String firstLine2 = "SET CLASSPATH=" +EOL;
    String firstLine3 = "SET PATH=" +EOL;
    String firstLine4 = "cd \""+currentDir +"\\bin\\win32\""+EOL;
    String firstLine5 = "SET CLASSPATH=" + currentDir+"\\lib\\coroutine" + EOL;
    // The first two characters of the directory, e.g. "C:" from C:\App, are written alone as a
    // drive switch before the cd. currentDir needs at least two characters, or substring throws
    // StringIndexOutOfBoundsException, which is not caught here.
    String firstLine6 = currentDir.substring(0,2)+EOL;

    String firstLine = "SET TGH=" + currentDir + EOL;
    trace("1+"+firstLine);
    String fileName1 = ""+currentDir+File.separatorChar+"install.bat";
    trace("2+"+fileName1);
    String fileName2 = ""+currentDir+File.separatorChar+"remove.bat";
    trace("3+"+fileName2);
    trace("file name : "+fileName1);
    FileReader input1 = null;
    FileReader input2 = null;
    BufferedWriter output1 = null;
    BufferedWriter output2 = null;
    try
    {
      File file1 = new File(fileName1);
      File file2 = new File(fileName2);
      // Both readers open before either file is written, so a missing remove.bat leaves
      // install.bat untouched.
      input1 = new FileReader(file1);
      input2 = new FileReader(file2);
      trace("reader created");
      String line1 = "";
      String line2 = "";

      char[] chars = new char[1];
      int something = 0;
      while ((something = input1.read(chars))>=0)
        line1 = line1 + chars[0];
      something = 0;
      while ((something = input2.read(chars))>=0)
        line2 = line2 + chars[0];

      trace("file contents : " + line1);

      input1.close();
      input2.close();
      trace("reader closed");

      output1 = new BufferedWriter(new FileWriter(file1));
      output2 = new BufferedWriter(new FileWriter(file2));
      trace("writer created");
      // install.bat gains SET PATH=, SET CLASSPATH=<dir>\lib\coroutine, the drive line and cd
      // "<dir>\bin\win32". remove.bat gains SET PATH=, SET CLASSPATH= and SET TGH=<dir>.
      output1.write(firstLine3+firstLine5+firstLine6+firstLine4+line1);
      output2.write(firstLine3+firstLine2+firstLine+line2);
      output1.close();
      output2.close();
      trace("writer closed");
    }
    catch (IOException e)
    {
      trace("exception while writing to file : "+e);
    }
    finally
    {
      closeQuietly(input1);
      closeQuietly(input2);
      closeQuietly(output1);
      closeQuietly(output2);
    }
  }

  /**
   * Closes c if it is not null and drops any IOException. Closing a stream already closed in the
   * try has no effect, so the finally block can close all four.
   */
  private static void closeQuietly(Closeable c)
  {
    if (c != null)
    {
      try
      {
        c.close();
      }
      catch (IOException e)
      {
      }
    }
  }

  /**
   * Appends one line per call to debug.log in the working directory; exceptions are dropped.
   */
  public static void trace(String str)
  {
    try
    {
      BufferedWriter out = new BufferedWriter(new FileWriter("debug.log", true));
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
    currentDir = ip.substitute("$USER_INSTALL_DIR$");
    System.out.println("1");
    System.out.println("currentDir-"+currentDir);
    trace("start");
    trace("currentDir " + currentDir);

    InstallFile();
    trace("finished");
    System.out.println("2");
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
