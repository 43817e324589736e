/*
 * Turns a poem into spoken-audio files. getParagraphs groups the poem's sentences into paragraphs,
 * then getAllSounds or getAllSoundsFromAliyun fetches one audio file per paragraph, in order, into
 * a directory where each file is named by the MD5 of its text so it can be reused. The two fetch
 * methods follow the same steps and differ only in the request URL. The shared exit flag, set
 * through setExit, lets a caller stop a running fetch between paragraphs.
 */
package org.vv.business;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.vv.vo.Poem;

public class AISoundUtils {
    public interface IAISoundDownloadStatus {
         void callback(int seek);
    }

    public void setExit(boolean exit) {
        this.exit = exit;
    }

    int childFinishCount = 0;

    private boolean exit = false;

    public List<File> getAllSoundsFromAliyun(List<String> paragraphs, int aiSoundSpeed, final File downloadDirectory,boolean findCache, final IAISoundDownloadStatus aiSoundDownloadStatusListener) {
        // Cleared at the start, so a setExit(true) made before this call has no effect; only one
        // made while the loop runs stops it.
        exit = false;
        List<File> files = new ArrayList<>();
        childFinishCount = paragraphs.size();
        for (int i = 0; i < paragraphs.size(); i++) {
            // Checked only before each paragraph, so a download already in progress finishes
            // first, and a stop returns null rather than the files gathered so far.
            if (exit) {
                return null;
            }
            String md5 = MD5Utils.toMd5(paragraphs.get(i));
            // The name depends only on the paragraph text, so the same text always maps to the
            // same file, whatever aiSoundSpeed is.
            File originFile = new File(downloadDirectory, md5);
            // A file of 500 bytes or less is treated as missing and downloaded again.
            if (findCache && originFile.exists() && originFile.length() > 500) {
                files.add(originFile);
            } else {
                String url = null;
                try {
                    // The system property org.vv.tts.aliyun can point the speech requests elsewhere.
                    url = System.getProperty("org.vv.tts.aliyun", "https://nls-gateway.cn-shanghai.aliyuncs.com/stream/v1/tts") + "?appkey=YOUR_APP_KEY&token=YOUR_TOKEN&text=" + URLEncoder.encode(paragraphs.get(i),"utf-8") +
                            "&format=mp3&sample_rate=16000&speech_rate=-500&voice=sitong";
                } catch (UnsupportedEncodingException e) {
                    // UTF-8 is always supported on the Java platform, so this branch is not
                    // reached in practice.
                    e.printStackTrace();
                }
                boolean b = OKHttpUtils.get().downloadSmallFileSynchronous(url, originFile);

                if (b) {
                    files.add(originFile);
                    // Progress uses i before it advances: with four paragraphs all downloaded, the
                    // listener gets 0, 25, 50 and 75, never 100. Cached paragraphs make no call.
                    aiSoundDownloadStatusListener.callback((int) (i * 100f / paragraphs.size()));
                } else {
                    // One failed download ends the whole call with null; files already written are
                    // not removed here.
                    return null;
                }
            }
        }
        return files;
    }
    public List<File> getAllSounds(List<String> paragraphs, int aiSoundSpeed, final File downloadDirectory,boolean findCache, final IAISoundDownloadStatus aiSoundDownloadStatusListener) {
        exit = false;
        List<File> files = new ArrayList<>();
        childFinishCount = paragraphs.size();
        for (int i = 0; i < paragraphs.size(); i++) {
            if (exit) {
                return null;
            }
            String md5 = MD5Utils.toMd5(paragraphs.get(i));
            File originFile = new File(downloadDirectory, md5);
            if (findCache && originFile.exists() && originFile.length() > 500) {
                files.add(originFile);
            } else {
                String url = null;
                try {
                    // The system property org.vv.tts.baidu can point the speech requests elsewhere.
                    url = System.getProperty("org.vv.tts.baidu", "https://fanyi.baidu.com/gettts") + "?lan=zh&text=" + URLEncoder.encode(paragraphs.get(i),"utf-8") + "&spd=" + aiSoundSpeed + "&source=web";
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                boolean b = OKHttpUtils.get().downloadSmallFileSynchronous(url, originFile);

                if (b) {
                    files.add(originFile);
                    aiSoundDownloadStatusListener.callback((int) (i * 100f / paragraphs.size()));
                } else {
                    return null;
                }
            }
        }
        return files;
    }

    public List<String> getParagraphs(Poem poem, int paragraphCount) {
        // Title, dynasty and author each end with a full stop, so they become sentences of their
        // own.
        String paragraph = poem.getTitle() + "。" + poem.getChaodai() + "。" + poem.getAuthor() + "。" + poem.getContent().replaceAll("<br/>", "");

        List<String> paragraphs = new ArrayList<>();


        // Putting a | after each full stop and splitting on | keeps the stop at the end of its
        // sentence; a | already in the text also splits.
        String sentences[] = paragraph.replaceAll("<br/>", "").replaceAll("。", "。|").split("\\|");

        //每x个句子连读
        StringBuilder stringBuilder = new StringBuilder();
        int i = 0;
        for (String sentence: sentences) {
            int paragraphCountByPoemType = paragraphCount;
            // The first paragraph takes three more sentences to hold the title, dynasty and
            // author: with paragraphCount 4 and eight poem sentences, the eleven sentences give
            // paragraphs of 7 and 4.
            if (paragraphs.size() == 0) {
                paragraphCountByPoemType = paragraphCount + 3;
            }
            stringBuilder = stringBuilder.append(sentence);
            i++;
            if (i >= paragraphCountByPoemType) {
                paragraphs.add(stringBuilder.toString());
                stringBuilder = new StringBuilder();
                i = 0;
            }
        }

        //最后一段落
        if (stringBuilder.length() > 0) {
            paragraphs.add(stringBuilder.toString());
        }

        return paragraphs;
    }

    /**
     * The PYView rows of paragraph index: each row ends at a mark, counted after the title, dynasty
     * and author that open the first paragraph.
     */
    public List<Integer> getParagraphLines(List<String> paragraphs, int index) {
        List<Integer> lines = new ArrayList<>();
        // Starting at -3 relies on title, dynasty and author each holding exactly one mark. For
        // example, paragraph 0 of "T。D。A。s1，s2。" has marks at rows -3 to 1 and returns [0, 1].
        int row = -3;
        for (int i = 0; i <= index; i++) {
            for (char c : paragraphs.get(i).toCharArray()) {
                // Marks in earlier paragraphs are counted but not returned, so row numbers
                // continue across paragraphs instead of restarting at 0.
                if ("。，？！：；".indexOf(c) >= 0) {
                    if (i == index && row >= 0) {
                        lines.add(row);
                    }
                    row++;
                }
            }
        }
        return lines;
    }
}
