/* Stand-in for androidx's PickVisualMedia.ImageOnly: the image-only media type. */
package contract;

public final class CertifyRequest {
    public static final CertifyRequest INSTANCE = new CertifyRequest();

    private CertifyRequest() { }
}
