/*
 * Declares an empty class with no fields or methods.
 */
package com.jalvomex.activities;

public class Placeholder {
}
