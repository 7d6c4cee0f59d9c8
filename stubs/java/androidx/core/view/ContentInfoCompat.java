/*
 * Stand-in for androidx.core.view.ContentInfoCompat's builders: BuilderCompat builds the content
 * handed to a view, as an android.view.ContentInfo on API 31+ (BuilderCompat31Impl, the platform's
 * ContentInfo.Builder), else as a BuilderCompatImpl that keeps the content's parts as they are.
 */
package androidx.core.view;

import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContentInfo;

public final class ContentInfoCompat {
    private ContentInfoCompat() { }

    public interface BuilderCompat {
        void setLinkUri(Uri linkUri);

        void setExtras(Bundle extras);

        Object build();
    }

    public static final class BuilderCompat31Impl implements BuilderCompat {
        private final ContentInfo.Builder b;

        public BuilderCompat31Impl(ClipData clip, int source) { b = new ContentInfo.Builder(clip, source); }

        @Override public void setLinkUri(Uri linkUri) { b.setLinkUri(linkUri); }

        @Override public void setExtras(Bundle extras) { b.setExtras(extras); }

        @Override public Object build() { return b.build(); }
    }

    public static final class BuilderCompatImpl implements BuilderCompat {
        public final ClipData clip;
        public final int source;
        public Uri linkUri;
        public Bundle extras;

        public BuilderCompatImpl(ClipData clip, int source) { this.clip = clip; this.source = source; }

        @Override public void setLinkUri(Uri linkUri) { this.linkUri = linkUri; }

        @Override public void setExtras(Bundle extras) { this.extras = extras; }

        @Override public Object build() { return this; }
    }
}
