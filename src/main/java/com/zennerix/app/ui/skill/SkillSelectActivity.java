/*
 * A PlainActivity screen titled 选择技能, with everything else inherited.
 */
package com.zennerix.app.ui.skill;

import com.zennerix.app.ui.PlainActivity;

public class SkillSelectActivity extends PlainActivity {
    public SkillSelectActivity() { super("选择技能"); }
}
