/*
 * Provides read-only properties for message links and activations that point to where the called
 * operation is defined. A message link first consults its $generatedCallImplementation string,
 * parsed as key=value pairs, and returns a matching entry if one exists. Otherwise, and for
 * activations, which are first replaced by their activation message, the element named by the
 * operation property is looked up in the model. The requested name is mapped to that operation's
 * definition file or positions, falling back to the operation's property of the same name.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.extension.RwiPropertyProviderAdapter;

import java.util.Hashtable;
import java.util.StringTokenizer;

public class MessageDefinitionProperty extends RwiPropertyProviderAdapter
{
  /**
   * Name looked up in the parsed implementation string and on the operation; it is also what
   * getPropertyName reports.
   */
  public String propertyName;

  public MessageDefinitionProperty(String propertyName)
  {
    this.propertyName = propertyName;
  }

  public String getProperty(RwiPropertyMap propertyMap)
  {
    return getImplementationValue(propertyMap);
  }

  public String getImplementationValue(RwiPropertyMap propertyMap)
  {
    String shapeType = propertyMap.getProperty("$shapeType");
    if ("MessageLink".equals(shapeType)) {
      // The string built by MessageImplementationProvider, such as "$file=A.java;
      // $startPosition=120; $endPosition=160", takes precedence over the operation's definition
      // whenever it holds the requested name.
      String generatedCallImplementation = 
        propertyMap.getProperty("$generatedCallImplementation");
      if (generatedCallImplementation != null) {
        Hashtable propertyTable = 
          parseParameters(generatedCallImplementation);
        String value = (String)propertyTable.get(propertyName);
        if (value != null) {
          return value;
        }
      }

    }
    else if ("Activation".equals(shapeType)) {
      String activationMessage = 
        propertyMap.getProperty("activationMessage");
      // For activations, the rest of the lookup runs on the activation message element, not the
      // activation itself; a missing message gives null.
      propertyMap = RwiModelAccess.getModel().findElement(
        activationMessage);
      if (propertyMap == null) {
        return null;
      }

    }

    // Message links without a matching entry, and any other shape type, reach here and read
    // operation from the map passed in.
    String operationID = propertyMap.getProperty("operation");

    RwiPropertyMap operation = RwiModelAccess.getModel().findElement(operationID);

    String value = null;

    if (operation != null)
    {
      // Only the three location names are remapped to $definition properties; for example,
      // $startPosition reads $definitionStartPosition.
      if (propertyName.equals("$file"))
        value = operation.getProperty("$definitionFile");
      else if (propertyName.equals("$startPosition"))
        value = operation.getProperty("$definitionStartPosition");
      else if (propertyName.equals("$endPosition")) {
        value = operation.getProperty("$definitionEndPosition");
      }
      // When the mapped property is absent, or for any other name, the operation's own property of
      // that name is used.
      if (value == null) {
        value = operation.getProperty(propertyName);
      }
    }

    return value;
  }

  public String getPropertyName()
  {
    return propertyName;
  }

  public boolean isPropertyReadable(RwiPropertyMap propertyMap)
  {
    return true;
  }

  public boolean isPropertyWritable(RwiPropertyMap propertyMap)
  {
    return false;
  }

  public boolean isApplicable(RwiPropertyMap propertyMap)
  {
    String shapeType = propertyMap.getProperty("$shapeType");
    if ("MessageLink".equals(shapeType)) {
      return true;
    }

    if ("Activation".equals(shapeType)) {
      return true;
    }

    return false;
  }

  public Hashtable parseParameters(String parameters)
  {
    Hashtable propertyTable = new Hashtable();
    // Splits on ';' and keeps only pieces whose '=' is present and not first. For example, " $file
    // = A.java; =x; flag=" maps $file to A.java and flag to the empty string, and drops =x. Later
    // duplicate keys overwrite earlier ones.
    StringTokenizer tokenizer = new StringTokenizer(parameters, ";");
    while (tokenizer.hasMoreTokens()) {
      String parameter = tokenizer.nextToken();
      int equalOffset = parameter.indexOf('=');
      if (equalOffset > 0) {
        String key = parameter.substring(0, equalOffset);
        String value = "";
        if (equalOffset < parameter.length() - 1) {
          value = parameter.substring(equalOffset + 1);
        }
        propertyTable.put(key.trim(), value.trim());
      }
    }
    return propertyTable;
  }
}
