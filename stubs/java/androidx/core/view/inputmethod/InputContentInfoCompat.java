/*
 * Stand-in for androidx.core.view.inputmethod.InputContentInfoCompat on API 25+: the content an IME
 * commits (content URI, its description, an optional link), kept in the platform's InputContentInfo.
 */
package androidx.core.view.inputmethod;

import android.content.ClipDescription;
import android.net.Uri;
import android.view.inputmethod.InputContentInfo;

public final class InputContentInfoCompat {
    private final InputContentInfo info;

    public InputContentInfoCompat(Uri contentUri, ClipDescription description, Uri linkUri) {
        info = new InputContentInfo(contentUri, description, linkUri);
    }

    public Uri getContentUri() { return info.getContentUri(); }

    public ClipDescription getDescription() { return info.getDescription(); }

    public Uri getLinkUri() { return info.getLinkUri(); }

    /** The platform's InputContentInfo. */
    public Object unwrap() { return info; }

    public void requestPermission() { info.requestPermission(); }
}
