package unnamed;

import com.cyrenia.openapi.sci.SciObject;

/**
 * The code side of a design-model element or property map: the code element behind it and the
 * language (domain) its properties and tags belong to - the code element's language, "design"
 * for an element without one.
 */
public class ElementDomain {

    /** The code element behind the element or property map, or null. */
    public static SciObject getSciObject(Object map) {
        return map instanceof RwiElementProperties ? ((RwiElementProperties) map).getSciObject() : null;
    }

    public static SciObject toSciObject(Object map) {
        return getSciObject(map);
    }

    public static SciObject resolveObject(Object map) {
        return getSciObject(map);
    }

    /** The language of the code element behind the element, or null when there is none. */
    public static String findLanguage(Object element) {
        SciObject object = getSciObject(element);
        return object != null ? object.getLanguage() : null;
    }

    /** The element's language: its code element's, "design" when it has none. */
    public static String getLanguage(Object element) {
        String language = findLanguage(element);
        return language != null ? language : "design";
    }

    /** The domain the element's properties and tags are made in. */
    public static String domainOf(Object element) {
        return getLanguage(element);
    }
}
