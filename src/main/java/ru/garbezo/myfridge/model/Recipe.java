/*
 * Maps a recipe row, and converts between its text columns and in-memory lists only when asked.
 * After a load, the lists stay null until setMain, setBasic or setOther parse the columns. Before
 * a save, setMain_str, setBasic_str, setOther_str and setCat_repice must copy any changed list
 * back, or the old text is stored. Fields without a DatabaseField hold values worked out for the
 * screen and are lost when the row is read again.
 */
package ru.garbezo.myfridge.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Рецепт. The ingredient lists main, basic and other are stored as JSON in main_str, basic_str and
 * other_str, and the category ids as a list text like "[3, 7]" in cat_repice: the no-argument
 * setters write those columns from the lists, or the lists from the columns. Two recipes are
 * equal when their ids are.
 */
@DatabaseTable(tableName = "recipe")
public class Recipe {

    /**
     * One Gson and one captured list type serve every recipe. The TypeToken keeps the element type
     * RecipeProduct, which a bare List.class would lose, so Gson would build maps instead.
     */
    private static final Gson GSON = new Gson();
    private static final Type PRODUCTS = new TypeToken<List<RecipeProduct>>() {
    }.getType();

    /**
     * id = true: the key is given by the caller through set_id, not generated. equals and hashCode
     * rest on it alone.
     */
    @DatabaseField(id = true, columnName = "id")
    private int _id;

    @DatabaseField(columnName = "name")
    private String name;

    @DatabaseField(columnName = "text")
    private String text;

    @DatabaseField(columnName = "time")
    private String time;

    @DatabaseField(columnName = "complex")
    private int complex;

    @DatabaseField(columnName = "pic")
    private String pic;

    @DatabaseField(columnName = "source")
    private String source;

    @DatabaseField(columnName = "my_own")
    private boolean my_own;

    /**
     * Written only by setCat_repice. No method parses this text back into cat, so cat stays null
     * after a load.
     */
    @DatabaseField(columnName = "cat_repice")
    private String cat_repice;

    @DatabaseField(columnName = "short_description")
    private String short_description;

    @DatabaseField(columnName = "main_str")
    private String main_str;

    @DatabaseField(columnName = "basic_str")
    private String basic_str;

    @DatabaseField(columnName = "other_str")
    private String other_str;

    /**
     * Not stored: they are null after ORMLite reads a row until the parsing setters fill them, and
     * cat never is.
     */
    private List<Integer> cat;
    private List<RecipeProduct> main;
    private List<RecipeProduct> basic;
    private List<RecipeProduct> other;

    /**
     * Worked out for the screen, not stored: ranking weight, ingredient count, how many of them
     * are in the fridge, and the ingredient text with the fridge ones marked.
     */
    private double weight;
    /**
     * Set by whatever ranks the recipes; nothing here checks count_regregerator against count.
     */
    private int count;
    private int count_regregerator;
    private String res;

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getComplex() {
        return complex;
    }

    public void setComplex(int complex) {
        this.complex = complex;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getSource() {
        return source;
    }

    public boolean isMy_own() {
        return my_own;
    }

    public void setMy_own(boolean my_own) {
        this.my_own = my_own;
    }

    public String getShort_description() {
        return short_description;
    }

    public void setShort_description(String short_description) {
        this.short_description = short_description;
    }

    public void setCat(List<Integer> cat) {
        this.cat = cat;
    }

    public String getCatRecipe() {
        return cat_repice;
    }

    /**
     * List.toString gives the text, e.g. a list of 3 and 7 gives "[3, 7]". A null list writes a
     * null column, not the word "null".
     */
    public void setCat_repice() {
        cat_repice = cat == null ? null : cat.toString();
    }

    public List<RecipeProduct> getMain() {
        return main;
    }

    public void setMain(List<RecipeProduct> main) {
        this.main = main;
    }

    /**
     * Gson returns null for null text, so main stays null when main_str is empty in the row. Text
     * that is not valid JSON throws Gson's JsonSyntaxException.
     */
    public void setMain() {
        main = GSON.fromJson(main_str, PRODUCTS);
    }

    public String getMain_str() {
        return main_str;
    }

    /**
     * Must run after setMain(List) and before the row is saved, or the stored main_str keeps the
     * earlier ingredients.
     */
    public void setMain_str() {
        main_str = main == null ? null : GSON.toJson(main);
    }

    public List<RecipeProduct> getBasic() {
        return basic;
    }

    /**
     * There is no setter taking a list for basic, so basic can only come from basic_str.
     */
    public void setBasic() {
        basic = GSON.fromJson(basic_str, PRODUCTS);
    }

    public String getBasic_str() {
        return basic_str;
    }

    public void setBasic_str() {
        basic_str = basic == null ? null : GSON.toJson(basic);
    }

    public List<RecipeProduct> getOther() {
        return other;
    }

    /**
     * As with basic, other is filled only by parsing other_str.
     */
    public void setOther() {
        other = GSON.fromJson(other_str, PRODUCTS);
    }

    public String getOther_str() {
        return other_str;
    }

    public void setOther_str() {
        other_str = other == null ? null : GSON.toJson(other);
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCount_regregerator() {
        return count_regregerator;
    }

    public void setCount_regregerator(int count_regregerator) {
        this.count_regregerator = count_regregerator;
    }

    public String getRes() {
        return res;
    }

    public void setRes(String res) {
        this.res = res;
    }

    @Override
    public boolean equals(Object o) {
        // instanceof is false for null, so equals(null) is false. Only _id is compared, so two
        // loads of one row are equal even if their screen values differ, e.g. in contains or a
        // HashSet.
        return o instanceof Recipe && ((Recipe) o)._id == _id;
    }

    @Override
    public int hashCode() {
        // The id itself, which stays consistent with equals.
        return _id;
    }
}
