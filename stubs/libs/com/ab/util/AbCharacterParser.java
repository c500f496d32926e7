/* Stand-in for the AndBase library's AbCharacterParser (com.ab.util): Chinese to pinyin through pinyin4j -- lowercase,
 * no tones, no separators (北京 -> "beijing"); a polyphone takes its first reading; other characters are kept. */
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
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < chs.length(); i++) {
			String[] readings = null;
			try {
				readings = PinyinHelper.toHanyuPinyinStringArray(chs.charAt(i), mFormat);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				// cannot happen with this format; the character is kept
			}
			sb.append(readings != null && readings.length > 0 ? readings[0] : String.valueOf(chs.charAt(i)));
		}
		return sb.toString();
	}
}
