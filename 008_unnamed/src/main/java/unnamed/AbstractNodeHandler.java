/*
 * Base for handlers that turn parsed model nodes into RWI elements. A static table of prototypes,
 * keyed by node kind, gives the handler for a token. attach stores a node and registers the
 * handler under the node's quid in a static registry that all handlers share until clearRegistry.
 * buildNode first looks in that registry, so a node that was already seen reuses the existing
 * element's value. Otherwise it asks the subclass's createElement, unwraps references, and copies
 * name, documentation and URLs onto the element once.
 */
package unnamed;

import COM.objectspace.jgl.OrderedMap;

import com.cyrenia.openapi.ide.project.IdeProject;
import com.cyrenia.openapi.ide.project.IdeProjectManagerAccess;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.RwiReference;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Root node handler for UML model building.
 */
public abstract class AbstractNodeHandler implements NodeHandler {
  
  /** Hash table of quid to handler */
  public static Hashtable registry = new Hashtable();
  
  /** Parent handler */
  public NodeHandler parent;
  
  /** handler type */
  public String type;
  
  /** Peer handler */
  public NodeHandler peer;
  
  /** node */
  public RoseNode node = null;
  
  /** Value or instance */
  public Object value = null;
  
  /**
   * Once true, applyProperties does nothing more for this handler, even if it is called with
   * another element or node.
   */
  public boolean propertiesApplied = false;
  
  /** Child handlers */
  public Vector children;
  
  /** Handler prototypes by node kind */
  public static OrderedMap factories = new OrderedMap();
  
  static {
    factories.put("CLASS", new ClassHandler()); 
    factories.put("PACKAGE", new PackageHandler()); 
    factories.put("MODEL", new ModelHandler()); 
    factories.put("OPERATION", new OperationHandler());    
    factories.put("ATTRIBUTE", new AttributeHandler());
    factories.put("LINK", new LinkHandler());
    factories.put("ASSOCIATION", new AssociationHandler()); 
    factories.put("PARAMETER",new ParameterHandler()); 
    factories.put("RELATIONSHIP",new RelationshipHandler()); 
    factories.put("INTERFACE", new InterfaceHandler());
    factories.put("DIAGRAM", new XmiDiagramHandler());
    factories.put("OBJECT", new ObjectHandler());
    factories.put("REFERENCE", new ReferenceHandler());
    factories.put("MESSAGE", new MessageHandler());
    factories.put("MESSAGEREFERENCE", new MessageReferenceBuilder());
  } 

  /**
   * children is not created here, so it must be assigned before the first non-null handler is
   * added.
   */
  public void addChild(NodeHandler handler) {
    if(handler != null) {
        children.addElement(handler);
    }
  }

  /**
   * A null quid is skipped. A second registration under the same quid replaces the earlier handler
   * in the shared registry.
   */
  public void register(String quid, NodeHandler handler) {
    if(quid != null) {
        registry.put(quid, handler);
    }
  }
  
  public void applyProperties(RwiElement element, RoseNode node) {
    
    if ( propertiesApplied == false ) {
      String base = "";
      
      // The element's name comes from the last quoted token of the node value. It is trimmed and
      // then passed through formatName for the project's language.
      if ( RoseUtil.extractLastQuoted(node.getValue()) != null ) {
        base = RoseUtil.extractLastQuoted(node.getValue());
        base = base.trim();
        base = formatName(base);
      }
    
      ((RwiPropertyMap)element).setProperty( "$name", base );
      
      RoseNode documentation = node.findByName("documentation");
      if ( documentation != null ) {
        String documentationText = documentation.getValue();        
        ((RwiPropertyMap)element).setProperty( "$doc", documentationText );
      }
      
      RoseNode external_docs = node.findByName("external_docs"); 
      if ( external_docs != null) {
        Vector docs = external_docs.getChildren(); 
        
        // Each external_docs child adds one "url" property, taken from the unquoted value of its
        // first child. addProperty is used, so several URLs accumulate rather than overwrite each
        // other.
        for ( int i=0; i< docs.size(); i++ ) {
          RoseNode docRef = (RoseNode)docs.elementAt(i);
          if (docRef == null || docRef.getChildren() == null) {
            continue;
          }
          RoseNode firstChild = (RoseNode)docRef.getChildren().elementAt(0);
          
          if (firstChild != null) {
            String documentationText = RoseUtil.unquote(firstChild.getValue()); 
            ((RwiPropertyMap)element).addProperty( "url", documentationText );
          }// if 
        }//for
      }// if external_docs
      
      propertiesApplied = true;
    }// if
  }
  
  /**
   * Clear hash table
   */
  public static void clearRegistry() {
    registry.clear();
  }
  
  /**
   * Factory method implemented by concrete handlers.
   * @return the created node handler
   */
  public abstract NodeHandler createNode2(String token);
  
  public Object createElement(RoseNode node) {
    logError("Error: create node is not overloaded for type " + getType());
    return null;
  }

  /** Error logging is disabled. */
  public static void logError(String message) {
  }

  /**
   * A null type gives null rather than being passed to the map.
   */
  public static NodeHandler getFactory(String type) {
    if(type == null) {
        return null;
    }
    return (NodeHandler)factories.get(type);
  }

  public Enumeration getChildren() {
    return children.elements();
  }
  
  /**
   * Only the second token of the node value is checked, and any keyword not listed falls back to
   * SequenceDiagram. For example, "Processes" gives DeploymentDiagram and "Module_Diagram" gives
   * ComponentDiagram.
   */
  public String getDiagramType(RoseNode node) {
    String aKeyword = RoseUtil.getSecondToken(node.getValue());
    String diagType = "SequenceDiagram";
    if (aKeyword.equals("UseCaseDiagram")) {
      diagType = "UseCaseDiagram";
    } else if (aKeyword.equals("Processes")) {
      diagType = "DeploymentDiagram"; 
    } else if (aKeyword.equals("Module_Diagram")) {
      diagType = "ComponentDiagram";
    } else if (aKeyword.equals("State_Diagram")) {
      diagType = "StateDiagram";
    } else if (aKeyword.equals("ClassDiagram")) {
      diagType = "ClassDiagram";
    }
    return diagType;
  }

  public RoseNode getNode2() {
    return node;
  }
  
  public NodeHandler getParent() {
    return parent;
  }
  
  /**
   * Null when no project is active; formatName then uses the identifier-safe form.
   */
  public static String getDefaultLanguage() {
    String defaultLanguage = null;
    com.cyrenia.openapi.ide.project.IdeProjectManager projectManager = IdeProjectManagerAccess.getProjectManager();
    IdeProject activeProject = projectManager.getActiveProject();
    if (activeProject != null) {
      defaultLanguage = activeProject.getDefaultLanguage();
    }
    
    return defaultLanguage;
  }
  
  public Object getValue() {
    return value;
  }
  
  /**
   * The checks run in priority order. A stereotype of "Interface" wins outright, then the keyword
   * is checked, and for StateView the first quoted name decides the state kind. Only when no
   * keyword matches is the icon examined. For example, a node with an unlisted keyword and icon
   * "Main Program" yields Component, and one with no matching icon stays Object.
   */
  public String getElementKind(RoseNode node) {
    String elementKind = "Object";
    Object nodeAttribute = null;
    
    nodeAttribute = node.findByName("stereotype");
    
    if (nodeAttribute != null) {
      String stereotypeName = RoseUtil.unquote(((RoseNode)nodeAttribute).getValue()); 
      if (stereotypeName.equals("Interface")) return "Interface";
    }
      
    String aKeyword = RoseUtil.getSecondToken(node.getValue());
    
    if (aKeyword.equals("UseCaseView")) {
      elementKind = "UseCase";      
    } else if (aKeyword.equals("Processor") || aKeyword.equals("Device")) {
      elementKind = "RoseNode";
    } else if (aKeyword.equals("StateView")) {
      String myTocken = RoseUtil.extractQuoted(node.getValue());
      if (myTocken.equals("EndState")) {
        elementKind = "EndState";
      } else if (myTocken.equals("StartState")) {
        elementKind = "StartState";
      } else {
        elementKind = "State";
      }
    } 
    else if (aKeyword.equals("Class") || aKeyword.equals("Class_Utility") || aKeyword.equals("Processor") || aKeyword.equals("Device")) {
      elementKind = "Class";
    } else {
      nodeAttribute = node.findByName("icon");
      if (nodeAttribute != null) {
        String eelemIcon = RoseUtil.unquote(((RoseNode)nodeAttribute).getValue()); 
        if (eelemIcon.equals("Actor")) { 
          elementKind = "Actor";
        } else if (eelemIcon.equals("Package Body") || eelemIcon.equals("Main Program") || 
                   eelemIcon.equals("Task Body") || eelemIcon.equals("Subprogram Body")) {
          elementKind = "Component";
        } else if (eelemIcon.equals("Task Specification") || eelemIcon.equals("Package Specification") ||
                   eelemIcon.equals("Subprogram Specification")) {
          elementKind = "Interface";
        }
      }    
    }
    return elementKind;
  }

  public String getType() {
    return type;
  }
  
  /**
   * Returns -1 for a null node, 0 when the resolved value is not an RwiElement, and 1 after
   * properties have been applied.
   */
  public int buildNode(RoseNode node) {
    int result = 1;
    
    if (node == null) {
      return -1;
    }
    
    NodeHandler registeredNode = null;
    
    // Nodes without a quid are matched by the hashed form of their last quoted token, so they only
    // find entries registered under that same hashed string.
    if (node.getQuid() != null) {
      registeredNode = (NodeHandler)registry.get(node.getQuid());
    } else {
      String hash = RoseUtil.extractLastQuoted(node.getValue());
      hash = RoseUtil.hashToString(hash);
      registeredNode = (NodeHandler)registry.get(hash); 
    }
    
    Object nodeValue = null; 
    // An already registered handler supplies its value, so no second element is created for the
    // same key.
    if (registeredNode == null) {
      nodeValue = createElement(node);
    } else {
      nodeValue = registeredNode.getValue();  
    }
    
    // References are unwrapped so that properties land on the referenced element itself.
    if (nodeValue instanceof RwiReference) {
      nodeValue = ((RwiReference)nodeValue).getElement();
    }
    
    if (nodeValue instanceof RwiElement) {
      applyProperties((RwiElement)nodeValue, node); 
    } else {
      result = 0;
    }
    
    return result;
  }

  public NodeHandler lookup(String quid) {
    if (quid == null) {
      return null;
    }
    return (NodeHandler)registry.get(quid);
  }

  /**
   * Stores the node first and then registers this handler under the node's quid, so a later
   * buildNode of a node with the same quid finds this handler's value.
   */
  public void attach( RoseNode node ) {
    if (node == null) {
      return;
    }
    
    setNode(node);
    
    if(node.getQuid() != null) {
      register(node.getQuid(), this);
    }
  }

  public void setNode( RoseNode node) {
    this.node = node;
  }
  
  public void setParent(NodeHandler parent) {
    this.parent = parent;
  }

  public void setValue(Object value) {
    this.value = value;
  }

  public void setType(String type) {
    this.type = type;
  }
  
  /**
   * Formats the given name according to the default language of the active project.
   * @param text the input text
   * @return formatted text
   */
  public static String formatName (String text) {
    String result = null;
    
    // "cpp" as the active project's language keeps the text after removing ignorable characters.
    // Any other language, and a missing active project (null), produce the identifier-safe form.
    if("cpp".equals(getDefaultLanguage())) {
      result = RoseUtil.removeIgnorableChars(text);
    } else {
      result = RoseUtil.sanitizeIdentifier(text);
    }
    return result;
  }
}
