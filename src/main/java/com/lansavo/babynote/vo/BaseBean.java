/*
 * Common serializable supertype, so every bean extending it can be serialized.
 */
package com.lansavo.babynote.vo;

import java.io.Serializable;

public class BaseBean implements Serializable {
}
