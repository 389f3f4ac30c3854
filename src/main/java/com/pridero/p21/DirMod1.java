/*
 * Declares an empty class with no fields or methods.
 */
package com.pridero.p21;

public class DirMod1 {
}
