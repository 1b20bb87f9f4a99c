package com.cyrenia.modules.sequence.generateSequenceDiagram.impl;

import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciUtil;

import java.util.Hashtable;

/**
 * Storage of variables (lifelines) visible during processing. Contexts are chained
 * through a parent context, so a variable is looked up locally first and then in the
 * parent contexts.
 *
 */
class ProcessingContext {
    private Hashtable myVariablesTable;
    private ProcessingContext myParentContext;

    protected ProcessingContext(ProcessingContext parentContext) {
        myParentContext = parentContext;
    }

    public void cleanUp(){
        // Only this context's table is cleared; the parent is detached but left intact.
        if(myVariablesTable != null){
            myVariablesTable.clear();
        }
        myVariablesTable = null;
        myParentContext = null;
    }

    protected ProcessingContext getParentContext() {
        return myParentContext;
    }

    /**
     * Returns the variable with the given name from this context or,
     * if absent, from the parent contexts.
     *
     * @param name
     */
    protected GsdVariable getVariableGlobal(String name){
        // The nearest context wins, so a local variable shadows one with the same name in a
        // parent.
        GsdVariable variable = getVariableLocal(name);
        if(variable == null && myParentContext != null){
            variable = myParentContext.getVariableGlobal(name);
        }
        return variable;
    }

    /**
     * Returns appropiate local variable.
     *
     * @param name
     */
    protected GsdVariable getVariableLocal(String name){
        GsdVariable variable = null;
        if(myVariablesTable != null){
            variable = (GsdVariable)myVariablesTable.get(name);
        }
        return variable;
    }

    /**
     * Returns the variable to use from now on, which may be an existing one instead of
     * newVariable. A new reference is always stored. An equal or synthetically named existing
     * variable is reused.
     */
    public GsdVariable putVariable(GsdVariable newVariable) {
        GsdVariable oldVariable = getVariableGlobal(newVariable.getName());

        if(oldVariable == null) {
            putVariableLocal(newVariable);
            return newVariable;
        } else if(newVariable.isNewReference()){
            //do nothing
        }else if(newVariable.equals(oldVariable)) {
            return oldVariable;
        }else if(oldVariable.hasSyntheticName()) {
            return oldVariable;
        } else {
            SciClass oldClass = oldVariable.getType();
            SciClass newClass = newVariable.getType();

            // Related types keep the existing variable. If oldClass is an inheritor of newClass it
            // is kept as is. If newClass is an inheritor of oldClass, the existing variable takes
            // newClass as its type. Unrelated types fall through.
            if(SciUtil.isInheritor(oldClass, newClass, true)) {
                return oldVariable;
            } else if(SciUtil.isInheritor(newClass, oldClass, true)) {
                oldVariable.setType(newClass);
                return oldVariable;
            }
        }

        // An existing variable found only in a parent context is shadowed, not renamed.
        if(getVariableLocal(oldVariable.getName()) == null){
            putVariableLocal(newVariable);
            return newVariable;
        }

        // rename the old local variable with the first free numeric suffix
        String oldName = oldVariable.getName();
        // Example: an old local "a", with "a1" taken in any chained context, becomes "a2";
        // newVariable is then stored as "a".
        int i = 0;
        while(getVariableGlobal(oldName + ++i) != null);
        oldName += i;
        replaceVariableName(oldVariable, oldName);

        putVariableLocal(newVariable);
        return newVariable;
    }

    protected void putVariableLocal(GsdVariable variable){
        if(myVariablesTable == null){
            myVariablesTable = new Hashtable();
        }
        // Keyed by the name at insertion time; an entry with the same name is overwritten.
        myVariablesTable.put(variable.getName(), variable);
    }

    protected void replaceVariableName(GsdVariable variable, String newName){
        // Remove before renaming, since the key is still the old name.
        myVariablesTable.remove(variable.getName());
        variable.setName(newName);
        myVariablesTable.put(variable.getName(), variable);
    }
}
