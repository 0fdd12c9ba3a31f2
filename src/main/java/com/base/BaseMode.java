/*
 * Empty base type whose subclasses inherit Serializable without declaring it themselves.
 */
package com.base;

import java.io.Serializable;

public class BaseMode implements Serializable {
}
