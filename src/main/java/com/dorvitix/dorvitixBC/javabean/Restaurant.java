/*
 * Holds the restaurant-specific part of a venue record as Strings with no defaults, so each field
 * is null until assigned. Every field has a plain getter and setter that do no checking or
 * conversion, and toString prints all eleven fields. Values such as reserve_ahead, a day count,
 * are stored as text, so any comparison or arithmetic must parse them first and handle null or
 * empty values.
 */
package com.dorvitix.dorvitixBC.javabean;

/**
 * 餐厅部分的信息
 */
public class Restaurant {
    public String menu_note;//餐厅的备注
    public String cuisine_style;
    /**
     * This count is a String, so it must be converted before comparing or adding; Integer.parseInt
     * throws on null or empty text.
     */
    public String menu_note_dish_num;//菜单的备注菜品数
    public String reservable;//可预订,是否需要预订
    public String id;
    /**
     * Kept as text, so reserve_ahead "3" must be parsed to the number 3 before it can be added to
     * a date.
     */
    public String reserve_ahead;//提前预定天数
    public String dining_option;//就餐选择[带走，堂食，外卖]
    public String reserve_position;//提示餐厅预定卡后的文字信息
    /**
     * Only an id is stored here; unlike Business, there is no Currency object alongside it, so
     * currency details must come from another record.
     */
    public String currency_id;
    public String price_category;
    public String has_menu;

    /**
     * Prints the fields in an order different from their declarations, and null values appear as
     * null inside the quotes.
     */
    @Override
    public String toString() {
        return "Restaurant{" +
                "menu_note='" + menu_note + '\'' +
                ", reservable='" + reservable + '\'' +
                ", reserve_ahead='" + reserve_ahead + '\'' +
                ", dining_option='" + dining_option + '\'' +
                ", reserve_position='" + reserve_position + '\'' +
                ", currency_id='" + currency_id + '\'' +
                ", price_category='" + price_category + '\'' +
                ", has_menu='" + has_menu + '\'' +
                ", id='" + id + '\'' +
                ", cuisine_style='" + cuisine_style + '\'' +
                ", menu_note_dish_num='" + menu_note_dish_num + '\'' +
                '}';
    }

    /**
     * Accessors mirror the public fields exactly, so restaurant.id and getId() always give the
     * same value, and a setter replaces what a direct read returns.
     */
    public String getMenu_note_dish_num() {
        return menu_note_dish_num;
    }

    public void setMenu_note_dish_num(String menu_note_dish_num) {
        this.menu_note_dish_num = menu_note_dish_num;
    }

    public String getMenu_note() {
        return menu_note;
    }

    public void setMenu_note(String menu_note) {
        this.menu_note = menu_note;
    }

    public String getReservable() {
        return reservable;
    }

    public void setReservable(String reservable) {
        this.reservable = reservable;
    }

    public String getReserve_ahead() {
        return reserve_ahead;
    }

    public void setReserve_ahead(String reserve_ahead) {
        this.reserve_ahead = reserve_ahead;
    }

    public String getDining_option() {
        return dining_option;
    }

    public void setDining_option(String dining_option) {
        this.dining_option = dining_option;
    }

    public String getReserve_position() {
        return reserve_position;
    }

    public void setReserve_position(String reserve_position) {
        this.reserve_position = reserve_position;
    }

    public String getCurrency_id() {
        return currency_id;
    }

    public void setCurrency_id(String currency_id) {
        this.currency_id = currency_id;
    }

    public String getPrice_category() {
        return price_category;
    }

    public void setPrice_category(String price_category) {
        this.price_category = price_category;
    }

    public String getHas_menu() {
        return has_menu;
    }

    public void setHas_menu(String has_menu) {
        this.has_menu = has_menu;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCuisine_style() {
        return cuisine_style;
    }

    public void setCuisine_style(String cuisine_style) {
        this.cuisine_style = cuisine_style;
    }
}
