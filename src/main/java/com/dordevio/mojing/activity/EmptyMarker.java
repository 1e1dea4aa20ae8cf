/*
 * Declares an empty package-private class with no members or behaviour.
 */
package com.dordevio.mojing.activity;

class EmptyMarker {
}
