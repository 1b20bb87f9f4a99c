/*
 * Tracks named sites, each with an optional parent, and which one is active, then tells registered
 * listeners when the active site changes. Activation runs in two phases. First each listener is
 * asked, through deactivating and activating calls, and any of them may veto. If none does, the
 * old site is set inactive, the new one active, and the shared variable is updated. Only then are
 * the deactivated and activated events sent.
 */
package unnamed;

import com.cyrenia.component.update.Variable;
import com.cyrenia.openapi.util.VetoException;
import com.cyrenia.together.component.aws.AwsEvent;
import com.cyrenia.together.component.aws.AwsListener;
import com.cyrenia.together.component.aws.AwsManager;
import com.cyrenia.together.component.aws.AwsSite;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The IDE's AwsManager: the tree of active-window sites by name and parent, and which one is
 * active; an activation that no listener vetoes deactivates the old site and activates the new.
 */
public class AwsManagerImpl implements AwsManager {
    /**
     * Sites are keyed by name, so registering a second site under the same name replaces the first
     * one.
     */
    public Hashtable sites = new Hashtable();
    /**
     * Maps each site to its parent; a site registered without a parent has no entry.
     */
    public Hashtable parents = new Hashtable();
    public Vector listeners = new Vector();
    public AwsSite activeSite;

    /** The active site as a variable: updating it takes the site active now. */
    public Variable activeSiteVariable = new Variable() {
        public AwsSite value;

        // This copies activeSite at the moment it is called, so the variable stays stale until
        // update runs after a change.
        public void update() {
            value = activeSite;
        }
    };

    public void registerAwsSite(AwsSite site, AwsSite parentSite) {
        sites.put(site.getName(), site);
        if (parentSite != null)
            parents.put(site, parentSite);
    }

    public void unregisterAwsSite(AwsSite site) {
        // The name is removed only while it still maps to this site, so a newer site registered
        // under the same name stays.
        if (sites.get(site.getName()) == site)
            sites.remove(site.getName());
        parents.remove(site);
        // Clearing the active site here calls neither the listeners nor setActive(false).
        if (site == activeSite) {
            activeSite = null;
            activeSiteVariable.update();
        }
    }

    public Variable getActiveSiteVariable() {
        return activeSiteVariable;
    }

    public AwsSite getAwsSite(String siteName) {
        return (AwsSite) sites.get(siteName);
    }

    public AwsSite getActiveAwsSite() {
        return activeSite;
    }

    public void requestActivation(AwsSite site) {
        if (site == activeSite)
            return;
        AwsSite previous = activeSite;
        AwsEvent event = new AwsEvent(site, previous);
        // The copy keeps listeners added or removed during a callback from changing this round.
        Vector targets = (Vector) listeners.clone();
        try {
            for (int i = 0; i < targets.size(); i++) {
                if (previous != null)
                    ((AwsListener) targets.elementAt(i)).awsSiteDeactivating(event);
                ((AwsListener) targets.elementAt(i)).awsSiteActivating(event);
            }
        } catch (VetoException e) {
            // A veto leaves all state unchanged, and listeners that were already asked receive no
            // further call.
            return;
        }
        if (previous != null)
            previous.setActive(false);
        activeSite = site;
        if (site != null)
            site.setActive(true);
        activeSiteVariable.update();
        for (int i = 0; i < targets.size(); i++) {
            if (previous != null)
                ((AwsListener) targets.elementAt(i)).awsSiteDeactivated(event);
            ((AwsListener) targets.elementAt(i)).awsSiteActivated(event);
        }
    }

    public AwsSite getParentOf(AwsSite site) {
        return site == null ? null : (AwsSite) parents.get(site);
    }

    public boolean isSiteAncestorOf(AwsSite site1, AwsSite site2) {
        // The walk starts at site2's parent, so a site is never its own ancestor, and a null site2
        // gives false.
        for (AwsSite s = getParentOf(site2); s != null; s = getParentOf(s)) {
            if (s == site1)
                return true;
        }
        return false;
    }

    public void addAwsListener(AwsListener listener) {
        // Adding the same listener twice has no effect.
        if (!listeners.contains(listener))
            listeners.addElement(listener);
    }

    public void removeAwsListener(AwsListener listener) {
        listeners.removeElement(listener);
    }
}
