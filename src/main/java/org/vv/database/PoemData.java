/*
 * Room entity that maps each field to a column of the poem table. Fields without @ColumnInfo use
 * their own name as the column name, and the @ColumnInfo ones use snake_case names. Each _f column
 * holds the traditional copy of its unsuffixed partner. The primitive int fields become the
 * INTEGER NOT NULL columns, and the String and Date fields become nullable ones.
 */
package org.vv.database;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.Date;

/**
 * One row of the poem table, both scripts side by side (the _f columns are traditional). The
 * columns and their order are those of PoemDao_Impl.
 */
@Entity(tableName = "poem")
public class PoemData {
    @PrimaryKey
    private int id;
    /**
     * Simplified-script text; each of these has an _f partner below that holds the traditional
     * text of the same poem.
     */
    private String title;
    private String author;
    private String chaodai;
    private String type;
    private String content;
    private String py;
    private String zhu;
    private String yw;
    private String sx;
    @ColumnInfo(name = "title_f")
    private String titleF;
    @ColumnInfo(name = "author_f")
    private String authorF;
    @ColumnInfo(name = "chaodai_f")
    private String chaodaiF;
    @ColumnInfo(name = "type_f")
    private String typeF;
    @ColumnInfo(name = "content_f")
    private String contentF;
    @ColumnInfo(name = "py_f")
    private String pyF;
    @ColumnInfo(name = "zhu_f")
    private String zhuF;
    @ColumnInfo(name = "yw_f")
    private String ywF;
    @ColumnInfo(name = "sx_f")
    private String sxF;
    /**
     * Maps to the `from` column, which SQL has to quote because FROM is a keyword.
     */
    private String from;
    @ColumnInfo(name = "from_f")
    private String fromF;
    /**
     * Primitive, so the column is NOT NULL and a newly created object stores 0 unless set.
     */
    private int grade;
    private String img;
    private String location;
    /**
     * Like grade, hot and love, this is an int column that can never be NULL, so "unset" reads
     * back as 0.
     */
    private int favorite;
    private String note;
    private int hot;
    private int love;
    @ColumnInfo(name = "revision_date")
    private Date revisionDate;
    private String param0;
    private String param1;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getChaodai() {
        return chaodai;
    }

    public void setChaodai(String chaodai) {
        this.chaodai = chaodai;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPy() {
        return py;
    }

    public void setPy(String py) {
        this.py = py;
    }

    public String getZhu() {
        return zhu;
    }

    public void setZhu(String zhu) {
        this.zhu = zhu;
    }

    public String getYw() {
        return yw;
    }

    public void setYw(String yw) {
        this.yw = yw;
    }

    public String getSx() {
        return sx;
    }

    public void setSx(String sx) {
        this.sx = sx;
    }

    public String getTitleF() {
        return titleF;
    }

    public void setTitleF(String titleF) {
        this.titleF = titleF;
    }

    public String getAuthorF() {
        return authorF;
    }

    public void setAuthorF(String authorF) {
        this.authorF = authorF;
    }

    public String getChaodaiF() {
        return chaodaiF;
    }

    public void setChaodaiF(String chaodaiF) {
        this.chaodaiF = chaodaiF;
    }

    public String getTypeF() {
        return typeF;
    }

    public void setTypeF(String typeF) {
        this.typeF = typeF;
    }

    public String getContentF() {
        return contentF;
    }

    public void setContentF(String contentF) {
        this.contentF = contentF;
    }

    public String getPyF() {
        return pyF;
    }

    public void setPyF(String pyF) {
        this.pyF = pyF;
    }

    public String getZhuF() {
        return zhuF;
    }

    public void setZhuF(String zhuF) {
        this.zhuF = zhuF;
    }

    public String getYwF() {
        return ywF;
    }

    public void setYwF(String ywF) {
        this.ywF = ywF;
    }

    public String getSxF() {
        return sxF;
    }

    public void setSxF(String sxF) {
        this.sxF = sxF;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getFromF() {
        return fromF;
    }

    public void setFromF(String fromF) {
        this.fromF = fromF;
    }

    /**
     * 0 when never set, since the field is a primitive int.
     */
    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    /**
     * An int rather than a boolean, stored as-is in the NOT NULL favorite column.
     */
    public int getFavorite() {
        return favorite;
    }

    public void setFavorite(int favorite) {
        this.favorite = favorite;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public int getHot() {
        return hot;
    }

    public void setHot(int hot) {
        this.hot = hot;
    }

    public int getLove() {
        return love;
    }

    public void setLove(int love) {
        this.love = love;
    }

    /**
     * Null when no revision date was stored, as the column allows NULL.
     */
    public Date getRevisionDate() {
        return revisionDate;
    }

    /**
     * Nullable TEXT column; null when the row has no value for it.
     */
    public String getParam0() {
        return param0;
    }

    public String getParam1() {
        return param1;
    }
}
