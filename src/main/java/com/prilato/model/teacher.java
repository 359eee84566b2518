/*
 * Declares an empty model class with no fields or methods.
 */
package com.prilato.model;

public class teacher {
}
