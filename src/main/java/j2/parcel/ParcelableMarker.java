/*
 * Declares no methods, so implementing it only tags a type.
 */
package j2.parcel;

public interface ParcelableMarker {

}
