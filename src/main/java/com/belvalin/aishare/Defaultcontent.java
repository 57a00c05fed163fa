/*
 * Holds one public, non-final static string that any class may read or reassign.
 */
package com.belvalin.aishare;

/**
 * 分享的默认内容：分享数据没有链接时使用。
 */
public class Defaultcontent {

    public static String url = "https://wap.app.example/";
}
