/*
 * Reads the OpenGL ES version from the device configuration, packed with the major version in the
 * high 16 bits and the minor version in the low 16 bits.
 */
package app.device;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;

public class GlVersion {
    // Falls back to 0x10000 (OpenGL ES 1.0) when the device reports no version.
    public static int getGlEsVersion(final Context context) {
        int result;
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ConfigurationInfo configurationInfo = manager.getDeviceConfigurationInfo();
        result = configurationInfo.reqGlEsVersion;
        if (result == ConfigurationInfo.GL_ES_VERSION_UNDEFINED) {
            result = 65536;
        }
        return result;
    }
}
