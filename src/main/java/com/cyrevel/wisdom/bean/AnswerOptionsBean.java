/*
 * Mutable holder for one answer option: its text, a numeric id and an int correctness flag. There
 * is no constructor with arguments, so every field is filled through the setters.
 */
package com.cyrevel.wisdom.bean;

public class AnswerOptionsBean {
    private String optionContent;
    private int optionId;
    private int isCorrect;

    public void setOptionContent(String optionContent) {
        this.optionContent = optionContent;
    }

    public void setOptionId(int optionId) {
        this.optionId = optionId;
    }

    public void setIsCorrect(int isCorrect) {
        this.isCorrect = isCorrect;
    }

    public String getOptionContent() {
        return optionContent;
    }

    public int getOptionId() {
        return optionId;
    }

    public int getIsCorrect() {
        return isCorrect;
    }
}
