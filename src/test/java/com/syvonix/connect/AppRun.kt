/*
 * Runs the launch flow to the main screen as a single test, printing each screen's shown texts
 * along the way and what the server answered. It then lays out and draws the main screen's view
 * tree at the configured 360 × 800 dp size and writes it out as a PNG file.
 */
package com.syvonix.connect

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * README's start command (not part of the test run): the app from the manifest's launcher
 * through a first start to the main screen against the replacement server, printing each screen's
 * visible texts and saving the main screen as target/main-screen.png.
 */
@Config(qualifiers = "w360dp-h800dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppRun : AppTest() {
    @Test
    fun run() {
        run {
            val main = LaunchTest().reachMainScreen { printTexts(it) }
            printTexts(main)
            println("== from the server: ${LaunchTest.serverAnswers()}")
            val root = main.window.decorView
            val screen = main.resources.displayMetrics
            // Measuring and laying out at exactly the display size gives the view tree its bounds
            // before it is drawn into a bitmap of that size.
            root.measure(View.MeasureSpec.makeMeasureSpec(screen.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(screen.heightPixels, View.MeasureSpec.EXACTLY))
            root.layout(0, 0, screen.widthPixels, screen.heightPixels)
            val bitmap = Bitmap.createBitmap(screen.widthPixels, screen.heightPixels, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            File("target/main-screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("main screen saved as target/main-screen.png")
            // The main screen is finished once the image has been written.
            main.finish()
        }
    }

    private fun printTexts(activity: Activity) {
        println("== ${activity.javaClass.simpleName}")
        fun walk(view: View) {
            // A hidden view is skipped together with all its children, so only what is on screen
            // gets printed.
            if (!view.isShown) return
            // Newlines become spaces so that each text prints on one line.
            if (view is TextView && view.text.isNotBlank()) println("  " + view.text.toString().replace('\n', ' '))
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(activity.window.decorView)
    }
}
