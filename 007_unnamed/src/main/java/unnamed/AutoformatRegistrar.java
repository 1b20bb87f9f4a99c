/*
 * Fills one shared FormatterParamSet from the global configuration and keeps it current: a config
 * listener re-applies the settings whenever a property starting with "autoformat." changes, or the
 * property "codegen.line_separator" changes. Four FormatterImpl instances are then built on that
 * same parameter set and on a single ImportClassAnalyser. They are registered under the keys
 * "java", "cpp", "idl" and "comidl".
 */
package unnamed;

import COM.objectspace.jgl.UnaryPredicate;

import com.cyrenia.together.service.config.Config;
import com.cyrenia.together.service.config.ConfigAccess;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class AutoformatRegistrar extends LanguageRegistry {

   public static void registerAutoformat() {
      // constructed for their side effects only
      new IdeMessagePrinter();
      new IdeProgressReporter();
      FormatterParamSet formatterParamSet = new FormatterParamSet();
      Config config = ConfigAccess.getConfig();
      ConfigPropertyAccess configPropertyAccess = new ConfigPropertyAccess(config);
      // Settings are applied once here, before the listener exists, so the formatters see the
      // current values even if no property ever changes.
      formatterParamSet.applySettings(configPropertyAccess);
      // The predicate casts each property name to String and passes only matching names to the
      // listener. For example "autoformat.x" passes, while "codegen.other" does not.
      config.addPropertyChangeListener(new UnaryPredicate() {
         public boolean execute(Object property) {
            return ((String) property).startsWith("autoformat.") || ((String) property).equals("codegen.line_separator");
         }
      }, new PropertyChangeListener() {
         // The initializer copies the captured locals into fields, so each change re-applies into
         // the very parameter set the formatters were given.
         private final PropertyAccess formatter;
         private final FormatterParamSet settings;

         {
            formatter = configPropertyAccess;
            settings = formatterParamSet;
         }

         public void propertyChange(PropertyChangeEvent event) {
            settings.applySettings(formatter);
         }
      });
      // The analyser is seeded once from the settings found for 1 with an empty name, and all four
      // formatters share it.
      FormatSettings javaSettings = formatterParamSet.find(1, "");
      ImportClassAnalyser classAnalyser = new ImportClassAnalyser(javaSettings);
      FormatterImpl formatterJava = new FormatterImpl(formatterParamSet, 1, classAnalyser);
      FormatterImpl formatterCPP = new FormatterImpl(formatterParamSet, 2, classAnalyser);
      FormatterImpl formatterIDL = new FormatterImpl(formatterParamSet, 3, classAnalyser);
      FormatterImpl formatterCOMIDL = new FormatterImpl(formatterParamSet, 4, classAnalyser);

      // The keys pair in order with the formatters built with 1 to 4 above.
      register("java", formatterJava);
      register("cpp", formatterCPP);
      register("idl", formatterIDL);
      register("comidl", formatterCOMIDL);
   }
}
