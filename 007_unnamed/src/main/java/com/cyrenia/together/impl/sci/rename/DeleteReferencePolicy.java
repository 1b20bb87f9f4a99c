/*
 * Defines the reference-kind codes that are passed to needToDeleteReference, which decides whether
 * a reference to a removed element is deleted.
 */
package com.cyrenia.together.impl.sci.rename;

import com.cyrenia.openapi.sci.SciElement;

public interface DeleteReferencePolicy {
  int ATTRIBUTE_TYPE = 100;
  int OPERATION_RETURN_TYPE = 200;
  int PARAMETER_TYPE = 5;
  int EXTENDS_NAME = 6;
  int IMPLEMENTS_NAME = 7;
  int CLASS_NAME = 300;
  int THROW_NAME = 400;
  int COMMENT_REF = 500;
  boolean needToDeleteReference(SciElement element,int type);
}
