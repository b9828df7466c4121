/* Stand-in for the Fabric SDK's kit type (no registry serves it). */
package io.fabric.sdk.android;

/**
 * Fabric declares Kit as an abstract generic class, not an interface.
 */
public interface Kit {
}
