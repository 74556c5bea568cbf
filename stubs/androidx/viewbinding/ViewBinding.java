// Stand-in for androidx.viewbinding's ViewBinding (not served here): the type PermissionX's generated dialog bindings implement.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
