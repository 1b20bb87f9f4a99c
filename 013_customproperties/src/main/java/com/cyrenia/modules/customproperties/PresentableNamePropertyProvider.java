/*
 * Exposes a read-only custom property, keyed by RwiExtendedProperties.PRESENTABLE_NAME, whose
 * value for each RWI element is the presentable name reported by the IDE resource manager; writes
 * are refused and setting a value does nothing.
 */
package com.cyrenia.modules.customproperties;

import com.cyrenia.openapi.ide.resource.IdeResourceManager;
import com.cyrenia.openapi.ide.resource.IdeResourceManagerAccess;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.extension.RwiPropertyProviderAdapter;

/**
 * Custom property provider for display name
 * for RWI elements
 */
public class PresentableNamePropertyProvider extends RwiPropertyProviderAdapter {

		/**
		 * Always false, in step with isPropertyWritable.
		 */
		public boolean canSetProperty(RwiPropertyMap element,String propertyValue){
			return false;
		}

		public String getProperty(RwiPropertyMap element){
			IdeResourceManager rManager = IdeResourceManagerAccess.getResourceManager();
			// The cast holds because isApplicable admits only RwiElement instances.
			return rManager.getPresentableName((RwiElement) element);
		}

		public String getPropertyName(){
			return RwiExtendedProperties.PRESENTABLE_NAME;
		}

		public boolean isApplicable(RwiPropertyMap element){
 			if (!(element instanceof RwiElement)){
 				return false;
 			}
			return true;
		}

		public boolean isPropertyReadable(RwiPropertyMap element){
			return true;
		}

		public boolean isPropertyWritable(RwiPropertyMap element){
			return false;
		}

		/**
		 * Does nothing, as the property is reported read-only.
		 */
		public void setProperty(RwiPropertyMap element,String propertyValue){
		}
}
