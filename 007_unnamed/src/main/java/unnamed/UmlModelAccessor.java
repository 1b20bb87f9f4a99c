package unnamed;

import com.cyrenia.openapi.uml.UmlModelAccess;

/**
 * Installs a RwiUmlModel as the UML model of UmlModelAccess.
 */
public class UmlModelAccessor extends UmlModelAccess {

	/**
	 * Each call sets both the model and a fresh enumeration utility.
	 */
	public static void install( final RwiUmlModel impl )	{
		UmlModelAccess.setModel( impl );
		UmlModelAccess.setEnumerationUtility( 
				new UmlEnumerationUtilityImpl() );
	}
}
