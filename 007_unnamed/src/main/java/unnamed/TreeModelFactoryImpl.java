/*
 * Builds the element tree models and chooser panels and dialogs for selecting model elements.
 * createModel wraps the caller's filter into several main-model views: model elements, elements
 * marked $import, and, only when a project root has a "component" property, elements marked
 * $component. It can also put the active diagram's tree first, and it merges the parts with
 * createModelSum using TEXT and ICON labels. The createPanel overloads fill in defaults and build
 * an ElementSelectionPanel. createDialog2 places a TreeChooser in an IdeDialog with OK, Cancel and
 * Help buttons, detaching the chooser on each way out and handing follow-up work to TaskScheduler.
 */
package unnamed;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.diagram.IdeDiagram;
import com.cyrenia.openapi.ide.window.IdeDialogButtonGroup;
import com.cyrenia.openapi.ide.window.IdeDialogButtonPanel;
import com.cyrenia.openapi.ide.window.IdeWindowManagerAccess;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.util.propertyMap.PropertyProvider;
import com.cyrenia.openapi.util.ui.DialogHelper;
import com.cyrenia.together.service.project.ProjectAccess;
import com.cyrenia.together.service.project.ProjectRoot;
import com.cyrenia.together.service.rwi.RwiModelEx;
import com.cyrenia.together.service.rwi.update.RwiTreeModel;
import com.cyrenia.together.service.rwi.update.RwiTreeModelFilter;
import com.cyrenia.together.service.windowSystem.IdeDialog;
import com.cyrenia.together.service.windowSystem.IdeDialogEx;
import com.cyrenia.together.service.windowSystem.WindowSystemAccess;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

public class TreeModelFactoryImpl implements TreeModelFactory {

    /**
     * A null filter means no caller restriction; otherwise each part tests it first and then
     * applies its own property test.
     */
    public RwiTreeModel createModel (final RwiTreeModelFilter filter, boolean includeDiagram) {
        RwiTreeModel model = ((RwiModelEx) RwiModelAccess.getModel())
            .getTreeModelFactory()
            .createMainModel(
                    new RwiTreeModelFilter() {
                        public boolean execute (RwiElement element, RwiDiagram diagram) {
                            if (filter != null && !filter.execute(element, diagram)) {
                                return false;
                            }
                            // Accepts an element seen within a diagram, or one carrying the $model
                            // property; the cast assumes every element passed in implements
                            // RwiPropertyMap.
                            return (diagram != null) || ((RwiPropertyMap) element).hasProperty("$model");
                        }
                    });

        // The TEXT and ICON entries label this part in the summed tree; the diagram part below
        // gets an empty Hashtable instead.
        Hashtable modelMap = new Hashtable();
        modelMap.put("TEXT", "Model");
        modelMap.put("ICON", BaseNodeItem.loadIcon("Treeviews/tv-diag-all-diagrams.gif"));

        // Holds only elements carrying the $import property, shown under the "Search/Classpath"
        // label.
        RwiTreeModel importFilesModel =
            ((RwiModelEx) RwiModelAccess.getModel())
            .getTreeModelFactory()
            .createMainModel(
                    new RwiTreeModelFilter() {
                        public boolean execute (RwiElement element, RwiDiagram diagram) {
                            if (filter != null && !filter.execute(element, diagram)) {
                                return false;
                            }
                            return ((RwiPropertyMap) element).hasProperty("$import");
                        }
                    });

        Hashtable importFilesMap = new Hashtable();
        importFilesMap.put("TEXT", "Search/Classpath");
        importFilesMap.put("ICON", BaseNodeItem.loadIcon("Treeviews/tv-diag-all-diagrams.gif"));

        RwiTreeModel componentModel = null;
        Hashtable componentMap = null;
        // The scan stops at the first root with a non-null "component" property; without one,
        // componentModel and componentMap stay null and are left out of every sum.
        Enumeration roots = ProjectAccess.getProject().roots();
        boolean existsComponentRoot = false;
        while (roots.hasMoreElements()) {
            ProjectRoot root = (ProjectRoot) roots.nextElement();
            if (root.getProperty("component") != null) {
                existsComponentRoot = true;
                break;
            }
        }
        if (existsComponentRoot) {
            componentModel =
                ((RwiModelEx) RwiModelAccess.getModel())
                .getTreeModelFactory()
                .createMainModel(
                        new RwiTreeModelFilter() {
                            public boolean execute (RwiElement element, RwiDiagram diagram) {
                                if (filter != null && !filter.execute(element, diagram)) {
                                    return false;
                                }
                                return ((RwiPropertyMap) element).hasProperty("$component");
                            }
                        });
            componentMap = new Hashtable();
            componentMap.put("TEXT", "Components");
            componentMap.put("ICON", BaseNodeItem.loadIcon("Treeviews/tv-components.gif"));
        }

        // When no diagram is active, control falls through to the sums below, so includeDiagram
        // true can still return a tree without a diagram part.
        if (includeDiagram) {
            IdeDiagram ideDiagram = IdeAccess.getDiagramManager().getActiveDiagram();
            if (ideDiagram != null) {
                // The diagram part uses the caller's filter directly, without the property tests
                // the other parts add.
                RwiTreeModel diagramModel =
                    ((RwiModelEx) RwiModelAccess.getModel())
                    .getTreeModelFactory()
                    .createDiagramModel(ideDiagram.getRwiDiagram(), filter);
                // The model and label arrays are parallel and must keep the same length and order.
                // Example: active diagram plus a component root gives four parts: diagram, Model,
                // Search/Classpath, Components.
                if (componentModel != null) {
                    return ((RwiModelEx) RwiModelAccess.getModel())
                        .getTreeModelFactory()
                        .createModelSum(
                                new RwiTreeModel[]{diagramModel, model, importFilesModel, componentModel},
                                new Hashtable[]{new Hashtable(), modelMap, importFilesMap, componentMap});
                }
                else {
                    return ((RwiModelEx) RwiModelAccess.getModel())
                        .getTreeModelFactory()
                        .createModelSum(
                                new RwiTreeModel[]{diagramModel, model, importFilesModel},
                                new Hashtable[]{new Hashtable(), modelMap, importFilesMap});
                }
            }
        }

        // Without a diagram part the sum has three parts when a component root exists, otherwise
        // two.
        if (componentModel != null) {
            return ((RwiModelEx) RwiModelAccess.getModel())
                .getTreeModelFactory()
                .createModelSum(
                        new RwiTreeModel[]{model, importFilesModel, componentModel},
                        new Hashtable[]{modelMap, importFilesMap, componentMap});
        }
        else {
            return ((RwiModelEx) RwiModelAccess.getModel())
                .getTreeModelFactory()
                .createModelSum(
                        new RwiTreeModel[]{model, importFilesModel},
                        new Hashtable[]{modelMap, importFilesMap});
        }
    }

    public TreeChooser createPanel (PropertyProvider selectedElementsPropertyProvider,
            RwiTreeModel model) {
        // Defaults filterTypeBinding to 0.
        return createPanel(selectedElementsPropertyProvider, model, 0);
    }

    public TreeChooser createPanel (PropertyProvider selectedElementsPropertyProvider,
            RwiTreeModel model, int filterTypeBinding) {
        // Defaults spawnThread to true.
        return createPanel(selectedElementsPropertyProvider, model, filterTypeBinding, true);
    }

    public TreeChooser createPanel (PropertyProvider propertyProvider, RwiTreeModel treeModel,
            int filterTypeBinding, boolean spawnThread) {
        return new ElementSelectionPanel(propertyProvider, treeModel, filterTypeBinding, spawnThread);
    }

    public IdeDialog createDialog2 (Component frame, final TreeChooser chooser,
            final boolean selfDestruct, final ActionListener okAction, final ActionListener cancelAction) {
        final JButton okButton = (JButton) IdeWindowManagerAccess.getWindowManager().setupStandardButton(
                new JButton(), "ok");

        // The dialog comes back unshown at 500 by 400; callers set the title and visibility.
        final IdeDialog dialog = WindowSystemAccess.getWindowManager().createDialog(frame, null, true);
        dialog.setSize(500, 400);

        // Added to the chooser only in action mode 1, and removed again in windowClosing so a
        // reused chooser keeps no listener tied to this dialog's OK button.
        final ElementSelectionAdapter sa = new ElementSelectionAdapter() {
            public void elementsAdded (EnumerationSource source) {
                SwingUtilities.invokeLater(new ButtonClickRunnable(okButton));
            }
        };

        if (chooser.getActionMode() == 1) {
            chooser.attachActionButton(okButton);
            // in this mode a selection presses the OK button
            chooser.addSelectionListener(sa);
        }
        else {
            chooser.attachOkButton(okButton);
        }

        final JDialog jdialog = ((IdeDialogEx) dialog).getJDialog();

        // Closing from the window frame removes the selection listener and detaches the chooser; a
        // ShowChooserTask is scheduled only when selfDestruct is set.
        jdialog.addWindowListener(new WindowAdapter() {
            public void windowClosing (WindowEvent e) {
                chooser.removeSelectionListener(sa);

                chooser.detach();

                if (selfDestruct) {
                    TaskScheduler.getInstance().execute(new ShowChooserTask(chooser));
                }

            }
        });

        // The chooser fills the centre and the button panel is added to the south further down.
        Container cp = dialog.getContentPane();
        cp.setLayout(new BorderLayout());
        cp.add(chooser.getComponent(), BorderLayout.CENTER);

        DialogHelper.setDefaultButton(jdialog, okButton);

        // OK detaches the chooser, hands okAction to a FireAndDetachCommand through runCommand
        // rather than calling it here, and then disposes the dialog.
        ActionListener actionListener = new ActionListener() {
            public void actionPerformed (ActionEvent e) {
                chooser.detach();
                TaskScheduler.getInstance().runCommand(
                        new FireAndDetachCommand(this, okAction, okButton, chooser, selfDestruct));
                dialog.dispose();
            }
        };
        okButton.addActionListener(actionListener);

        // Enter runs the same listener as the OK button, which is also the dialog's default
        // button.
        DialogHelper.bindEnterKeyAction(jdialog, actionListener);

        final JButton cancelButton = (JButton) IdeWindowManagerAccess.getWindowManager()
                .setupStandardButton(new JButton(), "cancel");

        // Cancel disposes the dialog and detaches the chooser before calling cancelAction, skipped
        // when null, and then schedules a DetachAndRunCommand through execute.
        ActionListener al = new ActionListener() {
            public void actionPerformed (ActionEvent e) {
                dialog.dispose();
                chooser.detach();
                if (cancelAction != null) {
                    cancelAction.actionPerformed(e);
                }
                TaskScheduler.getInstance().execute(
                        new DetachAndRunCommand(this, cancelButton, chooser, selfDestruct));
            }
        };
        cancelButton.addActionListener(al);

        // Escape runs the same listener as the Cancel button.
        DialogHelper.bindEscapeKeyAction(jdialog, al);

        AbstractButton helpButton = IdeWindowManagerAccess.getWindowManager()
                .setupStandardButton(null, "help");
        helpButton.addActionListener(new ActionListener() {
            public void actionPerformed (ActionEvent e) {
                // Opens the "SelectionManagerDialogs" help topic with this dialog as parent.
                IdeAccess.getIdeManager().showHelp("SelectionManagerDialogs", true, jdialog);
            }
        });

        IdeDialogButtonGroup dialogButtons = IdeWindowManagerAccess.getWindowManager()
                .createButtonGroup();
        // Buttons appear in the order OK, Cancel, Help; the panel gets a 15-pixel empty top border
        // to separate it from the chooser.
        dialogButtons.add(okButton);
        dialogButtons.add(cancelButton);
        dialogButtons.add(helpButton);

        JComponent buttonPanel = new IdeDialogButtonPanel(dialogButtons);
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(15, 0, 0, 0));

        cp.add(buttonPanel, BorderLayout.SOUTH);

        return dialog;
    }

}
