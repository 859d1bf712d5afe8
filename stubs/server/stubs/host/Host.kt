// Stands in for the part of the phone's system that a device runs before an app's screens: it
// creates the content providers the manifest declares (the SDKs start from theirs), which
// Robolectric leaves to the test.
package stubs.host

import android.app.Application
import android.content.ContentProvider
import android.content.pm.PackageManager
import org.robolectric.Robolectric

object Host {
    fun startProviders(app: Application) {
        val info = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS)
        info.providers?.forEach {
            @Suppress("UNCHECKED_CAST")
            Robolectric.setupContentProvider(Class.forName(it.name) as Class<ContentProvider>, it.authority)
        }
    }
}
