package unnamed;

import com.cyrenia.openapi.rwi.RwiContainer;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiLink;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.rwi.RwiProperty;
import com.cyrenia.openapi.rwi.enum_.RwiContainerEnumeration;
import com.cyrenia.openapi.rwi.enum_.RwiDiagramEnumeration;
import com.cyrenia.openapi.rwi.enum_.RwiElementEnumeration;
import com.cyrenia.openapi.rwi.enum_.RwiLinkEnumeration;
import com.cyrenia.openapi.rwi.enum_.RwiMemberEnumeration;
import com.cyrenia.openapi.rwi.enum_.RwiNodeEnumeration;
import com.cyrenia.openapi.rwi.enum_.RwiPackageEnumeration;
import com.cyrenia.openapi.rwi.enum_.RwiPropertyEnumeration;

import java.util.Enumeration;

/**
 * Enumeration that passes every call on to source; the nested classes add typed next methods for
 * the Rwi enumeration interfaces.
 */
public class RwiEnumerationWrapper implements Enumeration {
	public Enumeration source;
	
	public RwiEnumerationWrapper(Enumeration source) {
		this.source = source;
	}
	
	/**
	 * Each factory only wraps source: nothing is checked up front, so a wrong element type shows
	 * up as a ClassCastException from the typed next call.
	 */
	public static RwiContainerEnumeration asContainerEnumeration(Enumeration source) {
		return new ContainerEnumerator(source);
	}
	
	public static RwiDiagramEnumeration asDiagramEnumeration(Enumeration source) {
		return new DiagramEnumerator(source);
	}
	
	public static RwiElementEnumeration asElementEnumeration(Enumeration source) {
		return new ElementEnumerator(source);
	}
	
	public static RwiLinkEnumeration asLinkEnumeration(Enumeration source) {
		return new LinkEnumerator(source);
	}

	public static RwiMemberEnumeration asMemberEnumeration(Enumeration source) {
		return new MemberEnumerator(source);
	}
	
	public static RwiNodeEnumeration asNodeEnumeration(Enumeration source) {
		return new NodeEnumerator(source);
	}
	
	public static RwiPackageEnumeration asPackageEnumeration(Enumeration source) {
		return new PackageEnumerator(source);
	}
	
	public static RwiPropertyEnumeration asPropertyEnumeration(Enumeration source) {
		return new PropertyEnumerator(source);
	}
	
	
	public boolean hasMoreElements() {
		return source.hasMoreElements();
	}

	public Object nextElement() {
		return source.nextElement();
	}
	
	//Private classes
	private static class ElementEnumerator extends RwiEnumerationWrapper implements RwiElementEnumeration {
		public ElementEnumerator(Enumeration source) {
			super(source);
		}
		
		public RwiElement nextRwiElement() {
			return (RwiElement) super.nextElement();
		}
	}

	/**
	 * Each typed next method casts the same shared next element, so mixing nextElement and the
	 * typed calls moves through one sequence.
	 */
	private static class LinkEnumerator extends ElementEnumerator implements RwiLinkEnumeration {
		public LinkEnumerator(Enumeration source) {
			super(source);
		}
		
		public RwiLink nextRwiLink() {
			return (RwiLink) super.nextElement();
		}
	}

	private static class MemberEnumerator extends ElementEnumerator implements RwiMemberEnumeration {
		public MemberEnumerator(Enumeration source) {
			super(source);
		}
		
		public RwiMember nextRwiMember() {
			return (RwiMember) super.nextElement();
		}
	}
	
	private static class ContainerEnumerator extends ElementEnumerator implements RwiContainerEnumeration {
		public ContainerEnumerator(Enumeration source) {
			super(source);
		}
		
		public RwiContainer nextRwiContainer() {
			return (RwiContainer) super.nextElement();
		}
	}

	/**
	 * Node, package and diagram wrappers extend the container wrapper, so they also provide
	 * nextRwiContainer and nextRwiElement.
	 */
	private static class NodeEnumerator extends ContainerEnumerator implements RwiNodeEnumeration {
		public NodeEnumerator(Enumeration source) {
			super(source);
		}
		
		public RwiNode nextRwiNode() {
			return (RwiNode) super.nextElement();
		}
	}
	
	private static class PackageEnumerator extends ContainerEnumerator implements RwiPackageEnumeration {
		public PackageEnumerator(Enumeration source) {
			super(source);
		}
		
		public RwiPackage nextRwiPackage() {
			return (RwiPackage) super.nextElement();
		}
	}
	
	private static class DiagramEnumerator extends ContainerEnumerator implements RwiDiagramEnumeration {
		public DiagramEnumerator(Enumeration source) {
			super(source);
		}
		
		public RwiDiagram nextRwiDiagram() {
			return (RwiDiagram) super.nextElement();
		}
	}

	/**
	 * Properties are not Rwi elements, so this wrapper extends the base class directly.
	 */
	private static class PropertyEnumerator extends RwiEnumerationWrapper implements RwiPropertyEnumeration {
		public PropertyEnumerator(Enumeration source) {
			super(source);
		}
		
		public RwiProperty nextRwiProperty() {
			return (RwiProperty) super.nextElement();
		}
	}
}
