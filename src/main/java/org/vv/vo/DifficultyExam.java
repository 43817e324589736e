package org.vv.vo;

import java.util.List;

/**
 * A multiple-choice question; the answer is the text of one option.
 */
public class DifficultyExam {
    private String question;
    private String answer;
    private List<String> options;

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setOptions(List<String> options) {
        this.options = options;
    }
}
