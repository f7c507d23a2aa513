package ru.garbezo.myfridge.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Категория рецептов. Top-level categories have parent 0; count_my counts the user's own recipes
 * in the category.
 */
@DatabaseTable(tableName = "recipe_category")
public class RecipeCategory {

    @DatabaseField(id = true, columnName = "id")
    private int _id;

    @DatabaseField(columnName = "name")
    private String name;

    @DatabaseField(columnName = "parent")
    private int parent;

    /**
     * Name of the picture in assets/cat, without the ".jpg".
     */
    @DatabaseField(columnName = "pic")
    private String pic;

    @DatabaseField(columnName = "count_my")
    private int count_my;

    public int get_id() {
        return _id;
    }

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }

    public int getCount_my() {
        return count_my;
    }

    public void setCount_my(int count_my) {
        this.count_my = count_my;
    }
}
