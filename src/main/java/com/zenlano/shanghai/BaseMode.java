/*
 * Serializable base class with a single public string field.
 */
package com.zenlano.shanghai;

import java.io.Serializable;

/**
 * 基类
 *
 */
public class BaseMode implements Serializable {
    public String value1;
}
