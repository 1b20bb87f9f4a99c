/*
 * Provides the read-only $operationDetailedName property for model elements backed by a code
 * operation; its value is the signature OperationNameBuilder builds from that operation. Writes
 * are refused: canSetProperty and isPropertyWritable answer false, and setProperty does nothing.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.extension.RwiPropertyProviderAdapter;
import com.cyrenia.openapi.sci.SciOperation;

public class OperationDetailedNameProperty extends RwiPropertyProviderAdapter
{
  public boolean isApplicable(RwiPropertyMap propertyMap)
  {
    // Non-element maps, and elements whose code element is not an operation, are excluded; this is
    // what lets getProperty cast without checks.
    if (!(propertyMap instanceof RwiElement)) {
      return false;
    }
    RwiElement element = (RwiElement)propertyMap;
    if ((element.getCodeElement() instanceof SciOperation)) {
      return true;
    }
    return false;
  }

  public boolean canSetProperty(RwiPropertyMap propertyMap, String value) {
    return false;
  }

  /**
   * Expects an element that isApplicable accepts; the casts fail on anything else.
   */
  public String getProperty(RwiPropertyMap propertyMap) {
    RwiElement element = (RwiElement)propertyMap;
    SciOperation ciOperation = (SciOperation)element.getCodeElement();
    OperationNameBuilder builder = new OperationNameBuilder(ciOperation);

    return builder.getSignature();
  }

  public String getPropertyName() {
    return "$operationDetailedName";
  }

  public boolean isPropertyReadable(RwiPropertyMap propertyMap) {
    return true;
  }

  public boolean isPropertyWritable(RwiPropertyMap propertyMap) {
    return false;
  }

  public void setProperty(RwiPropertyMap propertyMap, String value)
  {
  }
}
