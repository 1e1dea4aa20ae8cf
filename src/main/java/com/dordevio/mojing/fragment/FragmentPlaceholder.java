/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.dordevio.mojing.fragment;

class FragmentPlaceholder {
}
