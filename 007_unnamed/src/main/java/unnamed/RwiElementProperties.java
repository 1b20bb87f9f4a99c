/*
 * Interface that joins RwiElementEx and DesignElement and adds property-name keys plus accessors
 * for a design element. The accessors cover its model kind and type, member, diagram and reference
 * names, value, index, tags and links, the reversed, referenced and read-only flags, path building
 * and renaming.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiLink;
import com.cyrenia.openapi.rwi.enum_.RwiLinkEnumeration;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciTagList;
import com.cyrenia.together.service.rwi.RwiElementEx;

public interface RwiElementProperties
	 extends RwiElementEx, DesignElement {
	public static String NAME = "name";
	public static String SHAPE_TYPE = "shapeType";
	public static String ASSOCIATES = "associates";
	public static String MODEL_TYPE = "__modelType";
	public static String MEMBER = "member";
	public static String LINK = "link";
	public static String NODE = "node";
	public static String DIAGRAM = "diagram";
	public static String REFERENCE = "reference";
	public static String REF = "__ref";
	/**
	 * REF_COPY holds the same key as REF, so both constants name one property.
	 */
	public static String REF_COPY = "__ref";
	public static String REVERSED = "__reversed";
	public static String TAGS = "__tags";
	public static String OPTIONS = "__options";
	public static String POSITIONS = "__positions";
	public static String RWI_REFERENCE= "__rwiReference";
	
	public boolean hasProperty(String name);
	public RwiLink createLink(String name, RwiElement element);
	public int getModelKind();
	public Object getValue();
	public int getIndex();
	public String getModelType();
	public String getMemberName();
	public SciObject getSciObject();
	public SciTagList getTags();
	public String getDiagramName();
	public String getReferenceName();
	public StringBuffer buildPath(String name);
	public boolean isReversed();
	public boolean isReferenced();
	public boolean isReadOnly();
	public RwiLinkEnumeration getLinks();
	public void setName(String name);
}
