package com.cyrenia.openapi.rwi;

import com.cyrenia.openapi.rwi.enum_.RwiMemberEnumeration;
import com.cyrenia.openapi.rwi.enum_.RwiNodeEnumeration;

/**
 * This class defines node as an element capable of containing other elements such as packages, diagrams and nodes.
 * For example, a class is a node.
 * 
 * <U>Common Node Properties</U>:<BR>
 * <BR>
 * 
 * <TABLE>
 * <TR> 
 *  <TD><B>Key</B></TD>
 *  <TD><B>Value</B></TD>
 * </TR>
 * <TR valign=top> 
 *  <TD> ${@link RwiProperty#ABSTRACT abstract}</TD>
 *  <TD> If a node is abstract. This property is set if a node represents an
 *       abstract class/interface.</TD>
 * </TR>
 * <TR valign=top> 
 *  <TD>${@link RwiProperty#INTERFACE interface}</TD>
 *  <TD>If the node is an interface. This property is set if a node represents an
 *       interface.</TD>
 * </TR>
 * <TR valign=top> 
 *  <TD>${@link RwiProperty#PACKAGE_LOCAL package}</TD>
 *  <TD>If the node is package local. This property is set if a node has package visibility.</TD>
 * </TR>
 * <TR valign=top> 
 *  <TD>${@link RwiProperty#PRIVATE private}</TD>
 *  <TD>If the node is private. This property is only set if a node has private visibility.</TD>
 * </TR>
 * <TR valign=top> 
 *  <TD>${@link RwiProperty#PROTECTED protected}</TD>
 *  <TD>If the node is protected. This property is only set if a node has protected visibility.</TD>
 * </TR>
 * <TR valign=top> 
 *  <TD>${@link RwiProperty#PUBLIC public}</TD>
 *  <TD>If the node is public. This property is set if a node has public visibility.</TD>
 * </TR>
 * <TR valign=top> 
 *  <TD>${@link RwiProperty#TEMPLATE template}</TD>
 *  <TD>If the node is a template class/interface.</TD>
 * </TR>
 * <TR valign=top> 
 *  <TD>${@link RwiProperty#TEMPLATE_PARAM_TEXT templateParamText}</TD>
 *  <TD> String representation of the formal template parameters of a class/interface
 *       like it might be written in the source code e.g. <code> &lt;T, S extends java.util.Vector&gt; </code></TD>
 * </TR>
 *
 * </TABLE>
 * 
 * @see RwiNodeReference
 * @see RwiNodePositions
 */
public interface RwiNode extends RwiContainer {

    /**
     * Checks whether a member can be created in the node.
     * Not all elements are allowed to have members.
     * Members are attributes and operations of nodes.
     * 
     * @param id The simple name of the member kind to be checked, see {@link RwiMemberType RwiMemberType} 
     * @return {@code True} if the member can be created, {@code false} otherwise.
     * @see #canCreateSubnode
     * @see #createMember
     */
    public boolean canCreateMember(String id);

    /**
     * Checks whether a member can be created in the node by the pattern.
     * 
     * @param patternId The pattern id.
     * @return {@code True} if the member can be created, {@code false} otherwise.
     * @see #createMemberByPattern
     */
    public boolean canCreateMemberByPattern(String patternId);

    /**
     * Checks whether a subnode can be created.
     * Not all elements are allowed to have subnodes.
     * Nodes in this context are the nodes contained in other nodes,
     * as for example nested classes in classes.
     * 
     * @param id The simple name of the node to be checked.
     * @return {@code True} if the subnode can be created; {@code false} otherwise.
     * @see #createSubnode
     */
    public boolean canCreateSubnode(String id);

    /**
     * Checks whether a subnode can be created by pattern.
     *
     * @param patternId The pattern id.
     * @return {@code True} if the subnode can be created; {@code false} otherwise.
     * @see #createSubnodeByPattern
     */
    public boolean canCreateSubnodeByPattern(String patternId);

    /**
     * Creates a new member of the given type in the node.
     * Not all elements are allowed to have sub- or inner elements.
     * 
     * @param id The simple name of the member kind to be created, see {@link RwiMemberType RwiMemberType} 
     * @return The created member.
     * @exception com.cyrenia.openapi.rwi.RwiException If the member cannot be created.
     * @see #canCreateMember
     * @see #members
     */
    public RwiMember createMember(String id);

    /**
     * Creates a new member in the node by the given pattern.
     * 
     * @param patternId The pattern id.
     * @return The created member.
     * @exception com.cyrenia.openapi.rwi.RwiException -
     * If the member cannot be created.
     * @see #canCreateMemberByPattern
     */
    public RwiMember createMemberByPattern(String patternId);

    /**
     * Creates a subnode in this node.
     * Not all elements are allowed to have subnodes.
     * Nodes in this context are the nodes contained in other nodes,
     * as for example nested classes in classes.
     *
     * @param id The simple name of the node that is to be created.
     * @return The created subnode.
     * @exception com.cyrenia.openapi.rwi.RwiException If the subnode cannot be created.
     * @see #subnodes
     * @see #canCreateSubnode
     */
    public RwiNode createSubnode(String id);

    /**
     * Creates a new subnode in the node by the given pattern.
     * 
     * @param patternId The pattern id.
     * @return The created subnode.
     * @exception com.cyrenia.openapi.rwi.RwiException -
     * If the subnode cannot be created.
     * @see #canCreateSubnodeByPattern
     */
    public RwiNode createSubnodeByPattern(String patternId);

    /**
     * Returns the node that contains this node.
     * 
     * @return The node that contains this node.
     * This node is returned if this node represents an inner class.
     */
    public RwiNode getContainingNode();

    /**
     * Returns an enumeration of all members contained in this node.
     * 
     * @return All members contained in this node.
     * @see #createMember
     * @see #canCreateMember
     */
    public RwiMemberEnumeration members();

    /**
     * Returns an enumeration of all subnodes contained in the node.
     * Not all elements are allowed to have subnodes.
     * Nodes in this context are the nodes contained in other nodes,
     * as for example nested classes in classes.
     * 
     * @return An enumeration of all subnodes contained in the node.
     * @see #createSubnode
     * @see #canCreateSubnode
     */
    public RwiNodeEnumeration subnodes();
}
