package com.cyrenia.modules.interchange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.cyrenia.modules.gendoc.docgenerator.TXT.TXTReportGenerator;
import com.cyrenia.modules.interchange.xmi.xmiexport.StartXMIExport;
import com.cyrenia.modules.interchange.xmi.xmiexport.XMIAdapter;
import com.cyrenia.modules.interchange.xmi.xmiimport.StartXMIImport;
import com.cyrenia.modules.xml.XmlStructureDiagramTest.Drawn;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiLink;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.sci.SciModelAccess;
import com.cyrenia.together.component.ide.license.IdeLicenseAccess;
import com.cyrenia.together.impl.gdi.agk.LabelItem;
import com.cyrenia.together.impl.gdi.gde.DiagramLink;
import com.cyrenia.together.impl.gdi.gde.DiagramNode;
import com.cyrenia.together.impl.gdi.gde.IconLabelArrowed;
import com.cyrenia.together.impl.sci.SciModelImpl;
import com.cyrenia.together.service.command.UndoNormalCommand;
import com.cyrenia.together.starter.IdeRun;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.TreeMap;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;

import org.junit.Test;

import unnamed.ModelIndex;
import unnamed.ModelTreeDiagram;
import unnamed.PackageWrapper;
import unnamed.RoseImport;
import unnamed.RoseNode;
import unnamed.SequenceDiagram;
import unnamed.TaskScheduler;
import unnamed.XmiLoader;
import unnamed.XmiModelElement;

/**
 * Interchange in the IDE on a project of its own: Export to XMI is refused without licence; behind
 * the check the OMG and Unisys flavours write the project's classes, members and generalization,
 * and a use case and a sequence diagram drawn with their toolbars (behind both diagram checks):
 * actor, use cases, communication and include, objects and message, no package for a diagram;
 * Rational Rose import of a small model builds its packages, classes, members, generalization and
 * an association whose navigable role comes first, each role on its own end, and a uses
 * relationship as the IDE's own dependency holder, a use case as its package and the object its
 * views find, in the project (its root takes every file
 * type, as the IDE gives a new root), and a file that
 * is not a Rose model is refused with its message; XMI import into a new package (and one without
 * a name, a composition held by its second end, and a dependency on an element not in the file,
 * told), and an XML file
 * that is not XMI refused with its message; the IDE's own XMI export (the same file when written
 * again in the run) imported into a fresh project (whose package pets exists, without diagram)
 * gives back its classes (one of them abstract), members (visibility, types, parameters) and
 * association with its one member, the class dependencies drawn as the IDE's own holders (so
 * again after the second round trip, no field), two interfaces with their operations and a class
 * implementing both, drawn with the toolbar, as interfaces and two implementations (again after
 * the second round trip), the actor and the use cases with their communication, and
 * completes with the sequence diagram refused without licence; behind both checks that diagram
 * comes back with its objects (one an actor, made last and drawn between the others) set out in
 * their drawn order and its three messages in theirs, numbered as drawn, on the screen and in its
 * file; a collaboration diagram comes back drawn as it was, each message's number with its arrow
 * on the link and no activation, opened and opened again. The import, book dragged between the
 * others, exported again and imported into another fresh project: the roles in the order then
 * drawn, in the file and as drawn, and the collaboration diagram still one. There, on the imported
 * diagram (no places kept), a lifeline dragged and the move undone by Edit > Undo is drawn back
 * where it was, as its saved file (no place) reads; an object dropped with the toolbar between two
 * others is drawn there, saved with every object's place, exported in the drawn order and drawn so
 * by a new IDE run, whose plain open and Save All leave the file as it was.
 */
public class InterchangeTest {
    static final File DATA = new File("008_unnamed/src/test/resources/interchange").getAbsoluteFile();

    @Test(timeout = 300000)
    public void exportAndImport() throws Exception {
        File dir = Files.createTempDirectory("interchange").toFile();
        File tpr = IdeRun.writeProject(dir, new String[] {
            "shop/Item.java", "package shop;\npublic abstract class Item {\n    private double price;\n    public double getPrice() { return price; }\n}\n",
            "shop/Book.java", "package shop;\npublic class Book extends Item {\n    String title;\n}\n",
            "shop/Cart.java", "package shop;\npublic class Cart {\n}\n", "shop/Stock.java", "package shop;\npublic class Stock {\n}\n",
            "shop/Payable.java", "package shop;\npublic interface Payable {\n    void pay(int amount);\n}\n", "shop/Priced.java", "package shop;\npublic interface Priced {\n    int cost();\n}\n",
            "shop/Taxed.java", "package shop;\npublic interface Taxed extends Payable {\n}\n", "shop/Till.java", "package shop;\npublic class Till {\n}\n",
            "pets/Owner.java", "package pets;\npublic class Owner {\n    private String name;\n    /** @link association\n     * @stereotype owns\n     * @supplierCardinality 0..1 */\n    Pet lnkPet;\n    Pet spare;\n    public void feed(int n) {\n    }\n}\n",
            "pets/Pet.java", "package pets;\npublic class Pet {\n    int age;\n    public boolean speak(boolean loud) {\n        return loud;\n    }\n}\n"});
        Files.write(tpr.toPath(), "Project.Root.0.file_types = java_sources;diagram\n".getBytes(), java.nio.file.StandardOpenOption.APPEND);
        File book = new File(dir, "src/shop/Book.java");
        File xml = new File(dir, "zoo.xml");
        Files.write(xml.toPath(), "<?xml version=\"1.0\"?>\n<zoo>\n  <animal name=\"Lion\">roars</animal>\n</zoo>\n".getBytes("UTF-8"));
        String out = IdeRun.run(IdeRun.copyHome(dir), Ide.class.getName(),
            new String[] {tpr.getPath(), dir.getPath(), new File(DATA, "bank.mdl").getPath(), book.getPath(), new File(DATA, "zoo.xmi").getPath(), xml.getPath(), new File(DATA, "wild.xmi").getPath()});
        assertTrue(out, out.contains("dialog Limited edition: " + IdeLicenseAccess.LIMITED_MESSAGE));

        String omg = new String(Files.readAllBytes(new File(dir, "omg.xml").toPath()), "UTF-8");
        assertTrue(omg, omg.startsWith("<?xml") && omg.contains("<XMI.exporter>OMG XMI</XMI.exporter>"));
        String item = id(omg, "Foundation.Core.Class", "Item");
        String bookId = id(omg, "Foundation.Core.Class", "Book");
        assertTrue(omg, omg.contains("<Foundation.Core.ModelElement.name>shop</Foundation.Core.ModelElement.name>"));
        assertTrue(omg, omg.contains("<Foundation.Core.ModelElement.name>price</Foundation.Core.ModelElement.name>"));
        assertTrue(omg, omg.contains("<Foundation.Core.ModelElement.name>getPrice</Foundation.Core.ModelElement.name>"));
        assertTrue(omg, omg.contains("<Foundation.Core.Generalization.subtype>\n            <Foundation.Core.GeneralizableElement xmi.idref=\"" + bookId
            + "\"/>\n          </Foundation.Core.Generalization.subtype>\n          <Foundation.Core.Generalization.supertype>\n"
            + "            <Foundation.Core.GeneralizableElement xmi.idref=\"" + item + "\"/>"));
        id(omg, "Foundation.Core.DataType", "double");
        id(omg, "Foundation.Core.Interface", "Payable");
        // the use case diagram drawn: its actor and use cases, the communication an association of
        // the two, the include a dependency of stereotype include; the sequence diagram a
        // collaboration of its objects, each based on its class, and its messages; no package for a
        // diagram's own design package
        String flat = omg.replaceAll(">\\s+<", "><");
        String customer = id(omg, "Behavioral_Elements.Use_Cases.Actor", "Customer");
        String placeOrder = id(omg, "Behavioral_Elements.Use_Cases.UseCase", "Place Order");
        String checkStock = id(omg, "Behavioral_Elements.Use_Cases.UseCase", "Check Stock");
        assertTrue(omg, flat.matches("(?s).*<Foundation.Core.Classifier xmi.idref=\"" + customer + "\"/></Foundation.Core.AssociationEnd.type></Foundation.Core.AssociationEnd>"
            + "<Foundation.Core.AssociationEnd xmi.id=\"[^\"]*\"><Foundation.Core.AssociationEnd.isNavigable xmi.value=\"true\"/><Foundation.Core.AssociationEnd.aggregation xmi.value=\"none\"/>"
            + "<Foundation.Core.AssociationEnd.type><Foundation.Core.Classifier xmi.idref=\"" + placeOrder + "\"/>.*"));
        assertTrue(omg, flat.matches("(?s).*<Foundation.Extension_Mechanisms.Stereotype xmi.idref=\"" + id(omg, "Foundation.Extension_Mechanisms.Stereotype", "include")
            + "\"/></Foundation.Core.ModelElement.stereotype><Foundation.Core.Dependency.client><Foundation.Core.ModelElement xmi.idref=\"" + placeOrder
            + "\"/></Foundation.Core.Dependency.client><Foundation.Core.Dependency.supplier><Foundation.Core.ModelElement xmi.idref=\"" + checkStock + "\"/>.*"));
        id(omg, "Behavioral_Elements.Collaborations.Collaboration", "untitled");
        String bookRole = id(omg, "Behavioral_Elements.Collaborations.ClassifierRole", "book");
        String itemRole = id(omg, "Behavioral_Elements.Collaborations.ClassifierRole", "item");
        assertTrue(omg, flat.matches("(?s).*<Behavioral_Elements.Collaborations.ClassifierRole xmi.id=\"" + bookRole + "\">[^>]*>book<[^>]*><[^>]*/>"
            + "<Behavioral_Elements.Collaborations.ClassifierRole.multiplicity>1</Behavioral_Elements.Collaborations.ClassifierRole.multiplicity>"
            + "<Behavioral_Elements.Collaborations.ClassifierRole.base><Foundation.Core.Classifier xmi.idref=\"" + bookId + "\"/>.*"));
        assertTrue(omg, flat.contains("<Behavioral_Elements.Collaborations.Message.sender><Behavioral_Elements.Collaborations.ClassifierRole xmi.idref=\"" + bookRole
            + "\"/></Behavioral_Elements.Collaborations.Message.sender><Behavioral_Elements.Collaborations.Message.receiver><Behavioral_Elements.Collaborations.ClassifierRole xmi.idref=\""
            + itemRole + "\"/>"));
        // the lifelines in the drawn order, left to right, the messages in the order of their numbers
        String clerkRole = id(omg, "Behavioral_Elements.Collaborations.ClassifierRole", "clerk");
        assertTrue(omg, omg.indexOf("\"" + bookRole + "\"") < omg.indexOf("\"" + clerkRole + "\"") && omg.indexOf("\"" + clerkRole + "\"") < omg.indexOf("\"" + itemRole + "\""));
        assertTrue(omg, sent(flat).toString().contains(clerkRole + " -> " + bookRole + ", " + bookRole + " -> " + itemRole + ", " + itemRole + " -> " + clerkRole));
        assertTrue(omg, omg.indexOf(".df") < 0);
        // exported again in the same run: the same file
        assertEquals(omg, new String(Files.readAllBytes(new File(dir, "omg2.xml").toPath()), "UTF-8"));
        String unisys = new String(Files.readAllBytes(new File(dir, "unisys.xml").toPath()), "UTF-8");
        assertEquals(item, id(unisys, "Foundation.Core.Class", "Item"));
        id(unisys, "Foundation.Data_Types.Primitive", "double");

        assertTrue(out, out.contains("Not a Rational Rose model: " + book));
        assertTrue(out, out.contains("Import from " + new File(DATA, "bank.mdl").getCanonicalPath() + " completed."));
        assertTrue(out, out.contains("package Logical_View.bank\n  class Account: deposit balance\n  class Customer: holds AssociationLink to Account\n  class Savings:"));
        assertTrue(out, out.contains(" GeneralizationLink to Account\n"));
        assertTrue(new File(dir, "src/Logical_View/bank/Account.java").isFile());
        assertTrue(new File(dir, "src/Logical_View/bank/Savings.java").isFile());
        // holds, its navigable role accounts (Account 0..n) listed first: turned round to run from
        // Customer, each role and cardinality on its own end
        String holds = new String(Files.readAllBytes(new File(dir, "src/Logical_View/bank/Customer.java").toPath()), "UTF-8").replaceAll("\n\\s*", "\n");
        assertTrue(holds, holds.contains("@clientCardinality 1\n* @clientRole holder\n* @supplierCardinality 0..n\n* @supplierRole accounts\n* @label holds\n"));
        // its Uses_Relationship to Account the IDE's own dependency holder
        assertTrue(holds, holds.contains("{\n/**\n* @link dependency\n*/\n/*# Account lnkAccount; */\n"));
        // a use case: its package, and the object its views find
        assertTrue(out, out.contains("\npackage Use_Case_View.Open_Account\n") && out.contains("\nuse case Open Account object context true\n"));

        // XMI import into a new package: classes, generalization, operations with their
        // parameters (one without default value) and return types; a file that is not XMI
        assertTrue(out, out.contains("Import from " + new File(DATA, "zoo.xmi").getCanonicalPath() + " completed."));
        assertTrue(out, out.contains("package zoo\n  class Animal: eat\n  class Lion: roar GeneralizationLink to Animal\n"));
        String animal = new String(Files.readAllBytes(new File(dir, "src/zoo/Animal.java").toPath()), "UTF-8");
        assertTrue(animal, animal.contains("public boolean eat(int grams)"));
        String lion = new String(Files.readAllBytes(new File(dir, "src/zoo/Lion.java").toPath()), "UTF-8");
        assertTrue(lion, lion.contains("public int roar(int times, boolean loud)") && lion.contains("extends Animal"));
        assertTrue(out, out.contains("\njava.lang.Exception: Content is not allowed in prolog."));
        assertTrue(out, out.contains("\nNot an XMI file: " + xml + "\n") && !out.contains(xml + " completed."));
        // a package without a name (the IDE names it) imported with the rest
        assertTrue(out, out.contains("Import from " + new File(DATA, "wild.xmi").getCanonicalPath() + " completed.") && out.contains("\npackage wild.package1\n  class Fox:\n"));
        // a composition whose second end holds the part: the IDE's aggregation by value
        String den = new String(Files.readAllBytes(new File(dir, "src/wild/Den.java").toPath()), "UTF-8");
        assertTrue(den, den.contains("@link aggregationByValue"));
        // a dependency whose supplier is not in the file: told, and the import goes on
        assertTrue(out, out.contains("unnamed.ModelException: java.lang.NullPointerException"));

        // the IDE's own export imported into a fresh project: each member's visibility, an attribute
        // of a class of the model refers to that class, the association with its ends and member
        String spare = omg.substring(omg.indexOf(">spare<"), omg.indexOf("</Foundation.Core.Attribute>", omg.indexOf(">spare<")));
        assertTrue(spare, spare.contains("<Foundation.Core.ModelElement.visibility xmi.value=\"package\"/>") && spare.contains("<Foundation.Core.StructuralFeature.type>\n"
            + "                    <Foundation.Core.Classifier xmi.idref=\"" + id(omg, "Foundation.Core.Class", "Pet") + "\"/>"));
        File fresh = Files.createTempDirectory("interchange").toFile();
        String again = IdeRun.run(IdeRun.copyHome(fresh), Reimport.class.getName(),
            new String[] {IdeRun.writeProject(fresh, new String[] {"shop/package.html", "", "pets/package.html", ""}).getPath(), new File(dir, "omg.xml").getPath(), "drag", new File(dir, "again.xml").getPath()});
        assertTrue(again, again.contains("package pets\n  class Owner: feed name spare lnkPet AssociationLink to Pet\n  class Pet: speak age\n"));
        String owner = new String(Files.readAllBytes(new File(fresh, "src/pets/Owner.java").toPath()), "UTF-8");
        assertTrue(owner, owner.contains("public void feed(int n)") && owner.indexOf("lnkPet") == owner.lastIndexOf("lnkPet") && owner.replaceAll("\n\\s*", "\n").contains(
            "\nprivate String name;\nPet spare;\n/**\n* @link association\n* @stereotype owns\n* @undirected\n* @supplierCardinality 0..1\n*/\nPet lnkPet;"));
        assertTrue(new String(Files.readAllBytes(new File(fresh, "src/shop/Item.java").toPath()), "UTF-8").contains("public abstract class Item"));
        // the actor a class of stereotype actor, the use cases on shop's diagram; the collaboration's
        // sequence diagram refused without licence, the rest imported
        assertTrue(again, again.contains("may create SequenceDiagram: false, ClassDiagram: false\n") && again.contains("\n  class Check Stock:\n  class Place Order:\n  class Customer:"));
        assertTrue(new String(Files.readAllBytes(new File(fresh, "src/shop/Customer.java").toPath()), "UTF-8").contains("@stereotype actor\n */\npublic class Customer {"));
        // the communication a link of the actor to the use case, the sequence diagram's objects
        // (the actor's too) and the messages links on the diagram made behind both checks
        assertTrue(again, again.contains("\n  class Customer: CommunicatesLink to Place Order\n")
            && again.contains("\n  SequenceDiagram untitled: Object ") && again.contains(" Object book DependencyLink to Book MessageLink to item ") && again.contains(" Object clerk MessageLink to book "));
        // its lifelines set out and its three messages numbered as drawn, on the screen and in its file
        String drawn = "lifelines [book, clerk, item] messages [1 clerk -> book, 2 book -> item, 3 item -> clerk]";
        assertTrue(out, out.contains("\ndrawn " + drawn + "\n"));
        assertTrue(again, again.contains("\nreimported " + drawn + "\n"));
        String saved = new String(Files.readAllBytes(new File(fresh, "src/shop/untitled.dfSequence").toPath()), "UTF-8");
        assertEquals(saved, drawn, saved(saved));
        // the collaboration diagram: each message's number with its arrow on the link and no
        // activation, as drawn, opened and opened again
        String talk = "[CollaborationLink till -> shelf [arrowed '1: ', arrowed back '2: ']] activations 0";
        assertTrue(out, out.contains("\ntalk drawn " + talk + "\n"));
        assertTrue(again, again.contains("\ntalk reimported " + talk + "\n") && again.contains("\ntalk reopened " + talk + "\n"));
        String pet = new String(Files.readAllBytes(new File(fresh, "src/pets/Pet.java").toPath()), "UTF-8");
        assertTrue(pet, pet.contains("public boolean speak(boolean loud)") && pet.contains("\n    int age;\n"));

        // the second round trip: the import's export, after book was dragged between clerk and item
        // (the others placed by no one), and its import into another fresh project
        String moved = "lifelines [clerk, book, item] messages [1 clerk -> book, 2 book -> item, 3 item -> clerk]";
        assertTrue(again, again.contains("\nmoved " + moved + "\n"));
        String second = new String(Files.readAllBytes(new File(dir, "again.xml").toPath()), "UTF-8");
        String[] roles = {id(second, "Behavioral_Elements.Collaborations.ClassifierRole", "clerk"), id(second, "Behavioral_Elements.Collaborations.ClassifierRole", "book"),
            id(second, "Behavioral_Elements.Collaborations.ClassifierRole", "item")};
        assertTrue(second, second.indexOf("\"" + roles[0] + "\"") < second.indexOf("\"" + roles[1] + "\"") && second.indexOf("\"" + roles[1] + "\"") < second.indexOf("\"" + roles[2] + "\""));
        // the imported collaboration diagram exported as one
        String talkTag = second.substring(second.indexOf(">talk<"), second.indexOf("</Foundation.Extension_Mechanisms.TaggedValue.value>", second.indexOf(">talk<")));
        assertTrue(talkTag, talkTag.endsWith(">CollaborationDiagram"));
        File third = Files.createTempDirectory("interchange").toFile();
        String thrice = IdeRun.run(IdeRun.copyHome(third), Reimport.class.getName(),
            new String[] {IdeRun.writeProject(third, new String[] {"shop/package.html", "", "pets/package.html", ""}).getPath(), new File(dir, "again.xml").getPath(),
                "drop", new File(dir, "third.xml").getPath()});
        assertTrue(thrice, thrice.contains("\nreimported " + moved + "\n"));
        assertTrue(thrice, thrice.contains("\ntalk reimported " + talk + "\n") && thrice.contains("\ntalk reopened " + talk + "\n"));
        // Cart's and Stock's Dependency to Item, drawn with the class diagram's toolbar: after each
        // round trip the IDE's own dependency holder, once, and no field
        File[] imported = {fresh, third};
        String[] clients = {"Cart", "Stock"};
        for (int i = 0; i < imported.length; i++)
            for (int c = 0; c < clients.length; c++) {
                String client = new String(Files.readAllBytes(new File(imported[i], "src/shop/" + clients[c] + ".java").toPath()), "UTF-8").replaceAll("\n\\s*", "\n");
                assertTrue(client, client.endsWith("class " + clients[c] + " {\n/**\n* @link dependency\n* @label lnkItem\n*/\n/*# Item lnkItem; */\n}\n"));
            }
        // Till's Implementation of Payable and of Priced, drawn with the toolbar, and Taxed extending
        // Payable: after each round trip the interfaces with their operations and Till implementing
        // both, the same files both times, drawn as two implementations
        String classes = "GeneralizationLink Taxed -> Payable, ImplementationLink Till -> Payable, ImplementationLink Till -> Priced\n";
        assertTrue(out, out.contains("\nclasses drawn DependencyLink Cart -> Item, DependencyLink Stock -> Item, GeneralizationLink Book -> Item, " + classes));
        String[] runs = {again, thrice}, types = {"Payable", "public interface Payable {", "void pay(int amount)", "Priced", "public interface Priced {", "int cost()",
            "Taxed", "public interface Taxed extends Payable {", "", "Till", "public class Till implements Payable, Priced {", ""};
        for (int i = 0; i < imported.length; i++) {
            assertTrue(runs[i], runs[i].matches("(?s).*\nclasses reimported [^\n]*, " + classes + ".*"));
            for (int t = 0; t < types.length; t += 3) {
                String text = new String(Files.readAllBytes(new File(imported[i], "src/shop/" + types[t] + ".java").toPath()), "UTF-8");
                assertTrue(text, text.contains(types[t + 1]) && text.contains(types[t + 2]));
                assertEquals(new String(Files.readAllBytes(new File(fresh, "src/shop/" + types[t] + ".java").toPath()), "UTF-8"), text);
            }
        }
        // there clerk dragged to the right end, and the move undone: drawn where it was, as the
        // file, which keeps no place, is read again
        assertTrue(thrice, thrice.contains("\ndragged lifelines [book, item, clerk] ") && thrice.contains("\nEdit > Undo Move/Resize\n"));
        assertTrue(thrice, thrice.contains("\nundone " + moved + " saved " + moved + " places []\n"));
        // then desk dropped between book and item: drawn there, each object's place saved, and
        // exported in that order
        String dropped = "lifelines [clerk, book, desk, item] messages [1 clerk -> book, 2 book -> item, 3 item -> clerk]";
        assertTrue(thrice, thrice.contains("\ndropped " + dropped + " places [clerk, book, desk, item]\n"));
        String last = new String(Files.readAllBytes(new File(dir, "third.xml").toPath()), "UTF-8");
        String[] drawnRoles = {id(last, "Behavioral_Elements.Collaborations.ClassifierRole", "clerk"), id(last, "Behavioral_Elements.Collaborations.ClassifierRole", "book"),
            id(last, "Behavioral_Elements.Collaborations.ClassifierRole", "desk"), id(last, "Behavioral_Elements.Collaborations.ClassifierRole", "item")};
        for (int i = 1; i < drawnRoles.length; i++)
            assertTrue(last, last.indexOf("\"" + drawnRoles[i - 1] + "\"") < last.indexOf("\"" + drawnRoles[i] + "\""));
        // a new IDE run opening the saved diagram draws the same, and writes nothing new into its file
        File df = new File(third, "src/shop/untitled.dfSequence");
        String before = new String(Files.readAllBytes(df.toPath()), "UTF-8");
        String reopened = IdeRun.run(new File(third, "home"), Reopen.class.getName(), new String[] {new File(third, "p.tpr").getPath(), "untitled"});
        assertTrue(reopened, reopened.contains("reopened " + dropped + "\n"));
        assertEquals(before, new String(Files.readAllBytes(df.toPath()), "UTF-8"));
    }

    /** The sender and receiver ids of each message of the flattened XMI document, in file order. */
    static Vector sent(String flat) {
        Vector sent = new Vector();
        Matcher m = Pattern.compile("<Behavioral_Elements.Collaborations.Message.sender><Behavioral_Elements.Collaborations.ClassifierRole xmi.idref=\"([^\"]*)\"/>"
            + "</Behavioral_Elements.Collaborations.Message.sender><Behavioral_Elements.Collaborations.Message.receiver><Behavioral_Elements.Collaborations.ClassifierRole xmi.idref=\"([^\"]*)\"/>").matcher(flat);
        while (m.find())
            sent.addElement(m.group(1) + " -> " + m.group(2));
        return sent;
    }

    /**
     * What a saved sequence diagram file holds: its objects in the diagram's order, and its
     * messages (each kept in its receiver, naming its sender) in the order of their numbers.
     */
    static String saved(String df) {
        Hashtable names = names(df);
        Vector lifelines = new Vector();
        Matcher m = Pattern.compile("@__modelType reference\n \\* @__ref <oiref:design#Class#\\w+\\.(\\w+):oiref>").matcher(df);
        while (m.find())
            lifelines.addElement(names.get(m.group(1)));
        TreeMap messages = new TreeMap();
        m = Pattern.compile("@shapeType MessageLink\n \\* @__ref <oiref:design#Class#\\w+\\.(\\w+):oiref><oihard>\n(?: \\* @\\w+ \\d+\n)* \\* @sequenceNumber (\\S+)\n").matcher(df);
        while (m.find()) {
            Matcher in = Pattern.compile("@name (\\S+)\n(?: \\* @.*\n)* \\*/\nclass \\w+ \\{").matcher(df.substring(0, m.start()));
            String receiver = null;
            while (in.find())
                receiver = in.group(1);
            messages.put(m.group(2), m.group(2) + " " + names.get(m.group(1)) + " -> " + receiver);
        }
        return "lifelines " + lifelines + " messages " + messages.values();
    }

    /** The names of a saved diagram file's objects by their class names. */
    static Hashtable names(String df) {
        Hashtable names = new Hashtable();
        Matcher m = Pattern.compile("@name (\\S+)\n(?: \\* @.*\n)* \\*/\nclass (\\w+) \\{").matcher(df);
        while (m.find())
            names.put(m.group(2), m.group(1));
        return names;
    }

    /** The objects a saved diagram file keeps a place for, left to right by the place's x. */
    static String places(String df) {
        Hashtable names = names(df);
        TreeMap places = new TreeMap();
        Matcher m = Pattern.compile("@<oiref:design#Class#\\w+\\.(\\w+):oiref> (-?\\d+),").matcher(df);
        while (m.find())
            places.put(new Integer(m.group(2)), names.get(m.group(1)));
        return places.values().toString();
    }

    /** The xmi.id of the element of that tag and name. */
    static String id(String xmi, String tag, String name) {
        int at = xmi.indexOf("<" + tag + " xmi.id=\"");
        while (at >= 0) {
            int end = xmi.indexOf('"', at + tag.length() + 10);
            String id = xmi.substring(at + tag.length() + 10, end);
            if (xmi.startsWith("\">\n", end) && xmi.indexOf("<Foundation.Core.ModelElement.name>" + name + "<", end) == xmi.indexOf("<Foundation.Core.ModelElement.name>", end))
                return id;
            at = xmi.indexOf("<" + tag + " xmi.id=\"", end);
        }
        throw new AssertionError("no " + tag + " " + name + " in " + xmi);
    }

    @Test
    public void roseModelFileIsReadIntoATree() throws Exception {
        Vector roots = new RoseImport().read(new File(DATA, "bank.mdl").getPath());
        assertEquals(2, roots.size());
        assertEquals("object Petal", ((RoseNode) roots.get(0)).getValue());
        RoseNode design = (RoseNode) roots.get(1);
        assertEquals("object Design \"Logical View\"", design.getValue());
        RoseNode models = design.findByName("root_category").findByName("logical_models");
        assertEquals("a (list ...) node", 3, models.getType());
        RoseNode account = (RoseNode) ((RoseNode) models.getChildren().get(0)).findByName("logical_models").getChildren().get(0);
        assertEquals("text lines", "A bank account.\nHolds money.", account.findByName("documentation").getValue());
        assertSame(account, account.findByName("quid").parent);
    }

    /** In a fresh project's IDE JVM: args are the project and an XMI file to import. */
    public static class Reimport {
        public static void main(final String[] args) throws Exception {
            try {
                IdeRun.startAndOpen(args[0]);
                Ide.closeMessages();
                // behind both diagram checks, as for a licensed diagram type
                IdeRun.command(new Runnable() {
                    public void run() {
                        PackageWrapper shop = (PackageWrapper) Ide.find(RwiModelAccess.getModel().rootPackages("$model").nextRwiPackage().subpackages(), "shop");
                        System.out.println("may create SequenceDiagram: " + shop.canCreateDiagram("SequenceDiagram") + ", ClassDiagram: " + shop.canCreateDiagram("ClassDiagram"));
                        ((SciModelImpl) SciModelAccess.getModel()).myFileWriteRestriction = null;
                        PackageWrapper.createDiagramIn("ClassDiagram", true, shop.getModelPackage(), true);
                    }
                });
                Ide.importXmi(args[1]);
                // shop's class diagram opened as the explorer opens it: the links the import drew
                IdeRun.command(new Runnable() {
                    public void run() {
                        PackageWrapper shop = (PackageWrapper) Ide.find(RwiModelAccess.getModel().rootPackages("$model").nextRwiPackage().subpackages(), "shop");
                        IdeAccess.getDiagramManager().setActiveDiagram(IdeAccess.getDiagramManager().openDiagram(shop.getPhysicalDiagram(), true));
                    }
                });
                System.out.println("classes reimported " + Drawn.links((ModelTreeDiagram) IdeAccess.getDiagramManager().getActiveDiagram()));
                final RwiDiagram[] made = new RwiDiagram[2];
                // the collaborations' sequence diagrams refused in the import; behind both checks,
                // what the import runs after canCreateDiagram
                IdeRun.command(new Runnable() {
                    public void run() {
                        PackageWrapper shop = (PackageWrapper) Ide.find(RwiModelAccess.getModel().rootPackages("$model").nextRwiPackage().subpackages(), "shop");
                        try {
                            Vector collaborations = new ModelIndex(new XmiLoader(args[1], 0, false).parse().getElements()).getByType("Behavioral_Elements.Collaborations.Collaboration");
                            for (int i = 0; i < collaborations.size(); i++) {
                                XmiModelElement collaboration = (XmiModelElement) collaborations.elementAt(i);
                                SequenceDiagram built = new SequenceDiagram(collaboration, shop);
                                built.diagram = PackageWrapper.createDiagramIn("SequenceDiagram", false, shop.getModelPackage(), true);
                                // a collaboration diagram (talk): its view, by its DiagramType, and name, as the constructor sets them past its check
                                int tag = collaboration.getConstraints().indexOf("DiagramType");
                                boolean talk = "CollaborationDiagram".equals(collaboration.getStereotypes().elementAt(tag));
                                if (talk) {
                                    ((RwiPropertyMap) built.diagram).setProperty("$viewType", "collaborationView");
                                    ((RwiPropertyMap) built.diagram).setProperty("$name", built.elementName);
                                }
                                built.create();
                                made[talk ? 1 : 0] = built.diagram;
                            }
                        } catch (Exception e) {
                            throw new RuntimeException(e);
                        }
                    }
                });
                // opened as the explorer opens a diagram: its lifelines and messages as drawn; saved
                final ModelTreeDiagram[] opened = new ModelTreeDiagram[1];
                IdeRun.command(new Runnable() {
                    public void run() {
                        opened[0] = (ModelTreeDiagram) IdeAccess.getDiagramManager().openDiagram(made[0], true);
                        IdeAccess.getDiagramManager().setActiveDiagram(opened[0]);
                    }
                });
                System.out.println("reimported " + Ide.drawn(opened[0]));
                java.awt.Rectangle clerk = Drawn.node(opened[0], "Object", "clerk").getItem().bounds();
                java.awt.Rectangle item = Drawn.node(opened[0], "Object", "item").getItem().bounds();
                // given drag and a file to export to: book dragged by the mouse between clerk and
                // item, the project exported again
                if (args.length > 2 && "drag".equals(args[2])) {
                    drag(opened[0], "book", (clerk.x + clerk.width + item.x) / 2);
                    System.out.println("moved " + Ide.drawn(opened[0]));
                    Ide.export("OMG", args[3]);
                }
                // given drop and a file to export to: clerk dragged to the right end and the move
                // undone by Edit > Undo; an object dropped by the toolbar's Object button between
                // book and item and named desk; each saved by Save All, the project exported again
                if (args.length > 2 && "drop".equals(args[2])) {
                    File df = new File(new File(args[0]).getParentFile(), "src/shop/untitled.dfSequence");
                    drag(opened[0], "clerk", item.x + item.width + 60);
                    System.out.println("dragged " + Ide.drawn(opened[0]));
                    System.out.println("Edit > " + offered("Undo", "Undo Move/Resize"));
                    SwingUtilities.invokeAndWait(new Runnable() {
                        public void run() {
                            unnamed.DeleteClassTest.editItem("Undo").doClick(0);
                        }
                    });
                    // undone once Redo offers the move
                    offered("Redo", "Redo Move/Resize");
                    saveAll();
                    String text = new String(Files.readAllBytes(df.toPath()), "UTF-8");
                    System.out.println("undone " + Ide.drawn(opened[0]) + " saved " + saved(text) + " places " + places(text));
                    java.awt.Rectangle book = Drawn.node(opened[0], "Object", "book").getItem().bounds();
                    item = Drawn.node(opened[0], "Object", "item").getItem().bounds();
                    Drawn.draw(opened[0], "Object", new int[] {(book.x + book.width + item.x) / 2, book.y + 8});
                    Drawn.rename(opened[0], "desk");
                    saveAll();
                    System.out.println("dropped " + Ide.drawn(opened[0]) + " places " + places(new String(Files.readAllBytes(df.toPath()), "UTF-8")));
                    Ide.export("OMG", args[3]);
                }
                // the collaboration diagram opened, then closed and opened again
                for (int i = 0; i < 2; i++) {
                    IdeRun.command(new Runnable() {
                        public void run() {
                            if (opened[0].getRwiDiagram() == made[1])
                                IdeAccess.getDiagramManager().closeDiagram(opened[0]);
                            opened[0] = (ModelTreeDiagram) IdeAccess.getDiagramManager().openDiagram(made[1], true);
                            IdeAccess.getDiagramManager().setActiveDiagram(opened[0]);
                        }
                    });
                    System.out.println("talk " + (i == 0 ? "reimported " : "reopened ") + Ide.labels(opened[0]));
                }
                saveAll();
                IdeRun.command(new Runnable() {
                    public void run() {
                        Ide.packages((com.cyrenia.openapi.rwi.RwiPackage) RwiModelAccess.getModel().rootPackages().nextElement());
                    }
                });
            } catch (Throwable t) {
                t.printStackTrace(System.out);
            }
            System.exit(0);
        }

        /**
         * The named lifeline dragged by the mouse by its head till its middle is at x; the drag
         * begins once the IDE is done with the press (the selection's status line), as a hand's does.
         */
        static void drag(final ModelTreeDiagram d, String name, final int x) throws Exception {
            final java.awt.Rectangle r = Drawn.node(d, "Object", name).getItem().bounds();
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    Drawn.mouse(d, java.awt.event.MouseEvent.MOUSE_PRESSED, r.x + r.width / 2, r.y + 8);
                }
            });
            IdeRun.idle();
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    Drawn.mouse(d, java.awt.event.MouseEvent.MOUSE_DRAGGED, x - 10, r.y + 8);
                    Drawn.mouse(d, java.awt.event.MouseEvent.MOUSE_DRAGGED, x, r.y + 8);
                    Drawn.mouse(d, java.awt.event.MouseEvent.MOUSE_RELEASED, x, r.y + 8);
                }
            });
        }

        /** Waits till the Edit menu's item (Undo or Redo) is enabled and reads text; gives what it reads. */
        static String offered(final String item, String text) throws Exception {
            final String[] read = new String[1];
            for (int i = 0; i < 600 && !text.equals(read[0]); i++) {
                Thread.sleep(100);
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() {
                        read[0] = unnamed.DeleteClassTest.editItem(item).isEnabled() ? unnamed.DeleteClassTest.editItem(item).getText() : null;
                    }
                });
            }
            return read[0];
        }

        /** File > Save All, as its menu item's command runs. */
        static void saveAll() throws Exception {
            IdeRun.command(new Runnable() {
                public void run() {
                    IdeAccess.getIdeManager().saveAll();
                }
            });
        }
    }

    /**
     * In a new IDE JVM on a project saved before: args are the project and the name of a sequence
     * diagram of shop; the diagram opened as the explorer opens it, its lifelines and messages as drawn, then
     * File > Save All.
     */
    public static class Reopen {
        public static void main(final String[] args) throws Exception {
            try {
                IdeRun.startAndOpen(args[0]);
                Ide.closeMessages();
                final ModelTreeDiagram[] opened = new ModelTreeDiagram[1];
                IdeRun.command(new Runnable() {
                    public void run() {
                        PackageWrapper shop = (PackageWrapper) Ide.find(RwiModelAccess.getModel().rootPackages("$model").nextRwiPackage().subpackages(), "shop");
                        opened[0] = (ModelTreeDiagram) IdeAccess.getDiagramManager().openDiagram((RwiDiagram) Ide.find(shop.diagrams(), args[1]), true);
                        IdeAccess.getDiagramManager().setActiveDiagram(opened[0]);
                    }
                });
                System.out.println("reopened " + Ide.drawn(opened[0]));
                Reimport.saveAll();
            } catch (Throwable t) {
                t.printStackTrace(System.out);
            }
            System.exit(0);
        }
    }

    /** In the IDE's JVM: args are the project, the output folder, a Rose model and a file that is not one. */
    public static class Ide {
        public static void main(String[] args) throws Exception {
            try {
                IdeRun.startAndOpen(args[0]);
                closeMessages();
                draw();
                IdeRun.command(new Runnable() {
                    public void run() {
                        new StartXMIExport().start();
                    }
                });
                export("OMG", args[1] + "/omg.xml");
                export("Unisys", args[1] + "/unisys.xml");
                export("OMG", args[1] + "/omg2.xml");
                importFile(args[3]);
                importFile(args[2]);
                // the context the use case's views on a diagram find by its quid
                System.out.println("use case Open Account object context " + (unnamed.AbstractNodeHandler.registry.get("\"3A1E11000100\"") instanceof unnamed.ObjectHandler));
                importXmi(args[4]);
                importXmi(args[6]);
                importXmi(args[3]);
                importXmi(args[5]);
                // the message pane tells of the last import a moment after it ends
                final String[] messages = new String[] {""};
                for (int i = 0; i < 600 && messages[0].indexOf("Not an XMI file") < 0; i++) {
                    Thread.sleep(100);
                    SwingUtilities.invokeAndWait(new Runnable() {
                        public void run() {
                            messages[0] = messages();
                        }
                    });
                }
                System.out.println("messages: " + messages[0]);
                IdeRun.command(new Runnable() {
                    public void run() {
                        packages((com.cyrenia.openapi.rwi.RwiPackage) RwiModelAccess.getModel().rootPackages().nextElement());
                    }
                });
            } catch (Throwable t) {
                t.printStackTrace(System.out);
            }
            System.exit(0);
        }

        /**
         * Behind both diagram checks (as New Diagram runs after them, on the command thread): on
         * shop's class diagram Cart's and Stock's Dependency to Item and Till's Implementation of
         * Payable and of Priced drawn with its toolbar; a use
         * case diagram of shop drawn with its toolbar, actor Customer communicating with Place Order,
         * which includes Check Stock, a sequence diagram, objects book:Book, item:Item and the
         * actor clerk, made last and placed between them, and messages from clerk to book, book to
         * item and item to clerk, and a collaboration diagram talk, objects till:Item and
         * shelf:Book, a link and a message each way along it.
         */
        static void draw() throws Exception {
            final PackageWrapper[] shop = new PackageWrapper[1];
            IdeRun.command(new Runnable() {
                public void run() {
                    shop[0] = (PackageWrapper) find(RwiModelAccess.getModel().rootPackages("$model").nextRwiPackage().subpackages(), "shop");
                    System.out.println("may create UseCaseDiagram: " + shop[0].canCreateDiagram("UseCaseDiagram"));
                    ((SciModelImpl) SciModelAccess.getModel()).myFileWriteRestriction = null;
                    PackageWrapper.createDiagramIn("ClassDiagram", true, shop[0].getModelPackage(), true);
                    IdeAccess.getDiagramManager().setActiveDiagram(IdeAccess.getDiagramManager().openDiagram(shop[0].getPhysicalDiagram(), true));
                }
            });
            ModelTreeDiagram d = (ModelTreeDiagram) IdeAccess.getDiagramManager().getActiveDiagram();
            Drawn.link(d, "Dependency", Drawn.node(d, "Class", "Cart"), Drawn.node(d, "Class", "Item"));
            Drawn.link(d, "Dependency", Drawn.node(d, "Class", "Stock"), Drawn.node(d, "Class", "Item"));
            Drawn.link(d, "Implementation", Drawn.node(d, "Class", "Till"), Drawn.node(d, "Class", "Payable"));
            Drawn.link(d, "Implementation", Drawn.node(d, "Class", "Till"), Drawn.node(d, "Class", "Priced"));
            System.out.println("classes drawn " + Drawn.links(d));
            d = Drawn.open("UseCaseDiagram", shop[0], "untitled");
            String[] nodes = {"Actor", "Customer", "UseCase", "Place Order", "UseCase", "Check Stock"};
            for (int i = 0; i < nodes.length; i += 2) {
                Drawn.draw(d, nodes[i], new int[] {40 + 260 * (i / 2), 40 + 120 * (i / 2)});
                Drawn.rename(d, nodes[i + 1]);
            }
            Drawn.link(d, "Communicates", Drawn.node(d, "Actor", "Customer"), Drawn.node(d, "UseCase", "Place Order"));
            Drawn.link(d, "Includes", Drawn.node(d, "UseCase", "Place Order"), Drawn.node(d, "UseCase", "Check Stock"));
            d = Drawn.open("SequenceDiagram", shop[0], "untitled");
            Drawn.draw(d, "Object", new int[] {40, 40});
            Drawn.rename(d, "book:Book");
            Drawn.draw(d, "Object", new int[] {560, 40});
            Drawn.rename(d, "item:Item");
            // made last, placed between the two
            Drawn.draw(d, "Actor", new int[] {300, 40});
            Drawn.rename(d, "clerk");
            java.awt.Rectangle book = Drawn.node(d, "Object", "book").getItem().bounds(), item = Drawn.node(d, "Object", "item").getItem().bounds(),
                clerk = Drawn.node(d, "Object", "clerk").getItem().bounds();
            Drawn.draw(d, "Message", new int[] {clerk.x + clerk.width / 2, book.y + 60, book.x + book.width / 2, book.y + 60});
            Drawn.draw(d, "Message", new int[] {book.x + book.width / 2, book.y + 160, item.x + item.width / 2, book.y + 160});
            Drawn.draw(d, "Message", new int[] {item.x + item.width / 2, book.y + 260, clerk.x + clerk.width / 2, book.y + 260});
            System.out.println("drawn " + drawn(d));
            d = Drawn.open("CollaborationDiagram", shop[0], "talk");
            Drawn.draw(d, "Object", new int[] {40, 40});
            Drawn.rename(d, "till:Item");
            Drawn.draw(d, "Object", new int[] {300, 40});
            Drawn.rename(d, "shelf:Book");
            DiagramNode till = Drawn.node(d, "Object", "till"), shelf = Drawn.node(d, "Object", "shelf");
            Drawn.link(d, "Link", till, shelf);
            Drawn.link(d, "Message", till, shelf);
            Drawn.link(d, "Message", shelf, till);
            System.out.println("talk drawn " + labels(d));
        }

        /** Read once the IDE is done: each link drawn with the labels on it, and the activations drawn. */
        static String labels(final ModelTreeDiagram d) throws Exception {
            IdeRun.idle();
            final String[] text = new String[1];
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    TreeMap links = new TreeMap();
                    for (Enumeration e = Drawn.drawing(d).twlLinks(); e.hasMoreElements();) {
                        DiagramLink l = (DiagramLink) e.nextElement();
                        if (l.getItem() == null || !l.getItem().isVisible())
                            continue;
                        TreeMap labels = new TreeMap();
                        for (DiagramNode c = (DiagramNode) l.getFirstChild(); c != null; c = (DiagramNode) c.getNextSibling())
                            if (c.getItem() instanceof LabelItem)
                                labels.put(((LabelItem) c.getItem()).getLabel(), (!(c.getItem() instanceof IconLabelArrowed) ? "label '"
                                    : ((IconLabelArrowed) c.getItem()).isInversed ? "arrowed back '" : "arrowed '") + ((LabelItem) c.getItem()).getLabel() + "'");
                        String s = ((RwiPropertyMap) l.getObject()).getProperty("$shapeType") + " " + ((RwiPropertyMap) l.getSourceNode().getObject()).getProperty("$name")
                            + " -> " + ((RwiPropertyMap) l.getDestinationNode().getObject()).getProperty("$name") + " " + labels.values();
                        links.put(s, s);
                    }
                    text[0] = links.values() + " activations " + activations(Drawn.drawing(d));
                }
            });
            return text[0];
        }

        /** The activations drawn in the node and the nodes in it. */
        static int activations(DiagramNode in) {
            int n = 0;
            for (DiagramNode c = (DiagramNode) in.getFirstChild(); c != null; c = (DiagramNode) c.getNextSibling())
                n += activations(c) + (c.getObject() != null && c.getItem() != null && c.getItem().isVisible()
                    && "Activation".equals(((RwiPropertyMap) c.getObject()).getProperty("$shapeType")) ? 1 : 0);
            return n;
        }

        /**
         * Read once the IDE is done: the diagram's lifelines left to right and its messages top to
         * bottom, each with its label and ends, as drawn.
         */
        static String drawn(final ModelTreeDiagram d) throws Exception {
            IdeRun.idle();
            final String[] text = new String[1];
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    TreeMap lifelines = new TreeMap(), messages = new TreeMap();
                    for (DiagramNode n = (DiagramNode) Drawn.drawing(d).getFirstChild(); n != null; n = (DiagramNode) n.getNextSibling())
                        if (n.getObject() != null && "Object".equals(((RwiPropertyMap) n.getObject()).getProperty("$shapeType")))
                            lifelines.put(new Integer(n.getItem().bounds().x), ((RwiPropertyMap) n.getObject()).getProperty("$name"));
                    for (Enumeration e = Drawn.drawing(d).twlLinks(); e.hasMoreElements();) {
                        DiagramLink l = (DiagramLink) e.nextElement();
                        RwiLink link = (RwiLink) l.getObject();
                        if (l.getItem() == null || !l.getItem().isVisible() || !"MessageLink".equals(((RwiPropertyMap) link).getProperty("$shapeType")))
                            continue;
                        messages.put(new Integer(l.getItem().bounds().y), ((RwiPropertyMap) link).getProperty("sequenceNumber") + " " + ((RwiPropertyMap) link.getSource()).getProperty("$name")
                            + " -> " + ((RwiPropertyMap) link.getDestination()).getProperty("$name"));
                    }
                    text[0] = "lifelines " + lifelines.values() + " messages " + messages.values();
                }
            });
            return text[0];
        }

        /** The element of that name in e. */
        static Object find(Enumeration e, String name) {
            while (e.hasMoreElements()) {
                Object o = e.nextElement();
                if (name.equals(((RwiPropertyMap) o).getProperty("$name")))
                    return o;
            }
            return null;
        }

        /** What StartXMIExport.start runs behind its licence check once the type and folder are chosen. */
        static void export(String type, String file) throws Exception {
            XMIAdapter.xmiType = type;
            XMIAdapter.types.clear(); XMIAdapter.sttypes.clear(); XMIAdapter.gHash.clear(); XMIAdapter.m_counter = 0; XMIAdapter.counter = 0;
            TXTReportGenerator docGen = new TXTReportGenerator();
            String home = IdeAccess.getIdeManager().getHomeDirectory();
            docGen.loadTemplate(home + "/modules/com/cyrenia/modules/gendoc/templates/MetaModel.mm", home + "/modules/com/cyrenia/modules/interchange/xml.tpl");
            docGen.setOutputStream(new FileOutputStream(file));
            docGen.addReportOption("XMIAdapter", XMIAdapter.class.getName());
            docGen.setRootRwiObject(RwiModelAccess.getModel());
            docGen.setRecurseSubpackages(true);
            docGen.setProgressMessageText("Exporting model to XMI");
            Thread t = new Thread(docGen);
            t.start();
            t.join();
        }

        /** Prints each package with its classes, their attributes and operations, and their links. */
        static void packages(com.cyrenia.openapi.rwi.RwiPackage p) {
            System.out.println("package " + ((com.cyrenia.openapi.rwi.RwiPropertyMap) p).getProperty("$fullName"));
            for (java.util.Enumeration n = p.nodes(); n.hasMoreElements();) {
                com.cyrenia.openapi.rwi.RwiNode node = (com.cyrenia.openapi.rwi.RwiNode) n.nextElement();
                String s = "  class " + node.getProperty("$name") + ":";
                for (java.util.Enumeration m = node.members(); m.hasMoreElements();) {
                    com.cyrenia.openapi.rwi.RwiMember member = (com.cyrenia.openapi.rwi.RwiMember) m.nextElement();
                    if (member.getProperty("$shapeType").matches("Attribute|Operation"))
                        s += " " + member.getProperty("$name");
                }
                for (java.util.Enumeration l = node.outgoingLinks(); l.hasMoreElements();) {
                    com.cyrenia.openapi.rwi.RwiLink link = (com.cyrenia.openapi.rwi.RwiLink) l.nextElement();
                    if (link.getProperty("$shapeType").matches("GeneralizationLink|AssociationLink|CommunicatesLink"))
                        s += " " + link.getProperty("$shapeType") + " to " + link.getDestination().getProperty("$name");
                }
                System.out.println(s);
            }
            for (java.util.Enumeration e = p.diagrams(); e.hasMoreElements();) {
                com.cyrenia.openapi.rwi.RwiDiagram diagram = (com.cyrenia.openapi.rwi.RwiDiagram) e.nextElement();
                if ("ClassDiagram".equals(diagram.getProperty("$shapeType")))
                    continue;
                String s = "  " + diagram.getProperty("$shapeType") + " " + diagram.getProperty("$name") + ":";
                for (java.util.Enumeration n = diagram.getDesignPackage().nodes(); n.hasMoreElements();) {
                    com.cyrenia.openapi.rwi.RwiNode node = (com.cyrenia.openapi.rwi.RwiNode) n.nextElement();
                    s += " " + node.getProperty("$shapeType") + " " + node.getProperty("$name");
                    for (java.util.Enumeration l = node.outgoingLinks(); l.hasMoreElements();) {
                        com.cyrenia.openapi.rwi.RwiLink link = (com.cyrenia.openapi.rwi.RwiLink) l.nextElement();
                        s += " " + link.getProperty("$shapeType") + " to " + link.getDestination().getProperty("$name");
                    }
                }
                System.out.println(s);
            }
            for (java.util.Enumeration e = p.subpackages(); e.hasMoreElements();)
                packages((com.cyrenia.openapi.rwi.RwiPackage) e.nextElement());
        }

        /** Prints and closes each message box the IDE shows, as the person at the screen would. */
        static void closeMessages() {
            Thread closer = new Thread() {
                public void run() {
                    while (true) {
                        Window[] ws = Window.getWindows();
                        for (int i = 0; i < ws.length; i++)
                            if (ws[i] instanceof JDialog && IdeRun.settled(ws[i]) && ((JDialog) ws[i]).getContentPane().getComponentCount() > 0
                                    && ((JDialog) ws[i]).getContentPane().getComponent(0) instanceof JOptionPane) {
                                System.out.println("dialog " + ((JDialog) ws[i]).getTitle() + ": "
                                    + ((JOptionPane) ((JDialog) ws[i]).getContentPane().getComponent(0)).getMessage());
                                ws[i].dispose();
                            }
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            return;
                        }
                    }
                }
            };
            closer.setDaemon(true);
            closer.start();
        }

        /** Runs Rose import as its menu item does and chooses the file in its dialog. */
        static void importFile(final String path) throws Exception {
            final boolean[] done = new boolean[1];
            // on the command thread, as its menu item's command runs
            TaskScheduler.getInstance().execute(new UndoNormalCommand() {
                public Object execute() {
                    try {
                        new RoseImport().start();
                    } finally {
                        done[0] = true;
                    }
                    return null;
                }

                public String getName() {
                    return "Rose Import";
                }
            });
            for (int i = 0; i < 600 && !done[0]; i++) {
                Thread.sleep(100);
                final JFileChooser chooser = chooser();
                if (chooser != null) {
                    SwingUtilities.invokeAndWait(new Runnable() {
                        public void run() {
                            chooser.setSelectedFile(new File(path));
                            chooser.approveSelection();
                        }
                    });
                }
            }
        }

        /** Runs XMI import as its menu item does and chooses the file in its dialog. */
        static void importXmi(final String path) throws Exception {
            final boolean[] done = new boolean[1];
            // on the command thread, as its menu item's command runs
            TaskScheduler.getInstance().execute(new UndoNormalCommand() {
                public Object execute() {
                    try {
                        new StartXMIImport().start();
                    } finally {
                        done[0] = true;
                    }
                    return null;
                }

                public String getName() {
                    return "Import from XMI";
                }
            });
            for (int i = 0; i < 600 && !done[0]; i++) {
                Thread.sleep(100);
                final JFileChooser chooser = chooser();
                if (chooser != null) {
                    SwingUtilities.invokeAndWait(new Runnable() {
                        public void run() {
                            chooser.setSelectedFile(new File(path));
                            chooser.approveSelection();
                        }
                    });
                }
            }
        }

        static JFileChooser chooser() {
            Window[] ws = Window.getWindows();
            for (int i = 0; i < ws.length; i++)
                if (ws[i] instanceof JDialog && IdeRun.settled(ws[i])) {
                    JFileChooser c = find(((JDialog) ws[i]).getContentPane());
                    if (c != null) return c;
                }
            return null;
        }

        static JFileChooser find(Container c) {
            if (c instanceof JFileChooser) return (JFileChooser) c;
            for (int i = 0; i < c.getComponentCount(); i++)
                if (c.getComponent(i) instanceof Container) {
                    JFileChooser f = find((Container) c.getComponent(i));
                    if (f != null) return f;
                }
            return null;
        }

        /** The lines of the message pane (its lists). */
        static String messages() {
            String s = "";
            Window[] ws = Window.getWindows();
            for (int i = 0; i < ws.length; i++)
                s += lists(ws[i]);
            return s;
        }

        static String lists(Container c) {
            String s = "";
            for (int i = 0; i < c.getComponentCount(); i++) {
                Component k = c.getComponent(i);
                if (k instanceof JList) {
                    ListModel m = ((JList) k).getModel();
                    for (int j = 0; j < m.getSize(); j++) s += m.getElementAt(j) + "\n";
                } else if (k instanceof Container) {
                    s += lists((Container) k);
                }
            }
            return s;
        }
    }
}
