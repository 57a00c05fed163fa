/*
 * Integer event codes; any new code needs a value other than 1.
 */
package com.belvalin.aishare;

public class EventCode {

    public static final int notice_jump_my = 1;



}
