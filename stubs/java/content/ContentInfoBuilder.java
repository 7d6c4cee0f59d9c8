/* Stand-in for androidx.core.view.ContentInfoCompat.Builder: builds the content handed to a view. */
package content;

import android.net.Uri;
import android.os.Bundle;

public interface ContentInfoBuilder {
    void setLinkUri(Uri linkUri);

    void setExtras(Bundle extras);

    /** The content: an android.view.ContentInfo on API 31+, else a ContentInfoBuilderLegacy. */
    Object build();
}
