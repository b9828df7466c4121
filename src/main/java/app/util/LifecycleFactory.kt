/*
 * Creates the DialogUtil.life instance when its lazy initializer runs.
 */
package app.util

object LifecycleFactory : () -> DialogLifecycleCallbacks {
    override fun invoke() = DialogLifecycleCallbacks()
}
