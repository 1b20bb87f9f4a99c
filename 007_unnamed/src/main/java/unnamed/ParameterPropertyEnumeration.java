/*
 * Turns an operation's parameter list into an enumeration of ParameterProperty objects. Each
 * parameter is wrapped when it is fetched, and every wrapper is given the same operation, so all
 * of them share one read-only check. A null operation or a missing parameter list leaves the
 * enumeration empty.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiProperty;
import com.cyrenia.openapi.rwi.enum_.RwiPropertyEnumeration;
import com.cyrenia.openapi.sci.SciFunction;
import com.cyrenia.openapi.sci.SciOperation;
import com.cyrenia.openapi.sci.SciParameter;
import com.cyrenia.openapi.sci.SciParameterList;
import com.cyrenia.openapi.sci.enum_.SciParameterEnumeration;

public class ParameterPropertyEnumeration
  implements RwiPropertyEnumeration {

  /**
   * Stays null when there is no operation or no parameter list, and both methods then report
   * nothing.
   */
  public SciParameterEnumeration parameters;
  public SciOperation operation;

  public ParameterPropertyEnumeration(SciOperation operation) {
    if (operation == null) {
      return;
    }
    this.operation = operation;
    // The operation is assumed to be a function.
    SciParameterList parameterList = ((SciFunction)operation).getParameterList();
    if (parameterList == null) {
      return;
    }
    parameters = parameterList.parameters();
  }

  @Override
  public boolean hasMoreElements() {
    if (parameters == null) {
      return false;
    }
    return parameters.hasMoreElements();
  }

  @Override
  public Object nextElement() {
    // Both element views advance the same underlying enumeration.
    return nextRwiProperty();
  }

  @Override
  public RwiProperty nextRwiProperty() {
    if (parameters == null) {
      return null;
    }
    // Each call consumes one parameter, so hasMoreElements should be checked first.
    SciParameter parameter = parameters.nextSciParameter();
    return new ParameterProperty(parameter, operation);
  }
}
