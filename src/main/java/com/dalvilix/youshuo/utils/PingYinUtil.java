/*
 * Turns Chinese text into pinyin one character at a time through pinyin4j.
 */
package com.dalvilix.youshuo.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音, through pinyin4j.
 */
public class PingYinUtil {

	/**
	 * 全拼, lower case without tones: "北京" gives "beijing". Characters that are not Chinese are
	 * kept as they are.
	 */
	public static String getFullSpell(String chinese) {
		StringBuilder sb = new StringBuilder();
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		// chinese must not be null, since toCharArray is called on it directly.
		for (char c : chinese.toCharArray()) {
			String[] pinyin = null;
			// Characters up to 128 skip the lookup and are kept as they are.
			if (c > 128) {
				try {
					pinyin = PinyinHelper.toHanyuPinyinStringArray(c, format);
				} catch (BadHanyuPinyinOutputFormatCombination e) {
					e.printStackTrace();
				}
			}
			// Only the first reading the library returns is used. A null array, from a character
			// without a reading or a format error, keeps the character itself.
			if (pinyin != null && pinyin.length > 0) {
				sb.append(pinyin[0]);
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
