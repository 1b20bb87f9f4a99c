/*
 * Turns a sectioned text file into properties plus a SectionList that remembers its line layout,
 * and writes properties back through that list.
 */
package unnamed;

import COM.objectspace.jgl.Array;

import com.cyrenia.openapi.util.properties.IProperties;
import com.cyrenia.together.tools.properties.PropertiesExternalizer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.Enumeration;

public class ProjectExternalizer implements PropertiesExternalizer
{
  static public String lineSeparator = System.getProperty( "line.separator");

  public ProjectExternalizer()
  {
  }

  public void composeExternal(Writer writer, Object state, IProperties properties) throws IOException
  {
    if( state == null)
    {
      // With no parsed state, an empty list makes writeTo group every property into new sections
      // by the text before its first dot.
      state = new SectionList();
    }

    if(state instanceof SectionList)
    {
      ((SectionList)state).writeTo( writer, properties);
    }
  }

  public Object parseExternal(Reader reader, IProperties properties) throws IOException
  {
    BufferedReader br = new BufferedReader(reader);
    Array sections = new Array();
    // Sections are parsed as they are enumerated, and parsing fills properties as a side effect.
    Enumeration e = new SectionEnumeration(br, properties);
    while(e.hasMoreElements())
    {
      sections.add(e.nextElement());
    }
    PropertiesSection[] tmp = new PropertiesSection[sections.size()];
    sections.copyTo( tmp);
    return new SectionList(tmp);
  }
}
