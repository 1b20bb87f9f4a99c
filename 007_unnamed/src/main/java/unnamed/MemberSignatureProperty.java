/*
 * A read-only property "$memberSignature" showing a member's signature in the form its language
 * presents it. getProperty takes the code member from the map and asks the language helper for
 * that member's language to format the signature relative to its containing class; register must
 * run for the model to consult it.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.extension.RwiPropertyProviderAdapter;
import com.cyrenia.openapi.sci.SciMember;
import com.cyrenia.openapi.sci.SciModelAccess;
import com.cyrenia.openapi.sci.SciObject;

public class MemberSignatureProperty extends RwiPropertyProviderAdapter {
    public boolean isApplicable(RwiPropertyMap map) {
        return map instanceof MemberElementAdapter;
    }

    public boolean isPropertyWritable(RwiPropertyMap map) {
        return false;
    }

    public String getProperty(RwiPropertyMap map) {
        // The map must also be an RwiElementProperties holding a SciMember; isApplicable checks
        // only MemberElementAdapter, and other maps make these casts throw ClassCastException.
        SciMember member = (SciMember) ((RwiElementProperties) map).getSciObject();
        return SciModelAccess.getModel().getLanguageHelper(((SciObject) member).getLanguage())
                .convertMemberSignatureToPresentableForm(member.getSignature(), member.getContainingClass());
    }

    public boolean isPropertyReadable(RwiPropertyMap map) {
        return true;
    }

    public String getPropertyName() {
        return "$memberSignature";
    }

    public static void register() {
        RwiModelAccess.getModel().getExtensionManager().registerCustomProperty(new MemberSignatureProperty());
    }
}
