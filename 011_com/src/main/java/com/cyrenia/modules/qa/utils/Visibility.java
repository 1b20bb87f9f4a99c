/*
 * Defines five shared visibility levels, each with a stored id, a display text and a rule deciding
 * whether a given element passes. The levels nest, from NONE, which rejects everything, through
 * public, protected and package, to the level with id "all", which accepts every element. Callers
 * use the singleton constants directly and turn a stored id back into one with objById.
 */
package com.cyrenia.modules.qa.utils;

import com.cyrenia.openapi.sci.SciElement;

public abstract class Visibility {

    // ---------------------------------------------------- Instances

    public static final Visibility NONE = new VisibilityNone();
    public static final Visibility PUBLIC = new VisibilityPublic();
    public static final Visibility PROTECTED = new VisibilityProtected();
    public static final Visibility PACKAGE = new VisibilityPackage();
    public static final Visibility PRIVATE = new VisibilityPrivate();

    // ---------------------------------------------------- Constructor

    private String id;
    /**
     * Display label returned by toString, for example "Public only" for PUBLIC.
     */
    private String text;

    protected Visibility(String id, String text) {
        this.id = id;
        this.text = text;
    }

    // ---------------------------------------------------- Instance specific

    public String getId() {
        return id;
    }

    /**
     * Each level decides from the element's properties; the property ids are noted on the public
     * level.
     */
    public abstract boolean isVisible(SciElement element);

    // ---------------------------------------------------- Object to visibility

    /**
     * Convert identifier to visibility object instance.
     *
     * @param   id     Visibility identifier
     * @return  Object instance
     */

    public static Visibility objById(String id) {
        // Compares id against each constant's id in turn; a null id throws a NullPointerException
        // at this call.
        if (id.equals(NONE.getId())) {
            return NONE;
        }
        if (id.equals(PUBLIC.getId())) {
            return PUBLIC;
        }
        if (id.equals(PROTECTED.getId())) {
            return PROTECTED;
        }
        if (id.equals(PACKAGE.getId())) {
            return PACKAGE;
        }
        if (id.equals(PRIVATE.getId())) {
            return PRIVATE;
        }
        // Any unrecognised id falls back to PRIVATE, so "foo" yields the level that accepts every
        // element.
        return PRIVATE;
    }

    // ---------------------------------------------------- Own tmp. stuff

    public String toString() {
        return text;
    }

    // ---------------------------------------------------- Inner classes

    private static final class VisibilityNone extends Visibility {
        VisibilityNone() {
            super("none", "None");
        }

        public boolean isVisible(SciElement element) {
            return false;
        }
    }

    private static final class VisibilityPublic extends Visibility {
        VisibilityPublic() {
            super("public", "Public only");
        }

        // element property ids: 1 = public, 3 = protected, 4 = package
        public boolean isVisible(SciElement element) {
            return element.hasProperty(1);
        }
    }

    private static final class VisibilityProtected extends Visibility {
        VisibilityProtected() {
            super("protected", "Protected / public");
        }

        public boolean isVisible(SciElement element) {
            // An element carrying only property 4 fails here but passes PACKAGE.
            return element.hasProperty(1) || element.hasProperty(3);
        }
    }


    private static final class VisibilityPackage extends Visibility {
        VisibilityPackage() {
            super("package", "Package / protected / public");
        }

        public boolean isVisible(SciElement element) {
            return element.hasProperty(1) || element.hasProperty(3) || element.hasProperty(4);
        }
    }

    private static final class VisibilityPrivate extends Visibility {
        VisibilityPrivate() {
            // Its id is "all" rather than "private", so objById("private") reaches the fallback,
            // which returns this same level.
            super("all", "All");
        }

        public boolean isVisible(SciElement element) {
            return true;
        }
    }
}
