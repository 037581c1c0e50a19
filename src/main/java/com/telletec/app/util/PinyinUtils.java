/*
 * Turns a string into every pinyin spelling its characters allow. toPinyin writes each character's
 * pinyin4j readings, comma-joined, with a space after every character; splitToMaps cuts that text
 * back into one ordered reading set per character; combine forms the cross product of those sets
 * from left to right and joins the results with commas.
 */
package com.telletec.app.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 获取任意字符串拼音（多音字自动组合并去重）
 */
public class PinyinUtils {

    /**
     * Returns every combination of the string's readings, comma-separated, in pinyin4j's
     * order of readings, so the first letter is the common reading's. Characters up to 128 are copied
     * as they are, and a null argument throws. Example: two characters with readings {a,b} and {c}
     * give "ac,bc".
     */
    public static String toPinyin(String chinese) {
        StringBuffer stringBuffer = new StringBuffer();
        char[] chars = chinese.toCharArray();
        net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat defaultFormat = new net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat();
        defaultFormat.setCaseType(net.sourceforge.pinyin4j.format.HanyuPinyinCaseType.LOWERCASE);
        defaultFormat.setToneType(net.sourceforge.pinyin4j.format.HanyuPinyinToneType.WITHOUT_TONE);
        for (int i = 0; i < chars.length; i++) {
            // Chars up to 128 are appended as they are, so ASCII spaces and commas in the input
            // turn into separators and are dropped from the output.
            if (chars[i] > 128) {
                try {
                    String[] temp = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(chars[i], defaultFormat);
                    // A character with no readings adds nothing, leaving an empty slot that
                    // combine passes over.
                    if (temp != null) {
                        for (int j = 0; j < temp.length; j++) {
                            stringBuffer.append(temp[j]);
                            if (j != temp.length - 1) {
                                stringBuffer.append(",");
                            }
                        }
                    }
                } catch (net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination e) {
                    e.printStackTrace();
                }
            } else {
                stringBuffer.append(chars[i]);
            }
            stringBuffer.append(" ");
        }
        return combine(splitToMaps(stringBuffer.toString()));
    }

    private static List<Map<String, Integer>> splitToMaps(String sub) {
        List<Map<String, Integer>> mapList = new ArrayList<>();
        // split drops trailing empty strings, so the final space adds no extra slot.
        String[] subs = sub.split(" ");
        for (String str : subs) {
            Map<String, Integer> listMap = new LinkedHashMap<>();
            String[] strs = str.split(",");
            for (String string : strs) {
                Integer count = listMap.get(string);
                if (count == null) {
                    listMap.put(string, new Integer(1));
                } else {
                    // Removing before putting moves a repeated reading to the end of the
                    // LinkedHashMap: the readings a,b,a give the order b,a, not a,b.
                    listMap.remove(string);
                    listMap.put(string, ++count);
                }
            }
            mapList.add(listMap);
        }
        return mapList;
    }

    private static String combine(List<Map<String, Integer>> list) {
        Map<String, Integer> map = null;
        for (int i = 0; i < list.size(); i++) {
            Map<String, Integer> mapSub = new LinkedHashMap<>();
            // map holds the combinations built so far; each is extended by every reading of the
            // next character, in order.
            if (map != null) {
                for (String prefix : map.keySet()) {
                    for (String reading : list.get(i).keySet()) {
                        mapSub.put(prefix + reading, 1);
                    }
                }
                if (mapSub != null && mapSub.size() > 0) {
                    map.clear();
                }
            } else {
                for (String string : list.get(i).keySet()) {
                    mapSub.put(string, 1);
                }
            }
            // An empty reading set, from a slot such as an input comma, leaves map unchanged
            // instead of wiping it.
            if (mapSub != null && mapSub.size() > 0) {
                map = mapSub;
            }
        }
        String string = "";
        if (map != null) {
            // Example: sets {a,b} then {c,d} give ac, ad, bc, bd, joined as "ac,ad,bc,bd"; an
            // input with no readings at all gives an empty string.
            for (String combination : map.keySet()) {
                string += combination + ",";
            }
        }
        if (string.length() > 0) {
            string = string.substring(0, string.length() - 1);
        }
        return string;
    }
}
