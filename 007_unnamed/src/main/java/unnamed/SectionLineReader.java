/*
 * Enumerates the lines of one section from a shared BufferedReader, stopping at a "[name]" header
 * line or at end of input. The header line is consumed but not returned, so the next reader starts
 * after it; getHeader gives its name, or null at end of input.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.Enumeration;

public class SectionLineReader implements Enumeration
{
  public BufferedReader reader;
  public String nextLine;
  public String header;


  public SectionLineReader(BufferedReader reader)
  {
    this.reader = reader;
    try
    {
      nextLine = this.reader.readLine();
    }
    catch(IOException e)
    {
    }
    header = parseHeader(nextLine);
  }


  public String getHeader()
  {
    return header;
  }

  public boolean hasMoreElements()
  {
    return (header == null && nextLine != null);
  }

  public Object nextElement()
  {
    String ret = nextLine;
    try
    {
      // Clearing first makes a failed read end the section just like end of input.
      nextLine = null;
      nextLine = reader.readLine();
    }
    catch(IOException e)
    {
    }
    header = parseHeader(nextLine);
    return ret;
  }

  public String parseHeader(String line)
  {
    String header = null;
    if(line != null && line.startsWith("[") && line.endsWith("]"))
    {
      header = line.substring(1, line.length() - 1);
    }
    return header;
  }
}
