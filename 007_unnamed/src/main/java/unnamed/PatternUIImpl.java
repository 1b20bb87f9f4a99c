package unnamed;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.IdeErrorCheck;
import com.cyrenia.openapi.ide.IdeErrorInfo;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiLink;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciMember;
import com.cyrenia.openapi.sci.pattern.SciPattern;
import com.cyrenia.openapi.sci.pattern.SciPatternUtil;
import com.cyrenia.openapi.sci.pattern.SinglePagePatternUI;
import com.cyrenia.openapi.util.enum_.FilterEnumeration;
import com.cyrenia.openapi.util.function.UnaryOperation;
import com.cyrenia.openapi.util.propertyMap.Property;
import com.cyrenia.openapi.util.propertyMap.PropertyMap;
import com.cyrenia.openapi.util.propertyMap.PropertyMapEvent;
import com.cyrenia.openapi.util.propertyMap.PropertyMapListener;
import com.cyrenia.together.impl.sci.pattern.SciPatternManagerImpl;
import com.cyrenia.together.service.project.ProjectAccess;
import com.cyrenia.together.service.sci.pattern.SciPatternDirectory;
import com.cyrenia.together.service.windowSystem.WindowSystemAccess;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * The pattern user interface of the IDE, installed by PatternUIAddin into PatternUIHolder and as
 * the diagram pattern chooser (RwiListenerRegistry). Its Choose Pattern dialog lists the patterns
 * of the language for the category (class, member or link) under their folders (PatternNode
 * rows); the pattern chosen is prepared for the selection and shows its own page
 * of roles (its "patternUI" property); OK is enabled while the pattern can apply
 * (PatternApplicableCheck), else the pattern's message shows. OK applies the pattern with the
 * values of its page, and PatternElementFinder hands the element made to the callback (null when
 * nothing was made or the dialog was cancelled).
 */
public class PatternUIImpl implements RwiDiagramListener {

    public String getLanguage() {
        return ProjectAccess.getProject().getProjectProperty("Language");
    }

    /** The row of the directory with a row for each folder and pattern (PatternNode) in it. */
    public DefaultIconNode createNode(SciPatternDirectory directory, EditableTreeModel model) {
        DefaultIconNode node = new DefaultIconNode(new DisplayNode((Object) directory.getName()), model);
        for (Enumeration e = directory.elements(); e.hasMoreElements(); ) {
            Object child = e.nextElement();
            if (child instanceof SciPatternDirectory)
                node.add(createNode((SciPatternDirectory) child, model));
            else if (child instanceof SciPattern)
                node.add(new PatternNode((SciPattern) child, model));
        }
        return node;
    }

    /**
     * Sets the pattern's parameters (source and destination only for a link) and prepares it; null
     * when it is prepared, else what the pattern said of it.
     */
    public IdeErrorInfo prepare(final SciPattern pattern, Object element, Object container, SciClass source, SciClass destination) {
        PropertyMap properties = pattern.getProperties();
        properties.setPropertyValue("element", element);
        properties.setPropertyValue("container", container);
        if (source != null) {
            properties.setPropertyValue("linkSourceClass", source);
            properties.setPropertyValue("linkDestinationClass", destination);
        }
        return IdeAccess.getIdeManager().performCheck(new IdeErrorCheck() {
            public boolean run() {
                return !pattern.prepare();
            }
        });
    }

    /**
     * Shows the chooser later on the event thread, as NewDiagramQuery and ImportElementsQuery show
     * theirs, so the command that asked for it ends and the command thread runs the updates (the
     * tree of a role's "..." chooser) while it shows; a command then applies the pattern chosen, to
     * the elements given (null: the one it was chosen for).
     */
    public void choosePattern(final String language, final String category, final Object element, final Object container,
                              final SciClass source, final SciClass destination, final RwiElementCallback callback, final RwiDiagram diagram, final Object[] elements) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                final SciPattern pattern = choosePattern(language, category, element, container, source, destination);
                TaskScheduler.getInstance().execute(new AbstractCommand() {
                    public Object execute() {
                        if (pattern == null || elements == null)
                            apply(callback, pattern, diagram);
                        else if (elements instanceof RwiLink[])
                            apply(callback, (RwiLink[]) elements, pattern, diagram);
                        else if (elements instanceof RwiMember[])
                            apply(callback, (RwiMember[]) elements, pattern, diagram);
                        else
                            apply(callback, (RwiNode[]) elements, pattern, diagram);
                        return null;
                    }
                });
            }
        });
    }

    /**
     * Shows the chooser for the category's patterns of the language and waits (on the event
     * thread) until it closes; gives back the pattern chosen, prepared for the element or container
     * and holding the values of its page, or null when cancelled.
     */
    public SciPattern choosePattern(String language, String category, final Object element, final Object container,
                                    final SciClass source, final SciClass destination) {
        SciPatternDirectory root = ((SciPatternManagerImpl) SciPatternUtil.getPatternManager()).getRootPatternDirectory(language, category);
        if (root == null)
            return null;
        final ObservableTreeModel model = new ObservableTreeModel();
        model.setRootNode(createNode(root, model));
        final JTree tree = new JTree(model);
        tree.setRootVisible(false);
        tree.setShowsRootHandles(true);
        for (int i = 0; i < tree.getRowCount(); i++)
            tree.expandRow(i);

        final JDialog dialog = new JDialog(WindowSystemAccess.getWindowManager().getApplicationFrame(), "Choose Pattern", true);
        final JPanel page = new JPanel(new BorderLayout());
        final JLabel message = new JLabel(" ");
        final JButton ok = new JButton("OK");
        JButton cancel = new JButton("Cancel");
        ok.setEnabled(false);
        // [0] the pattern shown, [1] the pattern chosen by OK
        final SciPattern[] chosen = new SciPattern[2];
        final PropertyMapListener checker = new PropertyMapListener() {
            boolean checking = false;

            public void propertiesChanged(PropertyMapEvent event) {
                if (checking || chosen[0] == null)
                    return;
                checking = true;
                IdeErrorInfo info = IdeAccess.getIdeManager().performCheck(new PatternApplicableCheck(chosen[0]));
                checking = false;
                ok.setEnabled(info == null);
                message.setText(info == null ? " " : info.getMessage());
            }
        };
        tree.addTreeSelectionListener(new TreeSelectionListener() {
            public void valueChanged(TreeSelectionEvent e) {
                if (chosen[0] != null)
                    chosen[0].getProperties().removePropertyMapListener(null, checker);
                chosen[0] = null;
                page.removeAll();
                ok.setEnabled(false);
                message.setText(" ");
                Object node = e.getPath() == null ? null : e.getPath().getLastPathComponent();
                if (node instanceof SciPatternProvider && tree.isPathSelected(e.getPath())) {
                    SciPattern pattern = ((SciPatternProvider) node).getPattern();
                    IdeErrorInfo info = prepare(pattern, element, container, source, destination);
                    if (info != null) {
                        message.setText(info.getMessage());
                    } else {
                        chosen[0] = pattern;
                        Object ui = pattern.getProperties().getPropertyValue("patternUI");
                        if (ui instanceof SinglePagePatternUI)
                            page.add(((SinglePagePatternUI) ui).getUIComponent(), BorderLayout.CENTER);
                        pattern.getProperties().addPropertyMapListener(null, checker);
                        checker.propertiesChanged(null);
                    }
                }
                page.revalidate();
                page.repaint();
            }
        });
        ok.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                chosen[1] = chosen[0];
                dialog.setVisible(false);
            }
        });
        cancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dialog.setVisible(false);
            }
        });

        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(ok);
        buttons.add(cancel);
        JPanel south = new JPanel(new BorderLayout());
        south.add(message, BorderLayout.CENTER);
        south.add(buttons, BorderLayout.EAST);
        JScrollPane treePane = new JScrollPane(tree);
        treePane.setPreferredSize(new Dimension(220, 360));
        page.setPreferredSize(new Dimension(420, 360));
        dialog.getContentPane().add(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, treePane, page), BorderLayout.CENTER);
        dialog.getContentPane().add(south, BorderLayout.SOUTH);
        dialog.pack();
        dialog.setLocationRelativeTo(dialog.getOwner());
        dialog.setVisible(true);
        dialog.dispose();
        if (chosen[0] != null)
            chosen[0].getProperties().removePropertyMapListener(null, checker);
        return chosen[1];
    }

    /**
     * Applies the pattern chosen (none: nothing is made) and hands the element it made (else the
     * element it was applied to), found as an RWI element by PatternElementFinder, to the callback.
     */
    public void apply(RwiElementCallback callback, SciPattern pattern, RwiDiagram diagram) {
        if (pattern == null) {
            callback.accept(null);
            return;
        }
        pattern.apply();
        PatternElementFinder finder = new PatternElementFinder();
        finder.consumer = callback;
        finder.pattern = pattern;
        finder.diagram = diagram;
        // each "resultElements" property as its value, the model elements made
        Object made = pattern.getProperties().getPropertyValue("resultElement");
        finder.dispatch(made != null ? made : pattern.getProperties().getPropertyValue("element"),
            new FilterEnumeration(pattern.getProperties().properties("resultElements"), new UnaryOperation() {
                public Object execute(Object arg) {
                    return ((Property) arg).getValue();
                }
            }));
    }

    public void applyPattern(RwiElementCallback callback, RwiNode src, RwiNode dst, SciPattern pattern, RwiDiagram diagram) {
        SciClass source = (SciClass) src.getCodeElement();
        choosePattern(source.getLanguage(), "link", null, source, source, (SciClass) dst.getCodeElement(), callback, diagram, null);
    }

    public void choosePatternInNode(RwiElementCallback callback, RwiNode node, SciPattern pattern, RwiDiagram diagram) {
        SciClass container = (SciClass) node.getCodeElement();
        choosePattern(container.getLanguage(), "class", null, container, null, null, callback, diagram, null);
    }

    public void choosePatternAndCreateMember(RwiElementCallback callback, RwiNode node, SciPattern pattern, RwiDiagram diagram) {
        SciClass container = (SciClass) node.getCodeElement();
        choosePattern(container.getLanguage(), "member", null, container, null, null, callback, diagram, null);
    }

    /** The class is made in the package; on a diagram the callback shows it there. */
    public void choosePatternInPackage(RwiElementCallback callback, RwiPackage pkg, SciPattern pattern, RwiDiagram diagram) {
        choosePattern(getLanguage(), "class", null, pkg.getCodeElement(), null, null, callback, diagram, null);
    }

    public void apply(RwiElementCallback callback, RwiLink[] links, SciPattern pattern, RwiDiagram diagram) {
        for (int i = 0; i < links.length; i++) {
            SciClass source = (SciClass) links[i].getSource().getCodeElement();
            SciClass destination = (SciClass) links[i].getDestination().getCodeElement();
            if (i == 0 && pattern == null) {
                choosePattern(source.getLanguage(), "link", links[i].getCodeElement(), source, source, destination, callback, diagram, links);
                return;
            } else if (i > 0 && prepare(pattern, links[i].getCodeElement(), source, source, destination) != null)
                continue;
            apply(callback, pattern, diagram);
        }
    }

    public void apply(RwiElementCallback callback, RwiMember[] members, SciPattern pattern, RwiDiagram diagram) {
        for (int i = 0; i < members.length; i++) {
            SciMember member = (SciMember) members[i].getCodeElement();
            if (i == 0 && pattern == null) {
                choosePattern(member.getLanguage(), "member", member, member.getContainingClass(), null, null, callback, diagram, members);
                return;
            } else if (i > 0 && prepare(pattern, member, member.getContainingClass(), null, null) != null)
                continue;
            apply(callback, pattern, diagram);
        }
    }

    /** The pattern chosen for the first class, with the values of its page; prepared anew for each other class. */
    public void apply(RwiElementCallback callback, RwiNode[] nodes, SciPattern pattern, RwiDiagram diagram) {
        for (int i = 0; i < nodes.length; i++) {
            SciClass element = (SciClass) nodes[i].getCodeElement();
            Object container = element.getContainingClass() == null ? (Object) element.getContainingPackage() : (Object) element.getContainingClass();
            if (i == 0 && pattern == null) {
                choosePattern(element.getLanguage(), "class", element, container, null, null, callback, diagram, nodes);
                return;
            } else if (i > 0 && prepare(pattern, element, container, null, null) != null)
                continue;
            apply(callback, pattern, diagram);
        }
    }
}
