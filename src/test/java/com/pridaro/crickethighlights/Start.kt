/*
 * Starts the home screen under Robolectric with native graphics and lets its database read run. It
 * then draws the whole window into a bitmap and writes that bitmap out as a PNG.
 */
package com.pridaro.crickethighlights

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import com.pridaro.crickethighlights.activities.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

// Starts the app in Robolectric, its host, and saves the home screen as target/screen.png
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Start {
    @Test
    fun start() {
        val activity = Robolectric.setupActivity(MainActivity::class.java)
        // This runs the posted read so the rows are laid out before drawing.
        shadowOf(Looper.getMainLooper()).idle()
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // The path is relative to the working directory; PNG is lossless, so the quality of 100 is
        // ignored.
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
