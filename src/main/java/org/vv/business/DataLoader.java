/*
 * Loads poem records from encrypted XML and JSON resources on the classpath and turns them into
 * Poem, Tag and Category objects; it also keeps a set of favorite poem ids in SharedPreferences.
 * Methods that read data open their resource through a CipherInputStream that wraps the one cipher
 * built in the constructor. They parse the whole document with a fresh DocumentBuilder, then walk
 * the node elements to filter, count or group them. Two XML sources are used: the tangshi300 file,
 * whose fields are child elements, and the poem_extra file, which keeps most fields in short
 * attributes plus c, d, desc and py children. Nothing parsed is cached between calls, so the only
 * shared state is language, cipher and the preferences store. Results come back in document order
 * unless a method sorts or groups them.
 */
package org.vv.business;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.Collator;
import java.text.RuleBasedCollator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.vv.vo.Category;
import org.vv.vo.Grade;
import org.vv.vo.Poem;
import org.vv.vo.Tag;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Holds no parsed data, so one instance can be reused freely, but every query pays for a full
 * decrypt and parse of its file.
 */
public class DataLoader {
    private static final String TAG = DataLoader.class.getSimpleName();

    /**
     * Search type codes for search, searchExtra and searchAll; any int outside these four makes
     * those methods return every record unfiltered.
     */
    public static final int SEARCH_AUTHOR = 4659;
    public static final int SEARCH_TITLE = 4660;
    public static final int SEARCH_CONTENT = 4661;
    public static final int SEARCH_DESC = 4662;

    /**
     * JTLanguage selects the files without a suffix; any other value selects the _tw files, except in
     * getFavoriteList.
     */
    private int language;

    /**
     * Decrypting cipher shared by every resource stream this instance opens; it is assigned only
     * in the constructor and never replaced.
     */
    private Cipher cipher;

    /**
     * If obtaining the cipher throws, the exception is only printed and the constructor still
     * returns normally, with cipher left null.
     */
    public DataLoader(int language) {
        this.language = language;
        try {
            this.cipher = FileEncryptUtils.getDecodeAESCipher();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finds one poem by exact title and author, trying the tangshi file first and the extra file
     * only when no tangshi node matches; the first match in document order wins, and null means
     * neither file had it. The two result shapes differ: a tangshi hit uses the nine-argument
     * constructor with the fixed 唐 category and py passed in, while an extra hit uses the
     * eight-argument form with category from attribute c and translation from d, with grade and py
     * set afterwards.
     */
    public Poem searchAllPoem(String title, String auth) {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        DocumentBuilder builder;
        Document doc = null;
        try {
            builder = factory.newDocumentBuilder();
            if (language == Commons.JTLanguage) {
                // Decryption happens as the parser pulls bytes, so the decrypted XML exists only
                // as the DOM built here.
                doc = builder.parse(new CipherInputStream(getClass().getClassLoader().getResourceAsStream("org/vv/data/tangshi300.xml"), cipher));
            } else {
                doc = builder.parse(new CipherInputStream(getClass().getClassLoader().getResourceAsStream("org/vv/data/tangshi300_tw.xml"), cipher));
            }
        } catch (ParserConfigurationException | SAXException | IOException e) {
            e.printStackTrace();
        }
        // getElementsByTagName searches all descendants, so an element named node at any depth is
        // visited, in document order.
        NodeList nodeList = doc.getElementsByTagName("node");
        int nodesSize = nodeList.getLength();
        for (int i = 0; i < nodesSize; i++) {
            Element node = (Element) nodeList.item(i);

            String id = node.getAttribute("id");
            // Tangshi nodes keep their fields in child elements; item(0) takes the first matching
            // descendant, and getTextContent joins all text beneath it.
            String titleResult = node.getElementsByTagName("title").item(0).getTextContent();
            String authResult = node.getElementsByTagName("auth").item(0).getTextContent();
            String type = node.getElementsByTagName("type").item(0).getTextContent();
            String content = node.getElementsByTagName("content").item(0).getTextContent();
            // py is read from the first child node's value only, not through getTextContent, so if
            // that element's content is split across several nodes only the first piece is kept.
            String py = node.getElementsByTagName("py").item(0).getChildNodes().item(0).getNodeValue();
            String desc = node.getElementsByTagName("desc").item(0).getTextContent();
            String img = node.getAttribute("img");

            // The comparison is exact and case-sensitive with no trimming: a title stored with a
            // trailing space will not match one passed without it.
            if (titleResult.equals(title) && auth.equals(authResult)) {
                return new Poem(id, titleResult, authResult, "唐", type, content, py, desc, img);
            }
        }
        // Reaching here means no tangshi node matched; the same factory builds a new builder for
        // the extra file, and doc is overwritten.
        try {
            builder = factory.newDocumentBuilder();
            if (language == Commons.JTLanguage) {
                doc = builder.parse(new CipherInputStream(getClass().getClassLoader().getResourceAsStream("org/vv/data/poem_extra.xml"), cipher));
            } else {
                doc = builder.parse(new CipherInputStream(getClass().getClassLoader().getResourceAsStream("org/vv/data/poem_extra_tw.xml"), cipher));
            }
        } catch (ParserConfigurationException | SAXException | IOException e) {
            e.printStackTrace();
        }
        nodeList = doc.getElementsByTagName("node");
        nodesSize = nodeList.getLength();
        for (int i = 0; i < nodesSize; i++) {
            Element node = (Element) nodeList.item(i);

            String id = node.getAttribute("id");
            // Extra nodes store title, author, category, image and grade as attributes t, a, c,
            // img and l; getAttribute returns an empty string for a missing attribute, so an
            // absent value never becomes null.
            String titleResult = node.getAttribute("t");
            String authResult = node.getAttribute("a");
            String category = node.getAttribute("c");
            String img = node.getAttribute("img");
            String grade = node.getAttribute("l");

            String py = node.getElementsByTagName("py").item(0).getChildNodes().item(0).getNodeValue();
            // Inside an extra node the element named c holds the content while the attribute c
            // holds the category; they share a name but are read through different calls.
            String content = node.getElementsByTagName("c").item(0).getTextContent();
            String translation = node.getElementsByTagName("d").item(0).getTextContent();
            String desc = node.getElementsByTagName("desc").item(0).getTextContent();

            if (titleResult.equals(title) && auth.equals(authResult)) {
                Poem poem = new Poem(id, titleResult, authResult, category, content, translation, img, desc);
                poem.setGrade(grade);
                poem.setPy(py);
                return poem;
            }
        }
        return null;
    }

    /**
     * Builds a combined list: every extra poem first, then tangshi poems whose content is at most
     * 120 characters and whose author and title pair is not already in the list. Tangshi entries
     * are built from id, title, author, the fixed 唐 category, content, an empty string and img
     * only, so they carry no type, py or desc.
     */
    public List<Poem> getSelectPoem() {
        List<Poem> pList = new ArrayList<>();
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        DocumentBuilder builder;
        Document doc = null;
        try {
            builder = factory.newDocumentBuilder();
            if (language == Commons.JTLanguage) {
                doc = builder.parse(new CipherInputStream(getClass().getClassLoader().getResourceAsStream("org/vv/data/poem_extra.xml"), cipher));
            } else {
                doc = builder.parse(new CipherInputStream(getClass().getClassLoader().getResourceAsStream("org/vv/data/poem_extra_tw.xml"), cipher));
            }
        } catch (ParserConfigurationException | SAXException | IOException e) {
            e.printStackTrace();
        }
        NodeList nodeList = doc.getElementsByTagName("node");
        int nodesSize = nodeList.getLength();
        for (int i = 0; i < nodesSize; i++) {
            Element node = (Element) nodeList.item(i);

            String id = node.getAttribute("id");
            String title = node.getAttribute("t");
            String auth = node.getAttribute("a");
            String category = node.getAttribute("c");
            String img = node.getAttribute("img");
            String grade = node.getAttribute("l");

            String content = node.getElementsByTagName("c").item(0).getTextContent();
            String desc = node.getElementsByTagName("desc").item(0).getTextContent();

            // The d element is not read in this loop; translation is the empty string for these
            // entries, and py is never set.
            Poem poem = new Poem(id, title, auth, category, content, "", img, desc);
            poem.setGrade(grade);
            pList.add(poem);
        }
        try {
            builder = factory.newDocumentBuilder();
            if (language == Commons.JTLanguage) {
                doc = builder.parse(new CipherInputStream(getClass().getClassLoader().getResourceAsStream("org/vv/data/tangshi300.xml"), cipher));
            } else {
                doc = builder.parse(new CipherInputStream(getClass().getClassLoader().getResourceAsStream("org/vv/data/tangshi300_tw.xml"), cipher));
            }
        } catch (ParserConfigurationException | SAXException | IOException e) {
            e.printStackTrace();
        }
        nodeList = doc.getElementsByTagName("node");
        nodesSize = nodeList.getLength();
        for (int i = 0; i < nodesSize; i++) {
            Element node = (Element) nodeList.item(i);

            String title = node.getElementsByTagName("title").item(0).getTextContent();
            String auth = node.getElementsByTagName("auth").item(0).getTextContent();
            String content = node.getElementsByTagName("content").item(0).getTextContent();
            // length() counts UTF-16 chars, so content of 121 chars is skipped and 120 is kept.
            // The check runs before the duplicate scan, so a long poem is left out even when no
            // extra poem shares its title and author.
            if (content.length() > 120) {
                continue;
            }
            // exist scans everything collected so far, so this loop costs about tangshi nodes
            // times list size. Because tangshi entries join pList as they are added, a repeat of
            // the same title and author later in the tangshi file is also dropped.
            if (!exist(pList, auth, title)) {
                String id = node.getAttribute("id");
                String img = node.getAttribute("img");
                pList.add(new Poem(id, title, auth, "唐", content, "", img));
            }
        }
        return pList;
    }

    /**
     * Matches on author and title together; a poem by another author with the same title does not
     * count as a duplicate.
     */
    private boolean exist(List<Poem> pList, String auth, String title) {
        for (Poem p : pList) {
            if (p.getAuthor().equals(auth) && p.getTitle().equals(title)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns extra poems whose attribute a equals auth exactly, in document order, each with
     * translation, grade and desc but with py left unset. An author absent from the file yields an
     * empty list.
     */
    public List<Poem> getExtraList(String auth) {
        List<Poem> pList = new ArrayList<>();
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        DocumentBuilder builder;
        Document doc = null;
        try {
            builder = factory.newDocumentBuilder();
            if (language == Commons.JTLanguage) {
                doc = builder.parse(new CipherInputStream(getClass().getClassLoader().getResourceAsStream("org/vv/data/poem_extra.xml"), cipher));
            } else {
                doc = builder.parse(new CipherInputStream(getClass().getClassLoader().getResourceAsStream("org/vv/data/poem_extra_tw.xml"), cipher));
            }
        } catch (ParserConfigurationException | SAXException | IOException e) {
            e.printStackTrace();
        }
        NodeList nodeList = doc.getElementsByTagName("node");
        int nodesSize = nodeList.getLength();
        for (int i = 0; i < nodesSize; i++) {
            Element node = (Element) nodeList.item(i);

            String authTemp = node.getAttribute("a");
            if (auth.equals(authTemp)) {
                String id = node.getAttribute("id");
                String title = node.getAttribute("t");
                String category = node.getAttribute("c");
                String img = node.getAttribute("img");
                String grade = node.getAttribute("l");

                String content = node.getElementsByTagName("c").item(0).getTextContent();
                String translation = node.getElementsByTagName("d").item(0).getTextContent();
                String desc = node.getElementsByTagName("desc").item(0).getTextContent();
                Poem poem = new Poem(id, title, auth, category, content, translation, img, desc);
                poem.setGrade(grade);
                pList.add(poem);
            }
        }
        return pList;
    }

    /**
     * Returns every extra poem with all fields filled, including py and grade; unlike the filtered
     * variants it applies no match at all.
     */
    public List<Poem> getExtraList() {
        List<Poem> pList = new ArrayList<>();
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        DocumentBuilder builder;
        Document doc = null;
        try {
            builder = factory.newDocumentBuilder();
            if (language == Commons.JTLanguage) {
                doc = builder.parse(new CipherInputStream(getClass().getClassLoader().getResourceAsStream("org/vv/data/poem_extra.xml"), cipher));
            } else {
                doc = builder.parse(new CipherInputStream(getClass().getClassLoader().getResourceAsStream("org/vv/data/poem_extra_tw.xml"), cipher));
            }
        } catch (ParserConfigurationException | SAXException | IOException e) {
            e.printStackTrace();
        }
        NodeList nodeList = doc.getElementsByTagName("node");
        int nodesSize = nodeList.getLength();
        for (int i = 0; i < nodesSize; i++) {
            Element node = (Element) nodeList.item(i);

            String id = node.getAttribute("id");
            String title = node.getAttribute("t");
            String auth = node.getAttribute("a");
            String category = node.getAttribute("c");
            String img = node.getAttribute("img");

            String py = node.getElementsByTagName("py").item(0).getChildNodes().item(0).getNodeValue();
            String content = node.getElementsByTagName("c").item(0).getTextContent();
            String translation = node.getElementsByTagName("d").item(0).getTextContent();
            String grade = node.getAttribute("l");
            String desc = node.getElementsByTagName("desc").item(0).getTextContent();
            Poem poem = new Poem(id, title, auth, category, content, translation, img, desc);
            poem.setPy(py);
            poem.setGrade(grade);
            pList.add(poem);
        }
        return pList;
    }

    /**
     * Counts extra poems per author attribute a. Entries come from a HashMap, so their order is
     * unspecified until the list is passed to sortAuthors. Example: nodes whose a values are X, Y,
     * X give X=2 and Y=1.
     */
    public List<Map.Entry<String, Integer>> getExtraAuthors() {
        Map<String, Integer> map = new HashMap<>();
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        DocumentBuilder builder;
        Document doc = null;
        try {
            builder = factory.newDocumentBuilder();
            if (language == Commons.JTLanguage) {
                doc = builder.parse(new CipherInputStream(getClass().getClassLoader().getResourceAsStream("org/vv/data/poem_extra.xml"), cipher));
            } else {
                doc = builder.parse(new CipherInputStream(getClass().getClassLoader().getResourceAsStream("org/vv/data/poem_extra_tw.xml"), cipher));
            }
        } catch (ParserConfigurationException | SAXException | IOException e) {
            e.printStackTrace();
        }
        NodeList nodeList = doc.getElementsByTagName("node");
        int nodesSize = nodeList.getLength();
        for (int i = 0; i < nodesSize; i++) {
            Element node = (Element) nodeList.item(i);
            String key = node.getAttribute("a");
            // An existing count is read and put back incremented; the first time a key is seen it
            // starts at 1.
            if (map.containsKey(key)) {
                map.put(key, map.get(key) + 1);
            } else {
                map.put(key, 1);
            }
        }
        // The list holds the map's entries rather than copies, so sorting the list leaves the map
        // untouched while setValue on an entry would still write through to it.
        return new ArrayList<>(map.entrySet());
    }

    /**
     * Filters extra poems by a substring test of text against one field chosen by type, returning
     * them in document order with grade and py set. SEARCH_DESC tests the d element text held in
     * translation, not desc, which differs from search, where SEARCH_DESC tests desc.
     */
    public List<Poem> searchExtra(String text, int type) {
        List<Poem> pList = new ArrayList<>();
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        DocumentBuilder builder;
        Document doc = null;
        try {
            builder = factory.newDocumentBuilder();
            if (language == Commons.JTLanguage) {
                doc = builder.parse(new CipherInputStream(getClass().getClassLoader().getResourceAsStream("org/vv/data/poem_extra.xml"), cipher));
            } else {
                doc = builder.parse(new CipherInputStream(getClass().getClassLoader().getResourceAsStream("org/vv/data/poem_extra_tw.xml"), cipher));
            }
        } catch (ParserConfigurationException | IOException | SAXException e) {
            e.printStackTrace();
        }
        NodeList nodeList = doc.getElementsByTagName("node");
        int nodesSize = nodeList.getLength();
        for (int i = 0; i < nodesSize; i++) {
            Element node = (Element) nodeList.item(i);

            String id = node.getAttribute("id");
            String title = node.getAttribute("t");
            String auth = node.getAttribute("a");
            String grade = node.getAttribute("l");

            // py, content, translation and desc are read for every node before the type test, so
            // even non-matching nodes need these child elements present.
            String py = node.getElementsByTagName("py").item(0).getChildNodes().item(0).getNodeValue();

            String content = node.getElementsByTagName("c").item(0).getTextContent();
            String translation = node.getElementsByTagName("d").item(0).getTextContent();
            String desc = node.getElementsByTagName("desc").item(0).getTextContent();


            // contains is a literal, case-sensitive substring test with no tokenising or
            // normalisation.
            switch (type) {
                case DataLoader.SEARCH_DESC:
                    if (translation.contains(text)) {
                        String img = node.getAttribute("img");
                        String category = node.getAttribute("c");
                        Poem poem = new Poem(id, title, auth, category, content, translation, img, desc);
                        poem.setGrade(grade);
                        poem.setPy(py);
                        pList.add(poem);
                    }
                    break;
                case DataLoader.SEARCH_TITLE:
                    if (title.contains(text)) {
                        String img = node.getAttribute("img");
                        String category = node.getAttribute("c");
                        Poem poem = new Poem(id, title, auth, category, content, translation, img, desc);
                        poem.setGrade(grade);
                        poem.setPy(py);
                        pList.add(poem);
                    }
                    break;
                case DataLoader.SEARCH_AUTHOR:
                    if (auth.contains(text)) {
                        String img = node.getAttribute("img");
                        String category = node.getAttribute("c");
                        Poem poem = new Poem(id, title, auth, category, content, translation, img, desc);
                        poem.setGrade(grade);
                        poem.setPy(py);
                        pList.add(poem);
                    }
                    break;
                case DataLoader.SEARCH_CONTENT:
                    if (content.contains(text)) {
                        String img = node.getAttribute("img");
                        String category = node.getAttribute("c");
                        Poem poem = new Poem(id, title, auth, category, content, translation, img, desc);
                        poem.setGrade(grade);
                        poem.setPy(py);
                        pList.add(poem);
                    }
                    break;
                default: {
                    // unknown search type: no filtering
                    String img = node.getAttribute("img");
                    String category = node.getAttribute("c");
                    Poem poem = new Poem(id, title, auth, category, content, translation, img, desc);
                    poem.setGrade(grade);
                    poem.setPy(py);
                    pList.add(poem);
                    break;
                }
            }
        }
        return pList;
    }

    /**
     * Collects extra poems whose attribute l equals grade.getLevel() and records attribute f as
     * from. It then regroups them so that poems sharing a from value sit together. Group order
     * follows HashMap iteration and is not sorted, while each group keeps document order. Example:
     * matches with f values P, Q, P come out as P, P, Q or as Q, P, P.
     */
    public List<Poem> getExtraListByGrade(Grade grade) {
        // grade must be non-null: getLevel is called here for logging and again for every node in
        // the loop.
        Log.d(TAG, grade.getLevel());
        List<Poem> pList = new ArrayList<>();
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        DocumentBuilder builder;
        Document doc = null;
        try {
            builder = factory.newDocumentBuilder();
            if (language == Commons.JTLanguage) {
                doc = builder.parse(new CipherInputStream(getClass().getClassLoader().getResourceAsStream("org/vv/data/poem_extra.xml"), cipher));
            } else {
                doc = builder.parse(new CipherInputStream(getClass().getClassLoader().getResourceAsStream("org/vv/data/poem_extra_tw.xml"), cipher));
            }
        } catch (ParserConfigurationException | SAXException | IOException e) {
            e.printStackTrace();
        }
        NodeList nodeList = doc.getElementsByTagName("node");
        int nodesSize = nodeList.getLength();
        for (int i = 0; i < nodesSize; i++) {
            Element node = (Element) nodeList.item(i);
            String level = node.getAttribute("l");
            String id = node.getAttribute("id");

            if (level.equals(grade.getLevel())) {
                String title = node.getAttribute("t");
                String auth = node.getAttribute("a");
                String img = node.getAttribute("img");
                String category = node.getAttribute("c");

                String py = node.getElementsByTagName("py").item(0).getChildNodes().item(0).getNodeValue();

                String content = node.getElementsByTagName("c").item(0).getTextContent();
                String translation = node.getElementsByTagName("d").item(0).getTextContent();
                String desc = node.getElementsByTagName("desc").item(0).getTextContent();
                String from = node.getAttribute("f");
                Poem poem = new Poem(id, title, auth, category, content, translation, img, desc);
                // grade.getLevel() is stored rather than the node's own l text; the two are equal
                // because of the test above.
                poem.setGrade(grade.getLevel());
                poem.setPy(py);
                poem.setFrom(from);
                pList.add(poem);
            }
        }
        // Poems lacking an f attribute all receive the same value from getAttribute and so land in
        // a single group.
        Map<String, List<Poem>> sourceMap = new HashMap<>();
        for (Poem p : pList) {
            List<Poem> list = sourceMap.get(p.getFrom());
            if (list == null) {
                List<Poem> poemList = new ArrayList<>();
                poemList.add(p);
                sourceMap.put(p.getFrom(), poemList);
            } else {
                list.add(p);
            }
        }
        List<Poem> result = new ArrayList<>();
        for (String source : sourceMap.keySet()) {
            List<Poem> l = sourceMap.get(source);
            result.addAll(l);
        }
        return result;
    }

    /**
     * Returns extra poems whose attribute c equals the given string exactly, with grade, py,
     * translation and desc filled, in document order. getCDs counts over the same attribute, so
     * its keys are values this method can match.
     */
    public List<Poem> getListByCHaodai(String chaodai) {
        List<Poem> pList = new ArrayList<>();
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        DocumentBuilder builder;
        Document doc = null;
        try {
            builder = factory.newDocumentBuilder();
            if (language == Commons.JTLanguage) {
                doc = builder.parse(new CipherInputStream(getClass().getClassLoader().getResourceAsStream("org/vv/data/poem_extra.xml"), cipher));
            } else {
                doc = builder.parse(new CipherInputStream(getClass().getClassLoader().getResourceAsStream("org/vv/data/poem_extra_tw.xml"), cipher));
            }
        } catch (ParserConfigurationException | SAXException | IOException e) {
            e.printStackTrace();
        }
        NodeList nodeList = doc.getElementsByTagName("node");
        int nodesSize = nodeList.getLength();
        for (int i = 0; i < nodesSize; i++) {
            Element node = (Element) nodeList.item(i);

            String id = node.getAttribute("id");
            String category = node.getAttribute("c");

            if (chaodai.equals(category)) {
                String title = node.getAttribute("t");
                String auth = node.getAttribute("a");
                String img = node.getAttribute("img");
                String grade = node.getAttribute("l");

                String py = node.getElementsByTagName("py").item(0).getChildNodes().item(0).getNodeValue();
                String content = node.getElementsByTagName("c").item(0).getTextContent();
                String translation = node.getElementsByTagName("d").item(0).getTextContent();
                String desc = node.getElementsByTagName("desc").item(0).getTextContent();
                Poem poem = new Poem(id, title, auth, category, content, translation, img, desc);
                poem.setGrade(grade);
                poem.setPy(py);
                pList.add(poem);
            }
        }
        return pList;
    }

    /**
     * Counts extra poems per attribute c and sorts the entries by count, largest first. Example:
     * counts A=3 and B=5 give B then A. Collections.sort is stable, so ties keep their HashMap
     * iteration order.
     */
    public List<Map.Entry<String, Integer>> getCDs() {
        Map<String, Integer> map = new HashMap<>();
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        DocumentBuilder builder;
        Document doc = null;
        try {
            builder = factory.newDocumentBuilder();
            if (language == Commons.JTLanguage) {
                doc = builder.parse(new CipherInputStream(getClass().getClassLoader().getResourceAsStream("org/vv/data/poem_extra.xml"), cipher));
            } else {
                doc = builder.parse(new CipherInputStream(getClass().getClassLoader().getResourceAsStream("org/vv/data/poem_extra_tw.xml"), cipher));
            }
        } catch (ParserConfigurationException | SAXException | IOException e) {
            e.printStackTrace();
        }
        NodeList nodeList = doc.getElementsByTagName("node");
        int nodesSize = nodeList.getLength();
        for (int i = 0; i < nodesSize; i++) {
            Element node = (Element) nodeList.item(i);
            String key = node.getAttribute("c");
            if (map.containsKey(key)) {
                map.put(key, map.get(key) + 1);
            } else {
                map.put(key, 1);
            }
        }
        List<Map.Entry<String, Integer>> result = new ArrayList<>(map.entrySet());
        Collections.sort(result, new Comparator<Map.Entry<String, Integer>>() {
            @Override
            public int compare(Map.Entry<String, Integer> o1, Map.Entry<String, Integer> o2) {
                // Subtracting o1's count from o2's orders entries in descending order; counts
                // never exceed the number of nodes, so the difference stays well inside int range.
                return o2.getValue() - o1.getValue();
            }
        });
        return result;
    }

    /**
     * Returns every tangshi poem in document order, with the fixed 唐 category and type, py, desc
     * and img filled in.
     */
    public List<Poem> getList() {
        List<Poem> dataList = new ArrayList<Poem>();
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // With coalescing off, CDATA sections stay as nodes separate from neighbouring text;
        // getTextContent still joins them, but the py read below takes only the first child.
        factory.setCoalescing(false);
        DocumentBuilder builder;
        Document doc = null;
        try {
            builder = factory.newDocumentBuilder();
            if (language == Commons.JTLanguage) {
                doc = builder.parse(new CipherInputStream(getClass().getClassLoader().getResourceAsStream("org/vv/data/tangshi300.xml"), cipher));
            } else {
                doc = builder.parse(new CipherInputStream(getClass().getClassLoader().getResourceAsStream("org/vv/data/tangshi300_tw.xml"), cipher));
            }
        } catch (ParserConfigurationException | SAXException | IOException e) {
            e.printStackTrace();
        }
        NodeList nodeList = doc.getElementsByTagName("node");
        int nodesSize = nodeList.getLength();
        for (int i = 0; i < nodesSize; i++) {
            Element node = (Element) nodeList.item(i);

            String id = node.getAttribute("id");
            String title = node.getElementsByTagName("title").item(0).getTextContent();
            String auth = node.getElementsByTagName("auth").item(0).getTextContent();
            String type = node.getElementsByTagName("type").item(0).getTextContent();
            String content = node.getElementsByTagName("content").item(0).getTextContent();
            String py = node.getElementsByTagName("py").item(0).getChildNodes().item(0).getNodeValue();
            String desc = node.getElementsByTagName("desc").item(0).getTextContent();
            String img = node.getAttribute("img");

            Poem poem = new Poem(id, title, auth, "唐", type, content, py, desc, img);
            dataList.add(poem);
        }

        return dataList;
    }

    /**
     * Counts tangshi poems per auth element text. The result is in HashMap order, and sortAuthors
     * gives the list a defined order.
     */
    public List<Map.Entry<String, Integer>> getAuthors() {
        Map<String, Integer> map = new HashMap<>();
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        DocumentBuilder builder;
        Document doc = null;
        try {
            builder = factory.newDocumentBuilder();
            if (language == Commons.JTLanguage) {
                doc = builder.parse(new CipherInputStream(getClass().getClassLoader().getResourceAsStream("org/vv/data/tangshi300.xml"), cipher));
            } else {
                doc = builder.parse(new CipherInputStream(getClass().getClassLoader().getResourceAsStream("org/vv/data/tangshi300_tw.xml"), cipher));
            }
        } catch (ParserConfigurationException | SAXException | IOException e) {
            e.printStackTrace();
        }
        NodeList nodeList = doc.getElementsByTagName("node");
        int nodesSize = nodeList.getLength();
        for (int i = 0; i < nodesSize; i++) {
            Element node = (Element) nodeList.item(i);
            String key = node.getElementsByTagName("auth").item(0).getTextContent();
            if (map.containsKey(key)) {
                map.put(key, map.get(key) + 1);
            } else {
                map.put(key, 1);
            }
        }
        return new ArrayList<>(map.entrySet());
    }

    /**
     * Sorts the given list in place and returns that same list object. by 0 sorts by author name
     * with a Chinese-locale Collator, and any other by sorts by count. sort 0 means name ascending
     * or count descending, and any other sort reverses that. Example: with counts X=1 and Y=4,
     * by=1 and sort=0 give Y then X, while sort=1 gives X then Y.
     */
    public List<Map.Entry<String, Integer>> sortAuthors(List<Map.Entry<String, Integer>> authors, int by, int sort) {
        if (by == 0) {
            // The collator is created once per call and captured by the comparator, so all
            // comparisons in one sort share it.
            final Collator cmp = Collator.getInstance(Locale.CHINESE);
            if (sort == 0) {
                Collections.sort(authors, new Comparator<Map.Entry<String, Integer>>() {
                    @Override
                    public int compare(Map.Entry<String, Integer> o1, Map.Entry<String, Integer> o2) {
                        return cmp.compare(o1.getKey(), o2.getKey());
                    }
                });
            } else {
                Collections.sort(authors, new Comparator<Map.Entry<String, Integer>>() {
                    @Override
                    public int compare(Map.Entry<String, Integer> o1, Map.Entry<String, Integer> o2) {
                        // Negating the collator result reverses the name order.
                        return -cmp.compare(o1.getKey(), o2.getKey());
                    }
                });
            }
        } else {
            if (sort == 0) {
                Collections.sort(authors, new Comparator<Map.Entry<String, Integer>>() {
                    @Override
                    public int compare(Map.Entry<String, Integer> o1, Map.Entry<String, Integer> o2) {
                        return o2.getValue() - o1.getValue();
                    }
                });
            } else {
                Collections.sort(authors, new Comparator<Map.Entry<String, Integer>>() {
                    @Override
                    public int compare(Map.Entry<String, Integer> o1, Map.Entry<String, Integer> o2) {
                        return o1.getValue() - o2.getValue();
                    }
                });
            }
        }
        return authors;
    }

    /**
     * Returns tangshi poems whose auth text equals auth exactly, in document order. The argument
     * is stored as the author, and by the equality test it matches the node text.
     */
    public List<Poem> getList(String auth) {
        List<Poem> dataList = new ArrayList<Poem>();
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        DocumentBuilder builder;
        Document doc = null;
        try {
            builder = factory.newDocumentBuilder();
            if (language == Commons.JTLanguage) {
                doc = builder.parse(new CipherInputStream(getClass().getClassLoader().getResourceAsStream("org/vv/data/tangshi300.xml"), cipher));
            } else {
                doc = builder.parse(new CipherInputStream(getClass().getClassLoader().getResourceAsStream("org/vv/data/tangshi300_tw.xml"), cipher));
            }
        } catch (ParserConfigurationException | SAXException | IOException e) {
            e.printStackTrace();
        }
        NodeList nodeList = doc.getElementsByTagName("node");
        int nodesSize = nodeList.getLength();
        for (int i = 0; i < nodesSize; i++) {
            Element node = (Element) nodeList.item(i);

            String auth_ = node.getElementsByTagName("auth").item(0).getTextContent();
            if (auth_.equals(auth)) {
                String id = node.getAttribute("id");
                String title = node.getElementsByTagName("title").item(0).getTextContent();
                String type = node.getElementsByTagName("type").item(0).getTextContent();
                String content = node.getElementsByTagName("content").item(0).getTextContent();
                String py = node.getElementsByTagName("py").item(0).getChildNodes().item(0).getNodeValue();
                String desc = node.getElementsByTagName("desc").item(0).getTextContent();
                String img = node.getAttribute("img");

                Poem poem = new Poem(id, title, auth, "唐", type, content, py, desc, img);
                dataList.add(poem);
            }
        }

        return dataList;
    }

    /**
     * Counts tangshi poems per type element and sorts them by count, largest first, with the same
     * descending rule as getCDs. IOException is caught apart from the parser errors but handled
     * the same way.
     */
    public List<Map.Entry<String, Integer>> getTypes() {
        Map<String, Integer> map = new HashMap<>();
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        DocumentBuilder builder;
        Document doc = null;
        try {
            builder = factory.newDocumentBuilder();
            if (language == Commons.JTLanguage) {
                doc = builder.parse(new CipherInputStream(getClass().getClassLoader().getResourceAsStream("org/vv/data/tangshi300.xml"), cipher));
            } else {
                doc = builder.parse(new CipherInputStream(getClass().getClassLoader().getResourceAsStream("org/vv/data/tangshi300_tw.xml"), cipher));
            }
        } catch (ParserConfigurationException | SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        NodeList nodeList = doc.getElementsByTagName("node");
        int nodesSize = nodeList.getLength();
        for (int i = 0; i < nodesSize; i++) {
            Element node = (Element) nodeList.item(i);
            String key = node.getElementsByTagName("type").item(0).getTextContent();
            if (map.containsKey(key)) {
                map.put(key, map.get(key) + 1);
            } else {
                map.put(key, 1);
            }
        }
        List<Map.Entry<String, Integer>> result = new ArrayList<>(map.entrySet());
        Collections.sort(result, (o1, o2) -> o2.getValue() - o1.getValue());
        return result;
    }

    /**
     * Runs search on the tangshi file and then searchExtra on the extra file with the same text
     * and type, and concatenates the results with tangshi hits first. Each file is parsed once per
     * call, and a poem present in both files appears twice.
     */
    public List<Poem> searchAll(String text, int type) {
        List<Poem> pList = new ArrayList<>();
        pList.addAll(search(text, type));
        pList.addAll(searchExtra(text, type));
        return pList;
    }

    /**
     * Filters tangshi poems by a substring test of text against auth, desc, title or content,
     * chosen by type; any other type value returns every poem. The type element and img are read
     * only for nodes that pass.
     */
    public List<Poem> search(String text, int type) {
        List<Poem> pList = new ArrayList<>();
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        DocumentBuilder builder;
        Document doc = null;
        try {
            builder = factory.newDocumentBuilder();
            if (language == Commons.JTLanguage) {
                doc = builder.parse(new CipherInputStream(getClass().getClassLoader().getResourceAsStream("org/vv/data/tangshi300.xml"), cipher));
            } else {
                doc = builder.parse(new CipherInputStream(getClass().getClassLoader().getResourceAsStream("org/vv/data/tangshi300_tw.xml"), cipher));
            }
        } catch (ParserConfigurationException | SAXException | IOException e) {
            e.printStackTrace();
        }
        NodeList nodeList = doc.getElementsByTagName("node");
        int nodesSize = nodeList.getLength();
        for (int i = 0; i < nodesSize; i++) {
            Element node = (Element) nodeList.item(i);

            String id = node.getAttribute("id");
            String title = node.getElementsByTagName("title").item(0).getTextContent();
            String content = node.getElementsByTagName("content").item(0).getTextContent();
            String py = node.getElementsByTagName("py").item(0).getChildNodes().item(0).getNodeValue();
            String desc = node.getElementsByTagName("desc").item(0).getTextContent();
            String auth = node.getElementsByTagName("auth").item(0).getTextContent();


            // Every branch, default included, builds the same nine-argument Poem; only the field
            // tested differs.
            switch (type) {
                case DataLoader.SEARCH_AUTHOR:
                    if (auth.contains(text)) {
                        String t = node.getElementsByTagName("type").item(0).getTextContent();
                        String img = node.getAttribute("img");
                        pList.add(new Poem(id, title, auth, "唐", t, content, py, desc, img));
                    }
                    break;
                case DataLoader.SEARCH_DESC:
                    if (desc.contains(text)) {
                        String t = node.getElementsByTagName("type").item(0).getTextContent();
                        String img = node.getAttribute("img");
                        pList.add(new Poem(id, title, auth, "唐", t, content, py, desc, img));
                    }
                    break;
                case DataLoader.SEARCH_TITLE:
                    if (title.contains(text)) {
                        String t = node.getElementsByTagName("type").item(0).getTextContent();
                        String img = node.getAttribute("img");
                        pList.add(new Poem(id, title, auth, "唐", t, content, py, desc, img));
                    }
                    break;
                case DataLoader.SEARCH_CONTENT:
                    if (content.contains(text)) {
                        String t = node.getElementsByTagName("type").item(0).getTextContent();
                        String img = node.getAttribute("img");
                        pList.add(new Poem(id, title, auth, "唐", t, content, py, desc, img));
                    }
                    break;
                default: {
                    // unknown search type: no filtering
                    String t = node.getElementsByTagName("type").item(0).getTextContent();
                    String img = node.getAttribute("img");
                    pList.add(new Poem(id, title, auth, "唐", t, content, py, desc, img));
                    break;
                }
            }
        }
        return pList;
    }

    /**
     * Returns tangshi poems whose type element text equals type exactly; the keys from getTypes
     * are values that can match.
     */
    public List<Poem> getListByType(String type) {
        List<Poem> pList = new ArrayList<>();
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        DocumentBuilder builder;
        Document doc = null;
        try {
            builder = factory.newDocumentBuilder();
            if (language == Commons.JTLanguage) {
                doc = builder.parse(new CipherInputStream(getClass().getClassLoader().getResourceAsStream("org/vv/data/tangshi300.xml"), cipher));
            } else {
                doc = builder.parse(new CipherInputStream(getClass().getClassLoader().getResourceAsStream("org/vv/data/tangshi300_tw.xml"), cipher));
            }
        } catch (ParserConfigurationException | SAXException | IOException e) {
            e.printStackTrace();
        }
        NodeList nodeList = doc.getElementsByTagName("node");
        int nodesSize = nodeList.getLength();
        for (int i = 0; i < nodesSize; i++) {
            Element node = (Element) nodeList.item(i);

            String type_ = node.getElementsByTagName("type").item(0).getTextContent();
            if (type_.equals(type)) {
                String title = node.getElementsByTagName("title").item(0).getTextContent();
                String content = node.getElementsByTagName("content").item(0).getTextContent();
                String auth = node.getElementsByTagName("auth").item(0).getTextContent();
                String py = node.getElementsByTagName("py").item(0).getChildNodes().item(0).getNodeValue();
                String desc = node.getElementsByTagName("desc").item(0).getTextContent();
                String id = node.getAttribute("id");
                String img = node.getAttribute("img");
                pList.add(new Poem(id, title, auth, "唐", type, content, py, desc, img));
            }
        }
        return pList;
    }

    /**
     * Favorites are poem ids kept as a string set under favorite1 in the private config
     * preferences file. When the key is absent, false is returned without calling poem.getId.
     */
    public boolean hasFavorite(Context context, Poem poem) {
        SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        Set<String> favorite = sp.getStringSet("favorite1", null);
        if (favorite == null) {
            return false;
        }
        return favorite.contains(poem.getId());
    }

    public void addFavorite(Context context, Poem poem) {
        SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        // The stored set is copied into a new TreeSet before it is changed, because Android
        // forbids modifying the instance getStringSet returns. Adding an id that is already
        // present leaves the set unchanged, but the set is still written back.
        Set<String> favorite = new TreeSet<>(sp.getStringSet("favorite1", new TreeSet<String>()));
        favorite.add(poem.getId());
        SharedPreferences.Editor editor = sp.edit();
        editor.putStringSet("favorite1", favorite);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a following hasFavorite in the same process sees the new id.
        editor.apply();
    }

    /**
     * Removes the poem's id from the favorite set. When the removal leaves the set empty, the key
     * itself is deleted, so hasFavorite takes its null branch. Removing an id that is not present
     * rewrites the same set.
     */
    public void removeFavorite(Context context, Poem poem) {
        SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        Set<String> favorite = new TreeSet<>(sp.getStringSet("favorite1", new TreeSet<String>()));
        // With nothing stored, no editor is opened and nothing is written.
        if (favorite.size() <= 0) return;
        favorite.remove(poem.getId());
        SharedPreferences.Editor editor = sp.edit();
        if (favorite.size() == 0) {
            editor.remove("favorite1");
        } else {
            editor.putStringSet("favorite1", favorite);
        }
        editor.apply();
    }

    /**
     * Returns favorite poems by scanning both XML files for nodes whose id is in the stored set:
     * tangshi matches first, then extra matches, each in document order. An id found in both files
     * yields two entries, and ids found in neither are skipped. When the stored set is empty, an
     * empty list returns before any file is parsed.
     */
    public List<Poem> getFavoriteList(Context context) {
        List<Poem> pList = new ArrayList<>();
        SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        Set<String> favorite = new TreeSet<>(sp.getStringSet("favorite1", new TreeSet<String>()));
        if (favorite.size() <= 0) return pList;

        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        DocumentBuilder builder;
        Document doc = null;
        try {
            builder = factory.newDocumentBuilder();
            // Only FTLanguage selects the _tw file here, while every other method treats any
            // language but JTLanguage as _tw. A value such as 2 therefore reads the plain tangshi file
            // in this block but the _tw extra file below.
            if (language == Commons.FTLanguage) {
                doc = builder.parse(new CipherInputStream(getClass().getClassLoader().getResourceAsStream("org/vv/data/tangshi300_tw.xml"), cipher));
            } else {
                doc = builder.parse(new CipherInputStream(getClass().getClassLoader().getResourceAsStream("org/vv/data/tangshi300.xml"), cipher));
            }
        } catch (ParserConfigurationException | SAXException | IOException e) {
            e.printStackTrace();
        }
        NodeList nodeList = doc.getElementsByTagName("node");
        int nodesSize = nodeList.getLength();
        for (int i = 0; i < nodesSize; i++) {
            Element node = (Element) nodeList.item(i);
            String id = node.getAttribute("id");
            if (favorite.contains(id)) {
                String title = node.getElementsByTagName("title").item(0).getTextContent();
                String auth = node.getElementsByTagName("auth").item(0).getTextContent();
                String type = node.getElementsByTagName("type").item(0).getTextContent();
                String content = node.getElementsByTagName("content").item(0).getTextContent();
                String py = node.getElementsByTagName("py").item(0).getChildNodes().item(0).getNodeValue();
                String desc = node.getElementsByTagName("desc").item(0).getTextContent();
                String img = node.getAttribute("img");

                Poem poem = new Poem(id, title, auth, "唐", type, content, py, desc, img);
                pList.add(poem);
            }
        }
        try {
            builder = factory.newDocumentBuilder();
            if (language == Commons.JTLanguage) {
                doc = builder.parse(new CipherInputStream(getClass().getClassLoader().getResourceAsStream("org/vv/data/poem_extra.xml"), cipher));
            } else {
                doc = builder.parse(new CipherInputStream(getClass().getClassLoader().getResourceAsStream("org/vv/data/poem_extra_tw.xml"), cipher));
            }
        } catch (ParserConfigurationException | SAXException | IOException e) {
            e.printStackTrace();
        }
        nodeList = doc.getElementsByTagName("node");
        nodesSize = nodeList.getLength();
        for (int i = 0; i < nodesSize; i++) {
            Element node = (Element) nodeList.item(i);
            String id = node.getAttribute("id");
            if (favorite.contains(id)) {
                String title = node.getAttribute("t");
                String auth = node.getAttribute("a");
                String category = node.getAttribute("c");
                String img = node.getAttribute("img");

                String py = node.getElementsByTagName("py").item(0).getChildNodes().item(0).getNodeValue();
                String content = node.getElementsByTagName("c").item(0).getTextContent();
                String translation = node.getElementsByTagName("d").item(0).getTextContent();
                String desc = node.getElementsByTagName("desc").item(0).getTextContent();
                // Extra favorites use the nine-argument constructor that tangshi poems use.
                // Category goes where 唐 goes elsewhere, an empty string takes the type slot, and
                // translation takes the slot desc fills for tangshi poems. desc is stored
                // separately through setZhu, and grade is not set here.
                Poem poem = new Poem(id, title, auth, category, "", content, py, translation, img);
                poem.setZhu(desc);
                pList.add(poem);
            }
        }
        return pList;
    }

    /**
     * Builds tags from the space-separated tag attribute of tangshi nodes, mapping each tag name
     * to the ids of the nodes that carry it. The TreeMap yields tags in natural String order, and
     * the ids under a tag follow document order. Example: node 1 with tag "a b" and node 2 with
     * "b" give a=[1] and b=[1, 2].
     */
    public List<Tag> getTags() {
        List<Tag> tagList = new ArrayList<>();
        Map<String, List<String>> map = new TreeMap<>();
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        DocumentBuilder builder;
        Document doc = null;
        try {
            builder = factory.newDocumentBuilder();
            if (language == Commons.JTLanguage) {
                doc = builder.parse(new CipherInputStream(getClass().getClassLoader().getResourceAsStream("org/vv/data/tangshi300.xml"), cipher));
            } else {
                doc = builder.parse(new CipherInputStream(getClass().getClassLoader().getResourceAsStream("org/vv/data/tangshi300_tw.xml"), cipher));
            }
        } catch (ParserConfigurationException | SAXException | IOException e) {
            e.printStackTrace();
        }
        NodeList nodeList = doc.getElementsByTagName("node");
        int nodesSize = nodeList.getLength();
        for (int i = 0; i < nodesSize; i++) {
            Element node = (Element) nodeList.item(i);
            String id = node.getAttribute("id");
            String value = node.getAttribute("tag");
            // Nodes without a tag attribute get an empty value and are skipped. A tag repeated
            // within one attribute adds the same id to its list twice.
            if (!TextUtils.isEmpty(value)) {
                String[] tags = value.split(" ");
                for (String tag : tags) {
                    if (map.containsKey(tag)) {
                        map.get(tag).add(id);
                    } else {
                        List<String> list = new ArrayList<>();
                        list.add(id);
                        map.put(tag, list);
                    }
                }
            }
        }
        for (String key : map.keySet()) {
            tagList.add(new Tag(key, map.get(key)));
        }
        return tagList;
    }

    /**
     * Looks up each id of the tag in the tangshi file with an XPath query and returns poems in the
     * order of tag.getIds(). The path /root/node only matches node elements that are direct
     * children of a document element named root, unlike the other methods, which accept node at
     * any depth. Evaluating with NODE returns the first match in document order.
     */
    public List<Poem> getPoemByIds(Tag tag) {
        List<Poem> pList = new ArrayList<>();
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        DocumentBuilder builder;
        Document doc = null;
        try {
            builder = factory.newDocumentBuilder();
            if (language == Commons.JTLanguage) {
                doc = builder.parse(new CipherInputStream(getClass().getClassLoader().getResourceAsStream("org/vv/data/tangshi300.xml"), cipher));
            } else {
                doc = builder.parse(new CipherInputStream(getClass().getClassLoader().getResourceAsStream("org/vv/data/tangshi300_tw.xml"), cipher));
            }
        } catch (ParserConfigurationException | SAXException | IOException e) {
            e.printStackTrace();
        }
        XPathFactory xPathFactory = XPathFactory.newInstance();
        XPath xPath = xPathFactory.newXPath();
        for (String id : tag.getIds()) {
            Node n = null;
            try {
                // Every id triggers a separate XPath evaluation over the whole document, so the
                // cost grows with ids times nodes.
                n = (Node) xPath.evaluate("/root/node[@id='" + id + "']", doc, XPathConstants.NODE);
            } catch (XPathExpressionException e) {
                e.printStackTrace();
            }
            Element node = (Element) n;

            String title = node.getElementsByTagName("title").item(0).getTextContent();
            String auth = node.getElementsByTagName("auth").item(0).getTextContent();
            String type = node.getElementsByTagName("type").item(0).getTextContent();
            String content = node.getElementsByTagName("content").item(0).getTextContent();
            String py = node.getElementsByTagName("py").item(0).getChildNodes().item(0).getNodeValue();
            String desc = node.getElementsByTagName("desc").item(0).getTextContent();
            String img = node.getAttribute("img");
            pList.add(new Poem(id, title, auth, "唐", type, content, py, desc, img));
        }
        return pList;
    }

    /**
     * Reads the tags resource, plain or _tw by language, as UTF-8 text through the decrypting
     * stream and joins its lines. It parses the result as a JSON array of categories, each with a
     * name n and an array ts of tags that carry name and ids. Categories and tags keep their file
     * order.
     */
    public List<Category> readTags() {
        List<Category> cList = new ArrayList<>();
        StringBuilder sbr = new StringBuilder();
        BufferedReader reader = null;
        try {
            if (Commons.JTLanguage == language) {
                reader = new BufferedReader(new InputStreamReader(new CipherInputStream(getClass().getClassLoader().getResourceAsStream("org/vv/data/tags"), cipher), StandardCharsets.UTF_8));
            } else {
                reader = new BufferedReader(new InputStreamReader(new CipherInputStream(getClass().getClassLoader().getResourceAsStream("org/vv/data/tags_tw"), cipher), StandardCharsets.UTF_8));
            }
            String line;
            // Line breaks are dropped when joining, which JSON parsing tolerates because
            // whitespace between tokens is optional.
            while (null != (line = reader.readLine())) {
                sbr.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (null != reader) reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        try {
            // A JSONException at any point ends parsing, but categories already added to cList are
            // still returned; a category whose tags failed partway is not added. Empty or
            // unreadable input makes the JSONArray constructor throw, so an empty list comes back.
            JSONArray jsonArray = new JSONArray(sbr.toString());
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                Category category = new Category();

                String n = jsonObject.getString("n");
                category.setName(n);

                JSONArray tagsArray = jsonObject.getJSONArray("ts");
                for (int j = 0; j < tagsArray.length(); j++) {
                    JSONObject tagObject = tagsArray.getJSONObject(j);
                    Tag tag = new Tag();
                    tag.setName(tagObject.getString("name"));
                    JSONArray ids = tagObject.getJSONArray("ids");
                    for (int k = 0; k < ids.length(); k++) {
                        // Ids are appended to the list returned by getIds, so they reach the Tag
                        // in the same order as in the JSON.
                        tag.getIds().add(ids.getString(k));
                    }
                    category.getTags().add(tag);
                }
                cList.add(category);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return cList;
    }

    /**
     * Orders entries by count, smallest first, the reverse of the order getCDs and getTypes apply.
     */
    static class CountComparator implements Comparator<Map.Entry<String, Integer>> {

        @Override
        public int compare(Map.Entry<String, Integer> o1, Map.Entry<String, Integer> o2) {
            return o1.getValue() - o2.getValue();
        }
    }

    /**
     * Compares strings with a collator for Locale.CHINA, held in a field so one instance reuses it
     * across comparisons. The cast requires Collator.getInstance to return a RuleBasedCollator;
     * otherwise field initialisation throws ClassCastException.
     */
    static class ChinaWordComparator implements Comparator<String> {
        RuleBasedCollator collator = (RuleBasedCollator) Collator.getInstance(Locale.CHINA);

        public ChinaWordComparator() {
        }

        @Override
        public int compare(String p1, String p2) {
            int result = collator.compare(p1, p2);

            return result;
        }
    }
}
