/*
 * Exposes a state diagram's target class as an editable property on the diagram itself and on its
 * transitions. Depending on the constructor argument, the class appears either as its full name or
 * as its unique name. Any applicable element is first resolved to its state diagram. The target is
 * the Class node holding a "$hyperLink" property that names that diagram, and getProperty reads
 * only these hyperlinks. Setting a value resolves the class, moves the hyperlink from the old
 * target to the new one, then rechecks every transition's stored action operation against the new
 * class.
 */
package com.cyrenia.modules.customproperties;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.project.IdeProject;
import com.cyrenia.openapi.ide.project.IdeProjectManager;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiLink;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiModel;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.rwi.RwiProperty;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.enum_.RwiLinkEnumeration;
import com.cyrenia.openapi.rwi.enum_.RwiMemberEnumeration;
import com.cyrenia.openapi.rwi.enum_.RwiNodeEnumeration;
import com.cyrenia.openapi.rwi.enum_.RwiPropertyEnumeration;
import com.cyrenia.openapi.rwi.extension.RwiPropertyProviderAdapter;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciModel;
import com.cyrenia.openapi.sci.SciModelAccess;
import com.cyrenia.together.service.rwi.RwiDiagramEx;

import java.util.Enumeration;
import java.util.Vector;

public class StateMachineTargetPropertyProvider extends RwiPropertyProviderAdapter
{
  /**
   * Both constants serve as the exposed property name and as mode tags. findClass and getProperty
   * compare myPropertyName against them by reference, which holds because myPropertyName is only
   * ever assigned one of these two objects.
   */
  private static String PROP_TARGET_CLASS_NAME = "$stateMachineTarget";
  private static String PROP_TARGET_CLASS_UID = "$stateMachineTargetClass";

  private String myPropertyName;


  /**
   * Type 0 selects the full-name mode and type 1 the unique-name mode; any other value fails
   * construction, so myPropertyName is never null afterwards.
   */
  public StateMachineTargetPropertyProvider(int propertyType){
    switch(propertyType){
      /*
       * Corresponsds to get/set target class name
       */
      case 0:{
        myPropertyName = PROP_TARGET_CLASS_NAME;
        break;
      }
      /*
       * Corresponsds to get/set target class Unique ID
       */
      case 1:{
        myPropertyName = PROP_TARGET_CLASS_UID;
        break;
      }
      default:
        throw new RuntimeException("Invalide property type!");
    }
  }


  /**
   * Writability is judged on the resolved state diagram, not on the element passed in, so a
   * transition's target can be changed only when its diagram lacks "$readOnly".
   */
  public boolean canSetProperty(RwiPropertyMap element, String propertyValue)
  {
    RwiDiagramEx stateDiagram = getStateDiagram(element);
    if (!isPropertyWritable(stateDiagram))
        return false;

    return true;
  }

  /**
   * Returns null when no matching class exists. In name mode the lookup searches the source model
   * in the active project's default language, and the class found there is then mapped to its
   * diagram node. In unique-name mode the model element is looked up directly.
   */
  protected RwiNode findClass(String fqORuniqueClassName){

    RwiNode classNode = null;

    if(myPropertyName == PROP_TARGET_CLASS_NAME){
      /*
       * The property name is $stateMachineTarget
       * we need to find class based on it's full qualified name
       */

      String language = getLanguage();
      SciModel sciModel = SciModelAccess.getModel();
      SciClass sciClass = sciModel.findClass( language, fqORuniqueClassName );

      if ( sciClass == null ) return null;

      RwiModel rwiModel = RwiModelAccess.getModel();
      classNode = rwiModel.findNode( sciClass );

    }
    else
      if(myPropertyName == PROP_TARGET_CLASS_UID){
        /*
         * The property name is $stateMachineTargetClass,
         * thus, we have to find class based on it's unique name
         */
        RwiModel rwiModel = RwiModelAccess.getModel();
        // An element that is not a node is treated as not found.
        RwiElement found = rwiModel.findElement(fqORuniqueClassName);
        if ( found instanceof RwiNode ) classNode = (RwiNode)found;
    }

    return classNode;
  }
  /**
   * Needs an active project; its default language decides which language's classes findClass
   * searches by name.
   */
  protected String getLanguage(){
    IdeProjectManager ideProjectManager = IdeAccess.getProjectManager();
    IdeProject ideProject = ideProjectManager.getActiveProject();
    return ideProject.getDefaultLanguage();
  }
  public String getProperty(RwiPropertyMap element)
  {
    /*
     * The transition link (or state machine) don't have
     * these attributes, so we need to get the Statemachine diagram.
     * The target class is found through the hyperlinks
     * pointing to the Statemachine diagram.
     */
    RwiDiagramEx stateDiagram = getStateDiagram(element);
    // With no Class hyperlinking to the diagram the result is null, which reads as an empty
    // target.
    RwiNode classNode = getStateMachineClass(stateDiagram);
    if ( classNode != null )
    {
      // Name mode reports the class's "$fullName". Unique-name mode reports its model unique name,
      // the form the action provider resolves with findElement when it reads
      // "$stateMachineTargetClass".
      if ( myPropertyName == PROP_TARGET_CLASS_NAME )
        return ((RwiPropertyMap)classNode).getProperty("$fullName");
      else if ( myPropertyName == PROP_TARGET_CLASS_UID )
        return ((RwiElement)classNode).getUniqueName();
    }
    return null;
  }

  public String getPropertyName()
  {
    return myPropertyName;
  }

  /**
   * Walks upward until it reaches a diagram. A TransitionLink recurses on its source, an
   * InternalTransition on its containing state, and any other element on the diagram the model
   * finds for it. A diagram ends the walk and is returned only if its "$shapeType" is
   * "StateDiagram". Other links and members give null, so isApplicable rejects them. Example: a
   * transition leaving state S climbs to S, then to S's diagram.
   */
  protected RwiDiagramEx getStateDiagram(RwiPropertyMap element){
    if (element instanceof RwiDiagramEx){
      if ( element.getProperty("$shapeType").equals("StateDiagram") )
          return (RwiDiagramEx)element;
      else
        return null;
    }
    else
      if(element instanceof RwiLink){
        if ( element.getProperty("$shapeType").equals("TransitionLink") ){
          RwiElement src = ((RwiLink)element).getSource();
          return getStateDiagram(src);
        }
        else
          return null;
    }
    else
      if(element instanceof RwiMember){
        if ( element.getProperty("$shapeType").equals("InternalTransition") ){
          RwiNode conainingState = ((RwiMember)element).getContainingNode();
          return getStateDiagram(conainingState);
        }
        else
          return null;
    }
    else
      if(element instanceof RwiElement){
        RwiModel rwiModel = RwiModelAccess.getModel();
        RwiDiagram rwiDiagram = rwiModel.findDiagramFor((RwiElement)element);
        return getStateDiagram(rwiDiagram);
    }
    return null;
  }
  /**
   * Scans every element hyperlinking to the diagram and keeps the last one shaped as a Class, so
   * when several classes link to it the enumeration order decides. Callers pass the diagram from
   * getStateDiagram, which isApplicable requires to be non-null.
   */
  protected RwiNode getStateMachineClass(RwiDiagramEx stateDiagram){
    RwiNode lastClassNode = null;
    Enumeration hSrcEnum = stateDiagram.hyperlinkSources();

    while ( hSrcEnum.hasMoreElements() )    {

      Object hSrc = hSrcEnum.nextElement();

      if ( hSrc instanceof RwiNode )
      {
        RwiNode hSrcNode = (RwiNode)hSrc;
        if ( ((RwiPropertyMap)hSrcNode).getProperty("$shapeType").equals("Class") ){
          String title = ((RwiPropertyMap)hSrcNode).getProperty("$fullName");
          lastClassNode = hSrcNode;
        }
      }
    }
    return lastClassNode;
  }

  public boolean isApplicable(RwiPropertyMap element)
  {
    return getStateDiagram(element) != null;
  }

  public boolean isPropertyReadable(RwiPropertyMap element)
  {
    return true;
  }

  /**
   * Only the element's own "$readOnly" flag is checked; canSetProperty passes the diagram here,
   * not the transition.
   */
  public boolean isPropertyWritable(RwiPropertyMap element)
  {
    return !element.hasProperty("$readOnly");
  }

  /**
   * Add this Node's transitions(internal and external) to Vector
   */
  private void processRwiNode(RwiNode rwiNode, Vector transitionsVector){
    // Recursion is depth-first, so transitions inside nested substates at any depth are added
    // before this node's own outgoing TransitionLinks and InternalTransition members.
    RwiNodeEnumeration nodes = rwiNode.subnodes();
    while( nodes.hasMoreElements()){
      RwiNode rwiSubnode = nodes.nextRwiNode();
      processRwiNode(rwiSubnode, transitionsVector);
    }
    RwiLinkEnumeration links = ((RwiElement)rwiNode).outgoingLinks();
    while(links.hasMoreElements()){
      RwiLink link = links.nextRwiLink();
      if(((RwiPropertyMap)link).getProperty("$shapeType").equals("TransitionLink") ){
        transitionsVector.addElement(link);
      }
    }
    /**
     * for InternalTransition's
     */
    RwiMemberEnumeration members = rwiNode.members();
    while(members.hasMoreElements()){
      RwiMember member = members.nextRwiMember();
      if(((RwiPropertyMap)member).getProperty("$shapeType").equals("InternalTransition") ){
        transitionsVector.addElement(member);
      }
    }
  }

  /**
   * Only "$hyperLink" values equal to this diagram's unique name are cleared; the class's
   * hyperlinks to other diagrams stay untouched.
   */
  protected void removeHyperlinks(RwiNode classNode, RwiDiagramEx stateDiagram){

    String diagramUniqueName = ((RwiElement)stateDiagram).getUniqueName();
    /**
     * Matching properties are collected first and cleared
     * after the enumeration is finished
     */
    Vector propsToClear = new Vector(3);
    /**
     * A hyperlink is removed by clearing the value of its
     * "$hyperLink" property
     */
		RwiPropertyEnumeration hLinks = ((RwiPropertyMap)classNode).properties("$hyperLink");
    while(hLinks.hasMoreElements()){
      RwiProperty hProp = hLinks.nextRwiProperty();
      String uniqueName = hProp.getValue();
      if(diagramUniqueName.equals(uniqueName)){
        propsToClear.addElement(hProp);
      }
    }
    for(int i=0; i < propsToClear.size(); i++){
      ((RwiProperty)propsToClear.elementAt(i)).setValue(null);
    }
  }

  /**
   * A null or blank value removes the target. Otherwise the trimmed text is resolved by findClass
   * in this provider's mode, and an unresolved name leaves the target unchanged and only shows a
   * message.
   */
  public void setProperty(RwiPropertyMap element, String propertyValue)
  {
    RwiDiagramEx stateDiagram = getStateDiagram(element);
    if ( propertyValue == null
      || propertyValue.trim().length() == 0 )
    {
      setStateMachineClass(stateDiagram, null);
      return;
    }
    RwiNode classNode = findClass ( propertyValue.trim() );
    if ( classNode != null )
    {
      setStateMachineClass(stateDiagram, classNode);
    }
    else
    {
      IdeAccess.getWindowManager().showOptionDialog(null, null, 3, new StringBuffer(" Can't find \"").append(propertyValue).append("\"").toString(), new String[]{"ok"}, null);
    }
  }

 /*
  * @param newClassNode may be null, means remove the target class of the current state machine
  *
  * When getting a new target class( newClassNode != null ) it adds hyperlink to the state machine
  */
  protected void setStateMachineClass(RwiDiagramEx stateDiagram, RwiNode newClassNode)
  {
    String name = (newClassNode == null) ? null :
        ((RwiPropertyMap)newClassNode).getProperty("$fullName");
    // Read before any hyperlink is touched, so the previous target can still be found and
    // detached.
    RwiNode oldClassNode = getStateMachineClass(stateDiagram);

    if ( newClassNode == null )
    {
      // remove target
      if ( oldClassNode != null )
      {
        removeHyperlinks(oldClassNode, stateDiagram);
        targetClassChanged(stateDiagram, null);
      }
      return;
    }
    // Re-selecting the current target returns early, so transitions are not rechecked.
    if ( newClassNode.equals(oldClassNode) )
    {
      // target was not changed
      return;
    }
    // Old links from this class and from the previous target class to the diagram are cleared
    // first, so the diagram has one target, held by exactly one link.
    if ( oldClassNode != null )
      removeHyperlinks(oldClassNode, stateDiagram);
    removeHyperlinks(newClassNode, stateDiagram);
    ((RwiPropertyMap)newClassNode).addProperty("$hyperLink", ((RwiElement)stateDiagram).getUniqueName());

    // Called after the new hyperlink is added, so getStateMachineClass inside targetClassChanged
    // already returns the new class.
    targetClassChanged(stateDiagram, newClassNode);
  }


  /**
   * Gathers every transition under the diagram's design package and reconciles each with the new
   * target. With no target, the stored "actionOperation" is cleared. Otherwise the link is kept if
   * the stored operation's detailed name exists in the new class. Failing that, it is rebuilt from
   * the saved "action" text if that name exists there, and it is cleared if neither matches.
   */
  protected void targetClassChanged(RwiDiagramEx stateDiagram, RwiNode newClassNode){

    Vector transitionsVector = new Vector();

    RwiPackage statePackage = ((RwiDiagram)stateDiagram).getDesignPackage();
    RwiNodeEnumeration nodes = statePackage.nodes();
    while(nodes.hasMoreElements()){
      processRwiNode(nodes.nextRwiNode(), transitionsVector);
    }
    // Re-reads the target from the hyperlinks; when newClassNode is set this yields that class,
    // because setStateMachineClass added its link first.
    RwiNode classNode = getStateMachineClass(stateDiagram);
    for(int i=0; i < transitionsVector.size(); i++){
      RwiElement transition = (RwiElement)transitionsVector.elementAt(i);
      if(newClassNode == null){
        ((RwiPropertyMap)transition).setProperty("actionOperation", null);
        continue;
      }
      else{
        String operationUID = ((RwiPropertyMap)transition).getProperty("actionOperation");
        if(operationUID != null){
          RwiElement operation = RwiModelAccess.getModel().findElement(operationUID);
          if(operation != null){
            String detailedName = ((RwiPropertyMap)operation).getProperty("$operationDetailedName");
            // A match by "$operationDetailedName" keeps the stored "actionOperation" value
            // unchanged.
            RwiMember operationMember = SciHelper.findOperation(classNode, detailedName);
            if(operationMember != null){
              continue;
            }
          }
        }
        // try to find operation by saved name
        String savedName = ((RwiPropertyMap)transition).getProperty("action");
        // Fallback on the plain saved text. Example: a transition whose action is "open" is
        // relinked when the new class has an operation found by that name.
        if(savedName != null){
          RwiMember operationMember = SciHelper.findOperation(classNode, savedName);
           if(operationMember != null){
            ((RwiPropertyMap)transition).setProperty("$action", savedName);
            continue;
          }
        }
      }

      ((RwiPropertyMap)transition).setProperty("actionOperation", null);
    }
  }

}
