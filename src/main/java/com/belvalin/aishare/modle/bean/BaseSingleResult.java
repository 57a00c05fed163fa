/*
 * Generic reply envelope: callers test resultCode against a success code before reading data, and
 * otherwise show errorMsg.
 */
package com.belvalin.aishare.modle.bean;

import java.io.Serializable;

public class BaseSingleResult<T> implements Serializable {
    private static final long serialVersionUID = -5664942161670125071L;
    public int resultCode;
    public String errorMsg;
    public T data;
}
