package org.vv.vo.exam;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A find-the-wrong-characters question. The answer map comes from the e attribute of all.xml:
 * each key is the 0-based index of a character in body, its value the wrong character shown there
 * instead.
 */
public class WrongWordPoem {
    private static final String MARKS = "，。？！；：";
    private final String title;
    private final String author;
    private final String body;
    private final Map<String, String> answer;
    private Word[][] words;

    public WrongWordPoem(String title, String author, String body, Map<String, String> answer) {
        this.title = title;
        this.author = author;
        this.body = body;
        this.answer = answer;
    }

    /**
     * Builds the grid afresh: one clause with its closing mark per row, rows padded to the longest
     * with cells whose text is null, nothing found yet.
     */
    public void init() {
        List<List<Word>> rows = new ArrayList<>();
        List<Word> row = new ArrayList<>();
        int column = 0;
        for (int i = 0; i < body.length(); i++) {
            String text = String.valueOf(body.charAt(i));
            row.add(new Word(text, answer.get(String.valueOf(i))));
            if (MARKS.contains(text) || i == body.length() - 1) {
                rows.add(row);
                column = Math.max(column, row.size());
                row = new ArrayList<>();
            }
        }
        words = new Word[rows.size()][column];
        for (int i = 0; i < words.length; i++) {
            for (int j = 0; j < column; j++) {
                words[i][j] = j < rows.get(i).size() ? rows.get(i).get(j) : new Word(null, null);
            }
        }
    }

    public int getWrongCount() {
        return answer.size();
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public int getRow() {
        return words.length;
    }

    public int getColumn() {
        return words[0].length;
    }

    public Word[][] getWords() {
        return words;
    }
}
