/*
 * Walks a RoseNode tree depth first and dispatches each child by type. Type 2 goes to visitNode
 * and then its children, type 3 to prepareNode and then its children, and 0, 1 and 4 go to
 * closeNode, visitLink and visitRole. walk visits an optional first node and then the root
 * subtree, and afterwards makes a second, relation pass. That pass descends again through type 2
 * and 3 nodes and fully visits Inheritance_Relationship and Association nodes that have no linked
 * object. walkFrom runs only the second pass.
 */
package unnamed;

import java.util.Vector;

public class RoseTreeWalker
{
    public RoseNode firstNode;
    public RoseNode rootNode;
    public RoseVisitor visitor;
    
    public RoseTreeWalker(RoseNode rootNode_) {
        rootNode = rootNode_;
    }
    
    public RoseTreeWalker(RoseNode firstNode_, RoseNode rootNode_) {
        firstNode = firstNode_;
        rootNode = rootNode_;
    }
    
    public void walk(RoseVisitor visitor_) throws Exception {
        visitor = visitor_;
        if (firstNode != null)
            visitAndWalk(firstNode);
        // The whole root subtree is visited before the relation pass. A relationship node reached
        // in both passes is visited twice, and RoseImportVisitor then builds again into the
        // handler already stored on it.
        visitAndWalk(rootNode);
        walkNode(rootNode);
    }
    
    private void walkChildren(RoseNode node) throws Exception {
        Vector children = node.getChildren();
        for (int j = 0; j < children.size(); ++j) {
            RoseNode child = (RoseNode)children.elementAt(j);
            // Children of any type outside 0 to 4 are skipped together with their subtrees.
            if (child.getType() == 0)
                closeLeaf(child);
            else if (child.getType() == 2)
                visitAndWalk(child);
            else if (child.getType() == 3)
                prepareAndWalk(child);
            else if (child.getType() == 1)
                visitLinkLeaf(child);
            else if (child.getType() == 4)
                visitRoleLeaf(child);
        }
    }
    
    /**
     * In this pass, type 2 and 3 children are descended into without calling visitNode or
     * prepareNode. Type 0 and 1 leaves are passed on only under relationship and association
     * nodes, and type 4 leaves never are.
     */
    private void walkRelations(RoseNode node) throws Exception {
        String kind = RoseUtil.getSecondToken(node.getValue());
        Vector children = node.getChildren();
        for (int j = 0; j < children.size(); ++j) {
            RoseNode child = (RoseNode)children.elementAt(j);
            if (child.getType() == 2)
                walkNode(child);
            else if (child.getType() == 3) {
                walkNode(child);
            }
            else if (child.getType() == 0 && (kind.equals("Inheritance_Relationship") || kind.equals("Association"))) {
                closeLeaf(child);
            }
            else if (child.getType() == 1 && (kind.equals("Inheritance_Relationship") || kind.equals("Association"))) {
                visitLinkLeaf(child);
            }
        }
    }
    
    private void walkNode(RoseNode node) throws Exception {
        String kind = RoseUtil.getSecondToken(node.getValue());
        // A node whose value has no kind token stops this pass for its whole subtree.
        if (kind == null)
            return;
        boolean walk_relations = true;
        // Such a relationship node is fully visited and is then not descended into again in this
        // pass.
        if (node.getLinkedObject() == null && (kind.equals("Inheritance_Relationship") || kind.equals("Association"))) {
            visitAndWalk(node);
            walk_relations = false;
        }
        if (walk_relations)
            walkRelations(node);
    }
    
    private void prepareAndWalk(RoseNode node) throws Exception {
        visitor.prepareNode(node);
        walkChildren(node);
    }
    
    private void visitAndWalk(RoseNode node) throws Exception {
        visitor.visitNode(node);
        walkChildren(node);
    }
    
    private void closeLeaf(RoseNode node) {
        visitor.closeNode(node);
    }
    
    private void visitLinkLeaf(RoseNode node) {
        visitor.visitLink(node);
    }
    
    private void visitRoleLeaf(RoseNode node) {
        visitor.visitRole(node);
    }
    
    /**
     * This skips the first pass and the first node, so only relationship nodes and relation leaves
     * reach the visitor.
     */
    public void walkFrom(RoseVisitor visitor_) throws Exception {
        visitor = visitor_;
        walkNode(rootNode);
    }
}
