package com.cyrenia.openapi.sci;

import com.cyrenia.openapi.sci.enum_.SciAttributeEnumeration;
import com.cyrenia.openapi.sci.enum_.SciClassEnumeration;
import com.cyrenia.openapi.sci.enum_.SciInheritanceEnumeration;
import com.cyrenia.openapi.sci.enum_.SciMemberEnumeration;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Searches of the source code model: members by signature, classes and attributes by
 * name, and inheritance between classes.
 */
public abstract class SciUtil {

    /**
     * Finds the member of the class whose signature is that of the given member.
     * @param cls the class searched
     * @param member the member whose signature is looked for
     * @return the member found, or null
     */
    public static SciMember findMemberBySignature(SciClass cls, SciMember member) {
        return findMemberBySignature(cls, member.getSignature(), false);
    }

    /**
     * Finds the member of the class, or with <code>ancestorSearch</code> of its
     * ancestors, whose signature is that of the given member.
     */
    public static SciMember findMemberBySignature(SciClass cls, SciMember member, boolean ancestorSearch) {
        return findMemberBySignature(cls, member.getSignature(), ancestorSearch);
    }

    /**
     * Finds the member of the class with the signature.
     * @param cls the class searched
     * @param signature the signature, see <code>SciMember.getSignature()</code>
     * @return the member found, or null
     */
    public static SciMember findMemberBySignature(SciClass cls, String signature) {
        return findMemberBySignature(cls, signature, false);
    }

    /**
     * Finds the member with the signature in the class or, with
     * <code>ancestorSearch</code>, in its ancestors (nearest first).
     */
    public static SciMember findMemberBySignature(SciClass cls, String signature, boolean ancestorSearch) {
        Vector classes = new Vector();
        classes.addElement(cls);
        if (ancestorSearch) {
            addAncestors(cls, classes);
        }
        for (int i = 0; i < classes.size(); i++) {
            SciMemberEnumeration members = ((SciClass) classes.elementAt(i)).members();
            while (members.hasMoreElements()) {
                SciMember candidate = members.nextSciMember();
                if (signature.equals(candidate.getSignature())) {
                    return candidate;
                }
            }
        }
        return null;
    }

    /**
     * Returns the members of the class and, with <code>inherited</code>, those of its
     * ancestors that it does not override.
     * @param cls the class
     * @param inherited true to include inherited members
     * @return the members (SciMember)
     */
    public static Enumeration allMembers(SciClass cls, boolean inherited) {
        Vector classes = new Vector();
        classes.addElement(cls);
        if (inherited) {
            addAncestors(cls, classes);
        }
        Vector result = new Vector();
        Hashtable signatures = new Hashtable();
        for (int i = 0; i < classes.size(); i++) {
            SciMemberEnumeration members = ((SciClass) classes.elementAt(i)).members();
            while (members.hasMoreElements()) {
                SciMember member = members.nextSciMember();
                String signature = member.getSignature();
                if (signature == null || signatures.get(signature) == null) {
                    if (signature != null) {
                        signatures.put(signature, member);
                    }
                    result.addElement(member);
                }
            }
        }
        return result.elements();
    }

    /**
     * Finds the class of the name in a package (its classes) or a class (its inner
     * classes).
     * @param container a SciPackage or a SciClass
     * @param name the simple name
     * @return the class found, or null
     */
    public static SciClass findClassByName(SciContainer container, String name) {
        SciClassEnumeration classes;
        if (container instanceof SciClass) {
            classes = ((SciClass) container).innerClasses();
        } else if (container instanceof SciPackage) {
            classes = ((SciPackage) container).classes();
        } else {
            return null;
        }
        while (classes.hasMoreElements()) {
            SciClass candidate = classes.nextSciClass();
            if (name.equals(candidate.getName())) {
                return candidate;
            }
        }
        return null;
    }

    /**
     * Finds the inner class of the class that has the name of the given class.
     */
    public static SciClass findClassByName(SciClass cls, SciClass namesake) {
        return findClassByName((SciContainer) cls, namesake.getName());
    }

    /**
     * Finds the attribute of the name in the class.
     * @return the attribute found, or null
     */
    public static SciAttribute findAttributeByName(SciClass cls, String name) {
        SciAttributeEnumeration attributes = cls.attributes();
        while (attributes.hasMoreElements()) {
            SciAttribute candidate = attributes.nextSciAttribute();
            if (name.equals(candidate.getName())) {
                return candidate;
            }
        }
        return null;
    }

    /**
     * Tells whether a class extends or implements another, directly or, with
     * <code>deep</code>, through its ancestors.
     * @param derived the class that may inherit
     * @param base the class that may be inherited
     * @param deep true to look through all ancestors
     * @return true if derived inherits base
     */
    public static boolean isInheritor(SciClass derived, SciClass base, boolean deep) {
        Vector ancestors = new Vector();
        if (deep) {
            addAncestors(derived, ancestors);
        } else {
            addParents(derived, ancestors);
        }
        for (int i = 0; i < ancestors.size(); i++) {
            if (ancestors.elementAt(i).equals(base)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Adds the classes the class directly inherits that are not in the list yet.
     */
    private static void addParents(SciClass cls, Vector list) {
        SciInheritanceEnumeration inheritances = cls.inheritances();
        while (inheritances.hasMoreElements()) {
            SciElement parent = inheritances.nextSciInheritance().getReferencedElement();
            if (parent instanceof SciClass && !list.contains(parent)) {
                list.addElement(parent);
            }
        }
    }

    /**
     * Adds all ancestors of the class, nearest first, each once.
     */
    private static void addAncestors(SciClass cls, Vector list) {
        int start = list.size();
        addParents(cls, list);
        for (int i = start; i < list.size(); i++) {
            addParents((SciClass) list.elementAt(i), list);
        }
    }
}
