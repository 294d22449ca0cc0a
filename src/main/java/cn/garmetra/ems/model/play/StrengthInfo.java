package cn.garmetra.ems.model.play;

/**
 * Strength of one body part in the strength list: its title (a string resource), its position in
 * the part order used by TrainingHelper.updatePulseInfoByPos, the strength in percent (0..100) and
 * whether the row is selected.
 */
public class StrengthInfo {
    private int titleRes;
    /**
     * Fixed at construction; it indexes the part order and must stay in step with it.
     */
    private int pos;
    private int progress;
    private boolean selected;

    public StrengthInfo(int titleRes, int pos) {
        this.titleRes = titleRes;
        this.pos = pos;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public int getPos() {
        return pos;
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Not clamped here; callers keep the value within 0..100.
     */
    public void setProgress(int progress) {
        this.progress = progress;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
