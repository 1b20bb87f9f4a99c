/*
 * Turns an RdbModel into EJB entity beans placed on a diagram. Each table becomes a bean class
 * generated from the "EJB/Entity EJB" class pattern, with one public attribute per column and
 * optional getter and setter operations. Each foreign key becomes an attribute typed by the
 * referenced bean. A constructor stores the flags and target package through initFields. recurse
 * then works in two passes that share a table-to-node map, and transferMemberProperties fills each
 * column attribute and triggers accessor creation.
 */
package com.cyrenia.modules.dbmodeling.ejbdiagram.impl;

import com.cyrenia.modules.dbmodeling.classdiagram.RdbClassUtil;
import com.cyrenia.modules.dbmodeling.rdb.RdbColumn;
import com.cyrenia.modules.dbmodeling.rdb.RdbElement;
import com.cyrenia.modules.dbmodeling.rdb.RdbForeignKey;
import com.cyrenia.modules.dbmodeling.rdb.RdbModel;
import com.cyrenia.modules.dbmodeling.rdb.RdbTable;
import com.cyrenia.modules.dbmodeling.util.SourceModelImporter;
import com.cyrenia.openapi.ide.progress.IdeProgress;
import com.cyrenia.openapi.rwi.RwiContainer;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciContainer;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciFactory;
import com.cyrenia.openapi.sci.SciModelAccess;
import com.cyrenia.openapi.sci.SciPackage;
import com.cyrenia.openapi.sci.pattern.SciPattern;
import com.cyrenia.openapi.sci.pattern.SciPatternManager;
import com.cyrenia.openapi.util.propertyMap.Property;

import java.util.Enumeration;
import java.util.Hashtable;

public class EJBModelImporter extends SourceModelImporter {

    public static String INITIAL_CONTEXT_FACTORY_VALUE = "com.sun.jndi.fscontext.RefFSContextFactory";
    public static String PRIVIDER_URL_EXPRESSION = "\"file:\"+(new java.io.File(System.getProperty(\"java.home\"),\"ejbHome\")).getAbsolutePath()";
    private static final String BUSINESS_METHOD = "EJB Business Method";

    private boolean myContainerManagedPers;
    private boolean myGenerateGetters;
    private boolean myGenerateSetters;

    /**
     * Assigned only by the diagram constructor; recurse reads it for the target package and to add
     * generated nodes, so recurse needs an importer built from a diagram.
     */
    private RwiDiagram myDiagram = null;
    private int myCounter = 0;
    private Hashtable registerInHomeHT = new Hashtable();
    private Hashtable membersAccessorsHT = new Hashtable();
    private Hashtable nodesBuilderOperaitonHT = new Hashtable();

    private IdeProgress progress;

    private SciPackage myPackageForProject;
    private SciFactory myFactory;

    /** Creation. */
    public EJBModelImporter(RwiDiagram diagram, boolean containerManagedPers, boolean generateGetters, boolean generateSetters) {
      super(diagram, "Class", "Attribute", "AssociationLink", "java");
      myDiagram = diagram;
      // The target package is the one that contains the diagram, so generated code is placed
      // beside it.
      initFields(((RwiContainer)diagram).getContainingPackage(), containerManagedPers, generateGetters, generateSetters);
    }

    /** Creation. */
    public EJBModelImporter(RwiPackage pkg, boolean containerManagedPers, boolean generateGetters, boolean generateSetters) {
      super(pkg, "Class", "Attribute", "AssociationLink", "java");
      initFields(pkg, containerManagedPers, generateGetters, generateSetters);
    }
    /**
     * Creates a getter and/or a setter for a given member, as configured.
     *
     * @param member source member
     */
    private void createAccessorsForMember(RwiMember member) {
      // Each enabled flag adds one Operation to the attribute's node; with both flags off the
      // attribute gets no accessors.
      if (myGenerateGetters)
          createGetter(member);

      if (myGenerateSetters)
          createSetter(member);
    }

    /**
     * For an attribute "amount" of type int this adds "getamount" returning int with body "return
     * amount;"; the name is appended unchanged, without capitalising.
     */
    private RwiMember createGetter(RwiMember attribute) {
        RwiNode ejbNode = attribute.getContainingNode();
        String name = ((RwiPropertyMap) attribute).getProperty("$name");
        RwiMember getter = ejbNode.createMember("Operation");
        ((RwiPropertyMap) getter).setProperty("$returnType", ((RwiPropertyMap) attribute).getProperty("$type"));
        ((RwiPropertyMap) getter).setProperty("$body", new StringBuffer("\nreturn ").append(name).append(";\n").toString());
        ((RwiPropertyMap) getter).setProperty("$name", new StringBuffer("get").append(name).toString());
        return getter;
    }

    /**
     * For "amount" of type int this adds "setamount" with parameter "int amountValue" and body
     * "amount = amountValue;"; a missing type becomes the text "null" through String.valueOf.
     */
    private RwiMember createSetter(RwiMember attribute) {
        RwiNode ejbNode = attribute.getContainingNode();
        String name = ((RwiPropertyMap) attribute).getProperty("$name");
        RwiMember setter = ejbNode.createMember("Operation");
        ((RwiPropertyMap) setter).addProperty("$parameter", new StringBuffer(String.valueOf(((RwiPropertyMap) attribute).getProperty("$type"))).append(" ").append(name).append("Value").toString());
        ((RwiPropertyMap) setter).setProperty("$body", new StringBuffer("\n").append(name).append(" = ").append(name).append("Value;\n").toString());
        ((RwiPropertyMap) setter).setProperty("$name", new StringBuffer("set").append(name).toString());
        return setter;
    }

    /**
     * Initializing the data fields.
     *
     * @param pkg                  target package
     * @param containerManagedPers whether persistence is container managed
     * @param generateGetters      whether getters are created for attributes
     * @param generateSetters      whether setters are created for attributes
     */
    private void initFields(RwiPackage pkg, boolean containerManagedPers, boolean generateGetters, boolean generateSetters) {
        // Both the Java factory and the package's code element are fetched once here, before any
        // class generation.
        myFactory = SciModelAccess.getModel().getFactory("java");
        myPackageForProject = (SciPackage) ((RwiElement) pkg).getCodeElement();
        myContainerManagedPers = containerManagedPers;
        myGenerateGetters = generateGetters;
        myGenerateSetters = generateSetters;
    }

    private boolean isPersistenceContainerManaged() {
        return myContainerManagedPers;
    }

    /**
     * Two passes: the first creates a bean per table and records it in EJBs, and the second adds
     * foreign-key attributes. All beans must exist before any foreign key is resolved, whatever
     * order the tables come in.
     */
    public void recurse(RdbModel model) {
        Hashtable EJBs = new Hashtable();

        // create beans
        Enumeration tables = model.tables();
        SciPatternManager patternManager = SciModelAccess.getModel().getPatternManager();
        // A single pattern instance is reused for every table, with its per-table bean name set
        // and then cleared inside the loop.
        SciPattern pattern = patternManager.findPattern("java", "class", "EJB/Entity EJB");
        // Generated classes go into the code element of the diagram's containing package.
        SciContainer container = (SciContainer)((RwiElement)((RwiContainer)myDiagram).getContainingPackage()).getCodeElement();

        while (tables.hasMoreElements()) {
            RdbTable rdbTable = (RdbTable) tables.nextElement();

            // create bean class
            String name = rdbTable.getName();
            // Spaces in table names become underscores before naming the bean, e.g. "order item"
            // gives "order_item".
            while (name.indexOf(' ') != -1) { name = name.replace(' ', '_'); }
            pattern.getProperties().setPropertyValue("$ejbBeanName", name);

            patternManager.createClassByPattern(pattern, container);

            // The pattern may produce several classes per bean; each one's diagram node is added
            // so that all of them appear on the diagram.
            Enumeration newClassesEnum = pattern.getProperties().properties("resultElements");
            while (newClassesEnum.hasMoreElements()) {
                SciClass newClass = (SciClass)((Property)newClassesEnum.nextElement()).getValue();
                RwiNode newNode = RwiModelAccess.getModel().findNode(newClass);
                myDiagram.addReference(newNode);
            }

            // resultElement is the bean class itself, whose node receives the schema name,
            // persistence flag and attributes.
            SciClass beanClass = (SciClass)pattern.getProperties().getPropertyValue("resultElement");
            // Cleared so the shared pattern carries no bean name into its next use.
            pattern.getProperties().setPropertyValue("$ejbBeanName", null);
            RwiNode beanNode = RwiModelAccess.getModel().findNode(beanClass);
            ((RwiPropertyMap)beanNode).setProperty("ejbSchemaName", model.getSchemaName());

            // Keyed by table so the second pass can map a foreign key's referenced table back to
            // its bean node.
            EJBs.put(rdbTable, beanNode);

            ((RwiPropertyMap)beanNode).setProperty("$ejbContainerManagedPersistence", myContainerManagedPers);

            Enumeration columns = rdbTable.columns();
            while (columns.hasMoreElements()) {
                RdbColumn rdbColumn = (RdbColumn) columns.nextElement();
                // Columns keep their table order; each attribute starts from the default attribute
                // pattern and is then filled from the column.
                RwiMember attribute = beanNode.createMemberByPattern("DefaultFor:Attribute");
                transferMemberProperties(attribute, rdbColumn);
            }
        }

        // Hashtable key order is unspecified, so beans get their foreign-key attributes in no
        // fixed order; within one table the keys keep the table's order.
        tables = EJBs.keys();
        while (tables.hasMoreElements()) {
            RdbTable rdbTable = (RdbTable) tables.nextElement();
            RwiNode currentNode = (RwiNode) EJBs.get(rdbTable);
            Enumeration foreignKeys = rdbTable.foreignKeys();
            while (foreignKeys.hasMoreElements()) {
                RdbForeignKey fk = (RdbForeignKey) foreignKeys.nextElement();
                RdbTable referencedTable = fk.getReferencedTable();
                // Every referenced table must be among the model's tables, since its bean is found
                // only through EJBs.
                SciClass referencedClass = (SciClass) ((RwiNode) EJBs.get(referencedTable)).getCodeElement();

                // Foreign-key attributes skip transferMemberProperties, so they get no accessors
                // and no $primaryKey flag; their type is given by the referenced class's unique
                // name.
                RwiMember foreignKeyAttribute = currentNode.createMemberByPattern("DefaultFor:Attribute");
                ((RwiPropertyMap)foreignKeyAttribute).setProperty("$typeReferencedElement", ((SciElement) referencedClass).getUniqueName());
                ((RwiPropertyMap)foreignKeyAttribute).setProperty("$name", fk.getName());
                ((RwiPropertyMap)foreignKeyAttribute).setProperty("$pure", true);

            }
        }
    }

    /**
     * Transfers properties from the source element (can be null) to a destination
     *
     * @param member destination object
     * @param source source element, can be null for PK
     */
    protected void transferMemberProperties(RwiMember member, RdbElement source) {
      // Only columns supply doc, name and mapped type; a null or other source leaves the attribute
      // as the pattern made it.
      if (source instanceof RdbColumn) {
        RdbColumn rdbColumn = (RdbColumn) source;
          ((RwiPropertyMap)member).setProperty("$doc", rdbColumn.getRemarks());
          ((RwiPropertyMap)member).setProperty("$public", true);
          ((RwiPropertyMap)member).setProperty("$name", rdbColumn.getName());
          ((RwiPropertyMap)member).setProperty("$type", RdbClassUtil.mapToSourceType(getLanguage(), rdbColumn.getRdbType().getType()));
      }

      // True only for a column marked as primary key; a null source yields false.
      boolean isPrimaryKey = (source instanceof RdbColumn) && ((RdbColumn) source).isPrimaryKey();
      ((RwiPropertyMap)member.getContainingNode()).getProperty("$ejbRole");
      ((RwiPropertyMap)member).setProperty("$primaryKey", isPrimaryKey);
      // Runs for every member passed in, column or not, so the getter and setter flags apply to
      // each one.
      createAccessorsForMember(member);
    }
}
