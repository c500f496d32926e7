/* Stand-in for the AndBase library's AbCharacterParser (com.ab.util): Chinese to pinyin through pinyin4j -- lowercase,
 * no tones, no separators (北京 -> "beijing"); a polyphone is read as pinyin4j's word table reads the word it is in
 * (重庆 -> "chongqing", 厦门 -> "xiamen"), and a word not in that table falls back to each character's first reading
 * (长沙 -> "zhangsha"); other characters are kept. */
package com.ab.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class AbCharacterParser {
	private static final AbCharacterParser sInstance = new AbCharacterParser();
	private final HanyuPinyinOutputFormat mFormat = new HanyuPinyinOutputFormat();

	private AbCharacterParser() {
		mFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		mFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		mFormat.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	public static AbCharacterParser getInstance() {
		return sInstance;
	}

	public String getSelling(String chs) {
		try {
			return PinyinHelper.toHanYuPinyinString(chs, mFormat, "", true);
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			// cannot happen with this format; the string is kept
			return chs;
		}
	}
}
