/*
 * Swaps a wrapped invertible function's directions: execute runs its inverse, and executeInverse
 * runs its forward function.
 */
package beltador.util;

public class UnaryInverse implements InvertibleFunction {
    public UnaryInverse(InvertibleFunction inverse) {
        myInverse = inverse;
    }

    public Object execute(Object arg) {
        return myInverse.executeInverse(arg);
    }

    public Object executeInverse(Object arg) {
        return myInverse.execute(arg);
    }

    private InvertibleFunction myInverse;
}
