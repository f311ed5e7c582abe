// Stand-in for the obfuscated support library's alert dialog builder.
package android.support.v7.a;

import android.content.Context;
import android.view.View;

public class t {

    private final s dialog;

    public t(Context context) {
        dialog = new s(context);
    }

    /** Sets the title. */
    public t a(int titleId) {
        dialog.setTitle(titleId);
        return this;
    }

    /** Sets the content view. */
    public t b(View view) {
        dialog.setView(view);
        return this;
    }

    /** Creates the dialog. */
    public s b() {
        return dialog;
    }
}
