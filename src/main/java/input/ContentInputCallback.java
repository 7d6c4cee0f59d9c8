package input;

/** Told when a pending content operation is given up. */
public interface ContentInputCallback {
    void onCancel();
}
