package unnamed;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiLink;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.RwiReference;

import java.util.Vector;

/**
 * Handler for LINK parse nodes. One instance gathers the two Role children of an association and
 * then makes one link between the classes they refer to.
 */
public class LinkHandler extends AbstractNodeHandler {
  /**
   * The first and second Role seen fill these fields in order. They are never reset, so one
   * instance serves only one association.
   */
  public NodeHandler sourceObject;
  public NodeHandler destObject;
  /** Whether createElement turned the link round (only the first role navigable). */
  public boolean turned;
  
  public LinkHandler() {
    setType("LINK");
    sourceObject = null;
    destObject = null;  
  }


  public void applyProperties(RwiElement rwiObject, RoseNode quidNode) {

    // Only link elements with a parse node are handled. Anything else returns without change.
    if (!((rwiObject instanceof RwiLink) && (quidNode != null))) {
      return;
    }
    // If the node is a Role, then copy in the info.
    // Otherwise let the parent handle it and set the label.
    RwiPropertyMap rwiLink = (RwiLink)rwiObject;
    // Non-role nodes get the base properties and take their label from the last quoted text.
    if (!RoseUtil.getSecondToken(quidNode.getValue()).equals("Role"))
    {
      super.applyProperties(rwiObject, quidNode);
      String desc = RoseUtil.extractLastQuoted(quidNode.getValue());
      rwiLink.setProperty("label", desc);
    }
    else {

      // Find this role object's parent Association and
      // get the 2 roles from under it. Skip any other
      // objects and copy in the Role info here.
      RoseNode parentAssoc = quidNode.getParent();
      // The first two Role children of the parent, in child order, act as the client and supplier
      // sides (the other way round for a link turned round). Any later roles are ignored.
      Vector roleNodes = new Vector();
      collectRoles(parentAssoc, roleNodes);
      RoseNode roleNode0 = null;
      if (roleNodes.size() > 0 && roleNodes.elementAt(0) != null)
        roleNode0 = (RoseNode)roleNodes.elementAt(0);
      RoseNode roleNode1 = null;
      if (roleNodes.size() > 1 && roleNodes.elementAt(1) != null)
        roleNode1 = (RoseNode)roleNodes.elementAt(1);
      // a link turned round runs from the second role's class: that role is the client end
      if (turned) {
        RoseNode first = roleNode0;
        roleNode0 = roleNode1;
        roleNode1 = first;
      }

      // Handle Role0
      if (roleNode0 != null)
      {
        // Only the presence of "is_aggregate" counts, whatever its value, and either role makes
        // the link an aggregation.
        RoseNode aaAttr = roleNode0.findByName("is_aggregate");
        if (aaAttr != null) {
          rwiLink.setProperty("link", "aggregation");
        }
        RoseNode ccAttr = roleNode0.findByName("client_cardinality");
        if (ccAttr != null) {
          // client_cardinality holds its value in its first child;
          // take the text after the first quote, dropping the last char.
          Vector kids = ccAttr.getChildren();
          // This assumes at least one child. With none, elementAt(0) throws.
          RoseNode perhapsValue = (RoseNode)kids.elementAt(0);
          if (perhapsValue != null) {
            String valueString = perhapsValue.getValue();
            // This takes the text after the first quote, minus the last character. For example,
            // the value "\"0..1\"" gives "0..1". A value with no quote keeps its first character
            // and loses its last.
            valueString = valueString.substring(valueString.indexOf("\"") + 1, valueString.length() - 1);
            rwiLink.setProperty("clientCardinality", valueString);
          }
        }
        RoseNode labelAttr = roleNode0.findByName("label");
        if (labelAttr != null) {
          rwiLink.setProperty("clientRole",RoseUtil.extractLastQuoted(labelAttr.getValue()));
        }
      }

      // Handle Role1
      if (roleNode1 != null)
      {
        RoseNode aaAttr = roleNode1.findByName("is_aggregate");
        if (aaAttr != null) {
          rwiLink.setProperty("link", "aggregation");
        }
        // The role's "client_cardinality" attribute supplies the supplier cardinality on the
        // second role.
        RoseNode ccAttr = roleNode1.findByName("client_cardinality");
        if (ccAttr != null) {
          // client_cardinality holds its value in its first child;
          // take the text after the first quote, dropping the last char.
          Vector kids = ccAttr.getChildren();
          // This assumes at least one child. With none, elementAt(0) throws.
          RoseNode perhapsValue = (RoseNode)kids.elementAt(0);
          if (perhapsValue != null) {
            String valueString = perhapsValue.getValue();
            valueString = valueString.substring(valueString.indexOf("\"") + 1, valueString.length() - 1);
            rwiLink.setProperty("supplierCardinality", valueString);
          }
        }
        RoseNode labelAttr = roleNode1.findByName("label");
        if (labelAttr != null) {
          rwiLink.setProperty("supplierRole",RoseUtil.extractLastQuoted(labelAttr.getValue()));
        }
      }
    }
  }

  public NodeHandler createNode2(String token) {
    return new LinkHandler();
  }


  public Object createElement(RoseNode destRoleNode) {
    RwiPropertyMap rwiObject = (RwiLink)getValue();
    if (rwiObject == null) {

      // check if this is ROLE node
      if (RoseUtil.getSecondToken(destRoleNode.getValue()).equals("Role")) {
        // A role with no quidu reference is ignored and fills neither side.
        if (destRoleNode.getQuidu() == null) {
          logError("->Ignoring role without reference id " + destRoleNode.getValue());
          return rwiObject; 
        }

        // The first role with a reference fills the source and the next fills the dest. A lookup
        // that fails leaves the slot null, so the next role tries to fill that same slot again.
        if (sourceObject == null) {
          //get reference to quidu object from destRoleNode
          sourceObject = (NodeHandler)registry.get(destRoleNode.getQuidu());
          if (sourceObject == null) {
            logError("--->Role source object is not registered yet.");
          }
        }
        else if (destObject == null) {
          destObject = (NodeHandler)registry.get(destRoleNode.getQuidu());
          if (destObject == null) {
            logError("--->Role dest object is not registered yet.");
          }
        }
      }
      else {
        // not a role: attach the node itself
        attach(destRoleNode);
      }

      // if we have parsed both sides of relation then make rwiObject
      if (sourceObject != null && destObject != null) {

        Object objSource = sourceObject.getValue();
        Object objDest = destObject.getValue();

        // Either side not being created yet ends the method with no link. Later calls can retry,
        // because both entries are kept.
        if (objSource == null || objDest == null) {
          return rwiObject;
        }
        
        // Reference values are unwrapped to the element they point to before the link is made.
        if (objSource instanceof RwiReference) {
          objSource = ((RwiReference)objSource).getElement();
        }

        if (objDest instanceof RwiReference) {
          objDest = ((RwiReference)objDest).getElement();
        }

        if (!(objSource instanceof RwiNode && objDest instanceof RwiNode)) {
          return rwiObject;
        }
      
        // Navigability of the roles decides the link direction:
        //  only the first role navigable -> link from dest to source;
        //  both roles navigable -> link from source to dest, marked undirected;
        //  otherwise -> link from source to dest.

        //look at the association roles for attributes
        int navFlag = 0;  // 0 = link from source to dest
                          // 1 = link from dest to source
        boolean undirected = false; // set when both roles are navigable
        
        Vector roleNodes = new Vector();
        RoseNode parentAssoc = destRoleNode.getParent();
        if (parentAssoc != null)
        {
          collectRoles(parentAssoc, roleNodes);
        }
        RoseNode roleNode0 = null;
        if (roleNodes.size() > 0 && roleNodes.elementAt(0) != null)
          roleNode0 = (RoseNode)roleNodes.elementAt(0);
        RoseNode roleNode1 = null;
        if (roleNodes.size() > 1 && roleNodes.elementAt(1) != null)
          roleNode1 = (RoseNode)roleNodes.elementAt(1);

        // Only the first role's navigability is read directly. The second role is checked only
        // when the first is navigable.
        if (roleNode0 != null)
        {
          RoseNode isNavigable = roleNode0.findByName("is_navigable");
          if (isNavigable != null)
          {
            if  ( isNavigable.getValue().equals("TRUE") ) {
              navFlag = 1;
              if (roleNode1 != null)
              {
                RoseNode isNavigable2 = roleNode1.findByName("is_navigable");
                if (isNavigable2 != null)
                {
                  if  ( isNavigable2.getValue().equals("TRUE") ) {
                    navFlag = 0;
                    undirected = true;
                  }
                }
              }
            }
          }
        }

        // Do the coding
        if (navFlag == 0)
        {
          if (((RwiNode)objSource).canCreateOutgoingLink("AssociationLink", (RwiNode)objDest)) {
            rwiObject = ((RwiNode)objSource).createOutgoingLink("AssociationLink", (RwiNode)objDest);
          }
        }
        else if (((RwiNode)objDest).canCreateOutgoingLink("AssociationLink", (RwiNode)objSource)) {
          rwiObject = ((RwiNode)objDest).createOutgoingLink("AssociationLink", (RwiNode)objSource);
          turned = true;
        }

        if (rwiObject == null) {
          logError("Cannt create link.");
        }
        else {
          // The "undirected" flag is set only when it is true. Directed links never get the
          // property.
          if(undirected)
            rwiObject.setProperty("undirected", undirected);
          setValue(rwiObject);
          logError("--- creating ASSOCIATION for dest role " + destRoleNode.getValue());
        }
      }

    }
    return rwiObject;
  }

  /**
   * Adds to the list every direct child whose second token is "Role", keeping child order. Null
   * children are skipped.
   */
  public void collectRoles(RoseNode aNode, Vector roleNodes) {
    Vector kids = aNode.getChildren();
    for (int i = 0; i<kids.size(); i++)
    {
      RoseNode kid = (RoseNode)kids.elementAt(i);
      if (kid != null)
      {
        if ( RoseUtil.getSecondToken(kid.getValue()).equals("Role") ) {
          roleNodes.addElement(kid);
        }
      }
    }
  }

  public NodeHandler lookup(String key) {

  	if (key == null) return null;

  	NodeHandler entry = null;
  	entry = (NodeHandler)registry.get(key);

    return entry;
  }
  
}
