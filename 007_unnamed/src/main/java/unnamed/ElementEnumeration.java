package unnamed;

import com.cyrenia.openapi.util.enum_.SingleEnumeration;
import com.cyrenia.together.service.io.query.VirtualFileOwner;
import com.cyrenia.together.service.io.query.VirtualFileSequence;

import java.util.Enumeration;

/**
 * Sequence of virtual files backed by an enumeration.
 */
public class ElementEnumeration implements VirtualFileSequence {
	/**
	 * The same enumeration is handed out on every call, so the sequence can be traversed only
	 * once.
	 */
	private Enumeration enumeration;

	/**
	 * Constructor for a sequence of one element
	 */
	public ElementEnumeration(VirtualFileOwner owner) {
		// Wraps a single owner so that it is the only element of the sequence.
		enumeration = new SingleEnumeration(owner);
	}
	
	/**
	 * Constructor
	 */
	public ElementEnumeration(Enumeration enum_) {
		// The given enumeration is kept as it is, so consuming it elsewhere also empties this
		// sequence.
		enumeration = enum_;
	}
	
	/**
	 * Returns Elements
	 * @see VirtualFileSequence#elements()
	 */
	public Enumeration elements() {
			return enumeration;
	}
}
