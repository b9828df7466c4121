package app.vpn.task

import app.vpn.Task

/**
 * A single shared Task instance with no members of its own.
 */
object RemoteVpnTask: Task {


}
