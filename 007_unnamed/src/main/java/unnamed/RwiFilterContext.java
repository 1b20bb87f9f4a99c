/*
 * Query context that decides whether an RWI element passes the filters switched on in a
 * ConfigCore. The active filter queries are cached in activeQueries under a stale flag.
 * propertyChange clears the cache and sets the flag, and the next execute reloads from config
 * before evaluating. Both entry points are synchronized, so a clear cannot interleave with a run.
 */
package unnamed;

import com.cyrenia.component.query.DefaultContext;
import com.cyrenia.component.query.Query;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.util.properties.IPropertiesRO;
import com.cyrenia.openapi.util.properties.PropertyUtil;
import com.cyrenia.together.service.configCore.ConfigCore;
import com.cyrenia.together.service.configCore.ConfigCoreRO;
import com.cyrenia.together.service.rwi.query.RwiElementContext;
import com.cyrenia.together.service.rwiFilter.RwiFilter;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * A context used for filtering.
 * It is associated with a FilterQuerySource.
 * When queries are executed with this context, 
 * it determines filter queries that are activated and applies them to the
 * current RwiElement.
 * 
 * RwiFilterContext listens for changes in filter settings.
 * When filter settings change it clears its set of active queries.
 * After that it reloads filter settings with the next execute.
 *
 */
public class RwiFilterContext extends DefaultContext implements RwiFilter, PropertyChangeListener, RwiElementContext {

    public static final String STATE_PROPERTY = "state";

    public RwiElement element;
    public Hashtable activeQueries = new Hashtable();

    public FilterQuerySource queries;
    public ConfigCore config;

    /**
     * True before the first load and after each change to filter settings; reloadFilters resets it
     * once it has loaded.
     */
    public boolean stale = true;

    public RwiFilterContext(FilterQuerySource fqs, ConfigCore config) {
        this.config = config;
        this.queries = fqs;
        ((IPropertiesRO)config).addPropertyChangeListener(this);
    }
    
    private void reloadFilters() {
        if (stale) {
            // Only keys whose dotSubstring at position 2 equals state count, and only when their
            // value parses as true (a missing value counts as false); a filter name with no query
            // in the source is skipped.
            Enumeration e = ((ConfigCoreRO)config).propertyNames("filter");
            while (e.hasMoreElements()) {
               String key = (String)e.nextElement();
               if (isStateFilter(key)) {
                   String b = ((IPropertiesRO)config).getProperty(key, null);
                   if (PropertyUtil.getBoolean(b, false)) {
                       String name = ConfigFilterSource.extractFilterName(key);
                       Query f = queries.getQuery(name);
                       if (f != null) {   
                           activeQueries.put(name, f);
                       }
                   }
               }
           }
           stale = false;   
        }
    }

    public synchronized boolean execute(RwiElement element) {
        
        reloadFilters();
        
        // The element is stored before filters run because filter queries read it back from this
        // context through getRwiElement.
        setElement(element);

        boolean retval = true;
        Enumeration e = activeQueries.elements();
        while (e.hasMoreElements()) {
            Query filter = (Query)e.nextElement();

            // Each filter returns a Boolean; true rejects the element and ends the loop. Filters
            // returning false and then true give false after the second; with no active filters
            // every element passes. Hashtable order decides which filter runs first.
            retval = retval && !((Boolean) filter.execute(this)).booleanValue();
            
            if (!retval) {
                break;
            }
        }

        return retval;
    }

    public static boolean isStateFilter(String key) {
        return STATE_PROPERTY.equals(PropertyUtil.dotSubstring(key, 2));
    }
    
    public synchronized void propertyChange(PropertyChangeEvent evt) {
        String name = evt.getPropertyName();
        // A null property name, which PropertyChangeEvent uses when unspecified properties
        // changed, also invalidates the cache.
        if (name == null || name.startsWith("filter")) {
            activeQueries.clear();
            stale = true;
        }
    }

    private void setElement(RwiElement element) {
        this.element = element;
    }

    public RwiElement getRwiElement() {
        return element;
    }

}
