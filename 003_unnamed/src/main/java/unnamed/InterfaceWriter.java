package unnamed;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiNode;

/**
 * Records the members of an interface; its doc must be a DefaultMemberHolder.
 */
public class InterfaceWriter extends MemberWriter {

    public InterfaceWriter(HtmlLinkFormatter context, DocModel docModel, DocletOptions filter) {
        super(context, docModel, filter);
    }

    public void write(RwiElement node, ReferenceCollection doc) {
        if(RwiUtils.isDeprecated(node))
            tracker.addByKind(node, "interface");
        writeMembers((RwiNode)node, (DefaultMemberHolder)doc);
    }
}
