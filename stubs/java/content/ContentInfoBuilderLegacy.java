/* Stand-in for androidx's ContentInfoCompat builder below API 31: the content's parts kept as they are. */
package content;

import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;

public final class ContentInfoBuilderLegacy implements ContentInfoBuilder {
    public final ClipData clip;
    public final int source;
    public Uri linkUri;
    public Bundle extras;

    public ContentInfoBuilderLegacy(ClipData clip, int source) { this.clip = clip; this.source = source; }

    @Override public void setLinkUri(Uri linkUri) { this.linkUri = linkUri; }

    @Override public void setExtras(Bundle extras) { this.extras = extras; }

    @Override public Object build() { return this; }
}
