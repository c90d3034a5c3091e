/*
 * Declares final accessors for the attribute set, Context, builder and View of a view-creation
 * context. A nested abstract builder exposes its owner and an attachView method that returns a
 * ContextBuilder.
 */
package app.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public abstract class ViewCreateContext {
    public final AttributeSet getAttributes() {
        throw null;
    }

    public final Context getContext() {
        throw null;
    }

    public final ContextBuilder getBuilder() {
        throw null;
    }

    public final View getView() {
        throw null;
    }

    public abstract static class ContextBuilder {
        public final ViewCreateContext getOwner() {
            throw null;
        }

        public final ContextBuilder attachView(View view) {
            throw null;
        }
    }
}
