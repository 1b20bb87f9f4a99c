/*
 * Names a UML type by its name expression and an optional model id. Equality and hash code use
 * only the name expression, while getClassifier resolves the model id through the RWI model and
 * caches the result once it is a classifier.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.uml.UMLClassifier;
import com.cyrenia.openapi.uml.UMLType;

public class TypeReference implements UMLType {
  public UMLClassifier classifier = null;
  public String modelId = null;
  public String nameExpression;

  public boolean equals(Object obj) {
    if (obj == null) {
      return false;
    }

    // Two references are equal only when both name expressions are non-null and equal; the model
    // id and classifier are ignored, so int with and without a model id compare equal.
    if (!obj.getClass().equals(getClass())) {
      return false;
    }

    final TypeReference other = (TypeReference)obj;

    if (    other.getNameExpression() != null
         && getNameExpression() != null
         && other.getNameExpression().equals(getNameExpression())) {
      return true;
    }
    else {
      return false;
    }
  }

  public UMLClassifier getClassifier() {
    // A lookup that finds no element, or a non-classifier, leaves the cache null, so the next call
    // searches again.
    if (classifier == null && getModelId() != null) {
      LinkedElement element = LinkedElement.forRwiElement(RwiModelAccess.getModel().findElement(getModelId()));
      if (element instanceof UMLClassifier) {
        classifier = (UMLClassifier)element;
      }
    }

    return classifier;
  }

  public String getName() {
    return getNameExpression();
  }

  public String getNameExpression() {
    return nameExpression;
  }

  public String getModelId() {
	    return modelId;
  }

  public int hashCode() {
    return getNameExpression().hashCode();
  }
  
  public TypeReference(String nameExpression, String modelId) {
    this.nameExpression = nameExpression;
    this.modelId = modelId;
  }
}
