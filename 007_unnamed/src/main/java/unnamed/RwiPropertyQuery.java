/*
 * Parses property propertyName once into a String-valued query, using the resource manager's
 * default context. It then evaluates that query against each given element through an
 * RwiElementContextImpl.
 */
package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.together.service.config.util.PropertyUtil;
import com.cyrenia.together.service.configCore.ConfigCore;
import com.cyrenia.together.service.rwi.query.RwiElementContextImpl;

public class RwiPropertyQuery {
    public String propertyName;
    public Query query;
    public boolean resolved;
    public ConfigCore configCore;
    
    public RwiPropertyQuery(String propertyName, ConfigCore configCore) {
	this.propertyName = propertyName;
	this.configCore = configCore;
	resolved = false;
    }

    public String resolve(RwiElement element) {
	if (!resolved) {
	    Class cls = String.class;
	    
	    query = 
		PropertyUtil.parsePropertyValueAsQuery(configCore, propertyName, 
			                                ResourceManagerImpl.getDefaultContext(), 
			                                cls, cls.getName());
	    // resolved is set even for a null query, so a failed parse is not retried and every later
	    // call returns null.
	    resolved = true;
	}

	if (query == null) return null;
	
	Context ctx = new RwiElementContextImpl(element);

	return (String)ctx.execute(query);
    }
}
