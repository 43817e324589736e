package org.vv.vo;

import java.io.Serializable;
import java.util.Objects;

/**
 * One poem of either data file. Intents carry it, so it is Serializable. Two poems are equal when
 * author and title are, the identity the loaders and the recording file names use.
 */
public class Poem implements Serializable {
    private String id;
    private String title;
    private String author;
    private String chaodai;
    private String type;
    private String content;
    private String py;
    /**
     * The appreciation of a tangshi poem, the translation (d) of an extra poem.
     */
    private String desc;
    /**
     * The notes (desc) of an extra poem.
     */
    private String zhu;
    private String img;
    private String grade;
    private String from;

    public Poem(String id, String title, String author, String chaodai, String type, String content, String py, String desc, String img) {
        this.id = id;
        this.title = title;
        this.author = author;
        this.chaodai = chaodai;
        this.type = type;
        this.content = content;
        this.py = py;
        this.desc = desc;
        this.img = img;
    }

    /**
     * Extra poems: the translation goes to desc and the notes to zhu.
     */
    public Poem(String id, String title, String author, String chaodai, String content, String translation, String img, String desc) {
        this(id, title, author, chaodai, null, content, null, translation, img);
        this.zhu = desc;
    }

    public Poem(String id, String title, String author, String chaodai, String content, String desc, String img) {
        this(id, title, author, chaodai, null, content, null, desc, img);
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public String getChaodai() {
        return chaodai;
    }

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public String getPy() {
        return py;
    }

    public void setPy(String py) {
        this.py = py;
    }

    public String getDesc() {
        return desc;
    }

    public String getZhu() {
        return zhu;
    }

    public void setZhu(String zhu) {
        this.zhu = zhu;
    }

    public String getImg() {
        return img;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    /**
     * Title, dynasty and author, then the content, as copied and shared.
     */
    public String getPoemShare() {
        return title + "<br/>" + chaodai + " · " + author + "<br/>" + content;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Poem)) return false;
        Poem poem = (Poem) o;
        return Objects.equals(author, poem.author) && Objects.equals(title, poem.title);
    }

    @Override
    public int hashCode() {
        return Objects.hash(author, title);
    }
}
