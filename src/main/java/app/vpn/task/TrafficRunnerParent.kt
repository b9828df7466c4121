package app.vpn.task

/**
 * One traffic check of UserTrafficConfig.checkTrafficLimit: the config it answers to and flag,
 * true to check the volume plans, false the count plans.
 */
internal class TrafficRunnerParent(val owner: UserTrafficConfig, val flag: Boolean)
