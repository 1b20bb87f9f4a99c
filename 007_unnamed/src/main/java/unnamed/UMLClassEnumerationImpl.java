package unnamed;

import com.cyrenia.openapi.uml.UMLClass;
import com.cyrenia.openapi.uml.enum_.UMLClassEnumeration;

import java.util.Enumeration;

/**
 * Class enumeration over a classifier iterator.
 */
public class UMLClassEnumerationImpl extends ClassifierIterator implements UMLClassEnumeration {

    public UMLClassEnumerationImpl(Enumeration rwi_classes)
	{
		super(rwi_classes);
	}

	public UMLClass nextUMLClass()
	{
		// Null without a wrapped enumeration; otherwise each element is cast to UMLClass.
		if (elements != null)
			return (UMLClass)elements.nextElement();
		else
			return null;
	}

}
