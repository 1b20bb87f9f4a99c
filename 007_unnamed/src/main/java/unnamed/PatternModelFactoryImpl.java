package unnamed;

import com.cyrenia.openapi.sci.pattern.SciPattern;
import com.cyrenia.openapi.sci.pattern.SciPatternUtil;
import com.cyrenia.together.impl.sci.pattern.SciPatternManagerImpl;
import com.cyrenia.together.service.sci.pattern.SciPatternDirectory;

import java.awt.Component;
import java.util.Enumeration;

import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;

/**
 * The pattern navigator's model factory installed at start-up by PatternNavigatorAddin; it is
 * also the explorer's "Patterns" tab, the tree of the pattern manager's directories with their
 * patterns by display name.
 */
public class PatternModelFactoryImpl implements PatternModelFactory, ExplorerView {

    public PatternModelFactoryImpl() {
        ExplorerPanel.addView(this);
    }

    public TreeModel createModel() {
        SciPatternDirectory root = ((SciPatternManagerImpl) SciPatternUtil.getPatternManager()).getRootPatternDirectory();
        return new DefaultTreeModel(createNode(root));
    }

    /** A node for the directory, with a node for each directory and pattern in it. */
    public DefaultMutableTreeNode createNode(SciPatternDirectory directory) {
        DefaultMutableTreeNode node = new DefaultMutableTreeNode(directory.getName());
        for (Enumeration e = directory.elements(); e.hasMoreElements(); ) {
            Object child = e.nextElement();
            if (child instanceof SciPatternDirectory) {
                node.add(createNode((SciPatternDirectory) child));
            } else if (child instanceof SciPattern) {
                node.add(new DefaultMutableTreeNode(((SciPattern) child).getProperties().getPropertyValue("patternDisplayName"), false));
            }
        }
        return node;
    }

    public String getTitle() {
        return "Patterns";
    }

    public Component open() {
        return new JScrollPane(new JTree(createModel()));
    }

    public void refresh() {
    }

    public void close() {
    }
}
