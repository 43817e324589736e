package org.vv.vo;

/**
 * Which author wrote the sentence: four options, one of them the author.
 */
public class AuthorExam {
    private String author;
    private String sentence;
    private String[] options;

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setSentence(String sentence) {
        this.sentence = sentence;
    }

    public void setOptions(String[] options) {
        this.options = options;
    }
}
