package app.model;

public class Sentence {

    public String title;
    public String subtitle;
    public int order;
    public String body;
    public String favorite;

    public Sentence(String title, String subtitle, int order, String body,
                    String favorite) {
        this.title = title;
        this.subtitle = subtitle;
        this.order = order;
        // "<br>" is turned into newlines first, so the split below sees them. body must be
        // non-null.
        this.body = body.replace("<br>", "\n");
        this.favorite = favorite;

        String bEn = "";
        String bBn = "";

        // Only the first two lines are read; a trailing newline gives an empty second one.
        if (this.body.contains("\n")) {
            String[] text = this.body.split("\n", -1);
            bEn = text[0];
            bBn = text[1];
        }

        this.favorite.equalsIgnoreCase("1");
    }

}
