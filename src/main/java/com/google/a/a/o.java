/*
 * Declares an empty interface that adds no methods to implementers.
 */
package com.google.a.a;

public abstract interface o
{
}
