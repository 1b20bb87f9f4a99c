package com.cyrenia.modules.sequence;

import static org.junit.Assert.assertTrue;

import com.cyrenia.modules.sequence.generateSequenceDiagram.GenerateSequenceDiagramScript;
import com.cyrenia.modules.sequence.generateSequenceDiagram.impl.GsdMessage;
import com.cyrenia.modules.sequence.generateSequenceDiagram.impl.GsdProcessingEvent;
import com.cyrenia.modules.sequence.generateSequenceDiagram.impl.SourceCodeAnalyser;
import com.cyrenia.modules.sequence.generateSequenceDiagram.ui.GsdClassTablePanel;
import com.cyrenia.modules.sequence.generateSequenceDiagram.ui.GsdExpert;
import com.cyrenia.modules.sequence.generateSourceCode.GenerateSourceCodeScript;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.diagram.IdeDiagram;
import com.cyrenia.openapi.ide.message.IdeMessageManagerAccess;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiLink;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.sci.SciModelAccess;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciFunction;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciOperation;
import com.cyrenia.together.component.ide.IdeContextDefault;
import com.cyrenia.together.component.ide.diagram.IdeDiagramManagerEx;
import com.cyrenia.together.component.modelTree.ModelTree;
import com.cyrenia.together.impl.gdi.agk.CanvasView;
import com.cyrenia.together.impl.gdi.agk.LabelItem;
import com.cyrenia.together.impl.gdi.gde.Diagram;
import com.cyrenia.together.impl.gdi.gde.DiagramLink;
import com.cyrenia.together.impl.gdi.gde.DiagramNode;
import com.cyrenia.together.impl.gdi.gde.OverviewInteractor;
import com.cyrenia.together.impl.modelTree.ModelTreeImpl;
import com.cyrenia.together.impl.sci.SciModelImpl;
import com.cyrenia.together.service.gdi.GdiLayoutParameters;
import com.cyrenia.together.service.rwi.query.RwiElementOwner;
import com.cyrenia.together.service.sda.SdaConditionalBranching;
import com.cyrenia.together.service.sda.SdaElseEvent;
import com.cyrenia.together.service.sda.SdaIteration;
import com.cyrenia.together.service.sda.SdaMessage;
import com.cyrenia.together.service.sda.SdaModel;
import com.cyrenia.together.service.sda.SdaModelAccess;
import com.cyrenia.together.service.sda.SdaObject;
import com.cyrenia.together.service.sda.SdaProcessingEvent;
import com.cyrenia.together.starter.IdeRun;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.ListModel;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import unnamed.MessageSystem;
import unnamed.DeleteClassTest;
import unnamed.ExplorerTest;
import unnamed.ModelTreeDiagram;
import unnamed.PackageDiagramTest;
import unnamed.PackageWrapper;
import unnamed.PaneManager;
import unnamed.RwiIdeContext;
import unnamed.SdaServices;
import unnamed.TaskScheduler;

/**
 * Generate Sequence Diagram and Generate Source Code through the real IDE on a project of its
 * own, run on what is selected as the IDE runs them: with nothing or a package selected the
 * generator answers in its message page that no element or no operation is selected; on an
 * operation of a class shown in its package's diagram the new sequence diagram is refused
 * without the diagram licence; source code is generated only from an element of a sequence
 * diagram. Behind both diagram checks (the refusal, then what runs once canCreateDiagram passes,
 * with the licence filter's write restriction cleared in this JVM only) the expert is accepted,
 * the new sequence diagram is named after the operation, its objects are typed by their classes,
 * its messages follow the calls in order (calls passing a literal or an arithmetic expression
 * too, calls in an if, its else, a for loop and a while loop with a try, which become the
 * diagram's statement blocks by their kind and condition, a call to a method of String
 * parameters, calls passing this and on a field of this) and the operation links to it;
 * Generate Source Code on a sequence diagram drawn for another class's empty operation writes
 * the messages' calls into it, those in its blocks into an if, an else and a for loop.
 * The new diagram, opened, shows its lifelines apart, its messages named by their operations and
 * its blocks on their lifeline over the messages they hold, also after Auto Layout. By the mouse
 * on it, a message's Choose Operation picks another operation of its object's class (also through
 * More Operations... and its chooser's OK), its arrow still ending at the activation it calls, a
 * lifeline's More Classes... and Choose Class another class, its head showing name:Class level
 * with the others, and the inspectors of a message and an object show their own pages, the
 * object's choosing its class; a message ticked as creation there draws its object at its
 * height, also once saved and opened again. The package's class diagram then draws its classes,
 * not the sequence diagrams' objects. On a new sequence diagram drawn with its toolbar, the actor
 * is an object of stereotype actor, level with the other heads, and a message dragged from it runs
 * from its lifeline to its target's activation, also once saved and opened again. On another, a
 * message dragged from an activation bar is drawn; messages one below another, one renumbered 1.1
 * on its inspector and creation messages, each take their own time band with one plain bar per
 * lifeline; a bar dragged longer by its handle keeps its length and messages are still drawn, one
 * dragged onto another lifeline's bar too, and the file keeps it on that lifeline. A message's head
 * dragged onto another lifeline takes the message and its bar there, drawn and in the file, which
 * keeps no link between objects no message joins; so on a collaboration diagram by its link's head.
 * A message dragged by its middle below the others is drawn there, at its bar, and takes the last
 * number, also in the file and in a second IDE run; Edit > Undo puts it back. The frame in the
 * diagram's overview, its corner dragged until it has no width, leaves the diagram's zoom as it was.
 * A block of the generated diagram, copied and pasted on its lifeline by the Edit menu, is pasted.
 */
public class SequenceDiagramTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The context of a selection of one element, as the IDE builds it for a script. */
    static IdeContext select(final RwiElement element) {
        return new IdeContextDefault(new RwiElementOwner() {
            public RwiElement getRwiElement() {
                return element;
            }
        });
    }

    /** Prints the lines of the message page, once it shows the given number of them. */
    static void printPage(String id, int count) throws Exception {
        ListModel lines = ((MessageSystem) IdeMessageManagerAccess.getMessageManager().openPage(id)).list.getModel();
        for (int i = 0; i < 300 && lines.getSize() < count; i++)
            Thread.sleep(100);
        for (int i = 0; i < lines.getSize(); i++)
            System.out.println("MESSAGE " + lines.getElementAt(i));
    }

    /** Runs the step on the command thread, where the IDE runs a module's command. */
    static void command(Runnable step) {
        TaskScheduler.getInstance().invokeLater(step);
    }

    static RwiElement find(Enumeration elements, String name) {
        while (elements.hasMoreElements()) {
            RwiElement element = (RwiElement) elements.nextElement();
            if (name.equals(element.getProperty("$name")))
                return element;
        }
        return null;
    }

    static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    static void set(Object owner, String name, Object value) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        f.set(owner, value);
    }

    /** Calls the method of the owner (of the class, when the owner is a class: a static one). */
    static Object call(Object owner, String name, Class[] types, Object[] args) throws Exception {
        Method m = (owner instanceof Class ? (Class) owner : owner.getClass()).getDeclaredMethod(name, types);
        m.setAccessible(true);
        return m.invoke(owner instanceof Class ? null : owner, args);
    }

    /**
     * In the IDE's JVM: runs the scripts on nothing, the package and a class of the project; with
     * a diagram's name as args[1], only opens that diagram and prints its messages' order.
     */
    public static void main(String[] args) throws Exception {
        IdeRun.startAndOpen(args[0]);
        final RwiPackage shop = (RwiPackage) RwiModelAccess.getModel().getRootPackage().subpackages().nextElement();
        final PackageWrapper pkg = (PackageWrapper) shop;
        if (args.length > 1) {
            // the second run: the diagram of that name, as the first run saved it, opened
            ((SciModelImpl) SciModelAccess.getModel()).myFileWriteRestriction = null;
            final IdeDiagram[] opened = new IdeDiagram[1];
            final RwiDiagram saved = (RwiDiagram) find(shop.diagrams(), args[1]);
            try {
                IdeRun.command(new Runnable() {
                    public void run() {
                        opened[0] = IdeAccess.getDiagramManager().openDiagram(saved, true);
                    }
                });
                order((Diagram) ((ModelTreeImpl) ((ModelTreeDiagram) opened[0]).getModelTree()).myGdiDiagram, "second run ");
            } catch (Throwable t) {
                t.printStackTrace(System.out);
            }
            System.exit(0);
        }
        final RwiDiagram[] classes = new RwiDiagram[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // the package's class diagram, as it is made behind the diagram licence check
                classes[0] = PackageWrapper.createDiagramIn("ClassDiagram", true, pkg.getModelPackage(), true);
            }
        });
        final RwiNode shopClass = (RwiNode) find(shop.nodes(), "Shop");
        final RwiElement checkout = find(shopClass.members(), "checkout");
        final boolean[] ended = new boolean[2];
        command(new Runnable() {
            public void run() {
                new GenerateSequenceDiagramScript().run(new IdeContextDefault());
                new GenerateSequenceDiagramScript().run(new RwiIdeContext(shop));
                new GenerateSequenceDiagramScript().run(select(checkout));
                new GenerateSourceCodeScript().run(select(shopClass));
                ended[0] = true;
            }
        });
        for (int i = 0; i < 600 && !ended[0]; i++)
            Thread.sleep(100);
        printPage("gsdPageId", 3);
        printPage("giPageId", 1);

        // behind both diagram checks: the design files of a sequence diagram writable, as the
        // licence filter leaves them for a licensed type, and what run does once canCreateDiagram passes
        ((SciModelImpl) SciModelAccess.getModel()).myFileWriteRestriction = null;
        final GenerateSequenceDiagramScript script = new GenerateSequenceDiagramScript();
        final GsdExpert expert = new GsdExpert();
        final RwiDiagram[] made = new RwiDiagram[2];
        command(new Runnable() {
            public void run() {
                try {
                    SourceCodeAnalyser analyser = new SourceCodeAnalyser();
                    Properties properties = (Properties) call(script, "createGsdProperties", new Class[] {IdeContext.class}, new Object[] {select(checkout)});
                    analyser.setProperties(properties);
                    // a class table edited again once its analyser's operation is set anew: one table
                    SourceCodeAnalyser again = new SourceCodeAnalyser();
                    again.setProperties(properties);
                    GsdClassTablePanel table = new GsdClassTablePanel();
                    for (int i = 0; i < 2; i++) {
                        again.setInitialOperation((SciOperation) checkout.getCodeElement());
                        table.startEdit(again);
                        table.cancelEdit(again);
                    }
                    System.out.println("class table panes: " + table.getComponentCount());
                    analyser.setInitialOperation((SciOperation) checkout.getCodeElement());
                    expert.setSourceCodeAnalyser(analyser);
                    int result = expert.show();
                    System.out.println("expert finished: " + (result == GsdExpert.FINISHED));
                    // generateSequenceDiagram, its new diagram made as createDiagram makes it
                    // behind canCreateDiagram
                    GsdMessage initial = analyser.getInitialMessage();
                    RwiDiagram diagram = PackageWrapper.createDiagramIn("SequenceDiagram", false, pkg.getModelPackage(), true);
                    String operationName = "Shop.checkout";
                    int nameIndex = 0;
                    String diagramName = null;
                    while (!diagram.getProperty("$name").equals(diagramName) && nameIndex < 5) {
                        diagramName = operationName + "(" + ++nameIndex + ")";
                        diagram.setProperty("$name", diagramName);
                    }
                    System.out.println("diagram name " + diagram.getProperty("$name"));
                    made[0] = diagram;
                    checkout.createOutgoingLink("Hyperlink", diagram);
                    SdaModel model = SdaModelAccess.getInstance().setupModel(diagram);
                    set(script, "mySequenceDiagram", diagram);
                    set(script, "mySdaModel", model);
                    set(script, "mySdaFactory", model.getFactory());
                    SdaObject actor = model.getFactory().createObject();
                    actor.setProperty("stereotype", "actor");
                    SdaObject destination = (SdaObject) call(script, "getDestinationObject", new Class[] {GsdMessage.class, SdaProcessingEvent.class}, new Object[] {initial, null});
                    SdaMessage message = model.getFactory().createInitialMessage(actor, destination);
                    message.setOperation(initial.getOperation());
                    message.setParameters(initial.getParameters());
                    message.setReturn(initial.getReturn());
                    message.setCreation(initial.isCreation());
                    message.setDestruction(initial.isDestruction());
                    call(script, "processEvent", new Class[] {GsdProcessingEvent.class, SdaProcessingEvent.class}, new Object[] {initial, message});
                } catch (Throwable t) {
                    t.printStackTrace(System.out);
                }
                ended[1] = true;
            }
        });
        // OK on the expert once its dialog has settled
        JDialog dialog = null;
        for (int i = 0; i < 600 && !ended[1] && (dialog == null || !IdeRun.settled(dialog)); i++) {
            Thread.sleep(100);
            dialog = (JDialog) field(expert, "myDialog");
        }
        final JDialog shown = dialog;
        if (shown != null)
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    shown.getRootPane().getDefaultButton().doClick();
                }
            });
        for (int i = 0; i < 600 && !ended[1]; i++)
            Thread.sleep(100);
        final RwiNode tillClass = (RwiNode) find(shop.nodes(), "Till");
        final RwiElement tillCheckout = find(tillClass.members(), "checkout");
        final boolean[] printed = new boolean[1];
        command(new Runnable() {
            public void run() {
                try {
                    // the objects of the new diagram, each typed by the class of its target
                    for (Enumeration n = made[0].getDesignPackage().nodes(); n.hasMoreElements();) {
                        RwiNode node = (RwiNode) n.nextElement();
                        if ("Object".equals(node.getProperty("$shapeType"))) {
                            SdaObject object = SdaServices.getInstance().getObject(node);
                            System.out.println("OBJECT " + object.getName() + " : " + (object.getObjectClass() == null ? null : object.getObjectClass().getName()));
                        }
                    }
                    // its messages in call order, and the operation's hyperlink to it
                    SdaModel model = SdaModelAccess.getInstance().setupModel(made[0]);
                    for (Enumeration e = model.initialProcessingEvents(); e.hasMoreElements();)
                        printEvents((SdaProcessingEvent) e.nextElement(), "");
                    for (Enumeration l = checkout.outgoingLinks(); l.hasMoreElements();) {
                        RwiLink link = (RwiLink) l.nextElement();
                        System.out.println("LINK " + link.getProperty("$shapeType") + " -> " + link.getDestination().getProperty("$name"));
                    }

                    // Generate Source Code on a sequence diagram drawn for Till.checkout, whose
                    // body is empty: an actor calls till, which calls cart and ledger
                    RwiDiagram drawn = PackageWrapper.createDiagramIn("SequenceDiagram", false, pkg.getModelPackage(), true);
                    SdaModel sda = SdaModelAccess.getInstance().setupModel(drawn);
                    SdaObject actor = sda.getFactory().createObject();
                    actor.setProperty("stereotype", "actor");
                    SdaMessage first = sda.getFactory().createInitialMessage(actor, object(sda, "till", tillClass));
                    first.setOperation((SciOperation) tillCheckout.getCodeElement());
                    RwiNode cartClass = (RwiNode) find(shop.nodes(), "Cart");
                    RwiNode ledgerClass = (RwiNode) find(shop.nodes(), "Ledger");
                    SdaObject cart = object(sda, "cart", cartClass);
                    message(sda, first, cart, cartClass, "add").setParameters("price");
                    message(sda, first, cart, cartClass, "total").setReturn("sum");
                    SdaObject ledger = object(sda, "ledger", ledgerClass);
                    message(sda, first, ledger, ledgerClass, "record").setParameters("sum");
                    // an if with an else and a for loop, each making a call
                    SdaConditionalBranching big = sda.getFactory().createConditionalBranching(first);
                    big.setExpression("sum > 10");
                    message(sda, big, cart, cartClass, "discount").setParameters("sum");
                    message(sda, sda.getFactory().createElseEvent(big), ledger, ledgerClass, "record").setParameters("sum");
                    SdaIteration loop = sda.getFactory().createIteration(first, 4);
                    loop.setExpression("int i = 0; i < price; i++");
                    message(sda, loop, cart, cartClass, "add").setParameters("i");
                    new GenerateSourceCodeScript().run(select(drawn));
                    System.out.println("TILL " + ((SciObject) ((SciFunction) tillCheckout.getCodeElement()).getBody()).getText());
                } catch (Throwable t) {
                    t.printStackTrace(System.out);
                }
                printed[0] = true;
            }
        });
        for (int i = 0; i < 600 && !printed[0]; i++)
            Thread.sleep(100);
        printPage("giPageId", 2);

        // the new diagram opened (as from the explorer or the operation's hyperlink): its lifelines
        // apart, its messages labelled by their operations; again after Auto Layout
        final IdeDiagram[] opened = new IdeDiagram[2];
        IdeRun.command(new Runnable() {
            public void run() {
                opened[0] = IdeAccess.getDiagramManager().openDiagram(made[0], true);
            }
        });
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                ModelTree tree = ((ModelTreeDiagram) opened[0]).getModelTree();
                Diagram drawing = (Diagram) ((ModelTreeImpl) tree).myGdiDiagram;
                printDrawing(drawing, "");
                tree.doLayout(new GdiLayoutParameters() {
                    public Object getProperty(String name) {
                        return GdiLayoutParameters.LAYOUT_TYPE.equals(name) ? GdiLayoutParameters.LAYOUT_TYPE_ALL : null;
                    }
                });
                printDrawing(drawing, "after auto layout ");
            }
        });
        // by the mouse: the message 1.2 (total() to cart) has Choose Operation, which lists Cart's
        // operations; discount(int) picked there, then add(int) through More Operations..., each
        // shown on its inspector's operation row
        try {
            final Diagram drawing = (Diagram) ((ModelTreeImpl) ((ModelTreeDiagram) opened[0]).getModelTree()).myGdiDiagram;
            heads(drawing, "");
            arrow(drawing, "1.2", "");
            popup(drawing, "1.2", "Choose Operation", "discount(int)");
            IdeRun.idle();
            arrow(drawing, "1.2", "after Choose Operation ");
            inspector(drawing, "1.2", null);
            popup(drawing, "1.2", "Choose Operation", "More Operations...");
            choose("add");
            inspector(drawing, "1.2", null);
            // the lifeline ledger's Choose Class > More Classes...: Till picked, with OK
            popup(drawing, "ledger", "Choose Class", "More Classes...");
            choose("<default>/shop/Till");
            heads(drawing, "after More Classes ");
            // the lifeline anonymous's inspector: its own page, whose instantiates row's "..." chooses Cart
            inspector(drawing, "anonymous", "instantiates");
            choose("<default>/shop/Cart");
            inspector(drawing, "anonymous", null);
            // and its Choose Class > Till
            popup(drawing, "anonymous", "Choose Class", "Till");
            IdeRun.idle();
            heads(drawing, "after Choose Class ");
            // the message to anonymous ticked as creation on its inspector's creation row: anonymous
            // drawn at the message's height, also once saved and the diagram opened again
            inspector(drawing, "1.10", "creation");
            IdeRun.idle();
            inspector(drawing, "1.10", null);
            created(drawing, "");
            // a creation message to cart, which 1.1 reaches first, is refused
            inspector(drawing, "1.2", "creation");
            IdeRun.idle();
            inspector(drawing, "1.2", null);
            IdeRun.command(new Runnable() {
                public void run() {
                    IdeAccess.getIdeManager().saveAll();
                }
            });
            System.out.println("FILE " + new String(java.nio.file.Files.readAllBytes(new File(new File(args[0]).getParentFile(), "src/shop/Shop.checkout(1).dfSequence").toPath())));
            created(reopen(opened, made[0]), "reopened ");
            // the package's class diagram opened once the sequence diagrams are made: the nodes it draws
            IdeRun.command(new Runnable() {
                public void run() {
                    opened[1] = IdeAccess.getDiagramManager().openDiagram(classes[0], true);
                }
            });
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    Diagram drawing = (Diagram) ((ModelTreeImpl) ((ModelTreeDiagram) opened[1]).getModelTree()).myGdiDiagram;
                    String nodes = "";
                    for (DiagramNode node = (DiagramNode) drawing.getFirstChild(); node != null; node = (DiagramNode) node.getNextSibling())
                        if (node.getObject() != null)
                            nodes += " " + ((RwiElement) node.getObject()).getProperty("$shapeType") + " " + ((RwiElement) node.getObject()).getProperty("$name");
                    System.out.println("CLASS DIAGRAM" + nodes);
                }
            });
            // a new sequence diagram drawn with its toolbar: the actor buyer, the object cart and a
            // message dragged from buyer's lifeline to cart's; again once saved and opened again
            make(opened, made, "SequenceDiagram", pkg);
            Class[] draw = { IdeDiagram.class, String.class, int[].class };
            Class[] rename = { IdeDiagram.class, String.class, String.class };
            call(PackageDiagramTest.class, "draw", draw, new Object[] { opened[0], "Actor", new int[] { 40, 64 } });
            call(PackageDiagramTest.class, "rename", rename, new Object[] { opened[0], "actor", "buyer" });
            call(PackageDiagramTest.class, "draw", draw, new Object[] { opened[0], "Object", new int[] { 300, 40 } });
            call(PackageDiagramTest.class, "rename", rename, new Object[] { opened[0], "object", "cart:Cart" });
            Diagram drawn = (Diagram) ((ModelTreeImpl) ((ModelTreeDiagram) opened[0]).getModelTree()).myGdiDiagram;
            java.awt.Point buyer = at(drawn, "buyer"), cart = at(drawn, "cart");
            call(PackageDiagramTest.class, "draw", draw, new Object[] { opened[0], "Message", new int[] { buyer.x, buyer.y + 30, cart.x, cart.y + 30 } });
            heads(drawn, "actor ");
            fromActor(drawn, "");
            arrow(drawn, "1", "actor ");
            call(PackageDiagramTest.class, "saveAll", new Class[0], new Object[0]);
            System.out.println("ACTOR FILE " + new String(java.nio.file.Files.readAllBytes(new File(new File(args[0]).getParentFile(), "src/shop/" + made[1].getProperty("$name") + ".dfSequence").toPath())));
            drawn = reopen(opened, made[1]);
            heads(drawn, "reopened actor ");
            fromActor(drawn, "reopened ");
            arrow(drawn, "1", "reopened actor ");
            // drawn with the toolbar: clerk, parcel and van, messages clerk->parcel, parcel->van
            // (numbered 1.1 on its inspector), clerk->van below them, a creation message to nurse
            make(opened, made, "SequenceDiagram", pkg);
            String[] names = { "clerk", "parcel", "van" };
            for (int i = 0; i < names.length; i++) {
                call(PackageDiagramTest.class, "draw", draw, new Object[] { opened[0], "Object", new int[] { 40 + 200 * i, 40 } });
                call(PackageDiagramTest.class, "rename", rename, new Object[] { opened[0], "object", names[i] });
            }
            drawn = (Diagram) ((ModelTreeImpl) ((ModelTreeDiagram) opened[0]).getModelTree()).myGdiDiagram;
            java.awt.Point clerk = at(drawn, "clerk"), parcel = at(drawn, "parcel"), van = at(drawn, "van");
            call(PackageDiagramTest.class, "draw", draw, new Object[] { opened[0], "Message", new int[] { clerk.x, clerk.y + 60, parcel.x, parcel.y + 60 } });
            call(PackageDiagramTest.class, "draw", draw, new Object[] { opened[0], "Message", new int[] { parcel.x, parcel.y + 90, van.x, van.y + 90 } });
            bands(drawn, "from its bar ");
            inspector(drawn, "2", "sequence number=1.1");
            IdeRun.idle();
            bands(drawn, "nested ");
            call(PackageDiagramTest.class, "draw", draw, new Object[] { opened[0], "Message", new int[] { clerk.x, clerk.y + 150, van.x, van.y + 150 } });
            bands(drawn, "three ");
            call(PackageDiagramTest.class, "draw", draw, new Object[] { opened[0], "Object", new int[] { 640, 40 } });
            call(PackageDiagramTest.class, "rename", rename, new Object[] { opened[0], "object", "nurse" });
            java.awt.Point nurse = at(drawn, "nurse");
            call(PackageDiagramTest.class, "draw", draw, new Object[] { opened[0], "Message", new int[] { clerk.x, clerk.y + 250, nurse.x, nurse.y + 250 } });
            inspector(drawn, "3", "creation");
            IdeRun.idle();
            bands(drawn, "created ");
            call(PackageDiagramTest.class, "draw", draw, new Object[] { opened[0], "Object", new int[] { 840, 40 } });
            call(PackageDiagramTest.class, "rename", rename, new Object[] { opened[0], "object", "doctor" });
            java.awt.Point doctor = at(drawn, "doctor");
            call(PackageDiagramTest.class, "draw", draw, new Object[] { opened[0], "Message", new int[] { clerk.x, clerk.y + 240, doctor.x, doctor.y + 240 } });
            inspector(drawn, "4", "creation");
            IdeRun.idle();
            bands(drawn, "four ");
            stretch(drawn, "nurse", 40);
            bands(drawn, "stretched ");
            call(PackageDiagramTest.class, "draw", draw, new Object[] { opened[0], "Message", new int[] { clerk.x, clerk.y + 245, parcel.x, parcel.y + 245 } });
            bands(drawn, "five ");
            // a message dragged from clerk's lifeline onto nurse's activation bar, then saved
            java.awt.Point onBar = bar(drawn, "nurse");
            call(PackageDiagramTest.class, "draw", draw, new Object[] { opened[0], "Message", new int[] { clerk.x, onBar.y, onBar.x, onBar.y } });
            bands(drawn, "onto a bar ");
            arrow(drawn, "6", "onto a bar ");
            // the head of message 2 (clerk -> van) dragged from van's lifeline onto parcel's
            System.out.println("DRAG");
            dragHead(drawn, "2", parcel.x, 0);
            bands(drawn, "dragged ");
            arrow(drawn, "2", "dragged ");
            call(PackageDiagramTest.class, "saveAll", new Class[0], new Object[0]);
            printFile("BAR FILE", new File(new File(args[0]).getParentFile(), "src/shop/" + made[1].getProperty("$name") + ".dfSequence"));
            // opened again, message 2 stays on parcel's lifeline
            drawn = reopen(opened, made[1]);
            bands(drawn, "reopened dragged ");
            arrow(drawn, "2", "reopened dragged ");
            // a collaboration diagram drawn with its toolbar: clerk, parcel and van, messages
            // clerk -> parcel and clerk -> van; the head of the link to van dragged onto parcel
            make(opened, made, "CollaborationDiagram", pkg);
            for (int i = 0; i < names.length; i++) {
                call(PackageDiagramTest.class, "draw", draw, new Object[] { opened[0], "Object", new int[] { 40 + 200 * i, 40 + 150 * i } });
                call(PackageDiagramTest.class, "rename", rename, new Object[] { opened[0], "object", names[i] });
            }
            drawn = (Diagram) ((ModelTreeImpl) ((ModelTreeDiagram) opened[0]).getModelTree()).myGdiDiagram;
            clerk = at(drawn, "clerk");
            parcel = at(drawn, "parcel");
            van = at(drawn, "van");
            call(PackageDiagramTest.class, "draw", draw, new Object[] { opened[0], "Message", new int[] { clerk.x, clerk.y + 10, parcel.x, parcel.y + 10 } });
            call(PackageDiagramTest.class, "draw", draw, new Object[] { opened[0], "Message", new int[] { clerk.x, clerk.y + 10, van.x, van.y + 10 } });
            printLinks(drawn, "collaboration ");
            System.out.println("COLLABORATION DRAG");
            dragHead(drawn, "van", parcel.x, parcel.y - 2);
            printLinks(drawn, "collaboration dragged ");
            call(PackageDiagramTest.class, "saveAll", new Class[0], new Object[0]);
            printFile("COLLABORATION FILE", new File(new File(args[0]).getParentFile(), "src/shop/" + made[1].getProperty("$name") + ".dfCollaboration"));
            // drawn with the toolbar: shop, cart, till and bank, messages shop -> cart, till, bank
            // and bank; message 1 dragged by its middle below message 4, Edit > Undo, dragged
            // there again and saved
            make(opened, made, "SequenceDiagram", pkg);
            String[] shops = { "shop", "cart", "till", "bank", "bank" };
            for (int i = 0; i < 4; i++) {
                call(PackageDiagramTest.class, "draw", draw, new Object[] { opened[0], "Object", new int[] { 40 + 160 * i, 40 } });
                call(PackageDiagramTest.class, "rename", rename, new Object[] { opened[0], "object", shops[i] });
            }
            drawn = (Diagram) ((ModelTreeImpl) ((ModelTreeDiagram) opened[0]).getModelTree()).myGdiDiagram;
            java.awt.Point from = at(drawn, "shop");
            for (int i = 1; i < shops.length; i++) {
                java.awt.Point to = at(drawn, shops[i]);
                call(PackageDiagramTest.class, "draw", draw, new Object[] { opened[0], "Message", new int[] { from.x, from.y + 40 + 50 * i, to.x, to.y + 40 + 50 * i } });
            }
            System.out.println("REORDER " + made[1].getProperty("$name"));
            order(drawn, "drawn ");
            File reordered = new File(new File(args[0]).getParentFile(), "src/shop/" + made[1].getProperty("$name") + ".dfSequence");
            for (int i = 0; i < 2; i++) {
                dragMiddle(drawn, "1", at(drawn, "4").y + 40);
                order(drawn, "dragged ");
                call(PackageDiagramTest.class, "saveAll", new Class[0], new Object[0]);
                printFile("DRAGGED FILE", reordered);
                if (i == 0) {
                    SwingUtilities.invokeAndWait(new Runnable() {
                        public void run() {
                            System.out.println("Edit > " + DeleteClassTest.editItem("Undo").getText());
                            DeleteClassTest.editItem("Undo").doClick(0);
                        }
                    });
                    // the undo draws the diagram anew: its messages are gone a while
                    for (int k = 0; k < 300 && (at(drawn, "1") == null || at(drawn, "2") == null || at(drawn, "1").y > at(drawn, "2").y); k++)
                        Thread.sleep(100);
                    IdeRun.idle();
                    order(drawn, "undone ");
                }
            }
            order(reopen(opened, made[1]), "reopened ");
            System.out.println("REORDER END");
            // the bottom-right corner of the overview's frame dragged onto its left edge and released
            overviewCorner(opened[0]);
            // the generated diagram's if block, never cut, copied and pasted on its lifeline
            paste(opened, made[0]);
        } catch (Throwable t) {
            t.printStackTrace(System.out);
        }
        System.exit(0);
    }

    /** A new diagram of that type in the package, made (made[1]), opened (opened[0]) and active. */
    static void make(final IdeDiagram[] opened, final RwiDiagram[] made, final String type, final PackageWrapper pkg) throws Exception {
        IdeRun.command(new Runnable() {
            public void run() {
                made[1] = PackageWrapper.createDiagramIn(type, false, pkg.getModelPackage(), true);
                opened[0] = IdeAccess.getDiagramManager().openDiagram(made[1], true);
                IdeAccess.getDiagramManager().setActiveDiagram(opened[0]);
            }
        });
    }

    /** The diagram shown (opened[0]) closed and that diagram opened in its place; what it draws. */
    static Diagram reopen(final IdeDiagram[] opened, final RwiDiagram diagram) throws Exception {
        IdeRun.command(new Runnable() {
            public void run() {
                IdeAccess.getDiagramManager().closeDiagram(opened[0]);
                opened[0] = IdeAccess.getDiagramManager().openDiagram(diagram, true);
            }
        });
        return (Diagram) ((ModelTreeImpl) ((ModelTreeDiagram) opened[0]).getModelTree()).myGdiDiagram;
    }

    /**
     * Prints each message's number and ends, the height of each lifeline's first activation bar,
     * whether each lifeline is plain (its bars on its axis, no side track widening it) and whether
     * the top-level messages keep apart (each starts below the bars of the one before and of the
     * messages nested in it).
     */
    static void bands(final Diagram drawing, final String when) throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                boolean plain = true;
                Hashtable widths = new Hashtable(), starts = new Hashtable(), ends = new Hashtable();
                for (DiagramNode node = (DiagramNode) drawing.getFirstChild(); node != null; node = (DiagramNode) node.getNextSibling()) {
                    java.awt.Rectangle l = node.getItem().bounds();
                    widths.put(new Integer(l.width), node);
                    String bars = "";
                    for (DiagramNode bar = (DiagramNode) node.getFirstChild(); bar != null; bar = (DiagramNode) bar.getNextSibling())
                        if (bar.getObject() != null && "Activation".equals(((RwiElement) bar.getObject()).getProperty("$shapeType"))) {
                            plain = plain && 2 * bar.getItem().bounds().x + bar.getItem().bounds().width == 2 * l.x + l.width;
                            bars += " " + bar.getItem().bounds().y + "+" + bar.getItem().bounds().height;
                        }
                    System.out.println(when + "BARS " + ((RwiElement) node.getObject()).getProperty("$name") + bars);
                }
                for (Enumeration e = drawing.twlLinks(); e.hasMoreElements();) {
                    DiagramLink link = (DiagramLink) e.nextElement();
                    RwiLink message = (RwiLink) link.getObject();
                    String number = message.getProperty("sequenceNumber"), top = number.split("\\.")[0];
                    System.out.println(when + "MESSAGE " + number + " " + message.getSource().getProperty("$name") + " -> " + message.getDestination().getProperty("$name"));
                    if (number.equals(top))
                        starts.put(top, new Integer(((com.cyrenia.together.impl.gdi.gde.GraphLink) link.getItem()).getPointsArray()[0].y));
                    for (DiagramNode bar = (DiagramNode) link.getDestinationNode().getFirstChild(); bar != null; bar = (DiagramNode) bar.getNextSibling())
                        if (bar.getObject() != null && message.getUniqueName().equals(((RwiElement) bar.getObject()).getProperty("activationMessage"))
                            && (ends.get(top) == null || ((Integer) ends.get(top)).intValue() < bar.getItem().bounds().y + bar.getItem().bounds().height))
                            ends.put(top, new Integer(bar.getItem().bounds().y + bar.getItem().bounds().height));
                }
                boolean apart = true;
                for (int k = 1; starts.get(String.valueOf(k + 1)) != null; k++)
                    apart = apart && ((Integer) starts.get(String.valueOf(k + 1))).intValue() > ((Integer) ends.get(String.valueOf(k))).intValue();
                System.out.println(when + "BANDS plain: " + (plain && widths.size() == 1) + ", apart: " + apart);
            }
        });
    }

    /**
     * The first activation bar of the lifeline clicked, then its bottom handle dragged down by dy,
     * as the person at the screen does.
     */
    static void stretch(final Diagram drawing, final String lifeline, final int dy) throws Exception {
        for (int step = 0; step < 2; step++) {
            final int drag = step;
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    java.awt.Rectangle b = null;
                    for (DiagramNode node = (DiagramNode) drawing.getFirstChild(); node != null; node = (DiagramNode) node.getNextSibling())
                        for (DiagramNode bar = (DiagramNode) node.getFirstChild(); bar != null; bar = (DiagramNode) bar.getNextSibling())
                            if (b == null && lifeline.equals(((RwiElement) node.getObject()).getProperty("$name")) && bar.getObject() != null
                                && "Activation".equals(((RwiElement) bar.getObject()).getProperty("$shapeType")))
                                b = bar.getItem().bounds();
                    java.awt.Component view = drawing.getView().getComponent();
                    int x = b.x + b.width / 2, y = drag == 0 ? b.y + b.height / 2 : b.y + b.height;
                    view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
                    if (drag == 1)
                        view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_DRAGGED, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK, x, y + dy, 1, false, MouseEvent.BUTTON1));
                    view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0, x, y + dy * drag, 1, false, MouseEvent.BUTTON1));
                }
            });
            IdeRun.idle();
        }
    }

    /**
     * The message of that sequence number (or the link to the object of that name) clicked on its
     * last stretch, then the head of its arrow dragged to x, y (y 0: level with the head) where the
     * view shows them and released there, as the person at the screen does.
     */
    static void dragHead(final Diagram drawing, final String name, final int x, final int y) throws Exception {
        final java.awt.Point[] head = new java.awt.Point[2];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                for (Enumeration e = drawing.twlLinks(); e.hasMoreElements();) {
                    DiagramLink link = (DiagramLink) e.nextElement();
                    java.awt.Point[] line = ((com.cyrenia.together.impl.gdi.gde.GraphLink) link.getItem()).getPointsArray();
                    if (name.equals(((RwiLink) link.getObject()).getProperty("sequenceNumber")) || name.equals(((RwiLink) link.getObject()).getDestination().getProperty("$name"))) {
                        head[0] = new java.awt.Point(line[line.length - 1]);
                        head[1] = new java.awt.Point((line[line.length - 2].x + head[0].x) / 2, (line[line.length - 2].y + head[0].y) / 2);
                    }
                }
                for (int i = 0; i < 2 && drawing.getView().getTransformer() != null; i++)
                    drawing.getView().getTransformer().apply(head[i]);
                java.awt.Component view = drawing.getView().getComponent();
                view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK, head[1].x, head[1].y, 1, false, MouseEvent.BUTTON1));
                view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0, head[1].x, head[1].y, 1, false, MouseEvent.BUTTON1));
            }
        });
        IdeRun.idle();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                int to = y == 0 ? head[0].y : y;
                java.awt.Component view = drawing.getView().getComponent();
                view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK, head[0].x, head[0].y, 1, false, MouseEvent.BUTTON1));
                view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_DRAGGED, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK, (head[0].x + x) / 2, (head[0].y + to) / 2, 1, false, MouseEvent.BUTTON1));
                view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_DRAGGED, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK, x, to, 1, false, MouseEvent.BUTTON1));
                view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0, x, to, 1, false, MouseEvent.BUTTON1));
            }
        });
        IdeRun.idle();
    }

    /**
     * The message of that sequence number clicked on its middle, then dragged by its middle to
     * the height y and released there, as the person at the screen does.
     */
    static void dragMiddle(final Diagram drawing, final String number, final int y) throws Exception {
        final java.awt.Point middle = click(drawing, number);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                java.awt.Component view = drawing.getView().getComponent();
                view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK, middle.x, middle.y, 1, false, MouseEvent.BUTTON1));
                view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_DRAGGED, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK, middle.x, (middle.y + y) / 2, 1, false, MouseEvent.BUTTON1));
                view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_DRAGGED, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK, middle.x, y, 1, false, MouseEvent.BUTTON1));
                view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0, middle.x, y, 1, false, MouseEvent.BUTTON1));
            }
        });
        IdeRun.idle();
    }

    /**
     * The bottom-right corner of the frame in the diagram's overview pressed, dragged level with the
     * frame's left edge, so that no width is left, and released there, as the person at the screen
     * does; prints whether the diagram keeps its zoom factor.
     */
    static void overviewCorner(final IdeDiagram shown) throws Exception {
        final Diagram drawing = (Diagram) ((ModelTreeImpl) ((ModelTreeDiagram) shown).getModelTree()).myGdiDiagram;
        final double[] zoom = new double[2];
        IdeRun.idle();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                zoom[0] = shown.getZoomFactor();
                drawing.getOverviewComponent();
                CanvasView view = drawing.myOverviewView;
                MouseListener[] listeners = view.getMouseListeners();
                java.awt.Rectangle frame = null;
                for (int i = 0; i < listeners.length; i++)
                    if (listeners[i] instanceof OverviewInteractor)
                        frame = ((OverviewInteractor) listeners[i]).getFollowedViewBounds();
                int x = frame.x + Math.max(frame.width, OverviewInteractor.myMinSize) + 2;
                int y = frame.y + Math.max(frame.height, OverviewInteractor.myMinSize) + 2;
                view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
                view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_DRAGGED, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK, frame.x, y + 20, 1, false, MouseEvent.BUTTON1));
                view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0, frame.x, y + 20, 1, false, MouseEvent.BUTTON1));
            }
        });
        IdeRun.idle();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                zoom[1] = shown.getZoomFactor();
            }
        });
        System.out.println("OVERVIEW zoom kept: " + (zoom[1] == zoom[0]) + " " + zoom[0] + " " + zoom[1]);
    }

    /**
     * Prints the messages as drawn from top to bottom, each by its number, its ends and whether
     * its arrow ends at an activation bar of its target (at either side of the bar).
     */
    static void order(final Diagram drawing, final String when) throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                java.util.Vector ys = new java.util.Vector(), lines = new java.util.Vector();
                for (Enumeration e = drawing.twlLinks(); e.hasMoreElements();) {
                    DiagramLink link = (DiagramLink) e.nextElement();
                    RwiLink message = (RwiLink) link.getObject();
                    java.awt.Point[] line = ((com.cyrenia.together.impl.gdi.gde.GraphLink) link.getItem()).getPointsArray();
                    boolean at = atBar(link);
                    int k = 0;
                    while (k < ys.size() && ((Integer) ys.elementAt(k)).intValue() <= line[0].y)
                        k++;
                    ys.insertElementAt(new Integer(line[0].y), k);
                    lines.insertElementAt(" " + message.getProperty("sequenceNumber") + " " + message.getSource().getProperty("$name") + "->"
                        + message.getDestination().getProperty("$name") + (at ? "" : " (arrow off its bar)"), k);
                }
                String order = "";
                for (int k = 0; k < lines.size(); k++)
                    order += lines.elementAt(k);
                System.out.println(when + "ORDER" + order);
            }
        });
    }

    /**
     * Prints, from the diagram file, the messages each lifeline keeps (not inside one of its bars)
     * by number, the bars it holds by their message's number and the objects it has collaboration
     * links from.
     */
    static void printFile(String title, File file) throws Exception {
        String[] lines = new String(java.nio.file.Files.readAllBytes(file.toPath())).split("\n");
        String lifeline = null, node = null, number = null, kept = "", held = "";
        Hashtable lifelines = new Hashtable(), numbers = new Hashtable();
        for (int i = 0, depth = 0; i < lines.length; i++) {
            if (depth == 0 && lines[i].startsWith(" * @name "))
                lifeline = lines[i].substring(9);
            else if (depth == 0 && lines[i].startsWith("class node"))
                lifelines.put(node = lines[i].split(" ")[1], lifeline);
            else if (depth == 1 && lines[i].startsWith(" * @sequenceNumber "))
                kept += " " + lifeline + " " + (number = lines[i].substring(19));
            else if (depth == 1 && lines[i].startsWith("class ") && number != null) {
                numbers.put(node + "." + lines[i].split(" ")[1], number);
                number = null;
            } else if (depth == 1 && (lines[i].startsWith(" * @activationMessage ") || lines[i].startsWith(" * @__ref ") && lines[i - 1].endsWith(" CollaborationLink")))
                held += " " + lifeline + (lines[i].startsWith(" * @__ref ") ? " link from " : " bar of ") + lines[i].replaceAll(".*#[^#.]*\\.([a-z0-9.]*):oiref>.*", "$1");
            depth += lines[i].replaceAll("[^{]", "").length() - lines[i].replaceAll("[^}]", "").length();
        }
        for (Enumeration e = numbers.keys(); e.hasMoreElements();) {
            String link = (String) e.nextElement();
            held = held.replaceAll(" bar of " + link.replaceAll("\\.", "\\\\.") + "( |$)", " bar of " + numbers.get(link) + "$1");
        }
        for (Enumeration e = lifelines.keys(); e.hasMoreElements();) {
            String id = (String) e.nextElement();
            held = held.replaceAll(" link from " + id + "( |$)", " link from " + lifelines.get(id) + "$1");
        }
        System.out.println(title + " messages on their lifelines:" + kept);
        System.out.println(title + " bars and links of the lifelines:" + held);
    }

    /** Prints each link the diagram draws, its ends and its labels, and how many it draws. */
    static void printLinks(final Diagram drawing, final String when) throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                int count = 0;
                for (Enumeration e = drawing.twlLinks(); e.hasMoreElements(); count++) {
                    DiagramLink link = (DiagramLink) e.nextElement();
                    String labels = "";
                    for (DiagramNode icon = (DiagramNode) link.getFirstChild(); icon != null; icon = (DiagramNode) icon.getNextSibling())
                        if (icon.getItem() instanceof LabelItem)
                            labels += " '" + ((LabelItem) icon.getItem()).getLabel() + "'";
                    System.out.println(when + "LINK " + ((RwiLink) link.getObject()).getProperty("$shapeType") + " " + ((RwiLink) link.getObject()).getSource().getProperty("$name")
                        + " -> " + ((RwiLink) link.getObject()).getDestination().getProperty("$name") + labels);
                }
                System.out.println(when + "LINKS " + count);
            }
        });
    }

    /** The middle of the first activation bar of the lifeline of that name, where the view shows it. */
    static java.awt.Point bar(Diagram drawing, String lifeline) {
        java.awt.Point p = null;
        for (DiagramNode node = (DiagramNode) drawing.getFirstChild(); node != null; node = (DiagramNode) node.getNextSibling())
            for (DiagramNode bar = (DiagramNode) node.getFirstChild(); bar != null; bar = (DiagramNode) bar.getNextSibling())
                if (p == null && lifeline.equals(((RwiElement) node.getObject()).getProperty("$name")) && bar.getObject() != null
                    && "Activation".equals(((RwiElement) bar.getObject()).getProperty("$shapeType")))
                    p = new java.awt.Point(bar.getItem().bounds().x + bar.getItem().bounds().width / 2, bar.getItem().bounds().y + bar.getItem().bounds().height / 2);
        if (p != null && drawing.getView().getTransformer() != null)
            drawing.getView().getTransformer().apply(p);
        return p;
    }

    /** The point of the lifeline (its head) of that name or of the message (the middle of its line) of that sequence number, where the view shows it. */
    static java.awt.Point at(Diagram drawing, String name) {
        java.awt.Point p = null;
        for (DiagramNode node = (DiagramNode) drawing.getFirstChild(); node != null; node = (DiagramNode) node.getNextSibling())
            if (p == null && node.getObject() != null && name.equals(((RwiElement) node.getObject()).getProperty("$name")))
                p = new java.awt.Point(node.getItem().bounds().x + node.getItem().bounds().width / 2, node.getItem().bounds().y + 8);
        for (Enumeration e = drawing.twlLinks(); e.hasMoreElements();) {
            DiagramLink link = (DiagramLink) e.nextElement();
            if (p == null && name.equals(((RwiElement) link.getObject()).getProperty("sequenceNumber"))) {
                java.awt.Point[] line = ((com.cyrenia.together.impl.gdi.gde.GraphLink) link.getItem()).getPointsArray();
                p = new java.awt.Point((line[0].x + line[line.length - 1].x) / 2, (line[0].y + line[line.length - 1].y) / 2);
            }
        }
        if (p != null && drawing.getView().getTransformer() != null)
            drawing.getView().getTransformer().apply(p);
        return p;
    }

    /** The lifeline or message of that name clicked, as the person at the screen does; gives back where. */
    static java.awt.Point click(final Diagram drawing, final String name) throws Exception {
        final java.awt.Point[] p = new java.awt.Point[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                p[0] = at(drawing, name);
                java.awt.Component view = drawing.getView().getComponent();
                view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK, p[0].x, p[0].y, 1, false, MouseEvent.BUTTON1));
                view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0, p[0].x, p[0].y, 1, false, MouseEvent.BUTTON1));
            }
        });
        IdeRun.idle();
        return p[0];
    }

    /**
     * The lifeline or message of that name clicked, then right-clicked, as the person at the
     * screen does; once its popup shows, the items of its menu are printed and the item clicked
     * there, as a later event (it may show a modal dialog).
     */
    static void popup(final Diagram drawing, final String name, final String menu, final String item) throws Exception {
        final java.awt.Point[] p = { click(drawing, name) };
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                java.awt.Component view = drawing.getView().getComponent();
                view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), InputEvent.BUTTON3_DOWN_MASK, p[0].x, p[0].y, 1, true, MouseEvent.BUTTON3));
                view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0, p[0].x, p[0].y, 1, false, MouseEvent.BUTTON3));
            }
        });
        final JMenuItem[] found = new JMenuItem[1];
        for (int i = 0; i < 300 && found[0] == null; i++) {
            Thread.sleep(100);
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    MenuElement[] path = MenuSelectionManager.defaultManager().getSelectedPath();
                    for (int k = 0; path.length > 0 && k < ((java.awt.Container) path[0].getComponent()).getComponentCount(); k++) {
                        java.awt.Component c = ((java.awt.Container) path[0].getComponent()).getComponent(k);
                        if (c instanceof JMenu && menu.equals(((JMenu) c).getText())) {
                            // a submenu builds its items when it opens
                            ((JMenu) c).setPopupMenuVisible(true);
                            String items = "";
                            for (int j = 0; j < ((JMenu) c).getItemCount(); j++) {
                                JMenuItem m = ((JMenu) c).getItem(j);
                                items += (m == null ? "-" : m.getText() + (m.isEnabled() ? "" : " (greyed)")) + ",";
                                if (m != null && item.equals(m.getText()))
                                    found[0] = m;
                            }
                            System.out.println("POPUP " + name + " " + menu + (c.isEnabled() ? "" : " (greyed)") + ": " + items);
                        }
                    }
                }
            });
        }
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                MenuSelectionManager.defaultManager().clearSelectedPath();
                if (found[0] != null)
                    found[0].doClick();
            }
        });
    }

    /**
     * The element chooser once it shows (a dialog with a tree and OK, not the inspector beside it):
     * its OK with nothing chosen, its rows opened until the row
     * of the path (its names below the root, "/") shows, that row clicked and OK pressed once enabled.
     */
    static void choose(final String path) throws Exception {
        final JDialog[] d = new JDialog[1];
        for (int i = 0; i < 300 && d[0] == null; i++) {
            Thread.sleep(100);
            java.awt.Window[] all = java.awt.Window.getWindows();
            for (int w = 0; w < all.length; w++)
                if (all[w] instanceof JDialog && IdeRun.settled(all[w]) && ExplorerTest.find((JDialog) all[w], JTree.class) != null
                    && IdeRun.button((JDialog) all[w], "OK") != null)
                    d[0] = (JDialog) all[w];
        }
        // OK follows the tree's selection once the command thread has updated it
        IdeRun.idle();
        final JTree tree = (JTree) ExplorerTest.find(d[0], JTree.class);
        final AbstractButton ok = IdeRun.button(d[0], "OK");
        final int[] row = { -1 };
        for (int i = 0; i < 100 && row[0] < 0; i++) {
            ExplorerTest.expandAll(tree);
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    String rows = "";
                    for (int r = 0; r < tree.getRowCount(); r++) {
                        Object[] names = tree.getPathForRow(r).getPath();
                        String at = "";
                        for (int k = 1; k < names.length; k++)
                            at += (k > 1 ? "/" : "") + names[k];
                        rows += " " + at;
                        if (at.equals(path))
                            row[0] = r;
                    }
                    System.out.println("CHOOSER " + d[0].getTitle() + " OK " + (ok.isEnabled() ? "enabled" : "greyed") + ":" + rows);
                }
            });
        }
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                java.awt.Rectangle b = tree.getRowBounds(row[0]);
                tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK, b.x + 5, b.y + b.height / 2, 1, false, MouseEvent.BUTTON1));
                tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0, b.x + 5, b.y + b.height / 2, 1, false, MouseEvent.BUTTON1));
            }
        });
        for (int i = 0; i < 300 && !ok.isEnabled(); i++)
            Thread.sleep(100);
        IdeRun.idle();
        System.out.println("CHOSEN " + path + " OK " + (ok.isEnabled() ? "enabled" : "greyed"));
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                ok.doClick();
            }
        });
        IdeRun.idle();
    }

    /**
     * The lifeline or message (its sequence number) clicked, a message's label on the diagram
     * printed, and its inspector opened on the diagram's selection (as Object > Properties...
     * does); the rows of its first page printed
     * once it shows, then closed, or, with a row named, that row's check box clicked, or its value
     * double-clicked and its "..." pressed (as a later event: it shows a modal chooser).
     */
    static void inspector(final Diagram drawing, final String name, final String row) throws Exception {
        click(drawing, name);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                for (Enumeration e = drawing.twlLinks(); e.hasMoreElements();) {
                    DiagramLink link = (DiagramLink) e.nextElement();
                    for (DiagramNode icon = (DiagramNode) link.getFirstChild(); icon != null; icon = (DiagramNode) icon.getNextSibling())
                        if (icon.getItem() instanceof LabelItem && name.equals(((RwiElement) link.getObject()).getProperty("sequenceNumber")))
                            System.out.println("SHOWN " + name + " " + ((LabelItem) icon.getItem()).getLabel());
                }
                PaneManager.getInstance().showInspector(((IdeDiagramManagerEx) IdeAccess.getDiagramManager()).getModelTreeClientIdVariable().getIdeContext());
            }
        });
        final boolean[] shown = new boolean[1];
        for (int i = 0; i < 300 && !shown[0]; i++) {
            Thread.sleep(100);
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    java.awt.Window[] all = java.awt.Window.getWindows();
                    for (int w = 0; w < all.length && !shown[0]; w++)
                        if (all[w] instanceof JDialog && all[w].isShowing() && ((JDialog) all[w]).getTitle().startsWith("Inspector - ")) {
                            JTabbedPane pages = (JTabbedPane) ExplorerTest.find(((JDialog) all[w]).getContentPane(), JTabbedPane.class);
                            final JTable table = (JTable) ExplorerTest.find((java.awt.Container) pages.getComponentAt(0), JTable.class);
                            for (int r = 0; r < table.getRowCount(); r++) {
                                System.out.println("INSPECTOR " + name + " " + pages.getTitleAt(0) + ": " + table.getValueAt(r, 0) + "=" + table.getValueAt(r, 1));
                                if (row != null && row.startsWith(table.getValueAt(r, 0) + "=") && table.editCellAt(r, 1)) {
                                    JTextField field = (JTextField) ExplorerTest.find((java.awt.Container) table.getEditorComponent(), JTextField.class);
                                    field.setText(row.substring(row.indexOf('=') + 1));
                                    field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\n'));
                                } else if (String.valueOf(table.getValueAt(r, 0)).equals(row) && table.getValueAt(r, 1) instanceof Boolean)
                                    cell(table, r, 1);
                                else if (String.valueOf(table.getValueAt(r, 0)).equals(row)) {
                                    cell(table, r, 2);
                                    SwingUtilities.invokeLater(new Runnable() {
                                        public void run() {
                                            IdeRun.button(table, "...").doClick();
                                        }
                                    });
                                }
                            }
                            if (row == null)
                                all[w].setVisible(false);
                            shown[0] = true;
                        }
                }
            });
        }
    }

    /**
     * On the event thread: the value cell of the inspector table's row clicked (once or twice) at
     * its left, as the person at the screen does; a check box there ticks or unticks.
     */
    public static void cell(JTable table, int row, int clicks) {
        java.awt.Rectangle b = table.getCellRect(row, 1, false);
        table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK, b.x + 5, b.y + b.height / 2, clicks, false, MouseEvent.BUTTON1));
        table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0, b.x + 5, b.y + b.height / 2, clicks, false, MouseEvent.BUTTON1));
    }

    /**
     * Prints the x of each lifeline of the sequence diagram's drawing, whether they all differ, the
     * label of each message and each statement block on a lifeline.
     */
    static void printDrawing(Diagram drawing, String when) {
        Hashtable xs = new Hashtable();
        for (DiagramNode node = (DiagramNode) drawing.getFirstChild(); node != null; node = (DiagramNode) node.getNextSibling())
            if ("Object".equals(((RwiElement) node.getObject()).getProperty("$shapeType"))) {
                System.out.println(when + "LIFELINE " + ((RwiElement) node.getObject()).getProperty("$name") + " at " + node.getItem().bounds().x);
                xs.put(new Integer(node.getItem().bounds().x), node);
            }
        System.out.println(when + "lifelines apart: " + (xs.size() == 5));
        for (Enumeration e = drawing.twlLinks(); e.hasMoreElements();)
            for (DiagramNode icon = (DiagramNode) ((DiagramLink) e.nextElement()).getFirstChild(); icon != null; icon = (DiagramNode) icon.getNextSibling())
                if (icon.getItem() instanceof LabelItem)
                    System.out.println(when + "MESSAGE LABEL " + ((LabelItem) icon.getItem()).getLabel());
        for (DiagramNode node = (DiagramNode) drawing.getFirstChild(); node != null; node = (DiagramNode) node.getNextSibling())
            for (DiagramNode block = (DiagramNode) node.getFirstChild(); block != null; block = (DiagramNode) block.getNextSibling())
                if (block.getObject() != null && "StatementBlock".equals(((RwiElement) block.getObject()).getProperty("$shapeType")))
                    printBlock(drawing, node, block, when);
    }

    /**
     * Prints the text drawn in each lifeline's head and whether the heads are level (at one y).
     */
    static void heads(final Diagram drawing, final String when) throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                String texts = "";
                Hashtable ys = new Hashtable();
                for (DiagramNode node = (DiagramNode) drawing.getFirstChild(); node != null; node = (DiagramNode) node.getNextSibling())
                    if ("Object".equals(((RwiElement) node.getObject()).getProperty("$shapeType")))
                        for (DiagramNode head = (DiagramNode) node.getFirstChild(); head != null; head = (DiagramNode) head.getNextSibling())
                            if (head.getObject() == null && head.getItem() instanceof LabelItem) {
                                texts += " " + ((LabelItem) head.getItem()).getLabel();
                                ys.put(new Integer(head.getItem().bounds().y), head);
                            }
                System.out.println(when + "HEADS" + texts + ", level: " + (ys.size() == 1));
            }
        });
    }

    /**
     * Prints, for each message from buyer, its sequence number, its target and whether its line
     * runs level from buyer's lifeline (its first point within buyer's bounds).
     */
    static void fromActor(final Diagram drawing, final String when) throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                for (Enumeration e = drawing.twlLinks(); e.hasMoreElements();) {
                    DiagramLink link = (DiagramLink) e.nextElement();
                    RwiLink message = (RwiLink) link.getObject();
                    java.awt.Point[] line = ((com.cyrenia.together.impl.gdi.gde.GraphLink) link.getItem()).getPointsArray();
                    if ("buyer".equals(message.getSource().getProperty("$name")))
                        System.out.println(when + "FROM " + message.getSource().getProperty("$shapeType") + " buyer " + message.getProperty("sequenceNumber")
                            + " -> " + message.getDestination().getProperty("$name") + ", level from its lifeline: "
                            + (line.length == 2 && line[0].y == line[1].y && link.getSourceNode().getItem().bounds().contains(line[0])));
                }
            }
        });
    }

    /**
     * Prints, for each creation message, whether it is one and the object it goes to is a created
     * one, and whether the message ends at the height of the object's head.
     */
    static void created(final Diagram drawing, final String when) throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                for (Enumeration e = drawing.twlLinks(); e.hasMoreElements();) {
                    DiagramLink link = (DiagramLink) e.nextElement();
                    RwiLink message = (RwiLink) link.getObject();
                    java.awt.Point[] line = ((com.cyrenia.together.impl.gdi.gde.GraphLink) link.getItem()).getPointsArray();
                    for (DiagramNode head = (DiagramNode) link.getDestinationNode().getFirstChild(); head != null; head = (DiagramNode) head.getNextSibling())
                        if (message.hasProperty("creationMessage") && head.getObject() == null && head.getItem() instanceof LabelItem) {
                            java.awt.Rectangle b = head.getItem().bounds();
                            System.out.println(when + "CREATION " + message.getProperty("sequenceNumber") + " -> " + message.getDestination().getProperty("$name")
                                + " " + message.getProperty("creationMessage") + ", created " + message.getDestination().getProperty("createdObject")
                                + ", at its head: " + (b.y <= line[line.length - 1].y && line[line.length - 1].y <= b.y + b.height) + " " + b + " " + line[line.length - 1]);
                        }
                }
            }
        });
    }

    /**
     * Prints whether the arrow of the message of that sequence number ends at the activation it
     * calls (at either side of its bar).
     */
    static void arrow(final Diagram drawing, final String number, final String when) throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                for (Enumeration e = drawing.twlLinks(); e.hasMoreElements();) {
                    DiagramLink link = (DiagramLink) e.nextElement();
                    if (number.equals(((RwiElement) link.getObject()).getProperty("sequenceNumber")))
                        System.out.println(when + "ARROW " + number + " ends at its activation: " + atBar(link));
                }
            }
        });
    }

    /** Whether the message's arrow ends at an activation bar of its target (at either side of it). */
    static boolean atBar(DiagramLink link) {
        java.awt.Point[] line = ((com.cyrenia.together.impl.gdi.gde.GraphLink) link.getItem()).getPointsArray();
        java.awt.Point end = line[line.length - 1];
        boolean at = false;
        for (DiagramNode bar = (DiagramNode) link.getDestinationNode().getFirstChild(); bar != null; bar = (DiagramNode) bar.getNextSibling())
            if (bar.getObject() != null && "Activation".equals(((RwiElement) bar.getObject()).getProperty("$shapeType"))) {
                java.awt.Rectangle b = bar.getItem().bounds();
                at = at || (end.x == b.x || end.x == b.x + b.width) && b.y <= end.y && end.y <= b.y + b.height;
            }
        return at;
    }

    /**
     * Prints a statement block of the drawing: its kind, its lifeline, whether it stands on that
     * lifeline and whether it spans the messages it holds (those numbered under its number).
     */
    static void printBlock(Diagram drawing, DiagramNode lifeline, DiagramNode block, String when) {
        RwiElement element = (RwiElement) block.getObject();
        java.awt.Rectangle r = block.getItem().bounds();
        java.awt.Rectangle l = lifeline.getItem().bounds();
        String number = element.getProperty("sequenceNumber") + ".";
        boolean over = true;
        int held = 0;
        for (Enumeration e = drawing.twlLinks(); e.hasMoreElements();) {
            DiagramLink link = (DiagramLink) e.nextElement();
            String linkNumber = ((RwiElement) link.getObject()).getProperty("sequenceNumber");
            if (linkNumber != null && linkNumber.startsWith(number)) {
                held++;
                int y = link.getItem().bounds().y;
                over = over && r.y < y && y < r.y + r.height;
            }
        }
        System.out.println(when + "BLOCK " + element.getProperty("statementType") + " on " + ((RwiElement) lifeline.getObject()).getProperty("$name")
            + ", on its lifeline: " + (r.x >= l.x && r.x + r.width <= l.x + l.width) + ", over its " + held + " messages: " + over);
    }

    /**
     * The diagram opened, its if block selected, Edit > Copy, its lifeline initial selected, Edit >
     * Paste; prints the blocks on initial after.
     */
    static void paste(IdeDiagram[] opened, RwiDiagram diagram) throws Exception {
        Diagram drawing = reopen(opened, diagram);
        DiagramNode block = null;
        for (DiagramNode node = (DiagramNode) drawing.getFirstChild(); node != null; node = (DiagramNode) node.getNextSibling())
            for (DiagramNode in = (DiagramNode) node.getFirstChild(); in != null; in = (DiagramNode) in.getNextSibling())
                if (in.getObject() != null && "if".equals(((RwiElement) in.getObject()).getProperty("statementType")))
                    block = in;
        Class[] edit = { String.class };
        call(PackageDiagramTest.class, "click", new Class[] { IdeDiagram.class, DiagramNode.class }, new Object[] { opened[0], block });
        call(PackageDiagramTest.class, "edit", edit, new Object[] { "_copy" });
        click(drawing, "initial");
        call(PackageDiagramTest.class, "edit", edit, new Object[] { "_paste" });
        RwiNode initial = (RwiNode) find(diagram.getDesignPackage().nodes(), "initial");
        String blocks = "";
        for (Enumeration e = initial.subnodes(); e.hasMoreElements();) {
            RwiElement node = (RwiElement) e.nextElement();
            if ("StatementBlock".equals(node.getProperty("$shapeType")))
                blocks += " " + node.getProperty("statementType");
        }
        System.out.println("PASTED BLOCKS on initial:" + blocks);
    }

    /** A new object of the diagram, named and typed by the class of the node. */
    static SdaObject object(SdaModel sda, String name, RwiElement type) {
        SdaObject object = sda.getFactory().createObject();
        object.setName(name);
        object.setObjectClass((SciClass) type.getCodeElement());
        return object;
    }

    /** A new message under the given event, calling the named operation of the object's class. */
    static SdaMessage message(SdaModel sda, SdaProcessingEvent under, SdaObject to, RwiNode type, String operation) {
        SdaMessage message = sda.getFactory().createMessage(under, to);
        message.setOperation((SciOperation) find(type.members(), operation).getCodeElement());
        return message;
    }

    /** Prints the message and the messages under it in call order, nested by two spaces. */
    static void printEvents(SdaProcessingEvent event, String indent) {
        if (event instanceof SdaMessage) {
            SdaMessage message = (SdaMessage) event;
            SdaObject to = message.getDestinationObject();
            System.out.println("SDA " + indent + (message.getOperation() == null ? null : message.getOperation().getName())
                + " -> " + to.getName() + ":" + (to.getObjectClass() == null ? null : to.getObjectClass().getName()));
        } else if (event instanceof SdaConditionalBranching)
            System.out.println("SDA " + indent + "BLOCK " + event.getProperty("statementType") + " (" + ((SdaConditionalBranching) event).getExpression() + ") on " + event.getObject().getName());
        else if (event instanceof SdaIteration)
            System.out.println("SDA " + indent + "BLOCK " + event.getProperty("statementType") + " (" + ((SdaIteration) event).getExpression() + ") on " + event.getObject().getName());
        else if (event instanceof SdaElseEvent)
            System.out.println("SDA " + indent + "BLOCK " + event.getProperty("statementType") + " on " + event.getObject().getName());
        for (Enumeration e = event.childProcessingEvents(); e.hasMoreElements();)
            printEvents((SdaProcessingEvent) e.nextElement(), indent + "  ");
        if (event instanceof SdaConditionalBranching && ((SdaConditionalBranching) event).getElseEvent() != null)
            printEvents(((SdaConditionalBranching) event).getElseEvent(), indent);
    }

    @Test(timeout = 200000)
    public void generatorsAnswerWhatIsSelected() throws Exception {
        File dir = folder.getRoot();
        File home = IdeRun.copyHome(dir);
        File tpr = IdeRun.writeProject(dir, new String[] {
            "shop/Shop.java", "package shop;\n\npublic class Shop {\n    private Cart cart = new Cart();\n"
                + "    private Ledger ledger = new Ledger();\n"
                + "    public void checkout(int price) {\n        cart.add(2);\n        int sum = cart.total();\n"
                + "        ledger.record(sum + price);\n        if (sum > 10) {\n            cart.discount(sum);\n"
                + "        } else {\n            ledger.record(sum);\n        }\n"
                + "        for (int i = 0; i < price; i++) {\n            cart.add(i);\n        }\n"
                + "        while (sum > 0) {\n            try {\n                sum = cart.total();\n"
                + "            } catch (RuntimeException e) {\n            }\n        }\n"
                + "        String who = \"me\";\n        ledger.note(\"paid\", who);\n"
                + "        ledger.attach(this);\n        this.ledger.record(2);\n    }\n}\n",
            "shop/Cart.java", "package shop;\n\npublic class Cart {\n    private int sum;\n"
                + "    public void add(int price) { sum = sum + price; }\n    public int total() { return sum; }\n"
                + "    public void discount(int by) { sum = sum - by; }\n}\n",
            "shop/Ledger.java", "package shop;\n\npublic class Ledger {\n    public void record(int sum) { }\n"
                + "    public void note(String what, String who) { }\n    public void attach(Shop shop) { }\n}\n",
            "shop/Till.java", "package shop;\n\npublic class Till {\n    private Cart cart = new Cart();\n"
                + "    private Ledger ledger = new Ledger();\n    public void checkout(int price) {\n    }\n}\n" });
        String printed = IdeRun.run(home, SequenceDiagramTest.class.getName(), new String[] { tpr.getPath() });
        assertTrue(printed, printed.contains("MESSAGE No elements selected.\nMESSAGE No operation selected.\n"
            + "MESSAGE Feature is not available in limited edition\n"));
        assertTrue(printed, printed.contains("MESSAGE Selected element do not belong to a Sequence diagram.\n"));
        assertTrue(printed, printed.indexOf("ClassCastException") < 0);
        // behind both checks: the expert shows and is accepted, the diagram is named after the
        // operation, and its objects are typed by their classes
        assertTrue(printed, printed.contains("class table panes: 1\n"));
        assertTrue(printed, printed.contains("expert finished: true\ndiagram name Shop.checkout(1)\n"));
        assertTrue(printed, printed.contains("OBJECT initial : Shop\n"));
        assertTrue(printed, printed.contains("OBJECT cart : Cart\n"));
        assertTrue(printed, printed.contains("OBJECT ledger : Ledger\n"));
        assertTrue(printed, printed.indexOf("StackOverflowError") < 0);
        // its messages in call order, each with its operation, and the operation's hyperlink to it
        assertTrue(printed, printed.contains("SDA checkout -> initial:Shop\nSDA   add -> cart:Cart\n"
            + "SDA   total -> cart:Cart\nSDA   record -> ledger:Ledger\n"));
        // then its if with its else, its for loop and its while loop (the call in its try) on
        // Shop's lifeline, each by its kind and condition, holding its call
        assertTrue(printed, printed.contains("SDA   record -> ledger:Ledger\nSDA   BLOCK if (sum > 10) on initial\n"
            + "SDA     discount -> cart:Cart\nSDA   BLOCK else on initial\nSDA     record -> ledger:Ledger\n"
            + "SDA   BLOCK for (int i = 0;i < price;i++) on initial\nSDA     add -> cart:Cart\n"
            + "SDA   BLOCK while (sum > 0) on initial\nSDA     total -> cart:Cart\n"
            // then its call with String arguments (a JDK class), its calls with this and on this's
            // field (an unnamed target)
            + "SDA   note -> ledger:Ledger\nSDA   attach -> ledger:Ledger\nSDA   record -> anonymous:Ledger\n"));
        assertTrue(printed, printed.contains("LINK Hyperlink -> Shop.checkout(1)\n"));
        // opened, the diagram shows its lifelines apart and its messages named by their operations
        // (not "link"), also after Auto Layout
        assertTrue(printed, printed.contains("\nlifelines apart: true\n"));
        assertTrue(printed, printed.contains("\nafter auto layout lifelines apart: true\n"));
        String[] operations = { "checkout(int)", "add(int)", "total()", "record(int)",
            "note(java.lang.String,java.lang.String)", "attach(shop.Shop)" };
        for (int i = 0; i < operations.length; i++) {
            assertTrue(printed, printed.contains("\nMESSAGE LABEL " + operations[i] + "\n"));
            assertTrue(printed, printed.contains("\nafter auto layout MESSAGE LABEL " + operations[i] + "\n"));
        }
        assertTrue(printed, printed.indexOf("MESSAGE LABEL link") < 0);
        // its blocks drawn on their lifeline, each over the message it holds, also after Auto Layout
        String[] blocks = { "if", "else", "for", "while" };
        for (int i = 0; i < blocks.length; i++) {
            assertTrue(printed, printed.contains("\nBLOCK " + blocks[i] + " on initial, on its lifeline: true, over its 1 messages: true\n"));
            assertTrue(printed, printed.contains("\nafter auto layout BLOCK " + blocks[i] + " on initial, on its lifeline: true, over its 1 messages: true\n"));
        }
        // Generate Source Code writes the messages' calls into Till.checkout, those of the blocks
        // in an if, its else and a for loop
        assertTrue(printed, printed.contains("TILL \n\n// message #1.1 to cart:shop.Cart\ncart.add(price);\n\n"
            + "// message #1.2 to cart:shop.Cart\nint sum = cart.total();\n\n"
            + "// message #1.3 to ledger:shop.Ledger\nledger.record(sum);\n"
            + "if(sum > 10)\n{\n// message #1.4.1 to cart:shop.Cart\ncart.discount(sum);\n}\n"
            + "else\n{\n// message #1.5.1 to ledger:shop.Ledger\nledger.record(sum);\n}\n"
            + "for(int i = 0; i < price; i++)\n{\n// message #1.6.1 to cart:shop.Cart\ncart.add(i);\n}\n"));
        // by the mouse: the message's Choose Operation lists Cart's operations; an operation picked
        // there, then one through More Operations... (its OK greyed until one is chosen), shows as
        // the message's label on the diagram and on the operation row of the message's own
        // inspector page, and the diagram file keeps it (less the diagnostic each link selected prints)
        String shown = printed.replaceAll("(?m)^\\[gdi\\] .*\n", "");
        assertTrue(printed, shown.contains("\nPOPUP 1.2 Choose Operation: add(int),discount(int),total(),-,More Operations...,\n"
            + "after Choose Operation ARROW 1.2 ends at its activation: true\nSHOWN 1.2 discount(int)\nINSPECTOR 1.2 Link: client=initial\nINSPECTOR 1.2 Link: supplier=cart\nINSPECTOR 1.2 Link: operation=discount(int)\n"));
        assertTrue(printed, shown.contains("\nCHOOSER Choose operation name OK greyed:  add discount total\nCHOSEN add OK enabled\n"
            + "SHOWN 1.2 add(int)\nINSPECTOR 1.2 Link: client=initial\nINSPECTOR 1.2 Link: supplier=cart\nINSPECTOR 1.2 Link: operation=add(int)\n"));
        assertTrue(printed, printed.contains(" * @sequenceNumber 1.2\n * @operation <oiref:java#Member#shop.Cart#add#(#int#)#:oiref>\n"));
        // a lifeline's Choose Class > More Classes...: OK greyed until Till is chosen, and the file
        // keeps ledger instantiating Till
        assertTrue(printed, printed.contains("\nPOPUP ledger Choose Class: Cart,Ledger,Shop,Till,-,More Classes...,\nCHOOSER Select element OK greyed: "));
        assertTrue(printed, printed.contains("\nCHOSEN <default>/shop/Till OK enabled\n"));
        assertTrue(printed, printed.matches("(?s).* \\* @name ledger\n \\*/\nclass node[0-9]+ \\{\n/\\*\\*\n \\* @__type <oiref:java#Class#shop\\.Till:oiref>.*"));
        // the message's arrow ends at the activation it calls, before the pick and after it (a
        // message is a creation or destruction message only where one is set: the file holds only
        // the creation message ticked below)
        assertTrue(printed, printed.contains("\nARROW 1.2 ends at its activation: true\n"));
        assertTrue(printed, printed.indexOf("@creationMessage") == printed.lastIndexOf("@creationMessage") && printed.indexOf("@destructionMessage") < 0);
        // the message to anonymous ticked as creation on its inspector: stored, anonymous a created
        // object drawn at the message's height, in the file and once the diagram is opened again;
        // one to cart, which an earlier message reaches, refused
        assertTrue(printed, printed.contains("\nINSPECTOR 1.10 Link: creation=false\n") && printed.contains("\nINSPECTOR 1.10 Link: creation=true\n"));
        assertTrue(printed, printed.contains("\nCREATION 1.10 -> anonymous true, created true, at its head: true ")
            && printed.contains("\nreopened CREATION 1.10 -> anonymous true, created true, at its head: true "));
        assertTrue(printed, printed.contains(" * @name anonymous\n * @createdObject true\n")
            && printed.matches("(?s).* \\* @sequenceNumber 1\\.10\n[^/]* \\* @creationMessage true\n.*"));
        assertTrue(printed, printed.indexOf("\nINSPECTOR 1.2 Link: creation=true\n") < 0 && printed.indexOf("CREATION 1.2 ") < 0);
        // each lifeline's head shows its object's name and class, follows More Classes... and
        // Choose Class, and the changed head stays level with the others
        assertTrue(printed, printed.contains("\nHEADS Object1 initial:shop.Shop cart:shop.Cart ledger:shop.Ledger anonymous:shop.Ledger, level: true\n"));
        assertTrue(printed, shown.contains("\nCHOSEN <default>/shop/Till OK enabled\n"
            + "after More Classes HEADS Object1 initial:shop.Shop cart:shop.Cart ledger:shop.Till anonymous:shop.Ledger, level: true\n"));
        assertTrue(printed, shown.contains("\nPOPUP anonymous Choose Class: Cart,Ledger,Shop,Till,-,More Classes...,\n"
            + "after Choose Class HEADS Object1 initial:shop.Shop cart:shop.Cart ledger:shop.Till anonymous:shop.Till, level: true\n"));
        // the package's class diagram, opened after the sequence diagrams were made, draws its
        // classes and not the sequence diagrams' objects
        assertTrue(printed, printed.contains("\nCLASS DIAGRAM Class Cart Class Ledger Class Shop Class Till "));
        assertTrue(printed, !printed.matches("(?s).*\nCLASS DIAGRAM[^\n]* Object .*"));
        // an object's inspector shows the object's own page, whose instantiates row chooses Cart
        assertTrue(printed, printed.contains("\nINSPECTOR anonymous Properties: name=anonymous\nINSPECTOR anonymous Properties: stereotype=null\n"
            + "INSPECTOR anonymous Properties: instantiates=shop.Ledger\n"));
        assertTrue(printed, printed.contains("\nCHOSEN <default>/shop/Cart OK enabled\nINSPECTOR anonymous Properties: name=anonymous\n"
            + "INSPECTOR anonymous Properties: stereotype=null\nINSPECTOR anonymous Properties: instantiates=shop.Cart\n"));
        // drawn with the toolbar, the actor buyer is an object of stereotype actor (as the
        // generator makes one) whose head is level with cart's, and the message dragged from it
        // runs level from its lifeline to cart's activation; so once saved and opened again
        assertTrue(printed, printed.matches("(?s).*\nACTOR FILE .* \\* @shapeType Object\n \\* @__modelType node\n \\* @name buyer\n \\* @stereotype actor\n.*"));
        String[] whens = { "", "reopened " };
        for (int i = 0; i < whens.length; i++) {
            assertTrue(printed, printed.contains("\n" + whens[i] + "actor HEADS buyer cart:shop.Cart, level: true\n"));
            assertTrue(printed, printed.contains("\n" + whens[i] + "FROM Object buyer 1 -> cart, level from its lifeline: true\n"));
            assertTrue(printed, printed.contains("\n" + whens[i] + "actor ARROW 1 ends at its activation: true\n"));
        }
        // drawn with the toolbar: a message dragged from parcel's activation bar is drawn; messages
        // drawn one below another, one numbered 1.1 on its inspector and two creation messages,
        // each take their own time band with one plain bar per lifeline (no side track); nurse's
        // bar dragged by its handle keeps its new length, and a message is drawn after that
        assertTrue(printed, printed.contains("\nfrom its bar MESSAGE 2 parcel -> van\n") && printed.contains("\nnested MESSAGE 1.1 parcel -> van\n"));
        String[] steps = { "three ", "created ", "four ", "stretched ", "five " };
        for (int i = 0; i < steps.length; i++)
            assertTrue(printed, printed.contains("\n" + steps[i] + "BANDS plain: true, apart: true\n"));
        assertTrue(printed, printed.contains("\nfour BARS nurse 180+50\n") && printed.contains("\nstretched BARS nurse 180+90\n"));
        assertTrue(printed, printed.contains("\nfive BARS nurse 180+90\n") && printed.contains("\nfive MESSAGE 5 clerk -> parcel\n"));
        // a message dragged from clerk's lifeline onto nurse's activation bar is drawn, ends at an
        // activation bar of nurse (its own, below message 5) and the file keeps it on nurse's
        // lifeline, not inside the bar it was dropped on
        assertTrue(printed, printed.contains("\nonto a bar MESSAGE 6 clerk -> nurse\n") && printed.contains("\nonto a bar ARROW 6 ends at its activation: true\n"));
        assertTrue(printed, printed.matches("(?s).*\nBAR FILE messages on their lifelines:[^\n]* nurse 6[ \n].*"));
        // the head of message 2 (clerk -> van) dragged onto parcel's lifeline: nothing thrown, the
        // message drawn once, to parcel, ending at its bar there, which van no longer holds, the
        // other bands as before; the file keeps message 2 and its bar on parcel's lifeline, and a
        // link from clerk to parcel but none to van, which no message joins to clerk now; so also
        // once the diagram is opened again
        int drag = printed.indexOf("\nDRAG\n");
        assertTrue(printed, drag > 0 && printed.substring(drag, printed.indexOf("\nBAR FILE messages")).indexOf("Exception") < 0);
        assertTrue(printed, printed.contains("\ndragged MESSAGE 2 clerk -> parcel\n") && printed.indexOf("\ndragged MESSAGE 2 ") == printed.lastIndexOf("\ndragged MESSAGE 2 "));
        assertTrue(printed, printed.contains("\ndragged ARROW 2 ends at its activation: true\n") && printed.contains("\ndragged BANDS plain: true, apart: true\n"));
        assertTrue(printed, printed.contains("\ndragged BARS parcel 115+25 335+20 150+20\ndragged BARS van 120+20\ndragged BARS nurse 180+90 365+20\n"));
        assertTrue(printed, printed.matches("(?s).*\nBAR FILE messages on their lifelines:[^\n]* parcel 2[ \n].*"));
        assertTrue(printed, printed.matches("(?s).*\nBAR FILE bars and links of the lifelines:[^\n]* parcel bar of 2[ \n].*")
            && !printed.matches("(?s).*\nBAR FILE bars and links of the lifelines:[^\n]* van bar of 2[ \n].*"));
        assertTrue(printed, printed.matches("(?s).*\nBAR FILE bars and links of the lifelines:[^\n]* parcel link from clerk[ \n].*")
            && !printed.matches("(?s).*\nBAR FILE bars and links of the lifelines:[^\n]* van link from clerk[ \n].*"));
        assertTrue(printed, printed.contains("\nreopened dragged MESSAGE 2 clerk -> parcel\n") && printed.contains("\nreopened dragged ARROW 2 ends at its activation: true\n")
            && printed.contains("\nreopened dragged BANDS plain: true, apart: true\n"));
        // on a collaboration diagram the head of the link clerk -> van (message 2) dragged onto
        // parcel: nothing thrown, one link drawn, clerk -> parcel, with both messages; the file
        // keeps message 2 and its bar in parcel, no link to van
        int collaboration = printed.indexOf("\nCOLLABORATION DRAG\n");
        assertTrue(printed, printed.contains("\ncollaboration LINKS 2\n") && collaboration > 0
            && printed.substring(collaboration, printed.indexOf("\nCOLLABORATION FILE")).indexOf("Exception") < 0);
        assertTrue(printed, printed.matches("(?s).*\ncollaboration dragged LINK CollaborationLink clerk -> parcel ('1: ' '2: '|'2: ' '1: ')\ncollaboration dragged LINKS 1\n.*"));
        assertTrue(printed, printed.matches("(?s).*\nCOLLABORATION FILE messages on their lifelines:[^\n]* parcel 2[ \n].*"));
        assertTrue(printed, printed.matches("(?s).*\nCOLLABORATION FILE bars and links of the lifelines:[^\n]* parcel bar of 2[ \n].*")
            && printed.matches("(?s).*\nCOLLABORATION FILE bars and links of the lifelines:[^\n]* parcel link from clerk[ \n].*")
            && !printed.matches("(?s).*\nCOLLABORATION FILE bars and links of the lifelines:[^\n]* van .*"));
        // drawn with the toolbar: shop -> cart, till, bank and bank, numbered 1 to 4 from the top,
        // each arrow at its bar; message 1 dragged by its middle below message 4: nothing thrown
        // from then on, it is drawn last with its arrow at cart's bar and numbered 4, the others
        // one up; Edit > Undo Move/Resize draws them as before; dragged again and saved, the file
        // keeps it as 4 on cart's lifeline, and the diagram opened again draws it so
        int reorder = printed.indexOf("\nREORDER ");
        assertTrue(printed, reorder > 0 && printed.indexOf("\nREORDER END\n") > reorder
            && printed.substring(reorder, printed.indexOf("\nREORDER END\n")).indexOf("Exception") < 0);
        assertTrue(printed, printed.contains("\ndrawn ORDER 1 shop->cart 2 shop->till 3 shop->bank 4 shop->bank\n"));
        String moved = " 1 shop->till 2 shop->bank 3 shop->bank 4 shop->cart\n";
        assertTrue(printed, printed.contains("\ndragged ORDER" + moved) && printed.contains("\nreopened ORDER" + moved));
        assertTrue(printed, shown.contains("\nEdit > Undo Move/Resize\nundone ORDER 1 shop->cart 2 shop->till 3 shop->bank 4 shop->bank\n"));
        String file = printed.substring(printed.lastIndexOf("\nDRAGGED FILE messages on their lifelines:") + 1);
        file = file.substring(0, file.indexOf('\n')) + " ";
        assertTrue(printed, file.contains(" cart 4 ") && file.contains(" till 1 ") && file.contains(" bank 2 ") && file.contains(" bank 3 ")
            && file.indexOf(" cart 1 ") < 0);
        // and a second IDE run, opening the saved project, draws it so
        String name = printed.substring(reorder + 9, printed.indexOf('\n', reorder + 1));
        String again = IdeRun.run(home, SequenceDiagramTest.class.getName(), new String[] { tpr.getPath(), name });
        assertTrue(again, again.contains("second run ORDER" + moved));
        // the overview's frame left no width by its corner drag: the diagram keeps its zoom
        assertTrue(printed, printed.contains("\nOVERVIEW zoom kept: true "));
        // the generated diagram's if block, never cut, copied and pasted on its lifeline: pasted
        assertTrue(printed, printed.contains("\nPASTED BLOCKS on initial: if if else for while\n"));
    }
}
