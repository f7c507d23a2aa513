package ru.garbezo.myfridge.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

/**
 * An ingredient of a recipe (name n, amount w, alternatives r), as Gson reads and writes it in the
 * recipe's *_str columns; a stored row of this table is an item of the shopping list. n is
 * declared before shop, which Gson always writes, so in the JSON a comma always follows the name.
 */
@DatabaseTable(tableName = "shopping")
public class RecipeProduct {

    @DatabaseField(generatedId = true, columnName = "id")
    private int id;

    @DatabaseField(columnName = "n")
    private String n;

    @DatabaseField(columnName = "w")
    private String w;

    private List<RecipeProduct> r;

    @DatabaseField(columnName = "shop")
    private boolean shop;

    /**
     * The name as shown, possibly marked up; neither stored nor written to JSON.
     */
    private transient String name;

    private transient boolean is_check;

    public int getId() {
        return id;
    }

    public String getN() {
        return n;
    }

    public void setN(String n) {
        this.n = n;
    }

    public String getW() {
        return w;
    }

    public void setW(String w) {
        this.w = w;
    }

    public List<RecipeProduct> getR() {
        return r;
    }

    public void setShop(boolean shop) {
        this.shop = shop;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean is_check() {
        return is_check;
    }

    public void setIs_check(boolean is_check) {
        this.is_check = is_check;
    }
}
