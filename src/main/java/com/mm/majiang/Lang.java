/*
 * Declares a public class with no fields or methods.
 */
package com.mm.majiang;

public class Lang
{
}
