/*
 * Hooks the EJB class-diagram extensions into the model's extension manager and loads their
 * configuration. autorun registers two properties in every case and, when the license feature
 * license.ejb.classdiagram is on, sets up the module config folder and loads toolbar.config.
 * registerAll does nothing without that feature. With it, registerAll registers the node and
 * member properties, the finder mirror provider and the edit and delete handlers, then sets up the
 * same config folder and loads ClassDiagram.config. Both methods read the global model through
 * RwiModelAccess and share no fields.
 */
package com.cyrenia.modules.ejb.classdiagram;

import com.cyrenia.modules.ejb.classdiagram.member.BeanMemberEdit;
import com.cyrenia.modules.ejb.classdiagram.member.BeanMemberNameProperty;
import com.cyrenia.modules.ejb.classdiagram.member.BeanMemberTypeProperty;
import com.cyrenia.modules.ejb.classdiagram.member.BeanMethodModifiersProperty;
import com.cyrenia.modules.ejb.classdiagram.member.BeanMethodParametersProperty;
import com.cyrenia.modules.ejb.classdiagram.member.BeanMethodReturnTypeProperty;
import com.cyrenia.modules.ejb.classdiagram.member.BeanMethodThrowProperty;
import com.cyrenia.modules.ejb.classdiagram.member.BusinessMethodIsolationProperty;
import com.cyrenia.modules.ejb.classdiagram.member.BusinessMethodProperty;
import com.cyrenia.modules.ejb.classdiagram.member.BusinessMethodTXAttributeProperty;
import com.cyrenia.modules.ejb.classdiagram.member.ColumnNameProperty;
import com.cyrenia.modules.ejb.classdiagram.member.CreatorMethodProperty;
import com.cyrenia.modules.ejb.classdiagram.member.ExposedProperty;
import com.cyrenia.modules.ejb.classdiagram.member.FieldProperty;
import com.cyrenia.modules.ejb.classdiagram.member.FinderMethodEdit;
import com.cyrenia.modules.ejb.classdiagram.member.FinderMethodProperty;
import com.cyrenia.modules.ejb.classdiagram.member.HomeInterfaceProperty;
import com.cyrenia.modules.ejb.classdiagram.member.PKTypeProperty;
import com.cyrenia.modules.ejb.classdiagram.member.PrimaryKeyProperty;
import com.cyrenia.modules.ejb.classdiagram.member.RemoteInterfaceProperty;
import com.cyrenia.modules.ejb.classdiagram.node.ApplyEJBPatternProperty;
import com.cyrenia.modules.ejb.classdiagram.node.BeanDelete;
import com.cyrenia.modules.ejb.classdiagram.node.BeanIdProperty;
import com.cyrenia.modules.ejb.classdiagram.node.BeanManagedProperty;
import com.cyrenia.modules.ejb.classdiagram.node.BeanNameProperty;
import com.cyrenia.modules.ejb.classdiagram.node.BeanProperty;
import com.cyrenia.modules.ejb.classdiagram.node.ContainerManagedProperty;
import com.cyrenia.modules.ejb.classdiagram.node.EjbNameProperty;
import com.cyrenia.modules.ejb.classdiagram.node.EjbRoleProperty;
import com.cyrenia.modules.ejb.classdiagram.node.EntityBeanProperty;
import com.cyrenia.modules.ejb.classdiagram.node.FullTableNameProperty;
import com.cyrenia.modules.ejb.classdiagram.node.HasConstructorProperty;
import com.cyrenia.modules.ejb.classdiagram.node.HomeInterfaceNameProperty;
import com.cyrenia.modules.ejb.classdiagram.node.HomeProperty;
import com.cyrenia.modules.ejb.classdiagram.node.IdentityProperty;
import com.cyrenia.modules.ejb.classdiagram.node.IdleTimeoutSecondsProperty;
import com.cyrenia.modules.ejb.classdiagram.node.IsolationProperty;
import com.cyrenia.modules.ejb.classdiagram.node.JNDINameProperty;
import com.cyrenia.modules.ejb.classdiagram.node.MaxBeansInPoolProperty;
import com.cyrenia.modules.ejb.classdiagram.node.MultipleProperty;
import com.cyrenia.modules.ejb.classdiagram.node.PKClassNameProperty;
import com.cyrenia.modules.ejb.classdiagram.node.PoolNameProperty;
import com.cyrenia.modules.ejb.classdiagram.node.PossiblePrimaryKeyProperty;
import com.cyrenia.modules.ejb.classdiagram.node.RemoteInterfaceNameProperty;
import com.cyrenia.modules.ejb.classdiagram.node.RemoteProperty;
import com.cyrenia.modules.ejb.classdiagram.node.RunAsModeProperty;
import com.cyrenia.modules.ejb.classdiagram.node.SessionBeanProperty;
import com.cyrenia.modules.ejb.classdiagram.node.StandardPKProperty;
import com.cyrenia.modules.ejb.classdiagram.node.TXAttributeProperty;
import com.cyrenia.modules.ejb.classdiagram.node.TXTypeProperty;
import com.cyrenia.modules.ejb.classdiagram.node.TableNameProperty;
import com.cyrenia.modules.ejb.classdiagram.node.VersionProperty;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.IdeStartup;
import com.cyrenia.openapi.ide.config.IdeModuleConfigAccess;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.extension.RwiExtensionManager;
import com.cyrenia.together.component.ide.license.IdeLicenseAccess;
import com.cyrenia.together.service.rwi.RwiModelEx;
import com.cyrenia.together.service.rwi.extension.RwiExtensionManagerEx;

/**
 * Implements IdeStartup; nothing in this class calls registerAll, so the bulk registration runs
 * only when other code invokes it.
 */
public class ClassDiagram implements IdeStartup {
  public void autorun() {
    // The extension manager comes from the same global model instance that RwiModelAccess returns,
    // and every registration below goes through it.
    RwiExtensionManager extManager = RwiModelAccess.getModel().getExtensionManager();
    RwiModelEx model = (RwiModelEx) RwiModelAccess.getModel();

    // EjbRoleProperty is the only extension that receives this startup object, and these two
    // properties are registered whether or not the license feature is enabled.
    extManager.registerCustomProperty(new EjbRoleProperty(this));
    extManager.registerCustomProperty(new ApplyEJBPatternProperty());

    // Without the license feature the two properties above stay registered, but no module config
    // is created and no toolbar file is loaded here.
    if (IdeLicenseAccess.getBooleanFeature("license.ejb.classdiagram")) {
      // The config folder is the module home directory with /classdiagram appended, so a home of
      // /opt/ide/ejb yields /opt/ide/ejb/classdiagram. createModuleConfig runs before
      // loadConfigFile, and both are keyed by the same class.
      IdeModuleConfigAccess.createModuleConfig(this.getClass(), new StringBuffer().append(IdeAccess.getIdeManager().getModuleHomeDirectory(this.getClass())).append("/classdiagram").toString());
      IdeModuleConfigAccess.loadConfigFile(this.getClass(), "toolbar.config");
    }
  }

  /**
   * Registers the full set of EJB node and member extensions; when the license feature is off it
   * returns at once, registering nothing and loading no config.
   */
  public void registerAll() {
    if (!IdeLicenseAccess.getBooleanFeature("license.ejb.classdiagram")) {
      return;
    }

    // node
    // =========
    RwiExtensionManager extManager = RwiModelAccess.getModel().getExtensionManager();
    RwiModelEx model = (RwiModelEx) RwiModelAccess.getModel();

    extManager.registerCustomProperty(new BeanProperty());
    extManager.registerCustomProperty(new EntityBeanProperty());
    extManager.registerCustomProperty(new SessionBeanProperty());
    extManager.registerCustomProperty(new HomeProperty());
    extManager.registerCustomProperty(new RemoteProperty());
    extManager.registerCustomProperty(new VersionProperty());
    extManager.registerCustomProperty(new BeanManagedProperty());
    extManager.registerCustomProperty(new ContainerManagedProperty());

    // member
    // =========

    // Создание и подключение финдер-подзеркал:
    extManager.registerCustomMember(new FinderMirrorProvider());

    // The creator, finder and business method properties are registered after the
    // FinderMirrorProvider and before the edit handlers that follow.
    extManager.registerCustomProperty(new CreatorMethodProperty());
    extManager.registerCustomProperty(new FinderMethodProperty());
    extManager.registerCustomProperty(new BusinessMethodProperty());

    // The edit handlers register themselves and take the extended manager interface; these casts
    // throw ClassCastException if the model's extension manager is not an RwiExtensionManagerEx.
    BeanMemberEdit.registerSelf((RwiExtensionManagerEx) extManager);
    FinderMethodEdit.registerSelf((RwiExtensionManagerEx) extManager);

    // The member flags and primary-key properties follow; the manager receives them in the order
    // written here.
    extManager.registerCustomProperty(new ExposedProperty());
    extManager.registerCustomProperty(new MultipleProperty());
    extManager.registerCustomProperty(new FieldProperty());
    extManager.registerCustomProperty(new BeanMemberTypeProperty());
    extManager.registerCustomProperty(new PrimaryKeyProperty());
    extManager.registerCustomProperty(new StandardPKProperty());
    extManager.registerCustomProperty(new HasConstructorProperty());

    // BeanDelete uses the same self-registration call and the same cast as the edit handlers
    // above.
    BeanDelete.registerSelf((RwiExtensionManagerEx) extManager);

    extManager.registerCustomProperty(new BeanNameProperty());
    extManager.registerCustomProperty(new BeanMemberNameProperty());
    extManager.registerCustomProperty(new PKTypeProperty());

    extManager.registerCustomProperty(new BeanMethodReturnTypeProperty());
    extManager.registerCustomProperty(new BeanMethodParametersProperty());
    extManager.registerCustomProperty(new EjbNameProperty());
    extManager.registerCustomProperty(new PossiblePrimaryKeyProperty());
    extManager.registerCustomProperty(new PKClassNameProperty());
    extManager.registerCustomProperty(new RemoteInterfaceNameProperty());
    extManager.registerCustomProperty(new HomeInterfaceNameProperty());
    extManager.registerCustomProperty(new ColumnNameProperty());
    extManager.registerCustomProperty(new TableNameProperty());
    extManager.registerCustomProperty(new FullTableNameProperty());
    extManager.registerCustomProperty(new BeanIdProperty());
    extManager.registerCustomProperty(new IdentityProperty());
    extManager.registerCustomProperty(new IdleTimeoutSecondsProperty());
    extManager.registerCustomProperty(new IsolationProperty());
    extManager.registerCustomProperty(new JNDINameProperty());
    extManager.registerCustomProperty(new MaxBeansInPoolProperty());
    extManager.registerCustomProperty(new PoolNameProperty());
    extManager.registerCustomProperty(new RunAsModeProperty());
    extManager.registerCustomProperty(new TXAttributeProperty());
    extManager.registerCustomProperty(new TXTypeProperty());
    extManager.registerCustomProperty(new HomeInterfaceProperty());
    extManager.registerCustomProperty(new RemoteInterfaceProperty());
    extManager.registerCustomProperty(new BusinessMethodIsolationProperty());
    extManager.registerCustomProperty(new BusinessMethodTXAttributeProperty());
    extManager.registerCustomProperty(new BeanMethodThrowProperty());
    // BeanMethodModifiersProperty also registers itself, but unlike the edit and delete handlers
    // it takes the plain RwiExtensionManager without a cast.
    BeanMethodModifiersProperty.registerSelf(extManager);

    IdeModuleConfigAccess.createModuleConfig(this.getClass(), new StringBuffer().append(IdeAccess.getIdeManager().getModuleHomeDirectory(this.getClass())).append("/classdiagram").toString());
    IdeModuleConfigAccess.loadConfigFile(this.getClass(), "ClassDiagram.config");
  }
}
