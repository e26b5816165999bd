/*
 * Stand-in for androidx.databinding.DataBindingComponent (the data binding compiler writes it for an
 * app; its runtime is not served on Maven Central): the component a binding is built with, no members.
 */
package androidx.databinding;

public interface DataBindingComponent {
}
