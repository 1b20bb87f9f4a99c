package com.cyrenia.openapi.uml.enum_;

import com.cyrenia.openapi.uml.UMLParameter;

/**
 * Enumeration of parameters. The typed next method and nextElement advance the same cursor.
 */
public interface UMLParameterEnumeration extends UMLElementEnumeration {
    /**
     * Returns the next element of the enumeration as a <tt>UMLParameter</tt>.
     *
     * @return UMLParameter
     */
    UMLParameter nextUMLParameter();
}
