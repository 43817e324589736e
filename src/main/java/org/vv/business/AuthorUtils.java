/*
 * Parses an XML resource, streamed through the decoding cipher, into four lookups per language and
 * caches them in a static map. Every static and instance query goes through data(), which builds a
 * language's entry on first use and reuses it afterwards. Authors keep file order in a list,
 * author and title pinyin are maps by name, and each polyphonic character maps to its list of
 * readings. Any language value other than Commons.JTLanguage selects the traditional file.
 */
package org.vv.business;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.CipherInputStream;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.vv.vo.Author;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Authors, title pinyin and polyphonic characters from org/vv/data/authors.xml (authors_tw.xml
 * for traditional), read once per language.
 */
public class AuthorUtils {
    /**
     * Cache keyed by language code. It is read and written only inside the synchronized data(), so
     * two threads asking for the same language at once parse the file just once.
     */
    private static final Map<Integer, Data> DATA = new HashMap<>();

    /**
     * One language's parsed contents, filled once in data() and not changed afterwards; getAll
     * hands the list out only as a copy.
     */
    private static class Data {
        final List<Author> authors = new ArrayList<>();
        final Map<String, String> authorPY = new HashMap<>();
        final Map<String, String> titlePY = new HashMap<>();
        final Map<String, List<String>> dyz = new HashMap<>();
    }

    /**
     * Synchronized on the class, so the lookup, the parse and the put happen as one step.
     */
    private static synchronized Data data(int language) {
        Data data = DATA.get(language);
        if (data == null) {
            data = new Data();
            Document doc = null;
            try {
                doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new CipherInputStream(AuthorUtils.class.getClassLoader()
                        .getResourceAsStream(language == Commons.JTLanguage ? "org/vv/data/authors.xml" : "org/vv/data/authors_tw.xml"), FileEncryptUtils.getDecodeAESCipher()));
            } catch (ParserConfigurationException | SAXException | IOException e) {
                e.printStackTrace();
            }
            NodeList authors = doc.getElementsByTagName("author");
            for (int i = 0; i < authors.getLength(); i++) {
                Element a = (Element) authors.item(i);
                // Each author element gives its n attribute, its text and the integer attributes s
                // and e; Integer.parseInt throws NumberFormatException if s or e is missing or not
                // a number.
                data.authors.add(new Author(a.getAttribute("n"), a.getTextContent(),
                        Integer.parseInt(a.getAttribute("s")), Integer.parseInt(a.getAttribute("e"))));
                // A later author with the same n replaces the earlier pinyin here, while both
                // entries stay in the list.
                data.authorPY.put(a.getAttribute("n"), a.getAttribute("py"));
            }
            NodeList titles = doc.getElementsByTagName("title");
            for (int i = 0; i < titles.getLength(); i++) {
                Element t = (Element) titles.item(i);
                data.titlePY.put(t.getAttribute("n"), t.getAttribute("py"));
            }
            NodeList dyz = doc.getElementsByTagName("dyz");
            for (int i = 0; i < dyz.getLength(); i++) {
                Element d = (Element) dyz.item(i);
                // The readings are the py attribute split on single spaces, so py="hang xing"
                // gives [hang, xing]; a doubled space would add an empty reading.
                data.dyz.put(d.getAttribute("w"), Arrays.asList(d.getAttribute("py").split(" ")));
            }
            DATA.put(language, data);
        }
        return data;
    }

    /**
     * The title in the 字(pinyin) form, or null when it is not known.
     */
    public static String getTitlePY(String title, int language) {
        return data(language).titlePY.get(title);
    }

    public static String getAuthorPY(String author, int language) {
        String py = data(language).authorPY.get(author);
        // Unknown authors give an empty string rather than null, unlike getTitlePY.
        return py == null ? "" : py;
    }

    /**
     * Whether w is a polyphonic character (多音字) read here as py, one of its readings.
     */
    public static boolean getDYZ(String w, String py, int language) {
        List<String> readings = data(language).dyz.get(w);
        return readings != null && readings.contains(py);
    }

    /**
     * The author, or null when none is known by that name.
     */
    public Author getIntro(String author, int language) {
        // Linear search in file order; with duplicate names the first match wins.
        for (Author a : data(language).authors) {
            if (a.getName().equals(author)) {
                return a;
            }
        }
        return null;
    }

    public List<Author> getAll(int language) {
        // Returns a new list so callers can sort or filter it without touching the cache, but the
        // Author objects themselves are shared.
        return new ArrayList<>(data(language).authors);
    }
}
