package ru.garbezo.myfridge.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One entry of the recipe filter: a row of the filter tree and, while checked, a chip. level is
 * the branch (0 menu categories, 1 products, 2 complexity); categoryLevel and number are the
 * row's positions in the tree (its group, and its place in the group); categoryId is the recipe
 * category a menu entry stands for.
 */
public class RecipeFilter implements Parcelable {

    private String title;
    private int level;
    private int categoryLevel;
    private int number;
    private int categoryId;
    private boolean check;

    public RecipeFilter(String title, int level) {
        this.title = title;
        this.level = level;
    }

    public RecipeFilter(String title, int level, int categoryLevel) {
        this(title, level);
        this.categoryLevel = categoryLevel;
    }

    public RecipeFilter(String title, int level, int categoryLevel, int number) {
        this(title, level, categoryLevel);
        this.number = number;
    }

    protected RecipeFilter(Parcel in) {
        title = in.readString();
        level = in.readInt();
        categoryLevel = in.readInt();
        number = in.readInt();
        categoryId = in.readInt();
        check = in.readByte() != 0;
    }

    public static final Creator<RecipeFilter> CREATOR = new Creator<RecipeFilter>() {
        @Override
        public RecipeFilter createFromParcel(Parcel in) {
            return new RecipeFilter(in);
        }

        @Override
        public RecipeFilter[] newArray(int size) {
            return new RecipeFilter[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeInt(level);
        dest.writeInt(categoryLevel);
        dest.writeInt(number);
        dest.writeInt(categoryId);
        dest.writeByte((byte) (check ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getTitle() {
        return title;
    }

    public int getLevel() {
        return level;
    }

    public int getCategoryLevel() {
        return categoryLevel;
    }

    public int getNumber() {
        return number;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
