/*
 * An ORMLite mapping of the category table with an id and a name; it has getters only, so nothing
 * here changes a loaded category.
 */
package ru.garbezo.myfridge.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Категория продуктов
 */
@DatabaseTable(tableName = "category")
public class Category {

    /**
     * id = true makes the stored id the table's key, so ORMLite does not generate it.
     */
    @DatabaseField(id = true, columnName = "id")
    private int _id;

    @DatabaseField(columnName = "name")
    private String name;

    public int get_id() {
        return _id;
    }

    public String getName() {
        return name;
    }
}
