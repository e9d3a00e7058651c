/*
 * Declares an empty public class with no fields or methods.
 */
package com.zalmevex.zwb.model.utils;

public class Select_City {
}
