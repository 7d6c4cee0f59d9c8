/*
 * Opens a PlainActivity that shows only the title 详情 (details).
 */
package com.zennerix.app.ui.detail;

import com.zennerix.app.ui.PlainActivity;

public class DetailActivity extends PlainActivity {
    public DetailActivity() { super("详情"); }
}
