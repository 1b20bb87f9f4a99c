/*
 * Sends the model tree's diagnostics through the shared diagnostic facility under fixed
 * categories: normal traces under modelTree, not-yet-implemented notes under
 * modelTree_not_implemented, exceptions under modelTree_exception and assertions under
 * modelTree_assert. Whether the first two categories are enabled is read once, when the class is
 * initialized, and those cached flags guard the methods that use them.
 */
package com.cyrenia.together.impl.modelTree;

public class Diagnostic extends com.cyrenia.component.diagnostic.Diagnostic {
    public static final String myNormalCategory = "modelTree";
    public static final String myNotImplementedCategory = "modelTree_not_implemented";
    public static boolean myNormalTraceEnabled = com.cyrenia.component.diagnostic.Diagnostic.isTraceEnabled(myNormalCategory);
    public static boolean myNotImplementedTraceEnabled = com.cyrenia.component.diagnostic.Diagnostic.isTraceEnabled(myNotImplementedCategory);

    public static boolean assertWithMessage( java.lang.String messageDetails , boolean conditionValue )
    {
      return com.cyrenia.component.diagnostic.Diagnostic.assert_( "modelTree_assert" , messageDetails , conditionValue );
    }

    public static boolean assertCondition( boolean value )
    {
      return com.cyrenia.component.diagnostic.Diagnostic.assert_( "modelTree_assert" , "!!!" , value );
    }
  /**
   * Reports the value cached at class initialization, not a fresh query.
   */
  public static boolean isTraceEnabled() {
        return myNormalTraceEnabled;
    }

  public static void locatedTrace(java.lang.String message) {
        if (myNormalTraceEnabled) {
            getStackLine(2);
            com.cyrenia.component.diagnostic.Diagnostic.trace(myNormalCategory, message + " : " + getStackLine(2));
        }
    }

    public static void methodNotImplemented() {
        if (myNotImplementedTraceEnabled) {
            com.cyrenia.component.diagnostic.Diagnostic.trace(myNotImplementedCategory, "method not implemented yet : " + getStackLine(2));
        }
    }

    public static void methodNotImplemented(String methodName) {
        if (myNotImplementedTraceEnabled) {
            getStackLine(2);
            com.cyrenia.component.diagnostic.Diagnostic.trace(myNotImplementedCategory, "method not implemented yet " + methodName + " : " + getStackLine(2));
        }
    }

  /**
   * Unlike locatedTrace, this is not guarded by the cached flag, so whether the message is kept is
   * left to the base class's trace for the category.
   */
  public static void trace(java.lang.String message) {
    com.cyrenia.component.diagnostic.Diagnostic.trace(myNormalCategory, message);
  }
    /**
     * Throwables go to modelTree_exception, which has no cached flag here.
     */
    public static void trace(java.lang.Throwable message) {
        com.cyrenia.component.diagnostic.Diagnostic.trace("modelTree_exception" , message );
    }
}
