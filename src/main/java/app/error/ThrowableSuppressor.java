/*
 * Adds a suppressed exception to a cause. It uses Throwable.addSuppressed on SDK 19 and above, and
 * the inherited PlatformImplementations behaviour on older versions. The SDK level is read once,
 * when SdkVersion is initialised.
 */
package app.error;

import kotlin.internal.PlatformImplementations;
import kotlin.jvm.internal.Intrinsics;

public abstract class ThrowableSuppressor extends PlatformImplementations {
   // An unknown SDK version is treated as new enough.
   private final boolean isSdkAtLeast(int version) {
      Integer sdkInt = SdkVersion.sdkInt;
      return sdkInt == null || sdkInt >= version;
   }

   @Override
   public void addSuppressed(Throwable cause, Throwable exception) {
      Intrinsics.checkNotNullParameter(cause, "cause");
      Intrinsics.checkNotNullParameter(exception, "exception");
      // For example, an SDK of 16 goes to the inherited method, while 19, 30 or an unknown version
      // call the Throwable method directly.
      if (isSdkAtLeast(19)) cause.addSuppressed(exception);
      else super.addSuppressed(cause, exception);
   }

   private static final class SdkVersion {
      public static final Integer sdkInt;
      public static final SdkVersion instance = new SdkVersion();

      // Reads Build.VERSION.SDK_INT by reflection; stays null when not running on Android.
      static {
         Integer version;

         try {
            Object field = Class.forName("android.os.Build$VERSION").getField("SDK_INT").get(null);
            if (field instanceof Integer) version = (Integer) field;
            else version = null;
         } catch (Throwable e) {
            version = null;
         }
         // Zero or negative readings count as unknown.
         sdkInt = version != null && version > 0 ? version : null;
      }
   }
}
