// Replacement for the data binding runtime's DataBindingComponent: the app's only binding adapter is static, so it has no members.
package android.databinding;

public interface DataBindingComponent {
}
