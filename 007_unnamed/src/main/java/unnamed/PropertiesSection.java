/*
 * Parses the lines of one "[name]" section into properties reached through a view filtered on the
 * section name plus a dot, and writes them back in their original order. Each line becomes a
 * CommentLine or a VariableLine holding its final key. Repeated keys turn into numbered keys
 * tracked in indexCounts, and aliases records numbered keys from the file that were renumbered.
 * Properties that no line refers to are appended sorted by name.
 */
package unnamed;

import COM.objectspace.jgl.Array;
import COM.objectspace.jgl.HashMap;
import COM.objectspace.jgl.LessString;
import COM.objectspace.jgl.Sorting;

import com.cyrenia.component.diagnostic.Diagnostic;
import com.cyrenia.openapi.util.properties.FilteredNameProperties;
import com.cyrenia.openapi.util.properties.IProperties;
import com.cyrenia.openapi.util.properties.IPropertiesRO;
import com.cyrenia.util.function.PrefixFilter;

import java.util.Dictionary;
import java.util.Enumeration;

public class PropertiesSection
{
  public SectionLine[] lines;
  public String name;
  /**
   * Maps a repeated key to the next index nextKey may try; its presence also marks the key as
   * indexed.
   */
  public Dictionary indexCounts = new HashMap();
  /**
   * Maps a numbered key as written in the file, such as "Path.2", to the key it was actually
   * stored under.
   */
  public Dictionary aliases = new HashMap();

  public PropertiesSection(String name)
  {
    this.name = name;
    lines = new SectionLine[0];
  }

  public PropertiesSection(String name, Enumeration lineReader, IProperties properties)
  {
    this.name = name;
    // All lines are parsed here, so the line reader is drained before the constructor returns.
    FilteredNameProperties prefixFiltered = new FilteredNameProperties( properties, new PrefixFilter( getPrefix(), true));
    Array result = new Array();
    while(lineReader.hasMoreElements())
    {
      SectionLine sl = parseLine((String)lineReader.nextElement(), prefixFiltered);
      result.add( sl);
    }
    lines = new SectionLine[result.size()];
    result.copyTo( lines);
  }

  public String resolveKey(String startKey, IProperties properties)
  {
    String key = startKey;
    Enumeration aliasesToApply = aliases.keys();

    // Rewrites a key under a renumbered key: with alias "a.3" to "a.5", "a.3.x" becomes "a.5.x",
    // while "a.31" is skipped because the text after the alias, "1", is a number. At most one
    // alias is applied.
    while( aliasesToApply.hasMoreElements())
    {
      String currAlias = (String)aliasesToApply.nextElement();

      if( ! key.startsWith(  currAlias)) continue;

      int dotpos = key.indexOf(".",currAlias.length());

      try
      {
          int value = Integer.parseInt( key.substring( currAlias.length(), dotpos < 0 ? key.length() : dotpos));
          continue;
      }
      catch( NumberFormatException exc)
      {}

      key = (String)aliases.get( currAlias) + key.substring( currAlias.length());
      break;
    }

    // A numeric last part is split off and renumbered: "Path.2" gives key "Path" and then the next
    // free index; a bare "3" gives key "".
    int lastDot = key.lastIndexOf( ".");
    String aliasPart = key.substring( lastDot + 1); // position of last dot shall be >= -1
    String baseKey = null;

    try
    {
        int value = Integer.parseInt( aliasPart);
        baseKey = key;
        key = (lastDot < 0 ? "" : key.substring( 0, lastDot));
    }
    catch( NumberFormatException exc)
    {}

    if( indexProperty( key, properties) || baseKey != null)
    {
        key = nextKey( key, properties);
    }

    if( baseKey != null && ! baseKey.equals( key))
    {
        aliases.put( baseKey, key);
    }

    return key;
  }

  public void appendTo(StringBuffer buff)
  {
    buff.append("  Name: " + name + ProjectExternalizer.lineSeparator);
    buff.append("  Lines:" + ProjectExternalizer.lineSeparator);
    for(int i = 0; i < lines.length; i ++)
    {
      buff.append("    Line " + i + ProjectExternalizer.lineSeparator);
      lines[i].appendTo(buff);
      buff.append(ProjectExternalizer.lineSeparator);
    }
    buff.append("  Multivalue map:" + ProjectExternalizer.lineSeparator);
    for(Enumeration e = indexCounts.keys(); e.hasMoreElements();)
    {
      Object key = e.nextElement();
      buff.append("    key: <" + key + "> value: <" + indexCounts.get( key) + ">" + ProjectExternalizer.lineSeparator);
    }
  }

  public String formatEntry( String key, String value)
  {
    String result = key;

    // An empty key writes only the value when parseLine would store that line under key "". An
    // empty value, one starting with ";" or one holding "=" gets a leading "=" instead.
    result = (result.length() == 0 && value.length() > 0 && ! value.startsWith( ";") && value.indexOf( "=") < 0 ? "" : result + "=") + escape( value);

    return result;
  }

  public Enumeration collectEntries( IProperties properties)
  {
    IPropertiesRO prefixFilteredProperties = new FilteredNameProperties( properties, new PrefixFilter( getPrefix(), true /* strip prefix */));
    Array namesArray = new Array();
    Array resultLines = new Array();

    for( Enumeration e = prefixFilteredProperties.propertyNames(); e.hasMoreElements();)
    {
        Object currName = e.nextElement();
        if( ! namesArray.contains( currName))
        {
            namesArray.add( currName);
        }
    }

    // Sorting fixes the order in which properties that no line refers to are written.
    Sorting.sort( namesArray, new LessString());
    SectionLine[] sectionLines = getLines();

    for( int i = 0; i < sectionLines.length; ++i)
    {
        String currKey = sectionLines[i].getKey();
        if( currKey != null && indexCounts.get( currKey) != null)
        {
            // A key that was repeated later had its first value moved to index 0, so "Src" is read
            // as "Src.0".
            currKey = indexedKey( currKey, 0);
        }
        if( currKey == null)
        {
            String value = sectionLines[i].getValue( (IProperties) prefixFilteredProperties);
            if( value != null) resultLines.add( value);
        }
        else
        {
            String value = prefixFilteredProperties.getProperty( currKey, null);
            if( value != null)
            {
                resultLines.add( formatEntry( currKey, value));
                if( ProjectTrace.projectInfoEnabled) Diagnostic.trace( "Project.info", "Found variable: " + currKey + " , value: " + value);
                // Removing the name keeps it from being written a second time among the leftover
                // entries.
                namesArray.remove( currKey);
            }
        }
    }

    // Leftover names are properties no line refers to; they follow the remembered lines in sorted
    // order.
    for( Enumeration e = namesArray.elements(); e.hasMoreElements();)
    {
        String currEntry = (String)e.nextElement();
        String currValue = prefixFilteredProperties.getProperty( currEntry, null);
        if( ProjectTrace.projectInfoEnabled) Diagnostic.trace( "Project.info", "New variable: " + currEntry + " , value: " + currValue);
        if( currValue != null) resultLines.add( formatEntry( currEntry, currValue));
    }

    return resultLines.elements();
  }

  public String indexedKey(String key, int index)
  {
    // An empty key gives just the number: ("", 2) yields "2", ("Src", 2) yields "Src.2".
    return (key.length() == 0 ? "" + index : key + "." + index);
  }

  public boolean indexProperty(String key, IProperties properties)
  {
    Integer indexer = (Integer)indexCounts.get(  key);
    if( indexer != null) return true;
    // A key that already holds a value becomes indexed: after "Src=a", a second "Src" finds
    // "Src.0" free, so "a" moves to "Src.0", "Src" is cleared and the count becomes 1.
    String obj = ((IPropertiesRO)properties).getProperty(key, null);
    if(obj == null) return false;
    int index;
    for(index = 0; ; index++)
    {
      String ikey = indexedKey( key, index);
      Object found = ((IPropertiesRO)properties).getProperty(ikey, null);
      if( found == null)
      {
        properties.putProperty( key, null);
        properties.putProperty( ikey, obj);
        indexCounts.put(  key, new Integer( index + 1));
        break;
      }
    }
    return true;
  }

  public String getHeader()
  {
    // The unnamed section before the first header gets no header line.
    if( getName().length() > 0)
    {
      return "[" + getName() + "]";
    }
    return "";
  }

  public SectionLine getLine(int i)
  {
    return getLines()[i];
  }

  public SectionLine[] getLines()
  {
    return lines;
  }

  public String getName()
  {
    return name;
  }

  public String getPrefix()
  {
    return getName() + ".";
  }

  public boolean isCommentOrBlank(String line)
  {
    // Blank lines count as comments, so they are kept verbatim.
    return line.startsWith(";") || line.length() == 0;
  }

  public String nextKey(String key, IProperties properties)
  {
    Integer indexCount = (Integer)indexCounts.get(  key);
    int index = (indexCount == null ? 0 : indexCount.intValue());

    // Indexes that already hold a value are skipped: with count 1 and "Src.1" taken, the result is
    // "Src.2" and the count becomes 3.
    while( ( (IPropertiesRO) properties).getProperty(indexedKey( key, index), null) != null)
    {
        ++index;
    }
    String result = indexedKey( key, index);
    indexCounts.put(  key, new Integer( index + 1));
    return result;
  }

  public SectionLine parseLine(String line, IProperties properties)
  {
    SectionLine result;
    if(isCommentOrBlank(line))
    {
      result = new CommentLine(line);
    }
    else
    {
      String key = "";
      String value = null;
      int pos = line.indexOf("=");
      // Only an "=" after at least one character splits off a key; a line with no "=" or starting
      // with "=" gets key "", and since pos + 1 is 0 when "=" is absent, the whole line is then
      // the value.
      if(pos > 0)
      {
        key = line.substring(0, pos).trim();
      }
      value = unescape( line.substring(pos + 1));

      key = resolveKey( key, properties);

      // The resolved key, not the text from the file, is what the VariableLine keeps and what is
      // written back.
      properties.putProperty( key, value);
      result = new VariableLine( key);
    }
    return result;
  }

  /**
   * Escaping the backslash itself makes the round trip exact: a raw backslash followed by n is
   * written as three characters and reads back unchanged.
   */
  public static String[][] escapeTable = new String[][]
  {
    { "\\",   "\\\\"
    },
    { "\n",   "\\n"
    },
    { "\r",   "\\r"
    }
  };

  public String translateEscapes( String inputStr, int fromI, int toI) // 0 - true, 1 - escaped
  {
      StringBuffer resultBuff = null;
      int examPos = 0;
      // Each pass jumps to the earliest match of any row; unescaping a, backslash, backslash, n
      // finds the double backslash first and gives a, backslash, n rather than a newline.
      while( examPos < inputStr.length())
      {
          int candidatePos = inputStr.length();
          int escId = -1;

          for( int i = 0; i < escapeTable.length; ++i)
          {
              String candidateEscIntro = escapeTable[i][fromI];
              int currPos = inputStr.indexOf( candidateEscIntro, examPos);
              if( currPos < 0) currPos = inputStr.length();

              if( candidatePos > currPos)
              {
                  candidatePos = currPos;
                  escId = i;
              }
          }

          // The buffer is created only at the first match, so input with no escapes comes back as
          // the same string object.
          if( candidatePos < inputStr.length() || resultBuff != null)
          {
              if( resultBuff == null)
              {
                  resultBuff = new StringBuffer( inputStr.length() + 4);
              }
              resultBuff.append( inputStr.substring( examPos, candidatePos));

              if( escId >= 0)
              {
                  resultBuff.append( escapeTable[escId][toI]);
              }
          }

          examPos = candidatePos;

          if( escId >= 0)
          {
              examPos += escapeTable[escId][fromI].length();
          }
      }

      if( resultBuff == null)
      {
          return inputStr;
      }

      return resultBuff.toString();
  }

  public String unescape(String strValue)
  {
    return translateEscapes( strValue, 1, 0);
  }

  public String escape(String value)
  {
    return translateEscapes( value, 0, 1);
  }
}
