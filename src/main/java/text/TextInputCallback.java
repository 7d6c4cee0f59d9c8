package text;

/** Told the code that the user typed in a code-entry dialog. */
public interface TextInputCallback {
    void onCodeEntered(String code);
}
