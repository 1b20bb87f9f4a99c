package com.cyrenia.modules.ejb.classdiagram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyrenia.modules.ejb.classdiagram.inspector.BusinessMethodsTabComponent;
import com.cyrenia.modules.ejb.classdiagram.inspector.CreateTabComponent;
import com.cyrenia.modules.ejb.classdiagram.inspector.EJBTabComponent;
import com.cyrenia.modules.ejb.classdiagram.inspector.PropertiesTabComponent;
import com.cyrenia.modules.ejb.classdiagram.inspector.References2TabComponent;
import com.cyrenia.modules.ejb.classdiagram.inspector.ReferencesTabComponent;
import com.cyrenia.modules.ejb.classdiagram.inspector.applyEJB.EjbTab;
import com.cyrenia.modules.ejb.classdiagram.inspector.entity.AttributesAndFindersTabComponent;
import com.cyrenia.modules.ejb.classdiagram.inspector.entity.EJBEntityInspector;
import com.cyrenia.modules.ejb.classdiagram.inspector.entity.EntityGeneralTabComponent;
import com.cyrenia.modules.ejb.classdiagram.inspector.session.EJBSessionInspector;
import com.cyrenia.modules.ejb.classdiagram.inspector.session.SessionGeneralTabComponent;
import com.cyrenia.modules.ejb.classdiagram.member.*;
import com.cyrenia.modules.ejb.classdiagram.node.*;
import com.cyrenia.modules.xml.XmlStructureDiagramTest;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.config.IdeModuleConfigAccess;
import com.cyrenia.openapi.ide.inspector.IdeInspector;
import com.cyrenia.openapi.ide.inspector.IdeInspectorComponent;
import com.cyrenia.openapi.ide.inspector.IdeInspectorManagerAccess;
import com.cyrenia.openapi.ide.inspector.IdeInspectorProperty;
import com.cyrenia.openapi.ide.inspector.IdeInspectorPropertySetComponent;
import com.cyrenia.openapi.ide.inspector.util.StatusBarUI;
import com.cyrenia.openapi.ide.inspector.util.TabbedCompoundComponent;
import com.cyrenia.openapi.ide.util.UIComponentService;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiLink;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.enum_.RwiReferenceEnumeration;
import com.cyrenia.openapi.rwi.extension.RwiExtensionManager;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciFunction;
import com.cyrenia.openapi.sci.SciModelAccess;
import com.cyrenia.together.component.aws.AwsAccess;
import com.cyrenia.together.component.aws.AwsSite;
import com.cyrenia.together.component.ide.IdeContextDefault;
import com.cyrenia.together.component.ide.license.IdeLicenseAccess;
import com.cyrenia.together.impl.gdi.gde.Diagram;
import com.cyrenia.together.impl.gdi.gde.DiagramLink;
import com.cyrenia.together.impl.gdi.gde.DiagramNode;
import com.cyrenia.together.impl.sci.SciModelImpl;
import com.cyrenia.together.service.rwi.extension.RwiExtensionManagerEx;
import com.cyrenia.together.service.rwi.query.RwiElementOwner;
import com.cyrenia.together.starter.IdeRun;
import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Enumeration;
import java.util.Hashtable;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.tools.ToolProvider;
import org.junit.Test;
import unnamed.ExplorerPanel;
import unnamed.ExplorerTest;
import unnamed.ModelTreeDiagram;
import unnamed.PackageWrapper;
import unnamed.PaneManager;

/**
 * The EJB class diagram module through the real IDE on a project with an entity bean and a
 * session bean: its start-up registers the EJB role, which each class answers from its
 * hierarchy (bean classes, home and remote interfaces, primary key class). license.ejb.classdiagram
 * refuses the bean properties and the beans' inspector pages; behind that check (the body of
 * registerAll, the tabs the inspectors build) each bean names its home, remote and key classes,
 * each tab gives its UI and the tables of its create and business methods, fields and finders
 * show them; "add" on the Create methods table writes ejbCreate, ejbPostCreate and the home's create as
 * one row whose parameters reach all three, and "remove" takes them; "add" on a session bean writes
 * ejbCreate and the home's create; "add" on the Fields and the finders table writes a field and a finder, the field renamed
 * in the Fields table takes its accessors' names and bodies along, and the bean switched to bean
 * managed and back (answered Yes) loses its ejbFind methods and compiles; a new operation and one with a
 * throws clause, exposed in the Business methods table, get remote copies that compile and follow
 * the bean's renames. The EJB assembler diagram, refused without its licence, is made
 * behind both diagram checks and its security role, method permission and container transaction
 * drawn with its toolbar, each box as wide as its name; it takes each bean by the bean's Add to
 * Active Diagram in the explorer and draws the beans and the assembly links to them, and the
 * assembler inspectors answer each. A plain class's method named like an EJB callback keeps its
 * modifiers editable; a remote method with no bean method survives Edit > Cut and Paste whole.
 */
public class EjbClassDiagramIdeTest {

    /**
     * What ClassDiagram.registerAll runs right after its licence check, on the event thread where
     * the first read of a class's $ejbRole runs it.
     */
    public static void registerAllBehindCheck() throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                RwiExtensionManager extManager = RwiModelAccess.getModel().getExtensionManager();
                extManager.registerCustomProperty(new BeanProperty());
                extManager.registerCustomProperty(new EntityBeanProperty());
                extManager.registerCustomProperty(new SessionBeanProperty());
                extManager.registerCustomProperty(new HomeProperty());
                extManager.registerCustomProperty(new RemoteProperty());
                extManager.registerCustomProperty(new VersionProperty());
                extManager.registerCustomProperty(new BeanManagedProperty());
                extManager.registerCustomProperty(new ContainerManagedProperty());
                extManager.registerCustomMember(new FinderMirrorProvider());
                extManager.registerCustomProperty(new CreatorMethodProperty());
                extManager.registerCustomProperty(new FinderMethodProperty());
                extManager.registerCustomProperty(new BusinessMethodProperty());
                BeanMemberEdit.registerSelf((RwiExtensionManagerEx) extManager);
                FinderMethodEdit.registerSelf((RwiExtensionManagerEx) extManager);
                extManager.registerCustomProperty(new ExposedProperty());
                extManager.registerCustomProperty(new MultipleProperty());
                extManager.registerCustomProperty(new FieldProperty());
                extManager.registerCustomProperty(new BeanMemberTypeProperty());
                extManager.registerCustomProperty(new PrimaryKeyProperty());
                extManager.registerCustomProperty(new StandardPKProperty());
                extManager.registerCustomProperty(new HasConstructorProperty());
                BeanDelete.registerSelf((RwiExtensionManagerEx) extManager);
                extManager.registerCustomProperty(new BeanNameProperty());
                extManager.registerCustomProperty(new BeanMemberNameProperty());
                extManager.registerCustomProperty(new PKTypeProperty());
                extManager.registerCustomProperty(new BeanMethodReturnTypeProperty());
                extManager.registerCustomProperty(new BeanMethodParametersProperty());
                extManager.registerCustomProperty(new EjbNameProperty());
                extManager.registerCustomProperty(new PossiblePrimaryKeyProperty());
                extManager.registerCustomProperty(new PKClassNameProperty());
                extManager.registerCustomProperty(new RemoteInterfaceNameProperty());
                extManager.registerCustomProperty(new HomeInterfaceNameProperty());
                extManager.registerCustomProperty(new ColumnNameProperty());
                extManager.registerCustomProperty(new TableNameProperty());
                extManager.registerCustomProperty(new FullTableNameProperty());
                extManager.registerCustomProperty(new BeanIdProperty());
                extManager.registerCustomProperty(new IdentityProperty());
                extManager.registerCustomProperty(new IdleTimeoutSecondsProperty());
                extManager.registerCustomProperty(new IsolationProperty());
                extManager.registerCustomProperty(new JNDINameProperty());
                extManager.registerCustomProperty(new MaxBeansInPoolProperty());
                extManager.registerCustomProperty(new PoolNameProperty());
                extManager.registerCustomProperty(new RunAsModeProperty());
                extManager.registerCustomProperty(new TXAttributeProperty());
                extManager.registerCustomProperty(new TXTypeProperty());
                extManager.registerCustomProperty(new HomeInterfaceProperty());
                extManager.registerCustomProperty(new RemoteInterfaceProperty());
                extManager.registerCustomProperty(new BusinessMethodIsolationProperty());
                extManager.registerCustomProperty(new BusinessMethodTXAttributeProperty());
                extManager.registerCustomProperty(new BeanMethodThrowProperty());
                BeanMethodModifiersProperty.registerSelf(extManager);
                IdeModuleConfigAccess.createModuleConfig(ClassDiagram.class, IdeAccess.getIdeManager().getModuleHomeDirectory(ClassDiagram.class) + "/classdiagram");
                IdeModuleConfigAccess.loadConfigFile(ClassDiagram.class, "ClassDiagram.config");
            }
        });
    }

    /** The classes of the project's package shop by name. */
    static Hashtable nodes() {
        RwiPackage shop = (RwiPackage) RwiModelAccess.getModel().rootPackages("$model").nextRwiPackage().subpackages().nextRwiPackage();
        Hashtable byName = new Hashtable();
        for (Enumeration e = shop.nodes(); e.hasMoreElements();) {
            RwiNode node = (RwiNode) e.nextElement();
            byName.put(node.getProperty("$name"), node);
        }
        return byName;
    }

    static IdeContext contextOf(final RwiElement selected) {
        return new IdeContextDefault(new RwiElementOwner() {
            public RwiElement getRwiElement() {
                return selected;
            }
        });
    }

    /** The pages the IDE's inspector builders give the element, with each property page's rows. */
    static String inspect(RwiElement element) {
        IdeInspector inspector = IdeInspectorManagerAccess.getInspectorManager().buildInspector(contextOf(element));
        String s = "";
        IdeInspectorComponent[] pages = inspector == null ? new IdeInspectorComponent[0] : inspector.getComponents();
        for (int p = 0; p < pages.length; p++) {
            s += " " + pages[p].getName();
            if (pages[p] instanceof IdeInspectorPropertySetComponent) {
                IdeInspectorProperty[] rows = ((IdeInspectorPropertySetComponent) pages[p]).getProperties();
                for (int r = 0; r < rows.length; r++)
                    s += " [" + rows[r].getDisplayName() + "=" + rows[r].getValue() + "]";
            }
        }
        return s;
    }

    /** A line "title: cell | cell ..." for each row of each table in c. */
    static String cells(String title, Component c) {
        String s = "";
        if (c instanceof JTable) {
            JTable table = (JTable) c;
            for (int r = 0; r < table.getRowCount(); r++) {
                s += title + ":";
                for (int col = 0; col < table.getColumnCount(); col++)
                    s += (col == 0 ? " " : " | ") + table.getValueAt(r, col);
                s += "\n";
            }
        }
        for (int i = 0; c instanceof Container && i < ((Container) c).getComponentCount(); i++)
            s += cells(title, ((Container) c).getComponent(i));
        return s;
    }

    /**
     * The EJB assembler diagram behind both diagram checks: the refusal, then, with the model's
     * file write restriction cleared, what a package's createDiagram runs after canCreateDiagram,
     * on the command thread, and the diagram opened; on it a security role, a method permission and
     * a container transaction drawn with its toolbar, each named in place; each bean added to it by
     * its Add to Active Diagram in the explorer's Model tab, then joined by assembly links to the
     * permission and the transaction, which the diagram draws (each box printed with its width);
     * then the pages the assembler inspectors give each, and the transaction attribute chosen in
     * its inspector read back as the bean properties read it; last, what each bean's box shows
     * besides its name, also once saved by Save All and opened again.
     */
    static void assemblerDiagram() throws Exception {
        final PackageWrapper shop = (PackageWrapper) RwiModelAccess.getModel().rootPackages("$model").nextRwiPackage().subpackages().nextRwiPackage();
        final RwiElement[] made = new RwiElement[5];
        final String[] printed = new String[1];
        IdeRun.command(new Runnable() {
            public void run() {
                System.out.println("assembler diagram allowed " + shop.canCreateDiagram("EJBAssemblerDiagram"));
                ((SciModelImpl) SciModelAccess.getModel()).myFileWriteRestriction = null;
            }
        });
        final ModelTreeDiagram shown = XmlStructureDiagramTest.Drawn.open("EJBAssemblerDiagram", shop, "assembly");
        // the role, the permission and the transaction drawn with the toolbar, each named in the editor it opens
        String[] boxes = { "SecurityRole", "clerk", "MethodPermission", "access", "ContainerTransaction", "accountTx" };
        for (int i = 0; i < boxes.length; i += 2) {
            XmlStructureDiagramTest.Drawn.draw(shown, boxes[i], new int[] { 40 + 300 * (i / 2), 40 });
            XmlStructureDiagramTest.Drawn.rename(shown, boxes[i + 1]);
            made[i / 2] = (RwiElement) XmlStructureDiagramTest.Drawn.node(shown, boxes[i], boxes[i + 1]).getObject();
        }
        made[4] = (RwiElement) shown.getRwiDiagram();
        // the beans added to the open diagram from the explorer, as the user adds them
        JTabbedPane tabs = ExplorerPanel.getTabbedPane(PaneManager.getInstance().rp);
        JTree model = ExplorerTest.tab(tabs, "Model");
        ExplorerTest.expandUntil(model, "<default>/shop/TellerBean", true);
        System.out.println("explorer popup AccountBean: " + explorerPopup(tabs, model, "AccountBean", "Add to Active Diagram"));
        System.out.println("explorer popup TellerBean: " + explorerPopup(tabs, model, "TellerBean", "Add to Active Diagram"));
        System.out.println("explorer popup AccountBean again: " + explorerPopup(tabs, model, "AccountBean", null));
        IdeRun.command(new Runnable() {
            public void run() {
                unnamed.ClassDiagram dia = (unnamed.ClassDiagram) made[4];
                Hashtable beans = nodes();
                ((RwiNode) made[1]).createOutgoingLink("AssemblyLink", made[0]);
                ((RwiNode) made[1]).createOutgoingLink("AssemblyLink", (RwiElement) beans.get("TellerBean"));
                made[3] = ((RwiNode) made[2]).createOutgoingLink("AssemblyLink", (RwiElement) beans.get("AccountBean"));
                String s = "diagram " + dia.getProperty("$name") + " " + dia.getProperty("$shapeType") + "\n";
                for (RwiReferenceEnumeration e = dia.references(); e.hasMoreElements();) {
                    RwiPropertyMap element = e.nextRwiReference().getElement();
                    s += "shown " + element.getProperty("$shapeType") + " " + element.getProperty("$name") + "\n";
                    for (Enumeration l = ((RwiElement) element).outgoingLinks(); l.hasMoreElements();) {
                        RwiLink out = (RwiLink) l.nextElement();
                        if ("AssemblyLink".equals(out.getProperty("$shapeType")))
                            s += "link " + element.getProperty("$name") + " -> " + out.getDestination().getProperty("$name") + "\n";
                    }
                }
                printed[0] = s;
            }
        });
        System.out.print(printed[0]);
        // what the diagram draws: its nodes and its links, once all five nodes and three links show
        final String[] drawn = new String[1];
        for (int i = 0; i < 600 && (drawn[0] == null || drawn[0].split("\n").length < 8); i++) {
            Thread.sleep(100);
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    Diagram drawing = XmlStructureDiagramTest.Drawn.drawing(shown);
                    String s = "";
                    for (DiagramNode n = (DiagramNode) drawing.getFirstChild(); n != null; n = (DiagramNode) n.getNextSibling())
                        if (n.getObject() instanceof RwiPropertyMap && n.getItem() != null)
                            s += "drawn node " + ((RwiPropertyMap) n.getObject()).getProperty("$name") + "\n";
                    for (Enumeration e = drawing.twlLinks(); e.hasMoreElements();) {
                        DiagramLink l = (DiagramLink) e.nextElement();
                        if (l.getObject() instanceof RwiLink && l.getItem() != null)
                            s += "drawn link " + ((RwiLink) l.getObject()).getSource().getProperty("$name") + " -> "
                                + ((RwiLink) l.getObject()).getDestination().getProperty("$name") + "\n";
                    }
                    drawn[0] = s;
                }
            });
        }
        IdeRun.idle();
        System.out.print(drawn[0]);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                XmlStructureDiagramTest.Drawn.print(shown);
            }
        });
        if (made[3] == null)
            return;
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                System.out.println("inspector role" + inspect(made[0]));
                System.out.println("inspector permission" + inspect(made[1]));
                System.out.println("inspector transaction" + inspect(made[2]));
                System.out.println("inspector link" + inspect(made[3]));
                IdeInspector inspector = IdeInspectorManagerAccess.getInspectorManager().buildInspector(contextOf(made[2]));
                IdeInspectorProperty[] rows = ((IdeInspectorPropertySetComponent) inspector.findComponent("Properties")).getProperties();
                for (int r = 0; r < rows.length; r++)
                    if ("transaction attribute".equals(rows[r].getDisplayName()))
                        rows[r].setValue("Required");
            }
        });
        // the inspector stores the value by a command: poll the bean property for it
        final String[] attribute = new String[1];
        for (int i = 0; i < 1200 && !"Required".equals(attribute[0]); i++) {
            Thread.sleep(100);
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    attribute[0] = ((RwiPropertyMap) made[2]).getProperty("$ejbTransactionAttribute");
                }
            });
        }
        System.out.println("transaction attribute " + attribute[0]);
        System.out.print(beans(shown));
        // saved by Save All, closed and opened again: the beans drawn as before
        final ModelTreeDiagram[] reopened = new ModelTreeDiagram[1];
        IdeRun.command(new Runnable() {
            public void run() {
                IdeAccess.getIdeManager().saveAll();
                IdeAccess.getDiagramManager().closeDiagram(shown);
                reopened[0] = (ModelTreeDiagram) IdeAccess.getDiagramManager().openDiagram((com.cyrenia.openapi.rwi.RwiDiagram) made[4], true);
            }
        });
        for (int i = 0; i < 600 && XmlStructureDiagramTest.Drawn.node(reopened[0], "Class", "TellerBean") == null; i++)
            Thread.sleep(100);
        System.out.print(beans(reopened[0]).replace("bean ", "reopened bean "));
    }

    /** Read once the IDE is done: each bean drawn, with what its box shows besides its name compartment. */
    static String beans(final ModelTreeDiagram diagram) throws Exception {
        IdeRun.idle();
        final String[] s = { "" };
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                for (DiagramNode n = (DiagramNode) XmlStructureDiagramTest.Drawn.drawing(diagram).getFirstChild(); n != null; n = (DiagramNode) n.getNextSibling())
                    if ("Class".equals(((RwiPropertyMap) n.getObject()).getProperty("$shapeType"))) {
                        s[0] += "bean " + XmlStructureDiagramTest.Drawn.label(n, "name").getLabel() + ":";
                        for (DiagramNode c = (DiagramNode) n.getFirstChild(); c != null; c = (DiagramNode) c.getNextSibling())
                            if (!"name".equals(c.getNodeName()))
                                s[0] += " " + (c.getObject() == null ? c.getNodeName() : ((RwiPropertyMap) c.getObject()).getProperty("$name")) + " " + c.getItem().bounds().getSize();
                        s[0] += "\n";
                    }
            }
        });
        return s[0];
    }

    /**
     * In the explorer's Model tab: the right-click on the first row showing name, and the item
     * click (if any) clicked in the popup menu it shows; gives back the menu's items (a greyed
     * one followed by " (greyed)").
     */
    static String explorerPopup(final JTabbedPane tabs, final JTree model, final String name, final String click) throws Exception {
        // the row clicked, then right-clicked
        for (int press = 1; press <= 3; press += 2) {
            final int button = press;
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    tabs.setSelectedIndex(tabs.indexOfTab("Model"));
                    for (int r = 0; r < model.getRowCount(); r++)
                        if (name.equals(String.valueOf(model.getPathForRow(r).getLastPathComponent()))) {
                            Rectangle at = model.getRowBounds(r);
                            model.dispatchEvent(new MouseEvent(model, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
                                button == 1 ? InputEvent.BUTTON1_DOWN_MASK : InputEvent.BUTTON3_DOWN_MASK, at.x + 5, at.y + 5, 1, button == 3, button));
                            model.dispatchEvent(new MouseEvent(model, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0,
                                at.x + 5, at.y + 5, 1, false, button));
                            return;
                        }
                }
            });
            IdeRun.idle();
        }
        final String[] items = new String[1];
        for (int i = 0; i < 300 && items[0] == null; i++) {
            Thread.sleep(100);
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    JPopupMenu menu = null;
                    Window[] all = Window.getWindows();
                    for (int w = 0; (menu == null || !menu.isShowing()) && w < all.length; w++) {
                        menu = (JPopupMenu) ExplorerTest.find(all[w], JPopupMenu.class);
                        if ((menu == null || !menu.isShowing()) && all[w] instanceof JFrame)
                            menu = (JPopupMenu) ExplorerTest.find(((JFrame) all[w]).getLayeredPane(), JPopupMenu.class);
                    }
                    if (menu == null || !menu.isShowing())
                        return;
                    items[0] = "";
                    for (int k = 0; k < menu.getComponentCount(); k++)
                        if (menu.getComponent(k) instanceof JMenuItem && menu.getComponent(k).isVisible()) {
                            JMenuItem item = (JMenuItem) menu.getComponent(k);
                            items[0] += (items[0].length() == 0 ? "" : ",") + item.getText() + (item.isEnabled() ? "" : " (greyed)");
                            if (item.getText().equals(click))
                                item.doClick();
                        }
                    menu.setVisible(false);
                }
            });
        }
        IdeRun.idle();
        return items[0];
    }

    /** On the event thread: the names of AccountBean's operations; its and its home's create methods with their parameters. */
    static void printOperations() throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                String names = "";
                int n = 0;
                for (Enumeration e = ((SciClass) ((RwiElement) nodes().get("AccountBean")).getCodeElement()).operations(); e.hasMoreElements() && n < 50; n++)
                    names += " " + ((SciElement) e.nextElement()).getName();
                System.out.println("AccountBean operations" + names);
                names = "";
                for (int c = 0; c < 2; c++)
                    for (Enumeration e = ((SciClass) ((RwiElement) nodes().get(c == 0 ? "AccountBean" : "AccountHome")).getCodeElement()).operations(); e.hasMoreElements();) {
                        SciFunction op = (SciFunction) e.nextElement();
                        if (((SciElement) op).getName().indexOf("reate") > 0)
                            names += " " + ((SciElement) op).getName() + "(" + op.getParameterList().getText() + ")";
                    }
                System.out.println("creators" + names);
            }
        });
    }

    /**
     * In the entity bean's Create methods table, on the event thread: the row showing select
     * selected and press ("add", "remove") pressed, or, press null, shown typed over that row;
     * then the table's rows once they show shown (no longer show it, for "remove").
     */
    static void createMethods(final TabbedCompoundComponent pane, final String select, final String press, final String shown) throws Exception {
        final JTable[] table = new JTable[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                JTabbedPane tabs = (JTabbedPane) ((UIComponentService) pane.getService(UIComponentService.class)).getUIComponent();
                AbstractButton add = IdeRun.button((Container) tabs.getComponentAt(tabs.indexOfTab("Create methods")), "add");
                table[0] = (JTable) ((JScrollPane) add.getParent().getParent().getParent().getComponent(0)).getViewport().getView();
                for (int r = 0; r < table[0].getRowCount(); r++)
                    if (String.valueOf(table[0].getValueAt(r, 0)).equals(select) && press == null)
                        table[0].setValueAt(shown, r, 0);
                    else if (String.valueOf(table[0].getValueAt(r, 0)).equals(select))
                        table[0].setRowSelectionInterval(r, r);
                if (press != null)
                    IdeRun.button(add.getParent(), press).doClick();
            }
        });
        final String[] rows = new String[1];
        for (int i = 0; i < 300 && (rows[0] == null || rows[0].contains("Create: " + shown + "\n") == "remove".equals(press)); i++) {
            Thread.sleep(100);
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    rows[0] = cells("Create", table[0]);
                }
            });
        }
        System.out.print(rows[0] + "Create rows end\n");
    }

    /** In the IDE's JVM: args are the project. */
    public static void main(String[] args) throws Exception {
        IdeRun.startAndOpen(args[0]);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                System.out.println("license.ejb.classdiagram " + IdeLicenseAccess.getBooleanFeature("license.ejb.classdiagram"));
                Hashtable nodes = nodes();
                for (Enumeration e = nodes.elements(); e.hasMoreElements();) {
                    RwiNode node = (RwiNode) e.nextElement();
                    System.out.println("role " + node.getProperty("$name") + " " + node.getProperty("$ejbRole")
                        + (node.hasProperty("$ejbBean") ? " bean" : ""));
                    assertTrue(!node.hasProperty("$ejbBean"));
                }
                IdeContext context = contextOf((RwiElement) nodes.get("AccountBean"));
                IdeInspector inspector = new IdeInspector(context);
                new EJBEntityInspector().buildInspector(context, inspector);
                new EjbTab().buildInspector(context, inspector);
                System.out.println("entity bean pages " + inspector.getComponents().length);
                context = contextOf((RwiElement) nodes.get("TellerBean"));
                inspector = new IdeInspector(context);
                new EJBSessionInspector().buildInspector(context, inspector);
                System.out.println("session bean pages " + inspector.getComponents().length);
            }
        });
        registerAllBehindCheck();
        // the inspector's $final row of a plain class's final ejbLoad()
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                RwiElement ejbLoad = (RwiElement) ((RwiNode) nodes().get("Clock")).members().nextElement();
                IdeInspectorProperty[] rows = ((IdeInspectorPropertySetComponent) IdeInspectorManagerAccess.getInspectorManager()
                    .buildInspector(contextOf(ejbLoad)).findComponent("Properties")).getProperties();
                for (int r = 0; r < rows.length; r++)
                    if ("$final".equals(rows[r].getDisplayName()))
                        System.out.println(ejbLoad.getProperty("$name") + " final writable " + rows[r].isWritable());
            }
        });
        final TabbedCompoundComponent[] panes = new TabbedCompoundComponent[2];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                Hashtable nodes = nodes();
                for (Enumeration e = nodes.elements(); e.hasMoreElements();) {
                    RwiNode node = (RwiNode) e.nextElement();
                    if (node.hasProperty("$ejbBean"))
                        System.out.println("bean " + node.getProperty("$name") + " home " + node.getProperty("$homeVirtualName")
                            + " remote " + node.getProperty("$remoteVirtualName") + " key " + node.getProperty("$pkVirtualName"));
                }
                // the tabs EJBEntityInspector and EJBSessionInspector put in their pane behind their licence check
                IdeContext context = contextOf((RwiElement) nodes.get("AccountBean"));
                panes[0] = new TabbedCompoundComponent(context, EJBEntityInspector.MAIN_TABBED_PANE_NAME);
                EntityGeneralTabComponent general = new EntityGeneralTabComponent(context);
                general.setUp();
                general.createUI();
                panes[0].addComponent(general, null);
                CreateTabComponent create = new CreateTabComponent(context);
                create.setUp();
                create.createUI();
                panes[0].addComponent(create, null);
                BusinessMethodsTabComponent business = new BusinessMethodsTabComponent(context);
                business.setUp();
                business.createUI();
                panes[0].addComponent(business, null);
                AttributesAndFindersTabComponent attributes = new AttributesAndFindersTabComponent(context, new StatusBarUI());
                attributes.setUp();
                attributes.createUI();
                panes[0].addComponent(attributes, null);
                ReferencesTabComponent references = new ReferencesTabComponent(context);
                references.setUp();
                references.createUI();
                panes[0].addComponent(references, null);
                References2TabComponent references2 = new References2TabComponent(context);
                references2.setUp();
                references2.createUI();
                panes[0].addComponent(references2, null);
                panes[0].addComponent(new PropertiesTabComponent(context), null);
                panes[0].addComponent(new EJBTabComponent(context), null);
                panes[0].update();
                context = contextOf((RwiElement) nodes.get("TellerBean"));
                panes[1] = new TabbedCompoundComponent(context, EJBSessionInspector.MAIN_TABBED_PANE_NAME);
                SessionGeneralTabComponent session = new SessionGeneralTabComponent(context);
                session.setUp();
                session.createUI();
                panes[1].addComponent(session, null);
                business = new BusinessMethodsTabComponent(context);
                business.setUp();
                business.createUI();
                panes[1].addComponent(business, null);
                panes[1].update();
            }
        });
        // the panes' tabs go in on the event thread: wait for them
        final String[] tabs = new String[2];
        for (int i = 0; i < 1200 && (tabs[1] == null || !tabs[1].contains("Business methods")); i++) {
            Thread.sleep(100);
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    for (int p = 0; p < 2; p++) {
                        JTabbedPane pane = (JTabbedPane) ((UIComponentService) panes[p].getService(UIComponentService.class)).getUIComponent();
                        tabs[p] = panes[p].getName() + ":";
                        for (int t = 0; t < pane.getTabCount(); t++)
                            tabs[p] += " " + pane.getTitleAt(t) + (pane.getComponentAt(t) != null ? "" : " (no UI)");
                    }
                }
            });
        }
        System.out.println("tabs " + tabs[0]);
        System.out.println("tabs " + tabs[1]);
        // the cells of the tabs' tables of the bean's members, once the tables have taken their rows
        final String[] cells = new String[1];
        for (int i = 0; i < 1200 && (cells[0] == null || !cells[0].contains("Session EJB Business methods: ")); i++) {
            Thread.sleep(100);
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    cells[0] = "";
                    for (int p = 0; p < 2; p++) {
                        JTabbedPane pane = (JTabbedPane) ((UIComponentService) panes[p].getService(UIComponentService.class)).getUIComponent();
                        for (int t = 0; t < pane.getTabCount(); t++)
                            cells[0] += cells(panes[p].getName() + " " + pane.getTitleAt(t), pane.getComponentAt(t));
                    }
                }
            });
        }
        System.out.print(cells[0]);
        // what a command the tabs queued may have done to the bean: wait for the command thread to get through its queue
        final boolean[] done = new boolean[1];
        unnamed.TaskScheduler.getInstance().invokeLater(new Runnable() {
            public void run() {
                done[0] = true;
            }
        });
        for (int i = 0; i < 1200 && !done[0]; i++)
            Thread.sleep(100);
        printOperations();
        // "add" on the Fields and on the finders table, as the user presses each, then Save All: the
        // new field in the Fields table's rows and the table's column names after that update
        final JTable[] fields = new JTable[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                JTabbedPane pane = (JTabbedPane) ((UIComponentService) panes[0].getService(UIComponentService.class)).getUIComponent();
                Component tab = pane.getComponentAt(pane.indexOfTab(AttributesAndFindersTabComponent.TAB_NAME));
                AbstractButton add = IdeRun.button((Container) tab, "add");
                Container table = add.getParent().getParent().getParent();
                fields[0] = (JTable) ((JScrollPane) table.getComponent(0)).getViewport().getView();
                add.doClick();
                IdeRun.button((Container) table.getParent().getComponent(1), "add").doClick();
            }
        });
        for (int i = 0; i < 300 && !cells[0].contains("Fields: int | field1 |"); i++) {
            Thread.sleep(100);
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    cells[0] = cells("Fields", fields[0]) + "Fields columns";
                    for (int c = 0; c < fields[0].getColumnCount(); c++)
                        cells[0] += " " + fields[0].getColumnModel().getColumn(c).getHeaderValue();
                }
            });
        }
        System.out.println(cells[0]);
        // "add" on the Create methods table, and the new row's parameters typed in its signature cell
        createMethods(panes[0], null, "add", "ejbCreate():AccountPK");
        createMethods(panes[0], "ejbCreate():AccountPK", null, "ejbCreate(int guests):AccountPK");
        IdeRun.idle();
        // the new field renamed in the Fields table as the user types over its name, then the bean
        // switched to bean managed and back to container managed, answered Yes
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                for (int r = 0; r < fields[0].getRowCount(); r++)
                    if ("field1".equals(String.valueOf(fields[0].getValueAt(r, 1))))
                        fields[0].setValueAt("nights", r, 1);
                JTabbedPane pane = (JTabbedPane) ((UIComponentService) panes[0].getService(UIComponentService.class)).getUIComponent();
                IdeRun.button((Container) pane.getComponentAt(pane.indexOfTab("General")), " Bean managed ").doClick();
            }
        });
        IdeRun.idle();
        printOperations();
        createMethods(panes[0], null, "add", "ejbCreate():AccountPK");
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                JTabbedPane pane = (JTabbedPane) ((UIComponentService) panes[0].getService(UIComponentService.class)).getUIComponent();
                IdeRun.button((Container) pane.getComponentAt(pane.indexOfTab("General")), " Container managed ").doClick();
            }
        });
        final AbstractButton[] yes = new AbstractButton[1];
        for (int i = 0; i < 1200 && yes[0] == null; i++) {
            Thread.sleep(100);
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    Window[] ws = Window.getWindows();
                    for (int w = 0; w < ws.length; w++)
                        if (ws[w] instanceof JDialog && ((JDialog) ws[w]).isModal() && IdeRun.settled(ws[w])) {
                            System.out.println("dialog " + IdeRun.texts(((JDialog) ws[w]).getContentPane()));
                            yes[0] = IdeRun.button(ws[w], "Yes");
                            yes[0].doClick();
                        }
                }
            });
        }
        IdeRun.idle();
        printOperations();
        // the first added create method removed in the Create methods table; on the session bean what
        // that table's "add" runs (its inspector has no such table)
        createMethods(panes[0], "ejbCreate(int guests):AccountPK", "remove", "ejbCreate(int guests):AccountPK");
        IdeRun.idle();
        printOperations();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                ((RwiNode) nodes().get("TellerBean")).createMemberByPattern("EJB/Create Method");
            }
        });
        // New > Operation on TellerBean; in its Business methods table "expose in Remote interface"
        // ticked for it and for price (throws FinderException), then both renamed in their signature cell
        IdeRun.command(new Runnable() {
            public void run() {
                ((RwiNode) nodes().get("TellerBean")).createMember("Operation");
            }
        });
        final JTable[] business = new JTable[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                panes[1].update();
                JTabbedPane pane = (JTabbedPane) ((UIComponentService) panes[1].getService(UIComponentService.class)).getUIComponent();
                AbstractButton add = IdeRun.button((Container) pane.getComponentAt(pane.indexOfTab("Business methods")), "add");
                business[0] = (JTable) ((JScrollPane) add.getParent().getParent().getParent().getComponent(0)).getViewport().getView();
            }
        });
        String[] shown = { "operation1():void | false", "operation1():void | true" };
        for (int e = 0; e < 2; e++) {
            final String[] cellsNow = { "" };
            for (int i = 0; i < 1200 && !cellsNow[0].contains("\nBusiness: " + shown[e]); i++) {
                Thread.sleep(100);
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() {
                        cellsNow[0] = "\n" + cells("Business", business[0]);
                    }
                });
            }
            final int edit = e;
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    for (int r = 0; r < business[0].getRowCount(); r++)
                        if (edit == 0 && Boolean.FALSE.equals(business[0].getValueAt(r, 1)))
                            business[0].setValueAt(Boolean.TRUE, r, 1);
                        else if (edit == 1 && String.valueOf(business[0].getValueAt(r, 0)).startsWith("operation1("))
                            business[0].setValueAt("sell()", r, 0);
                        else if (edit == 1 && String.valueOf(business[0].getValueAt(r, 0)).startsWith("price("))
                            business[0].setValueAt("rate(int nights):int", r, 0);
                }
            });
            IdeRun.idle();
        }
        // WebLogic 5.0 (EJB 1.0, its plug-in registered as Registrator does behind its licence check)
        // chosen as the project's app server; "add" on the container managed bean (its row ejbCreate()
        // typed over first, as a second ejbCreate() is not added), then Bean managed
        IdeModuleConfigAccess.createModuleConfig(com.cyrenia.modules.ejbframework.registrator.Registrator.class, IdeAccess.getIdeManager().getModuleHomeDirectory(com.cyrenia.modules.ejbframework.registrator.Registrator.class));
        IdeModuleConfigAccess.loadConfigFile(com.cyrenia.modules.ejbframework.registrator.Registrator.class, "plugins/wls50/Registry.config");
        com.cyrenia.openapi.ide.config.IdeConfigManagerAccess.getConfigManager().getConfig("$project").putProperty("EJB.AppServer", "WLS50");
        createMethods(panes[0], "ejbCreate():AccountPK", null, "ejbCreate(int guests):AccountPK");
        createMethods(panes[0], null, "add", "ejbCreate():void");
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                JTabbedPane pane = (JTabbedPane) ((UIComponentService) panes[0].getService(UIComponentService.class)).getUIComponent();
                IdeRun.button((Container) pane.getComponentAt(pane.indexOfTab("General")), " Bean managed ").doClick();
            }
        });
        IdeRun.idle();
        IdeRun.command(new Runnable() {
            public void run() {
                IdeAccess.getIdeManager().saveAll();
            }
        });
        assemblerDiagram();
        // Edit > Cut and Edit > Paste in the explorer's Model tab on a remote method that has no bean method
        JTabbedPane explorer = ExplorerPanel.getTabbedPane(PaneManager.getInstance().rp);
        JTree model = ExplorerTest.tab(explorer, "Model");
        ExplorerTest.expandUntil(model, "<default>/shop/Teller/audit", true);
        // the explorer made active, as a click into it makes it (IdeFrameImpl's mouse overlay)
        IdeRun.command(new Runnable() {
            public void run() {
                AwsAccess.getAwsManager().requestActivation((AwsSite) PaneManager.getInstance().rp.explorerFrame);
            }
        });
        explorerPopup(explorer, model, "audit", null);
        ExplorerTest.menu("Edit", "Cut");
        IdeRun.idle();
        explorerPopup(explorer, model, "Teller", null);
        ExplorerTest.menu("Edit", "Paste");
        IdeRun.idle();
        IdeRun.command(new Runnable() {
            public void run() {
                IdeAccess.getIdeManager().saveAll();
            }
        });
        System.exit(0);
    }

    @Test(timeout = 200000)
    public void rolesFromTheHierarchy() throws Exception {
        File dir = Files.createTempDirectory("ejbclass").toFile();
        File home = IdeRun.copyHome(dir);
        String[] beans = (String[]) com.cyrenia.modules.ejbframework.wizard.DeploymentExpertIdeTest.BEANS.clone();
        beans[13] = beans[13].replace("{\n", "{\n    public int price(int nights) throws javax.ejb.FinderException { return nights; }\n");
        beans[5] = beans[5].replace("balance;\n", "balance;\n    public String email, phone;\n"); // its last field is one of a list
        beans[5] = beans[5].replace("(String id) { }\n", "(String id) { }\n    public void ejbCreate(long at) { }\n"); // as the first Create Method pattern wrote it
        beans[11] = beans[11].replace("create()", "create(String clerk)"); // the session bean's create methods take a clerk
        beans[13] = beans[13].replace("ejbCreate()", "ejbCreate(String clerk)");
        beans[9] = beans[9].replace("}\n", "    void audit() throws java.rmi.RemoteException;\n}\n"); // a remote method its bean does not implement
        String[] all = new String[beans.length + 2];
        System.arraycopy(beans, 0, all, 0, beans.length);
        all[beans.length] = "shop/Clock.java"; // a plain class with a method named like an EJB callback
        all[beans.length + 1] = "package shop;\npublic class Clock {\n    public final void ejbLoad() { }\n}\n";
        File tpr = IdeRun.writeProject(dir, all);
        String printed = IdeRun.run(home, EjbClassDiagramIdeTest.class.getName(), new String[] { tpr.getPath() });
        String[] roles = { "Account javax.ejb.EJBObject", "AccountBean javax.ejb.EntityBean", "AccountHome javax.ejb.EJBHome",
            "Teller javax.ejb.EJBObject", "TellerBean javax.ejb.SessionBean", "TellerHome javax.ejb.EJBHome" };
        for (int i = 0; i < roles.length; i++)
            assertTrue(printed, printed.contains("role " + roles[i] + "\n"));
        assertTrue(printed, printed.contains("license.ejb.classdiagram false\n"));
        assertTrue(printed, printed.contains("role AccountBean javax.ejb.EntityBean\n"));
        assertTrue(printed, printed.contains("entity bean pages 0\n"));
        assertTrue(printed, printed.contains("session bean pages 0\n"));
        assertTrue(printed, printed.contains("bean AccountBean home shop.AccountHome remote shop.Account key shop.AccountPK\n"));
        assertTrue(printed, printed.contains("bean TellerBean home shop.TellerHome remote shop.Teller key null\n"));
        assertTrue(printed, printed.contains("tabs Entity EJB: General Create methods Business methods Fields and finders References 1 References 2 Properties EJB\n"));
        assertTrue(printed, printed.contains("tabs Session EJB: General Business methods\n"));
        // the tabs' tables of the bean's methods and fields show them in their cells
        String[] cells = { "Entity EJB Create methods: ejbCreate(String id):AccountPK", "Entity EJB Business methods: getBalance():int | true | null",
            "Entity EJB Fields and finders: int | balance | balance | false", "Entity EJB Fields and finders: findByPrimaryKey(AccountPK id):Account | false | null",
            "Session EJB Business methods: transfer(String from, String to, int amount):void | true | null" };
        for (int i = 0; i < cells.length; i++)
            assertTrue(printed, printed.contains(cells[i] + "\n"));
        // building the tabs writes nothing into the bean (its persistence radio set once switched it)
        assertTrue(printed, printed.contains("AccountBean operations ejbCreate ejbPostCreate ejbCreate getBalance setEntityContext unsetEntityContext ejbActivate ejbPassivate ejbLoad ejbStore ejbRemove\n"));
        // "add" on the Fields table writes a field with its accessors in the bean and the remote
        // interface, shown under the column model's columns; "add" on the finders table a finder
        assertTrue(printed, printed.contains("\nFields: int | field1 | field1 | false\n"));
        assertTrue(printed, printed.contains("\nFields columns type name column primary key\n"));
        // "add" on the Create methods table writes ejbCreate, ejbPostCreate and the home's create,
        // shown as one row; the parameters typed in that row reach all three
        assertTrue(printed, printed.contains("\nCreate: ejbCreate(String id):AccountPK\nCreate: ejbCreate(long at):void\nCreate: ejbCreate():AccountPK\nCreate rows end\n"));
        assertTrue(printed, printed.contains("\nCreate: ejbCreate(String id):AccountPK\nCreate: ejbCreate(long at):void\nCreate: ejbCreate(int guests):AccountPK\nCreate rows end\n"));
        assertTrue(printed, printed.contains("\ncreators ejbCreate(String id) ejbPostCreate(String id) ejbCreate(long at) ejbCreate(int guests) ejbPostCreate(int guests) create(String id) create(int guests)\n"));
        // "add" on the bean managed bean writes the three again; "remove" on the first row added takes its three
        assertTrue(printed, printed.contains("\nCreate: ejbCreate(String id):AccountPK\nCreate: ejbCreate(long at):AccountPK\nCreate: ejbCreate(int guests):AccountPK\nCreate: ejbCreate():AccountPK\nCreate rows end\n"));
        assertTrue(printed, printed.contains("\ncreators ejbCreate(String id) ejbPostCreate(String id) ejbCreate(long at) ejbCreate() ejbPostCreate() create(String id) create()\n"));
        // under EJB 1.0 "add" on the container managed bean writes a void ejbCreate; Bean managed
        // retypes it to the key class with a return statement, and javac below passes
        assertTrue(printed, printed.contains("\nCreate: ejbCreate(int guests):AccountPK\nCreate: ejbCreate():void\nCreate rows end\n"));
        // renamed in the Fields table, the field's public accessors in the bean follow it, their bodies
        // too, and so do the remote interface's business methods
        String[] written = { "AccountBean", "public String email, phone;\n    public int nights;", "AccountBean", "public int getNights() { return nights; }",
            "AccountBean", "public void setNights(int param) { this.nights = param; }", "Account", "int getNights() throws java.rmi.RemoteException",
            "Account", "void setNights(int param) throws java.rmi.RemoteException",
            "AccountHome", "Account findMethod1() throws javax.ejb.FinderException, java.rmi.RemoteException",
            "AccountBean", "public AccountPK ejbCreate(int guests) throws javax.ejb.CreateException {\n    // Write your code here\n    return null;\n    }",
            "AccountBean", "public void ejbPostCreate(int guests) throws javax.ejb.CreateException {", "AccountBean", "public AccountPK ejbCreate(long at) {",
            "AccountHome", "Account create() throws javax.ejb.CreateException, java.rmi.RemoteException",
            "TellerBean", "public void ejbCreate() throws javax.ejb.CreateException {", "TellerHome", "Teller create() throws javax.ejb.CreateException, java.rmi.RemoteException",
            "AccountBean", "public AccountPK ejbCreate() throws javax.ejb.CreateException, java.rmi.RemoteException {\n// Write your code here\nreturn null;\n}" };
        for (int i = 0; i < written.length; i += 2) {
            String text = new String(Files.readAllBytes(new File(dir, "src/shop/" + written[i] + ".java").toPath()));
            assertTrue(text + "\n" + printed, text.contains(written[i + 1]));
        }
        // switched to bean managed, the bean implements the home's finders; back to container
        // managed, answered Yes, each ejbFind* is gone, and the beans and their interfaces compile (a
        // session bean has no ejbPostCreate)
        assertTrue(printed, printed.contains("AccountBean operations ejbCreate ejbPostCreate ejbCreate getBalance setEntityContext unsetEntityContext ejbActivate ejbPassivate ejbLoad ejbStore ejbRemove getNights setNights ejbCreate ejbPostCreate ejbFindByPrimaryKey ejbFindMethod1\n"));
        assertTrue(printed, printed.contains("dialog All ejbFind* methods would be deleted. Continue?\n"));
        assertTrue(printed, printed.contains("AccountBean operations ejbCreate ejbPostCreate ejbCreate getBalance setEntityContext unsetEntityContext ejbActivate ejbPassivate ejbLoad ejbStore ejbRemove getNights setNights ejbCreate ejbPostCreate ejbCreate ejbPostCreate\n"));
        assertTrue(printed, printed.contains("AccountBean operations ejbCreate ejbPostCreate ejbCreate getBalance setEntityContext unsetEntityContext ejbActivate ejbPassivate ejbLoad ejbStore ejbRemove getNights setNights ejbCreate ejbPostCreate\n"));
        assertTrue(!new String(Files.readAllBytes(new File(dir, "src/shop/TellerBean.java").toPath())).contains("ejbPostCreate"));
        String[] javac = { "-d", new File(dir, "classes").getPath(), "-cp", System.getProperty("java.class.path"),
            new File(dir, "src/shop/AccountBean.java").getPath(), new File(dir, "src/shop/Account.java").getPath(),
            new File(dir, "src/shop/AccountHome.java").getPath(), new File(dir, "src/shop/AccountPK.java").getPath(), new File(dir, "src/shop/Teller.java").getPath(),
            new File(dir, "src/shop/TellerHome.java").getPath(), new File(dir, "src/shop/TellerBean.java").getPath() };
        ByteArrayOutputStream errors = new ByteArrayOutputStream();
        assertEquals(errors.toString(), 0, ToolProvider.getSystemJavaCompiler().run(null, null, errors, javac));
        // the remote's copies of the exposed methods (compiled above) follow the bean's renames
        String teller = new String(Files.readAllBytes(new File(dir, "src/shop/Teller.java").toPath()));
        assertTrue(teller, teller.contains("void sell() throws java.rmi.RemoteException") && teller.contains("int rate(int nights) throws java.rmi.RemoteException"));
        // the assembler diagram: refused, then made behind both diagram checks with its roles,
        // permissions and transactions, the beans added to it from the explorer (Add to Active
        // Diagram, greyed for a bean it shows), linked to them and drawn, each answered by its inspector
        assertTrue(printed, printed.contains("assembler diagram allowed false\n"));
        assertTrue(printed, printed.contains("explorer popup AccountBean: New,Edit,Edit in New Window,Choose Pattern...,Add to Active Diagram,Tools\n"));
        assertTrue(printed, printed.contains("explorer popup TellerBean: New,Edit,Edit in New Window,Choose Pattern...,Add to Active Diagram,Tools\n"));
        assertTrue(printed, printed.contains("explorer popup AccountBean again: New,Edit,Edit in New Window,Choose Pattern...,Add to Active Diagram (greyed),Tools\n"));
        String[] drawn = { "node clerk", "node access", "node accountTx", "node AccountBean", "node TellerBean",
            "link access -> TellerBean", "link accountTx -> AccountBean", "link access -> clerk" };
        for (int i = 0; i < drawn.length; i++)
            assertTrue(printed, printed.contains("\ndrawn " + drawn[i] + "\n"));
        // each box drawn with the toolbar holds its whole name, not the 80x40 that cut it
        String[] boxes = { "SecurityRole '<<security role>> clerk'", "MethodPermission '<<method permission>> access'",
            "ContainerTransaction '<<container transaction>> accountTx'" };
        for (int i = 0; i < boxes.length; i++)
            assertTrue(printed, printed.matches("(?s).*\nbox " + boxes[i] + " \\d+x\\d+ holds its name: true,.*"));
        String[] assembly = { "diagram assembly EJBAssemblerDiagram", "shown Class AccountBean", "shown Class TellerBean",
            "shown SecurityRole clerk", "shown MethodPermission access", "shown ContainerTransaction accountTx",
            "link access -> clerk", "link access -> TellerBean", "link accountTx -> AccountBean" };
        for (int i = 0; i < assembly.length; i++)
            assertTrue(printed, printed.contains(assembly[i] + "\n"));
        assertTrue(printed, printed.matches("(?s).*\ninspector permission [^\n]*\\[role=\\[\\]\\] Description.*"));
        assertTrue(printed, printed.matches("(?s).*\ninspector transaction [^\n]*\\[transaction attribute=null\\] Description.*"));
        assertTrue(printed, printed.matches("(?s).*\ninspector link [^\n]*\\[client=accountTx\\] \\[supplier=AccountBean\\] Description.*"));
        // a bean is drawn as a box with its name, not a column of empty boxes, one per member, also
        // when saved and opened again
        assertTrue(printed, printed.contains("\nbean AccountBean:\nbean TellerBean:\n") || printed.contains("\nbean TellerBean:\nbean AccountBean:\n"));
        assertTrue(printed, printed.contains("\nreopened bean AccountBean:\n") && printed.contains("\nreopened bean TellerBean:\n"));
        // the attribute chosen in the transaction's inspector is the one the deployment descriptor reads
        assertTrue(printed, printed.contains("transaction attribute Required\n"));
        // the modifiers of a plain class's method named like an EJB callback stay editable in the inspector
        assertTrue(printed, printed.contains("ejbLoad final writable true\n"));
        // cut from the remote interface, a method its bean does not implement is pasted back whole, with no clipboard marks
        assertTrue(teller + "\n" + printed, teller.contains("void audit() throws java.rmi.RemoteException;"));
        assertTrue(teller + "\n" + printed, !teller.contains("BUSINESSMETHOD") && !teller.contains("FINDMETHOD") && !teller.contains("BM_EXPOSED"));
    }
}
