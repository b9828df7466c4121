package app.vpn.task

/**
 * The remote user task under the name the traffic classes use (paths, TAG); it is RemoteUserTask.
 */
typealias RemoteVpnTask = RemoteUserTask
