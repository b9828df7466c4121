package app.vpn.env

/**
 * Asks the main screen to open the reward page (free time); marker class with no members.
 */
class VpnStateChangedEvent
