package app.model;

/**
 * Holds a menu entry's id, title, subtitle and icon resource. All are set once by the
 * constructor.
 */
public class Record {

    public String id;
    public String title;
    public String subTitle;
    public int icon;

    public Record(final String id, final String title,
                  final String subTitle, final int icon) {
        this.id = id;
        this.title = title;
        this.subTitle = subTitle;
        this.icon = icon;
    }

}
