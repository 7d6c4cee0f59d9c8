/*
 * Stand-in for androidx.fragment.app.Fragment under its shrunk name: just the members this app
 * calls. A host activity calls attach(...) to create the view in a container, then resume() and
 * destroy() from its own lifecycle.
 */
package androidx.fragment.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.c_2;
import androidx.activity.result.e_2;

import contract.ActivityContract;

public class x_2 {
    /** The fragment's view (mView), null before attach and after destroy. */
    public View K;
    /** Set by every lifecycle method that the fragment overrides (mCalled). */
    public boolean I;
    private Activity host;

    /** onCreateView */
    public View v(LayoutInflater inflater, ViewGroup container) { return null; }

    /** onViewCreated */
    public void E(View view) { }

    /** onResume */
    public void A() { I = true; }

    /** onDestroy */
    public void w() { I = true; }

    /** Creates the view in container and calls E on it. */
    public final void attach(Activity activity, ViewGroup container) {
        host = activity;
        K = v(LayoutInflater.from(activity), container);
        container.addView(K);
        E(K);
    }

    public final void destroy() {
        w();
        K = null;
        host = null;
    }

    /** registerForActivityResult: the launcher starts through this fragment's activity. */
    public final e_2 H(c_2 callback, ActivityContract contract) { return new e_2(callback, contract, this); }

    /** requireActivity */
    public final Activity I() {
        if (host == null) throw new IllegalStateException("Fragment not attached to an activity.");
        return host;
    }

    /** requireContext */
    public final Context J() { return I(); }

    /** requireView */
    public final View K() {
        if (K == null) throw new IllegalStateException("Fragment did not return a View.");
        return K;
    }

    /** getActivity */
    public final Activity e() { return host; }

    /** isAdded */
    public final boolean o() { return host != null; }

    /** startActivity */
    public final void N(Intent intent) { I().startActivity(intent); }
}
