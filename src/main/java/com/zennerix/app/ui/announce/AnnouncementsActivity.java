/*
 * Opens a PlainActivity that shows only the title 公告 (announcements).
 */
package com.zennerix.app.ui.announce;

import com.zennerix.app.ui.PlainActivity;

public class AnnouncementsActivity extends PlainActivity {
    public AnnouncementsActivity() { super("公告"); }
}
