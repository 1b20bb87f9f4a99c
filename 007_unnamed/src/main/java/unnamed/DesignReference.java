package unnamed;

import com.cyrenia.openapi.sci.SciClass;

/**
 * A reference a design diagram holds to a class (a node shown on it); the visibility and import
 * properties read the class through it.
 */
public interface DesignReference {

    /** The class shown, or null when the reference shows no class. */
    SciClass getSciClass();
}
