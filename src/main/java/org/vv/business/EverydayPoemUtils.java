package org.vv.business;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.vv.vo.EverydayPoem;
import org.vv.vo.ShowData;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Daily poems from org/vv/data/everyday.xml (everyday_tw.xml for traditional): a poem keyed by
 * a festival or solar term serves that day, the numbered others take turns on the other days.
 */
public class EverydayPoemUtils {
    private final int language;
    private Cipher cipher;

    public EverydayPoemUtils(int language) {
        this.language = language;
        try {
            cipher = FileEncryptUtils.getDecodeAESCipher();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Poems by festival or solar-term name; the others under "0", "1", ... in file order.
     */
    public Map<String, EverydayPoem> getPoemsMap() {
        Map<String, EverydayPoem> map = new HashMap<>();
        Document doc = null;
        try {
            doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new CipherInputStream(getClass().getClassLoader()
                    .getResourceAsStream(language == Commons.JTLanguage ? "org/vv/data/everyday.xml" : "org/vv/data/everyday_tw.xml"), cipher));
        } catch (ParserConfigurationException | SAXException | IOException e) {
            e.printStackTrace();
        }
        NodeList ps = doc.getElementsByTagName("p");
        int ordinary = 0;
        for (int i = 0; i < ps.getLength(); i++) {
            Element p = (Element) ps.item(i);
            EverydayPoem poem = new EverydayPoem();
            poem.setF(p.getAttribute("f"));
            poem.setT(p.getAttribute("t"));
            poem.setC(p.getAttribute("c"));
            poem.setD(p.getAttribute("d"));
            poem.setContent(p.getTextContent());
            fillCustomShowData(poem);
            String key = p.getAttribute("k");
            map.put(key.isEmpty() ? String.valueOf(ordinary++) : key, poem);
        }
        return map;
    }

    /**
     * A fresh copy of the poem of the first name that has one; without one, the last name, the
     * day as "M-d", picks one of the numbered poems.
     */
    public EverydayPoem getPoem(Map<String, EverydayPoem> poemsMap, List<String> nameList) {
        for (String name : nameList) {
            if (poemsMap.containsKey(name)) {
                return copy(poemsMap.get(name));
            }
        }
        String[] day = nameList.get(nameList.size() - 1).split("-");
        int ordinary = 0;
        while (poemsMap.containsKey(String.valueOf(ordinary))) {
            ordinary++;
        }
        int index = (Integer.parseInt(day[0]) * 31 + Integer.parseInt(day[1])) % ordinary;
        return copy(poemsMap.get(String.valueOf(index)));
    }

    public EverydayPoem getPoem(Map<String, EverydayPoem> poemsMap, Date date) {
        String day = new SimpleDateFormat("M-d", Locale.getDefault()).format(date);
        Lunar lunar = language == Commons.FTLanguage ? new LunarTW(date) : new Lunar(date);
        return getPoem(poemsMap, lunar.getNames(day));
    }

    /**
     * Adds a column per line of the content, each line ending at a punctuation mark or a line
     * break.
     */
    public EverydayPoem fillCustomShowData(EverydayPoem poem) {
        for (String line : poem.getContent().split("[，。？！；\\s]+")) {
            if (!line.isEmpty()) {
                poem.getShowDatas().add(new ShowData(line, Commons.everyday_poem_content_fontsize, Commons.everyday_poem_content_margin));
            }
        }
        return poem;
    }

    private EverydayPoem copy(EverydayPoem poem) {
        EverydayPoem copy = new EverydayPoem();
        copy.setF(poem.getF());
        copy.setT(poem.getT());
        copy.setC(poem.getC());
        copy.setD(poem.getD());
        copy.setContent(poem.getContent());
        copy.getShowDatas().addAll(poem.getShowDatas());
        return copy;
    }
}
