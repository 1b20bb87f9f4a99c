package com.cyrenia.together.impl.sci;

import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciMember;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciReference;
import com.cyrenia.openapi.util.properties.IPropertiesRO;
import com.cyrenia.together.service.config.ConfigAccess;
import com.cyrenia.together.service.sci.SciBlueprintInfo;

import unnamed.BlueprintMatch;

/**
 * What the "link" blueprint a member (an attribute) matches tells about it: the link kind (the
 * blueprint's name, under "link"), the blueprint's other settings from the config
 * ("codegen.&lt;language&gt;.blueprint.link.&lt;name&gt;.&lt;key&gt;"), and the class at the other end, which
 * the blueprint's pattern gives for the member.
 */
public class SciBlueprintInfoImpl implements SciBlueprintInfo {
    public SciMember myMember;
    public BlueprintMatch myMatch;

    public SciBlueprintInfoImpl(SciMember member, BlueprintMatch match) {
        myMember = member;
        myMatch = match;
    }

    public String getProperty(String key) {
        if ("link".equals(key)) {
            return myMatch.getName();
        }
        Object config = ConfigAccess.getConfig();
        if (!(config instanceof IPropertiesRO)) {
            return null;
        }
        return ((IPropertiesRO) config).getProperty("codegen." + ((SciObject) myMember).getLanguage()
            + ".blueprint.link." + myMatch.getName() + "." + key, null);
    }

    /**
     * The destination named by the blueprint for the member, resolved in the member's scope when
     * it can be.
     */
    public SciReference getDestinationReference() {
        String language = ((SciObject) myMember).getLanguage();
        String text = myMatch.evaluate(((SciMemberType) myMember).getAskMember());
        if (text == null) {
            return null;
        }
        SciObject resolved = SciModelBase.getInstance().resolveReference(myMember, text);
        return (resolved instanceof SciElement) ? new SciReferenceLightImpl(language, (SciElement) resolved)
            : new SciReferenceLightImpl(language, text);
    }
}
