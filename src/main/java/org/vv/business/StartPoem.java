/*
 * Produces a poem line for display: either the entry that EverydayPoemUtils picks for today's
 * date, or a random line from an encrypted bundled text resource. The constructor prepares the AES
 * decrypt cipher once, and getTodayPoem streams the resource through it.
 */
package org.vv.business;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;

import org.vv.vo.EverydayPoem;

public class StartPoem {

    private Cipher cipher;
    private int language;

    public StartPoem(int language) {
        this.language = language;
        // If building the cipher throws, the exception is printed and cipher stays null.
        try {
            cipher = FileEncryptUtils.getDecodeAESCipher();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getTodayPoem2() {
        EverydayPoemUtils everydayPoemUtils = new EverydayPoemUtils(language);
        // 读取到内存
        Map<String, EverydayPoem> poemsMap = everydayPoemUtils.getPoemsMap();
        // 取出今日诗词
        EverydayPoem poem = everydayPoemUtils.getPoem(poemsMap, new Date());
        // Joins the three parts in the form F 【T】C; for example, parts A, B and C give "A 【B】C".
        return poem.getF() + " 【" + poem.getT() + "】" + poem.getC();
    }

    public String getTodayPoem() {
        // 诗词
        List<String> poems = new ArrayList<>();

        BufferedReader reader = null;
        try {
            // 创建一个InputStream对象，用于读取加密后的数据
            reader = language == Commons.JTLanguage ?
                    new BufferedReader(new InputStreamReader(new CipherInputStream(getClass().getClassLoader()
                            .getResourceAsStream("org/vv/data/s0"), cipher), StandardCharsets.UTF_8)) :
                    new BufferedReader(new InputStreamReader(new CipherInputStream(getClass().getClassLoader()
                            .getResourceAsStream("org/vv/data/s0_tw"), cipher), StandardCharsets.UTF_8));
            String line;
            while ((line = reader.readLine()) != null) {
                poems.add(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // 生成一个随机的索引
        Random random = new Random();
        // nextInt(n) returns a value from 0 to n-1, so every line is equally likely; an empty list
        // makes nextInt(0) throw IllegalArgumentException.
        int index = random.nextInt(poems.size());
        // 根据索引取出一句语句
        return poems.get(index);
    }
}
