/*
 * Declares an empty public final class with no fields or methods.
 */
package com.teldatec.dreamdays;

public final class ConstantsHolder
{
}
