package app.profile;

import com.zennerix.app.data.Prefs;

import java.util.function.Consumer;

import app.util.AppUtils;

/**
 * Handles an option selected from the gig-alert sheet: unless the selection is already handled,
 * toggles the stored alert or sound switch, then refreshes the row text.
 */
public final class GigAlertListener implements Consumer<Integer> {
    /**
     * The alert and sound values are captured when the listener is built; the toggles invert
     * these, not a fresh read of prefs.
     */
    public final ProfileFragment screen;
    public final int position;
    public final Prefs prefs;
    public final boolean alertOn;
    public final boolean soundOn;

    public GigAlertListener(ProfileFragment screen, int position, Prefs prefs, boolean alertOn, boolean soundOn) {
        this.screen = screen;
        this.position = position;
        this.prefs = prefs;
        this.alertOn = alertOn;
        this.soundOn = soundOn;
    }

    @Override
    public final void accept(Integer option) {
        // Options are applied only when AppUtils.isOptionHandled returns false; options other than
        // 0 and 1 change nothing, and the row text is refreshed either way.
        if (!AppUtils.isOptionHandled(this.screen.requireContext(), option, this.position)) {
        			if (option == 0) {
                this.prefs.setGigAlertOn(!this.alertOn);
                
        			} else if (option == 1) {
                this.prefs.setGigAlertSound(!this.soundOn);
                
            }
        }
        this.screen.updateGigAlertText();
    }
}
