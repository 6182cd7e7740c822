package app.model;

/**
 * Holds a title, description, category name and list position. All are set once by the
 * constructor.
 */
public class Record {

    public String title;
    public String description;
    public String category;
    public int position;

    public Record(final String title, final String description,
                  final String category, final int position) {
        this.title = title;
        this.description = description;
        this.category = category;
        this.position = position;
    }

}
