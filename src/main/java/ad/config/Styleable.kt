package ad.config

/** The app's declare-styleable attributes (res/values/attrs.xml). */
typealias Styleable = R.styleable
