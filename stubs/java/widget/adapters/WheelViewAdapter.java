// Stand-in for the android-wheel library (package widget, not served by any registry):
// only the members this app calls, written from its callers.
package widget.adapters;

/** The items a WheelView shows. */
public interface WheelViewAdapter {

    int getItemsCount();

    CharSequence getItemText(int index);
}
