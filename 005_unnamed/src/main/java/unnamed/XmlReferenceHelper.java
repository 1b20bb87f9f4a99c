package unnamed;

import com.cyrenia.openapi.rwi.RwiContainer;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.enum_.RwiElementEnumeration;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Static helpers that check, find and validate references between XML shapes, such as an
 * "xmlElementRef" pointing at an "xmlElement" through its "$ref" property.
 */
public abstract class XmlReferenceHelper implements ImportConstants, XmlNodeTypes {

	/**
	 * Creates new reference in the container of the given reference element.
	 * 
	 * @param abstractRwiElements
	 *            the reference element.
	 * @param newReference
	 *            the referred element.
	 * @throws XmlMessageException
	 *             if either of given elements is NULL or their shape types do
	 *             not match or reference loop is detected or such reference
	 *             already exists.
	 */
	public static void createReference(RwiElement abstractRwiElements, RwiElement newReference)
			throws XmlMessageException {

		createReferenceIn(abstractRwiElements, newReference, resolveContainer(abstractRwiElements));
	}

	/**
	 * Creates new reference to given element in given container.
	 * 
	 * @param abstractRwiElement0
	 *            the reference element.
	 * @param elementToAdd
	 *            the referred element.
	 * @param destination
	 *            container in which reference will be created.
	 * @throws XmlMessageException
	 *             if either of given elements is NULL or shape type of new
	 *             reference is not correct or reference loop is detected or
	 *             there is an element with an equal name already in given
	 *             container.
	 */
	public static void createReferenceIn(RwiElement abstractRwiElement0, RwiElement elementToAdd, RwiContainer destination)
			throws XmlMessageException {

		// A missing destination is silently accepted, before the null and type checks of the two
		// elements.
		if (destination == null)
			return;

        // This call rejects null elements, so the property map casts below never see null.
        checkShapeTypes(abstractRwiElement0, elementToAdd);        
                
        String shapeTypeFrom = ((RwiPropertyMap) abstractRwiElement0).getProperty("$shapeType");
        String shapeTypeTo = ((RwiPropertyMap) elementToAdd).getProperty("$shapeType");

        // The existing "$ref" values are compared against this "$uniqueName"; a null name would
        // throw on the first same-type sibling.
        String uniqueNameTo = ((RwiPropertyMap) elementToAdd).getProperty("$uniqueName");
                
        // Check loop
        checkNotLoop(elementToAdd, destination);

        // avoid duplicates
        for (RwiElementEnumeration enum_ = elementsOf(destination); enum_.hasMoreElements();) {
            RwiPropertyMap curObj = (RwiPropertyMap) enum_.nextRwiElement();
            // The reference element itself is skipped so that re-pointing it at its current target
            // is not reported as a duplicate.
            if(curObj.equals(abstractRwiElement0))
            	continue;
            String shapeType = curObj.getProperty("$shapeType");
            if (isSameShapeType(shapeType, shapeTypeFrom) && uniqueNameTo.equals(curObj.getProperty("$ref"))) {
                // such reference already exists
                throw new XmlMessageException("*.property.reference.error.exists",
                		new String[] {((RwiPropertyMap) elementToAdd).getProperty("$name"), ((RwiPropertyMap) destination).getProperty("$name")});
            }
        }
	}

	/**
	 * Throws when both elements share a "$uniqueName", unless the first one is an "xmlElement";
	 * null on either side is accepted.
	 */
	private static void checkNotLoop(RwiElement parent, RwiElement child) throws XmlMessageException {
		if (parent == null || child == null)
			return;
        
		String parentName = ((RwiPropertyMap) parent).getProperty("$uniqueName");
		String uniqueNameFrom = ((RwiPropertyMap) child).getProperty("$uniqueName");
		// a self-reference is allowed only for elements
        if(parentName.equals(uniqueNameFrom)){
        	String elementType = ((RwiPropertyMap) parent).getProperty("$shapeType");
        	if("xmlElement".equals(elementType))
                return;
        	throw new XmlMessageException("*.property.reference.error.loop");
        }
	}

	private static void checkShapeTypes(RwiElement element, RwiElement element2) throws XmlMessageException {
		if(element==null||element2==null)
			throw new XmlMessageException("*.error.property.value.null");
		// Argument order matters: the second element must be the target type and the first the
		// matching reference type.
		if(!isReferencePair(((RwiPropertyMap) element2).getProperty("$shapeType"),
                ((RwiPropertyMap) element).getProperty("$shapeType"))){
        	throw new XmlMessageException("*.error.property.value.incorrect");
        }
	}

	/**
	 * True only for the four target and reference pairs; for example ("xmlElement",
	 * "xmlElementRef") is true, while the reversed order is false.
	 */
	private static boolean isReferencePair(String to, String from) {
		if(to==null||from==null)
			return false;
		return (to.equals("xmlAttribute") && from.equals("xmlAttributeRef"))
		||(to.equals("xmlAttributeGroup") && from.equals("xmlAttributeGroupRef"))
		|| (to.equals("xmlElement") && from.equals("xmlElementRef"))
		|| (to.equals("xmlModelGroup") && from.equals("xmlModelGroupRef"));
	}

	/**
	 * Two null shape types count as different, so elements without a shape type never match.
	 */
	private static boolean isSameShapeType(String shapeType1, String shapeType2) {
		if(shapeType1==null||shapeType2==null)
			return false;
		if (shapeType1.equals(shapeType2)) {
            return true;
        }
        return false;
	}

	/**
	 * Returns elements that are suitable as reference targets for children of
	 * given container.
	 * 
	 * @param container
	 *            examined container.
	 * @param shapeType
	 *            shape type of the reference.
	 * @return <code>Enumeration</code> of <code>RwiElement</code> objects
	 *         that are suitable as reference targets.
	 * @throws XmlMessageException
	 *             if no reference target is found or container or shape type
	 *             is null.
	 */
	public static Enumeration getReferenceTargetsIn(RwiContainer container, String shapeType) throws XmlMessageException {
		// list of names of referred elements
        Vector existingNames = new Vector();
        
        // list of possible targets
        Vector targets = new Vector();

        // check that expected shapeType is given
        if (shapeType == null) {
            throw new XmlMessageException("reference.error.notarget");
        }

        // package in which reference targets are looked up
        RwiContainer contextPackage = resolvePackage(container);
        // First collect the "$ref" values already used by same-type siblings, so those targets are
        // left out.
        RwiElementEnumeration enum_ = elementsOf(container);
        while (enum_.hasMoreElements()) {
        	RwiPropertyMap curObj = (RwiPropertyMap) enum_.nextRwiElement();

            String shapeTypeI = curObj.getProperty("$shapeType");
            if(isSameShapeType(shapeTypeI, shapeType))
            	existingNames.add(curObj.getProperty("$ref"));
        }
		for (RwiElementEnumeration enum_1 = elementsOf(contextPackage); enum_1.hasMoreElements();) {
			RwiElement curObj = enum_1.nextRwiElement();

			try {
				// Candidates that would form a loop with the container are skipped instead of
				// failing the whole search.
				checkNotLoop(curObj, container);
			} catch (Exception e) {
				continue;
			}

			String shapeTypeI = ((RwiPropertyMap) curObj).getProperty("$shapeType");
			if(isReferencePair(shapeTypeI, shapeType)){
				String name = ((RwiPropertyMap) curObj).getProperty("$uniqueName");
				if(!existingNames.contains(name))
					targets.add(curObj);
			}
		}
		// An empty result is reported as an exception, never as an empty enumeration.
		if(targets.isEmpty())
			throw new XmlMessageException("reference.error.notarget");

		return targets.elements();
	}

	/**
	 * Returns elements that are suitable as reference targets for given element.
	 * 
	 * @param element
	 *            examined element.
	 * @return <code>Enumeration</code> of <code>RwiElement</code> objects
	 *         that are suitable as reference targets.
	 * @throws XmlMessageException
	 *             if no reference target is found.
	 */
	public static Enumeration getReferenceTargets(RwiElement element) throws XmlMessageException {
		return getReferenceTargetsIn(resolveContainer(element), ((RwiPropertyMap) element)
                .getProperty("$shapeType"));
	}

    /**
     * Returns the nearest enclosing container: node for members, node or else package for nodes,
     * parent package for packages, design package for diagrams, and null for any other element.
     */
    private static RwiContainer resolveContainer(RwiElement element) {
		RwiContainer container = null;
		if(element==null)
			return null;
		if(element instanceof RwiMember)
			container = ((RwiMember)element).getContainingNode();
		else
		if(element instanceof RwiNode) {
			RwiNode nod = ((RwiNode)element);
			container = nod.getContainingNode();
			if(container==null)
				container = nod.getContainingPackage();
		}
		else
		if(element instanceof RwiPackage)
			container = ((RwiPackage)element).getContainingPackage();
		else
		if(element instanceof RwiDiagram)
			container = ((RwiDiagram)element).getDesignPackage();
		return container;
	}
	/**
	 * Returns any element that is suitable as reference target for given
	 * element.
	 * 
	 * @param element
	 *            examined element.
	 * @return a suitable <code>RwiElement</code> object.
	 * @throws XmlMessageException
	 *             if no reference target is found or given element is null.
	 */
	public static RwiElement findReferenceTarget(RwiElement element) throws XmlMessageException {
		return findFreeReference(element, resolveContainer(element));
	}

	/**
	 * Returns any element that is suitable as reference target for given
	 * element in given container.
	 * 
	 * @param element
	 *            examined element.
	 * @param container
	 *            container for refered element.
	 * @return a suitable <code>RwiElement</code> object.
	 * @throws XmlMessageException
	 *             if no reference target is found or given element is null.
	 */
	public static RwiElement findFreeReference(RwiElement element, RwiContainer container) throws XmlMessageException {
		
        // list of names of referred elements
        Vector existingNames = new Vector();

        // Checked before the first cast, so a null element gets the "unknown" error instead of a
        // ClassCastException.
        if(element==null)
        	throw new XmlMessageException("*.error.unknown");
        
		String expectedType = ((RwiPropertyMap) element).getProperty("$shapeType");

		// package in which reference targets are looked up
		RwiContainer contextPackage = resolvePackage(element);

		// collect names already referenced in the container
		for (RwiElementEnumeration enum_ = elementsOf(container); enum_.hasMoreElements();) {
			RwiPropertyMap curObj = (RwiPropertyMap) enum_.nextRwiElement();
            
            
			// The element's own "$ref" is not counted, so its current target can be returned
			// again.
			if (!curObj.equals(element)) {
				String shapeType = curObj.getProperty("$shapeType");
				if(isSameShapeType(shapeType, expectedType))
					existingNames.add(
							curObj.getProperty("$ref"));
			}
		}

		// walk through contextual package
		for (RwiElementEnumeration enum_1 = elementsOf(contextPackage); enum_1.hasMoreElements();) {
			RwiElement curObj =  enum_1.nextRwiElement();

			try {
				checkNotLoop(curObj, container);
			} catch (Exception e) {
				continue;
			}

			String shapeTypeI = ((RwiPropertyMap) curObj).getProperty("$shapeType");
			if(isReferencePair(shapeTypeI, expectedType)){
				String name = ((RwiPropertyMap) curObj).getProperty("$uniqueName");
				if(!existingNames.contains(name)){
					// Returns the first free target in enumeration order; later candidates are not
					// looked at.
					return curObj;
				}
			}
		}

		throw new XmlMessageException("reference.error.notarget");
	}

	/**
	 * Returns the elements of given container; for a diagram the elements of
	 * its design package.
	 * 
	 * @param parent
	 *            examined container.
	 * @return an <code>RwiElementEnumeration</code> of contained elements.
	 * @throws XmlMessageException
	 *             if container is null.
	 */
	private static RwiElementEnumeration elementsOf(RwiContainer parent) throws XmlMessageException {
		if (parent == null)
			throw new XmlMessageException("*.error.unknown");

		// A diagram is listed through its design package, not its own contents.
		if (parent instanceof RwiDiagram) {
		    RwiDiagram handler = (RwiDiagram) parent;
		    return handler.getDesignPackage().elements();
		}
        return parent.elements();

	}

    /**
     * Returns null for elements that are neither containers nor members; elementsOf then throws
     * the "unknown" error.
     */
    private static RwiContainer resolvePackage(RwiElement element) {
		if (element instanceof RwiContainer) {
			return ((RwiContainer) element).getContainingPackage();
		} else {
			if (element instanceof RwiMember) {
			    RwiMember member = (RwiMember) element;
			    RwiNode containingNode = member.getContainingNode();
			    // Relies on the containing node also being a container; a member without a
			    // containing node throws NullPointerException here.
			    return ((RwiContainer)containingNode).getContainingPackage();
			}
		}

		return null;
	}

	/**
	 * Returns the reference shape type for given base shape type.
	 * 
	 * @param shapeType -
	 *            base shape type.
	 * @return reference shape type or NULL if cannot determine.
	 */
	private static String toReferenceShape(String shapeType) {
		// Maps a base shape type to its reference type using the same four pairs as
		// isReferencePair; any other value gives null.
		if (shapeType == null) {
			return null;
		} else {
			if (shapeType.equals("xmlAttribute")) {
				return "xmlAttributeRef";
			} else if (shapeType.equals("xmlAttributeGroup")) {
				return "xmlAttributeGroupRef";
			} else if (shapeType.equals("xmlElement")) {
				return "xmlElementRef";
			} else if (shapeType.equals("xmlModelGroup")) {
				return "xmlModelGroupRef";
			} else {
				return null;
			}
		}
	}

}
