/*
 * Abstract base for ViewModel subclasses that adds no members of its own.
 */
package unnamed;

import androidx.lifecycle.ViewModel;

public abstract class ControlBase extends ViewModel {
}
