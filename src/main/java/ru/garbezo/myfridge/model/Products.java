/*
 * Maps one products row through ORMLite, one field per column. Each boolean flag defaults to
 * false, so a product built in code is in no list until a setter marks it. is_check has no
 * DatabaseField, so it lives only on the object and is lost when the row is read again. The two
 * *_sinonim flags have setters but no getters here.
 */
package ru.garbezo.myfridge.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Продукт. Its flags place it in the fridge (holodilnik), the shopping list (bucketlink) or the
 * blacklist; the *_sinonim flags are set on its synonyms and derived products.
 */
@DatabaseTable(tableName = "products")
public class Products {

    /**
     * generatedId: the database assigns the key when the row is created, so the id is zero on a
     * new object until then; setId points the object at an existing row.
     */
    @DatabaseField(generatedId = true, columnName = "id")
    private int id;

    @DatabaseField(columnName = "name")
    private String name;

    /**
     * A plain int column, not an ORMLite foreign field, so reading a product loads no category
     * object with it.
     */
    @DatabaseField(columnName = "cat")
    private int cat;

    /**
     * Amount in the fridge, as the user typed it.
     */
    @DatabaseField(columnName = "w")
    private String w;

    /**
     * holodilnik and bucketlink are independent flags, so one product can be both in the fridge
     * and on the shopping list.
     */
    @DatabaseField(columnName = "holodilnik")
    private boolean holodilnik;

    @DatabaseField(columnName = "holodilnik_sinonim")
    private boolean holodilnik_sinonim;

    @DatabaseField(columnName = "favorite")
    private boolean favorite;

    @DatabaseField(columnName = "ignored_holodilnik")
    private boolean ignored_holodilnik;

    @DatabaseField(columnName = "blacklist")
    private boolean blacklist;

    @DatabaseField(columnName = "blacklist_sinonim")
    private boolean blacklist_sinonim;

    @DatabaseField(columnName = "bucketlink")
    private boolean bucketlink;

    /**
     * Ticked in a list on screen; not stored.
     */
    private boolean is_check;

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCat() {
        return cat;
    }

    public void setCat(int cat) {
        this.cat = cat;
    }

    public String getW() {
        return w;
    }

    public void setW(String w) {
        this.w = w;
    }

    public boolean isHolodilnik() {
        return holodilnik;
    }

    public void setHolodilnik(boolean holodilnik) {
        this.holodilnik = holodilnik;
    }

    public void setHolodilnik_sinonim(boolean holodilnik_sinonim) {
        this.holodilnik_sinonim = holodilnik_sinonim;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public boolean isIgnored_holodilnik() {
        return ignored_holodilnik;
    }

    public void setIgnored_holodilnik(boolean ignored_holodilnik) {
        this.ignored_holodilnik = ignored_holodilnik;
    }

    public boolean isBlacklist() {
        return blacklist;
    }

    public void setBlacklist(boolean blacklist) {
        this.blacklist = blacklist;
    }

    public void setBlacklist_sinonim(boolean blacklist_sinonim) {
        this.blacklist_sinonim = blacklist_sinonim;
    }

    public boolean isBucketlink() {
        return bucketlink;
    }

    public void setBucketlink(boolean bucketlink) {
        this.bucketlink = bucketlink;
    }

    /**
     * Named after the field rather than isIs_check; the field has no DatabaseField, so ORMLite
     * neither reads nor writes it.
     */
    public boolean is_check() {
        return is_check;
    }

    public void setIs_check(boolean is_check) {
        this.is_check = is_check;
    }
}
