package com.oblatec.core.widget.object;

import com.oblatec.core.utils.StringUtil;

/**
 * widget 包里的字符串工具，即 StringUtil（isEmpty、isNotEmpty 等都继承自它）。
 */
public class StringUtils extends StringUtil {
}
