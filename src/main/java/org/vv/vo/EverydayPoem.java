/*
 * Mutable, Serializable holder of one daily poem. Every text field is filled through its own
 * setter, while the show columns go into a list the object keeps for its whole life.
 */
package org.vv.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A daily poem: featured line f, title t, author c, background number d and the body, with the
 * vertical columns that show it and the day it is shown for.
 */
public class EverydayPoem implements Serializable {
    private String f;
    private String t;
    private String c;
    private String d;
    private String content;
    /**
     * No setter replaces this list, so columns are added to the list getShowDatas returns, and
     * clearShowDatas empties it in place before a refill.
     */
    private List<ShowData> showDatas = new ArrayList<>();
    private String dateName;
    private String lunarName;
    private String festivalName;

    public String getF() {
        return f;
    }

    public void setF(String f) {
        this.f = f;
    }

    public String getT() {
        return t;
    }

    public void setT(String t) {
        this.t = t;
    }

    public String getC() {
        return c;
    }

    public void setC(String c) {
        this.c = c;
    }

    public String getD() {
        return d;
    }

    public void setD(String d) {
        this.d = d;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<ShowData> getShowDatas() {
        return showDatas;
    }

    public void clearShowDatas() {
        showDatas.clear();
    }

    public String getDateName() {
        return dateName;
    }

    public void setDateName(String dateName) {
        this.dateName = dateName;
    }

    public String getLunarName() {
        return lunarName;
    }

    public void setLunarName(String lunarName) {
        this.lunarName = lunarName;
    }

    public String getFestivalName() {
        return festivalName;
    }

    public void setFestivalName(String festivalName) {
        this.festivalName = festivalName;
    }

    @Override
    public String toString() {
        // Joins the day name, title and author with single spaces; a field still unset prints as
        // null.
        return dateName + " " + t + " " + c;
    }
}
