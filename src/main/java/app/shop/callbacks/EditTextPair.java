/*
 * A mutable holder bundling two EditText references, each null until assigned.
 */
package app.shop.callbacks;

import android.widget.EditText;

public final class EditTextPair {
    public EditText firstField;
    public EditText secondField;
}
