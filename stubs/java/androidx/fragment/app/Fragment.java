/*
 * Stand-in for androidx.fragment.app.Fragment: just the members this app calls. A host activity
 * calls attach(...) to create the view in a container, then onResume() and destroy() from its own
 * lifecycle.
 */
package androidx.fragment.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;

import androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia;

public class Fragment {
    /** The fragment's view, null before attach and after destroy. */
    public View mView;
    /** Set by every lifecycle method that the fragment overrides. */
    public boolean mCalled;
    private Activity host;

    public View onCreateView(LayoutInflater inflater, ViewGroup container) { return null; }

    public void onViewCreated(View view) { }

    public void onResume() { mCalled = true; }

    public void onDestroy() { mCalled = true; }

    /** Creates the view in container and calls onViewCreated on it. */
    public final void attach(Activity activity, ViewGroup container) {
        host = activity;
        mView = onCreateView(LayoutInflater.from(activity), container);
        container.addView(mView);
        onViewCreated(mView);
    }

    public final void destroy() {
        onDestroy();
        mView = null;
        host = null;
    }

    /** The launcher starts through this fragment's activity. */
    public final ActivityResultLauncher registerForActivityResult(ActivityResultCallback callback, PickVisualMedia contract) { return new ActivityResultLauncher(callback, contract, this); }

    public final Activity requireActivity() {
        if (host == null) throw new IllegalStateException("Fragment not attached to an activity.");
        return host;
    }

    public final Context requireContext() { return requireActivity(); }

    public final View requireView() {
        if (mView == null) throw new IllegalStateException("Fragment did not return a View.");
        return mView;
    }

    public final Activity getActivity() { return host; }

    public final boolean isAdded() { return host != null; }

    public final void startActivity(Intent intent) { requireActivity().startActivity(intent); }
}
