/*
 * Plain bean pairing an id and a name with an int type number and a selected flag, with only
 * getters and setters.
 */
package com.brivotra.entity;

/**
 * 微风行选择实体
 *
 */
public class WfxSelectBean {

    private String _id;
    private String myName;
    /**
     * Defaults to 0 until setTypeNum is called.
     */
    private int typeNum;
    /**
     * Defaults to false, so a new bean starts unselected.
     */
    private boolean selectFlag;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getMyName() {
        return myName;
    }

    public void setMyName(String myName) {
        this.myName = myName;
    }

    public int getTypeNum() {
        return typeNum;
    }

    public void setTypeNum(int typeNum) {
        this.typeNum = typeNum;
    }

    public boolean isSelectFlag() {
        return selectFlag;
    }

    public void setSelectFlag(boolean selectFlag) {
        this.selectFlag = selectFlag;
    }
}
