package unnamed;

import com.cyrenia.openapi.ide.inspector.IdeInspectorProperty;
import com.cyrenia.openapi.ide.inspector.util.property.RwiInspectorProperty;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.util.propertyMap.PropertyMap;

/**
 * Custom {@link IdeInspectorProperty} implementation with one value chosen from many options.
 * Each option is a boolean property of the element; the shown value is the option's label.
 * <p>options and labels must be 1:1.
 */
public class ChoiceInspectorProperty extends RwiInspectorProperty {
    /**labels and options mut be 1:1
     */
    public ChoiceInspectorProperty(RwiPropertyMap pm, PropertyMap pvm, String choiceId){
        super(new RwiPropertyMap[] { pm }, "", String.class);
        // The map must be a ProviderPropertyMap whose provider for choiceId is a ChoiceProvider;
        // otherwise the casts throw.
        ChoiceProvider cp = (ChoiceProvider)((ProviderPropertyMap)pvm).getProvider(choiceId);
        options = cp.getNames();
        labels  = cp.getValues();
        loadValue();
    }

    /**
     * Checks whether the given value is a legal value for the property.
     * Always returns true.
     * @return <TT>true<TT>. */
    public boolean canSetValue(Object value) { return true; }


    /**
     * Loads the value of the property: the label of the first option found in a property map
     * (later maps win), the first label by default, undefined if an element is deleted.
     **/
    public void loadValue() {
        // Mismatched or missing arrays leave the value and flags untouched.
        if(options == null || labels == null || options.length != labels.length) return;

        super.myReadableFlag = true;
        super.myWritableFlag = true;
        Object newValue = labels[0];//select the first as default value!
        // Later maps override earlier ones; within a map the first matching option wins. A deleted
        // element makes the value undefined and read-only.
        for(int i = 0; i < super.myRwiPropertyMaps.length; i ++ ) {
            if (RwiInspectorProperty.isDeleted(super.myRwiPropertyMaps[i])) {
                newValue = IdeInspectorProperty.UNDEFINED_VALUE;
                super.myReadableFlag = false;
                super.myWritableFlag = false;
                break;
            }

            for(int c = 0; c < options.length; c++) {
                if(super.myRwiPropertyMaps[i].hasProperty(options[c])) {
                    newValue = labels[c];
                    break;
                }
            }
        }
        Object oldValue = super.myValue;
        super.myValue = newValue;
        firePropertyChange("value", oldValue, super.myValue);
    }

    /**
     * Stores the value of the property. Clears all the options and sets the one whose
     * label matches the value (options[0] if none matches). Deleted elements are skipped.
     **/
    public void storeValue() {
        for(int i = 0; i < super.myRwiPropertyMaps.length; i ++) {
            if(RwiInspectorProperty.isDeleted(super.myRwiPropertyMaps[i])) continue;

            // Falls back to the first option when the value matches no label.
            String selected = options[0];
            for(int c = 0; c < labels.length; c++) {
                // All options are cleared first, so at most one stays true afterwards.
                if(options[c] != null) super.myRwiPropertyMaps[i].setProperty(options[c], false);
            }

            for(int c = 0; c < labels.length; c++) {
                if(labels[c].equals(super.myValue)) {
                    selected = options[c];
                    break;
                }
            }
            if(selected != null) super.myRwiPropertyMaps[i].setProperty(selected, true);
        }
    }

    public String [] options;
    public String [] labels;
}
