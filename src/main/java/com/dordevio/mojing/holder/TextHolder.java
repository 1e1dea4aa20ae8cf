/*
 * Wraps one string fixed at construction and returns it from getText.
 */
package com.dordevio.mojing.holder;

public class TextHolder {
    private String text;

    public TextHolder(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
