package unnamed;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiLink;
import com.cyrenia.openapi.rwi.RwiVisitor;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciTagList;
import com.cyrenia.together.impl.rwi.extension.RwiExtensionManagerImpl;
import com.cyrenia.together.service.rwi.RwiLinkEx;
import com.cyrenia.together.service.rwi.extension.RwiEditLinkProvider;

import java.util.Vector;

/**
 * Base of the design model's links (inheritance, member, containment, reversed and autodependency
 * links): an RWI element over the code element the link stands for. Reconnecting a link goes to
 * the first applicable edit-link provider, else to the subclass's ...Default methods, as cut,
 * copy and delete do in ModelPartUtil.
 */
public abstract class LinkWrapper extends ElementWrapper implements RwiLinkEx {

    public Object accept(RwiVisitor visitor) {
        return visitor.visitLink(this);
    }

    /** The code element the link stands for. */
    public abstract SciObject getSciObject();

    public Object getValue() {
        return getSciObject();
    }

    /** Links are renamed only where the subclass allows it (see canRename). */
    public boolean canSetName(String name) {
        return canRename(name);
    }

    /** False here: a link has no name of its own unless the subclass gives it one. */
    public boolean canRename(String name) {
        return false;
    }

    /** The tags the link's properties are read from. */
    public SciTagList getLinkTags() {
        return getTags();
    }

    /** The unique name of the link's source, or null when it has none. */
    public String getSourceUniqueName() {
        RwiElement source = getSource();
        return source != null ? source.getUniqueName() : null;
    }

    public abstract boolean canSetSourceDefault(RwiElement element);

    public abstract boolean canSetDestinationDefault(RwiElement element);

    public abstract void setSourceDefault(RwiElement element);

    public abstract void setDestinationDefault(RwiElement element);

    /** The first edit-link provider that applies to this link, or null. */
    private RwiEditLinkProvider findEditLinkProvider() {
        Vector providers = RwiExtensionManagerImpl.getEditLinkProviders();
        for (int i = 0; i < providers.size(); ++i) {
            RwiEditLinkProvider provider = (RwiEditLinkProvider)providers.elementAt(i);
            if (provider.isApplicable(this)) {
                return provider;
            }
        }
        return null;
    }

    public boolean canSetSource(RwiElement element) {
        RwiEditLinkProvider provider = findEditLinkProvider();
        return provider != null ? provider.canSetSource(this, element) : canSetSourceDefault(element);
    }

    public boolean canSetDestination(RwiElement element) {
        RwiEditLinkProvider provider = findEditLinkProvider();
        return provider != null ? provider.canSetDestination(this, element) : canSetDestinationDefault(element);
    }

    public void setSource(RwiElement element) {
        RwiEditLinkProvider provider = findEditLinkProvider();
        if (provider != null) {
            provider.setSource(this, element);
        } else {
            setSourceDefault(element);
        }
    }

    public void setDestination(RwiElement element) {
        RwiEditLinkProvider provider = findEditLinkProvider();
        if (provider != null) {
            provider.setDestination(this, element);
        } else {
            setDestinationDefault(element);
        }
    }
}
