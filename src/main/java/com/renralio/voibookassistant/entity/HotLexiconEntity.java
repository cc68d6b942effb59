/*
 * Data holder for one hot-word entry with a single word field.
 */
package com.renralio.voibookassistant.entity;

public class HotLexiconEntity {

    private String word;

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }
}
