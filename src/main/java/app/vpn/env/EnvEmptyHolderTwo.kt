/*
 * An empty class with no state; an instance carries nothing beyond its type.
 */
package app.vpn.env

class EnvEmptyHolderTwo
