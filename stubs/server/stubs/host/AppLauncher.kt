// Stands in for the phone's launcher and screen: the host part of the start command. It starts the
// server replacement, points the app at it, launches the app from its launcher entry as a home
// screen would, follows each screen the app opens by itself, and saves a PNG of each under
// target/screens/. Facebook's Graph host is its stand-in here. Everything past the launch is the
// app's own code.
package stubs.host

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import stubs.server.AppServer
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppLauncher {

    @Test
    fun launch() {
        val server = AppServer().seedDefaults().start()
        System.setProperty("giftwishes.server", server.url())
        FacebookGraph.install()
        val app = RuntimeEnvironment.getApplication()
        Host.startProviders(app)
        Host.goOnline(app)
        val dir = File(System.getProperty("user.dir"), "target/screens").apply { mkdirs() }

        var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
            ?: Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        var step = 1
        while (intent != null && step <= 5) {
            val name = intent.component?.className ?: break
            @Suppress("UNCHECKED_CAST")
            val activity = Robolectric.buildActivity(Class.forName(name) as Class<Activity>, intent).setup().get()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            val file = File(dir, "%02d-%s.png".format(step++, name.substringAfterLast('.')))
            shoot(activity, file)
            println("screen: ${file.path}")
            var next: Intent? = null
            for (i in 0 until 30) { // up to 3 s of the app's own timers and answers
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                Thread.sleep(20)
                next = shadowOf(app).nextStartedActivity
                if (next != null) break
            }
            intent = next
        }
        server.shutdown()
    }

    private fun shoot(activity: Activity, file: File) {
        val root = activity.window.decorView.rootView
        val bitmap = Bitmap.createBitmap(maxOf(root.width, 1), maxOf(root.height, 1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
