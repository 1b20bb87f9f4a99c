/*
 * Installer action that points the eSpeak.home entry of the espeak module config under the install
 * directory at the espeak root. install() reads three installer variables. InstallFile then takes
 * the root from findEspeak on the PATH_FOR_ESPEAK text, falling back to c:/e-speak. It reads the
 * config line by line, replacing matching lines, closes the reader and writes the result back.
 * Failures are logged through trace.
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

public class EspeakConfig extends CustomCodeAction
{
  private static String EOL = System.getProperty("line.separator");
  private String eshome_path;
  private String library_path;
  private String currentDir;
  /**
   * The key searched for. Its trailing space is part of both the match and the written line.
   */
  private String espeak_home = "eSpeak.home ";
  private String espeak_path;
  private int espeak_home_position;
  private int espeak_jdk_position;

  private void InstallFile()
  {
    String firstLine = "SET TGH=" + currentDir + EOL;

    String fileName = ""+currentDir+File.separatorChar+"modules"+File.separatorChar+"com"+File.separatorChar+"cyrenia"+
                      File.separatorChar+"modules"+File.separatorChar+"espeak"+File.separatorChar+"config"+
                      File.separatorChar+"eSpeak.config";
    trace("file name : "+fileName);
    try
    {
      File file = new File(fileName);
      String espath = findEspeak(espeak_path);
      System.out.println("epath-"+espath);
      // findEspeak returns "" rather than null on every miss, so this default covers each case
      // where no quoted -classpath is found.
      if (espath.equals(""))
        espath = "c:/e-speak";
      BufferedReader fileReader = new BufferedReader(new FileReader(file));
      LineNumberReader lnRed = new LineNumberReader(fileReader);
      trace("reader created");
      String outputStr = "";
      String targetStr = "";

      // The reader is closed in finally, so it is released even when a read fails and before the
      // writer truncates the file.
      try
      {
      String inputLine = lnRed.readLine();
      while (inputLine != null)
      {
        // indexOf matches the key anywhere in the line, so a commented line holding it is replaced
        // too, while "eSpeak.home=" with no space is not. For example, root c:/e-speak gives
        // "eSpeak.home  = c:/e-speak", with two spaces.
        espeak_home_position = inputLine.indexOf(espeak_home);

        trace("current line : "+inputLine);
        //Смотрим в строке было ли сиволов eSpeak.home
        if (espeak_home_position !=-1)
        {
          //Если нашли, то добавляем в файл соответствующую строку
          targetStr = espeak_home + " = "+espath+EOL;
          outputStr +=targetStr;
        }
        else
          outputStr += inputLine + EOL; //иначе копируем строку как она есть
        trace("current contents : "+outputStr);

        // LineNumberReader внутреннем образом запоминает номер строки, читать следующее значение необходимо перед перемещением по циклу
        inputLine = lnRed.readLine();
      }
      }
      finally
      {
        lnRed.close();
      }

      BufferedWriter output = new BufferedWriter(new FileWriter(file));
      try
      {
        trace("writer created");
        output.write(outputStr);
      }
      finally
      {
        output.close();
      }
      trace("writer closed");

    }
    catch (IOException e)
    {
      trace("exception while writing to file : "+e);
    }
  }

  /**
   * Appends one line per call to debug_espeakconfig.log; exceptions are dropped.
   */
  public static void trace(String str)
  {
    try
    {
      BufferedWriter out = new BufferedWriter(new FileWriter("debug_espeakconfig.log", true));
      out.write(str+EOL);
      out.close();
    }
    catch (Exception e)
    {
    }
  }

  /**
   * Same parsing as Espeak.findEspeak: the quoted text after -classpath, cut at the first ';' or
   * else at the closing quote.
   */
  public String findEspeak(String classpath)
  {
    if (classpath == null)
           return "";
    String key = "-classpath";

    int prev_index = classpath.indexOf(key);

    if (prev_index < 0)
        return "";
    else
    {
        String str = classpath.substring(prev_index+key.length());
        System.out.println("classpath truncated : "+str);
        String eStr = str.trim();

        if (eStr.startsWith("\""))
        {
            eStr = eStr.substring(1);
            System.out.println("first quote truncated : "+eStr);
        }
        else
            return "";

        int next_index = eStr.indexOf(";");

        if (next_index < 0)
        {
            next_index = eStr.indexOf("\"");
            if (next_index < 0)
                return "";
        }

        String sssstr = eStr.substring(0,next_index);
        System.out.println("substring fetched : "+sssstr);

        return sssstr;
    }
  }

  public void install(InstallerProxy ip)
  {
    System.out.println("start");
    // All three variables are read before InstallFile, which needs currentDir and espeak_path.
    eshome_path = ip.substitute("$ESPEAK_FILE$");
    currentDir = ip.substitute("$USER_INSTALL_DIR$");
    espeak_path = ip.substitute("$PATH_FOR_ESPEAK$");
    System.out.println("espeak_path-"+espeak_path);
    System.out.println("eshome_path-"+eshome_path);
    System.out.println("currentDir-"+currentDir);
    InstallFile();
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
