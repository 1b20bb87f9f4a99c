/*
 * Builds the .per entry for one UML classifier. The constructor decides whether the class is
 * persistent and collects its exportable attributes, with their persistence types, into two
 * parallel vectors. Problems are reported through the Complainer, and links that carry a
 * persistence role are added to a relationship list shared by the whole project. printMe later
 * writes the Class block through Buffer's static indent, so each pushIndent it makes is matched by
 * a popIndent. Supertype lookup asks the Collector singleton, so every record should be registered
 * there before printMe runs.
 */
package com.cyrenia.modules.powertier;

import com.cyrenia.openapi.uml.UMLAssociation;
import com.cyrenia.openapi.uml.UMLAttribute;
import com.cyrenia.openapi.uml.UMLClass;
import com.cyrenia.openapi.uml.UMLClassifier;
import com.cyrenia.openapi.uml.UMLElement;
import com.cyrenia.openapi.uml.UMLGeneralizableElement;
import com.cyrenia.openapi.uml.UMLGeneralization;
import com.cyrenia.openapi.uml.enum_.UMLAssociationEnumeration;
import com.cyrenia.openapi.uml.enum_.UMLAttributeEnumeration;
import com.cyrenia.openapi.uml.enum_.UMLGeneralizationEnumeration;

import java.util.Vector;

/**
 * The .per entry of one class. A class is persistent (considerable) when it carries one of the
 * class persistence tags or has an attribute with a persistent type or the primary key tag. Its
 * attributes are the non-static, non-transient ones whose type maps to a persistence type (or
 * that name one); its association links with a persistence role are added to the project's
 * relationship list.
 */
class ClassRecord implements Record
{
  /**
   * Any one of these tags on the class makes it persistent, even if none of its attributes is
   * tagged.
   */
  private static final String[] CLASS_TAGS = {
    PersistenceTags.TABLE_NAME, PersistenceTags.FILENAME_ROOT, PersistenceTags.EXISTING_TABLE,
    PersistenceTags.READONLY, PersistenceTags.DISTRIBUTION_OPTION
  };

  private Complainer myComplainer = Complainer.getInstance();
  private UMLClassifier myClass;
  /**
   * The caller owns this list, and every ClassRecord of the export appends to it. Duplicates are
   * avoided through contains, which depends on how RelationshipRecord defines equality.
   */
  private Vector myProjectRelationships;
  /** Persistent attributes, with their persistence types in myTypes */
  private Vector myAttributes = new Vector();
  /**
   * Parallel to myAttributes: index i holds the persistence type of attribute i. Both are appended
   * together, so their sizes stay equal.
   */
  private Vector myTypes = new Vector();
  private boolean myConsiderable = false;
  private boolean myErrors = false;

  public ClassRecord (UMLClassifier klazz, Vector projectRelationships)
  {
    myClass = klazz;
    myProjectRelationships = projectRelationships;

    // A classifier that is not a UMLClass keeps myConsiderable false and no attributes. It also
    // adds no relationships.
    if (!(klazz instanceof UMLClass)) {
      return;
    }
    for (int i = 0; i < CLASS_TAGS.length; i++) {
      if (klazz.hasProperty(CLASS_TAGS[i])) {
        myConsiderable = true;
      }
    }

    for (UMLAttributeEnumeration attrs = klazz.attributes(); attrs.hasMoreElements(); ) {
      UMLAttribute attr = attrs.nextUMLAttribute();
      String type = attr.getProperty(PersistenceTags.PERSISTENT_TYPE);
      // The considerable flag is set before the static/transient check below. So a tagged static
      // attribute still makes the class persistent, even though that attribute is not exported.
      boolean tagged = (type != null && type.length() > 0) || attr.hasProperty(PersistenceTags.PRIMARY_KEY);
      if (tagged) {
        myConsiderable = true;
      }
      if (attr.isStatic() || attr.isTransient()) {
        continue;
      }
      if (type == null || type.length() == 0) {
        // Without an explicit type tag, the attribute's type name is mapped. A missing type object
        // passes null to convert.
        type = PersistenceType.convert(attr.getType() != null ? attr.getType().getName() : null);
      }
      // An untagged attribute whose type has no mapping is dropped silently. Only tagged ones are
      // reported as errors.
      if (type == null) {
        // An attribute marked persistent must have a type PowerTier knows.
        if (tagged) {
          myComplainer.error("Attribute " + klazz.getName() + "." + attr.getName()
                             + " has no persistence type for " + attr.getTypeExpression());
          myErrors = true;
        }
        continue;
      }
      myAttributes.addElement(attr);
      myTypes.addElement(type);
    }

    // A non-persistent class still keeps its collected attributes. It gets no primary-key warning
    // and adds no relationships.
    if (!myConsiderable) {
      return;
    }
    // Only collected attributes are checked. A static or transient primary key therefore does not
    // count, and the warning is still given.
    if (!hasPrimaryKey()) {
      myComplainer.warning("Persistent class " + klazz.getName() + " has no primary key attribute");
    }

    // Relationships are taken from the client side only, so each link is listed once.
    for (UMLAssociationEnumeration links = klazz.associations(); links.hasMoreElements(); ) {
      UMLAssociation link = links.nextUMLAssociation();
      // Only links where this class is the source are kept. The same association seen from its
      // target class is skipped.
      if (link.getSource() != klazz || !link.hasProperty(PersistenceTags.PERSISTENCE_ROLE)) {
        continue;
      }
      RelationshipRecord record = new RelationshipRecord(link);
      if (!projectRelationships.contains(record)) {
        projectRelationships.addElement(record);
      }
    }
  }

  private boolean hasPrimaryKey ()
  {
    for (int i = 0; i < myAttributes.size(); i++) {
      if (((UMLAttribute)myAttributes.elementAt(i)).hasProperty(PersistenceTags.PRIMARY_KEY)) {
        return true;
      }
    }
    return false;
  }

  public String getName ()
  {
    return myClass.getName();
  }

  Vector getProjectRelationships ()
  {
    return myProjectRelationships;
  }

  public boolean hasErrors ()
  {
    return myErrors;
  }

  public boolean isConsiderable ()
  {
    return myConsiderable;
  }

  /** The first supertype that is a persistent class of this export, or null. */
  private String getPersistentSuperClass ()
  {
    // Takes the first non-implementation generalization whose supertype name has a ClassRecord in
    // the Collector. Interface implementations and supertypes outside the export are passed over.
    for (UMLGeneralizationEnumeration gens = ((UMLGeneralizableElement)myClass).generalizations();
         gens.hasMoreElements(); ) {
      UMLGeneralization gen = gens.nextUMLGeneralization();
      UMLGeneralizableElement sup = gen.getSupertype();
      if (!gen.isImplementation() && sup != null
          && Collector.getInstance().getClassRecord(((UMLElement)sup).getName()) != null) {
        return ((UMLElement)sup).getName();
      }
    }
    return null;
  }

  static String quoted (String str)
  {
    // Trims the value and wraps it in quotes. For example, "  Order " becomes "\"Order\"", and
    // null becomes "\"\"".
    return "\"" + (str == null ? "" : str.trim()) + "\"";
  }

  /** A string tag as a quoted entry, left out when not set. */
  static void appendString (StringBuffer out, UMLElement element, String tag, String keyword)
  {
    String value = element.getProperty(tag);
    // Values that are only whitespace count as unset, so no line is written for them.
    if (value != null && value.trim().length() > 0) {
      Buffer.appendiln(out, keyword + " " + quoted(value) + ";");
    }
  }

  /** A value tag written as it is, left out when not set. */
  static void appendValue (StringBuffer out, UMLElement element, String tag, String keyword)
  {
    String value = element.getProperty(tag);
    if (value != null && value.trim().length() > 0) {
      Buffer.appendiln(out, keyword + " " + value.trim() + ";");
    }
  }

  /** A flag tag written as True when present. */
  static void appendFlag (StringBuffer out, UMLElement element, String tag, String keyword)
  {
    if (element.hasProperty(tag)) {
      Buffer.appendiln(out, keyword + " True;");
    }
  }

  public void printMe (StringBuffer out)
  {
    Buffer.appendiln(out, "Class " + getName());
    Buffer.appendiln(out, "{");
    // The outer indent is saved here before four spaces are added, and the popIndent at the end
    // restores it. Starting from "", class entries get four spaces and attribute entries get
    // eight.
    Buffer.pushIndent();
    Buffer.setIndent(Buffer.getIndent() + "    ");

    String table = myClass.getProperty(PersistenceTags.TABLE_NAME);
    // Without a table-name tag, or when that tag is blank, the class name is used as the table
    // name.
    Buffer.appendiln(out, "TableName " + quoted(table != null && table.trim().length() > 0 ? table : getName()) + ";");
    appendString(out, myClass, PersistenceTags.FILENAME_ROOT, "FileNameRoot");
    appendFlag(out, myClass, PersistenceTags.EXISTING_TABLE, "ExistingTable");
    appendFlag(out, myClass, PersistenceTags.READONLY, "ReadOnly");
    appendValue(out, myClass, PersistenceTags.DISTRIBUTION_OPTION, "DistributionOption");
    String superClass = getPersistentSuperClass();
    if (superClass != null) {
      Buffer.appendiln(out, "SuperClass " + superClass + ";");
    }

    for (int i = 0; i < myAttributes.size(); i++) {
      UMLAttribute attr = (UMLAttribute)myAttributes.elementAt(i);
      Buffer.appendiln(out, "Attribute " + attr.getName());
      Buffer.appendiln(out, "{");
      // Each attribute block nests one level deeper. Its popIndent restores the class level before
      // the closing brace is written.
      Buffer.pushIndent();
      Buffer.setIndent(Buffer.getIndent() + "    ");
      // The type stored at the same index when the attribute was collected. It is either the tag
      // value or the converted type name.
      Buffer.appendiln(out, "Type " + myTypes.elementAt(i) + ";");
      appendString(out, attr, PersistenceTags.COLUMN_NAME, "ColumnName");
      appendString(out, attr, PersistenceTags.COLUMN_NAMES, "ColumnNames");
      appendFlag(out, attr, PersistenceTags.PRIMARY_KEY, "PrimaryKey");
      appendFlag(out, attr, PersistenceTags.NULL_ALLOWED, "NullAllowed");
      appendFlag(out, attr, PersistenceTags.OPTIMISTIC_CONTROL, "OptimisticControl");
      appendString(out, attr, PersistenceTags.DEFAULT_VALUE, "DefaultValue");
      appendValue(out, attr, PersistenceTags.DOMAIN_MIN, "DomainMin");
      appendValue(out, attr, PersistenceTags.DOMAIN_MAX, "DomainMax");
      appendString(out, attr, PersistenceTags.QUERIES, "Queries");
      appendValue(out, attr, PersistenceTags.HOOKS, "Hooks");
      Buffer.popIndent();
      Buffer.appendiln(out, "}");
    }

    // This restores the indent saved before the class body, so the next record starts at the
    // caller's level.
    Buffer.popIndent();
    Buffer.appendiln(out, "}");
  }
}
