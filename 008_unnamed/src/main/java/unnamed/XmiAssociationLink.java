package unnamed;

import com.cyrenia.openapi.rwi.RwiPropertyMap;

import java.util.Vector;

/**
 * Builds an RWI link for a UML association from its two connection ends, choosing link kind and
 * direction from navigability and aggregation of each end.
 */
public class XmiAssociationLink extends BaseLink implements LinkBuilder {

  public XmiAssociationLink(XmiModelElement association) throws ModelException {
    super(association);
    linkType = "AssociationLink";
    // Only the first two connection ends are read; an association with fewer than two ends throws
    // here, before any link is made.
    Vector associationEnds = element.getChildrenAt
                                     ("Foundation.Core.Association.connection");
    XmiModelElement f = (XmiModelElement)associationEnds.elementAt(0);
    XmiModelElement j = (XmiModelElement)associationEnds.elementAt(1);
    // between an actor and a use case: the communication a use case diagram draws
    String ends = f.getSubElement("Foundation.Core.AssociationEnd.type").getTypeName() + " " + j.getSubElement("Foundation.Core.AssociationEnd.type").getTypeName();
    if (ends.matches("Behavioral_Elements.Use_Cases.(Actor .*UseCase|UseCase .*Actor)"))
      linkType = "CommunicatesLink";

    // The string comparisons are on attribute values, so any value other than exactly "true"
    // counts as not navigable.
    boolean f1 = f.getAttribute
                 ("Foundation.Core.AssociationEnd.isNavigable").equals("true");
    boolean f2 = j.getAttribute
                 ("Foundation.Core.AssociationEnd.isNavigable").equals("true");
    boolean g1 = !(f.getAttribute
                 ("Foundation.Core.AssociationEnd.aggregation").equals("none"));
    boolean g2 = !(j.getAttribute
                 ("Foundation.Core.AssociationEnd.aggregation").equals("none"));
    // Composite is read from either end; a composite marker on f or j yields
    // "aggregationByValue".
    boolean composite = false;
    if (f.getAttribute("Foundation.Core.AssociationEnd.aggregation").equals
                                                                  ("composite")
        || j.getAttribute("Foundation.Core.AssociationEnd.aggregation").equals
                                                                  ("composite"))
      composite = true;

    //If both navigable or neither navigable
    if ((f1 && f2) || (!f1 && !f2)) {
      //and neither is aggregate
      if (!g1 && !g2) {
        //f is the client, j is the supplier
        sourceEnd = f.getSubElement
                                      ("Foundation.Core.AssociationEnd.type");
        // createLink needs the classifier types of the ends, because it looks them up in
        // ElementBuilder.elementsById by id.
        targetEnd = j.getSubElement
                                      ("Foundation.Core.AssociationEnd.type");
        try {
          createLink();
          // After the link exists, the fields are switched back to the association ends themselves
          // so applyProperties reads multiplicity, role name and qualifiers from the ends, not
          // from the classes.
          sourceEnd = f;
          targetEnd = j;
          ((RwiPropertyMap)link).setProperty("undirected", true);
        } catch(Exception e) { e.printStackTrace(); }
      }
      else {
        //either f or j is aggregate
        if (g1) {
          //f is the container, j is the part
          sourceEnd = f.getSubElement
                                      ("Foundation.Core.AssociationEnd.type");
          // The aggregate end becomes the RWI source, so the container is always the outgoing side
          // of an aggregation link.
          targetEnd = j.getSubElement
                                      ("Foundation.Core.AssociationEnd.type");
          try {
            createLink();
            if (composite)
              ((RwiPropertyMap)link).setProperty
                                           ("link", "aggregationByValue");
            else
              ((RwiPropertyMap)link).setProperty("link", "aggregation");
            sourceEnd = f;
            targetEnd = j;
            ((RwiPropertyMap)link).setProperty("undirected", true);
          } catch(Exception e) { e.printStackTrace(); }
        }
        else if (g2) {
          //j is the container, f is the part
          sourceEnd = j.getSubElement
                                      ("Foundation.Core.AssociationEnd.type");
          targetEnd = f.getSubElement
                                      ("Foundation.Core.AssociationEnd.type");
          try {
            createLink();
            if (composite)
              ((RwiPropertyMap)link).setProperty
                                           ("link", "aggregationByValue");
            else
              ((RwiPropertyMap)link).setProperty("link", "aggregation");
            sourceEnd = j;
            targetEnd = f;
            ((RwiPropertyMap)link).setProperty("undirected", true);
          } catch(Exception e) { e.printStackTrace(); }
        }
      }
    }
    else {
      //exactly one end is navigable
      //f1 must be true (and f2 false) or f2 must be true (and f1 false)
      if (f1) {
        // If both ends are aggregate, g1 wins and f is treated as the container.
        if (!g1 && !g2) {
          //neither is aggregate
          sourceEnd = j.getSubElement
                                      ("Foundation.Core.AssociationEnd.type");
          // The navigable end f is the target, so the directed link points from j towards f.
          targetEnd = f.getSubElement
                                      ("Foundation.Core.AssociationEnd.type");
          try {
            createLink();
            ((RwiPropertyMap)link).setProperty("directed", true);
            sourceEnd = j;
            targetEnd = f;
          } catch(Exception e) { e.printStackTrace(); }
        }
        else if (g1) {
          //f is container, j is part
          sourceEnd = f.getSubElement
                                      ("Foundation.Core.AssociationEnd.type");
          // Here the aggregate f is the source yet f is also the navigable end, so the navigation
          // arrow and the link direction disagree and the link is marked undirected.
          targetEnd = j.getSubElement
                                      ("Foundation.Core.AssociationEnd.type");
          try {
            createLink();
            if (composite)
              ((RwiPropertyMap)link).setProperty
                                           ("link", "aggregationByValue");
            else
              ((RwiPropertyMap)link).setProperty("link", "aggregation");
            ((RwiPropertyMap)link).setProperty("undirected", true);
            sourceEnd = f;
            targetEnd = j;
          } catch(Exception e) { e.printStackTrace(); }
        }
        else if (g2) {
          //j is container, f is part
          sourceEnd = j.getSubElement
                                      ("Foundation.Core.AssociationEnd.type");
          // Container j is the source and f is navigable, so the direction from j to f matches and
          // the link is marked directed.
          targetEnd = f.getSubElement
                                      ("Foundation.Core.AssociationEnd.type");
          try {
            createLink();
            if (composite)
              ((RwiPropertyMap)link).setProperty
                                          ("link", "aggregationByValue");
            else
              ((RwiPropertyMap)link).setProperty("link", "aggregation");
            ((RwiPropertyMap)link).setProperty("directed", true);
            sourceEnd = j;
            targetEnd = f;
          } catch(Exception e) { e.printStackTrace(); }
        }
      }
      else if (f2) {
        // Mirror of the f1 branch: j is navigable, so a plain association runs from f to j and is
        // directed.
        if (!g1 && !g2) {
          //neither is aggregate
          sourceEnd = f.getSubElement
                                      ("Foundation.Core.AssociationEnd.type");
          targetEnd = j.getSubElement
                                      ("Foundation.Core.AssociationEnd.type");
          try {
            createLink();
            ((RwiPropertyMap)link).setProperty("directed", true);
            sourceEnd = f;
            targetEnd = j;
          } catch(Exception e) { e.printStackTrace(); }
        }
        else if (g1) {
          //f is container, j is part
          sourceEnd = f.getSubElement
                                      ("Foundation.Core.AssociationEnd.type");
          // Container f is the source and j is navigable, so direction agrees and the link is
          // directed.
          targetEnd = j.getSubElement
                                      ("Foundation.Core.AssociationEnd.type");
          try {
            createLink();
            if (composite)
              ((RwiPropertyMap)link).setProperty
                                         ("link", "aggregationByValue");
            else
              ((RwiPropertyMap)link).setProperty("link", "aggregation");
            ((RwiPropertyMap)link).setProperty("directed", true);
            sourceEnd = f;
            targetEnd = j;
          } catch(Exception e) { e.printStackTrace(); }
        }
        else if (g2) {
          //j is container, f is part
          sourceEnd = j.getSubElement
                                      ("Foundation.Core.AssociationEnd.type");
          // Container j is the source while j is also the navigable end, so the link is
          // undirected.
          targetEnd = f.getSubElement
                                      ("Foundation.Core.AssociationEnd.type");
          try {
            createLink();
            if (composite)
              ((RwiPropertyMap)link).setProperty
                                           ("link", "aggregationByValue");
            else
              ((RwiPropertyMap)link).setProperty("link", "aggregation");
            ((RwiPropertyMap)link).setProperty("undirected", true);
            sourceEnd = j;
            targetEnd = f;
          } catch(Exception e) { e.printStackTrace(); }
        }
      }
    }
  }

  /**
   * Joins qualifiers as "Type name;" items separated by a space, e.g. two qualifiers "int id" and
   * "String key" give "int id; String key;".
   */
  private String formatQualifiers(Vector qualifiers)
  {
    String s = "";
    for (int i = 0; i < qualifiers.size(); i++)
    {
      if (!s.equals("")) s += " ";

      XmiModelElement qualifier = (XmiModelElement)qualifiers.elementAt(i);
      try
      {
        // A missing or unreadable qualifier type is skipped, but the finally block still appends
        // the qualifier name so no qualifier is dropped.
        XmiModelElement type = qualifier.getSubElement
                                  ("Foundation.Core.StructuralFeature.type");
        if (type != null)
          s += type.getAttribute("Foundation.Core.ModelElement.name") + " ";
      }
      catch(ModelException e) {}
      finally
      {
        s += qualifier.getAttribute
                       ("Foundation.Core.ModelElement.name") + ";";
      }
    }

    return s;
  }

  /**
   * Called after all links are built; copies cardinality, roles, association-class name,
   * qualifiers and tagged values onto the link.
   */
  public void applyProperties() {
    try {
      String client_cardinality =
          sourceEnd.getAttribute
              ("Foundation.Core.AssociationEnd.multiplicity");

      String supplier_cardinality =
          targetEnd.getAttribute
              ("Foundation.Core.AssociationEnd.multiplicity");

      ((RwiPropertyMap)link).setProperty
              ("clientCardinality", client_cardinality);
      ((RwiPropertyMap)link).setProperty
              ("supplierCardinality", supplier_cardinality);
      ((RwiPropertyMap)link).setProperty
              ("clientRole",
                sourceEnd.getAttribute("Foundation.Core.ModelElement.name"));
      ((RwiPropertyMap)link).setProperty
              ("supplierRole",
                targetEnd.getAttribute("Foundation.Core.ModelElement.name"));

      // For an association class the class name goes into associationAsClass instead of a label;
      // createLink leaves the label unset for that case.
      if (element.getTypeName().equals("Foundation.Core.AssociationClass"))
      {
        ((RwiPropertyMap)link).setProperty
          ("associationAsClass", element.getAttribute
                                  ("Foundation.Core.ModelElement.name"));
      }

      // A failure in qualifiers or tagged values must not stop registration, so registerLink runs
      // in finally.
      try
      {
        //get the qualifiers of the client end
        Vector clientQualifierList =
          sourceEnd.getChildrenAt
                                 ("Foundation.Core.AssociationEnd.qualifier");
          if (clientQualifierList != null && !clientQualifierList.isEmpty())
          {
            String qualifiers = formatQualifiers(clientQualifierList);
            ((RwiPropertyMap)link).setProperty("clientQualifier", qualifiers);
          }

        //get the qualifiers of the supplier end
        Vector supplierQualifierList =
          targetEnd.getChildrenAt
                                 ("Foundation.Core.AssociationEnd.qualifier");
        if (supplierQualifierList != null && !supplierQualifierList.isEmpty())
        {
          String qualifiers = formatQualifiers(supplierQualifierList);
          ((RwiPropertyMap)link).setProperty("supplierQualifier", qualifiers);
        }

        applyTaggedValues();
      }
      catch(Exception e) {}
      finally {
        registerLink();
      }
    } catch (Exception e) {}
  }
}
