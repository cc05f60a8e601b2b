/*
 * Empty Serializable type with no members. Unlike a final class, it can be subclassed.
 */
package com.zenreren.zxyd.entity;

import java.io.Serializable;

public class PlaceholderEntity implements Serializable {

}
