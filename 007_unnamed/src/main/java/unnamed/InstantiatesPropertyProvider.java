/*
 * Resolves and edits which class an "Object" node instantiates, stored as an outgoing
 * DependencyLink from the object node to a Class node and exposed as "$instantiates" holding the
 * class's full name. Setting the property looks the name up as typed, then, for java, qualified by
 * the enclosing package; if neither exists, a ClassChoice works out which of create, link or
 * rename apply and chooseAction asks the user. Each change to the link goes through
 * updateDependencyLink, which also hands the activation messages under the object node to
 * ActivationUpdater together with the new class.
 */
package unnamed;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.window.IdeWindowManager;
import com.cyrenia.openapi.ide.window.IdeWindowManagerAccess;
import com.cyrenia.openapi.rwi.RwiContainer;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiLink;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.enum_.RwiLinkEnumeration;
import com.cyrenia.openapi.rwi.enum_.RwiNodeEnumeration;
import com.cyrenia.openapi.rwi.extension.RwiPropertyProviderAdapter;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciModel;
import com.cyrenia.openapi.sci.SciModelAccess;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciPackage;

import java.util.Vector;

public class InstantiatesPropertyProvider extends RwiPropertyProviderAdapter {
  public static final String dependencyLinkType = "DependencyLink";
  public static final String activationType = "Activation";
  public static final String activationMessageProperty = "activationMessage";
  public static final String messageOperationNameProperty = "$messageOperationName";
  public static final String operationNameAsTextProperty = "operationNameAsText";
  public static final String sequenceNumberProperty = "$sequenceNumber";
  public static final String createClassAction = "object_class_create";
  public static final String renameClassAction = "object_class_rename";
  public static final String linkClassAction = "object_class_link";
  public static final String cancelAction = "cancel";
  /**
   * Only nodes whose $shapeType is "Object" get this property; links and other shapes are
   * rejected.
   */
  public boolean isApplicable(RwiPropertyMap e) {
    return
      e instanceof RwiNode &&
      "Object".equals(e.getProperty("$shapeType"));
  }
  public boolean isPropertyReadable(RwiPropertyMap e) {
    return true;
  }

  public boolean isPropertyWritable(RwiPropertyMap e) {
	// Any node carrying $readOnly, whatever its value, is treated as not writable.
	return !e.hasProperty("$readOnly");
  }
  public String getPropertyName() {
    return "$instantiates";
  }

  
  /**
   * Points the object's dependency link at clazz, or deletes it when clazz is null, then refreshes
   * activations; if the link already points at clazz it returns early and activations are left
   * untouched. With no link and a null clazz nothing is created, but activations are still
   * refreshed with null.
   */
  public void updateDependencyLink(RwiNode node, RwiNode clazz) {
    // Links whose destination is gone are deleted first so they don't stay behind as extra
    // outgoing links.
    removeDanglingLinks(node);

    RwiLink dLink = findDependencyLink(node);

    if (dLink != null) {
      if (clazz == null) {
        dLink.delete();
      } else {
        if ( ((RwiNode)dLink.getDestination()).equals(clazz) ) {
          // no change in dependency
          return;
        } else {
          // change dependency
          dLink.setDestination(clazz);
        }
      }
    } else {
      if (clazz != null) {
        // create new dependency
        node.createOutgoingLink(dependencyLinkType, clazz);
      }
    }
    
    updateActivations(node, clazz);
  }

  /**
   * Collects the model elements named by the activationMessage property of each direct Activation
   * subnode; names the model cannot resolve are skipped, and the updater runs only if at least one
   * message was found.
   */
  public void updateActivations(RwiNode node, RwiNode clazz) {
    RwiNodeEnumeration e = node.subnodes();
    Vector messages = new Vector();
    while (e.hasMoreElements()) {
      RwiNode subnode = e.nextRwiNode();
      String shape = subnode.getProperty("$shapeType");

      if (shape.equals(activationType)) {
        String msg = subnode.getProperty(activationMessageProperty);
        RwiElement link = RwiModelAccess.getModel().findElement(msg);
        if (link != null) {
          messages.addElement(link);
        }
      }
    }
    if (messages.size() > 0) {
      ActivationUpdater au = new ActivationUpdater();
      au.updateMessages(messages, clazz);
    }
  }


  /**
    Removes all outgoing links from the specified node, which have null destination  
  */
  public void removeDanglingLinks(RwiNode node) {
    for (RwiLinkEnumeration e = node.outgoingLinks(); e.hasMoreElements(); ) {
      RwiLink link = e.nextRwiLink();
      if (link.getDestination() == null) {
        link.delete();
      }
    }
  }

  public RwiNode createClass(RwiNode node, RwiPackage targetPkg, String name) {
    // The class node is created from the "DefaultFor:Class" pattern in the object's language, so
    // its language follows getLanguageOf.
    RwiNode nclass = targetPkg.createNodeByPattern( getLanguageOf(node), "DefaultFor:Class");
    nclass.setProperty("$name", name);
    return nclass;
  }

  /**
   * Maps a class name to its diagram node through the code model; returns null both when no such
   * class exists and when findNode yields null for it.
   */
  public RwiNode findClass2(String language, String className) {
    SciClass cls = SciModelAccess.getModel().findClass(language, className);
    if (cls == null) {
      return null;
    } else {
      return RwiModelAccess.getModel().findNode(cls);
    }
  }

  public RwiPackage findPackage2(String className) {
    SciPackage pkg = SciModelAccess.getModel().findPackage(className);
    if (pkg == null) {
      return null;
    } else {
      return RwiModelAccess.getModel().findPackage(pkg);
    }
  }


  /**
   * Goes up two containers: the package that contains the node's containing package. Callers use
   * its $fullName as the java package prefix.
   */
  public RwiPackage findEnclosingPackage(RwiNode obj) {
    RwiContainer c = obj.getContainingPackage();
    c = c.getContainingPackage();
    return (RwiPackage) c;
  }

  public String getShortClassName2(String language, String name) {
    return SciModelAccess.getModel().getLanguageHelper(language).getShortClassName(name);
  }

  /**
   * Returns the outer part of a nested java name, or null for other languages or when the short
   * name equals the whole name. For example, if the helper yields "Inner" for "pkg.Outer.Inner",
   * pos is 10 and the result is "pkg.Outer"; for "a.B", pos is 2 and null is returned.
   */
  public String getOuterClassName(String language, String name) {
    if (! language.equals("java")) {
      return null;
    }
  
    String shortClassName = getShortClassName2(language, name);
    if (shortClassName.equals(name)) {
      return null;
    }
  
    String outerClass = null;
    int pos = name.lastIndexOf(shortClassName);
    // At least two characters and a dot must precede the short name.
    if  (pos > 2) {  
      outerClass = name.substring(0, pos-1);
    }
  
    return outerClass;
  }

  /**
   * A null or empty prefix yields the nested name as is, so "" and "A" give "A", while "pkg" and
   * "A" give "pkg.A".
   */
  public String joinQualifiedName(String typeName, String nested) {
    if (typeName == null || typeName.length() == 0) {
      return nested;
    } else {
      return typeName + "." + nested;
    }
  }

  /**
   * Returns the $fullName of the instantiated class, or null when no dependency link reaches a
   * Class node.
   */
  public String getProperty(RwiPropertyMap e) {
    RwiNode obj = (RwiNode) e;
    RwiNode clazz;
    clazz = getInstantiatedNode(obj);
    if (clazz != null) {
      return clazz.getProperty("$fullName");
    }
    return null;
  }

  /**
   * A null value passes whenever the property is writable, since it only clears the dependency;
   * other values are checked as a class name in the object's current language, not for existence.
   */
  public boolean canSetProperty(RwiPropertyMap e, String value) {
    if (!isPropertyWritable(e)) {
      return false;
    }
    
    if (value != null) {
      return canSetClassName(getLanguageOf((RwiNode)e), value);
    } else {
      return true;
    }
  }
  
  /**
   * The value is tried as typed first, so a qualified name like "pkg.A" resolves without
   * prefixing.
   */
  public void setProperty(RwiPropertyMap e, String value) {
  	RwiNode node = (RwiNode) e;
  
    if (value == null) {
      updateDependencyLink(node, null);
      return;
    } else {
      String language = getLanguageOf((RwiNode)e);
      RwiNode nclass = findClass2(language, value);
      if (nclass != null) {
        updateDependencyLink(node, nclass);
        return;
      }
      String qn;

      qn = value;
      // A bare java name such as "A" is retried as "<enclosing package>.A"; names that already
      // have an outer part are left as they are.
      if (language.equals("java")) {
        if (getOuterClassName(language, value) == null) {
          String pn = findEnclosingPackage(node).getProperty("$fullName");
          qn = joinQualifiedName(pn, value);
        }
      }
      nclass = findClass2(language, qn);
      if (nclass != null) {
        updateDependencyLink(node, nclass);
        return;
      } else {
          // The currently instantiated class, if any, is the one the rename option renames.
          SciClass scinode = null;
          RwiNode instantiatedRwiNode = getInstantiatedNode(node);
          if (instantiatedRwiNode != null && instantiatedRwiNode.getCodeElement() instanceof SciClass) {
            scinode = (SciClass) instantiatedRwiNode.getCodeElement();
          }
          
          String newClassName = qn;
          getShortClassName2(language,newClassName);
          // When the name has an outer part, a package of that name is looked up; if none is
          // found, ClassChoice receives null and reports the package as missing.
          String containingName = getOuterClassName(language,newClassName);

          RwiPackage containingPackage = null;
          if (containingName != null) {
            containingPackage = findPackage2(containingName);
          } else {
            containingPackage = findEnclosingPackage(node);
          }

          ClassChoice dlg = new ClassChoice(node,scinode,containingPackage,newClassName,language);
          // Each branch acts only on its matching action; cancel or any other result changes
          // nothing.
          String result = chooseAction(dlg);
          if (result.equals(renameClassAction)) {
            (scinode).setName(dlg.getRenameName());
          } else if (result.equals(createClassAction)) {
            nclass = createClass(node, dlg.getTargetPackage(), dlg.getNewClassName());
            updateDependencyLink(node, nclass);
          } else if (result.equals(linkClassAction)) {
            updateDependencyLink(node,  (dlg.getExistingNode()));
          }              
      }
    }
  }

  /**
   * Lazily works out, from the typed name, the current class and the target package, which actions
   * the dialog offers and the names shown for each. State is a bit set in which NOT_COMPUTED marks
   * that compute has not run; every getter calls ensureComputed first, so compute runs at most
   * once per instance.
   */
  class ClassChoice {
    private SciClass existingClass;
    private RwiPackage targetPackage;
    private String className;
    private String language;
    private int state;
    private RwiNode node;
    private String currentName;
    private String containingName;
    private String newClassName;
    private String linkClassName;
    private RwiNode existingNode;
    private RwiPackage containingPackage;
    private String containerFullName;
    private String renameClassName;
    private final int NOT_COMPUTED = 0x80000000;
    private final int CLASS_MISSING = 1<<0;
    private final int PACKAGE_MISSING = 1<<1;
    private final int CREATE_FLAG = 1<<4;
    private final int LINK_FLAG = 1<<5;
    private final int RENAME_FLAG = 1<<6;

    ClassChoice(RwiNode node, SciClass clazz, RwiPackage targetPackage, String className, String language) {
      this.node = node;
      this.existingClass = clazz;
      this.targetPackage = targetPackage;
      this.className = className;
      state = NOT_COMPUTED;
      this.language = language;
    }

    void ensureComputed() {
      if ((state & NOT_COMPUTED) != 0) {
        compute();
      }
    }

    void compute() {
      // Assigning rather than or-ing clears NOT_COMPUTED, and CLASS_MISSING is set
      // unconditionally.
      state = CLASS_MISSING;

      if (targetPackage == null) {
        state |= PACKAGE_MISSING;
        // With no target package, the message names the outer part of the typed name as the
        // missing package, while new classes go into the object's enclosing package.
        containingName = getOuterClassName(language, className);
        containingPackage = findEnclosingPackage(node);
        containerFullName = containingPackage.getProperty("$fullName");
      } else {
        containingName = targetPackage.getProperty("$fullName");
        containerFullName = containingName;
        containingPackage = targetPackage;
      }
    
      String sname = getShortClassName2(language, className);
      newClassName = sname;
      // For java the new name is re-qualified with the container's full name, so "x.A" with target
      // package "p" becomes "p.A"; other languages keep the short name.
      if (language.equals("java")) {
        newClassName = joinQualifiedName(containerFullName, sname);
      }

      currentName = null;
      if (existingClass != null) {
        currentName = existingClass.getQualifiedName();
      }

      // If a class with the new name exists and is not the one already instantiated, linking to it
      // is offered; if none exists, creating it is offered.
      existingNode = findClass2(language, newClassName);
      if (existingNode != null) {
        // refer to different class
        if  (!newClassName.equals(currentName)) {
          state |= LINK_FLAG;
          linkClassName = newClassName;
        }
      } else {
        // no class with same full name - create new class
        state |= CREATE_FLAG;
      }
      
      // Rename keeps the current class's outer part and swaps in the new short name, so current
      // "p.Old" and typed "New" give "p.New". If that name is already taken, linking to that class
      // is offered instead, unless a link target was already chosen above.
      if (currentName != null) {
        String outerName = getOuterClassName(language, currentName);
        renameClassName = joinQualifiedName(outerName, sname);
        if (!currentName.equals(renameClassName)) {
           RwiNode theType = findClass2(language, renameClassName);
           if (theType != null) {
            if ((state & LINK_FLAG) == 0) {
              state |= LINK_FLAG;
              existingNode = theType;
              linkClassName = renameClassName;
            }
          } else {
            state |= RENAME_FLAG;
          }
        }
      }
    }

    String[] getOptions() {
      ensureComputed();
      // Four slots cover the three optional actions plus cancel, which is always added last; the
      // array is then trimmed to the count used.
      String[] ret = new String[4];
      int cnt = 0;
      if ((state & CREATE_FLAG) != 0) {
        ret[cnt++] = createClassAction;
      }
      if ((state & LINK_FLAG) != 0) {
        ret[cnt++] = linkClassAction;
      }
      if ((state & RENAME_FLAG) != 0) {
        ret[cnt++] = renameClassAction;
      }
      ret[cnt++] = cancelAction;
      String[] retRet = new String[cnt];
      for (int i = 0; i<cnt; i++) {
        retRet[i] = ret[i];
      }
      return retRet;
    }

    RwiPackage getTargetPackage() {
      ensureComputed();
      return containingPackage;
    }

    /**
     * Only the short name is returned, because createClass sets it as $name inside the target
     * package.
     */
    String getNewClassName() {
      ensureComputed();
      return getShortClassName2(language, newClassName);
    }

    String getRenameName() {
      ensureComputed();
      return getShortClassName2(language, renameClassName);
    }

    RwiNode getExistingNode() {
      ensureComputed();
      return existingNode;
    }

    /**
     * The missing-class line always comes first, then the missing-package line if flagged, then
     * each offered action joined by "or" lines, ending with " ?".
     */
    String getMessage() {
      ensureComputed();
      String ret = "";
      String bullet = "";
      if ((state & CLASS_MISSING) != 0) {
        ret += "Class \"" + className + "\" does not exist.";
        bullet = "\n";
      }
      if ((state & PACKAGE_MISSING) != 0) {
        ret += bullet + "Package \"" + containingName + "\" does not exist.";
      }
      bullet = "";
      if ((state & CREATE_FLAG) != 0) {
        ret += "\nCreate new class" + " \"" + newClassName + "\"";
        bullet = "\n or";
      }
      if ((state & LINK_FLAG) != 0) {
        ret += bullet + "\nLink to existing class" + " \"" + linkClassName + "\"";
        bullet = "\n or";
      }
      if ((state & RENAME_FLAG) != 0) {
        ret += bullet + "\nRename \"" + currentName + "\" to \"" + renameClassName + "\"";
      }
      ret += " ?";
      return ret;
    }
  }

  public String chooseAction(ClassChoice dlg) {
    IdeWindowManager wm = IdeWindowManagerAccess.getWindowManager();
    // A null result, as when the dialog is closed without a choice, becomes cancel so callers can
    // compare strings without a null check.
    String result = wm.showOptionDialog(null, "Question", 5,dlg.getMessage() , dlg.getOptions(), null);
    if (result == null) {
      result = cancelAction;
    }
    return result;
  }


  /**
   * Returns the first outgoing DependencyLink whose destination exists and is a Class shape; links
   * to other shapes or with no destination are passed over.
   */
  public RwiLink findDependencyLink(RwiNode obj) {
    for (RwiLinkEnumeration en = obj.outgoingLinks(); en.hasMoreElements(); ) {
      RwiLink link = en.nextRwiLink();
      if ( dependencyLinkType.equals(link.getProperty("$shapeType")) ) {
        RwiPropertyMap clazz = link.getDestination();
        if (clazz != null && "Class".equals(clazz.getProperty("$shapeType"))) {
          return link;
        }
      }
    }

    return null;
  }


  /* returns the node of the instantiated class, or null */
  public RwiNode getInstantiatedNode(RwiNode node) {
    RwiLink link = findDependencyLink(node);

    if (link == null) {
      return null;
    } else {
      return (RwiNode)link.getDestination();
    }
  }

  /**
   * Checks only that the short name is acceptable for a class in that language, by asking a new
   * class object from the language's factory.
   */
  public boolean canSetClassName(String language, String className) {
    SciModel model = SciModelAccess.getModel();
    String shortClassName = getShortClassName2(language, className);
    SciElement aClass = (SciElement) model.getFactory(language).newClass();
    return aClass.canSetName(shortClassName);
  }

  /**
   * Uses the language of the class already instantiated when its code element is a SciObject;
   * otherwise falls back to the active project's default language.
   */
  public String getLanguageOf(RwiNode node) {
    RwiNode owner = node;
    if (owner != null) {
      RwiNode instnode = getInstantiatedNode(owner);
      if ( (instnode != null) && (instnode.getCodeElement() instanceof SciObject) ) {
        return ((SciObject)instnode.getCodeElement()).getLanguage();
      }
    }
    return IdeAccess.getIdeManager().getProjectManager().getActiveProject().getDefaultLanguage();
  }
}
