package unnamed;

import com.cyrenia.openapi.rwi.RwiContainer;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.enum_.RwiElementEnumeration;

import java.util.Vector;

/**
 * Name validation and lookup helpers for diagram elements.
 */
public abstract class RwiNameUtil
    implements ImportConstants, XmlNodeTypes
{
    /**
     * Ensures that the name of a new or changed element is unique within the applicable shape type, package
     * or namespace, depending on the element type.
      * @param newElement The new or changed element whose name is to be checked.
      * @param newName The new name.
      * @throws XmlMessageException Indicates either a name duplication error or an illegal character.
      */
    public static void
	    ensureUniqueName(com.cyrenia.openapi.rwi.RwiElement newElement, String newName)
	    throws XmlMessageException
    {
	// With no resolvable container the check is skipped entirely, even for an invalid name.
	ensureUniqueNameIn(newElement, newName, getContainerOf(newElement));
    }
    /**
	 * Ensures that the name of a new or changed element is unique within the applicable shape type, package
	 * or namespace, depending on the element type.
     * @param newElement The new or changed element whose name is to be checked.
     * @param newName The new name.
     * @param ownerContainer The container in which to check for duplicates.
	 * @throws XmlMessageException Indicates either a name duplication error or an illegal character.
     */
    //--------------------------------------------------------------------------------------------
    public static void
	    ensureUniqueNameIn(
		    com.cyrenia.openapi.rwi.RwiElement newElement, String newName,
		    com.cyrenia.openapi.rwi.RwiContainer ownerContainer)
	    throws XmlMessageException
    //--------------------------------------------------------------------------------------------
    {
	// A null container accepts any name, including an invalid one, because validation happens
	// after this.
	if( ownerContainer == null ) return;

	if( !isValidName(newName) )
	{
	    throw new XmlMessageException("*.property.name.error.illegal", new String[] {newName});
	}

	String shapeType = ((RwiPropertyMap)newElement).getProperty("$shapeType");
	for(com.cyrenia.openapi.rwi.enum_.RwiElementEnumeration e = elementsOf(ownerContainer); e.hasMoreElements(); )
	{
	    RwiPropertyMap element = (RwiPropertyMap)e.nextRwiElement();
	    // The element being renamed is skipped, so keeping its current name is not a duplicate.
	    if( element.equals(newElement) ) continue;
	    // An element and a reference to it share a namespace, so e.g. an xmlElementRef named "a"
	    // blocks a new xmlElement "a".
	    if( shapesMatch(element.getProperty("$shapeType"), shapeType) )
	    {
		if( newName.equals(element.getProperty("$name")) )
		{
		    throw new XmlMessageException("*.property.name.error.exists", new String[] {newName, StructureDiagramMessages.lookupMessage(shapeType)});
		}
	    }
	}
    }
    //--------------------------------------------------------------------------------------------
    public static String
	    checkNameAvailable(String newName, com.cyrenia.openapi.rwi.RwiContainer ownerContainer, String shapeType)
	    throws XmlMessageException
    //--------------------------------------------------------------------------------------------
    {
	// Nothing reads this vector. Unlike ensureUniqueNameIn, this neither validates the name nor
	// skips any element, and a null container throws.
	Vector legalChars = new Vector();
	for(com.cyrenia.openapi.rwi.enum_.RwiElementEnumeration e = elementsOf(ownerContainer); e.hasMoreElements(); )
	{
	    RwiPropertyMap element = (RwiPropertyMap)e.nextRwiElement();
	    if( shapesMatch(element.getProperty("$shapeType"), shapeType) )
	    {
		if( newName.equals(element.getProperty("$name")) )
		{
		    throw new XmlMessageException("*.property.name.error.exists", new String[] {newName, StructureDiagramMessages.lookupMessage(shapeType)});
		}
	    }
	}
	return newName;
    }
    /**
     * Tests whether a name is valid.
     * The name must not be empty, the ':' must neither begin nor end the name,
     * and the namePart must not contain another ':'. <br>
     * Currently the check of the single name parts is a dummy and always passes.
     * @param testString The name to be tested, formated in namePart or nsPart:namePart.
     * @return True if the string is valid; false otherwise.
     */
    //--------------------------------------------------------------------------------------------
    public static boolean isValidName(String testString)
    //--------------------------------------------------------------------------------------------
    {
	if( testString == null )
	{
	    return false;
	}
	int strLen = testString.length();
	if( strLen == 0 )
	{
	    return false;
	}
	int posColon = testString.indexOf(':');
	// Rejects ":a" and "a:"; a name that is just ":" fails here too.
	if( posColon == 0 || posColon == strLen - 1 )
	{
	    // neither nsPart nor namePart may be empty
	    return false;
	}
	String namePart;
	String nsPart = "";
	// Only the first colon separates the parts; "a:b:c" is rejected because the local part still
	// has a colon.
	if( posColon > 0 )
	{
	    nsPart = testString.substring(0, posColon);
	    namePart = testString.substring(posColon + 1, strLen);
	    int next = namePart.indexOf(':');
	    if( next != -1 )
	    {
		return false;
	    }
	}
	else
	{
	    namePart = testString;
	}
	// isValidNamePart always returns true, so in practice only the colon rules apply.
	if( !isValidNamePart(namePart) ) return false;
	if( !isValidNamePart(nsPart) ) return false;
	return true;
    }
    /**
     * Checks whether the specified shape type matches the specified value.
     * The test comprises equality and compatibility between reference shape types and their actual declarations.
     * @param testedShapeType The shape type to be tested.
     * @param givenShapeType The shape type to test for.
     * @return True if both shapes match; false otherwise.
     */
    //--------------------------------------------------------------------------------------------
    private static boolean shapesMatch(String testedShapeType, String givenShapeType)
    //--------------------------------------------------------------------------------------------
    {
	// A null on either side never matches, so untyped elements are never counted as duplicates.
	if( testedShapeType == null || givenShapeType == null )
	{
	    return false;
	}
	if( testedShapeType.equals(givenShapeType) )
	{
	    return true;
	}
	// Matching goes both ways between each declaration type and its reference type.
	if( testedShapeType.equals("xmlAttribute") && givenShapeType.equals("xmlAttributeRef")
		|| givenShapeType.equals("xmlAttribute") && testedShapeType.equals("xmlAttributeRef")
		|| testedShapeType.equals("xmlElement") && givenShapeType.equals("xmlElementRef")
		|| givenShapeType.equals("xmlElement") && testedShapeType.equals("xmlElementRef")
		|| testedShapeType.equals("xmlModelGroup") && givenShapeType.equals("xmlModelGroupRef")
		|| givenShapeType.equals("xmlModelGroup") && testedShapeType.equals("xmlModelGroupRef")
		|| testedShapeType.equals("xmlAttributeGroup") && givenShapeType.equals("xmlAttributeGroupRef")
		|| givenShapeType.equals("xmlAttributeGroup") && testedShapeType.equals("xmlAttributeGroupRef")
		)
	{
	    return true;
	}
	return false;
    }
    /**
     * Searches an element in a container with specified name and shape type and returns it.
     * @param name the $name property of the element to find
     * @param shapeType The shapetype for which to search the element.
     * @param container the container to search in
     * @return the element or null
     */
    //--------------------------------------------------------------------------------------------
    public static RwiElement findElementByName(String name, String shapeType, RwiContainer container)
    //--------------------------------------------------------------------------------------------
    {
	if( container == null || name == null )
	{
	    return null;
	}
	// Only direct elements are searched; a diagram passed here is not redirected to its design
	// package the way elementsOf does.
	for(RwiElementEnumeration e = container.elements(); e.hasMoreElements(); )
	{
	    RwiElement element = e.nextRwiElement();
	    if( shapesMatch(((RwiPropertyMap)element).getProperty("$shapeType"), shapeType) )
	    {
		if( name.equals(((RwiPropertyMap)element).getProperty("$name")) )
		{
		    return element;
		}
	    }
	}
	return null;
    }
    /**
     * Searches all elements in a container and returns those which matched the shape.
     * @param shapeType The shapetype for which to search the element.
     * @param container the container to search in
     * @return an array of matched elements, possibly empty
     */
    //--------------------------------------------------------------------------------------------
    public static RwiElement[] findElementsOfShape(String shapeType, RwiContainer container)
    //--------------------------------------------------------------------------------------------
    {
	Vector list = new Vector();
	// Returns an empty array rather than null, so callers can loop over the result without
	// checking.
	if( container == null )
	{
	    return new RwiElement[0];
	}
	for(RwiElementEnumeration e = container.elements(); e.hasMoreElements(); )
	{
	    RwiPropertyMap element = (RwiPropertyMap)e.nextRwiElement();
	    if( shapesMatch(element.getProperty("$shapeType"), shapeType) )
	    {
		list.add(element);
	    }
	}
	RwiElement[] arr = new RwiElement[list.size()];
	for(int i = 0; i < arr.length; i++)
	{
	    arr[i] = (RwiElement)list.elementAt(i);
	}
	return arr;
    }
    /**
     * Returns the container of an element.
     * For member elements the owner node, for packages the containing package, for diagrams
     * the design package, and for nodes the surrounding container is returned.
     * @param element the element
     * @return the container
     */
    //--------------------------------------------------------------------------------------------
    private static com.cyrenia.openapi.rwi.RwiContainer
	    getContainerOf(com.cyrenia.openapi.rwi.RwiElement element)
    //--------------------------------------------------------------------------------------------
    {
	if( element == null ) return null;
	if( element instanceof com.cyrenia.openapi.rwi.RwiMember )
	{
	    return ((com.cyrenia.openapi.rwi.RwiMember)element).getContainingNode();
	}
	else if( element instanceof com.cyrenia.openapi.rwi.RwiNode )
	{
	    // A node that is not nested in another node falls back to its package.
	    com.cyrenia.openapi.rwi.RwiContainer container = ((com.cyrenia.openapi.rwi.RwiNode)element).getContainingNode();
	    if( container == null )
	    {
		container = ((com.cyrenia.openapi.rwi.RwiNode)element).getContainingPackage();
	    }
	    return container;
	}
	else if( element instanceof com.cyrenia.openapi.rwi.RwiPackage )
	{
	    return ((com.cyrenia.openapi.rwi.RwiPackage)element).getContainingPackage();
	}
	else if( element instanceof com.cyrenia.openapi.rwi.RwiDiagram )
	{
	    return ((com.cyrenia.openapi.rwi.RwiDiagram)element).getDesignPackage();
	}
	return null;
    }
    //--------------------------------------------------------------------------------------------
    private static com.cyrenia.openapi.rwi.enum_.RwiElementEnumeration
	    elementsOf(com.cyrenia.openapi.rwi.RwiContainer container)
	    throws XmlMessageException
    //--------------------------------------------------------------------------------------------
    {
	// Unlike findElementByName, a null container is an error here.
	if( container == null )
	{
	    throw new XmlMessageException("*.error.unknown");
	}
	if( container instanceof com.cyrenia.openapi.rwi.RwiDiagram )
	{
	    // A diagram is searched through its design package, so names must be unique across the
	    // package, not only within the one diagram.
	    return ((com.cyrenia.openapi.rwi.RwiContainer)((com.cyrenia.openapi.rwi.RwiDiagram)container).getDesignPackage()).elements();
	}
	return container.elements();
    }
    public static String generateUniqueName(RwiElement newElement, String prefix, String suffix)
	    throws XmlMessageException
    {
	return generateUniqueNameIn(newElement, prefix, suffix, getContainerOf(newElement));
    }
    public static String generateUniqueNameIn(
	    RwiElement newElement, String prefix, String suffix, RwiContainer ownerContainer)
	    throws XmlMessageException
    {
	if( newElement == null ) throw new XmlMessageException("*.error.unknown");
	Vector names = new Vector();
	String shapeType = ((RwiPropertyMap)newElement).getProperty("$shapeType");
	for(RwiElementEnumeration e = elementsOf(ownerContainer); e.hasMoreElements(); )
	{
	    RwiPropertyMap element = (RwiPropertyMap)e.nextRwiElement();
	    if( element.equals(newElement) ) continue;
	    if( shapesMatch(element.getProperty("$shapeType"), shapeType) )
	    {
		names.add(element.getProperty("$name"));
	    }
	}
	// Numbering starts at 1 and takes the first free number; with "x1" and "x2" taken and prefix
	// "x", the result is "x3". Gaps are reused.
	String candidate = prefix + 1 + suffix;
	for(int i = 2; names.contains(candidate); i++)
	{
	    candidate = prefix + i + suffix;
	}
	// The prefix and suffix decide validity, e.g. a prefix starting with ':' always fails.
	if( !isValidName(candidate) )
	{
	    throw new XmlMessageException("*.property.name.error.illegal", new String[] {candidate});
	}
	return candidate;
    }
    private static boolean isValidNamePart(String testString )
    {
	// Always true, so every name part passes.
	return true;
    }
}
