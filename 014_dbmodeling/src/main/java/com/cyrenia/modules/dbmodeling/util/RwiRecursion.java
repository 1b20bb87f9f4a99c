/*
 * Walks an element tree and hands each element to a client visitor, either parents first (fromRoot
 * true) or children first (fromRoot false). The three static entry points build one RecurseVisitor
 * and start it on a single element, on an enumeration of elements, or on the elements that a
 * diagram's references point to. Inside the walker, visitContainer descends into a container's
 * children, and visitElement passes the element to the client and follows its outgoing links.
 * Children that are links, or that carry the "$memberLink" property, are skipped by
 * myNotLinkFilter.
 */
package com.cyrenia.modules.dbmodeling.util;

import com.cyrenia.openapi.rwi.RwiContainer;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiLink;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.rwi.RwiReference;
import com.cyrenia.openapi.rwi.RwiVisitor;
import com.cyrenia.openapi.rwi.RwiVisitorAdapter;
import com.cyrenia.openapi.rwi.enum_.RwiElementEnumeration;
import com.cyrenia.openapi.rwi.enum_.RwiReferenceEnumeration;
import com.cyrenia.openapi.util.enum_.FilterEnumeration;
import com.cyrenia.openapi.util.function.UnaryCondition;
import com.cyrenia.openapi.util.function.UnaryOperation;

public class RwiRecursion {

    /**
     * Starts the walk at the element itself by giving it the walker as its visitor, so the element
     * is reported to the client as well as its children.
     */
    public static void recurse(RwiElement element, RwiVisitor visitor,
                               boolean fromRoot, boolean withSubPackages) {
        RwiVisitor recursor = new RecurseVisitor(visitor, fromRoot, withSubPackages);
        element.accept(recursor);
    }

    public static void recurseAll(RwiElementEnumeration enumeration,
                                  RwiVisitor visitor, boolean fromRoot,
                                  boolean withSubPackages) {
        // Unlike recurse, the starting elements pass through forEach, so a top-level package is
        // skipped when withSubPackages is false.
        RecurseVisitor recursor = new RecurseVisitor(visitor, fromRoot, withSubPackages);
        recursor.forEach(enumeration);
    }

    public static void recurseDiagram(RwiDiagram diagram, RwiVisitor visitor,
                                      boolean fromRoot, boolean withSubPackages) {
        // A diagram holds references rather than elements, so they are mapped to their elements
        // before the walk starts.
        recurseAll(new RwiElementsFromReferences(diagram.references()), visitor, fromRoot, withSubPackages);
    }

    private static class RecurseVisitor extends RwiVisitorAdapter {

        /**
         * True means parent before children and links; false means the reverse.
         */
        private boolean myFromRoot;
        private boolean myRecursePackages;
        private RwiVisitor myClient;

        RecurseVisitor(RwiVisitor client, boolean fromRoot, boolean withSubPackages) {
            myClient = client;
            myFromRoot = fromRoot;
            myRecursePackages = withSubPackages;
        }

        /**
         * Used for top-level elements and outgoing links. The enumeration must not be null, and
         * packages are skipped unless sub-packages were requested.
         */
        void forEach(RwiElementEnumeration elements) {
            while (elements.hasMoreElements()) {
                RwiElement current = elements.nextRwiElement();
                if (!myRecursePackages && current instanceof RwiPackage) {
                    continue;
                }
                current.accept(this);
            }
        }

        /**
         * A null enumeration counts as empty. Only elements for which the condition returns true
         * are visited.
         */
        void forEachIf(RwiElementEnumeration elements, UnaryCondition condition) {
            if (elements == null) {
                return;
            }
            while (elements.hasMoreElements()) {
                RwiElement currElem = elements.nextRwiElement();
                if (condition.execute(currElem)) {
                    currElem.accept(this);
                }
            }
        }

        /**
         * The container itself goes through visitElement, so its own outgoing links are followed
         * as well. With fromRoot the client sees the container before any child; otherwise it sees
         * every child first.
         */
        public Object visitContainer(RwiContainer container) {
            if (myFromRoot) {
                visitElement(container);
                forEachIf(container.elements(), myNotLinkFilter);
            } else {
                forEachIf(container.elements(), myNotLinkFilter);
                visitElement(container);
            }
            return null;
        }

        /**
         * Also reached for each container through visitContainer. Link targets are visited
         * recursively in the same order mode as everything else.
         */
        public Object visitElement(RwiElement element) {
            if (myFromRoot) {
                element.accept(myClient);
                forEach(element.outgoingLinks());
            } else {
                forEach(element.outgoingLinks());
                element.accept(myClient);
            }
            return null;
        }

    }

    /**
     * Keeps container children out of the walk if they are links or elements marked "$memberLink",
     * and accepts anything else.
     */
    private static com.cyrenia.openapi.util.function.UnaryCondition myNotLinkFilter =
            new UnaryCondition() {
        public boolean execute(Object arg) {
            if (arg instanceof RwiLink) {
                return false;
            }
            if (arg instanceof RwiElement) {
                return !((RwiElement)arg).hasProperty("$memberLink");
            }
            return true;
        }
    };

    /**
     * Adapts a reference enumeration into an element enumeration by running each item through
     * myElementExtractor.
     */
    private static class RwiElementsFromReferences extends FilterEnumeration
            implements RwiElementEnumeration {

        RwiElementsFromReferences(RwiReferenceEnumeration adaptee) {
            super(adaptee, myElementExtractor);
        }

        public RwiElement nextRwiElement() {
            return (RwiElement)nextElement();
        }

    }

    /**
     * Maps a reference to its element and anything else to null.
     */
    private static com.cyrenia.openapi.util.function.UnaryOperation myElementExtractor =
            new UnaryOperation() {
        public Object execute(Object arg) {
            Object result = null;
            if (arg instanceof RwiReference) {
                result = ((RwiReference)arg).getElement();
            }
            return result;
        }
    };

}
