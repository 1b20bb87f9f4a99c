/*
 * Supplies shared enumerations that are always empty: hasMoreElements always returns false and
 * nextElement always returns null. A static initializer creates one instance of each typed variant
 * when the class loads, and the getters return those same instances. Each typed next method casts
 * the inherited null to its type, so it also returns null without throwing. The instances hold no
 * state of their own, so one object can serve every caller. Property enumerations derive directly
 * from this class, diagram, node and package enumerations go through the container variant, and
 * the rest build on the element variant.
 */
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

public class RwiEnumerations implements Enumeration
{
	public static RwiNodeEnumeration nodeEnum;
	public static RwiContainerEnumeration containerEnum;
	public static RwiDiagramEnumeration diagramEnum;
	public static RwiElementEnumeration elementEnum;
	public static RwiPackageEnumeration packageEnum;
	public static RwiPropertyEnumeration propertyEnum;
	public static RwiLinkEnumeration linkEnum;
	public static RwiMemberEnumeration memberEnum;
	
	/**
	 * Creates all eight instances once per class load; they are reused by every getter call.
	 */
	static
	{
		RwiEnumerations.elementEnum = new ElementEnumImpl();
		RwiEnumerations.propertyEnum = new PropertyEnumImpl();
		RwiEnumerations.linkEnum = new LinkEnumImpl();
		RwiEnumerations.containerEnum = new ContainerEnumImpl();
		RwiEnumerations.packageEnum = new PackageEnumImpl();
		RwiEnumerations.nodeEnum = new NodeEnumImpl();
		RwiEnumerations.diagramEnum = new DiagramEnumImpl();
		RwiEnumerations.memberEnum = new MemberEnumImpl();
	}

	/**
	 * Always false, so any loop over these enumerations exits at once.
	 */
	public boolean hasMoreElements()
	{
		return false;
	}

	/**
	 * Always null; the typed subclasses pass this value through their casts.
	 */
	public Object nextElement()
	{
		return null;
	}

	public static RwiContainerEnumeration getContainerEnum()
	{
		return (RwiEnumerations.containerEnum);
	}

	public static RwiDiagramEnumeration getDiagramEnum()
	{
		return (RwiEnumerations.diagramEnum);
	}

	public static RwiElementEnumeration getElementEnum()
	{
		return (RwiEnumerations.elementEnum);
	}

	public static RwiLinkEnumeration getLinkEnum()
	{
		return (RwiEnumerations.linkEnum);
	}

	public static RwiMemberEnumeration getMemberEnum()
	{
		return (RwiEnumerations.memberEnum);
	}

	public static RwiNodeEnumeration getNodeEnum()
	{
		return (RwiEnumerations.nodeEnum);
	}

	public static RwiPackageEnumeration getPackageEnum()
	{
		return (RwiEnumerations.packageEnum);
	}

	public static RwiPropertyEnumeration getPropertyEnum()
	{
		return (RwiEnumerations.propertyEnum);
	}

	/**
	 * Adds only the container-typed next method on top of the element variant; the diagram, node
	 * and package variants extend this class.
	 */
	private static class ContainerEnumImpl extends RwiEnumerations.ElementEnumImpl implements RwiContainerEnumeration
	{
		public RwiContainer nextRwiContainer()
		{
			return ((RwiContainer) super.nextElement());
		}
	}

	private static class DiagramEnumImpl extends RwiEnumerations.ContainerEnumImpl implements RwiDiagramEnumeration
	{
		public RwiDiagram nextRwiDiagram()
		{
			return ((RwiDiagram) super.nextElement());
		}
	}

	/**
	 * Root of the typed variants except the property one, which extends RwiEnumerations directly
	 * because properties are not elements.
	 */
	private static class ElementEnumImpl extends RwiEnumerations implements RwiElementEnumeration
	{
		public RwiElement nextRwiElement()
		{
			return ((RwiElement) super.nextElement());
		}
	}

	private static class LinkEnumImpl extends RwiEnumerations.ElementEnumImpl implements RwiLinkEnumeration
	{
		public RwiLink nextRwiLink()
		{
			return ((RwiLink) super.nextElement());
		}
	}

	private static class MemberEnumImpl extends RwiEnumerations.ElementEnumImpl implements RwiMemberEnumeration
	{
		public RwiMember nextRwiMember()
		{
			return ((RwiMember) super.nextElement());
		}
	}

	private static class NodeEnumImpl extends RwiEnumerations.ContainerEnumImpl implements RwiNodeEnumeration
	{
		public RwiNode nextRwiNode()
		{
			return ((RwiNode) super.nextElement());
		}
	}

	private static class PackageEnumImpl extends RwiEnumerations.ContainerEnumImpl implements RwiPackageEnumeration
	{
		public RwiPackage nextRwiPackage()
		{
			return ((RwiPackage) super.nextElement());
		}
	}

	/**
	 * Returns the inherited null cast to RwiProperty.
	 */
	private static class PropertyEnumImpl extends RwiEnumerations implements RwiPropertyEnumeration
	{
		public RwiProperty nextRwiProperty()
		{
			return ((RwiProperty) super.nextElement());
		}
	}
}
