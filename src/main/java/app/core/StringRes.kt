package app.core

import com.syvonix.connect.R

/** The string resource ids under the name some callers use. */
typealias StringRes = R.string
