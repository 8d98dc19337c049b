/*
 * Immutable description of an intent to open: action, target package, component, extras and a data
 * URI. The masked constructor chooses each field from its argument or a default by bit. equals,
 * hashCode and toString cover all five fields, and extras are compared with Map.equals.
 */
package unnamed;

import android.content.ComponentName;

import java.util.Collections;
import java.util.Map;

/**
 * Intent description with optional action, target package, component, extras and data URI.
 */
public final class PageIntent {

   public final String action;

   public final String targetPackage;

   public final String dataPackageUri;

   public final ComponentName component;

   public final Map extras;

   /**
    * Each set bit in {@code i} replaces the matching value with its default.
    */
   public PageIntent(String action, ComponentName component, Map extras, String dataPackageUri, int i) {
      // targetPackage has no argument: it is the fixed package string unless bit 2 is set, which
      // makes it null. Bit 8 swaps extras for bw.c, and bits 1, 4 and 16 null the action,
      // component and data URI. For example, i = 10 gives no target package and bw.c as extras.
      Map extrasOrDefault = (i & 8) != 0 ? Collections.emptyMap() : extras;
      String actionOrDefault = (i & 1) != 0 ? null : action;
      String targetPackage = (i & 2) != 0 ? null : "com.samsung.android.lool";
      ComponentName componentOrDefault = (i & 4) != 0 ? null : component;
      String dataPackageUriOrDefault = (i & 16) != 0 ? null : dataPackageUri;
      this.action = actionOrDefault;
      this.targetPackage = targetPackage;
      this.component = componentOrDefault;
      this.extras = extrasOrDefault;
      this.dataPackageUri = dataPackageUriOrDefault;
   }

   @Override
   public final boolean equals(Object obj) {
      if (this != obj) {
         if (obj instanceof PageIntent) {
            PageIntent pageIntent = (PageIntent) obj;
            if (Checks.areEqual(this.action, pageIntent.action) && Checks.areEqual(this.targetPackage, pageIntent.targetPackage) && Checks.areEqual(this.component, pageIntent.component) && this.extras.equals(pageIntent.extras)) {
               return Checks.areEqual(this.dataPackageUri, pageIntent.dataPackageUri);
            }
         }
         return false;
      }
      return true;
   }

   @Override
   public final int hashCode() {
      String action = this.action;
      int hash = (action == null ? 0 : action.hashCode()) * 31;
      String targetPackage = this.targetPackage;
      int hash2 = (hash + (targetPackage == null ? 0 : targetPackage.hashCode())) * 31;
      ComponentName component = this.component;
      // Each field is added and then multiplied by 31, with null fields counting as 0. The data
      // URI is added last without a multiply.
      int hash3 = (this.extras.hashCode() + ((hash2 + (component == null ? 0 : component.hashCode())) * 31)) * 31;
      String dataPackageUri = this.dataPackageUri;
      return hash3 + (dataPackageUri != null ? dataPackageUri.hashCode() : 0);
   }

   @Override
   public final String toString() {
      StringBuilder sb = DataClassUtil.builder("PageIntent(action=", this.action, ", targetPackage=", this.targetPackage, ", component=");
      sb.append(this.component);
      sb.append(", extras=");
      sb.append(this.extras);
      sb.append(", dataPackageUri=");
      return DataClassUtil.finish(sb, this.dataPackageUri, ")");
   }
}
