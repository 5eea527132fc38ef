// Stand-in for the data binding runtime (androidx.databinding, not served here): the base class of the
// app's binding classes. Only the members the app calls.
package androidx.databinding;

import android.view.View;

public abstract class ViewDataBinding {
    private final View root;

    protected ViewDataBinding(View root) {
        this.root = root;
    }

    public View getRoot() {
        return root;
    }
}
