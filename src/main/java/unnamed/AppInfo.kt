package unnamed

import android.os.Build

/** The device details the call service's push registration sends. */
class AppInfo(
    @JvmField val sdkVersion: Int,
    @JvmField val appVersion: Int,
    @JvmField val manufacturer: String,
    @JvmField val model: String
) {
    constructor(appVersion: Int) : this(Build.VERSION.SDK_INT, appVersion, Build.MANUFACTURER ?: "", Build.MODEL ?: "")
}
