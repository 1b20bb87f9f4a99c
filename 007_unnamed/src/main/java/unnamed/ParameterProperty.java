/*
 * Presents one parameter of an operation as a property whose value is the parameter's source text,
 * with the named subproperties "$name", "$type" and "$typeReferencedElement". Setting the value
 * builds a fresh parameter from the text through the model's generic factory for the parameter's
 * language and swaps it in, or deletes the parameter when the value is null. The object serves as
 * its own subproperty map. Each canSet method runs the same lookup as its setter, so callers can
 * test a change before making it.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiProperty;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.enum_.RwiPropertyEnumeration;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciGenericFactoryException;
import com.cyrenia.openapi.sci.SciModelAccess;
import com.cyrenia.openapi.sci.SciOperation;
import com.cyrenia.openapi.sci.SciParameter;
import com.cyrenia.openapi.sci.SciReference;
import com.cyrenia.openapi.sci.SciVariable;

public class ParameterProperty
  implements RwiProperty, RwiPropertyMap {

  /**
   * Reassigned by setValue to the element returned by replace, so later reads and writes act on
   * the replacement.
   */
  public SciParameter parameter;
  /**
   * In this class it is read only by isWritable.
   */
  public SciOperation operation;

  public ParameterProperty(SciParameter parameter, SciOperation operation) {
    this.parameter = parameter;
    this.operation = operation;
  }

  @Override
  public RwiProperty addProperty(String name, String value) {
    return null;
  }

  @Override
  public boolean canAddProperty(String name, String value) {
    return false;
  }

  @Override
  public boolean canSetProperty(String name, String value) {
    // The name must be non-null, since equals is called on it.
    if (name.equals("$name")) {
      return parameter.canSetName(value);
    }
    if (name.equals("$type")) {
      return ((SciVariable)parameter).getType().canSetText(value);
    }
    // The value is looked up as an element name, and the parameter's type is cast to a reference.
    // When no element matches, control falls through to false.
    if (name.equals("$typeReferencedElement")) {
      SciElement referencedElement = SciModelAccess.getModel().findElement(value);
      if (referencedElement != null) {
        SciReference ref = (SciReference)((SciVariable)parameter).getType();
        return ref.canSetReferencedElement(referencedElement);
      }
    }
    return false;
  }

  @Override
  public boolean canSetProperty(String name, boolean value) {
    return false;
  }

  @Override
  public boolean canSetValue(String value) {
    // A null value means deletion, so it is judged by canDelete. Any other text is parsed into a
    // candidate parameter that is only passed to canReplace.
    if (parameter == null) {
      return false;
    }
    if (value == null) {
      return parameter.canDelete();
    }
    try {
      SciParameter newParameter = SciModelAccess.getModel().
              getGenericFactory(parameter.getLanguage()).newParameter(value);
      // A null candidate or a factory exception yields false, matching setValue, which leaves the
      // parameter unchanged in both cases.
      if (newParameter == null) {
        return false;
      }
      return parameter.canReplace(newParameter);
    } catch(SciGenericFactoryException e) {}
    return false;
  }

  @Override
  public String getName() {
    // "$parameter" is reported only while a parameter is wrapped.
    if (parameter == null) {
      return null;
    }
    return "$parameter";
  }

  @Override
  public String getProperty(String name) {
    if (name.equals("$name")) {
      return parameter.getName();
    }
    if (name.equals("$type")) {
      return ((SciVariable)parameter).getType().getText();
    }
    if (name.equals("$typeReferencedElement")) {
      SciReference ref = (SciReference)((SciVariable)parameter).getType();
      SciElement referencedElement = ref.getReferencedElement();
      // An unresolved type reference yields null, which also makes hasProperty false for this
      // name.
      if (referencedElement == null) {
        return null;
      }
      return referencedElement.getUniqueName();
    }
    return null;
  }

  @Override
  public RwiPropertyMap getSubproperties() {
    return this;
  }

  @Override
  public String getValue() {
    if (parameter == null) {
      return null;
    }
    return parameter.getText();
  }

  @Override
  public boolean hasProperty(String name) {
    // A name counts as present only when its value reads as non-null, so unknown names and
    // unresolved references are absent.
    return getProperty(name) != null;
  }

  @Override
  public boolean isPropertyReadable(String name) {
    if (name.equals("$name")) {
      return true;
    }
    if (name.equals("$type")) {
      return true;
    }
    if (name.equals("$typeReferencedElement")) {
      return true;
    }
    return false;
  }

  @Override
  public boolean isPropertyWritable(String name) {
    // Depends only on the parameter's read-only flag, whatever the name.
    return !parameter.isReadOnly();
  }

  @Override
  public boolean isWritable() {
    if (parameter == null) {
      return false;
    }
    // The parameter must exist, and the owning operation decides whether the value may change.
    return !operation.isReadOnly();
  }

  @Override
  public RwiPropertyEnumeration properties() {
    // The named subproperties are reached only by name, never by enumeration.
    return EmptyPropertyEnumeration.getInstance();
  }

  @Override
  public RwiPropertyEnumeration properties(String name) {
    return EmptyPropertyEnumeration.getInstance();
  }

  @Override
  public void setProperty(String name, String value) {
    // Unknown names are ignored. For "$typeReferencedElement", a name that matches no element
    // leaves the reference unchanged.
    if (name.equals("$name")) {
      parameter.setName(value);
    }
    if (name.equals("$type")) {
      ((SciVariable)parameter).getType().setText(value);
    }
    if (name.equals("$typeReferencedElement")) {
      SciElement referencedElement = SciModelAccess.getModel().findElement(value);
      if (referencedElement != null) {
        SciReference ref = (SciReference)((SciVariable)parameter).getType();
        ref.setReferencedElement(referencedElement);
      }
    }
  }

  @Override
  public void setProperty(String name, boolean value) {
  }

  @Override
  public void setValue(String value) {
    if (parameter == null) {
      return;
    }
    // The field still holds the deleted parameter afterwards.
    if (value == null) {
      parameter.delete();
      return;
    }
    try {
      SciParameter newParameter = SciModelAccess.getModel().
              getGenericFactory(parameter.getLanguage()).newParameter(value);
      if (newParameter == null) {
        return;
      }
      // The returned element is kept, so later calls target the new parameter rather than the one
      // that was replaced.
      parameter = (SciParameter)parameter.replace(newParameter);
    } catch(SciGenericFactoryException e) {}
  }
}
