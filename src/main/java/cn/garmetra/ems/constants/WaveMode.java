/*
 * Wave indices 0 to 4, in the same order as ConstData.waveStrings, so a WaveMode value can index
 * that array.
 */
package cn.garmetra.ems.constants;

public class WaveMode {
    public static final int WAVE_SINE = 0;
    public static final int WAVE_TRIANGULAR = 1;
    public static final int WAVE_SQUARE = 2;
    public static final int WAVE_SAWTOOTH = 3;
    public static final int WAVE_EXPONENTIAL = 4;
}
