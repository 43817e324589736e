/*
 * Turns encrypted resources under org/vv/data into shuffled quiz question lists: couplet-half
 * completion, author matching, multiple-choice XML questions, sentence reordering with decoy
 * characters, and wrong-word poems. Every resource reader in this class wraps a class-loader
 * stream in a CipherInputStream using the one cipher the constructor obtains, so that cipher is
 * state all of them share. The loaders that take counts pick the simplified or _tw file from the
 * language field, call a generator, and cut its shuffled result to the requested size with
 * subList. The helpers randomCommon and mix supply distinct distractor indexes and shuffled option
 * arrays to the generators.
 */
package org.vv.business;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.vv.vo.AuthorExam;
import org.vv.vo.DifficultyExam;
import org.vv.vo.ExamReorder;
import org.vv.vo.Poem;
import org.vv.vo.SentenceExam;
import org.vv.vo.exam.WrongWordPoem;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Builds quiz questions from encrypted text and XML resources under org/vv/data, choosing
 * simplified files when language is JTLanguage and the _tw files otherwise.
 */
public class ExamUtils {
    /**
     * Starts as the simplified language but is always replaced by the constructor argument; it is
     * compared with Commons.JTLanguage to choose files, and in readFlipCard also with FTLanguage.
     */
    private int language = Commons.JTLanguage;
    /**
     * Decryption cipher shared by every resource read; it stays null if FileEncryptUtils throws,
     * since the exception is only printed.
     */
    Cipher cipher;

    public ExamUtils(int language) {
        this.language = language;
        try {
            cipher = FileEncryptUtils.getDecodeAESCipher();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Delegates to a fresh DataLoader for the current language and keeps only the first match,
     * returning null when the search yields nothing.
     */
    public Poem searchPoem(String content) {
        List<Poem> list = new DataLoader(language).search(content, 4661);
        if (list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    /**
     * Reads an encrypted couplet file whose lines are 'first，second', optionally followed by '@'
     * and more fields, and builds one SentenceExam per line with one half as the correct option
     * and three distractor halves of matching length.
     */
    private List<SentenceExam> readTxt(String fileName) {
        List<SentenceExam> list = new ArrayList<>();
        List<String> data = new ArrayList<>();
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new InputStreamReader(
                    new CipherInputStream(getClass().getClassLoader().getResourceAsStream("org/vv/data/" + fileName), cipher), "utf-8"));

            String lineText = null;
            while ((lineText = bufferedReader.readLine()) != null) {
                // Only the text before the first '@' is kept, so author data on the line never
                // reaches the options.
                data.add(lineText.split("@")[0]);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        //可选的选项
        List<String> options = new ArrayList<>();
        List<String> options2 = new ArrayList<>();
        List<String> tempData = new ArrayList<>();
        List<String> tempData2 = new ArrayList<>();
        List<String> tmp = new ArrayList<>();
        for (String sentence : data) {
            // Eleven characters means two five-character halves plus the full-width comma (5 + 1 +
            // 5); those halves feed the five-character pool and every other line feeds the second
            // pool, so distractors match the answer's length.
            if (sentence.length() == 11) {
                tempData.add(sentence);
                String[] options0 = sentence.split("，");
                options.add(options0[0]);
                options.add(options0[1]);
            } else {
                tempData2.add(sentence);
                String[] options0 = sentence.split("，");
                options2.add(options0[0]);
                options2.add(options0[1]);
            }

        }
        Collections.shuffle(options);
        Collections.shuffle(options2);
        Collections.shuffle(tempData);
        Collections.shuffle(tempData2);
        tmp.addAll(tempData);
        tmp.addAll(tempData2);
        // tmp is shuffled after merging, so the separate shuffles of tempData and tempData2 do not
        // decide the final order.
        Collections.shuffle(tmp);
        for (String sentence : tmp) {
            String[] answers = sentence.split("，");//切割答案
            // Index 0 or 1 chooses which half becomes the correct option; the stored answer is
            // this half index, not its position in the shuffled options.
            int index = new Random().nextInt(2);
            SentenceExam sentenceExam = new SentenceExam();
            sentenceExam.setAnswer(index);
            sentenceExam.setSentences(answers);
            String[] options0 = getOptions(answers, index, options, options2);
            sentenceExam.setOptions(options0);
            list.add(sentenceExam);
        }
        Collections.shuffle(list);
        return list;
    }

    //加载数据
    public List<SentenceExam> loadData(int num1, int num2) {
        // Both files are fully generated and shuffled before the first num1 and num2 questions are
        // taken; subList throws IndexOutOfBoundsException if either count exceeds its file's line
        // count.
        List<SentenceExam> list = new ArrayList<>();
        List<SentenceExam> list1 = new ArrayList<>();
        List<SentenceExam> list2 = new ArrayList<>();
        if (language == Commons.JTLanguage) {
            list1 = readTxt("exam1.txt");
            list2 = readTxt("exam2.txt");
        } else {
            list1 = readTxt("exam1_tw.txt");
            list2 = readTxt("exam2_tw.txt");
        }
        list.addAll(list1.subList(0, num1));
        list.addAll(list2.subList(0, num2));
        System.out.println(list.size());
        return list;
    }

    /**
     * Builds four options for one couplet: the chosen half plus three distinct distractors from
     * the pool whose halves share its length, then shuffled by mix.
     */
    public String[] getOptions(String[] answers, int index, List<String> options1, List<String> options2) {
        String[] result = new String[4];
        result[0] = answers[index];
        List<String> tmp = new ArrayList<>();
        // A five-character answer draws from options1, the halves of 11-character lines; any other
        // length draws from options2.
        if (result[0].length() == 5) {
            for (String option : options1) {
                tmp.add(option);
            }
        } else {
            for (String option : options2) {
                tmp.add(option);
            }
        }
        // Both halves of this couplet are removed from the copy so that neither can be offered as
        // a distractor.
        tmp.remove(answers[0]);
        tmp.remove(answers[1]);
        // Three distinct indexes in [0, tmp.size()) pick the distractors, so the pool needs at
        // least three entries after the removals.
        int[] comVals = randomCommon(0, tmp.size(), 3);
        result[1] = tmp.get(comVals[0]);
        result[2] = tmp.get(comVals[1]);
        result[3] = tmp.get(comVals[2]);
        result = mix(result);
        return result;
    }

    //数组的随机洗牌算法，打乱数组的顺序
    public String[] mix(String[] arr) {
        // Selection shuffle into a new array: each round picks a random slot among the first n - i
        // live entries of arr, copies it out, and moves the last live entry into that slot. For n
        // = 4 the draws come from 4, 3, 2 and then 1 slots, so every ordering can occur. arr is
        // overwritten along the way, so callers should not reuse it afterwards.
        String[] result = new String[arr.length];
        int n = arr.length;
        int index;
        int i = 0, j = 0;
        // The body runs before the test, so the array must be non-empty; nextInt(0) throws
        // IllegalArgumentException.
        do {
            Random rd = new Random();
            index = rd.nextInt(n - i);
            result[j++] = arr[index];
            i++;
            arr[index] = arr[n - i];
        } while (i < n);
        return result;
    }

    //数组的随机洗牌算法，打乱数组的顺序
    public int[] mix(int[] arr) {
        // Same selection shuffle as the String overload, for int arrays; it likewise overwrites
        // arr.
        int[] result = new int[arr.length];
        int n = arr.length;
        int index;
        int i = 0, j = 0;
        do {
            Random rd = new Random();
            index = rd.nextInt(n - i);
            result[j++] = arr[index];
            i++;
            arr[index] = arr[n - i];
        } while (i < n);
        return result;
    }

    //随机不重复
    public int[] randomCommon(int min, int max, int n) {
        // Returns n distinct ints from [min, max) by rejection, keeping a draw only if no earlier
        // result equals it; for min 0, max 5 and n 3 a result could be {4, 0, 2}.
        int count = 0;
        int k = 0;
        // Returns null when n exceeds max - min + 1 or when max is below min.
        if (n > (max - min + 1) || max < min) {
            return null;
        }
        int m = min;
        int[] result = new int[n];
        while (count < n) {
            // Math.random() is below 1, so m ranges from min to max - 1 and max itself is never
            // drawn.
            m = (int) (Math.random() * (max - min)) + min;
            // k ends equal to count only when the scan found no duplicate, which is the test that
            // accepts m.
            for (k = 0; k < count; k++) {
                if (m == result[k]) {
                    break;
                }
            }
            if (k == count) {
                result[count] = m;
                count++;
            }
        }
        return result;
    }


    /**
     * Builds one AuthorExam per line of an encrypted 'sentence@author' file, with the line's
     * author as the correct option and three other distinct authors from the same file as
     * distractors.
     */
    public List<AuthorExam> genAuthorExam(String fileName) {
        List<AuthorExam> list = new ArrayList<>();
        List<String> data = new ArrayList<>();
        BufferedReader bufferedReader = null;

        try {
            bufferedReader = new BufferedReader(new InputStreamReader(
                    new CipherInputStream(getClass().getClassLoader().getResourceAsStream("org/vv/data/" + fileName), cipher), "utf-8"));
            String lineText = null;
            while ((lineText = bufferedReader.readLine()) != null) {
                data.add(lineText);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Shuffling before the authors are collected makes the order of the authors pool random as
        // well.
        Collections.shuffle(data);
        //总的选项，作者名字
        List<String> authors = new ArrayList<>();
        // authors holds each distinct author once, in first-seen order; tmp[1] needs an '@' on
        // every line.
        for (String s : data) {
            String[] tmp = s.split("@");
            String author = tmp[1];
            if (!authors.contains(author)) {
                authors.add(author);
            }
        }

        for (String s : data) {
            String[] tmp = s.split("@");
            String author = tmp[1];
            AuthorExam authorExam = new AuthorExam();
            authorExam.setAuthor(author);
            authorExam.setSentence(tmp[0]);
            List<String> authors2 = new ArrayList<>();
            authors2.addAll(authors);
            // Removing this author from a copy keeps the distractors different from the answer;
            // the copy still needs at least three names.
            authors2.remove(author);
            int[] comVals = randomCommon(0, authors2.size(), 3);
            String[] options = new String[]{author, authors2.get(comVals[0]), authors2.get(comVals[1]), authors2.get(comVals[2])};
            options = mix(options);
            authorExam.setOptions(options);
            list.add(authorExam);
        }
        Collections.shuffle(list);
        return list;
    }

    //加载数据
    public List<AuthorExam> loadDataByAuthorExam(int num1, int num2) {
        // Same count-and-slice contract as loadData, applied to author questions; each file
        // contributes its first num1 or num2 shuffled entries.
        List<AuthorExam> list = new ArrayList<>();
        List<AuthorExam> list1 = new ArrayList<>();
        List<AuthorExam> list2 = new ArrayList<>();
        if (language == Commons.JTLanguage) {

            list1 = genAuthorExam("exam1.txt");
            list2 = genAuthorExam("exam2.txt");
        } else {
            list1 = genAuthorExam("exam1_tw.txt");
            list2 = genAuthorExam("exam2_tw.txt");
        }

        list.addAll(list1.subList(0, num1));
        list.addAll(list2.subList(0, num2));
        System.out.println(list.size());

        return list;
    }

    /**
     * Parses the encrypted XML whose node elements carry title and answer attributes and option
     * children, producing one DifficultyExam per node and returning num of them after shuffling.
     */
    public List<DifficultyExam> getDifficultyExams(int num) {
        String fileName = "sc.xml";
        if (language != Commons.JTLanguage) {
            fileName = "sc_tw.xml";
        }
        List<DifficultyExam> list = new ArrayList<>();
        Document doc = null;
        try {

            DocumentBuilderFactory dbFactory = null;
            DocumentBuilder dBuilder = null;
            dbFactory = DocumentBuilderFactory.newInstance();
            dBuilder = dbFactory.newDocumentBuilder();
            doc = dBuilder.parse(new CipherInputStream(this.getClass().getClassLoader().getResourceAsStream("org/vv/data/" + fileName), cipher));
        } catch (SAXException | IOException | ParserConfigurationException e) {
            e.printStackTrace();
        }
        Element docE = doc.getDocumentElement();
        // getElementsByTagName searches all descendants, so nested node elements are collected
        // too.
        NodeList nodes = docE.getElementsByTagName("node");
        for (int i = 0; i < nodes.getLength(); i++) {
            //遍历所有的节：
            Element node = (Element) nodes.item(i);
            String title = node.getAttribute("title");
            String answer = node.getAttribute("answer");
            NodeList options = node.getElementsByTagName("option");
            DifficultyExam de = new DifficultyExam();

            List<String> optionsList = new ArrayList<>();
            for (int j = 0; j < options.getLength(); j++) {
                Element option = (Element) options.item(j);
                optionsList.add(option.getTextContent());
            }
            // Options are shuffled as text, while answer is copied unchanged from its attribute.
            Collections.shuffle(optionsList);
            de.setOptions(optionsList);
            de.setAnswer(answer);
            de.setQuestion(title);
            list.add(de);
        }
        Collections.shuffle(list);
        // num must not exceed the number of node elements.
        return list.subList(0, num);
    }


    /**
     * Builds num reorder puzzles from an encrypted couplet file: each picked line is split into
     * its halves, and each puzzle gets tiles made of its own characters plus decoys taken from all
     * characters in the file.
     */
    private List<ExamReorder> genExamReorder(String fileName, int num) {
        List<ExamReorder> list = new ArrayList<>();
        List<String> data = new ArrayList<>();
        Set<String> word = new HashSet<>();
        BufferedReader bufferedReader = null;

        try {
            bufferedReader = new BufferedReader(new InputStreamReader(
                    new CipherInputStream(getClass().getClassLoader().getResourceAsStream("org/vv/data/" + fileName), cipher), "utf-8"));
            String lineText = null;
            while ((lineText = bufferedReader.readLine()) != null) {
                data.add(lineText);
                for (int i = 0; i < lineText.length(); i++) {
                     // Every character of every full line, punctuation and text after '@'
                     // included, enters the decoy pool; the set drops duplicates.
                     word.add(String.valueOf(lineText.charAt(i)));
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        Collections.shuffle(data);
        // Only the first num lines after shuffling become puzzles; a num above the line count
        // throws.
        for (String s : data.subList(0, num)) {
            String[] tmp = s.split("@");
            String[] answers = tmp[0].split("，");//切割答案
            ExamReorder er = new ExamReorder();
            er.setSentences(answers);
            list.add(er);
        }
        for (ExamReorder er : list) {
            // The array is rebuilt for each puzzle but always holds the same characters.
            String[] words = (String[]) word.toArray(new String[word.size()]);
            er.setWords(getMixWords(er.getSentences(), words));
        }
        return list;
    }


    /**
     * Pads the couplet's characters with distinct decoys up to a tile count chosen from the first
     * half's length, then shuffles them.
     */
    private String[] getMixWords(String[] sentences, String[] words) {
        List<String> list = new ArrayList<>();
        int newLen = 0;
        // Five-character halves give 15 tiles (10 characters + 5 decoys), seven-character halves
        // give 20 (14 + 6), and any other length yields null instead of tiles.
        if (sentences[0].length() == 5) {
            newLen = 15;
        } else if (sentences[0].length() == 7) {
            newLen = 20;
        } else {
            return null;
        }
        for (int i = 0; i < sentences.length; i++) {
            for (int j = 0; j < sentences[i].length(); j++) {
                String s = String.valueOf(sentences[i].charAt(j));
                list.add(s);
            }
        }
        // If the halves already fill newLen or more, count is zero or negative and no decoys are
        // added.
        int count = newLen - list.size();
        //随机生成count个字
        int added = 0;
        while (added < count) {
            String word = null;
            // Redraws until the decoy is absent from list, so decoys never repeat a sentence
            // character or an earlier decoy.
            while (word == null || list.contains(word)) {
                word = words[new Random().nextInt(words.length)];
            }
            list.add(word);
            added++;
        }

        Collections.shuffle(list);
        return list.toArray(new String[list.size()]);
    }

    /**
     * Both languages read only the exam1 files.
     */
    public List<ExamReorder> getReorderSentence(int num) {
        List<ExamReorder> list = new ArrayList<>();
        if (language == Commons.JTLanguage) {
            list = genExamReorder("exam1.txt", num);
        } else {
            list = genExamReorder("exam1_tw.txt", num);
        }
        return list;
    }

    /**
     * Parses the encrypted poem XML for the current language and builds one WrongWordPoem per p
     * element with a non-empty e attribute, then returns num of them after shuffling.
     */
    public List<WrongWordPoem> getWrongWordQuestions(int num) {
        List<WrongWordPoem> list = new ArrayList<>();

        Document doc = null;
        if (language == Commons.JTLanguage) {
            try {
                DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
                DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
                doc = dBuilder.parse(new CipherInputStream(getClass().getClassLoader().getResourceAsStream("org/vv/data/all.xml"), cipher));
            } catch (SAXException | IOException | ParserConfigurationException e) {
                e.printStackTrace();
            }
        } else {
            try {
                DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
                DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
                doc = dBuilder.parse(new CipherInputStream(getClass().getClassLoader().getResourceAsStream("org/vv/data/all_tw.xml"), cipher));
            } catch (SAXException | IOException | ParserConfigurationException e) {
                e.printStackTrace();
            }
        }
        Element docE = doc.getDocumentElement();
        NodeList ps = docE.getElementsByTagName("p");
        int count = ps.getLength();
        for (int i = 0; i < count; i++) {
            Element p = (Element) ps.item(i);
            String title = p.getAttribute("t");
            String dynasty = p.getAttribute("a");
            String body = p.getAttribute("c");
            String extra = p.getAttribute("e");
            // Poems without an e attribute are skipped, so there can be fewer questions than p
            // elements.
            if (!TextUtils.isEmpty(extra)) {
                // e holds '@'-separated entries of the form 'key value'; each key maps to its
                // second space-separated token, and a repeated key keeps its last value.
                String tmps[] = extra.split("@");
                Map<String, String> map = new HashMap<>();
                for (int j = 0; j < tmps.length; j++) {
                    String tmps0[] = tmps[j].split(" ");
                    map.put(tmps0[0], tmps0[1]);
                }
                List<String> indexList = new ArrayList<>(map.keySet());
                // Up to three keys are chosen at random; a poem with one or two entries keeps all
                // of them.
                int pickNum = 3;
                if (indexList.size() < 3)
                    pickNum = indexList.size();
                Collections.shuffle(indexList);
                Map<String, String> answer = new HashMap<>();
                for (int j = 0; j < pickNum; j++) {
                    String m = map.get(indexList.get(j));
                    answer.put(indexList.get(j), m);
                }
                WrongWordPoem poem = new WrongWordPoem(title, dynasty, body, answer);
                list.add(poem);
            }
        }
        Collections.shuffle(list);
        // num must not exceed the number of poems that had an e attribute.
        return list.subList(0, num);
    }



    /**
     * Parses all.xml through the cipher like the other readers. It ignores language and returns
     * poems in file order.
     */
    public List<WrongWordPoem> getWrongWordQuestions() {
        List<WrongWordPoem> list = new ArrayList<>();

        Document doc = null;

            try {
                DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
                DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
                doc = dBuilder.parse(new CipherInputStream(this.getClass().getClassLoader().getResourceAsStream("org/vv/data/all.xml"), cipher));
            } catch (SAXException | IOException e) {
                e.printStackTrace();
            } catch (ParserConfigurationException e) {
                e.printStackTrace();
            }

        Element docE = doc.getDocumentElement();
        NodeList ps = docE.getElementsByTagName("p");
        int count = ps.getLength();
        for (int i = 0; i < count; i++) {
            Element p = (Element) ps.item(i);
            String title = p.getAttribute("t");
            String dynasty = p.getAttribute("a");
            String body = p.getAttribute("c");
            String extra = p.getAttribute("e");
            // Entries are parsed and up to three keys picked exactly as in the counted overload.
            if (!TextUtils.isEmpty(extra)) {
                String tmps[] = extra.split("@");
                Map<String, String> map = new HashMap<>();
                for (int j = 0; j < tmps.length; j++) {
                    String tmps0[] = tmps[j].split(" ");
                    map.put(tmps0[0], tmps0[1]);
                }
                List<String> indexList = new ArrayList<>(map.keySet());
                int pickNum = 3;
                if (indexList.size() < 3)
                    pickNum = indexList.size();
                // The poem list keeps file order, yet the keys picked for each poem are still
                // random on every call.
                Collections.shuffle(indexList);
                Map<String, String> answer = new HashMap<>();
                for (int j = 0; j < pickNum; j++) {
                    String m = map.get(indexList.get(j));
                    answer.put(indexList.get(j), m);
                }
                WrongWordPoem poem = new WrongWordPoem(title, dynasty, body, answer);
                list.add(poem);
            }
        }
        return list;
    }

    /**
     * Returns the decrypted lines of the flip-card file unchanged, one string per line; an
     * IOException ends reading and returns the lines read so far.
     */
    public List<String> readFlipCard() {
        List<String> idx = new ArrayList<>();
        String fileName = "flip_card.txt";
        // Another language keeps the default file.
        switch (language) {
            case Commons.JTLanguage:
                fileName = "flip_card.txt";
                break;
            case Commons.FTLanguage:
                fileName = "flip_card_tw.txt";
                break;
        }

        // try-with-resources closes the reader, and the wrapped streams with it, even when reading
        // fails.
        try (BufferedReader bufferedReader = new BufferedReader(
                new InputStreamReader(new CipherInputStream(getClass().getClassLoader().getResourceAsStream("org/vv/data/" + fileName), cipher), StandardCharsets.UTF_8))) {

            String lineText = null;
            while ((lineText = bufferedReader.readLine()) != null) {
                idx.add(lineText);
            }


        } catch (IOException e) {
            e.printStackTrace();
        }
        return idx;
    }

}
