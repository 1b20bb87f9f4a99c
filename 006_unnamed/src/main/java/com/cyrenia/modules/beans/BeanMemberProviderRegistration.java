/*
 * Registers the bean extensions with the RWI model's extension manager when autorun is called: one
 * custom member provider, then thirty-six custom property providers. The class has no fields, and
 * every provider is a new instance created inside autorun and handed straight to the manager. This
 * class keeps no reference to them, so the extension manager is the only place they can be reached
 * afterwards. Blank lines group the property registrations into four runs of 15, 5, 12 and 4
 * calls.
 */
package com.cyrenia.modules.beans;

import com.cyrenia.openapi.ide.IdeStartup;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.extension.RwiExtensionManager;

import unnamed.ConstrainedPropertyProvider;
import unnamed.BeanGetterProvider;
import unnamed.IndexedGetterProvider;
import unnamed.BeanSetterProvider;
import unnamed.IndexedSetterProvider;
import unnamed.BeanAttributeProvider;
import unnamed.SetOperationProvider;
import unnamed.GetOperationProvider;
import unnamed.AdderOperationPropertyProvider;
import unnamed.RemoverOperationPropertyProvider;
import unnamed.JavaBeanPropertyProvider;
import unnamed.SerializablePropertyProvider;
import unnamed.BeanInfoPropertyProvider;
import unnamed.ListensForEventSetsPropertyProvider;
import unnamed.EventMemberProvider;
import unnamed.BeanEventPropertyProvider;
import unnamed.ListenerNamePropertyProvider;
import unnamed.OperationShapeTypeProvider;
import unnamed.OperationReadOnlyProvider;
import unnamed.RemoverNameProvider;
import unnamed.AdderNameProvider;
import unnamed.BeanEventSetListenerPackageProvider;
import unnamed.EventNamesProvider;
import unnamed.ExistingFireMethodsProvider;
import unnamed.EventSetUnicastProvider;
import unnamed.EventFireMethodsProvider;
import unnamed.NamePropertyProvider;
import unnamed.AttributeShapeTypeProvider;
import unnamed.AttributeReadOnlyProvider;
import unnamed.BeanPropertyTypeProvider;
import unnamed.GetterUniqueNameProvider;
import unnamed.SetterUniqueNameProvider;
import unnamed.BeanPropertyAttributeUniqueNameProvider;
import unnamed.IndexedGetterUniqueNameProvider;
import unnamed.IndexedSetterUniqueNameProvider;
import unnamed.BeanPropertyProvider;
import unnamed.BoundPropertyProvider;

/**
 * Implements IdeStartup so autorun can be invoked as a startup hook; creating an instance does
 * nothing on its own.
 */
public class BeanMemberProviderRegistration implements IdeStartup {

  public void autorun() {
    // The extension manager is fetched once from the current model and reused for every call
    // below, so all thirty-seven registrations go to the same manager instance.
    RwiExtensionManager rwiExtensionManager = RwiModelAccess.getModel().getExtensionManager();
    // This is the only registerCustomMember call; every later call goes through
    // registerCustomProperty instead.
    rwiExtensionManager.registerCustomMember(new EventMemberProvider());

    // Each call builds a fresh provider, so a second call to autorun would pass the manager a
    // second, separate set of instances.
    rwiExtensionManager.registerCustomProperty(new BeanEventPropertyProvider());
    rwiExtensionManager.registerCustomProperty(new ListenerNamePropertyProvider());
    rwiExtensionManager.registerCustomProperty(new OperationShapeTypeProvider());
    rwiExtensionManager.registerCustomProperty(new OperationReadOnlyProvider());
    rwiExtensionManager.registerCustomProperty(new RemoverNameProvider());
    rwiExtensionManager.registerCustomProperty(new AdderNameProvider());
    rwiExtensionManager.registerCustomProperty(new BeanEventSetListenerPackageProvider());
    rwiExtensionManager.registerCustomProperty(new EventNamesProvider());
    rwiExtensionManager.registerCustomProperty(new ExistingFireMethodsProvider());
    rwiExtensionManager.registerCustomProperty(new EventSetUnicastProvider());
    rwiExtensionManager.registerCustomProperty(new EventFireMethodsProvider());
    rwiExtensionManager.registerCustomProperty(new NamePropertyProvider());
    rwiExtensionManager.registerCustomProperty(new AttributeShapeTypeProvider());
    rwiExtensionManager.registerCustomProperty(new AttributeReadOnlyProvider());
    rwiExtensionManager.registerCustomProperty(new BeanPropertyTypeProvider());

    rwiExtensionManager.registerCustomProperty(new GetterUniqueNameProvider());
    rwiExtensionManager.registerCustomProperty(new SetterUniqueNameProvider());
    rwiExtensionManager.registerCustomProperty(new BeanPropertyAttributeUniqueNameProvider());
    rwiExtensionManager.registerCustomProperty(new IndexedGetterUniqueNameProvider());
    rwiExtensionManager.registerCustomProperty(new IndexedSetterUniqueNameProvider());

    rwiExtensionManager.registerCustomProperty(new BeanPropertyProvider());
    rwiExtensionManager.registerCustomProperty(new BoundPropertyProvider());
    rwiExtensionManager.registerCustomProperty(new ConstrainedPropertyProvider());
    rwiExtensionManager.registerCustomProperty(new BeanGetterProvider());
    rwiExtensionManager.registerCustomProperty(new IndexedGetterProvider());
    rwiExtensionManager.registerCustomProperty(new BeanSetterProvider());
    rwiExtensionManager.registerCustomProperty(new IndexedSetterProvider());
    rwiExtensionManager.registerCustomProperty(new BeanAttributeProvider());
    rwiExtensionManager.registerCustomProperty(new SetOperationProvider());
    rwiExtensionManager.registerCustomProperty(new GetOperationProvider());
    rwiExtensionManager.registerCustomProperty(new AdderOperationPropertyProvider());
    rwiExtensionManager.registerCustomProperty(new RemoverOperationPropertyProvider());

    rwiExtensionManager.registerCustomProperty(new JavaBeanPropertyProvider());
    rwiExtensionManager.registerCustomProperty(new SerializablePropertyProvider());
    rwiExtensionManager.registerCustomProperty(new BeanInfoPropertyProvider());
    rwiExtensionManager.registerCustomProperty(new ListensForEventSetsPropertyProvider());
  }
}
