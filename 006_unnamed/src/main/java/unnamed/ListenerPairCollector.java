package unnamed;

import com.cyrenia.openapi.sci.SciOperation;
import com.cyrenia.openapi.sci.SciVariable;

import java.beans.Introspector;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Tool for collecting addXXXListener and removeXXXListener methods
 */
public class ListenerPairCollector {
	// A hashtable to hold the various add and remove listener operations
	// Keys are property names in the JavaBeans sense; values are Vectors of operations.
	public Hashtable operationsByProperty = null;

	// Pairs of add and remove operations found
	public Vector listenerPairs = null;

	// Property names in order encountered
	public Vector propertyNames = null;

	public ListenerPairCollector() {
		operationsByProperty = new Hashtable();
		listenerPairs = new Vector();
		propertyNames = new Vector();
	}

	/**
	 * Find the add and remove operations among the given operations and,
	 * if their single parameters have the same type, record them as a pair.
	 */
	private void addListenerPair(String propertyName, Vector operations) {
		// return if only one element
		if( operations.size() == 1 )
			return;

		SciOperation add = null;
		SciOperation remove = null;
		// iterate over vector of operations, trying to find addXXXListener and removeXXXListener

		for( int i=0; i<operations.size(); i++ ) {
			SciOperation operation = (SciOperation) operations.elementAt(i);
			// If several operations start with the same prefix, the last one wins; with none, add
			// or remove stays null.
			if( operation.getName().startsWith("add") )
				add = operation;
			else if( operation.getName().startsWith("remove") )
				remove = operation;
		}
		if( add == null || remove == null )
			return;

		// Pairs are kept only when both single parameters have the same canonical type text, so
		// qualified and short spellings of one type still match.
		if( !((SciVariable) BeanUtil.singleParameterOf(add)).getType().getCanonicalText()
				.equals(((SciVariable) BeanUtil.singleParameterOf(remove)).getType().getCanonicalText()) )
			return;

		// both have same type of one parameter - save them!
		listenerPairs.addElement( new EventSetPair( add, remove ) );
	}
	/**
	 * Return the number of listener names collected.
	 */
	public int getGroupCount() {
		return operationsByProperty.size();
	}


	public void addOperation( String propertyName, SciOperation operation ) {
		// drop the trailing "Listener"
		propertyName = Introspector.decapitalize( propertyName.substring(0,propertyName.length()-8) );
		Vector operations = (Vector) operationsByProperty.get( propertyName );
		if( operations == null ) {
			operations = new Vector();
			propertyNames.addElement( propertyName );
		}
		operations.addElement( operation );
		// Putting the vector back is needed only the first time; later calls add to the same
		// stored vector.
		operationsByProperty.put( propertyName, operations );
	}

	/**
	 * Returns the pairs of (add,remove) Listener methods whose single
	 * parameters have the same type, in the order the names were added.
	 */
	public Vector getListenerPairs() {
		// Each call rebuilds the pairs in the same vector, so calling this twice gives the same
		// pairs.
		listenerPairs.removeAllElements();
		for( int i=0; i<propertyNames.size(); i++ ) {
			String propertyName = (String) propertyNames.elementAt(i);
			addListenerPair( propertyName, (Vector) operationsByProperty.get(propertyName) );
		}
		return listenerPairs;
	}
}
