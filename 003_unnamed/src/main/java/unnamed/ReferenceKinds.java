package unnamed;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiPackage;

import java.util.Vector;

/**
 * <P>
 * This represents a generic container for organizing a collection of
 * references. This is used to hold all the references found in a particular
 * context (like a package) that are of a certain type (like method parameter
 * returns).
 *
 */
public interface ReferenceKinds
{
    /**
     * Record
     */
    void addReference(RwiPackage container,
                      RwiElement contained,
                      String kind);

    // Returns
    public final static String fieldReturn = "field_return";
    /**
     * These string values are the kind keys passed to addReference and getReferences, so renaming
     * one breaks lookups of data already stored under it.
     */
    public final static String methodReturn = "method_return";
    // Parameter
    public final static String methodParam = "method_param";
    /**
     * Constructor and destructor kinds use the shortened prefixes "constr" and "destr".
     */
    public final static String constructorParam = "constr_param";
    public final static String destructorParam = "destr_param";
    // Throws
    public final static String methodThrow = "method_throw";
    public final static String constructorThrow = "constr_throw";
    // Inheritance
    public final static String subclass = "subclass";
    public final static String subinterface = "subinterface";
    public final static String implementor = "implementor";
    // Elements
    public final static String classKind = "class";

    /**
     * Retrieve
     */
    Vector getReferences(RwiPackage container, String kind);
    Vector getAllReferences();
}
