/*
 * Picks the Kotlin Random implementation: PlatformThreadLocalRandom on Android API 34 and up, or
 * when the API level cannot be read, and the parent's default otherwise. The API level is read
 * once by reflection, so the class also loads where android.os.Build is absent.
 */
package compat;

import app.error.ThrowableSuppressor;

import java.lang.reflect.Field;

import kotlin.random.Random;

import kotlin.random.jdk8.PlatformThreadLocalRandom;

public class SdkAwareFactory extends ThrowableSuppressor {

    @Override
    public Random defaultPlatformRandom() {
        if (isSdkAtLeast(34)) { // 34 = android.os.Build.VERSION_CODES.UPSIDE_DOWN_CAKE
            return new PlatformThreadLocalRandom();
        }

        // For example, SDK_INT 33 fails 33 >= 34 and lands here.
        return super.defaultPlatformRandom();
    }

    /**
     * An unknown version (null) counts as meeting any threshold, so PlatformThreadLocalRandom is chosen
     * when detection fails.
     */
    private final boolean isSdkAtLeast(final int sdk) {
        Integer serial = SdkVersion.instance.sdkInt;
        return serial == null || serial >= sdk;
    }

    private static final class SdkVersion {
        /**
         * Built when SdkVersion is first used, so the reflective lookup runs once and its result
         * is shared.
         */
        public static final SdkVersion instance = new SdkVersion();

        public final Integer sdkInt;

        private SdkVersion() {
            sdkInt = getSdkInt();
        }

        /** Returns the SDK version serial or null if not found or not positive. */
        private static final Integer getSdkInt() {
            Integer serial = null;

            try {
                Class<?> clazz = Class.forName("android.os.Build$VERSION");
                Field field = clazz.getField("SDK_INT");
                Object value = field.get(null);

                if (value instanceof Integer) {
                    serial = (Integer)value;
                }
            } catch (Throwable ign) {}

            // A value of 0 or less is treated as unknown, and isSdkAtLeast counts that as new
            // enough.
            if (serial == null || serial <= 0) {
                serial = null;
            }

            return serial;
        }
    }
}
