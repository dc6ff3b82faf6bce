/*
 * Declares an empty public class with no fields or methods.
 */
package com.solsatra.android.ANMP.GloftILHM.GLUtils;

public class EmptyStub {
}
