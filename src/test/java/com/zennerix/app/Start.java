package com.zennerix.app;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennerix.app.ui.MainActivity;

import org.junit.Test;

/**
 * The README's start command: the server stand-in on this machine, the seed's worker signed in,
 * MainActivity launched under Robolectric; prints what the profile screen shows.
 */
public class Start extends AppTest {
    @Test
    public void run() {
        System.out.println("server stand-in at " + server.url());
        login("worker");
        MainActivity main = launch(MainActivity.class);
        awaitUntil(() -> true);
        StringBuilder screen = new StringBuilder();
        print(main.findViewById(R.id.profileHost), screen);
        System.out.println("---- profile screen ----\n" + screen + "------------------------");
    }

    private static void print(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
