package unnamed;

import com.cyrenia.openapi.rwi.RwiContainer;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiLink;
import com.cyrenia.openapi.rwi.RwiProperty;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.RwiVisitor;

/**
 * Read-only link element; canSetSource and canSetDestination return false and the setters do
 * nothing.
 */
public class IdlLinkElement extends AbstractElement implements RwiLink {
	public RwiProperty[] properties10;
	public RwiElement source;
	public RwiElement destination;
	public ElementFinder model;
	
	public IdlLinkElement(ElementFinder model, RwiContainer target, RwiElement source, RwiElement destination) {
		super(target, null, ((RwiPropertyMap) destination).getProperty("$fullName"));
		this.source = source;
		this.model = model;
		this.destination = destination;
	}

	/**
	 * This constructor leaves destination null, so getPropertyArray would fail when it reads the
	 * destination name.
	 */
	public IdlLinkElement(ElementFinder model, RwiContainer target, RwiElement source, String destinationId) {
		super(target, null, destinationId);
		this.source = source;
		this.model = model;
	}

	/**
	 * A null visitor is ignored and gives null.
	 */
	public Object accept(RwiVisitor visitor) {
		if (visitor != null) {
			return visitor.visitLink(this);
		}
		
		return null;
	}

	public boolean canSetDestination(RwiElement element) {
		return false;
	}

	public boolean canSetSource(RwiElement element) {
		return false;
	}

	public RwiElement getDestination() {
		return destination;
	}
	
	public RwiProperty[] getPropertyArray() {
		// The properties are built on the first call, reading the destination's "$name" at that
		// moment, and then cached.
		if (properties10 == null) {
			properties10 = new RwiProperty[4];
			properties10[0] = new NameProperty(((RwiPropertyMap) getDestination()).getProperty("$name"));
			properties10[1] = new IdlFullNameProperty(this);
			properties10[2] = new FileProperty(this, true);
			properties10[3] = new ShapeTypeProperty("GeneralizationLink");
		}

		return properties10;
	}
	
	public RwiElement getSource() {
		return source;
	}
	
	public void setDestination(RwiElement element) {}
	public void setSource(RwiElement element) {}
}
