package com.cyrenia.modules.showinheritance;

import com.cyrenia.modules.showdependencies.ShowDependencies;
import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.IdeScript;
import com.cyrenia.openapi.ide.diagram.IdeDiagram;
import com.cyrenia.openapi.ide.diagram.IdeDiagramManagerAccess;
import com.cyrenia.openapi.ide.message.IdeMessageManager;
import com.cyrenia.openapi.ide.message.IdeMessageManagerAccess;
import com.cyrenia.openapi.ide.message.IdeMessagePage;
import com.cyrenia.openapi.ide.project.IdeProjectManagerAccess;
import com.cyrenia.openapi.ide.resource.IdeResourceManagerAccess;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.enum_.RwiNodeReferenceEnumeration;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciInheritance;
import com.cyrenia.openapi.sci.SciInheritanceList;
import com.cyrenia.openapi.sci.SciModelAccess;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciReference;
import com.cyrenia.openapi.sci.enum_.SciInheritanceEnumeration;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * A module that shows the inheritance tree for the currently active diagram.
 */
public class ShowInheritance implements IdeScript {
  private DataStorage baseObjectsFirst; // base objects on the top level
  private DataStorage baseObjectsLast;
  private Hashtable processed;
  private Transformer hashtableToRootTransformer = new Transformer(); // for getTreeRoot() method
  boolean baseObjectsGoFirst = true;
  private Fake rootForClasses; // for java.lang.Object or for things that extend nothing
  private String language;

  /* graphical elements */
  private Icon classIcon;
  private Icon interfaceIcon;

  /**
   * Adds the class to the data storages. Receives null in the sciClass parameter
   * if the SciClass could not be found.  In this case, a SciReference to the object is passed
   * through the ifClassIsNull parameter.  For this SciReference, the getText method will
   * return the name of the referenced Object.
   * Returns the SciClass (or Fake) that was inserted into the data storages.
   */
  private Object analyzeSciClass(SciClass sciClass, SciReference ifClassIsNull, boolean isInterface) {
    // special case
    if (sciClass == null) {
      String nonFoundName = ((SciObject)ifClassIsNull).getText();
      if (processed.containsKey(nonFoundName))
        return processed.get(nonFoundName); // name has already been processed

      // nonFoundName can be:
      // - java.lang.Object
      // - some name of a class outside of the active diagram and the CLASSPATH

      Fake insertedObject = null;
      System.out.println("name + " + nonFoundName);
      // Both the simple and the qualified name map to the single rootForClasses Fake, each under
      // its own key in processed.
      if ("Object".equals(nonFoundName) || "java.lang.Object".equals(nonFoundName)) {
        // then it was the java.lang.Object class and it MUST BE added on the very top level
        // in every data storage
        insertedObject = rootForClasses;
        baseObjectsFirst.putToTheTop(insertedObject);
        baseObjectsLast.putToTheTop(insertedObject);
      } else { // something else, some unknown name
        // language comes from the first class met in createData, not from the class whose
        // superclass is missing.
        if (isInterface || language.equals("cpp")) {
          // interface or C++ -> just put on the top level everywhere
          insertedObject = new Fake(nonFoundName + " (not in the CLASSPATH)", isInterface);
          baseObjectsFirst.putToTheTop(insertedObject);
          baseObjectsLast.putToTheTop(insertedObject);
        } else {
          // An unresolved Java superclass sits under java.lang.Object when parents go first, and
          // above it when children go first.
          insertedObject = new Fake(nonFoundName + " (not in the CLASSPATH)", isInterface);
          baseObjectsFirst.putToTheTop(rootForClasses);
          baseObjectsFirst.putOneUnderAnother(insertedObject, rootForClasses);
          baseObjectsLast.putToTheTop(insertedObject);
          baseObjectsLast.putOneUnderAnother(rootForClasses, insertedObject);
        }
      }
      processed.put(nonFoundName, insertedObject);
      return insertedObject;
    }

    if (processed.containsKey(sciClass)) return sciClass; // already analyzed
    // A class that only implements interfaces counts zero here and is placed like a class with no
    // superclass.
    int countOfClassesThisSciClassExtends = 0; // interfaces are not counted

    // get the list of extended classes & analyze each of them
    SciInheritanceList extendsList = sciClass.getExtendsList();
    for (SciInheritanceEnumeration extendEnum = extendsList.inheritances(); extendEnum.hasMoreElements();) {
      SciInheritance extend = extendEnum.nextSciInheritance();
      SciClass target = (SciClass) extend.getReferencedElement();
      countOfClassesThisSciClassExtends++;
      // The subclass's own flag 8, which this file treats as "interface", is passed down, so
      // everything an interface extends is treated as an interface too.
      Object insertedTarget = analyzeSciClass(target, extend, ((SciElement)sciClass).hasProperty(8)); // returned already analyzed one

      baseObjectsFirst.putOneUnderAnother(sciClass, insertedTarget);
      // In the children-first storage a superclass stops being a top entry. It reappears, with its
      // own subtree shared, under each subclass.
      baseObjectsLast.removeFromTheTop(insertedTarget);
      baseObjectsLast.putToTheTop(sciClass);
      baseObjectsLast.putOneUnderAnother(insertedTarget, sciClass);
    }

    // get the list of implemented classes & analyze each of them
    SciInheritanceList implementsList = sciClass.getImplementsList();
    if (implementsList != null) {
      for (SciInheritanceEnumeration implEnum = implementsList.inheritances(); implEnum.hasMoreElements();) {
        SciInheritance implem = implEnum.nextSciInheritance();
        SciClass target = (SciClass) implem.getReferencedElement();
        Object insertedTarget = analyzeSciClass(target, implem, true);
        baseObjectsFirst.putOneUnderAnother(sciClass, insertedTarget);
        // As in the extends loop, the interface is removed from the top level of
        // baseObjectsLast.
        baseObjectsLast.removeFromTheTop(insertedTarget);
        baseObjectsLast.putToTheTop(sciClass);
        baseObjectsLast.putOneUnderAnother(insertedTarget, sciClass);
      }
    }

    if (countOfClassesThisSciClassExtends == 0) {
      // then the sciClass was a top level class in the data storage
      if (((SciElement)sciClass).hasProperty(8) || "cpp".equals(sciClass.getLanguage())) { // interface or C++
        // interface or class without superclasses
        baseObjectsFirst.putToTheTop(sciClass);
        baseObjectsLast.putToTheTop(sciClass);
      } else { // java classes are put under java.lang.Object
        if (!"java.lang.Object".equals(((SciElement)sciClass).getQualifiedName())) {
          baseObjectsFirst.putToTheTop(rootForClasses);
          baseObjectsFirst.putOneUnderAnother(sciClass, rootForClasses);
          baseObjectsLast.putToTheTop(sciClass);
          baseObjectsLast.putOneUnderAnother(rootForClasses, sciClass);
        } else {
          // The real java.lang.Object is never recorded in processed and is replaced by the Fake
          // root, so its subclasses hang under the same node as every other Java class.
          baseObjectsFirst.putToTheTop(rootForClasses);
          return rootForClasses;
        }
      }
    }
    // Only the presence of the key matters for real classes. Fakes are stored by name with the
    // Fake as value, so line 80 can return it.
    processed.put(sciClass, new Object());
    return sciClass;
  }

  /**
   * Analyzes every class shown on the given diagram
   */
  private void createData(RwiDiagram diagram) {
    // get all nodes from the diagram and get all classes among them
    RwiNodeReferenceEnumeration nodeRefs = diagram.nodeReferences();
    while (nodeRefs.hasMoreElements()) {
      RwiNode nextNode = nodeRefs.nextRwiNodeReference().getNode();
      if (nextNode != null) {
        if (nextNode.getCodeElement() instanceof SciClass) {
          SciClass nextSciClass = (SciClass)nextNode.getCodeElement();
          if (language == null) language = nextSciClass.getLanguage();
          analyzeSciClass(nextSciClass, null, false); // add to data
        }
      }
    }
  }

  final String getLabelText() {
    return baseObjectsGoFirst ? "Now parents are first" : "Now children are first";
  }

  final TreeNode getTreeRoot() {
    // Both storages are filled in one pass, so reversing only switches which one is turned into
    // nodes and nothing is re-analyzed.
    Hashtable data = (baseObjectsGoFirst ? baseObjectsFirst : baseObjectsLast).getTreeData();
    return hashtableToRootTransformer.getRootNode(data);
  }

  public void run(IdeContext context) { // start of IdeScript

    IdeMessageManagerAccess.printMessage(1, "ShowInheritanceTree module: started");

    if (IdeProjectManagerAccess.getProjectManager().getActiveProject() == null) {
      IdeMessageManagerAccess.printMessage(259, "No open project");
      IdeMessageManagerAccess.printMessage(1, "ShowInheritanceTree module: finished");
      return;
    }

    IdeDiagram activeIdeDiagram = IdeDiagramManagerAccess.getDiagramManager().getActiveDiagram();

    if (activeIdeDiagram == null) {
      IdeMessageManagerAccess.printMessage(259, "No open diagram");
      IdeMessageManagerAccess.printMessage(1, "ShowInheritanceTree module: finished");
      return;
    }

    RwiDiagram activeRwiDiagram = activeIdeDiagram.getRwiDiagram();

    // Only class diagrams are handled; any other shape type ends the run with a message.
    if (!"ClassDiagram".equals(activeRwiDiagram.getProperty("$shapeType"))) {
      IdeMessageManagerAccess.printMessage(259, "No class diagram active");
      IdeMessageManagerAccess.printMessage(1, "ShowInheritanceTree module: finished");
      return;
    }

    {	// initialize classIcon & interfaceIcon
      // A throwaway Java class is used only to look up the node icon. The class icon is read
      // before flag 8 is set on the same object to get the interface icon.
      SciClass fakeSciClass = SciModelAccess.getModel().getFactory("java").newClass();
      RwiElement element = RwiModelAccess.getModel().findNode(fakeSciClass);
      if (element != null)
        classIcon = IdeResourceManagerAccess.getResourceManager().getIcon(element, "small");

      fakeSciClass.setProperty(8, true);
      element = RwiModelAccess.getModel().findNode(fakeSciClass);
      if (element != null)
        interfaceIcon = IdeResourceManagerAccess.getResourceManager().getIcon(element, "small");
    }

    // Do the job
    language = null;
    baseObjectsFirst = new DataStorage();
    baseObjectsLast = new DataStorage();
    // All analysis state is rebuilt on every run. baseObjectsGoFirst is not reset, so the chosen
    // direction carries over between runs.
    processed = new Hashtable();
    // Fake copies an icon when constructed, so the icons must be loaded first.
    rootForClasses = new Fake("java.lang.Object", false);
    createData(activeRwiDiagram); // write data

    JTree tree = new JTree(getTreeRoot());
    // The "Root node" from getRootNode is hidden. Its children show as top entries with their own
    // handles.
    tree.setRootVisible(false);
    tree.setShowsRootHandles(true);
    tree.putClientProperty("JTree.lineStyle", "Angled");
    tree.setCellRenderer(new TreeRend(this));
    tree.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        JTree jtree = (JTree)e.getSource();
        TreePath selPath = jtree.getPathForLocation(e.getX(), e.getY());
        if (selPath == null) return;
        // Only double-clicks on a row open the class, and deleted classes are skipped.
        if (e.getClickCount() == 2) {
          Object containingObject = ((DefaultMutableTreeNode)selPath.getLastPathComponent()).getUserObject();
          if (containingObject instanceof SciClass) {
            SciClass theClass = (SciClass)containingObject;
            if (!((SciElement)theClass).isDeleted())
              ShowDependencies.openAndSelect( theClass, ((SciObject)theClass).getPositions() );
          }
        }
      }
    });

    JPanel panel = new JPanel();
    panel.setLayout(new BorderLayout());
    panel.add(tree, BorderLayout.CENTER);

    final JButton reverseButton = new JButton(" Reverse the tree ");
    final JLabel label = new JLabel(getLabelText(), SwingConstants.CENTER);

    reverseButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // The whole model root is replaced with nodes built from the other storage.
        baseObjectsGoFirst = !baseObjectsGoFirst;
        label.setText(getLabelText());
        ((DefaultTreeModel)tree.getModel()).setRoot(getTreeRoot());
      }});

    JPanel eastPanel = new JPanel();
    eastPanel.setLayout(new BorderLayout());
    eastPanel.setBorder(new EtchedBorder());
    eastPanel.add(reverseButton, BorderLayout.NORTH);
    eastPanel.add(label, BorderLayout.CENTER);

    panel.add(eastPanel, BorderLayout.EAST);

    JScrollPane scrollPane = new JScrollPane(panel);

      final String pageID = "Inheritance tree for the diagram " + activeRwiDiagram.getProperty("$name");
      IdeMessageManager messageManager = IdeMessageManagerAccess.getMessageManager();
      // Pages are keyed by diagram name, so running again on the same diagram replaces its earlier
      // page.
      if (messageManager.findPage(pageID) != null)
        messageManager.closePage(messageManager.findPage(pageID)); // remove old
      final IdeMessagePage page = messageManager.openPage(pageID, scrollPane, null);
      page.setTitle(pageID);
      messageManager.setActivePage(page);
      messageManager.setPaneVisible(true);

      IdeMessageManagerAccess.printMessage(1, "ShowInheritanceTree module: finished");

  } // run() of IdeScript

  /**
   * Stores objects as nested hashtables, each object mapping to the hashtable of the objects put under it
   */
  private class DataStorage {
    private Hashtable processedHT = new Hashtable();
    private Object root = new Object();

    DataStorage() { } // the only constructor

    public Hashtable getTreeData() {
      // The root sentinel is never put under anything, so it has at most one occurrence. Before
      // anything is on the top, a throwaway empty table is returned, so removals and lookups then
      // have no effect.
      if (processedHT.get(root) != null)
        return (Hashtable)((Vector)processedHT.get(root)).elementAt(0);
      else
        return new Hashtable();
    }

    public boolean isOnTheTop(Object what) { // top level in getTreeData()
      return getTreeData().containsKey(what);
    }
    public void putOneUnderAnother(Object whatToPut, Object parentObject) {
      // A parent not yet placed gets a detached table. Children put there show up only once the
      // parent is itself placed and its table is shared in.
      if (!processedHT.containsKey(parentObject)) {
        Vector newVector = new Vector();
        newVector.addElement(new Hashtable());
        processedHT.put(parentObject, newVector);
      }

      // a null object cannot be put into a hashtable; only the parent is registered
      if (whatToPut == null) {
        return;
      }

      Vector occurences = (Vector)processedHT.get(parentObject);
      // An already stored object is attached by sharing its existing child table, not a copy.
      // Anything later put under it appears at every place it occurs. If it has several
      // occurrences, each put overwrites the same key, so only its last table stays under each
      // parent occurrence.
      if (processedHT.containsKey(whatToPut)) {
        for (int i = 0, occurencesSize = occurences.size(); i < occurencesSize; i++) {
          Hashtable nextOccurenceHT = (Hashtable)occurences.elementAt(i);
          Vector existingOccurrencesOfWhatToPut = (Vector)processedHT.get(whatToPut);
          for (int j = 0, existingOccurrencesOfWhatToPutSize = existingOccurrencesOfWhatToPut.size(); j < existingOccurrencesOfWhatToPutSize; j++) {
            nextOccurenceHT.put(whatToPut, (Hashtable)existingOccurrencesOfWhatToPut.elementAt(j));
          }
        }
      } else {
        // A new object gets a separate leaf table under every occurrence of the parent. All of
        // them are recorded, so later children are added to each copy.
        for (int i = 0, occurencesSize = occurences.size(); i < occurencesSize; i++) {
          Hashtable nextOccurenceHT = (Hashtable)occurences.elementAt(i);
          Hashtable newLeaf = new Hashtable();
          nextOccurenceHT.put(whatToPut, newLeaf);

          Vector newData = (Vector)processedHT.get(whatToPut);
          if (newData == null) newData = new Vector();
          newData.addElement(newLeaf);
          processedHT.put(whatToPut, newData);
      }}
    }
    public void putToTheTop(Object whatToPut) {
      putOneUnderAnother(whatToPut, root);
    }
    public void removeFromTheTop(Object what) {
        getTreeData().remove(what);
      }
  }

  /**
   * Turns the nested hashtables of a data storage into tree nodes
   */
  class Transformer {

    /**
     * Creates DefaultMutableTreeNode with parentUserObject
     * and with nodes in Vector as subnodes
     */
    private DefaultMutableTreeNode createParentForChildren(Object parentUserObject, Vector nodes) {
      DefaultMutableTreeNode parent = new DefaultMutableTreeNode(parentUserObject);

      for (int i = 0, nodesSize = nodes.size(); i < nodesSize; i++) {
        parent.add((DefaultMutableTreeNode)nodes.elementAt(i));
      }
      return parent;
    }


    /**
     * Creates a node for each key of the hashtable;
     * each sub hashtable becomes the children of its key's node
     */
    private Vector getNodesForKeysOfHT(Hashtable table) {
      Vector vectorWithInterfacesFirst = new Vector(); // interfaces go higher than classes
      for (Enumeration keys = table.keys(); keys.hasMoreElements();) {
        Object nextKey = keys.nextElement();

        // Interfaces are inserted at index 0 and others appended, so interfaces come first but in
        // reverse of the key order. Hashtable key order is itself unspecified.
        int position = 0;
        if ( (nextKey instanceof SciClass &&
                 ((SciClass)nextKey).hasProperty(8)) ||
             (nextKey instanceof Fake &&
                 ((Fake)nextKey).isInterface()) )
          position = 0; // top position
        else
          position = vectorWithInterfacesFirst.size(); // down position

        DefaultMutableTreeNode newNode = null;
        Object value = table.get(nextKey);
        // Values stored by DataStorage are always tables. An empty one yields a node without
        // children, which shows as a leaf.
        if (value instanceof Hashtable)
          newNode = createParentForChildren(nextKey, getNodesForKeysOfHT((Hashtable)value));
        else
          newNode = new DefaultMutableTreeNode(nextKey);

        vectorWithInterfacesFirst.insertElementAt(newNode, position);
      }
      return vectorWithInterfacesFirst;
    }


    /**
     * Creates the root node;
     * each sub hashtable in hashtable is a node;
     * given hashtable is the root node
     */
    public TreeNode getRootNode(Hashtable table) {
      return createParentForChildren("Root node", getNodesForKeysOfHT(table));
    }
  }


  /**
   * The renderer is static, so it reads the icons through the owner passed in.
   */
  private static class TreeRend extends DefaultTreeCellRenderer {
    private final ShowInheritance owner;


    TreeRend(ShowInheritance owner) {
      super();
      this.owner = owner;
    }

    public Component getTreeCellRendererComponent(
                        JTree tree,
                        Object value,
                        boolean sel,
                        boolean expanded,
                        boolean leaf,
                        int row,
                        boolean hasFocus) {
      super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
      Object foundObject = ((DefaultMutableTreeNode)value).getUserObject();
      if (foundObject instanceof SciClass) {
        SciClass classOrInterface = (SciClass)foundObject;
        // A class deleted after the tree was built keeps its node but loses its name and icon.
        if ( ((SciElement)classOrInterface).isDeleted() ) {
          setIcon(null);
          setText("The class or interface is deleted.");
        }
        else {
          setText(((SciElement)classOrInterface).getQualifiedName());
          if (((SciElement)classOrInterface).hasProperty(8))
            setIcon(owner.interfaceIcon);
            else setIcon(owner.classIcon);
        }
      }
      else if (foundObject instanceof Fake) {
        setText(((Fake)foundObject).getDescription());
        setIcon(((Fake)foundObject).getIcon());
      }
      return this;
    }

  }


  private class Fake {
    private Icon myIcon;
    private String myDescription;
    private boolean myIsInterface;

    public Fake(String description, boolean isInterfaceFlag) {
      myDescription = description;
      myIcon = isInterfaceFlag ? interfaceIcon : classIcon;
      myIsInterface = isInterfaceFlag;
    }
    public String getDescription() { return myDescription; }
    public Icon getIcon() { return myIcon; }
    public boolean isInterface() { return myIsInterface; }
  }

} // class ShowInheritance
