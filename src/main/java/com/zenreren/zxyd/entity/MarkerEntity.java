/*
 * Final, empty Serializable type with no fields or methods, so instances carry only their type.
 */
package com.zenreren.zxyd.entity;

import java.io.Serializable;

public final class MarkerEntity implements Serializable {
}
