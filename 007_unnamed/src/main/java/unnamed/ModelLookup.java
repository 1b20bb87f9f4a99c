/*
 * Resolves names to model objects in two steps. A lookup in the Sci model finds the class, member
 * or package, and the Rwi model maps that result to its own node, member or package. The Rwi
 * lookups return null when the Sci lookup finds nothing. The UML lookups pass the Rwi result, null
 * included, to Member.create, UmlNodeWrapper.wrap or UmlPackageAdapter.wrapObject.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciMember;
import com.cyrenia.openapi.sci.SciModel;
import com.cyrenia.openapi.sci.SciModelAccess;
import com.cyrenia.openapi.sci.SciPackage;
import com.cyrenia.openapi.uml.UMLMember;
import com.cyrenia.openapi.uml.UMLNode;
import com.cyrenia.openapi.uml.UMLPackage;
import com.cyrenia.together.service.rwi.RwiModelEx;

public abstract class ModelLookup
{
    /**
     * Both models are fetched once, at class load, and are shared by every lookup.
     */
    public static SciModel sciModel = SciModelAccess.getModel();

    /**
     * If the model access returns an object that is not an RwiModelEx, this cast throws and the
     * class cannot initialise.
     */
    public static RwiModelEx rwiModel = (RwiModelEx) RwiModelAccess.getModel();

    public static RwiMember findRwiMember(String classScopeName, String memberSignature)
    {
        RwiMember res = null;

        SciMember sciMember = sciModel.findMember(classScopeName, memberSignature);

        if (sciMember != null) {
            res = rwiModel.findMember(sciMember);
        }

        return res;
    }

    public static RwiNode findRwiNode(String javaFullName, String logicalPackage)
    {
        RwiNode res = null;

        SciClass sciClass = sciModel.findClass(javaFullName, logicalPackage);

        if (sciClass != null) {
            res = rwiModel.findNode(sciClass);
        }

        return res;
    }

    public static RwiPackage findRwiPackage(String logicalPackage)
    {
        RwiPackage res = null;

        SciPackage sciPackage = sciModel.findPackage(logicalPackage);

        if (sciPackage != null) {
            res = rwiModel.findPackage(sciPackage);
        }

        return res;
    }

    /**
     * Goes through findRwiMember, so a member missing from the Sci model reaches Member.create as
     * null.
     */
    public static UMLMember findUmlMember(String classScopeName, String memberSignature)
    {
        return Member.create(findRwiMember(classScopeName, memberSignature));
    }

    public static UMLNode findUmlNode(String javaFullName, String logicalPackage)
    {
        return UmlNodeWrapper.wrap(findRwiNode(javaFullName, logicalPackage));
    }

    public static UMLPackage findUmlPackage(String logicalPackage)
    {
        return UmlPackageAdapter.wrapObject(findRwiPackage(logicalPackage));
    }
}
