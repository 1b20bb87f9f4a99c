/*
 * Links two registered elements with an AssociationLink once both ends of an association are
 * known. Each Role node passed to buildNode fills the next empty end, source first and then dest,
 * from the registry entry its quidu names. These ends persist across calls on the same handler, so
 * a role that names an element not yet registered leaves that end empty. When both ends hold
 * RwiNode values, the dest node creates an outgoing link to the source, the link becomes this
 * handler's value and the node is attached.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiNode;

public class AssociationHandler extends AbstractNodeHandler {
  public NodeHandler sourceObject;
  public NodeHandler destObject;
  
  public AssociationHandler() {
    super();    
      
    setType("ASSOCIATION");
    sourceObject = null;
    destObject = null;  
  }
  
  public NodeHandler createNode2(String token) {
    return new AssociationHandler();
  }

  /**
   * Returns -1 for a null node and 1 while either end, or its value, is missing or not an RwiNode;
   * otherwise it returns 0, including when the quid is already registered or when an exception was
   * caught and logged.
   */
  public int buildNode(RoseNode associationNode) {

    if (associationNode == null) {
      return -1;
    }

    NodeHandler entry = (NodeHandler)registry.get(associationNode.getQuid());
    if (entry == null) {

      try {
        // check if this is a Role node
        if (RoseUtil.getSecondToken(associationNode.getValue()).equals("Role")) {

          if (sourceObject == null) {
            //get reference to quidu object from parsenode
            sourceObject = (NodeHandler)registry.get(associationNode.getQuidu());
            if (sourceObject == null) {
              logError("--->Role source object is not registered yet.");
            }
          }
          else if (destObject == null) {
            destObject = (NodeHandler)registry.get(associationNode.getQuidu());
            if (destObject == null) {
              logError("--->Role dest object is not registered yet.");
            }
          }
        }
        
        // make rwiObject only when both sides of relation are parsed
        if (sourceObject == null || destObject == null) {
          return 1;
        }
          
        Object objSource = sourceObject.getValue();
        Object objDest = destObject.getValue();

        if (objSource == null || objDest == null) {
          return 1;
        }
        
        if (!(objSource instanceof RwiNode && objDest instanceof RwiNode)) {
          return 1;
        }

        if (((RwiNode)objDest).canCreateOutgoingLink("AssociationLink", (RwiNode)objSource)) {
          if (entry == null) {
            setValue(((RwiNode)objDest).createOutgoingLink("AssociationLink", (RwiNode)objSource));
            attach(associationNode);
            logError("--- creating ASSOCIATION " + associationNode.getValue());
          }
          else {
            entry.getValue();
          }
        }   

      }
      catch (Exception e) {
        e.printStackTrace();
        logError("### property excpetion in TgAssociationImpl.handleNode");
      }  
    }
    return 0;
  }

  public NodeHandler lookup(String quid) {
    
    if (quid == null) return null;

    NodeHandler entry = null;
    entry = (NodeHandler)registry.get(quid);
    
    return entry;
  }

}
