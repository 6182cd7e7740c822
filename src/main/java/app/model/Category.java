/*
 * A plain holder pairing a category's numeric id with its display name.
 */
package app.model;

public class Category {

    public int categoryId;
    public String name;

    public Category(int categoryId, String name) {
        this.categoryId = categoryId;
        this.name = name;
    }

}
