/*
 * Command-line tool that adds a commented-out TG_CLASSPATH setting to the top of bin/Together.bat
 * under a given install directory. The constructor takes a home file, a command-line text and the
 * install directory. GenerateBathFile then picks the espeak root from the home file's first line,
 * else from findEspeak, else a fixed c:/E-speak. It writes two rem lines before the original batch
 * text.
 */
package installation;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.LineNumberReader;

public class Espeak
{
  private static String EOL = System.getProperty("line.separator");
  private String currentDir;
  private String eshome_path;
  private String espeak_path;
  private String library_path;
  private String new_class_path = "";

  /**
   * Builds outputString first. It then reads the batch file one char at a time, which keeps its
   * original line endings, and writes the header plus the original content back.
   */
  private void GenerateBathFile()
  {
    System.out.println("3");
    trace("eshome_path:"+eshome_path);
    System.out.println("4");
    try
    {
      // Both header lines start with rem, so the classpath stays inactive until a user uncomments
      // it.
      String firstLineBathFile = "rem Please uncomment the next line if you want to use E-Speak"+EOL+
                                 "rem SET TG_CLASSPATH=";
      File e_home = new File(eshome_path);
      String outputString;

      if (e_home.exists())
      {
        BufferedReader e_home_reader = new BufferedReader(new FileReader(e_home));
        LineNumberReader lnRed = new LineNumberReader(e_home_reader);
        trace("start");

        String inputLine = lnRed.readLine();
        lnRed.close();
        trace("line start-"+inputLine);
        //Реализация получения пути к E-Speak
        int index = (inputLine == null) ? -1 : inputLine.indexOf('=');
        if (index != -1)
        {
          library_path = inputLine.substring(index+1);
          trace("Library path :"+library_path);
          // currentDir is joined to "lib" with no separator, e.g. C:\App\ gives
          // C:\App\lib\djtall.jar. Every entry, the last one included, ends in ';'.
          new_class_path =  library_path+File.separator+"lib"+File.separator+"escore.jar;"+
                            library_path+File.separator+"lib"+File.separator+"esi.jar;"+
                            library_path+File.separator+"lib"+File.separator+"esservices.jar;"+
                            currentDir+"lib"+File.separator+"djtall.jar;";
          outputString = firstLineBathFile + new_class_path + EOL;
        }
        else
        {
          trace("!!!! NOT EQUALS SYMBOL !!!!!");
          outputString = firstLineBathFile + ".." + EOL;
        }
      }
      else
      {
        String epath = findEspeak(espeak_path);
        System.out.println("epath-"+epath);
        if (epath.equals(""))
        {
          // No quoted -classpath was found, so a fixed root is used. These entries use '/', while
          // the djtall entry uses the platform separator.
          new_class_path =  "c:/E-speak"+"/lib/escore.jar;"+
                            "c:/E-speak"+"/lib/esi.jar;"+
                            "c:/E-speak"+"/lib/esservices.jar;"+
                            currentDir+"lib"+File.separator+"djtall.jar;";
          outputString = firstLineBathFile + new_class_path + EOL;
        }
        else
        {
          new_class_path =  epath+"/lib/escore.jar;"+
                            epath+"/lib/esi.jar;"+
                            epath+"/lib/esservices.jar;"+
                            currentDir+"lib"+File.separator+"djtall.jar;";
          outputString = firstLineBathFile + new_class_path + EOL;
        }
      }

      File batInput = new File(currentDir,"/bin/Together.bat".replace('/', File.separatorChar));
      FileReader input = new FileReader(batInput);
      trace("reader created");
      String fileContents ="";
      char [] chars = new char[1];
      int something = 0;

      // read into a one-char buffer returns 1 or -1, so the loop ends exactly at end of file.
      while ((something = input.read(chars))>=0)
        fileContents = fileContents + chars[0];
      trace("file contents : " + fileContents);

      input.close();
      trace("reader closed");

      // Opened after the reader is closed, since FileWriter truncates the batch file.
      BufferedWriter output = new BufferedWriter(new FileWriter(batInput));
      trace("writer created");
      output.write(outputString.concat(fileContents));
      output.close();
      trace("writer closed");

      trace("file contents : " + fileContents);
      trace("reader closed");
      trace("writer created");
      trace("writer closed");

    }
    catch (IOException e)
    {
      System.out.println("Together.bat was not updated: " + e);
    }
    System.out.println("8");
  }

  /**
   * If the text after the first -classpath, once trimmed, starts with a quote, this returns
   * everything up to the first ';', or up to the closing quote if there is no ';'. Otherwise it
   * returns "". Examples: -classpath "C:\es;x.jar" gives C:\es, -classpath "C:\es" gives C:\es,
   * and -classpath C:\es gives "". It never returns null.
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
            {
                return "";
            }
        }


        String sssstr = eStr.substring(0,next_index);
        System.out.println("substring fetched : "+sssstr);

        return sssstr;
    }
  }

  /**
   * Prints a fixed marker; the message argument is not written anywhere.
   */
  public static void trace(String str)
  {
    try
    {
      System.out.println("9");
    }
    catch (Exception e)
    {
      System.out.println("10");
    }
  }

  public static void main(String[] args)
  {
    new Espeak(args);
  }

  /**
   * Expects at least three arguments in the order home file, classpath text, install directory.
   * Fewer raise ArrayIndexOutOfBoundsException.
   */
  public Espeak(String[] args)
  {
    eshome_path=args[0];
    espeak_path=args[1];
    currentDir=args[2];
    System.out.println("start");
    System.out.println("espeak_path-"+espeak_path);
    System.out.println("eshome_path-"+eshome_path);
    System.out.println("currentDir-"+currentDir);
    GenerateBathFile();
    System.out.println("2");
  }

}
