package cn.garmetra.ems.activity.lock;

import cn.garmetra.ems.model.PartPulse;

/**
 * The training that the lock screen carries on: the strengths per body part, the training choice
 * and the exercise mode and sub-mode.
 */
public class LockMsg {
    /**
     * Static fields are shared app-wide and keep their values until overwritten.
     */
    public static PartPulse partPulse;
    public static int trainingChoose;
    public static int execisemode;
    public static int execisesonmode;
}
