/*
 * Builds a ViewModelStoreManager from an owner, casting the owner to Z_2 to fetch its view model
 * store, so an owner of any other type throws ClassCastException.
 */
package viewmodel;

import androidx.lifecycle.Z_2;
import androidx.lifecycle.v_2;

public abstract class ViewModelStoreFactory {
    public static ViewModelStoreManager create(v_2 owner) {
        return new ViewModelStoreManager(owner, ((Z_2) owner).getViewModelStore());
    }
}
