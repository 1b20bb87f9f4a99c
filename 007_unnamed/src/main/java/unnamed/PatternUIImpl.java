package unnamed;

import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiLink;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiNodeReference;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.sci.pattern.SciPattern;
import com.cyrenia.together.service.project.ProjectAccess;
import com.cyrenia.together.service.windowSystem.WindowSystemAccess;

import javax.swing.JOptionPane;

/**
 * The pattern user interface of the IDE, installed by PatternUIAddin into PatternUIHolder and as
 * the diagram pattern chooser (RwiListenerRegistry): it asks the user for the name of the pattern
 * ("category" patterns of the project language, e.g. "Singleton" or "Gof/Observer"), creates or
 * changes the elements with it through the RWI model, and hands the element made to the callback
 * (null when nothing was made).
 */
public class PatternUIImpl implements RwiDiagramListener {

    /** The pattern name the user types, null when cancelled or empty. */
    public String askPatternName(String category) {
        Object name = JOptionPane.showInputDialog(WindowSystemAccess.getWindowManager().getApplicationFrame(),
            "Name of the " + category + " pattern:", "Choose Pattern", JOptionPane.QUESTION_MESSAGE);
        return name == null || name.toString().trim().length() == 0 ? null : name.toString().trim();
    }

    public String getLanguage() {
        return ProjectAccess.getProject().getProjectProperty("Language");
    }

    public void applyPattern(RwiElementCallback callback, RwiNode src, RwiNode dst, SciPattern pattern, RwiDiagram diagram) {
        String name = askPatternName("link");
        RwiLink link = null;
        if (name != null && src.canCreateOutgoingLinkByPattern(name, dst))
            link = src.createOutgoingLinkByPattern(name, dst);
        callback.accept(link);
    }

    public void choosePatternInNode(RwiElementCallback callback, RwiNode node, SciPattern pattern, RwiDiagram diagram) {
        String name = askPatternName("class");
        RwiNode created = null;
        if (name != null && node.canCreateSubnodeByPattern(name))
            created = node.createSubnodeByPattern(name);
        callback.accept(created);
    }

    public void choosePatternAndCreateMember(RwiElementCallback callback, RwiNode node, SciPattern pattern, RwiDiagram diagram) {
        String name = askPatternName("member");
        RwiMember created = null;
        if (name != null && node.canCreateMemberByPattern(name))
            created = node.createMemberByPattern(name);
        callback.accept(created);
    }

    /** On a diagram the node is made there (and so shown on it), else in the package. */
    public void choosePatternInPackage(RwiElementCallback callback, RwiPackage pkg, SciPattern pattern, RwiDiagram diagram) {
        String name = askPatternName("class");
        String language = getLanguage();
        RwiNode created = null;
        if (name != null) {
            if (diagram != null) {
                if (diagram.canCreateNodeByPattern(language, name)) {
                    RwiNodeReference reference = diagram.createNodeByPattern(language, name);
                    created = reference != null ? reference.getNode() : null;
                }
            } else if (pkg.canCreateNodeByPattern(language, name)) {
                created = pkg.createNodeByPattern(language, name);
            }
        }
        callback.accept(created);
    }

    public void apply(RwiElementCallback callback, RwiLink[] links, SciPattern pattern, RwiDiagram diagram) {
        applyToAll(callback, links, "link");
    }

    public void apply(RwiElementCallback callback, RwiMember[] members, SciPattern pattern, RwiDiagram diagram) {
        applyToAll(callback, members, "member");
    }

    public void apply(RwiElementCallback callback, RwiNode[] nodes, SciPattern pattern, RwiDiagram diagram) {
        applyToAll(callback, nodes, "class");
    }

    /** Applies the chosen pattern to each element; the callback gets each element it made. */
    public void applyToAll(RwiElementCallback callback, RwiElement[] elements, String category) {
        String name = askPatternName(category);
        if (name == null) {
            callback.accept(null);
            return;
        }
        for (int i = 0; i < elements.length; i++)
            callback.accept(RwiModelAccess.getModel().applyPattern(elements[i], name));
    }
}
