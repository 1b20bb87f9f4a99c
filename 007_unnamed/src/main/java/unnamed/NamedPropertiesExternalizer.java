/*
 * Properties externalizer that hands reading and writing to a standard externalizer built from the
 * stored names. compose starts a write process, writes each property name with its value, then
 * closes the process.
 */
package unnamed;

import com.cyrenia.openapi.util.properties.IProperties;
import com.cyrenia.openapi.util.properties.IPropertiesRO;
import com.cyrenia.together.impl.propertiesExternalizer.standard.StandardPropertiesExternalizer;
import com.cyrenia.together.service.propertiesExternalizer.PropertiesExternalizer;
import com.cyrenia.together.service.propertiesExternalizer.ReadProcess;
import com.cyrenia.together.service.propertiesExternalizer.WriteProcess;

import java.io.Reader;
import java.io.Writer;
import java.util.Enumeration;

public class NamedPropertiesExternalizer implements PropertiesExternalizer {

  public String[] names;
  
  public NamedPropertiesExternalizer(String[] names) {
    this.names = names;
  }

  public void compose(IProperties props, Object params, Writer out) {
    WriteProcess writer = startComposing(out, params);
    // The props argument must also be an IPropertiesRO, or the cast throws ClassCastException.
    Enumeration e = ((IPropertiesRO)props).propertyNames();

    while (e.hasMoreElements()) {
      String name = (String)e.nextElement();
      String value = ((IPropertiesRO)props).getProperty(name, null);
      writer.putProperty(name, value);
    }

    // If putProperty throws, this close is skipped.
    writer.close();
  }

  public WriteProcess startComposing(Writer out, Object params) {
    // A new standard externalizer is built on each call, so later changes to the names array
    // affect later calls.
    return new StandardPropertiesExternalizer(names).startComposing(out, params);
  }

  public ReadProcess startParsing(Reader in) {
    return new StandardPropertiesExternalizer(names).startParsing(in);
  }
}
