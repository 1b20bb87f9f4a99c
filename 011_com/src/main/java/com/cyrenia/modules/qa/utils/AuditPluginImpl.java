package com.cyrenia.modules.qa.utils;

import com.cyrenia.modules.qa.Audit;
import com.cyrenia.modules.qa.api.AuditPlugin;
import com.cyrenia.openapi.sci.SciObject;

import java.io.File;
import java.util.Properties;

/**
 *  Implementation class to be extended by audit implementations;
 *  keeps the severity and the standard properties common to all audits.
 */
public abstract class AuditPluginImpl extends PluginImpl implements AuditPlugin {

    private String severity = SEVERITY_NORMAL;
    private String propertyPrefix = null;

    /**  Returns the severity an audit has until the user sets another one.
     */
    public String getDefaultSeverity() {
        return SEVERITY_NORMAL;
    }

    public String getDescriptionFileName() {
        final String name = Utils.getClsName(this);
        return TgUtils.getAuditHomeDir() + File.separator + name + File.separator + name + ".html";
    }

    protected Properties getProperties() {
        return Audit.getProperties();
    }

    /**
     * Built once from the simple class name, e.g. a class Foo gives "Audit.Foo".
     */
    protected String getPropertyPrefix() {
        if (propertyPrefix == null)
            propertyPrefix = "Audit." + Utils.getClsName(this);
        return propertyPrefix;
    }

    public String getSeverity() {
        return severity;
    }

    public void restoreOptions() {
        setSeverity(getProperty("Severity", getDefaultSeverity()));
        super.restoreOptions();
    }

    abstract public boolean run(SciObject node);

    public void setSeverity(String severity) {
        this.severity = severity;
    }

    public boolean storeOptions() {
        putProperty("Severity", getSeverity());
        return super.storeOptions();
    }
}
