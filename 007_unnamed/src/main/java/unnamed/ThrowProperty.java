/*
 * Presents one throw specifier of an operation as a property whose value is the specifier's
 * reference text. Unlike the parameter case, a non-null value rewrites the reference text in place
 * instead of replacing the element, and null deletes the specifier. Only "$referencedElement" can
 * be set. It holds an element's unique name, which is resolved through the model. The object
 * serves as its own subproperty map.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiProperty;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.enum_.RwiPropertyEnumeration;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciModelAccess;
import com.cyrenia.openapi.sci.SciOperation;
import com.cyrenia.openapi.sci.SciReference;
import com.cyrenia.openapi.sci.SciThrowSpecifier;

public class ThrowProperty
  implements RwiProperty, RwiPropertyMap {

  /**
   * Used throughout as a reference, by casting.
   */
  public SciThrowSpecifier throwSpecifier;
  public SciOperation operation;

  public ThrowProperty(SciThrowSpecifier throwSpecifier, SciOperation operation) {
    this.throwSpecifier = throwSpecifier;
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
    // A value naming no element falls through to false, as do all other names.
    if (name.equals("$referencedElement")) {
      SciElement referencedElement = SciModelAccess.getModel().findElement(value);
      if (referencedElement != null) {
        return ((SciReference)throwSpecifier).canSetReferencedElement(referencedElement);
      }
    }
    return false;
  }

  @Override
  public boolean canSetProperty(String name, boolean value) {
    return false;
  }

  /**
   * A null value asks whether the specifier can be deleted. Any other text asks whether the
   * reference text may become that text.
   */
  @Override
  public boolean canSetValue(String value) {
    if (throwSpecifier == null) {
      return false;
    }
    if (value == null) {
      return throwSpecifier.canDelete();
    }
    SciReference ref = (SciReference)throwSpecifier;
    return ref.canSetReferenceText(value);
  }

  @Override
  public String getName() {
    if (throwSpecifier == null) {
      return null;
    }
    // "$throw" is reported only while a specifier is wrapped.
    return "$throw";
  }

  @Override
  public String getProperty(String name) {
    if (name.equals("$name")) {
      // "$name" can be read here, although isPropertyReadable reports only "$referencedElement".
      return ((SciElement)throwSpecifier).getName();
    }
    if (name.equals("$referencedElement")) {
      SciReference ref = (SciReference)throwSpecifier;
      SciElement referencedElement = ref.getReferencedElement();
      // An unresolved reference yields null, so hasProperty reports the name as absent.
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
    if (throwSpecifier == null) {
      return null;
    }
    return throwSpecifier.getText();
  }

  @Override
  public boolean hasProperty(String name) {
    return getProperty(name) != null;
  }

  @Override
  public boolean isPropertyReadable(String name) {
    if (name.equals("$referencedElement")) {
      return true;
    }
    return false;
  }

  @Override
  public boolean isPropertyWritable(String name) {
    // Depends only on the specifier's read-only flag, whatever the name.
    return !throwSpecifier.isReadOnly();
  }

  @Override
  public boolean isWritable() {
    if (throwSpecifier == null) {
      return false;
    }
    // The owning operation's flag governs the value once a specifier exists.
    return !operation.isReadOnly();
  }

  @Override
  public RwiPropertyEnumeration properties() {
    return EmptyPropertyEnumeration.getInstance();
  }

  @Override
  public RwiPropertyEnumeration properties(String name) {
    return EmptyPropertyEnumeration.getInstance();
  }

  @Override
  public void setProperty(String name, String value) {
    // Other names are ignored. An unknown element name leaves the reference unchanged.
    if (name.equals("$referencedElement")) {
      SciElement referencedElement = SciModelAccess.getModel().findElement(value);
      if (referencedElement != null) {
        SciReference ref = (SciReference)throwSpecifier;
        ref.setReferencedElement(referencedElement);
      }
    }
  }

  @Override
  public void setProperty(String name, boolean value) {
  }

  @Override
  public void setValue(String value) {
    if (throwSpecifier == null) {
      return;
    }
    if (value == null) {
      // Deletion keeps the field pointing at the removed specifier.
      throwSpecifier.delete();
      return;
    }
    SciReference ref = (SciReference)throwSpecifier;
    // The element stays the same, and only its reference text is rewritten.
    ref.setReferenceText(value);
  }
}
