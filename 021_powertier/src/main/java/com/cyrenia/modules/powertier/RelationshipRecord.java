/*
 * Wraps one association link and writes its .per entry. The entry's name and both ends come from
 * the link's source and destination names. Whether the link is written depends on the Collector
 * singleton, so the class records of the same export must be put there before printMe runs. Output
 * goes to the caller's StringBuffer, using Buffer's static indent. Two records are equal only when
 * they wrap the same link object.
 */
package com.cyrenia.modules.powertier;

import com.cyrenia.openapi.uml.UMLAssociation;

/**
 * The .per entry of an association link between two persistent classes: a Relationship with
 * its arcs, cardinalities and delete actions, or a ForeignKey, as the link's persistence role
 * says. A link whose other end is not a persistent class of the export is left out with a
 * warning.
 */
class RelationshipRecord implements Record
{
  private UMLAssociation myLink;

  public RelationshipRecord (UMLAssociation link)
  {
    myLink = link;
  }

  private String getClientName ()
  {
    return myLink.getSource() != null ? myLink.getSource().getName() : null;
  }

  private String getSupplierName ()
  {
    return myLink.getDest() != null ? myLink.getDest().getName() : null;
  }

  public String getName ()
  {
    // For a link from Account to Customer this gives "Account_Customer". A missing end becomes the
    // text "null" in the name.
    return getClientName() + "_" + getSupplierName();
  }

  public boolean isConsiderable ()
  {
    // Collector returns null for a null name, so a link with a missing end is never considerable.
    // Only classes recorded for the current export count.
    return Collector.getInstance().getClassRecord(getClientName()) != null
        && Collector.getInstance().getClassRecord(getSupplierName()) != null;
  }

  public boolean equals (Object o)
  {
    // Equality uses reference identity of the link, which matches hashCode because equal records
    // wrap the same link.
    return o instanceof RelationshipRecord && ((RelationshipRecord)o).myLink == myLink;
  }

  public int hashCode ()
  {
    return myLink.hashCode();
  }

  public void printMe (StringBuffer out)
  {
    if (!isConsiderable()) {
      Complainer.getInstance().warning("Link " + getName() + " is left out: both ends must be persistent classes");
      // A left-out link writes nothing at all to the buffer.
      return;
    }
    String role = myLink.getProperty(PersistenceTags.PERSISTENCE_ROLE);
    // Any role other than the foreign-key tag, including an absent one, produces a Relationship.
    boolean foreignKey = PersistenceTags.FOREIGNKEY.equals(role);
    Buffer.appendiln(out, (foreignKey ? PersistenceTags.FOREIGNKEY : PersistenceTags.RELATIONSHIP) + " " + getName());
    Buffer.appendiln(out, "{");
    // The body lines are written with the indent four spaces longer than the braces. The popIndent
    // before the closing brace restores the outer indent for the closing brace and for the next
    // entry.
    Buffer.pushIndent();
    Buffer.setIndent(Buffer.getIndent() + "    ");
    if (foreignKey) {
      Buffer.appendiln(out, "Referencing " + getClientName() + ";");
      Buffer.appendiln(out, "Referenced " + getSupplierName() + ";");
      // Only the presence of the tag counts here; its value is never read.
      Buffer.appendiln(out, "Identifying " + (myLink.hasProperty(PersistenceTags.IDENTIFYING) ? "True" : "False") + ";");
    }
    else {
      Buffer.appendiln(out, "Client " + getClientName() + ";");
      ClassRecord.appendString(out, myLink, PersistenceTags.CLIENT_RELATION_ARC, "ClientRelationArc");
      ClassRecord.appendString(out, myLink, PersistenceTags.CLIENT_CARDINALITY, "ClientCardinality");
      ClassRecord.appendString(out, myLink, PersistenceTags.CLIENT_ROLE, "ClientRole");
      ClassRecord.appendString(out, myLink, PersistenceTags.CLIENT_QUALIFIER, "ClientQualifier");
      Buffer.appendiln(out, "Supplier " + getSupplierName() + ";");
      ClassRecord.appendString(out, myLink, PersistenceTags.SUPPLIER_RELATION_ARC, "SupplierRelationArc");
      ClassRecord.appendString(out, myLink, PersistenceTags.SUPPLIER_CARDINALITY, "SupplierCardinality");
      ClassRecord.appendString(out, myLink, PersistenceTags.SUPPLIER_QUALIFIER, "SupplierQualifier");
      ClassRecord.appendValue(out, myLink, PersistenceTags.DELETE_ACTION_SRC, "DeleteActionSrc");
      ClassRecord.appendValue(out, myLink, PersistenceTags.DELETE_ACTION_DST, "DeleteActionDst");
    }
    Buffer.popIndent();
    Buffer.appendiln(out, "}");
  }
}
