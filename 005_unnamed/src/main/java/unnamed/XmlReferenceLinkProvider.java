/*
 * Handles creation, reconnection and deletion of "xmlReferenceLink" links between XML elements and
 * model groups. Each link is paired with a reference subnode under its source, of type
 * xmlElementRef or xmlModelGroupRef according to the destination. The link's "refFrom" property
 * holds that subnode's "$uniqueName". Creating a link creates the subnode, moving the source moves
 * it, moving the destination renames it, and deleting the link deletes it first. Both ends must be
 * an xmlElement or an xmlModelGroup, and a source may link to a given destination only once. When
 * the source is an element, its "$content" is set to "children" or "mixed".
 */
package unnamed;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.message.IdeMessageManagerAccess;
import com.cyrenia.openapi.rwi.RwiContainer;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiLink;
import com.cyrenia.openapi.rwi.RwiModel;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.enum_.RwiLinkEnumeration;
import com.cyrenia.together.service.rwi.RwiElementEx;
import com.cyrenia.together.service.rwi.RwiLinkEx;
import com.cyrenia.together.service.rwi.extension.RwiCreateLinkProvider;
import com.cyrenia.together.service.rwi.extension.RwiDeleteProvider;
import com.cyrenia.together.service.rwi.extension.RwiEditLinkProvider;

public class XmlReferenceLinkProvider
    implements RwiEditLinkProvider,
               RwiCreateLinkProvider,
               RwiDeleteProvider,
               ImportConstants,
               XmlNodeTypes
{

    /**
     * A null model cannot be deleted; any other is left to the default deletion rule.
     */
    public boolean canDelete(RwiElement       model)
    {
        if  (model == null)
        {
            return false;
        }
        return ((RwiElementEx)                   model).canDeleteDefault();
    }

    /**
     * Checks the link's current source against the proposed destination, then checks for a
     * duplicate; the first failure is put into the IDE error info.
     */
    public boolean canSetDestination(RwiLink linkModel, RwiElement dstModel)
    {
        try
        {
            RwiElement srcModel = linkModel.getSource();
            checkEndpoints(srcModel, dstModel);
            checkLinkNotDuplicate(srcModel, dstModel);
            return true;
        }
        catch (Exception e)
        {
            IdeAccess.setErrorMessageInfo(e.getMessage());
            return false;
        }
    }

    public boolean canSetSource(RwiLink linkModel, RwiElement srcModel)
    {
        try
        {
            checkEndpoints(srcModel, linkModel.getDestination());
            checkLinkNotDuplicate(srcModel, linkModel.getDestination());
            return true;
        }
        catch (Exception e)
        {
            IdeAccess.setErrorMessageInfo(e.getMessage());
            return false;
        }
    }

    private void checkEndpoints(RwiElement   srcModel, RwiElement dstModel)
        throws XmlMessageException
    {
        // The source is checked before the destination, so when both ends are wrong only the
        // source error is reported.
        checkSourceEndpoint(srcModel);

        checkDestinationEndpoint(dstModel);
    }

    private void checkDestinationEndpoint(RwiElement   dstModel)
        throws XmlMessageException
    {
        RwiPropertyMap map = (RwiPropertyMap)dstModel;
        String         shapeType = map.getProperty("$shapeType");

        if (!"xmlElement".equals(shapeType) &&
            !"xmlModelGroup".equals(shapeType))
        {
            throw new XmlMessageException("xmlReferenceLink.error.destination",
                                          new String [] {map.getProperty("$name")}
                                          );
        }
    }

    /**
     * Checks that the source has no link to the destination yet.
     */
    private void checkLinkNotDuplicate(RwiElement   srcModel, RwiElement dstModel)
        throws XmlMessageException
    {
        // A missing end fails with a generic unknown error before the outgoing links are read.
        if  (srcModel == null || dstModel == null)
        {
            throw new XmlMessageException("*.error.unknown");
        }
        // no duplicate links
        for (RwiLinkEnumeration outLinks = srcModel.outgoingLinks(); outLinks.hasMoreElements();)
        {
            // Compares the destination of every outgoing link of the source, whatever the link
            // type, so any existing link to the same destination counts as a duplicate.
            if  (dstModel.equals(outLinks.nextRwiLink().getDestination()))
            {
                throw new XmlMessageException("xmlReferenceLink.error.exists",
                                              new String [] {((RwiPropertyMap)srcModel).getProperty("$name"),
                                                             ((RwiPropertyMap)dstModel).getProperty("$name")}
                                              );
            }
        }
    }

    private void checkSourceEndpoint(RwiElement   srcModel)
        throws XmlMessageException
    {
        RwiPropertyMap map = (RwiPropertyMap)srcModel;
        String         shapeType = map.getProperty("$shapeType");
        if (!"xmlElement".equals(shapeType) &&
            !"xmlModelGroup".equals(shapeType))
        {
            throw new XmlMessageException("xmlReferenceLink.error.source",
                                          new String [] {map.getProperty("$name")}
                                          );
        }
    }

    public RwiLink createOutgoingLink(String type, RwiElement src, RwiElement dst)
    {
        try
        {
            checkEndpoints(src, dst);
            checkLinkNotDuplicate(src, dst);

            // A model-group destination gets a group reference and any other valid destination, an
            // element, gets an element reference.
            String refShapeType = "xmlElementRef";
            if ("xmlModelGroup".equals(((RwiPropertyMap)dst).getProperty("$shapeType")))
            {
                refShapeType = "xmlModelGroupRef";
            }
            String             nodeName = ((RwiPropertyMap)dst).getProperty("$name");
            // The reference node is created before the link, and its name is the destination's
            // name.
            RwiPropertyMap newMap = ((RwiNode)src).createSubnode(refShapeType);

            if  (newMap == null)
            {
                // cannot create
                throw new XmlMessageException("reference.error.cannotcreate",
                                              new String [] {nodeName}
                                              );
            }

            // If the new node refuses the destination's name, it is deleted again so that no
            // unlinked reference is left under the source.
            if  (!newMap.canSetProperty("$name", nodeName))
            {
                // delete newly created node

                ((RwiNode)newMap).delete();
                throw new XmlMessageException("reference.error.cannotcreate",
                                              new String [] {nodeName}
                                              );
            }
            // The name is set before the occurrence, and every new reference starts as optional,
            // "?".
            newMap.setProperty("$name",     nodeName);
            newMap.setProperty("$occurs",   "?");

            // if source is element --- set content to children or mixed
            if ("xmlElement".equals(((RwiPropertyMap)src).getProperty("$shapeType")))
            {
                String sourceContentValue = ((RwiPropertyMap)src).getProperty("$content");

                // Element reference with source content "textonly", "any" or "mixed" gives
                // "mixed"; source content "empty" or "children", or a group reference, gives
                // "children". For example, an "empty" element linked to an element becomes
                // "children".
                if  (!"xmlModelGroupRef".equals(refShapeType) &&
                     !"empty".equals(sourceContentValue) &&
                     !"children".equals(sourceContentValue))
                {
                    // must be mixed if the content was not set to empty or children
                    ((RwiPropertyMap)src).setProperty("$content",
                                                      "mixed");
                }
                else
                {
                    ((RwiPropertyMap)src).setProperty("$content",
                                                      "children");
                }
            }

            // The link is created only after the reference node exists, and its "refFrom" then
            // records the node's unique name, which delete, setSource and setDestination use to
            // find it again.
            RwiLink result = ((RwiElementEx)src).createOutgoingLinkDefault(type,
                                                                           dst);
            ((RwiPropertyMap)result).setProperty("refFrom", newMap.getProperty("$uniqueName"));
            return result;
        }
        catch (XmlMessageException e)
        {
            IdeMessageManagerAccess.printMessage(3, e.getMessage());
        }
        // Reached only after a reported failure; callers get null instead of a link.
        return null;
    }

    public void delete(RwiElement       model)
    {
        if  (model == null)
        {
            return;
        }
        // The reference node is found by the unique name in "refFrom" and removed before the link.
        RwiModel rwiModel = RwiModelAccess.getModel();
        // delete ref first
        RwiElement refNode = rwiModel.findElement(((RwiPropertyMap)model).getProperty("refFrom"));

        // If no node is found, only the link is deleted.
        if  (refNode != null)
        {
            refNode.delete();
        }

        ((RwiElementEx)model).deleteDefault();
    }

    public boolean isApplicable(RwiElement model)
    {
        return "xmlReferenceLink".equals(
                ((RwiPropertyMap)model).getProperty("$shapeType"));
    }

    public boolean isApplicable(RwiLink model)
    {
        return "xmlReferenceLink".equals(
                ((RwiPropertyMap)model).getProperty("$shapeType"));
    }

    /**
     * Only the type string decides; the endpoints are validated later in createOutgoingLink.
     */
    public boolean isApplicable(String type, RwiElement src, RwiElement dst)
    {
        return "xmlReferenceLink".equals(type);
    }

    /**
     * The reference node is renamed rather than recreated. A link whose node no longer exists is
     * refused with an error.
     */
    public void setDestination(RwiLink link, RwiElement dstModel)
    {
        try
        {
            RwiElement srcModel = link.getSource();
            link.getDestination();

            checkEndpoints(srcModel, dstModel);
            checkLinkNotDuplicate(srcModel, dstModel);

            // rename the existing reference node to the new destination
            RwiModel rwiModel = RwiModelAccess.getModel();

            // The paired reference node is looked up by the link's "refFrom" value.
            RwiPropertyMap       refModel = (RwiPropertyMap)rwiModel.findElement(((RwiPropertyMap)link).getProperty("refFrom"));
            if  (refModel == null)
            {
                throw new XmlMessageException("*.error.unknown");
            }

            String         newName = ((RwiPropertyMap)dstModel).getProperty("$name");
            // The node must accept the new destination's name before anything changes; on refusal
            // neither the node nor the link is touched.
            if  (!refModel.canSetProperty("$name", newName))
            {
                // cannot change to the new destination
                throw new XmlMessageException("reference.error.cannotcreate",
                                              new String [] {((RwiPropertyMap)dstModel).getProperty("$name")}
                                              );
            }

            // The node keeps its shape type, and the link's destination is changed only after the
            // rename succeeds.
            refModel.setProperty("$name",     newName);

            ((RwiLinkEx)link).setDestinationDefault(dstModel);
        }
        catch (XmlMessageException e)
        {
            IdeMessageManagerAccess.printMessage(3, e.getMessage());
        }

    }

    public void setSource(RwiLink link, RwiElement srcModel)
    {
        try
        {
            // The old source is kept so that the cut reference node can be pasted back into it if
            // the new node cannot be made.
            RwiElement srcOldModel = link.getSource();
            RwiElement dstModel = link.getDestination();
            checkEndpoints(srcModel, dstModel);
            checkLinkNotDuplicate(srcModel, dstModel);

            // need to move reference node to a new node
            // first remove old node

            RwiModel rwiModel = RwiModelAccess.getModel();
            // Fails with the unknown error before anything is cut when the link has no paired
            // node.
            RwiElement       refOldModel = rwiModel.findElement(((RwiPropertyMap)link).getProperty("refFrom"));
            if  (refOldModel == null)
            {
                throw new XmlMessageException("*.error.unknown");
            }
            // cut model to paste again

            RwiElement       refNewModel = refOldModel.cut();

            // Same choice of reference type as in createOutgoingLink, made from the unchanged
            // destination.
            String refShapeType = "xmlElementRef";
            if ("xmlModelGroup".equals(((RwiPropertyMap)dstModel).getProperty("$shapeType")))
            {
                refShapeType = "xmlModelGroupRef";
            }
            String             nodeName = ((RwiPropertyMap)dstModel).getProperty("$name");
            RwiPropertyMap newMap = ((RwiNode)srcModel).createSubnode(refShapeType);

            // Pasting the cut node back into the old source restores the previous state before the
            // error is raised.
            if  (newMap == null)
            {
                // cannot create, restore the old one
                ((RwiContainer)srcOldModel).paste(refNewModel, null, true);
                throw new XmlMessageException("reference.error.cannotcreate",
                                              new String [] {nodeName}
                                              );
            }

            // On a refused name the new node is deleted and the old one is pasted back, in that
            // order.
            if  (!newMap.canSetProperty("$name", nodeName))
            {
                // delete newly created node and restore the old one

                ((RwiNode)newMap).delete();
                ((RwiContainer)srcOldModel).paste(refNewModel, null, true);
                throw new XmlMessageException("reference.error.cannotcreate",
                                              new String [] {nodeName}
                                              );
            }
            // On success the cut node is not pasted anywhere, so the reference leaves the old
            // source.
            newMap.setProperty("$name",     nodeName);

            // The occurrence is taken from the link's "$occurs" property; if the new node refuses
            // it, for example because it is absent, "?" is used.
            String occursValue = ((RwiPropertyMap)link).getProperty("$occurs");

            if  (newMap.canSetProperty("$occurs",
                                                         occursValue))
            {
                newMap.setProperty("$occurs",
                                                     occursValue);
            }
            else
            {
                newMap.setProperty("$occurs",
                                                     "?");
            }

            // if source is element --- set content to children or mixed
            if ("xmlElement".equals(((RwiPropertyMap)srcModel).getProperty("$shapeType")))
            {
                String sourceContentValue = ((RwiPropertyMap)srcModel).getProperty("$content");

                // Same content rule as in createOutgoingLink, applied to the new source.
                if  (!"xmlModelGroupRef".equals(refShapeType) &&
                     !"empty".equals(sourceContentValue) &&
                     !"children".equals(sourceContentValue))
                {
                    // must be mixed if the content was not set to empty or children
                    ((RwiPropertyMap)srcModel).setProperty("$content",
                                                      "mixed");
                }
                else
                {
                    ((RwiPropertyMap)srcModel).setProperty("$content",
                                                      "children");
                }
            }

            ((RwiPropertyMap)link).setProperty("refFrom", newMap.getProperty("$uniqueName"));

            ((RwiLinkEx)link).setSourceDefault(srcModel);
        }
        catch (XmlMessageException e)
        {
            // Every failure that was raised through XmlMessageException is printed and leaves the
            // link on its old source.
            IdeMessageManagerAccess.printMessage(3, e.getMessage());
        }

    }
}
