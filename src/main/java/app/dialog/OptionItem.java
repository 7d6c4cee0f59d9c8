package app.dialog;

/** One row of an option sheet: a mark (such as a check), a title, a description line. */
public final class OptionItem {
    public final String mark;
    public final String title;
    public final String desc;
    /** Non-zero for the row that is the current choice. */
    public final int selected;

    public OptionItem(String mark, String title, String desc, int selected) {
        this.mark = mark;
        this.title = title;
        this.desc = desc;
        this.selected = selected;
    }
}
