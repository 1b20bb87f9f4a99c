/*
 * Walks an iterator range lazily, keeping the next entry that passes the predicate in nextItem, so
 * hasMoreElements only checks whether an entry is held.
 */
package unnamed;

import COM.objectspace.jgl.InputIterator;
import COM.objectspace.jgl.UnaryPredicate;

import java.util.Enumeration;

/**
 * Enumerates the entries between two iterators that
 * match a predicate
 */
public class ChildEntryEnumeration implements Enumeration {

	public final ZipVirtualFile owner;
	public Object nextItem;
	public InputIterator position;
	public InputIterator limit;
	public UnaryPredicate filter;

	public ChildEntryEnumeration(ZipVirtualFile owner, InputIterator position, InputIterator limit, UnaryPredicate predicate) {
		this.owner = owner;
		this.position = position;
		this.limit = limit;
		this.filter = predicate;
		// Finds the first match before any call, so hasMoreElements is correct right away.
		advance();
	}
	
	public boolean hasMoreElements() {
		return nextItem != null;
	}

	private void advance() {
		nextItem = null;
		// Stops at limit or at the container end, whichever comes first.
		while(!position.equals(limit) && !position.atEnd()) {
			if(filter.execute(position.get())) {
				nextItem = position.get();
				position.advance();
				break;
			}
			position.advance();
		}
	}

	public Object nextElement() {
		if(hasMoreElements()) {
			Object result = nextItem;
			advance();
			return result;
		} else {
			// An exhausted enumeration returns null instead of throwing.
			return null;
		}
	}
}
