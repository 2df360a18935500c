/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.soldaria.slotsfree.gamecore;

class PyramidData {
}
