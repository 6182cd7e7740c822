package app.model;

import app.helper.FormatUtils;

public class Phrase {

    public String text;
    public String note;

    public String firstLine;
    public String secondLine;

    public Phrase(String title, String subtitle, int order, String text,
                  String note) {
        this.text = text;
        this.note = note;

        // text must be non-null. Without "<br>", firstLine and secondLine both stay null. Only the
        // first two parts of the split are kept; a trailing "<br>" leaves secondLine empty.
        if (this.text.contains("<br>")) {
            String[] lines = this.text.split("<br>", -1);
            this.firstLine = lines[0];
            this.secondLine = lines[1];
        }

        String bEn = "";
        String bBn = "";
        // Blank lines are skipped. Bangla uses 'ঃ' where English uses ':'.
        if (!FormatUtils.isEmpty(this.firstLine))
            if (this.firstLine.contains(":"))
                bEn = this.firstLine.split(":")[0];
        if (!FormatUtils.isEmpty(this.secondLine))
            if (this.secondLine.contains("ঃ"))
                bBn = this.secondLine.split("ঃ")[0];
    }

}
