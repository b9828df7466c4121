package app.ads.listener

/**
 * Base interface for all ad-related listeners.
 *
 * All specific ad event callbacks (load, click, close, etc.)
 * should extend this interface.
 */
interface AdListener2
