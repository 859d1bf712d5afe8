// Stands in for the part of the phone's system that a device runs before an app's screens: it
// creates the content providers the manifest declares (the SDKs start from theirs), which
// Robolectric leaves to the test; and it is online, as a phone on Wi-Fi is.
package stubs.host

import android.app.Application
import android.content.ContentProvider
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

object Host {
    fun startProviders(app: Application) {
        val info = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS)
        info.providers?.forEach {
            @Suppress("UNCHECKED_CAST")
            Robolectric.setupContentProvider(Class.forName(it.name) as Class<ContentProvider>, it.authority)
        }
    }

    fun goOnline(app: Application) {
        val manager = app.getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, capabilities)
    }
}
