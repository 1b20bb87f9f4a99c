/*
 * Builds a forest of inheritance in the constructor from every non-deleted class and inner class
 * found by recursing through the given packages and their subpackages. Nodes are first indexed by
 * qualified name, then each is hung under its ancestor's node or made a top node. The Node
 * counting methods walk that forest recursively, so their results reflect the model as it was at
 * construction.
 */
package com.cyrenia.modules.qa.utils;

import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciPackage;
import com.cyrenia.openapi.sci.enum_.SciClassEnumeration;
import com.cyrenia.openapi.sci.enum_.SciPackageEnumeration;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The inheritance forest of all classes under the given root packages: each node holds a class and
 * its direct descendants; the top nodes are classes whose ancestor is outside the packages or none.
 */
public class InhTree {

    /**
     * One class of the forest with its direct descendants.
     */
    public static class Node {
        public SciClass cls;
        /**
         * Filled only by the InhTree constructor, which reaches this private field from the
         * enclosing class.
         */
        private Vector descs = new Vector();

        Node(SciClass cls) {
            this.cls = cls;
        }

        /**
         * Number of all (direct and indirect) descendants.
         */
        public int cntAllDescs() {
            int cnt = 0;
            // Each direct descendant counts itself plus its own subtree: a node with two children,
            // one of which has three children, gives 2 + 3 = 5.
            for (int i = 0; i < numDescs(); i++)
                cnt += 1 + getDesc(i).cntAllDescs();
            return cnt;
        }

        /**
         * Number of all descendants that lie in the given package.
         */
        public int cntAllDescsInPackage(SciPackage pkg) {
            int cnt = 0;
            for (int i = 0; i < numDescs(); i++) {
                Node desc = getDesc(i);
                SciPackage p = desc.cls.getContainingPackage();
                // Packages match by identity or by equal qualified names; when only one side is
                // null they never match. Descendants outside the package are still descended into,
                // so their own descendants that lie in the package count.
                if (p == pkg || (p != null && pkg != null && p.getQualifiedName().equals(pkg.getQualifiedName())))
                    cnt++;
                cnt += desc.cntAllDescsInPackage(pkg);
            }
            return cnt;
        }

        public Node getDesc(int idx) {
            return (Node)descs.elementAt(idx);
        }

        public int numDescs() {
            return descs.size();
        }
    }

    private Vector roots = new Vector();

    public InhTree(SciPackage[] rootPkgs) {
        Vector all = new Vector();
        for (int i = 0; i < rootPkgs.length; i++)
            collect(rootPkgs[i], all);

        // Keyed by qualified name, so an ancestor is found by its name rather than by object
        // identity.
        Hashtable nodes = new Hashtable();
        for (int i = 0; i < all.size(); i++) {
            SciClass cls = (SciClass)all.elementAt(i);
            nodes.put(cls.getQualifiedName(), new Node(cls));
        }
        for (int i = 0; i < all.size(); i++) {
            SciClass cls = (SciClass)all.elementAt(i);
            Node node = (Node)nodes.get(cls.getQualifiedName());
            SciClass anc = TgUtils.getAncestor(cls);
            // An ancestor outside the collected packages has no node, which makes the class a top
            // node; a class whose ancestor resolves to its own node also becomes a top node rather
            // than its own descendant.
            Node ancNode = anc == null ? null : (Node)nodes.get(anc.getQualifiedName());
            if (ancNode == null || ancNode == node)
                roots.addElement(node);
            else
                ancNode.descs.addElement(node);
        }
    }

    /**
     * A package's classes come before those of its subpackages, and each class before its inner
     * classes; this fixes the order of the top nodes and of each node's descendants.
     */
    private static void collect(SciPackage pkg, Vector all) {
        SciClassEnumeration classes = pkg.classes();
        while (classes.hasMoreElements())
            collect(classes.nextSciClass(), all);
        SciPackageEnumeration subs = pkg.subpackages();
        while (subs.hasMoreElements())
            collect(subs.nextSciPackage(), all);
    }

    private static void collect(SciClass cls, Vector all) {
        // A deleted class is skipped together with all of its inner classes.
        if (((SciElement)cls).isDeleted())
            return;
        all.addElement(cls);
        SciClassEnumeration inners = cls.innerClasses();
        while (inners.hasMoreElements())
            collect(inners.nextSciClass(), all);
    }

    public Node getNode(int idx) {
        return (Node)roots.elementAt(idx);
    }

    /**
     * Number of top nodes.
     */
    public int size() {
        return roots.size();
    }
}
