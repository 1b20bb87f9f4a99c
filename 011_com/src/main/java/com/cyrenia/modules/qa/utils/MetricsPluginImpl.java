/*
 * Base for metrics plugins holding the settings each metric shares: lower and upper limits, an
 * aggregation name and a current scope. restoreOptions loads these from properties, falling back
 * to per-metric defaults, and storeOptions writes them back, each then handing on to the
 * superclass. The current scope is clamped between getMinimalScope and getMaximalScope, which both
 * derive from getScope. Subclasses supply run(SciObject, MetricsResult); the abbreviation-keyed
 * run delegates to another metric's holder.
 */
package com.cyrenia.modules.qa.utils;

import com.cyrenia.modules.qa.ChosenNodes;
import com.cyrenia.modules.qa.Metrics;
import com.cyrenia.modules.qa.MetricsPluginHolder;
import com.cyrenia.modules.qa.api.MetricsPlugin;
import com.cyrenia.modules.qa.api.MetricsResult;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciOperation;
import com.cyrenia.openapi.sci.SciPackage;

import java.io.File;
import java.util.Properties;

/**
 *  Implementation class to be extended by metrics implementations;
 *  Keeps track of several standard properties and options common
 *  to all metrics.
 */
public abstract class MetricsPluginImpl extends PluginImpl implements MetricsPlugin {

    /**
     * Current scope, in the numbering getObjectScope uses.
     */
    protected  int scope = 1;

    //  Following parameters are set in each page of 'Options' Dialog;
    //  Settings are peristent and are used as default parameters for
    //  each invocation; 
    private    int lowerLimit;
    private    int upperLimit;
    private    String aggregation;

    /**  Returns default aggregation;
     */
    public String getDefaultAggregation() {
        return "None";
    }

    
    /**  Returns default lower limit for this metrics;
     */  
    public int getDefaultLowerLimit() {
        return 0;
    }
    
    /**  Returns default upper limit for this metrics;
     */ 
    public int getDefaultUpperLimit() {
        return 0;
    }    

    /**
     * Filled on first call of getPropertyPrefix.
     */
    private String propertyPrefix = null;

    /**
     * Clamps through setCurrentScope, which calls the overridable scope getters before any
     * subclass constructor body has run.
     */
    protected   MetricsPluginImpl() {
        setCurrentScope(1);
    }

    /**
     * Builds home/name/name.html from the metrics home directory and the name from
     * Utils.getClsName.
     */
    public String getDescriptionFileName() {
        final String name = Utils.getClsName(this);
        final String fileName = TgUtils.getMetricsHomeDir() + File.separator
                                + name + File.separator + name + ".html";
        return fileName;
    }
    
    public String getAggregation() {
        return aggregation;
    }
    
    public int getCurrentScope() {
        return scope;
    }

    public int getLowerLimit() {
        return lowerLimit;
    }

    /**
     * Never below 1; with the default getScope of 1, minimum and maximum are both 1, so the scope
     * stays fixed unless a subclass overrides one of them.
     */
    public int getMaximalScope() {
        return Math.max(1, getMinimalScope());
    }

    public int getMinimalScope() {
        return getScope();
    }
    
    /** Returns appropiate SCOPE for a given <code>obj</code>
     */
    public static int getObjectScope(SciObject obj) {
        // Operation 0, class 1, package 2, and 3 for a root package when the project has exactly
        // one root; any other object gives -1.
        if (obj instanceof SciOperation) {
            return 0;
        } else if (obj instanceof SciClass) {
            return 1;            
        } else if (obj instanceof SciPackage) {
            return ChosenNodes.isRootPkg((SciPackage) obj) && ChosenNodes.getProjectRoots().length == 1
                   ? 3 : 2;
        } else {
            return -1;
        }
    }

    protected Properties getProperties() {
        return Metrics.getProperties();
    }

    protected String getPropertyPrefix() {
        if ( propertyPrefix == null ) {
            // For a class a.b.LocMetric the prefix is "Metrics.LocMetric".
            final String s = this.getClass().getName();
            final int pos = s.lastIndexOf('.');
            propertyPrefix = "Metrics." + s.substring(pos + 1);
        }
        return propertyPrefix;
    }

    /** Applicable scope;  
     */
    public int getScope() {
        return 1;
    }

    public int getUpperLimit() {
        return upperLimit;
    }

    /**
     * Each value falls back to the metric's default, except scope, which falls back to the current
     * scope and is clamped on the way in.
     */
    public void restoreOptions(){
        setLowerLimit(getProperty("LowerLimit", getDefaultLowerLimit()));     
        setUpperLimit(getProperty("UpperLimit", getDefaultUpperLimit()));     
        setAggregation(getProperty("Aggregation", getDefaultAggregation()));
        setCurrentScope(getProperty("Scope", getCurrentScope()));
        super.restoreOptions();
    }
    abstract public boolean run(SciObject obj, MetricsResult result);

    public boolean run(String abbr, SciObject obj, MetricsResult result) {
        // Returns false when no holder has the abbreviation; otherwise the result is reset to a
        // void zero so the holder starts from a known state.
        final MetricsPluginHolder hldr = Metrics.holders.getByAbbreviation(abbr);
        if (hldr == null) return false;
        result.setValue(0);
        result.setVoid(true);
        //  call plugin with settings;
        return hldr.run(obj, result);
    }

    public void setAggregation(String aggregation) {
        this.aggregation = aggregation;
    }

    /**
     * Clamps into [getMinimalScope, getMaximalScope]: with 0 and 3, a request of 5 becomes 3 and
     * -1 becomes 0.
     */
    public void setCurrentScope(int scope) {
        final int minScope = getMinimalScope();
        final int maxScope = getMaximalScope();
        if (scope < minScope) {
            this.scope = minScope;
        } else {
            if (scope > maxScope) {
                this.scope = maxScope;
            } else {
                this.scope = scope;
            }
        }
    }

    public void setLowerLimit(int lowerLimit) {
        this.lowerLimit = lowerLimit;
    }
    
    public void setUpperLimit(int upperLimit) {
        this.upperLimit = upperLimit;
    }    

    /**
     * Writes the same four keys restoreOptions reads, then returns the superclass's result.
     */
    public boolean storeOptions() {
        putProperty("LowerLimit", getLowerLimit());      
        putProperty("UpperLimit", getUpperLimit());             
        putProperty("Aggregation", getAggregation());
        putProperty("Scope", getCurrentScope());
        return super.storeOptions();
    }
}
