package unnamed;

import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiProperty;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.extension.RwiPropertyProviderAdapter;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciPackage;

/**
 * "$name" of a design element: the name of the code element (class, member, package) behind it
 * (a design node's or member's is its "name" tag);
 * it can be changed where the element accepts the new name and is not read-only.
 */
public class ElementNameProvider extends RwiPropertyProviderAdapter
{
    public String getPropertyName()
    {
        return RwiProperty.NAME;
    }

    public boolean isApplicable(RwiPropertyMap map)
    {
        return map instanceof RwiElementProperties;
    }

    public boolean isPropertyReadable(RwiPropertyMap map)
    {
        return isApplicable(map);
    }

    public String getProperty(RwiPropertyMap map)
    {
        SciObject code = ((RwiElementProperties) map).getSciObject();
        SciPackage pkg = map instanceof RwiDiagram && code instanceof SciClass ? ((SciClass) code).getContainingPackage() : null;
        if (pkg != null) {
            // a diagram is named as its file package, before the ".df..." extension (setName renames that);
            // a deleted diagram's class has no file: it answers its class's name, which the explorer asks of the row it removes
            String file = pkg.getName();
            return file.lastIndexOf('.') < 0 ? file : file.substring(0, file.lastIndexOf('.'));
        }
        // a link's name is its "name" tag, where its setName puts it (the class name without one)
        if (map instanceof ReversedLinkWrapper)
            return ((ReversedLinkWrapper) map).readName();
        if (map instanceof ContainmentLink)
            return ((ContainmentLink) map).readName();
        // a design node's or member's (an entry/exit transition's) name is its "name" tag, where
        // PackageWrapper.createNode and MemberClassElement.setName put it (their classes are "node", "member")
        String tag = map instanceof NodeElement || map instanceof MemberClassElement ? ((SciElement) code).getTagList().getTagValue("name") : null;
        if (tag != null)
            return tag;
        if (code instanceof SciElement)
            return ((SciElement) code).getName();
        if (code instanceof SciPackage)
            return ((SciPackage) code).getName();
        return null;
    }

    public boolean isPropertyWritable(RwiPropertyMap map)
    {
        return map instanceof ModelPartUtil && !((ModelPartUtil) map).isReadOnly();
    }

    public boolean canSetProperty(RwiPropertyMap map, String value)
    {
        if (map instanceof NodeElement)
            return isPropertyWritable(map) && ((SciElement) ((RwiElementProperties) map).getSciObject()).getTagList().canSetTagValue("name");
        return isPropertyWritable(map) && ((ModelPartUtil) map).canSetName(value);
    }

    public void setProperty(RwiPropertyMap map, String value)
    {
        if (map instanceof NodeElement)
            ((SciElement) ((RwiElementProperties) map).getSciObject()).getTagList().setTagValue("name", value);
        else
            ((RwiElementProperties) map).setName(value);
    }

    public static void register()
    {
        RwiModelAccess.getModel().getExtensionManager().registerCustomProperty(new ElementNameProvider());
    }
}
