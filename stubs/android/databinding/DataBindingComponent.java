// Stand-in for android.databinding.DataBindingComponent, which the data binding compiler generates
// into each app (the served library 1.3.1 AAR only refers to it).
package android.databinding;

/**
 * The app declares no instance binding adapters, so the component has no getters.
 */
public interface DataBindingComponent {
}
