package com.syvonix.connect.view

import androidx.appcompat.app.AppCompatActivity

/**
 * The app's screens: AppCompat activities, so they get the support fragment manager and the
 * back-press dispatcher.
 */
open class BaseActivity : AppCompatActivity()
