// Stand-in for the android-wheel library (package widget, not served by any registry):
// only the members this app calls, written from its callers.
package widget;

/** Told when a WheelView's current item changes. */
public interface OnWheelChangedListener {

    void onChanged(WheelView wheel, int oldValue, int newValue);
}
