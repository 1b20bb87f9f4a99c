/*
 * Extends the JGL unary function with an executeInverse method for reversing it.
 */
package beltador.util;

import COM.objectspace.jgl.UnaryFunction;

public interface InvertibleFunction extends UnaryFunction {
    Object executeInverse(Object object);
}
