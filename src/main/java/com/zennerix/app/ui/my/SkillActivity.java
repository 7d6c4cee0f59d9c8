/*
 * A screen whose whole view is the fixed title set through PlainActivity.
 */
package com.zennerix.app.ui.my;

import com.zennerix.app.ui.PlainActivity;

public class SkillActivity extends PlainActivity {
    public SkillActivity() { super("技能认证"); }
}
