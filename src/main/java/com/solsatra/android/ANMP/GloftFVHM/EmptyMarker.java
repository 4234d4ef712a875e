/*
 * Final class with no members and no behavior of its own.
 */
package com.solsatra.android.ANMP.GloftFVHM;

final class EmptyMarker {}
