/*
 * Holds a clue id and a boolean marking the clue as new, with getters and setters that follow the
 * JavaBean boolean naming for that flag.
 */
package com.lanvitor.jupiter.data.dto;

public class IMClueDTO {

    private String clueId;
    //1-新线索 0-导入线索
    private boolean isNewClue;

    public String getClueId() {
        return clueId;
    }

    public void setClueId(String clueId) {
        this.clueId = clueId;
    }

    public boolean isNewClue() {
        return isNewClue;
    }

    public void setNewClue(boolean newClue) {
        isNewClue = newClue;
    }
}
