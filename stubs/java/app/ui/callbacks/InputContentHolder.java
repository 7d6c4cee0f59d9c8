/*
 * Stand-in for androidx's InputContentInfoCompat implementation on API 25+: the content an IME
 * commits (content URI, its description, an optional link), kept in the platform's InputContentInfo.
 */
package app.ui.callbacks;

import android.content.ClipDescription;
import android.net.Uri;
import android.view.inputmethod.InputContentInfo;

public final class InputContentHolder {
    private final InputContentInfo info;

    public InputContentHolder(Uri contentUri, ClipDescription description, Uri linkUri) {
        info = new InputContentInfo(contentUri, description, linkUri);
    }

    public Uri getContentUri() { return info.getContentUri(); }

    public ClipDescription getDescription() { return info.getDescription(); }

    public Uri getLinkUri() { return info.getLinkUri(); }

    public Object getInputContentInfo() { return info; }

    public void requestPermission() { info.requestPermission(); }
}
