package ru.garbezo.myfridge.helper;

/**
 * EventBus message between screens. type tells what happened (201 a product was chosen, 301 a
 * recipe category was chosen, 401 a row is to be deleted, 101 a picture was picked); category
 * carries a name or a uri, category_id an id or a row position.
 */
public class Event {

    private int type;
    private String category;
    private int category_id;
    private int second_category_id;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public int getCategory_id() {
        return category_id;
    }

    public void setCategory_id(int category_id) {
        this.category_id = category_id;
    }

    public int getSecond_category_id() {
        return second_category_id;
    }

    public void setSecond_category_id(int second_category_id) {
        this.second_category_id = second_category_id;
    }
}
