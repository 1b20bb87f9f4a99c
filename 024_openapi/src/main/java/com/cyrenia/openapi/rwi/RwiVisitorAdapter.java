package com.cyrenia.openapi.rwi;

/**
 * This class provides the methods required by the
 * {@link com.cyrenia.openapi.rwi.RwiVisitor RwiVisitor} interface.
 * This class can be used as a base class for new visitor implementation
 * to relieve the user to implement all visitor methods.
 * <BR>The class basic implementation returns NULL in each visiting method.
 * 
 * <P>Additionally, each method delegates to the method for the more general
 * element kind: diagrams, nodes and packages to {@link #visitContainer},
 * containers, links and members to {@link #visitElement}, which returns null.
 * 
 * <P><BR><U>See also:</U><BR>
 * <DL>
 * <LI>for {@link #visitDiagram visitDiagram}: {@link RwiDiagram RwiDiagram}
 * <LI>for {@link #visitLink visitLink}: {@link RwiLink RwiLink}
 * <LI>for {@link #visitMember visitMember}: {@link RwiMember RwiMember}
 * <LI>for {@link #visitNode visitNode}: {@link RwiNode RwiNode}
 * <LI>for {@link #visitPackage visitPackage}: {@link RwiPackage RwiPackage}
 * </DL>
 * <U>Example</U>:<BR>
 * <PRE>
 * public class MyVisitAdapter extends RwiVisitorAdapter {
 *     public Object visitNode(RwiNode n) {
 *         Vector acc = new Vector();
 *         for (RwiMemberEnumeration en = n.members(); en.hasMoreElements();) {
 *             RwiMember m = (RwiMember)en.nextElement();
 *             if (m != null) acc.add(m.accept(this));
 *         }
 *         return acc;
 *     }
 * }
 * </PRE>
 */
public class RwiVisitorAdapter implements RwiVisitor {
	
	/**
     * Visits the RWI container element.
     * @param container The container being visited.
     * @return The result of the visit.
     */
	public Object visitContainer(RwiContainer container) {
		// Containers fall through to visitElement, so one visitElement override covers diagrams,
		// nodes and packages unless a narrower method is overridden.
		return visitElement(container);
	}
	
	/**
     * Visits the RWI diagram element.
     * @param diagram The diagram being visited.
     * @return The result of the visit.
     */
	public Object visitDiagram(RwiDiagram diagram) {
		// A diagram routes through visitContainer and then visitElement. Overriding visitContainer
		// therefore also changes what diagrams return.
		return visitContainer(diagram);
	}

	/**
     * Visits the RWI element.
     * @param element The element being visited.
     * @return The result of the visit.
     */
	public Object visitElement(RwiElement element) {
		// This is the end of every delegation chain. Without overrides, every visit returns null.
		return null;
	}
	
	/**
     * Visits the RWI link element.
     * @param link The link being visited.
     * @return The result of the visit.
     */
	public Object visitLink(RwiLink link) {
		// Links are not containers, so they skip visitContainer and go straight to visitElement.
		return visitElement(link);
	}
	
	/**
     * Visits the RWI member element.
     * @param member The member being visited.
     * @return The result of the visit.
     */
	public Object visitMember(RwiMember member) {
		// Members are not containers either, so a visitContainer override never sees them.
		return visitElement(member);
	}
	
	/**
     * Visits the RWI node element.
     * @param node The node being visited.
     * @return The result of the visit.
     */
	public Object visitNode(RwiNode node) {
		// A node goes through visitContainer, so a visitContainer override applies to nodes unless
		// visitNode is overridden.
		return visitContainer(node);
	}
	
	/**
     * Visits the RWI package element.
     * @param rwiPackage The package being visited.
     * @return The result of the visit.
     */
	public Object visitPackage(RwiPackage rwiPackage) {
		// A package goes through visitContainer in the same way as diagrams and nodes.
		return visitContainer(rwiPackage);
	}
}
