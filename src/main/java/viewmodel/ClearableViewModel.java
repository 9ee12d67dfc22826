/*
 * View model subclass with a static factory and an entries field. Its b override throws
 * ClassCastException when entries.c is positive, and otherwise nulls the first c slots of
 * entries.b and sets c to zero.
 */
package viewmodel;

import androidx.fragment.app.V_2;
import androidx.lifecycle.U_2;

import t.k;

public class ClearableViewModel extends U_2 {
    public static final V_2 FACTORY = new V_2(1);
    public final k entries = new k();

    @Override
    public final void b() {
        k entries = this.entries;
        int size = entries.c;
        // Any stored entry fails the cast
        if (size > 0) {
            entries.b[0].getClass();
            throw new ClassCastException();
        }
        Object[] values = entries.b;
        for (int i = 0; i < size; i++) {
            values[i] = null;
        }
        entries.c = 0;
    }
}
