package com.cyrenia.openapi.rwi;

/**
 * This interface allows to implement a user specific visitors for diagram elements.
 * 
 * <P><BR><U>See also:</U><BR>
 * <DL>
 * <LI>for {@link #visitDiagram visitDiagram}: {@link RwiDiagram RwiDiagram}
 * <LI>for {@link #visitLink visitLink}: {@link RwiLink RwiLink}
 * <LI>for {@link #visitMember visitMember}: {@link RwiMember RwiMember}
 * <LI>for {@link #visitNode visitNode}: {@link RwiNode RwiNode}
 * <LI>for {@link #visitPackage visitPackage}: {@link RwiPackage RwiPackage}
 * </DL>
 * 
 * <P><BR>You can use the visitor adapter {@link RwiVisitorAdapter RwiVisitorAdapter}
 * which implements this interface returning NULL as a default visiting result in each visiting method.
 * 
 * <P><BR>This is an example of a visitor which visits all children nodes and returns them in a list
 * <BR><U>Example</U>:<BR>
 * <PRE>
 * 
 * public class VisitNodes extends RwiVisitorAdapter {
 * 
 *     public Object visitNode(RwiNode n) {
 *         ArrayList ret = new ArrayList();
 *         for (RwiMemberEnumeration en = n.members(); en.hasMoreElements();) {
 *             RwiMember m = (RwiMember)en.nextElement();
 *             if (m != null) ret.add(m.accept(this));
 *         }
 *         return getObjects(ret);
 *     }
 * 
 *     private ArrayList getObjects(ArrayList lst) {
 *         for (int i=0; i&lt;lst.size(); i++) {
 *             Object o = lst.get(i);
 *             if (o instanceof ArrayList) {
 *                 lst.addAll(getObjects((ArrayList)o));
 *                 lst.remove(i);
 *             }
 *         }
 *         return lst;
 *     }
 * }
 * 
 * </PRE>
 * 
 * @see RwiElement
 * @see RwiVisitorAdapter
 */
public interface RwiVisitor {

    /**
     * Visits the RWI diagram element.
     * @param diagram The diagram being visited.
     * @return The result of the visit.
     */
    public Object visitDiagram(RwiDiagram diagram);

    /**
     * Visits the RWI link element.
     * @param link The link being visited.
     * @return The result of the visit.
     */
    public Object visitLink(RwiLink link);

    /**
     * Visits the RWI member element.
     * @param member The member being visited.
     * @return The result of the visit.
     */
    public Object visitMember(RwiMember member);

    /**
     * Visits the RWI node element.
     * @param node The node being visited.
     * @return The result of the visit.
     */
    public Object visitNode(RwiNode node);

    /**
     * Visits the RWI package element.
     * @param rwiPackage The package being visited.
     * @return The result of the visit.
     */
    public Object visitPackage(RwiPackage rwiPackage);
}
