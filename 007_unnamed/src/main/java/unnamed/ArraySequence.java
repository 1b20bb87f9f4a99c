/*
 * Adapts an Array to the Sequence interface: elements() comes straight from the wrapped array,
 * which is kept by reference in a public final field rather than copied.
 */
package unnamed;

import COM.objectspace.jgl.Array;

import com.cyrenia.component.query.Sequence;

import java.util.Enumeration;

public final class ArraySequence implements Sequence {
    public final Array array;

    public ArraySequence(Array array1) {
        array = array1;
    }

    public Enumeration elements() {
        return array.elements();
    }

}
