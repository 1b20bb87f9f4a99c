/*
 * On the first resolve call, parses property propertyName into a String-valued query, then runs it
 * in a fresh DefaultContext on every call.
 */
package unnamed;

import com.cyrenia.component.query.DefaultContext;
import com.cyrenia.component.query.Query;
import com.cyrenia.together.service.config.util.PropertyUtil;
import com.cyrenia.together.service.configCore.ConfigCore;

public class DefaultPropertyQuery {
    public String propertyName;
    public Query query;
    public boolean resolved;
    public ConfigCore configCore;
    
    public DefaultPropertyQuery(String propertyName, ConfigCore configCore) {
	this.propertyName = propertyName;
	this.configCore = configCore;
	resolved = false;
    }

    public String resolve() {
	if (!resolved) {
	    Class cls = String.class;
	    
	    query = 
		PropertyUtil.parsePropertyValueAsQuery(configCore, propertyName, 
	                                           null, cls, cls.getName());
	    // resolved is set even when parsing gives null, so parsing is tried only once and each
	    // later call then returns null.
	    resolved = true;
	}

	if (query == null) return null;
	
	DefaultContext ctx = new DefaultContext();

	return (String)ctx.execute(query);
    }
}
