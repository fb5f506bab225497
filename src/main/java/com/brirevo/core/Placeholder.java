/*
 * Empty final class with no members.
 */
package com.brirevo.core;

public final class Placeholder {
}
