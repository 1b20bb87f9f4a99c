/*
 * Turns an operation's throw list into an enumeration of ThrowProperty objects, wrapping each
 * specifier when it is fetched. Every wrapper is given the same operation, so isWritable on each
 * consults that operation. If the operation is null or has no throw list, the specifier
 * enumeration stays null and the enumeration reports no elements.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiProperty;
import com.cyrenia.openapi.rwi.enum_.RwiPropertyEnumeration;
import com.cyrenia.openapi.sci.SciFunction;
import com.cyrenia.openapi.sci.SciOperation;
import com.cyrenia.openapi.sci.SciThrowList;
import com.cyrenia.openapi.sci.SciThrowSpecifier;
import com.cyrenia.openapi.sci.enum_.SciThrowSpecifierEnumeration;

public class ThrowPropertyEnumeration
  implements RwiPropertyEnumeration {

  /**
   * Null when there is no operation or no throw list, and both methods then treat the enumeration
   * as empty.
   */
  public SciThrowSpecifierEnumeration throwSpecifiers;
  public SciOperation operation;

  public ThrowPropertyEnumeration(SciOperation operation) {
    if (operation == null) {
      return;
    }
    this.operation = operation;
    // The operation is assumed to be a function.
    SciThrowList throwList = ((SciFunction)operation).getThrowList();
    if (throwList == null) {
      return;
    }
    throwSpecifiers = throwList.throwSpecifiers();
  }

  @Override
  public boolean hasMoreElements() {
    if (throwSpecifiers == null) {
      return false;
    }
    return throwSpecifiers.hasMoreElements();
  }

  @Override
  public Object nextElement() {
    // Both element views advance the same underlying enumeration.
    return nextRwiProperty();
  }

  @Override
  public RwiProperty nextRwiProperty() {
    if (throwSpecifiers == null) {
      return null;
    }
    // Each call consumes one specifier, so hasMoreElements should be checked first.
    SciThrowSpecifier throwSpecifier = throwSpecifiers.nextSciThrowSpecifier();
    return new ThrowProperty(throwSpecifier, operation);
  }
}
