/* Stand-in for androidx.activity.result.PickVisualMediaRequest. */
package androidx.activity.result;

public final class PickVisualMediaRequest {
    /** The media type. */
    public Object mediaType;
}
