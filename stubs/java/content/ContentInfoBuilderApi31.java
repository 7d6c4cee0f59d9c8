/* Stand-in for androidx's ContentInfoCompat builder on API 31+: the platform's ContentInfo.Builder. */
package content;

import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContentInfo;

public final class ContentInfoBuilderApi31 implements ContentInfoBuilder {
    private final ContentInfo.Builder b;

    public ContentInfoBuilderApi31(ClipData clip, int source) { b = new ContentInfo.Builder(clip, source); }

    @Override public void setLinkUri(Uri linkUri) { b.setLinkUri(linkUri); }

    @Override public void setExtras(Bundle extras) { b.setExtras(extras); }

    @Override public Object build() { return b.build(); }
}
