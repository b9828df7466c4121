/*
 * One-method interface; BackPressedCallback keeps its instances in a list.
 */
package j2.backpress;

public interface Cancellable {

    void cancel();
}
