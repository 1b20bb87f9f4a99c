/*
 * Represents a fixed, read-only dependency link from a source class to a destination element.
 * Every editing hook refuses or does nothing. Identity rests on the source class and destination
 * pair: equals, hashCode and the unique name used as key all derive from it. Timestamp and
 * deletion state come from the source class.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.together.service.sci.SciElementEx;

public class AutodependencyLink extends LinkWrapper implements DesignNode {

	/**
	 * Set once from ConstantsUtil.next() when the class loads; getKind and getKindValue both
	 * return it.
	 */
	public static int kind =   ConstantsUtil.next();
	public RwiElement destination;
	public SciClass sourceClass;

	public AutodependencyLink(SciClass sc, RwiElement dest) {
		this.destination = dest;
		this.sourceClass = sc;
	}

	public boolean canDeleteDefault() {
		return false;
	}

	public boolean canSetDestinationDefault(RwiElement newDest) {
		return false;
	}

	public boolean acceptsAutomatic(String val) {
		return false;
	}

	public boolean canSetSourceDefault(RwiElement val) {
		return false;
	}

	public void deleteDefault() {
		return;
	}

	/**
	 * Equal only when both objects are exactly this class, with equal source classes and
	 * destinations that are both null or equal, so a subclass instance never equals an instance of
	 * this class.
	 */
	public boolean equals(Object other) {
		if (other == null) {
			return false;
		}
		if (this == other) {
			return true;
		}
		if (!getClass().equals(other.getClass())) {
			return false;
		}
		AutodependencyLink o = (AutodependencyLink) other;
		if (!sourceClass.equals(o.sourceClass)) {
			return false;
		}
		return (destination == null ? o.destination == null : destination.equals(o.destination));
	}

	public RwiElement getDestination() {
		return destination;
	}

	public int getKind() {
		return kind;
	}

	public Object getKey() {
		return this.getUniqueName();
	}

	/**
	 * Answers "automatic" with an empty string, matching hasProperty, which claims that name;
	 * other names go to the base wrapper.
	 */
	public String getProperty(String propertyName) {
		if ("automatic".equals(propertyName)) {
			return "";
		}
		return super.getProperty(propertyName);
	}

	/**
	 * Label of the autodependency connection is empty.
	 * 
	 * @return label.
	 */
	public String getLabel() {
		return "";
	}

	public String getTypeName() {
		return "DependencyLink";
	}

	/** A dependency link, whatever tags its source class holds. */
	public String getShapeType() {
		return getTypeName();
	}

	public String getDescription() {
		return "";
	}

	public RwiElement getSource() {
		return DiagramModel.getNodeWrapper(sourceClass);
	}

	public static int getKindValue() {
		return kind;
	}

	public long getTimeStamp() {
		return ((SciElementEx)sourceClass).getTimeStamp();
	}

	/**
	 * For source "A" and destination "B" the name is "AutodependencyA<Autodependency>B"; a link
	 * without a destination has no name, so getKey returns null too.
	 */
	public String getUniqueName() {
		if (this.destination == null) {
			return null;
		}
		StringBuffer id = new StringBuffer("Autodependency");
		id.append(sourceClass.getUniqueName());
		id.append("<Autodependency>");
		id.append(destination.getUniqueName());
		return id.toString();
	}

	public boolean hasProperty(String propertyName) {
		if ("automatic".equals(propertyName)) {
			return true;
		}
		return super.hasProperty(propertyName);
	}

	/**
	 * Kept consistent with equals: the source class hash plus the destination hash, or plus 0 when
	 * there is no destination.
	 */
	public int hashCode() {
		int hash = sourceClass.hashCode();
		return hash + (destination == null ? 0 : destination.hashCode());
	}

	/**
	 * A link without a destination counts as deleted whatever the state of its source.
	 */
	public boolean isDeleted() {
		if (this.destination == null) {
			return true;
		}
		return ((SciElementEx)sourceClass).isDeleted();
	}

	public void setDestinationDefault(RwiElement val) {
	}

	public void setTag(String val) {
	}

	public void setName(String val) {
	}

	public void setSourceDefault(RwiElement val) {
	}

	/** The link is shown for its source class. */
	public com.cyrenia.openapi.sci.SciObject getSciObject() {
		return sourceClass;
	}

}
