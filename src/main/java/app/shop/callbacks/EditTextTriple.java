/*
 * A mutable holder bundling three EditText references, each null until assigned.
 */
package app.shop.callbacks;

import android.widget.EditText;

public final class EditTextTriple {
    public EditText firstField;
    public EditText secondField;
    public EditText thirdField;
}
