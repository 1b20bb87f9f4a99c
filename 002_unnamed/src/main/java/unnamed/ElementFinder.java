package unnamed;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.rwi.enum_.RwiPackageEnumeration;

/**
 * Looks up the index's own counterparts of model elements, matching on each counterpart's parent
 * element.
 */
public interface ElementFinder 
{
	/**
	 * Finds element with predefined filter by name
	 * @param fullname	full path to element
	 * @return 	element instance or null
	 */
    public RwiElement findElement2(String fullname);
    
	/**
	 * Finds member
	 * @param member	same member
	 * @return 	same member founded in model or null
	 */
    public RwiMember findMember(RwiMember member);

	/**
	 * Finds package
	 * @param pkg	same package
	 * @return 	same package founded in model or null
	 */
    public RwiPackage findPackage(RwiPackage pkg);
    
	/**
	 * Finds node
	 * @param node	same node
	 * @return 	same node founded in model or null
	 */
    public RwiNode findNode(RwiNode node);
    
    /*
     * Find node using shape property
     */
    public RwiNode findNodeByShape(RwiNode node, String shape);
    
    /**
     * Returns instance of element filter
     */
    public ElementFilter getFilter();
    
    /**
     * Returns tree exporter
     */
    public OutputTarget getOutputTarget();
    
    /**
     * Returns enumeration of top-level packages
     */
    public RwiPackageEnumeration listPackages();
}
