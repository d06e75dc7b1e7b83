package com.obnomex.convinient.beans;

/**
 * Category of the convenience lists (phones, pictures, rings, sites, classifications)
 */
public class ConvCategoryBean {

    /**
     * Fields are public and also have setters; jiaoyi has a setter but no getter.
     */
    public String categoryID;
    public String categoryName;
    public boolean isSelected;
    /**
     * name and jiaoyi belong to sub categories and stay null otherwise.
     */
    public String name;  // name of a sub category (classification)
    public String jiaoyi;  // trade type of a sub category

    public String getCategoryID() {
        return categoryID;
    }

    public String getCategoryName() {
        return categoryName;
    }

    /**
     * Named getIsSelected so it pairs with setIsSelected.
     */
    public boolean getIsSelected() {
        return isSelected;
    }

    public String getName() {
        return name;
    }

    public void setCategoryID(String categoryID) {
        this.categoryID = categoryID;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setJiaoyi(String jiaoyi) {
        this.jiaoyi = jiaoyi;
    }
}
