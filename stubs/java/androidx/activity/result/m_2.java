/* Stand-in for androidx.activity.result.PickVisualMediaRequest (shrunk name): a is the media type. */
package androidx.activity.result;

public final class m_2 {
    public Object a;
}
