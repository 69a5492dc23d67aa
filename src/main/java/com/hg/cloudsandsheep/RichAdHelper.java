/*
 * Declares a public class with no fields, methods or behaviour.
 */
package com.hg.cloudsandsheep;

public class RichAdHelper {
}
