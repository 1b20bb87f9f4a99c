/*
 * Abstract inspector builder that registers itself at IDE startup. For a context holding exactly
 * one model element, it replaces the named inspector pages with components from the subclass. It
 * then adds the view page for selected references, and description, requirements and documentation
 * pages for the selected elements. Subclasses supply createComponent and may override
 * getComponentNames to add pages.
 */
package unnamed;

import com.cyrenia.modules.inspector.InspectorUtils;
import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.IdeStartup;
import com.cyrenia.openapi.ide.inspector.IdeInspector;
import com.cyrenia.openapi.ide.inspector.IdeInspectorBuilder;
import com.cyrenia.openapi.ide.inspector.IdeInspectorComponent;
import com.cyrenia.openapi.ide.inspector.IdeInspectorManagerAccess;
import com.cyrenia.openapi.ide.inspector.util.DocComponent;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiReference;
import com.cyrenia.openapi.util.RwiElementsUtil;

import java.beans.FeatureDescriptor;

public abstract class PropertiesInspectorBuilder
	implements IdeStartup, IdeInspectorBuilder,ImportConstants, XmlNodeTypes {
	
	public PropertiesInspectorBuilder() {
		super();
	}

	//Register this builder with the inspector manager
	public void autorun() {
		IdeInspectorManagerAccess.getInspectorManager().addInspectorBuilder(this);
	}

	//What can be used as context and given an inspector
	public boolean checkContext(IdeContext context) {
		RwiElement[] elements = com.cyrenia.openapi.util.RwiElementsUtil.getRwiElements(context);
		RwiReference[] references = RwiElementsUtil.getRwiReferences(context);
	 	if (elements == null) return false;
		return (elements != null);
	}
	
	/**
	 * May return null, which leaves any existing page of that name in place.
	 */
	public abstract IdeInspectorComponent createComponent(IdeContext context, String componentName);

	public String[] getComponentNames() {
		return new String[] { "Properties" };
	}
	//Create the inspector object and add its pages
	public IdeInspector buildInspector(IdeContext context, IdeInspector inspector) {
		if (checkContext(context)) {
  		RwiElement[] elements = com.cyrenia.openapi.util.RwiElementsUtil.getRwiElements(context);
  	  RwiReference[] references = com.cyrenia.openapi.util.RwiElementsUtil.getRwiReferences(context);
      // With zero or several elements no custom page is built, but the pages added below are still
      // added.
      if((elements != null) && (elements.length == 1)) {
     	  String[] componentNames = getComponentNames();
        for (int i=0; i<componentNames.length; i++) {
      		// The module's page takes the place of one of that name already there (the IDE's default page).
      		if (componentNames[i]!=null) {
      			IdeInspectorComponent component = createComponent(context, componentNames[i]);
   				if (component!=null) {
   				  if (inspector.findComponent(componentNames[i])!=null) inspector.removeComponent(inspector.findComponent(componentNames[i]));
   				  ((FeatureDescriptor)component).setName(componentNames[i]);
      			inspector.addComponent(component,null);
      		  }
      		}
          
        }
      }
      if(references != null) {
  			InspectorUtils.createViewPage(context, inspector, references);
  	  }
  	  if(elements != null) {
  			InspectorUtils.createDescriptionPage(context, inspector, elements);
  			InspectorUtils.createReqPage(context, inspector, elements);
  			// Only the first element gets a documentation component, even when several are
  			// selected.
  			if (elements.length > 0) inspector.addComponent(new DocComponent(elements[0]), null, 60D);
  		}
		}
		return inspector;
	}
}
