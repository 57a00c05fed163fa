/*
 * Static helpers for text: empty checks, MD5 hex digests, percent-encoding, time and duration
 * formatting, keyword highlighting and human-readable sizes. The methods share no state, and
 * several catch their own exceptions and fall back to null, "" or 0 instead of throwing.
 */
package com.oblatec.core.utils;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class StringUtil {
	public static boolean isNotEmpty(String str) {
		if (str != null && !"".equals(str)) {
			return true;
		}
		return false;
	}

	public static boolean isEmpty(String str) {
		if (str == null || "".equals(str) || str.length() == 0) {
			return true;
		}
		return false;
	}

	public static String md5(String str) {
		String re_md5 = null;
		try {
			byte[] buf = str.getBytes("utf-8");
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			md5.update(buf);

			byte[] tmp = md5.digest();
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < tmp.length; i++) {
				// Masking turns the signed byte into 0..255, and the padded zero keeps two hex
				// digits per byte (0x0a gives "0a"), so the result is 32 lowercase characters, or
				// null if hashing failed.
				int v = tmp[i] & 0xFF;
				if (v < 16) {
					sb.append("0");
				}
				sb.append(Integer.toHexString(v));
			}
			re_md5 = sb.toString();
		} catch (Exception e) {
		}
		return re_md5;
	}

	public static String urlEncode(String s) {
		StringBuilder sbuf = new StringBuilder(s.length() + 16);
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (('a' <= c && c <= 'z') || ('A' <= c && c <= 'Z') || ('0' <= c && c <= '9') || ".-*_".indexOf(c) > -1) {
				sbuf.append(c);
			} else {
				// Other characters are encoded from their bytes in the platform default charset,
				// each byte as %XY in upper case; a space becomes "%20" and '/' becomes "%2F".
				byte[] ba = new String(new char[] { c }).getBytes();
				for (int j = 0; j < ba.length; j++) {
					sbuf.append('%');
					sbuf.append("0123456789ABCDEF".charAt((ba[j] & 0xF0) >> 4));
					sbuf.append("0123456789ABCDEF".charAt((ba[j] & 0xF)));
				}
			}
		}
		return sbuf.toString();
	}

	public static String formatTime(String pattern, String seconds) {
		long time = 0;
		try {
			// An unparseable string leaves time at 0, which formats as the epoch.
			time = Long.valueOf(seconds);
		} catch (Exception e) {
		}
		return formatTime(pattern, time);
	}

	/**
	 * seconds counts from the epoch. An invalid pattern yields "".
	 */
	public static String formatTime(String pattern, long seconds) {
		String result = "";
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.CHINA);
			// Seconds are turned into milliseconds for Date; the output uses the default time
			// zone.
			Date date = new Date(seconds * 1000);
			result = sdf.format(date);
		} catch (Exception e) {
		}
		return result;
	}

	public static String formatHms(long time) {
		// time is in seconds and hours are not wrapped at 24: 3725 gives "01:02:05", and 90000
		// gives "25:00:00".
		long h = time / 3600;
		long m = time / 60 - h * 60;
		long s = time - h * 3600 - m * 60;

		return String.format(Locale.CHINA, "%02d:%02d:%02d", h, m, s);
	}

	public static String formatDurationCn(long time) {
		// Seconds are split into days, hours of the day and minutes, e.g. 90061 gives 1, 1 and 1;
		// the day count is printed only when it is above zero.
		long day = time / 60 / 60 / 24;
		long hour = time / 60 / 60 % 24;
		long minute = time / 60 % 60;
		long second = time % 60;
		String result = "";
		if (day > 0) {
			result = String.format(Locale.CHINA, "%d\u5929%02d\u5c0f\u65f6%02d\u5206", day, hour, minute, second);
		} else {
			result = String.format(Locale.CHINA, "%02d\u5c0f\u65f6%02d\u5206", hour, minute, second);
		}
		return result;
	}

	public static long daysSince(long time) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// time is in milliseconds. The format and parse round trip drops the milliseconds, and the
		// difference is truncated to whole days, so 36 hours ago gives 1.
		String format = sdf.format(new Date(time));
		long d = 0;
		try {
			d = (System.currentTimeMillis() - sdf.parse(format).getTime()) / 1000 / 60 / 60 / 24;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return d;
	}

	public static String formatHm(long time) {
		// Same split as formatHms without seconds: 3725 gives "01:02".
		long h = time / 3600;
		long m = time / 60 - h * 60;

		return String.format(Locale.CHINA, "%02d:%02d", h, m);
	}

	/**
	 * 在一段文字中高亮关键字
	 * 
	 * @param content 一段文字
	 * @param start 文字起始位置
	 * @param end 结束位置
	 * @param color 高亮颜色
	 * @param size 高亮字体大小 px
	 * @return 高亮后的文字
	 */
	public static SpannableStringBuilder highlight(String content, int start, int end,
			int color, int size) {
		SpannableStringBuilder ssb = null;
		// A null content returns null rather than an empty builder.
		if (content == null) {
			return ssb;
		}

		ssb = new SpannableStringBuilder(content);
		// 常规字体
		StyleSpan span = new StyleSpan(android.graphics.Typeface.NORMAL);
		// end is exclusive; offsets outside content throw. The size is applied in dip.
		ssb.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// 颜色
		ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
		ssb.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// 字号
		AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(size, true);
		ssb.setSpan(sizeSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return ssb;
	}

	public static String formatKb(float kb) {
		// Above 1048576 the value is divided by 1024 twice and shown with two decimals; otherwise
		// it is divided once and truncated. For example, 2097152 gives "2.00M" and 5000 gives
		// "4K".
		if (kb > 1024 * 1024) {
			return String.format(Locale.getDefault(), "%.2fM", kb / 1024 / 1024);
		} else {
			return String.format(Locale.getDefault(), "%dK", (int) (kb / 1024));
		}
	}

	public static String formatFileSize(long fileS) {
		return formatFileSize(fileS, false);
	}

	public static String formatFileSize(long fileS, boolean high_accurancy) {
		long K = 1024;
		long M = K * K;
		long G = M * K;
		DecimalFormat df = new DecimalFormat("#.00");
		DecimalFormat df1 = new DecimalFormat("#.0");
		String fileSizeString = "";
		// fileS is in bytes. Each range multiplies before dividing by integers, so digits past the
		// shown precision are cut, not rounded: 1536 gives "1.5KB", and 1100 gives "1.07KB".
		if (fileS < K) {
			fileSizeString = String.valueOf(fileS + "B");
		} else if (fileS < (10 * K)) {
			fileSizeString = String.valueOf((float) (fileS * 100 / K) / 100) + "KB";
		} else if (fileS < (100 * K)) {
			fileSizeString = String.valueOf((float) (fileS * 10 / K) / 10) + "KB";
		} else if (fileS < M) {
			fileSizeString = String.valueOf(fileS / K) + "KB";
		} else if (fileS < (10 * M)) {
			// With high_accurancy, 5242880 bytes gives "5.00MB" via #.00; otherwise it gives
			// "5.0MB" from String.valueOf.
			fileSizeString = high_accurancy ? df.format((float) (fileS * 100 / K / K) / 100)
					+ "MB" : String.valueOf((float) (fileS * 100 / K / K) / 100) + "MB";
		} else if (fileS < (100 * M)) {
			fileSizeString = high_accurancy ? df1.format((float) (fileS * 10 / K / K) / 10)
					+ "MB" : String.valueOf((float) (fileS * 10 / K / K) / 10) + "MB";
		} else if (fileS < G) {
			fileSizeString = String.valueOf(fileS / K / K) + "MB";
		} else {
			fileSizeString = String.valueOf((float) (fileS * 100 / K / K / K) / 100) + "GB";
		}
		return fileSizeString;
	}
}
