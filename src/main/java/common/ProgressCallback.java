package common;

/** Told when the user pulls a list to refresh it. */
public interface ProgressCallback {
    void onRefresh();
}
