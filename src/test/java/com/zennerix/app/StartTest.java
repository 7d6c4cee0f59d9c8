/*
 * Checks the first screen after sign-in: MainActivity launched for the seed's worker registers
 * GigAlertManager as a Live listener holding that activity, shows the profile host, and fills
 * balance and name from the stub server's wallet and verification records for user w1.
 */
package com.zennerix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.zennerix.app.data.Live;
import com.zennerix.app.ui.MainActivity;

import org.junit.Test;

import app.gig.alert.GigAlertManager;
import app.util.AppUtils;

public class StartTest extends AppTest {
    /** A0: the app opens on the profile tab, filled from the server for the signed-in worker. */
    @Test
    public void opensOnTheSignedInWorkersProfile() {
        login("worker");
        MainActivity main = launch(MainActivity.class);
        assertTrue(Live.listeners.contains(GigAlertManager.instance));
        assertSame(main, GigAlertManager.instance.currentActivity);
        assertEquals(View.VISIBLE, main.findViewById(R.id.profileHost).getVisibility());
        TextView balance = main.findViewById(R.id.balanceValue);
        double expected = server.find("wallets", "user", "w1").get("balance").getAsDouble();
        // The balance is filled by a later response, so the looper keeps turning until the text
        // equals the server's balance formatted with the ¥ prefix.
        awaitUntil(() -> balance.getText().toString().equals("¥" + AppUtils.formatAmount(expected)));
        String realName = server.find("verifications", "user", "w1").get("realName").getAsString();
        assertEquals(realName, ((TextView) main.findViewById(R.id.nameView)).getText().toString());
    }
}
