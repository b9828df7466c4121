/*
 * An empty marker type, which CycleRequest implements.
 */
package app.hosts

interface Request<T> {

}
