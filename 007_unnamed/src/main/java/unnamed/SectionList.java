/*
 * Holds the parsed sections of a project file and writes all current properties back in sectioned
 * form. writeTo first adds a section for each property name that no existing section claims, named
 * by the text before its first dot. It then emits each section's header and entries, buffering
 * everything before writing.
 */
package unnamed;

import COM.objectspace.jgl.Array;

import com.cyrenia.component.diagnostic.Diagnostic;
import com.cyrenia.openapi.util.properties.IProperties;
import com.cyrenia.openapi.util.properties.IPropertiesRO;

import java.io.IOException;
import java.io.Writer;
import java.util.Enumeration;

public class SectionList
{
  public PropertiesSection[] sections;

  public SectionList()
  {
    this( new PropertiesSection[0]);
  }

  public SectionList(PropertiesSection[] sections)
  {
    this.sections = sections;
  }

  public void writeTo(Writer writer, IProperties properties) throws IOException
  {
    Array dataBuff = new Array();
    Array insertedSects = new Array();

    for (Enumeration e = ((IPropertiesRO)properties).propertyNames(); e.hasMoreElements();)
    {
      String currProjKey = (String)e.nextElement();

      if( ProjectTrace.projectInfoEnabled) Diagnostic.trace( "Project.info", "key: " + currProjKey);

      boolean amongSects = false;

      for( int i = 0; i < sections.length; ++i)
      {
        // A key belongs to a section when it starts with the section name plus a dot; for the
        // unnamed section that prefix is just ".".
        if( sections[i].getPrefix() != null && currProjKey.startsWith( sections[i].getPrefix()))
        {
          amongSects = true;
          break;
        }
      }

      if( true != amongSects)
      {
        String pstr = currProjKey;
        int dot = currProjKey.indexOf( ".");
        if( dot >= 0)
        {
          // "Build.Target" gives section "Build"; a key without a dot names a section after the
          // whole key.
          pstr = pstr.substring( 0, dot);
        };

        boolean babsent = true;
        // Several keys under one name add only one section.
        for( Enumeration es = insertedSects.elements(); es.hasMoreElements();)
        {
            PropertiesSection sx = (PropertiesSection)es.nextElement();
            if( sx.getName().equals( pstr))
            {
                babsent = false;
                break;
            }
        }

        if( babsent)
        {
            insertedSects.add( new PropertiesSection( pstr));

            if( ProjectTrace.projectInfoEnabled) Diagnostic.trace( "Project.info", "Section added: " + pstr);
        }
      }
    }

    PropertiesSection[] idates = new PropertiesSection[sections.length + insertedSects.size()];
    for( int idateid = 0; idateid < idates.length; ++idateid)
    {
        // Parsed sections keep their file order, and new ones follow in the order their keys were
        // first met.
        idates[idateid] = (idateid < sections.length ? sections[idateid] : (PropertiesSection)insertedSects.at( idateid - sections.length));
    }

    for(int i = 0; i < idates.length; i ++)
    {
      String header = idates[i].getHeader();

      if( ProjectTrace.projectInfoEnabled) Diagnostic.trace( "Project.info", "processing: " + header);

      // The unnamed section writes no header line.
      if( header.length() != 0) dataBuff.add( header);

      for( Enumeration e = idates[i].collectEntries( properties); e.hasMoreElements(); )
      {
        dataBuff.add( (String)e.nextElement());
      }
    }

    // Writing begins only after every section is collected, so an exception while collecting
    // leaves the writer untouched.
    for(Enumeration e = dataBuff.elements(); e.hasMoreElements();)
    {
      writer.write( (String)e.nextElement() + ProjectExternalizer.lineSeparator);
    }

    writer.flush();
  }

  public PropertiesSection getSection(int i)
  {
    return getSections()[i];
  }

  public PropertiesSection[] getSections()
  {
    return sections;
  }

  public String toString()
  {
    StringBuffer buff = new StringBuffer();
    for(int i = 0; i < sections.length; i ++)
    {
      buff.append("Section " + i + ProjectExternalizer.lineSeparator);
      sections[i].appendTo(buff);
    }
    return buff.toString();
  }
}
