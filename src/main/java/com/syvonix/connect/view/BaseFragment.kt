package com.syvonix.connect.view

import androidx.fragment.app.Fragment

/**
 * The app's fragments (VpnFragment): support-library fragments hosted by a BaseActivity.
 */
open class BaseFragment : Fragment()
