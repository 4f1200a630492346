package com.bellaren.www.app.shopcart.bean;

/**
 * A row of the shopping cart list; the row types extend it.
 */
public class ShoppingCartItemVO {

    /**
     * 0 shop head, 1 goods, 2 invalid title, 3 invalid goods, 4 promotion, 5 divider line.
     */
    private int itemType;
    /**
     * Uid of the shop the row belongs to.
     */
    private String itemId;
    private boolean checked;

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
