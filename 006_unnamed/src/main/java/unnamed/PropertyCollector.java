package unnamed;

import com.cyrenia.openapi.sci.SciAttribute;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciOperation;
import com.cyrenia.openapi.sci.SciParameter;
import com.cyrenia.openapi.sci.SciVariable;
import com.cyrenia.openapi.sci.enum_.SciAttributeEnumeration;
import com.cyrenia.openapi.sci.enum_.SciParameterEnumeration;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Groups accessor operations by property name and turns each group into a property; call
 * addOperation for every candidate before collectProperties, which appends to the same properties
 * vector on each call.
 */
public class PropertyCollector {
    public Hashtable holders = 
        new Hashtable(); /* something like this: {name1,holder1}, {name2,holder2} */
    public Hashtable attributes =
        new Hashtable();
    public Vector names = 
        new Vector(); /* names of the properties in order
                         of appearance, used randomly
                         accessing to the hashtable */
    public Vector properties =
        new Vector();       /* uncompressed properties of AbstractPropertyMember type */
    /**
     * A name lands here after any accessor conflict and all later operations for it are ignored,
     * so a property with two getters of one kind yields nothing.
     */
    public Vector failedNames = 
        new Vector(); // names, which already failed before

    // thrown when an accessor of the same kind is already registered
    class ConflictException extends Exception {
    }

    // collects the getter, setter and indexed accessors of one property
    class OperationHolder {
        public SciOperation getter = null;
        public SciOperation setter = null;
        public SciOperation indexedGetter = null;
        public SciOperation indexedSetter = null;

        public SciOperation getGetter() 
        {
            return getter;
        }

        public SciOperation getIndexedGetter() 
        {
            return indexedGetter;
        }

        public SciOperation getIndexedSetter() 
        {
            return indexedSetter;
        }

        public SciOperation getSetter() 
        {
            return setter;
        }

        /**
         * True only when all four accessors are set; used to decide whether a holder must move to
         * the end of the name order.
         */
        public boolean isComplete()
        {
            return (getGetter()!=null &&
                    getSetter()!=null &&
                    getIndexedGetter()!=null && 
                    getIndexedSetter()!=null);
        }

        public void setGetter(SciOperation g) throws ConflictException
        {
            // Clearing with null is always allowed, so setGetter(null) can never throw.
            if (g!=null && getter!=null) throw new ConflictException(){};
            getter = g;
        }

        public void setIndexedGetter(SciOperation g) throws ConflictException 
        {
            if (g!=null && indexedGetter!=null) throw new ConflictException(){};
            indexedGetter = g;
        }

        public void setIndexedSetter(SciOperation g) throws ConflictException
        {
            if (g!=null && indexedSetter!=null) throw new ConflictException(){};
            indexedSetter = g;
        }
        public void setSetter(SciOperation g) throws ConflictException 
        {
            if (g!=null && setter!=null) throw new ConflictException(){};
            setter = g; 
        }
    }

    /**
     * Mode 1 is getter, 2 setter, 3 boolean "is" getter, 4 indexed getter, 5 indexed setter; any
     * other mode adds the name but stores no accessor.
     */
    public void addOperation (SciOperation op, int  mode)
    {
        String name = BeanUtil.propertyNameFromAccessor(op.getName());
        if (name==null) return; // improper method name
        // Skipping failed names keeps a removed property from being rebuilt by a later accessor.
        if (failedNames.contains(name)) return;

        // looking for the holder of this operation to add/set new method
        OperationHolder holder = (OperationHolder) holders.get(name);

        if (holder==null)
        {
            // a new property is created
            holder = new OperationHolder();
            // The name is recorded at first sight, before the accessor is accepted; a conflict
            // below removes it again.
            names.add(name);
        }
        String tName = op.getName();

        if (mode==1) { // getter
            // An existing "is" getter takes precedence, so a plain getter arriving later is
            // dropped without a conflict.
            if (BeanUtil.booleanGetterKind(holder.getGetter())==3) return; //boolean is getter - wins
        } else if ( mode==3) { // is.Boolean overrule getter.Boolean
            // A plain getter already stored is cleared so the "is" getter can take its place
            // without raising a conflict.
            if (BeanUtil.getterKind(holder.getGetter())==1) {
                // remove old getter
                try { holder.setGetter(null);} catch(ConflictException m) { /* impossible */} 
                if (holder.isComplete()) {
                    // we must move holder to the last position in the array
                    names.remove(name);
                    names.add(name);
                }
            }
        }

        try 
          {
              switch (mode) 
	      {
	      case 1: holder.setGetter(op);break;
	      case 4: holder.setIndexedGetter(op);break;
	      case 5: holder.setIndexedSetter(op);break;
	      case 2: holder.setSetter(op);break;
	      case 3: holder.setGetter(op);break;
	      };
	      // The put also stores a freshly made holder, which is only kept in holders when no
	      // conflict was raised.
	      holders.put(name,holder); //puts in or updates in the cache
	  } catch (ConflictException e) {
                // remove property, failed
                holders.remove(name);
                names.remove(name);
                failedNames.add(name);
	  }
    }

    // returns a property based on operations found during scan.
    // When a property can't be constructed because of
    // overriding getters or setters or types then null is returned.
    private AbstractPropertyMember buildProperty(OperationHolder propHolder,SciAttribute attr) 
    {
        Vector v=new Vector();
        // Any indexed accessor makes the whole group indexed, so plain getter and setter must then
        // use array types.
        boolean isIndexed = (propHolder.getIndexedGetter()!=null || propHolder.getIndexedSetter()!=null);

        if (isIndexed) {
            // indexed property
            if (propHolder.getGetter()!=null) {
                if (((SciObject)(propHolder.getGetter()).getReturnType()).getText().indexOf("[") == -1) {
                    return null; // there is no [...] in getter\'s return type 
                }
                // Brackets are stripped so the array getter's element type can be compared with
                // the indexed accessor types.
                v.addElement(BeanUtil.stripArrayBrackets(propHolder.getGetter().getReturnType().getCanonicalText()));
            }

            if (propHolder.getSetter()!=null) {
                if (((SciObject) ((SciVariable)BeanUtil.singleParameterOf(propHolder.getSetter())).getType()).getText().indexOf("[")==-1) {
                    return null;
                }
                v.addElement(BeanUtil.stripArrayBrackets(((SciVariable)BeanUtil.singleParameterOf(propHolder.getSetter())).getType().getCanonicalText()));
            }
            if (propHolder.getIndexedGetter()!=null) {
                v.addElement(propHolder.getIndexedGetter().getReturnType().getCanonicalText());
            }
            if (propHolder.getIndexedSetter()!=null) {
                // The element type is taken from the second parameter, the first being the index;
                // fewer than two parameters rejects the property.
                SciParameterEnumeration list = propHolder.getIndexedSetter().getParameterList().parameters();
                SciParameter aParameter;
                // let\'s see, if we have at least two parameters
                if (list.hasMoreElements()) {
                    aParameter = list.nextSciParameter();
                } else
		    return null;
                    
                if (list.hasMoreElements()) {
                    aParameter = list.nextSciParameter();
                } else
		    return null;
                    
                // The setIndexed() operation must have at least two parameters
                v.addElement(aParameter.getType().getCanonicalText());
            }
        } else {
            // simple property
            if (propHolder.getGetter()!=null) {
                v.addElement(propHolder.getGetter().getReturnType().getCanonicalText());
            }
            if (propHolder.getSetter()!=null) {
                v.addElement(((SciVariable)BeanUtil.singleParameterOf(propHolder.getSetter())).getType().getCanonicalText());
            }
        }

        for (int i=0; i<v.size(); i++) {}
        // All collected types must be equal pairwise; e.g. int, int, long fails at the second pair
        // and gives null.
        for (int i=0; i<v.size()-1; i++) {
	    if (!((String)v.elementAt(i)).equals((String)v.elementAt(i+1)))
		return null; // incompatible types
        }
 
        // collecting attribute
        String tName=null;
        if (attr!=null) {
            if (isIndexed) {
                if (((SciObject) (attr).getType()).getText().indexOf("[")==-1)
                {
                    // An indexed property keeps only an array-typed attribute; otherwise it is
                    // built without one.
                    attr = null; // there is no [...] in attribute\'s type 
                } else {
                    tName=BeanUtil.stripArrayBrackets(attr.getType().getCanonicalText());
                }
            }
            else
                tName=attr.getType().getCanonicalText();
        }

        // let\'s check the attribute type, if it is the same as the first
        // collected type
        if (attr!=null) {
            if (JavaBeanHelper.isPointerType(tName)) return null;
            // Compared with the first collected type; a mismatch drops the attribute rather than
            // the property.
            if (!JavaBeanHelper.stripTrailingAmpersand((String)v.elementAt(0)).equals(tName)) attr=null;
        }

        PropertyGroup pSet = new PropertyGroup(propHolder.getGetter(),
		propHolder.getSetter(), 
                attr,
		propHolder.getIndexedGetter(), 
		propHolder.getIndexedSetter());

	// the attribute's type may be void, in this case return null
	if (((RwiMemberBase)pSet).getProperty("$type").equals("void")) 
	    return null;
        return (AbstractPropertyMember)pSet;
    }

    public int size() 
    {
        return holders.size();
    }
    
    public Vector collectProperties(SciClass clazz) 
    {
        String name;
	AbstractPropertyMember aProperty;

	// since we need the purely-owned attributes only we
	// need to peek them from the class and create an index
	// "attrName"->attrEntity

	for (SciAttributeEnumeration list = clazz.attributes();list.hasMoreElements();) {
	    SciAttribute attr;
	    attr = list.nextSciAttribute();
	    // Attributes having property 5 set are left out of the name index.
	    if (attr.hasProperty(5))
		continue;
            name = BeanUtil.beanPropertyName(attr.getName());
	    if (attributes.containsKey(name)) {
                // When two attributes map to one property name, the later one replaces the earlier
                // only if the earlier name counts as overridable.
                if (BeanUtil.hasMyPrefix(((SciAttribute)attributes.get(name)).getName())) 
                    attributes.put(name,attr);
                continue;
                }
	    attributes.put(name,attr);
	}

        for ( int _i=0;_i<names.size(); _i++)
        {
            name =  (String) names.elementAt(_i);
            // Properties come out in the order kept in names, and a group that fails to build is
            // skipped.
            if ((aProperty=buildProperty((OperationHolder)holders.get(name),(SciAttribute)attributes.get(name)))!=null) 
            {
               properties.addElement(aProperty);
	    }
        }

        return properties;
    }
}
