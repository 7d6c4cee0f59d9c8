/*
 * Shows each ticket as its title and status separated by two spaces, in a RowList. loadTickets
 * fetches /tickets and runs once on create.
 */
package com.zennerix.app.ui.ticket;

import android.app.Activity;
import android.os.Bundle;

import com.zennerix.app.data.Api;
import com.zennerix.app.ui.RowList;

import app.ui.callbacks.ActionDispatcher;

/** The user's service tickets, one row each; a pull reloads them (ActionDispatcher's default kind). */
public class TicketsActivity extends Activity {
    private RowList list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each ticket object must have title and status, because both are read without checks.
        list = RowList.on(this, new ActionDispatcher(0, this), (row, o) ->
                row.setText(o.get("title").getAsString() + "  " + o.get("status").getAsString()));
        loadTickets();
    }

    public void loadTickets() {
        list.load(() -> Api.call("GET", "/tickets", null), true);
    }
}
