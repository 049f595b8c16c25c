/*
 * Converts text to lowercase, toneless pinyin through pinyin4j, one character at a time. It uses a
 * single shared instance whose output format is fixed in the private constructor.
 */
package com.example.administrator.jtxcapp.view;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转换成拼音（交给 pinyin4j），其它字符原样保留
 */
public class CharacterParser {

    private static CharacterParser characterParser = new CharacterParser();
    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    public static CharacterParser getInstance() {
        return characterParser;
    }

    private CharacterParser() {
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    /** 一段文字的拼音 */
    public String getSelling(String chs) {
        StringBuilder buffer = new StringBuilder();
        // chs must not be null. Each char is looked up on its own: a character with several
        // readings contributes only its first, and characters with no pinyin, such as Latin
        // letters, digits and punctuation, are copied unchanged. For example, "A中1" becomes
        // "Azhong1".
        for (char c : chs.toCharArray()) {
            String[] pinyin = null;
            try {
                pinyin = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                // If the format is rejected, the exception is only logged and pinyin stays null,
                // so the character is kept as it is.
                e.printStackTrace();
            }
            buffer.append(pinyin != null && pinyin.length > 0 ? pinyin[0] : String.valueOf(c));
        }
        return buffer.toString();
    }
}
